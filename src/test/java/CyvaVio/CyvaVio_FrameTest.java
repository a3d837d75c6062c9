package CyvaVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import VelleNex.Consultation_Frame;
import utils.Banc;
import utils.Dialogues;

/**
 * Calculer un biovolume (nouveau calcul, formes), depuis Consultation_Frame [calculDeBioVol]>[nouveauCalcul] ;
 * puis les formules des 13 formes, telles que la fenêtre les calcule, et les refus de la fenêtre.
 */
public class CyvaVio_FrameTest {

	private static final Locale LANGUE = Locale.FRANCE;
	private static final ResourceBundle RB = ResourceBundle.getBundle("ressources.Langue", LANGUE);

	@Before
	public void preparer() throws Exception {
		Dialogues.effacer();
		Dialogues.repondre();
		Banc.viderBase();
		// Taxon de référence de forme cellulaire « Sphere » (id_forme_cel = 1), un site et sa station
		Banc.taxonSphereEtStation();
	}

	@After
	public void fermer() throws Exception {
		Banc.fermerTout();
		// The form count is static, so it is reset after each test. Otherwise the next frame would
		// start from this test's value.
		CyvaVio_Frame.setNbForme(0);
		Dialogues.effacer();
	}

	/** Ouvre la fenêtre comme l'utilisateur : Consultation_Frame, [calculDeBioVol]>[nouveauCalcul]. */
	static CyvaVio_Frame ouvrir() throws Exception {
		Consultation_Frame w3 = Banc.edt(() -> new Consultation_Frame(LANGUE, Banc.LIEN));
		return Banc.ouvrirFenetre(w3, "newCalc", CyvaVio_Frame.class);
	}

	/** Tape une valeur dans une case de la table, puis Entrée. */
	static void saisir(JTable t, int ligne, int colonne, String valeur) throws Exception {
		Banc.edt(() -> {
			t.editCellAt(ligne, colonne);
			((JTextField) t.getEditorComponent()).setText(valeur);
			// stopCellEditing commits the typed text to the table model. Without it, the value
			// stays in the editor and getValueAt does not return it.
			t.getCellEditor().stopCellEditing();
			return null;
		});
	}

	/** Presse le bouton « + » de la dernière colonne d'une ligne. */
	static void plus(JTable t, int ligne) throws Exception {
		Banc.edt(() -> {
			// The last column holds the add button, and the one before it deletes.
			int derniere = t.getColumnCount() - 1;
			// The row is selected first, as a mouse click would do, before its button editor
			// starts.
			t.changeSelection(ligne, derniere, false, false);
			t.editCellAt(ligne, derniere);
			((JButton) t.getEditorComponent()).doClick();
			return null;
		});
	}

	/** Noms des colonnes de la table. */
	static List<String> colonnes(JTable t) throws Exception {
		return Banc.edt(() -> {
			String[] noms = new String[t.getColumnCount()];
			for (int i = 0; i < noms.length; i++)
				noms[i] = t.getColumnName(i);
			return Arrays.asList(noms);
		});
	}

	/** [Changer de forme], puis le bouton de la forme dans Modification_Forme_Frame. */
	private static void changerForme(CyvaVio_Frame f, String bouton) throws Exception {
		Banc.presser(Banc.ouvrirFenetre(f, "modif_forme", Modification_Forme_Frame.class), bouton);
	}

	/** Choisit le taxon par son code, le taxinomiste et l'objet mesuré. */
	private static void renseigner(CyvaVio_Frame f, String code, String objet) throws Exception {
		JComboBox<String> codes = Banc.champ(f, "code");
		JTextField taxinomiste = Banc.champ(f, "taximoniste");
		JComboBox<String> objet_mesure = Banc.champ(f, "objet_mesure");
		Banc.edt(() -> {
			codes.setSelectedItem(code);
			taxinomiste.setText("Dupont");
			objet_mesure.setSelectedItem(objet);
			return null;
		});
	}

	/** Texte d'un champ de la fenêtre. */
	static String texte(Object fenetre, String champ) throws Exception {
		JTextField t = Banc.champ(fenetre, champ);
		return Banc.edt(() -> t.getText());
	}

	@Test
	public void nouveauCalculDepuisLaListeDesTaxons() throws Exception {
		CyvaVio_Frame f = ouvrir();
		renseigner(f, "CYCMEN", "Cel.");
		JComboBox<String> nom = Banc.champ(f, "nom");
		assertEquals("Cyclotella meneghiniana", Banc.edt(() -> nom.getSelectedItem()));
		assertEquals("Kützing", texte(f, "auteur"));
		// La forme par défaut du taxon, puis la forme choisie
		assertEquals("Sphere", texte(f, "forme"));
		changerForme(f, "cylinder");
		assertEquals("Cylinder", texte(f, "forme"));
		assertEquals("pi*d^2*h/4", texte(f, "formule"));

		// Renseignements facultatifs : le site remplit les stations et le milieu
		JComboBox<String> lieu = Banc.champ(f, "lieu");
		JFormattedTextField date = Banc.champ(f, "date");
		Banc.edt(() -> {
			// Choosing a site fills its stations and the environment field.
			lieu.setSelectedItem("Lac Test");
			date.setText("2024-05-12");
			return null;
		});
		assertEquals("Lac", texte(f, "milieu"));

		// Valider crée le calcul et donne à la table les colonnes du cylindre
		Banc.presser(f, "validation");
		// Validation already stores one calcul_biovol row, before any measurement is entered.
		assertEquals(1L, Banc.valeur("SELECT count(*) FROM calcul_biovol"));
		JTable t = Banc.champ(f, "__table");
		// The columns are "#", the biovolume, the cylinder's d and h, then two unnamed button
		// columns.
		assertEquals(Arrays.asList("#", "Biovol.(µm³)", "d", "h", "", ""), colonnes(t));

		// Deux cellules mesurées, puis [Calculer] : π·d²·h/4 = 9,42 et 62,83
		saisir(t, 0, 2, "2");
		saisir(t, 0, 3, "3");
		plus(t, 0);
		saisir(t, 1, 2, "4");
		saisir(t, 1, 3, "5");
		Banc.presser(f, "calculer");
		// Values are shown to one decimal: π·4·3/4 = 9.42 gives "9.4", and π·16·5/4 = 62.83 gives
		// "62.8". The mean is (9.42 + 62.83)/2 = 36.13, shown as "36.1".
		assertEquals("9.4", Banc.edt(() -> t.getValueAt(0, 1)));
		assertEquals("62.8", Banc.edt(() -> t.getValueAt(1, 1)));
		assertEquals("36.1", texte(f, "biovol_moy"));
		assertEquals("9.4", texte(f, "biovol_min"));
		assertEquals("62.8", texte(f, "biovol_max"));
		// There is no mean cell count when the measured object is a cell.
		assertEquals("N/A", texte(f, "nb_cellule_moy"));

		// [Fichier]>[Enregistrer et quitter]
		Banc.presser(f, "save_close");
		assertFalse(Banc.edt(() -> f.isDisplayable()));
		Object[] calcul = Banc.lignes("SELECT code_taxon, type, id_station, date, nom_operateur, id_forme_choisie, biovol_moy, biovol_min,"
				+ " biovol_max, nb_cellule_moy FROM calcul_biovol").get(0);
		// Station 1 is the fixture station. Form 3 is Cylinder, the third form id in the order
		// used by formulesDesTreizeFormes.
		assertEquals(Arrays.asList("CYCMEN", "Cel.", 1, "2024-05-12", "Dupont", 3), Arrays.asList(calcul).subList(0, 6));
		// The tolerance of 0.001 around 36.1 shows the stored means are the one-decimal values,
		// not 36.125.
		assertEquals(36.1F, (Float) calcul[6], 0.001F);
		assertEquals(9.4F, (Float) calcul[7], 0.001F);
		assertEquals(62.8F, (Float) calcul[8], 0.001F);
		assertNull(calcul[9]);
		List<Object[]> lignes = Banc.lignes("SELECT id_ligne, d, h, biovol_objet FROM ligne_calcul ORDER BY id_ligne");
		assertEquals(2, lignes.size());
		// This is exact Float equality, so the stored object biovolume is 9.4F itself, not 9.42.
		assertEquals(Arrays.asList(1, 2F, 3F, 9.4F), Arrays.asList(lignes.get(0)));
		assertEquals(Arrays.asList(2, 4F, 5F, 62.8F), Arrays.asList(lignes.get(1)));
	}

	@Test
	public void formulesDesTreizeFormes() throws Exception {
		CyvaVio_Frame f = Banc.edt(() -> new CyvaVio_Frame(LANGUE, Banc.LIEN));
		renseigner(f, "CYCMEN", "Cel.");
		JTable t = Banc.champ(f, "__table");
		// Bouton de Modification_Forme_Frame, nom de la forme (table formes), mesures dans l'ordre
		// des colonnes, biovolume calculé à la main
		Object[][] cas = {
				{ "sphere", "Sphere", new String[] { "2" }, "4.2" }, // π·2³/6 = 4,19
				// (2/3)·w²·l·asin(h/2w) = (2/3)·16·10·(π/6) = 55,85
				{ "cymbel", "Cymbelloid", new String[] { "10", "4", "4" }, "55.9" },
				{ "cylinder", "Cylinder", new String[] { "2", "3" }, "9.4" }, // π·2²·3/4 = 9,42
				{ "oval_cylinder", "Oval Cylinder", new String[] { "2", "4", "3" }, "18.8" }, // π·2·4·3/4 = 18,85
				{ "rot_ellips", "Rotationnal Ellipsoid", new String[] { "2", "3" }, "6.3" }, // π·2²·3/6 = 6,28
				{ "flat_ellips", "Flattened Ellipsoid", new String[] { "2", "4", "3" }, "12.6" }, // π·2·4·3/6 = 12,57
				// d h d1 h1 d2 h2 d3 h3 d4 h4 : corps π·10²·20/6 = 1047,20, cornes π·(4·3 + 16·6 + 4·6 + 16·3)/12 = 47,12
				{ "ceratium_form", "Ceratium Form", new String[] { "10", "20", "2", "3", "4", "6", "2", "6", "4", "3" }, "1094.3" },
				// d h d1 d2 h1 nb_epine : 2 troncs de cône 2·π·3·(2² + 2·4 + 4²)/12 = 14π, 4 épines 4·π·1²·6/12 = 2π
				{ "straurastrum_form", "Straurastrum", new String[] { "1", "6", "2", "4", "3", "4" }, "50.3" },
				{ "dble_cone", "Double Cone", new String[] { "2", "3" }, "3.1" }, // 2 cônes de hauteur h/2 : π·2²·3/12 = 3,14
				{ "parall", "Parallelepiped", new String[] { "2", "3", "4" }, "24.0" }, // l·h·w
				{ "prism_parall", "Prism on paralellogram base", new String[] { "2", "3", "4" }, "12.0" }, // l·w·h/2
				{ "prism_triang", "Prism on triangulare base", new String[] { "2", "3", "4" }, "12.0" }, // l·w·h/2
				// Formule du programme : le cône seul, π·d²·h/12 = 3,14 (la demi-sphère n'y est pas ajoutée)
				{ "cone_half_sphere", "Cone with half Sphere", new String[] { "2", "3" }, "3.1" } };
		// The cases follow the form ids, so case n sets id_forme_choisie to n+1.
		for (int n = 0; n < cas.length; n++) {
			// Comme l'utilisateur : [Modifier les informations] (confirmé) après le premier calcul,
			// [Changer de forme], la forme, [Valider les informations]
			if (n > 0)
				Dialogues.modifierLesInformations(f);
			changerForme(f, (String) cas[n][0]);
			assertEquals(cas[n][1], texte(f, "forme"));
			Banc.presser(f, "validation");
			String[] mesures = (String[]) cas[n][2];
			// Les mesures, puis une colonne par bouton (supprimer, ajouter)
			assertEquals((String) cas[n][1], 2 + mesures.length + 2, (int) Banc.edt(() -> t.getColumnCount()));
			for (int i = 0; i < mesures.length; i++)
				saisir(t, 0, 2 + i, mesures[i]);
			Banc.presser(f, "calculer");
			assertEquals((String) cas[n][1], cas[n][3], Banc.edt(() -> t.getValueAt(0, 1)));
			// A single calcul_biovol row remains, because changing the form updates the same
			// calcul.
			assertEquals((String) cas[n][1], n + 1, Banc.valeur("SELECT id_forme_choisie FROM calcul_biovol"));
		}
	}

	@Test
	public void validationRefuseLesInformationsIncompletes() throws Exception {
		CyvaVio_Frame f = Banc.edt(() -> new CyvaVio_Frame(LANGUE, Banc.LIEN));
		JButton validation = Banc.champ(f, "validation");
		JTextField taxinomiste = Banc.champ(f, "taximoniste");
		JComboBox<String> lieu = Banc.champ(f, "lieu");
		JFormattedTextField date = Banc.champ(f, "date");

		// Sans objet mesuré, aucune forme
		renseigner(f, "CYCMEN", "    ");
		// Clicked later because the message dialog would block this thread. The test waits on the
		// recorded messages instead.
		Banc.plusTard(() -> validation.doClick());
		Banc.attendre(() -> Dialogues.messages.size() == 1);
		assertEquals(RB.getString("mssgChampNonRens"), Dialogues.messages.get(0));

		// Sans taxinomiste
		renseigner(f, "CYCMEN", "Cel.");
		Banc.edt(() -> {
			taxinomiste.setText("");
			return null;
		});
		Banc.plusTard(() -> validation.doClick());
		Banc.attendre(() -> Dialogues.messages.size() == 2);
		assertEquals(RB.getString("mssgChampTaxiNonRens"), Dialogues.messages.get(1));

		// Un site et une date impossible
		Banc.edt(() -> {
			taxinomiste.setText("Dupont");
			lieu.setSelectedItem("Lac Test");
			// Month 13 makes the date invalid.
			date.setText("2024-13-01");
			return null;
		});
		Banc.plusTard(() -> validation.doClick());
		Banc.attendre(() -> Dialogues.messages.size() == 3);
		assertEquals(RB.getString("mssgMauvaiseDate"), Dialogues.messages.get(2));

		// None of the three refusals stored a calcul, and validation stays enabled for another
		// try.
		assertEquals(0L, Banc.valeur("SELECT count(*) FROM calcul_biovol"));
		assertTrue(Banc.edt(() -> validation.isEnabled()));
	}

	@Test
	public void mesureManquanteRefuseeEtQuitterSansEnregistrerSupprimeLeCalcul() throws Exception {
		CyvaVio_Frame f = Banc.edt(() -> new CyvaVio_Frame(LANGUE, Banc.LIEN));
		renseigner(f, "CYCMEN", "Cel.");
		Banc.presser(f, "validation");
		JTable t = Banc.champ(f, "__table");

		// [Calculer] sur la seule ligne, encore vide : un avertissement, et aucun biovolume
		Dialogues.presserEtRepondre(f, "calculer", 1);
		assertEquals(Arrays.asList(RB.getString("mssgDimManquantes")), Dialogues.messages);
		assertEquals("N/A", texte(f, "biovol_moy"));
		// Cleared so that the next message is again at index 0.
		Dialogues.effacer();

		// The default Sphere form has one measure, so row 0 is complete and the added row 1 is
		// empty.
		saisir(t, 0, 2, "2");
		plus(t, 0);

		// La seconde ligne est vide : l'enregistrement est refusé, la fenêtre reste
		Banc.presserPlusTard(f, "save_close");
		Banc.attendre(() -> Dialogues.messages.size() == 1);
		assertEquals(RB.getString("mssgCasesVides"), Dialogues.messages.get(0));
		// The save is refused before any line is written.
		assertEquals(0L, Banc.valeur("SELECT count(*) FROM ligne_calcul"));
		assertTrue(Banc.edt(() -> f.isShowing()));

		// [Quitter sans enregistrer], confirmé : le nouveau calcul est supprimé
		Banc.presserPlusTard(f, "no_save_close");
		Banc.attendre(() -> !f.isDisplayable());
		assertEquals(RB.getString("mssgQuitCalcul"), Dialogues.messages.get(1));
		assertEquals(0L, Banc.valeur("SELECT count(*) FROM calcul_biovol"));
	}
}
