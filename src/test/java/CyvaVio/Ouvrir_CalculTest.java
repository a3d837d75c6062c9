/*
 * Drives the stored-calculation list through the windows a user would open. Each test seeds two
 * calculations and their measure lines, opens Consultation_Frame and then Ouvrir_Calcul, picks a
 * calculation by the id in column 6 and presses a button. Results are checked in three places:
 * window state, the messages that Dialogues records, and rows read back from the database.
 * Dialogues' messages and CyvaVio_Frame's static form count are shared between tests, so setup and
 * teardown reset them.
 */
package CyvaVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.print.PrintServiceLookup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import VelleNex.Consultation_Frame;
import utils.Banc;
import utils.Dialogues;

/**
 * Ouvrir, modifier, supprimer ou imprimer les calculs enregistrés, depuis Consultation_Frame
 * [calculDeBioVol]>[ouvrirCalcul].
 */
public class Ouvrir_CalculTest {

	/**
	 * Expected messages are read from the same French bundle the windows use, so the tests follow
	 * the text of the bundle and not a copy of it.
	 */
	private static final Locale LANGUE = Locale.FRANCE;
	private static final ResourceBundle RB = ResourceBundle.getBundle("ressources.Langue", LANGUE);

	@Before
	public void preparer() throws Exception {
		// Recorded messages are cleared and answers are primed before any window opens, so indexes
		// such as messages.get(0) count only this test's dialogs.
		Dialogues.effacer();
		Dialogues.repondre();
		Banc.viderBase();
		Banc.taxonSphereEtStation();
		// Calculation 2 refers to AULGRA, so that taxon is added; sorted by taxon name,
		// Aulacoseira comes before Cyclotella.
		Banc.taxonReference(2, "AULGRA", "Aulacoseira granulata", "Ehrenberg", "Bacillariophyta", "Fil.", 500F, null, null);
		// Calcul 1 : cylindre (forme 3) de deux cellules, à la station S1 ; calcul 2 : sphère en filament, sans station
		Banc.sql("INSERT INTO calcul_biovol VALUES (1, 'CYCMEN', 'Cel.', 1, '2024-05-12', 'R1', 'Dupont', NULL, 36.1, 62.8, 9.4, NULL, 3),"
				+ " (2, 'AULGRA', 'Fil.', NULL, '', '', 'Martin', NULL, 4.2, 4.2, 4.2, 4, 1)");
		// id_ligne restarts for each calculation. Calculation 1's stored mean 36.1 is (9.4 + 62.8)
		// / 2, and its min and max are those two lines.
		Banc.sql("INSERT INTO ligne_calcul (id_ligne, id_calcul, d, h, nb_cellule, biovol_objet) VALUES (1, 1, 2, 3, NULL, 9.4),"
				+ " (2, 1, 4, 5, NULL, 62.8), (1, 2, 2, NULL, 4, 4.2)");
	}

	@After
	public void fermer() throws Exception {
		Banc.fermerTout();
		// The form count is static in CyvaVio_Frame, so it is reset here or it would carry over
		// into the next test.
		CyvaVio_Frame.setNbForme(0);
		Dialogues.effacer();
	}

	/** Ouvre la liste comme l'utilisateur : Consultation_Frame, [calculDeBioVol]>[ouvrirCalcul]. */
	private Ouvrir_Calcul ouvrirListe() throws Exception {
		Consultation_Frame w3 = Banc.edt(() -> new Consultation_Frame(LANGUE, Banc.LIEN));
		// openCalc is the control behind [calculDeBioVol]>[ouvrirCalcul]; the Ouvrir_Calcul window
		// it opens is returned.
		return Banc.ouvrirFenetre(w3, "openCalc", Ouvrir_Calcul.class);
	}

	@Test
	public void ouvrirEtModifierUnCalcul() throws Exception {
		Ouvrir_Calcul oc = ouvrirListe();
		JTable liste = Banc.champ(oc, "liste");
		// Triée par nom de taxon
		assertEquals(2, (int) Banc.edt(() -> liste.getRowCount()));
		// Row 1 is calculation 1 because of the taxon-name sort; the last column is its id.
		assertEquals(Arrays.asList("CYCMEN", "Cyclotella meneghiniana", "Cel.", "36.1", "2024-05-12", "Dupont", "1"),
				Banc.edt(() -> Arrays.asList(liste.getValueAt(1, 0), liste.getValueAt(1, 1), liste.getValueAt(1, 2),
						liste.getValueAt(1, 3), liste.getValueAt(1, 4), liste.getValueAt(1, 5), liste.getValueAt(1, 6))));

		// [Ouvrir] : la fenêtre de calcul reprend les informations et les mesures
		// La ligne du calcul 1 (colonne #)
		Banc.choisirLignes(liste, 6, "1");
		// Opening a calculation disposes of the list, as the next assertion checks.
		CyvaVio_Frame f = Banc.ouvrirFenetre(oc, "ouvrir_calcul", CyvaVio_Frame.class);
		assertFalse(Banc.edt(() -> oc.isDisplayable()));
		JComboBox<String> lieu = Banc.champ(f, "lieu");
		JComboBox<String> station = Banc.champ(f, "station");
		assertEquals(Arrays.asList("Lac Test", "S1"), Banc.edt(() -> Arrays.asList(lieu.getSelectedItem(), station.getSelectedItem())));
		assertEquals(Arrays.asList("Dupont", "2024-05-12", "R1", "Cylinder", "36.1"),
				Arrays.asList(CyvaVio_FrameTest.texte(f, "taximoniste"), CyvaVio_FrameTest.texte(f, "date"),
						CyvaVio_FrameTest.texte(f, "ref_ech"), CyvaVio_FrameTest.texte(f, "forme"), CyvaVio_FrameTest.texte(f, "biovol_moy")));
		JTable t = Banc.champ(f, "__table");
		// Form 3 (cylinder) shows d and h between the # and biovolume columns and the two button
		// columns.
		assertEquals(Arrays.asList("#", "Biovol.(µm³)", "d", "h", "", ""), CyvaVio_FrameTest.colonnes(t));
		assertEquals(Arrays.asList("9.4", "62.8"), Banc.edt(() -> Arrays.asList(t.getValueAt(0, 1), t.getValueAt(1, 1))));

		// [Modifier les informations] (confirmé), un commentaire, [Valider], une mesure corrigée
		Dialogues.modifierLesInformations(f);
		// Editing the information first asks for confirmation, which is therefore the first
		// recorded message.
		assertEquals(RB.getString("mssgConfirmModifInfos"), Dialogues.messages.get(0));
		JTextField commentaire = Banc.champ(f, "commentaire");
		JButton validation = Banc.champ(f, "validation");
		Banc.edt(() -> {
			commentaire.setText("recompté");
			validation.doClick();
			return null;
		});
		// Row 0, column 2 is d: with d=3 and h=3 the line becomes π·3²·3/4 = 21.2, so min 21.2,
		// max 62.8 and mean (21.2 + 62.8) / 2 = 42.0.
		CyvaVio_FrameTest.saisir(t, 0, 2, "3");

		// [Fichier]>[Enregistrer et quitter] : π·3²·3/4 = 21,21 remplace 9,42
		Banc.presser(f, "save_close");
		assertFalse(Banc.edt(() -> f.isDisplayable()));
		Object[] calcul = Banc.lignes("SELECT commentaire, id_station, date, biovol_moy, biovol_min, biovol_max FROM calcul_biovol WHERE id_calcul = 1").get(0);
		// The comment is saved while station 1 and the date keep their values.
		assertEquals(Arrays.asList("recompté", 1, "2024-05-12"), Arrays.asList(calcul).subList(0, 3));
		assertEquals(42.0F, (Float) calcul[3], 0.001F);
		assertEquals(21.2F, (Float) calcul[4], 0.001F);
		assertEquals(62.8F, (Float) calcul[5], 0.001F);
		List<Object[]> lignes = Banc.lignes("SELECT id_ligne, d, h, biovol_objet FROM ligne_calcul WHERE id_calcul = 1 ORDER BY id_ligne");
		assertEquals(Arrays.asList(1, 3F, 3F, 21.2F), Arrays.asList(lignes.get(0)));
		assertEquals(Arrays.asList(2, 4F, 5F, 62.8F), Arrays.asList(lignes.get(1)));
	}

	@Test
	public void modifierUnCalculSansStationPuisQuitterSansEnregistrer() throws Exception {
		// Le calcul 2, sans station : la référence de l'échantillon changée est enregistrée
		Ouvrir_Calcul oc = ouvrirListe();
		// Calculation 2 has no station and an empty date.
		Banc.choisirLignes(Banc.champ(oc, "liste"), 6, "2");
		CyvaVio_Frame f = Banc.ouvrirFenetre(oc, "ouvrir_calcul", CyvaVio_Frame.class);
		Dialogues.modifierLesInformations(f);
		JTextField ref_ech = Banc.champ(f, "ref_ech");
		Banc.edt(() -> {
			ref_ech.setText("R2");
			((JButton) Banc.champ(f, "validation")).doClick();
			return null;
		});
		Banc.presser(f, "save_close");
		// The new sample reference is saved, and the empty date stays empty.
		assertEquals(Arrays.asList("R2", ""), Arrays.asList(Banc.lignes("SELECT ref_etude, date FROM calcul_biovol WHERE id_calcul = 2").get(0)));

		// Le calcul 1 : objet mesuré et forme changés, puis [Quitter sans enregistrer] : ses mesures restent
		oc = ouvrirListe();
		Banc.choisirLignes(Banc.champ(oc, "liste"), 6, "1");
		CyvaVio_Frame g = Banc.ouvrirFenetre(oc, "ouvrir_calcul", CyvaVio_Frame.class);
		Dialogues.modifierLesInformations(g);
		JComboBox<String> objet_mesure = Banc.champ(g, "objet_mesure");
		Banc.edt(() -> {
			objet_mesure.setSelectedItem("Col.");
			return null;
		});
		// The object becomes a colony and the form a sphere before quitting, so the stored lines
		// must survive both changes.
		Banc.presser(Banc.ouvrirFenetre(g, "modif_forme", Modification_Forme_Frame.class), "sphere");
		// The press is deferred, and the test waits for the frame to close; quitting records the
		// cancellation message last.
		Banc.presserPlusTard(g, "no_save_close");
		Banc.attendre(() -> !g.isDisplayable());
		assertEquals(RB.getString("mssgAnnulationCalcul"), Dialogues.messages.get(Dialogues.messages.size() - 1));
		List<Object[]> lignes = Banc.lignes("SELECT id_ligne, d, h, biovol_objet FROM ligne_calcul WHERE id_calcul = 1 ORDER BY id_ligne");
		// Both lines keep their original d, h and biovolume.
		assertEquals(Arrays.asList(1, 2F, 3F, 9.4F), Arrays.asList(lignes.get(0)));
		assertEquals(Arrays.asList(2, 4F, 5F, 62.8F), Arrays.asList(lignes.get(1)));
	}

	@Test
	public void supprimerUnCalcul() throws Exception {
		Ouvrir_Calcul oc = ouvrirListe();
		JTable liste = Banc.champ(oc, "liste");
		Banc.choisirLignes(liste, 6, "2");
		Banc.presserPlusTard(oc, "delete");
		// The test waits for the list to drop to one row, after the confirmation message.
		Banc.attendre(() -> liste.getRowCount() == 1);
		assertEquals(RB.getString("mssgSuppressCalcul"), Dialogues.messages.get(0));
		// The remaining row is calculation 1.
		assertEquals("1", Banc.edt(() -> liste.getValueAt(0, 6)));
		// Le calcul et ses lignes partent ; l'autre reste
		assertEquals(Arrays.asList(1), Arrays.asList(Banc.lignes("SELECT id_calcul FROM calcul_biovol").get(0)));
		// Only calculation 2's single line is gone; calculation 1 keeps its two.
		assertEquals(2L, Banc.valeur("SELECT count(*) FROM ligne_calcul"));
		assertEquals(0L, Banc.valeur("SELECT count(*) FROM ligne_calcul WHERE id_calcul = 2"));
	}

	@Test
	public void imprimerSansImprimante() throws Exception {
		// Sous Xvfb sans imprimante : Java le dit dans une boîte, à laquelle on répond OK
		Assume.assumeTrue(PrintServiceLookup.lookupPrintServices(null, null).length == 0);
		Ouvrir_Calcul oc = ouvrirListe();
		Dialogues.presserEtRepondre(oc, "imprimer", 1);
		// The message text comes from the Java runtime, so only its presence is checked.
		assertFalse(Dialogues.messages.get(0).isEmpty());
		// Rien n'est imprimé : la liste reste ouverte, les calculs aussi
		assertTrue(Banc.edt(() -> oc.isShowing()));
		assertEquals(2L, Banc.valeur("SELECT count(*) FROM calcul_biovol"));
	}
}
