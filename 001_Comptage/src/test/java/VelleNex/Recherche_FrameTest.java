package VelleNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import utils.Banc;

/**
 * J18 : chercher la fiche d'un taxon, par [taxonsValides]>[rechercheTaxon] de la liste des taxons
 * validés ou par un double-clic dans cette liste.
 */
public class Recherche_FrameTest {

	private static final Locale LANGUE = Locale.FRANCE;

	@Before
	public void preparer() throws Exception {
		Banc.viderBase();
		Banc.taxonReference(1, "ASTFOR", "Asterionella formosa", "Kützing", "Bacillariophyta", "Col.", 350f, 2.5f, 1.5f);
		Banc.taxonReference(2, "PEDBOR", "Pediastrum boryanum", "Ehrenberg", "Chlorophyta", "Col.", 120f, 10f, 2f);
		Banc.taxonReference(3, "ASTGRA", "Asterionella gracillima", "Grunow", "Bacillariophyta", "Cel.", 300f, null, null);
		Banc.sql("UPDATE synonymes SET code_taxon_ref = 'ASTFOR' WHERE code_taxon = 'ASTGRA'");
	}

	@After
	public void fermer() throws Exception {
		Banc.fermerTout();
	}

	/** Fiches ouvertes, dans l'ordre des fenêtres. */
	private static List<Recherche_Frame> fiches() {
		List<Recherche_Frame> l = new ArrayList<Recherche_Frame>();
		for (Window w : Window.getWindows())
			if (w instanceof Recherche_Frame && w.isShowing())
				l.add((Recherche_Frame) w);
		return l;
	}

	/** Zone de saisie de la liste « code ou nom » de la fiche. */
	private static JTextField saisie(Recherche_Frame r) throws Exception {
		return (JTextField) ((JComboBox<?>) Banc.champ(r, "code_nom")).getEditor().getEditorComponent();
	}

	/** Saisit le texte dans la zone « code ou nom » ; avec entree, presse Entrée. */
	private static void taper(Recherche_Frame r, String texte, boolean entree) throws Exception {
		Banc.edt(() -> {
			JTextField t = saisie(r);
			t.setText(texte);
			char c = texte.charAt(texte.length() - 1);
			t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
			if (entree)
				t.postActionEvent();
			return null;
		});
	}

	/** Code, nom, auteur, code de référence et code SANDRE affichés. */
	private static String fiche(Recherche_Frame r) throws Exception {
		return Banc.edt(() -> {
			StringBuilder sb = new StringBuilder();
			for (String c : new String[] { "code", "nom", "auteur", "code_ref", "sandre" })
				sb.append(((JTextField) Banc.champ(r, c)).getText()).append('|');
			return sb.toString();
		});
	}

	private static void presser(Recherche_Frame r, String bouton) throws Exception {
		Banc.edt(() -> {
			((JButton) Banc.champ(r, bouton)).doClick();
			return null;
		});
	}

	@Test
	public void chercherParLeMenuOuParDoubleClic() throws Exception {
		Consultation_Frame w3 = Banc.edt(() -> new Consultation_Frame(LANGUE, Banc.LIEN));
		JMenuItem rechercher = Banc.champ(w3, "recherchTax");
		Banc.edt(() -> {
			rechercher.doClick();
			return null;
		});
		Recherche_Frame r = fiches().get(0);
		// Un code tapé en minuscules est trouvé, et affiché en majuscules
		taper(r, "pedbor", true);
		assertEquals("PEDBOR|Pediastrum boryanum|Ehrenberg||1002|", fiche(r));
		assertEquals("PEDBOR", Banc.edt(() -> ((JComboBox<?>) Banc.champ(r, "code_nom")).getSelectedItem()));

		// Double-clic sur la ligne du synonyme : sa fiche, avec le code de référence et la taxinomie
		JTable table = Banc.champ(w3, "table");
		Banc.edt(() -> {
			Rectangle c = table.getCellRect(1, 2, true);
			for (int n = 1; n <= 2; n++)
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
						c.x + 5, c.y + 5, n, false, MouseEvent.BUTTON1));
			return null;
		});
		assertEquals(2, fiches().size());
		Recherche_Frame r2 = fiches().get(1);
		assertEquals("ASTGRA|Asterionella gracillima|Grunow|ASTFOR|1003|", fiche(r2));
		JTable regne = Banc.champ(r2, "regne");
		assertEquals("Bacillariophyta", Banc.edt(() -> regne.getValueAt(0, 2)));
	}

	@Test
	public void synonymesNavigationEtRechercheParNom() throws Exception {
		Recherche_Frame r = Banc.edt(() -> new Recherche_Frame(LANGUE, Banc.LIEN, "ASTFOR"));
		// Une référence n'a pas de code de référence et liste ses synonymes
		assertEquals("ASTFOR|Asterionella formosa|Kützing||1001|", fiche(r));
		JList<?> synonymes = Banc.champ(r, "ref");
		assertEquals("ASTGRA", Banc.edt(() -> synonymes.getModel().getElementAt(0)));

		// « > » et « < » suivent l'ordre des codes ; rien après le dernier
		presser(r, "next");
		assertTrue(fiche(r).startsWith("ASTGRA|"));
		presser(r, "next");
		presser(r, "next");
		assertTrue(fiche(r).startsWith("PEDBOR|"));
		presser(r, "previous");
		assertTrue(fiche(r).startsWith("ASTGRA|"));

		// Un début de nom propose les noms et codes qui commencent ainsi ; Entrée sur un nom
		// complet ouvre sa fiche
		taper(r, "Asterionella f", false);
		JComboBox<?> liste = Banc.champ(r, "code_nom");
		assertEquals("[Asterionella f, Asterionella formosa]", Banc.edt(() -> {
			List<Object> l = new ArrayList<Object>();
			for (int i = 0; i < liste.getItemCount(); i++)
				l.add(liste.getItemAt(i));
			return l.toString();
		}));
		taper(r, "Asterionella formosa", true);
		assertTrue(fiche(r).startsWith("ASTFOR|"));

		// Un code inconnu laisse la fiche affichée
		taper(r, "XXXXXX", true);
		assertTrue(fiche(r).startsWith("ASTFOR|"));
	}
}
