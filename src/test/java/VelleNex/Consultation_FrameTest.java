package VelleNex;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import Menus.Main_Menu_Frame;
import utils.Banc;

/**
 * Parcourir la liste des taxons validés, ouverte par le bouton [gestionTaxons] du menu principal.
 */
public class Consultation_FrameTest {

	private static final Locale LANGUE = Locale.FRANCE;
	private Consultation_Frame w3;
	private JTable table;

	@Before
	public void preparer() throws Exception {
		Banc.viderBase();
		// ASTGRA est un synonyme d'ASTFOR ; PEDBOR est la mise à jour la plus récente
		Banc.troisTaxonsDontUnSynonyme();
		// PEDBOR is made invalid and gets the latest update date; the checks on column 25 and on
		// the "date" menu item rely on this.
		Banc.sql("UPDATE liste_taxa SET date_maj = '2016-03-02', valide = 0 WHERE code_taxon = 'PEDBOR'");

		Main_Menu_Frame w1 = Banc.edt(() -> new Main_Menu_Frame(LANGUE, Banc.LIEN));
		w3 = Banc.ouvrirFenetre(w1, "gestion_taxons", Consultation_Frame.class);
		table = Banc.champ(w3, "table");
	}

	@After
	public void fermer() throws Exception {
		Banc.fermerTout();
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
		// Columns are read by index, so reordering the table's columns means changing these
		// numbers. 1003 is 1000 plus seeding id 3.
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
		Banc.taper(nom, "ped");
		assertEquals("PEDBOR", Banc.edt(() -> table.getValueAt(table.getSelectedRow(), 1)));
		Banc.taper(code, "astg");
		assertEquals("ASTGRA", Banc.edt(() -> table.getValueAt(table.getSelectedRow(), 1)));
		assertEquals("", nom.getText());
		// Sorting on the SANDRE code 1001, 1002, 1003 gives the order ASTFOR PEDBOR ASTGRA.
		Banc.taper(sandre, "1002");
		assertEquals("PEDBOR", Banc.edt(() -> table.getValueAt(table.getSelectedRow(), 1)));
		assertEquals("ASTFOR PEDBOR ASTGRA", codes());
		assertEquals("", code.getText());

		// Un clic sur l'en-tête de la cote spécifique trie en nombres (2.5 avant 10.0), la cote
		// vide en premier
		Banc.edt(() -> {
			// Column 10 holds the specific score: ASTGRA null, ASTFOR 2.5, PEDBOR 10. A text sort
			// would put "10.0" before "2.5".
			table.getRowSorter().toggleSortOrder(10);
			return null;
		});
		assertEquals("ASTGRA ASTFOR PEDBOR", codes());
	}
}
