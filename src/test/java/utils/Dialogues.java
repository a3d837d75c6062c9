package utils;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Répond aux boîtes que le programme ouvre (JOptionPane, JFileChooser), comme le ferait
 * l'utilisateur : un fil regarde les fenêtres, note le message et donne la réponse suivante
 * de la file, ou « OK » quand la file est vide.
 */
public class Dialogues {

	/** Une réponse : une option (index ou valeur), un texte saisi, ou un fichier choisi. */
	public static class Reponse {
		Object option;
		String saisie;
		File fichier;
		boolean annuler;
	}

	public static Reponse option(Object o) {
		Reponse r = new Reponse();
		r.option = o;
		return r;
	}

	public static Reponse saisie(String s) {
		Reponse r = new Reponse();
		r.saisie = s;
		return r;
	}

	public static Reponse fichier(File f) {
		Reponse r = new Reponse();
		r.fichier = f;
		return r;
	}

	public static Reponse annuler() {
		Reponse r = new Reponse();
		r.annuler = true;
		return r;
	}

	private static final ConcurrentLinkedQueue<Reponse> file = new ConcurrentLinkedQueue<Reponse>();
	/** Messages des boîtes vues, dans l'ordre. */
	public static final List<String> messages = java.util.Collections.synchronizedList(new ArrayList<String>());
	private static Thread veilleur;

	/** Met des réponses en file et démarre le veilleur s'il ne tourne pas. */
	public static synchronized void repondre(Reponse... reponses) {
		for (Reponse r : reponses)
			file.add(r);
		if (veilleur == null) {
			// Only one watcher is ever started; being a daemon, it does not keep the JVM alive.
			veilleur = new Thread(Dialogues::veiller, "dialogues");
			veilleur.setDaemon(true);
			veilleur.start();
		}
	}

	/** Oublie les réponses et les messages. */
	public static void effacer() {
		file.clear();
		messages.clear();
	}

	/**
	 * Attend que n boîtes aient été vues et qu'aucune boîte modale ne reste ouverte, puis que le fil
	 * de Swing ait fini l'action.
	 */
	public static void attendre(int n) throws Exception {
		Banc.attendre(() -> {
			// The count covers every message since the last effacer, so n is cumulative.
			if (messages.size() < n)
				return false;
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal())
					return false;
			return true;
		});
		Banc.vider();
	}

	/** Presse plus tard le bouton ou l'article, champ privé de la fenêtre, et attend ses n boîtes, répondues et fermées. */
	public static void presserEtRepondre(Object fenetre, String champ, int n) throws Exception {
		Banc.presserPlusTard(fenetre, champ);
		attendre(n);
	}

	/** [Modifier les informations] (bouton « modification »), confirmé : attend que « validation » redevienne actif. */
	public static void modifierLesInformations(Object fenetre) throws Exception {
		Banc.presserPlusTard(fenetre, "modification");
		AbstractButton validation = Banc.champ(fenetre, "validation");
		Banc.attendre(() -> validation.isEnabled());
	}

	/** Attend qu'une boîte ait montré ce message. */
	public static void attendreMessage(String message) throws Exception {
		Banc.attendre(() -> messages.contains(message));
	}

	/** Attend le message de fin d'export du fichier donné. */
	public static void attendreExport(ResourceBundle rb, File fichier) throws Exception {
		attendreMessage(rb.getString("mssgExportEffectue") + fichier.getAbsolutePath());
	}

	private static void veiller() {
		while (true) {
			try {
				Thread.sleep(100);
				// The panes are touched on the Swing event thread, which keeps dispatching while a
				// modal box is open, so this runs even when the program is blocked on one.
				SwingUtilities.invokeAndWait(Dialogues::traiter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void traiter() {
		for (Window w : Window.getWindows()) {
			if (!(w instanceof JDialog) || !w.isShowing() || !((JDialog) w).isModal())
				continue;
			JDialog d = (JDialog) w;
			Component c = Banc.chercher(d.getContentPane(), x -> x instanceof JOptionPane || x instanceof JFileChooser);
			if (c == null)
				continue;
			// Each box found takes one reply; an empty queue gives null, which answers OK or
			// cancels a file chooser.
			Reponse r = file.poll();
			if (c instanceof JOptionPane) {
				JOptionPane p = (JOptionPane) c;
				messages.add(String.valueOf(p.getMessage()));
				if (r != null && r.annuler) {
					// CLOSED_OPTION mimics closing the box without choosing.
					p.setValue(JOptionPane.CLOSED_OPTION);
					continue;
				}
				if (r != null && r.saisie != null)
					p.setInputValue(r.saisie);
				else if (p.getWantsInput())
					p.setInputValue(p.getInitialSelectionValue());
				// With no reply, or a reply without an option, the value is OK_OPTION, which
				// counts as the OK button.
				Object v = r != null && r.option != null ? r.option : Integer.valueOf(JOptionPane.OK_OPTION);
				// When the pane has its own options, an Integer is read as an index into them, so
				// it must fall inside that array; OK_OPTION, being 0, picks the first option.
				if (v instanceof Integer && p.getOptions() != null)
					v = p.getOptions()[(Integer) v];
				p.setValue(v);
			} else {
				JFileChooser f = (JFileChooser) c;
				messages.add("fichier");
				if (r == null || r.fichier == null) {
					f.cancelSelection();
					continue;
				}
				f.setSelectedFile(r.fichier);
				f.approveSelection();
			}
		}
	}
}
