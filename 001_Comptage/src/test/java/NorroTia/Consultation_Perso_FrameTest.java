package NorroTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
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
 * J19 : consulter les taxons personnels, depuis la fenêtre de comptage [taxon]>[taxonsPersonnels]
 * ou la liste des taxons validés [taxonsPersonnels]>[consulterEtModifier].
 */
public class Consultation_Perso_FrameTest {

	private static final Locale LANGUE = Locale.FRANCE;

	@Before
	public void preparer() throws Exception {
		Banc.viderBase();
		// Créés comme le fait Creer_Taxon, sous le code libre suivant
		Comptage_Query cq = new Comptage_Query(Banc.LIEN);
		cq.add_taxon_cpt(cq.get_last_cpt_taxon(), "Cyclotella perso", "Moi", "Cel.", 42.5f, 0f, "Bacillariophyta", "Jean", "Sphere", "");
		cq.add_taxon_cpt(cq.get_last_cpt_taxon(), "Aulacoseira perso", "A remplir", "Fil.", 0f, 900f, "", "Paul", "", "Cylinder");
		cq.close();
	}

	@After
	public void fermer() throws Exception {
		Banc.fermerTout();
	}

	/** Ligne de la vue qui porte ce code. */
	private static int ligne(JTable t, String code) {
		for (int i = 0; i < t.getRowCount(); i++)
			if (code.equals(t.getValueAt(i, 0)))
				return i;
		return -1;
	}

	/** Double-clic sur une ligne, comme la souris : deux appuis, le second de rang 2. */
	static void doubleClic(JTable t, int ligne) throws Exception {
		Banc.edt(() -> {
			Rectangle c = t.getCellRect(ligne, 1, true);
			for (int n = 1; n <= 2; n++) {
				t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
						c.x + 5, c.y + 5, n, false, MouseEvent.BUTTON1));
				t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, c.x + 5, c.y + 5, n, false,
						MouseEvent.BUTTON1));
			}
			return null;
		});
	}

	@Test
	public void unTaxonCreeEstListeEtSOuvreParDoubleClic() throws Exception {
		Comptage_Frame w2 = Banc.edt(() -> new Comptage_Frame(LANGUE, Banc.LIEN));
		JMenuItem perso = Banc.champ(w2, "consultTaxP");
		Banc.edt(() -> {
			perso.doClick();
			return null;
		});
		Consultation_Perso_Frame f = Banc.fenetre(Consultation_Perso_Frame.class);
		JTable t = Banc.champ(f, "table");
		int i = Banc.edt(() -> ligne(t, "NEW001"));
		assertEquals("[NEW001, Cyclotella perso, Moi, Cel., 42.5, null, Bacillariophyta, Jean, Sphere, null]",
				Banc.edt(() -> {
					Object[] l = new Object[10];
					for (int c = 0; c < 10; c++)
						l[c] = t.getValueAt(i, c);
					return Arrays.toString(l);
				}));

		doubleClic(t, i);
		Modification_Frame m = Banc.fenetre(Modification_Frame.class);
		assertNotNull(m);
		assertEquals("NEW001|Cyclotella perso|Moi|Cel.|42.5||Bacillariophyta|Jean|Sphere||", Modification_FrameTest.fiche(m));
	}

	@Test
	public void rechercheParCodeOuParNom() throws Exception {
		Consultation_Frame w3 = Banc.edt(() -> new Consultation_Frame(LANGUE, Banc.LIEN));
		JMenuItem perso = Banc.champ(w3, "consult_tax_perso");
		Banc.edt(() -> {
			perso.doClick();
			return null;
		});
		Consultation_Perso_Frame f = Banc.fenetre(Consultation_Perso_Frame.class);
		JTable t = Banc.champ(f, "table");
		JTextField code = Banc.champ(f, "code_filter");
		JTextField nom = Banc.champ(f, "nom_filter");
		// Rangés par nom ; un code tapé en minuscules est trouvé, et vide la recherche par nom
		assertEquals("NEW002", Banc.edt(() -> t.getValueAt(0, 0)));
		Banc.edt(() -> {
			nom.setText("x");
			taper(code, "new001");
			return null;
		});
		assertEquals("NEW001", Banc.edt(() -> t.getValueAt(t.getSelectedRow(), 0)));
		assertEquals("", nom.getText());
		// Trié par code, la ligne vue n'est plus celle du modèle : le double-clic ouvre bien NEW001
		doubleClic(t, Banc.edt(() -> t.getSelectedRow()));
		Modification_Frame m = Banc.fenetre(Modification_Frame.class);
		assertEquals("NEW001", ((JTextField) ((JComboBox<?>) Banc.champ(m, "code_cb")).getEditor().getEditorComponent()).getText());

		Banc.edt(() -> {
			taper(nom, "aul");
			return null;
		});
		assertEquals("NEW002", Banc.edt(() -> t.getValueAt(t.getSelectedRow(), 0)));
		assertEquals("", code.getText());
	}

	/** Saisie au clavier : le texte du champ, puis le relâchement de la dernière touche. */
	private static void taper(JTextField champ, String texte) {
		champ.setText(texte);
		char c = texte.charAt(texte.length() - 1);
		champ.dispatchEvent(new KeyEvent(champ, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
	}
}
