package VelleNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import utils.Banc;

/**
 * Chercher la fiche d'un taxon, par [taxonsValides]>[rechercheTaxon] de la liste des taxons
 * validés ou par un double-clic dans cette liste.
 */
public class Recherche_FrameTest {

	private static final Locale LANGUE = Locale.FRANCE;

	@Before
	public void preparer() throws Exception {
		Banc.viderBase();
		Banc.troisTaxonsDontUnSynonyme();
	}

	@After
	public void fermer() throws Exception {
		Banc.fermerTout();
	}

	/** Fiches ouvertes, dans l'ordre des fenêtres. */
	private static List<Recherche_Frame> fiches() {
		List<Recherche_Frame> l = new ArrayList<Recherche_Frame>();
		// The isShowing check skips frames already disposed by an earlier test.
		for (Window w : Window.getWindows())
			if (w instanceof Recherche_Frame && w.isShowing())
				l.add((Recherche_Frame) w);
		return l;
	}

	/** Saisit le texte dans la zone « code ou nom » ; avec entree, presse Entrée. */
	private static void taper(Recherche_Frame r, String texte, boolean entree) throws Exception {
		// The typed text goes into the editor of the "code_nom" combo, not into the combo itself.
		JTextField t = Banc.editeur(Banc.champ(r, "code_nom"));
		Banc.taper(t, texte);
		if (entree)
			Banc.edt(() -> {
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

	@Test
	public void chercherParLeMenuOuParDoubleClic() throws Exception {
		Consultation_Frame w3 = Banc.edt(() -> new Consultation_Frame(LANGUE, Banc.LIEN));
		Recherche_Frame r = Banc.ouvrirFenetre(w3, "recherchTax", Recherche_Frame.class);
		// Un code tapé en minuscules est trouvé, et affiché en majuscules
		taper(r, "pedbor", true);
		// A reference taxon has an empty reference code; its SANDRE code is 1000 plus seeding id
		// 2.
		assertEquals("PEDBOR|Pediastrum boryanum|Ehrenberg||1002|", fiche(r));
		// The combo selection is also upper-cased, not only the displayed fields.
		assertEquals("PEDBOR", Banc.edt(() -> ((JComboBox<?>) Banc.champ(r, "code_nom")).getSelectedItem()));

		// Double-clic sur la ligne du synonyme : sa fiche, avec le code de référence et la taxinomie
		JTable table = Banc.champ(w3, "table");
		// Row 1 is ASTGRA in the table's name order.
		Banc.doubleClic(table, 1, 2);
		assertEquals(2, fiches().size());
		// This assumes Window.getWindows lists the frames in creation order, so the newer frame
		// comes second.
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
		Banc.presser(r, "next");
		assertTrue(fiche(r).startsWith("ASTGRA|"));
		// From ASTGRA, the first press reaches PEDBOR, the last code. The second press is a no-op.
		Banc.presser(r, "next");
		Banc.presser(r, "next");
		assertTrue(fiche(r).startsWith("PEDBOR|"));
		Banc.presser(r, "previous");
		assertTrue(fiche(r).startsWith("ASTGRA|"));

		// Un début de nom propose les noms et codes qui commencent ainsi ; Entrée sur un nom
		// complet ouvre sa fiche
		taper(r, "Asterionella f", false);
		JComboBox<?> liste = Banc.champ(r, "code_nom");
		assertEquals("[Asterionella f, Asterionella formosa]", Banc.elements(liste).toString());
		taper(r, "Asterionella formosa", true);
		assertTrue(fiche(r).startsWith("ASTFOR|"));

		// Un code inconnu laisse la fiche affichée
		taper(r, "XXXXXX", true);
		assertTrue(fiche(r).startsWith("ASTFOR|"));
	}
}
