package utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Outils des tests : la base locale (compte de Define), les champs privés des fenêtres,
 * le fil de Swing et l'attente d'une condition.
 */
public class Banc {

	/** Hôte de la base ; -Dbanc.lien=127.0.0.1:3307 vise une autre instance. */
	public static final String LIEN = System.getProperty("banc.lien", "localhost");

	/** Tables que le programme écrit, et listes de référence ; formes reste. */
	private static final String[] TABLES = { "ligne_calcul", "calcul_biovol", "ligne_cpt", "comptage", "echantillons",
			"stations", "lieux", "chambres", "liste_taxa_cpt", "synonymes", "liste_taxa", "auteurs", "taxinomie" };

	public static Connection connexion() throws SQLException {
		Define d = new Define();
		// A new connection is opened on each call and closed by the caller's try-with-resources;
		// nothing is pooled.
		return DriverManager.getConnection("jdbc:mysql://" + LIEN + "/" + d.get_db_name(), d.get_user(), d.get_pass());
	}

	/** Exécute une requête paramétrée ; rend le nombre de lignes touchées. */
	public static int sql(String requete, Object... valeurs) throws SQLException {
		try (Connection c = connexion(); PreparedStatement ps = c.prepareStatement(requete)) {
			for (int i = 0; i < valeurs.length; i++)
				ps.setObject(i + 1, valeurs[i]);
			return ps.executeUpdate();
		}
	}

	/** Rend les lignes d'une requête, chaque ligne en tableau de valeurs. */
	public static List<Object[]> lignes(String requete, Object... valeurs) throws SQLException {
		List<Object[]> res = new ArrayList<Object[]>();
		try (Connection c = connexion(); PreparedStatement ps = c.prepareStatement(requete)) {
			for (int i = 0; i < valeurs.length; i++)
				ps.setObject(i + 1, valeurs[i]);
			try (ResultSet rs = ps.executeQuery()) {
				int n = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					Object[] l = new Object[n];
					for (int j = 0; j < n; j++)
						l[j] = rs.getObject(j + 1);
					res.add(l);
				}
			}
		}
		return res;
	}

	/** Première valeur de la première ligne, ou null. */
	public static Object valeur(String requete, Object... valeurs) throws SQLException {
		List<Object[]> l = lignes(requete, valeurs);
		// null means either no row or a SQL NULL in the first column; callers cannot tell them
		// apart.
		return l.isEmpty() ? null : l.get(0)[0];
	}

	/** Vide toutes les tables sauf formes. */
	public static void viderBase() throws SQLException {
		// Tables are emptied in array order. Referencing rows go first, for example ligne_cpt
		// before comptage and stations before lieux. Keep that order when adding a table.
		for (String t : TABLES)
			sql("DELETE FROM " + t);
	}

	/** Un taxon de référence, avec son auteur, sa taxinomie et sa ligne de synonymes. */
	public static void taxonReference(int id, String code, String nom, String auteur, String embranchement,
			String type, Float biovolcel, Float cote, Float steno) throws SQLException {
		// One id serves the author, the taxonomy and liste_taxa; the SANDRE code is 1000 + id, so
		// id 3 gives 1003.
		sql("INSERT INTO auteurs VALUES (?, ?)", id, auteur);
		sql("INSERT INTO taxinomie VALUES (?, 'Plantae', 'Biliphyta', ?, 'Classe" + id + "', 'Ordre" + id
				+ "', NULL, 'Famille" + id + "')", id, embranchement);
		sql("INSERT INTO liste_taxa (code_sandre, code_taxon, nom_taxon, id_auteur, id_taxinomie, indiv_defaut, biovolcel,"
				+ " date_maj, cote_specifique, coef_stenoecie, valide, id_forme_cel) VALUES (?, ?, ?, ?, ?, ?, ?, '2015-06-01', ?, ?, 1, 1)",
				1000 + id, code, nom, id, id, type, biovolcel, cote, steno);
		// A reference taxon points to itself; troisTaxonsDontUnSynonyme then repoints ASTGRA to
		// ASTFOR.
		sql("INSERT INTO synonymes VALUES (?, ?)", code, code);
	}

	/** Un comptage complet sous le numéro id : site, station, échantillon, chambre, comptage et deux lignes. */
	public static void comptage(int id) throws SQLException {
		siteEtStation(id, "Lac " + id, "Station " + id, "lac");
		sql("INSERT INTO echantillons VALUES (?, '2024-06-01', 'étude', ?)", id, id);
		sql("INSERT INTO chambres VALUES (?, ?, 500, 0.1, NULL)", id, "Chambre " + id);
		sql("INSERT INTO comptage VALUES (?, ?, '2024-06-02', 10, 1, 1, 0, 'Opérateur', ?, NULL)", id, id, id);
		sql("INSERT INTO ligne_cpt VALUES (1, ?, 'TAX001', 5, 'Cel.', 0, NULL, NULL, 1)", id);
		sql("INSERT INTO ligne_cpt VALUES (2, ?, 'NEW001', 3, 'Col.', 1, 4, NULL, 1)", id);
	}

	/** Un site et sa station, sous le même numéro id. */
	public static void siteEtStation(int id, String site, String station, String milieu) throws SQLException {
		sql("INSERT INTO lieux VALUES (?, ?)", id, site);
		sql("INSERT INTO stations VALUES (?, ?, ?, ?)", id, station, id, milieu);
	}

	/** Le taxon de référence CYCMEN, de forme cellulaire « Sphere » (id_forme_cel = 1), et la station S1 du site Lac Test, numéro 1. */
	public static void taxonSphereEtStation() throws SQLException {
		taxonReference(1, "CYCMEN", "Cyclotella meneghiniana", "Kützing", "Bacillariophyta", "Cel.", 300F, null, null);
		siteEtStation(1, "Lac Test", "S1", "Lac");
	}

	/** Les taxons de référence des exports : ASTFOR (Cel., 350) et BOTBRA (Col., 120). */
	public static void taxonsDesExports() throws SQLException {
		taxonReference(1, "ASTFOR", "Asterionella formosa", "Hassall", "Bacillariophyta", "Cel.", 350f, 2.5f, 1f);
		taxonReference(2, "BOTBRA", "Botryococcus braunii", "Kutzing", "Chlorophyta", "Col.", 120f, 3f, 2f);
	}

	/** Trois taxons de référence : ASTFOR, PEDBOR, et ASTGRA synonyme d'ASTFOR. */
	public static void troisTaxonsDontUnSynonyme() throws SQLException {
		taxonReference(1, "ASTFOR", "Asterionella formosa", "Kützing", "Bacillariophyta", "Col.", 350f, 2.5f, 1.5f);
		taxonReference(2, "PEDBOR", "Pediastrum boryanum", "Ehrenberg", "Chlorophyta", "Col.", 120f, 10f, 2f);
		taxonReference(3, "ASTGRA", "Asterionella gracillima", "Grunow", "Bacillariophyta", "Cel.", 300f, null, null);
		sql("UPDATE synonymes SET code_taxon_ref = 'ASTFOR' WHERE code_taxon = 'ASTGRA'");
	}

	/**
	 * Ce que demande un comptage, numéroté par la base : la chambre Ch1 (500 / 0,1), le site Lac A et
	 * sa station St1 (lac), les taxons de référence ACHSPX (Cel., 200) et ANASPX (Fil., 50).
	 */
	public static void chambreStationEtTaxons() throws SQLException {
		// The NULL or omitted ids are numbered by the base, so later rows find them through name
		// subqueries.
		sql("INSERT INTO chambres (nom_chambre, surface_chambre, surface_champ, descriptif) VALUES ('Ch1', 500, 0.1, NULL)");
		sql("INSERT INTO lieux VALUES (NULL, 'Lac A')");
		sql("INSERT INTO stations VALUES (NULL, 'St1', (SELECT id_lieu FROM lieux WHERE nom_lieu = 'Lac A'), 'lac')");
		taxonReference(1, "ACHSPX", "Achnanthes sp.", "Bory", "Bacillariophyta", "Cel.", 200f, 1f, 1f);
		taxonReference(2, "ANASPX", "Anabaena sp.", "Bornet", "Cyanobacteria", "Fil.", 50f, 1f, 1f);
	}

	/** Un échantillon E1 de St1 prélevé le 2024-06-15, et son comptage dans Ch1 par Moi ; rend le numéro du comptage. */
	public static int echantillonEtComptage(String date_comptage, float vol_sedimente, float dilution, int nb_champs,
			int nb_objets, String commentaire) throws SQLException {
		sql("INSERT INTO echantillons VALUES (NULL, '2024-06-15', 'E1', (SELECT id_station FROM stations WHERE nom_station = 'St1'))");
		sql("INSERT INTO comptage VALUES (NULL, (SELECT MAX(id_echantillon) FROM echantillons), ?, ?, ?, ?, ?, 'Moi',"
				+ " (SELECT id_chambre FROM chambres WHERE nom_chambre = 'Ch1'), ?)", date_comptage, vol_sedimente, dilution, nb_champs,
				nb_objets, commentaire);
		// The new count is taken as the largest id, which holds only while no other insert runs
		// meanwhile.
		return ((Number) valeur("SELECT MAX(id_cpt) FROM comptage")).intValue();
	}

	/** Contenu des fichiers donnés (null pour un fichier absent), à remettre par rendre(...). */
	public static Map<String, byte[]> garder(String... chemins) throws IOException {
		Map<String, byte[]> m = new LinkedHashMap<String, byte[]>();
		for (String c : chemins) {
			Path p = Paths.get(c);
			// null records that the file did not exist, so rendre deletes it rather than writing
			// it back.
			m.put(c, Files.exists(p) ? Files.readAllBytes(p) : null);
		}
		return m;
	}

	/** Remet les fichiers gardés : même contenu, ou supprimés s'ils n'existaient pas. */
	public static void rendre(Map<String, byte[]> gardes) throws IOException {
		for (Map.Entry<String, byte[]> e : gardes.entrySet())
			if (e.getValue() == null)
				Files.deleteIfExists(Paths.get(e.getKey()));
			else
				Files.write(Paths.get(e.getKey()), e.getValue());
	}

	/** Contenu d'un fichier texte écrit en UTF-8. */
	public static String contenu(Path fichier) throws IOException {
		return new String(Files.readAllBytes(fichier), StandardCharsets.UTF_8);
	}

	/** Lignes d'un fichier, lu dans le jeu de caractères où FileWriter l'a écrit. */
	public static List<String> lignesDuFichier(File fichier) throws IOException {
		// The default charset must be the one FileWriter used, or accented text will not compare.
		return Files.readAllLines(fichier.toPath(), Charset.defaultCharset());
	}

	/** Ligne d'en-tête attendue d'un export : les libellés des clés, chacun suivi de « ; ». */
	public static String entete(ResourceBundle rb, String... cles) {
		StringBuilder sb = new StringBuilder();
		for (String c : cles)
			sb.append(rb.getString(c)).append(";");
		return sb.toString();
	}

	/** Après un test qui change les réglages : ferme les fenêtres, oublie les boîtes, remet les fichiers gardés et la langue. */
	public static void ranger(Map<String, byte[]> gardes, Locale langue) throws Exception {
		fermerTout();
		Dialogues.effacer();
		rendre(gardes);
		langue(langue);
	}

	/** Remet la langue par défaut de la JVM et de Swing (Main_Menu_Frame les change). */
	public static void langue(Locale l) {
		// The JVM default, the UIManager defaults and the JComponent default are set separately;
		// leaving one out keeps the old language somewhere.
		Locale.setDefault(l);
		UIManager.getDefaults().setDefaultLocale(l);
		JComponent.setDefaultLocale(l);
	}

	/** Texte d'une clé du fichier de langue de l, sans repli sur la langue par défaut de la JVM. */
	public static String texte(Locale l, String cle) {
		// Without fallback, a key missing for l throws instead of silently returning the text of
		// the JVM's default language.
		return ResourceBundle.getBundle("ressources.Langue", l,
				ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES)).getString(cle);
	}

	/** Article de la barre de menus de f au bout du chemin de libellés, comme l'utilisateur le trouve ; null sinon. */
	public static JMenuItem article(JFrame f, String... chemin) {
		MenuElement m = f.getJMenuBar();
		for (String t : chemin) {
			// A JMenu's items live in its popup menu, not in its direct sub-elements.
			MenuElement[] fils = m instanceof JMenu ? ((JMenu) m).getPopupMenu().getSubElements() : m.getSubElements();
			m = null;
			// When two items share a label, the last one found wins.
			for (MenuElement e : fils)
				if (e instanceof JMenuItem && t.equals(((JMenuItem) e).getText()))
					m = e;
			if (m == null)
				return null;
		}
		return (JMenuItem) m;
	}

	/** Exécute sur le fil de Swing et attend le résultat. */
	public static <T> T edt(Callable<T> tache) throws Exception {
		// One-slot arrays carry the result and the exception out of the lambda.
		Object[] res = new Object[1];
		Exception[] err = new Exception[1];
		// Must not be called from the Swing thread, where invokeAndWait throws. Errors such as
		// AssertionError are not caught here, and they come back wrapped in
		// InvocationTargetException.
		SwingUtilities.invokeAndWait(() -> {
			try {
				res[0] = tache.call();
			} catch (Exception e) {
				err[0] = e;
			}
		});
		// Rethrowing the original exception keeps its type, instead of the
		// InvocationTargetException wrapper.
		if (err[0] != null)
			throw err[0];
		@SuppressWarnings("unchecked")
		T t = (T) res[0];
		return t;
	}

	/** Lance sur le fil de Swing sans attendre (une boîte modale peut s'ouvrir). */
	public static void plusTard(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/** Attend que la condition soit vraie, au plus dix secondes. */
	public static void attendre(Callable<Boolean> condition) throws Exception {
		// The condition is evaluated on the Swing thread and polled every 50 ms for up to 10 000
		// ms.
		long fin = System.currentTimeMillis() + 10000;
		while (!edt(condition)) {
			if (System.currentTimeMillis() > fin)
				throw new AssertionError("condition jamais remplie");
			Thread.sleep(50);
		}
	}

	/** Laisse le fil de Swing traiter ce qui l'attend. */
	public static void vider() throws Exception {
		// An empty task queued with invokeAndWait returns only after the events queued before it
		// have run.
		edt(() -> null);
	}

	/** Valeur d'un champ, même privé, déclaré dans la classe de l'objet ou au-dessus. */
	@SuppressWarnings("unchecked")
	public static <T> T champ(Object o, String nom) throws Exception {
		// Searches up from the runtime class; a field in a subclass hides a superclass field of
		// the same name.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(nom);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// on remonte
			}
		}
		throw new NoSuchFieldException(nom);
	}

	/** Fenêtre visible de la classe donnée, ou null. */
	@SuppressWarnings("unchecked")
	public static <T extends Window> T fenetre(Class<T> classe) {
		// Returns the first match in getWindows order; disposed windows are skipped by isShowing.
		for (Window w : Window.getWindows())
			if (classe.isInstance(w) && w.isShowing())
				return (T) w;
		return null;
	}

	/** Attend qu'une fenêtre de la classe donnée soit visible, et la rend. */
	public static <T extends Window> T attendreFenetre(Class<T> classe) throws Exception {
		attendre(() -> fenetre(classe) != null);
		return fenetre(classe);
	}

	/** Presse sur le fil de Swing le bouton ou l'article, champ privé de la fenêtre, et attend la fin de l'action. */
	public static void presser(Object fenetre, String champ) throws Exception {
		AbstractButton b = champ(fenetre, champ);
		edt(() -> {
			// doClick returns only when the listeners do. If they open a modal box, use
			// presserPlusTard instead.
			b.doClick();
			return null;
		});
	}

	/** Presse plus tard le bouton ou l'article, champ privé de la fenêtre : une boîte modale peut s'ouvrir. */
	public static void presserPlusTard(Object fenetre, String champ) throws Exception {
		AbstractButton b = champ(fenetre, champ);
		plusTard(() -> b.doClick());
	}

	/** Presse le bouton ou l'article, champ privé de la fenêtre depuis, et attend la fenêtre de la classe donnée qu'il ouvre. */
	public static <T extends Window> T ouvrirFenetre(Object depuis, String champ, Class<T> classe) throws Exception {
		presser(depuis, champ);
		return attendreFenetre(classe);
	}

	/**
	 * Double-clic de la souris sur une case de la table : deux appuis et relâchements, le second de
	 * rang 2. Lancé plus tard, puis le fil de Swing est vidé : une boîte modale peut s'ouvrir.
	 */
	public static void doubleClic(JTable t, int ligne, int colonne) throws Exception {
		plusTard(() -> {
			// includeSpacing is true; the clicks land 5 pixels inside the cell's top-left corner.
			Rectangle c = t.getCellRect(ligne, colonne, true);
			for (int n = 1; n <= 2; n++) {
				// The click count runs 1 then 2, so listeners that test getClickCount() == 2 fire
				// on the second press.
				t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
						c.x + 5, c.y + 5, n, false, MouseEvent.BUTTON1));
				t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, c.x + 5, c.y + 5, n, false,
						MouseEvent.BUTTON1));
			}
		});
		vider();
	}

	/** Première ligne affichée de la table dont la colonne porte la valeur, ou -1. */
	public static int ligneDe(JTable t, int colonne, Object valeur) throws Exception {
		return edt(() -> {
			// Indexes are view rows, so the result fits a sorted or filtered table.
			for (int i = 0; i < t.getRowCount(); i++)
				if (valeur.equals(t.getValueAt(i, colonne)))
					return i;
			return -1;
		});
	}

	/** Sélectionne les lignes de la table dont la colonne porte l'une des valeurs, et elles seules. */
	public static void choisirLignes(JTable t, int colonne, String... valeurs) throws Exception {
		edt(() -> {
			t.clearSelection();
			for (int i = 0; i < t.getRowCount(); i++)
				if (Arrays.asList(valeurs).contains(t.getValueAt(i, colonne)))
					t.addRowSelectionInterval(i, i);
			return null;
		});
	}

	/** Zone de saisie d'une liste déroulante modifiable. */
	public static JTextField editeur(JComboBox<?> liste) {
		// This cast holds only for an editor whose component is a JTextField, as with the default
		// editor.
		return (JTextField) liste.getEditor().getEditorComponent();
	}

	/** Éléments que propose la liste déroulante, dans l'ordre. */
	public static List<Object> elements(JComboBox<?> liste) throws Exception {
		return edt(() -> {
			List<Object> l = new ArrayList<Object>();
			for (int i = 0; i < liste.getItemCount(); i++)
				l.add(liste.getItemAt(i));
			return l;
		});
	}

	/** Saisie au clavier, sur le fil de Swing : le texte du champ, puis le relâchement de la dernière touche. */
	public static void taper(JTextField champ, String texte) throws Exception {
		edt(() -> {
			champ.setText(texte);
			// The text must not be empty, or charAt throws. Only the last key's release is sent,
			// and listeners read the full text.
			char c = texte.charAt(texte.length() - 1);
			champ.dispatchEvent(new KeyEvent(champ, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
			return null;
		});
	}

	/**
	 * Dans la fenêtre des champs d'un export libre (Fields_Frame), passe les champs de ces clés du
	 * fichier de langue, dans cet ordre, dans la liste des choisis.
	 */
	public static void choisirChamps(Window champs, ResourceBundle rb, String... cles) throws Exception {
		JList<String> tous = champ(champs, "all");
		AbstractButton droite = champ(champs, "right");
		edt(() -> {
			for (String c : cles) {
				// The label must match the list entry exactly, in rb's language.
				tous.setSelectedValue(rb.getString(c), false);
				droite.doClick();
			}
			return null;
		});
	}

	/** Premier composant sous c qui remplit la condition, ou null. */
	public static Component chercher(Container c, Predicate<Component> p) {
		// Depth-first, in getComponents order; a matching container is returned before its
		// children are searched.
		for (Component x : c.getComponents()) {
			if (p.test(x))
				return x;
			if (x instanceof Container) {
				Component y = chercher((Container) x, p);
				if (y != null)
					return y;
			}
		}
		return null;
	}

	/** Bouton dont le texte est celui donné. */
	public static AbstractButton bouton(Container c, String texte) {
		// Returns null when no button has that text.
		return (AbstractButton) chercher(c, x -> x instanceof AbstractButton && texte.equals(((AbstractButton) x).getText()));
	}

	/** Ferme la fenêtre par sa croix, comme l'utilisateur : ses écouteurs windowClosing sont appelés. */
	public static void fermerParLaCroix(Window w) throws Exception {
		edt(() -> {
			// Unlike dispose, this runs the windowClosing listeners and the frame's default close
			// operation.
			w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
			return null;
		});
	}

	/** Ferme toutes les fenêtres ouvertes. */
	public static void fermerTout() throws Exception {
		edt(() -> {
			// Every window is disposed, hidden ones included, so no frame carries over to the next
			// test.
			for (Window w : Window.getWindows())
				w.dispose();
			return null;
		});
	}
}
