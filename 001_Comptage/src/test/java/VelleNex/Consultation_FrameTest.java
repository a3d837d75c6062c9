package VelleNex;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import Menus.Main_Menu_Frame;
import utils.Banc;

/**
 * J17 : parcourir la liste des taxons validés, ouverte par le bouton [gestionTaxons] du menu principal.
 */
public class Consultation_FrameTest {

	private static final Locale LANGUE = Locale.FRANCE;
	private Consultation_Frame w3;
	private JTable table;

	@Before
	public void preparer() throws Exception {
		Banc.viderBase();
		Banc.taxonReference(1, "ASTFOR", "Asterionella formosa", "Kützing", "Bacillariophyta", "Col.", 350f, 2.5f, 1.5f);
		Banc.taxonReference(2, "PEDBOR", "Pediastrum boryanum", "Ehrenberg", "Chlorophyta", "Col.", 120f, 10f, 2f);
		Banc.taxonReference(3, "ASTGRA", "Asterionella gracillima", "Grunow", "Bacillariophyta", "Cel.", 300f, null, null);
		// ASTGRA est un synonyme d'ASTFOR ; PEDBOR est la mise à jour la plus récente
		Banc.sql("UPDATE synonymes SET code_taxon_ref = 'ASTFOR' WHERE code_taxon = 'ASTGRA'");
		Banc.sql("UPDATE liste_taxa SET date_maj = '2016-03-02', valide = 0 WHERE code_taxon = 'PEDBOR'");

		Main_Menu_Frame w1 = Banc.edt(() -> new Main_Menu_Frame(LANGUE, Banc.LIEN));
		JButton taxons = Banc.champ(w1, "gestion_taxons");
		Banc.edt(() -> {
			taxons.doClick();
			return null;
		});
		w3 = Banc.fenetre(Consultation_Frame.class);
		table = Banc.champ(w3, "table");
	}

	@After
	public void fermer() throws Exception {
		Banc.fermerTout();
	}

	/** Saisie au clavier : le texte du champ, puis le relâchement de la dernière touche. */
	private static void taper(JTextField champ, String texte) {
		champ.setText(texte);
		char c = texte.charAt(texte.length() - 1);
		champ.dispatchEvent(new KeyEvent(champ, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
	}

	/** Codes de la colonne 1, dans l'ordre de la vue. */
	private String codes() throws Exception {
		return Banc.edt(() -> {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < table.getRowCount(); i++)
				sb.append(i == 0 ? "" : " ").append(table.getValueAt(i, 1));
			return sb.toString();
		});
	}

	@Test
	public void listeDesTaxonsValides() throws Exception {
		// Par nom, avec la référence du synonyme, l'auteur, la forme, la taxinomie et la validité
		assertEquals("ASTFOR ASTGRA PEDBOR", codes());
		Object[] astgra = Banc.edt(() -> new Object[] { table.getValueAt(1, 0), table.getValueAt(1, 3), table.getValueAt(1, 7),
				table.getValueAt(1, 8), table.getValueAt(1, 17), table.getValueAt(1, 25) });
		assertEquals("[1003, Grunow, ASTFOR, Sphere, Bacillariophyta, true]", java.util.Arrays.toString(astgra));
		assertEquals("false", Banc.edt(() -> table.getValueAt(2, 25)));
		// Le menu « ? » donne la date de la dernière mise à jour
		assertEquals("2016-03-02", ((JMenuItem) Banc.champ(w3, "date")).getText());
	}

	@Test
	public void rechercheEtTri() throws Exception {
		JTextField sandre = Banc.champ(w3, "cdsandre_filter");
		JTextField code = Banc.champ(w3, "code_filter");
		JTextField nom = Banc.champ(w3, "nom_filter");

		// Chaque champ trie sur sa colonne et sélectionne la première ligne qui commence par le
		// texte (sans la casse pour le code et le nom) ; il vide les deux autres champs
		Banc.edt(() -> {
			taper(nom, "ped");
			return null;
		});
		assertEquals("PEDBOR", Banc.edt(() -> table.getValueAt(table.getSelectedRow(), 1)));
		Banc.edt(() -> {
			taper(code, "astg");
			return null;
		});
		assertEquals("ASTGRA", Banc.edt(() -> table.getValueAt(table.getSelectedRow(), 1)));
		assertEquals("", nom.getText());
		Banc.edt(() -> {
			taper(sandre, "1002");
			return null;
		});
		assertEquals("PEDBOR", Banc.edt(() -> table.getValueAt(table.getSelectedRow(), 1)));
		assertEquals("ASTFOR PEDBOR ASTGRA", codes());
		assertEquals("", code.getText());

		// Un clic sur l'en-tête de la cote spécifique trie en nombres (2.5 avant 10.0), la cote
		// vide en premier
		Banc.edt(() -> {
			table.getRowSorter().toggleSortOrder(10);
			return null;
		});
		assertEquals("ASTGRA ASTFOR PEDBOR", codes());
	}
}
