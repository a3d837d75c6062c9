package NorroTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Arrays;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import Comptage.Comptage_Frame;
import Comptage.Comptage_Query;
import VelleNex.Consultation_Frame;
import utils.Banc;

/**
 * Consulter les taxons personnels, depuis la fenêtre de comptage [taxon]>[taxonsPersonnels]
 * ou la liste des taxons validés [taxonsPersonnels]>[consulterEtModifier].
 */
public class Consultation_Perso_FrameTest {

	private static final Locale LANGUE = Locale.FRANCE;

	@Before
	public void preparer() throws Exception {
		Banc.viderBase();
		// Créés comme le fait Creer_Taxon, sous le code libre suivant
		Comptage_Query cq = new Comptage_Query(Banc.LIEN);
		// On the emptied base the two taxa get NEW001 and NEW002 in this order, and the tests rely
		// on that.
		cq.add_taxon_cpt(cq.get_last_cpt_taxon(), "Cyclotella perso", "Moi", "Cel.", 42.5f, 0f, "Bacillariophyta", "Jean", "Sphere", "");
		cq.add_taxon_cpt(cq.get_last_cpt_taxon(), "Aulacoseira perso", "A remplir", "Fil.", 0f, 900f, "", "Paul", "", "Cylinder");
		cq.close();
	}

	@After
	public void fermer() throws Exception {
		Banc.fermerTout();
	}

	@Test
	public void unTaxonCreeEstListeEtSOuvreParDoubleClic() throws Exception {
		Comptage_Frame w2 = Banc.edt(() -> new Comptage_Frame(LANGUE, Banc.LIEN));
		Consultation_Perso_Frame f = Banc.ouvrirFenetre(w2, "consultTaxP", Consultation_Perso_Frame.class);
		JTable t = Banc.champ(f, "table");
		int i = Banc.ligneDe(t, 0, "NEW001");
		// In the table, the zero size and the empty strings show as null.
		assertEquals("[NEW001, Cyclotella perso, Moi, Cel., 42.5, null, Bacillariophyta, Jean, Sphere, null]",
				Banc.edt(() -> {
					Object[] l = new Object[10];
					for (int c = 0; c < 10; c++)
						l[c] = t.getValueAt(i, c);
					return Arrays.toString(l);
				}));

		Banc.doubleClic(t, i, 1);
		Modification_Frame m = Banc.fenetre(Modification_Frame.class);
		assertNotNull(m);
		// In the form, those same values appear as empty fields.
		assertEquals("NEW001|Cyclotella perso|Moi|Cel.|42.5||Bacillariophyta|Jean|Sphere||", Modification_FrameTest.fiche(m));
	}

	@Test
	public void rechercheParCodeOuParNom() throws Exception {
		Consultation_Frame w3 = Banc.edt(() -> new Consultation_Frame(LANGUE, Banc.LIEN));
		Consultation_Perso_Frame f = Banc.ouvrirFenetre(w3, "consult_tax_perso", Consultation_Perso_Frame.class);
		JTable t = Banc.champ(f, "table");
		JTextField code = Banc.champ(f, "code_filter");
		JTextField nom = Banc.champ(f, "nom_filter");
		// Rangés par nom ; un code tapé en minuscules est trouvé, et vide la recherche par nom
		assertEquals("NEW002", Banc.edt(() -> t.getValueAt(0, 0)));
		Banc.edt(() -> {
			nom.setText("x");
			return null;
		});
		Banc.taper(code, "new001");
		assertEquals("NEW001", Banc.edt(() -> t.getValueAt(t.getSelectedRow(), 0)));
		assertEquals("", nom.getText());
		// Trié par code, la ligne vue n'est plus celle du modèle : le double-clic ouvre bien NEW001
		Banc.doubleClic(t, Banc.edt(() -> t.getSelectedRow()), 1);
		Modification_Frame m = Banc.fenetre(Modification_Frame.class);
		assertEquals("NEW001", Banc.editeur(Banc.champ(m, "code_cb")).getText());

		// A lowercase name prefix finds the row, and typing a name clears the code filter.
		Banc.taper(nom, "aul");
		assertEquals("NEW002", Banc.edt(() -> t.getValueAt(t.getSelectedRow(), 0)));
		assertEquals("", code.getText());
	}
}
