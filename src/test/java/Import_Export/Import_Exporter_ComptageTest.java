package Import_Export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Comptage.Comptage_Frame;
import Comptage.Ouvrir_Cpt;
import Comptage.Synthese;
import Comptage.SyntheseTax;
import Menus.Main_Menu_Frame;
import utils.Banc;
import utils.Dialogues;

/**
 * Exports CSV des comptages : synthèse par station et par taxon depuis la fenêtre
 * de comptage, export DCE et export libre depuis le menu principal. Chaque fichier
 * écrit est relu et comparé aux lignes mises en base.
 */
public class Import_Exporter_ComptageTest {

	private static final Locale FR = new Locale("fr", "FR");
	private static final ResourceBundle RB = ResourceBundle.getBundle("ressources.Langue", FR);

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		Banc.viderBase();
		Dialogues.effacer();
		Dialogues.repondre();
		Banc.taxonsDesExports();
		// A user taxon with no reference code. Its exports leave the reference-code column empty.
		Banc.sql("INSERT INTO liste_taxa_cpt VALUES (NULL, 'NEW001', 'Taxon perso', 'Moi', 'Cel.', 50, NULL, 'Chlorophyta', 'moi', 1, NULL)");
		// surface_chambre / surface_champ = 1000 : abondance = nb_cpt * 1000 * dilution / (nb_champs * vol_sedimente)
		Banc.sql("INSERT INTO chambres VALUES (1, 'Chambre10', 500, 0.5, NULL)");
		Banc.sql("INSERT INTO lieux VALUES (1, 'Lac Alpha'), (2, 'Lac Beta')");
		Banc.sql("INSERT INTO stations VALUES (1, 'Centre', 1, 'Lac'), (2, 'Sud', 2, 'Riviere')");
		Banc.sql("INSERT INTO echantillons VALUES (1, '2020-06-01', 'REF1', 1), (2, '2020-07-01', 'REF2', 1), (3, '2020-06-15', 'REF3', 2)");
		Banc.sql("INSERT INTO comptage VALUES (1, 1, '2020-06-02', 10, 1, 20, 100, 'Alice', 1, NULL),"
				+ " (2, 2, '2020-07-02', 5, 2, 10, 50, 'Bob', 1, 'note'), (3, 3, '2020-06-16', 10, 1, 20, 30, 'Carl', 1, NULL)");
		// Comptage 1 : 40 cellules (4 par individu) et 10 colonies Cf. (8 cellules par colonie).
		// Comptage 2 : 20 cellules sans moyenne, 6 colonies sans moyenne ni biovolume.
		// Comptage 3 : un taxon personnel.
		Banc.sql("INSERT INTO ligne_cpt VALUES (1, 1, 'ASTFOR', 40, 'Cel.', 0, 4, 0.7, 0), (2, 1, 'BOTBRA', 10, 'Col.', 1, 8, 0.024, 0),"
				+ " (1, 2, 'ASTFOR', 20, 'Cel.', 0, NULL, 1.4, 0), (2, 2, 'BOTBRA', 6, 'Col.', 1, NULL, 0, 0),"
				+ " (1, 3, 'NEW001', 5, 'Cel.', 0, NULL, 0.025, 0)");
	}

	@After
	public void tearDown() throws Exception {
		Banc.fermerTout();
		Dialogues.effacer();
	}

	/** Synthèse d'une station, affichée puis exportée en CSV. */
	@Test
	public void syntheseStation() throws Exception {
		Comptage_Frame w2 = Banc.edt(() -> new Comptage_Frame(FR, Banc.LIEN));
		Synthese s = Banc.ouvrirFenetre(w2, "synStation", Synthese.class);
		JComboBox<String> site = Banc.champ(s, "site_filter");
		JComboBox<String> station = Banc.champ(s, "st_filter");
		// Le site se complète à la frappe, et sa station unique est choisie
		Banc.taper(Banc.editeur(site), "Lac A");
		assertEquals("Lac Alpha", Banc.edt(() -> site.getSelectedItem()));
		assertEquals("Centre", Banc.edt(() -> station.getSelectedItem()));
		Banc.presser(s, "synthese_sta");
		JTable t = Banc.champ(s, "listeTax");
		// Two rows: comptages 1 and 2 were both made at Centre, and each taxon appears once.
		assertEquals(2, (int) Banc.edt(() -> t.getRowCount()));

		// The file name is built from the site name, with the space kept.
		File f = exporterSynthese(s, "Synth_Station_Lac Alpha.csv");
		assertEquals(Arrays.asList(Banc.entete(RB, "colNomSite", "colNomStation", "colCodeTaxon", "colCf", "colNomTaxon", "colNomAuteur", "colCodeRef"),
				"Lac Alpha;Centre;ASTFOR;;Asterionella formosa;Hassall;ASTFOR;",
				"Lac Alpha;Centre;BOTBRA;Cf.;Botryococcus braunii;Kutzing;BOTBRA;"), Banc.lignesDuFichier(f));
	}

	/** Synthèse d'un taxon, affichée puis exportée en CSV. */
	@Test
	public void syntheseTaxon() throws Exception {
		Comptage_Frame w2 = Banc.edt(() -> new Comptage_Frame(FR, Banc.LIEN));
		SyntheseTax s = Banc.ouvrirFenetre(w2, "synTaxon", SyntheseTax.class);
		JComboBox<String> code = Banc.champ(s, "code_filter");
		JComboBox<String> nom = Banc.champ(s, "nom_filter");
		// Le début du code propose les codes ; le choix du code remplit le nom
		Banc.taper(Banc.editeur(code), "AST");
		Banc.edt(() -> { code.setSelectedItem("ASTFOR"); return null; });
		assertEquals("Asterionella formosa", Banc.edt(() -> nom.getSelectedItem()));
		Banc.presser(s, "synthese_tax");
		JTable t = Banc.champ(s, "listeSta");
		// Two rows, one per comptage of ASTFOR. The mean stays empty for comptage 2, which has
		// none.
		assertEquals(2, (int) Banc.edt(() -> t.getRowCount()));

		File f = exporterSynthese(s, "Synth_Taxon_ASTFOR.csv");
		assertEquals(Arrays.asList(Banc.entete(RB, "colCodeTaxon", "colNomTaxon", "colNomAuteur", "colCodeRef", "colNumCpt", "colNomSite",
				"colNomStation", "colDatePrel", "colRefEch", "colCf", "col1NbMoyCell_ind", "colNbCpt", "colType", "col1Biovol_mm3_L"),
				"ASTFOR;Asterionella formosa;Hassall;ASTFOR;1;Lac Alpha;Centre;2020-06-01;REF1;;4;40;Cel.;0.7;",
				"ASTFOR;Asterionella formosa;Hassall;ASTFOR;2;Lac Alpha;Centre;2020-07-01;REF2;;;20;Cel.;1.4;"), Banc.lignesDuFichier(f));
	}

	/** Un code saisi en minuscules puis Entrée : la synthèse est celle de ce code, mis en majuscules. */
	@Test
	public void syntheseTaxonParEntree() throws Exception {
		Comptage_Frame w2 = Banc.edt(() -> new Comptage_Frame(FR, Banc.LIEN));
		SyntheseTax s = Banc.ouvrirFenetre(w2, "synTaxon", SyntheseTax.class);
		JTextField code = Banc.editeur(Banc.champ(s, "code_filter"));
		Banc.taper(code, "new001");
		Banc.edt(() -> {
			// Enter is sent as a KEY_PRESSED event straight to the editor, on the event thread.
			code.dispatchEvent(new KeyEvent(code, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
			return null;
		});
		JTable t = Banc.champ(s, "listeSta");
		assertEquals(1, (int) Banc.edt(() -> t.getRowCount()));
		// Column 1 holds the site. NEW001 was only counted at Lac Beta.
		assertEquals("Lac Beta", Banc.edt(() -> t.getValueAt(0, 1)));
	}

	/**
	 * Synthèses : rien de choisi (message), taxon personnel (dans les deux fichiers, sans code de
	 * référence), fichier déjà présent (message, fichier intact).
	 */
	@Test
	public void syntheses_taxonPersoEtErreurs() throws Exception {
		Comptage_Frame w2 = Banc.edt(() -> new Comptage_Frame(FR, Banc.LIEN));
		Synthese s = Banc.ouvrirFenetre(w2, "synStation", Synthese.class);
		// Nothing has been chosen yet, so the synthesis stops at a message.
		Banc.presserPlusTard(s, "synthese_sta");
		Dialogues.attendreMessage(RB.getString("mssgSiteStationVide"));
		Banc.taper(Banc.editeur(Banc.champ(s, "site_filter")), "Lac B");
		File sta = exporterSynthese(s, "Synth_Station_Lac Beta.csv");
		// The last column, the reference code, stays empty for a user taxon.
		assertEquals("Lac Beta;Sud;NEW001;;Taxon perso;Moi;;", Banc.lignesDuFichier(sta).get(1));

		SyntheseTax st = Banc.ouvrirFenetre(w2, "synTaxon", SyntheseTax.class);
		Banc.presserPlusTard(st, "synthese_tax");
		Dialogues.attendreMessage(RB.getString("mssgTaxonNonSaisit"));

		JComboBox<String> code = Banc.champ(st, "code_filter");
		Banc.taper(Banc.editeur(code), "NEW");
		Banc.edt(() -> { code.setSelectedItem("NEW001"); return null; });
		File f = exporterSynthese(st, "Synth_Taxon_NEW001.csv");
		assertEquals("NEW001;Taxon perso;Moi;;3;Lac Beta;Sud;2020-06-15;REF3;;;5;Cel.;0.025;", Banc.lignesDuFichier(f).get(1));

		// Second export au même endroit : refusé, le fichier reste celui du premier
		List<String> avant = Banc.lignesDuFichier(f);
		// Only the folder is queued. The synthesis builds the name from the taxon code, so it hits
		// the file just written.
		Dialogues.effacer();
		Dialogues.repondre(Dialogues.fichier(dossier.getRoot()));
		Banc.presserPlusTard(st, "export");
		Dialogues.attendreMessage(RB.getString("mssgFichierDejaExisant"));
		assertEquals(avant, Banc.lignesDuFichier(f));
	}

	/** Export DCE des comptages choisis, depuis le menu principal. */
	@Test
	public void exportDce() throws Exception {
		Main_Menu_Frame w1 = Banc.edt(() -> new Main_Menu_Frame(FR, Banc.LIEN));
		Dialogues.repondre(Dialogues.fichier(dossier.getRoot()), Dialogues.saisie("dce"));
		Banc.presserPlusTard(w1, "export_dce");
		choisirComptages("1", "2");
		File f = new File(dossier.getRoot(), "dce.csv");
		Dialogues.attendreExport(RB, f);
		List<String> l = Banc.lignesDuFichier(f);
		// Worked numbers for the rows below. In comptage 1, 40 cells give 200.0 per ml, so 200 / 4
		// = 50 individuals; its 10 colonies give 50 individuals per ml, so 50 * 8 = 400 cells. In
		// comptage 2, 20 cells give 800.0 and 6 colonies give 240.0, eight times comptage 1's
		// factor.
		assertEquals(Banc.entete(RB, "colNomSite", "colNomStation", "colDatePrel", "colTaxinomiste", "colCodeSandre", "colCodeTaxon", "colCf",
				"colNomTaxon", "colNomAuteur", "colTypeObj", "col1NbMoyCell_ind", "col1NbCel_ml", "col1NbInd_ml", "col1Biovol_mm3_L"), l.get(0));
		// Cellules comptées : individus = cellules / moyenne ; colonies : cellules = individus * moyenne ;
		// sans moyenne la conversion reste vide ; un biovolume nul est vide.
		assertEquals(trier("Lac Alpha;Centre;2020-06-01;Alice;1001;ASTFOR;;Asterionella formosa;Hassall;Cel.;4;200.0;50.0;0.7;",
				"Lac Alpha;Centre;2020-06-01;Alice;1002;BOTBRA;Cf.;Botryococcus braunii;Kutzing;Col.;8;400.0;50.0;0.024;",
				"Lac Alpha;Centre;2020-07-01;Bob;1001;ASTFOR;;Asterionella formosa;Hassall;Cel.;;800.0;;1.4;",
				"Lac Alpha;Centre;2020-07-01;Bob;1002;BOTBRA;Cf.;Botryococcus braunii;Kutzing;Col.;;;240.0;;"), trier(l.subList(1, l.size())));
	}

	/** Export libre des comptages, colonnes choisies dans Fields_Frame. */
	@Test
	public void exportLibre() throws Exception {
		Main_Menu_Frame w1 = Banc.edt(() -> new Main_Menu_Frame(FR, Banc.LIEN));
		Dialogues.repondre(Dialogues.fichier(dossier.getRoot()), Dialogues.saisie("libre"));
		Banc.presserPlusTard(w1, "export_libre");
		choisirComptages("1", "3");
		Fields_Frame ff = Banc.attendreFenetre(Fields_Frame.class);
		Banc.choisirChamps(ff, RB, "colNomStation", "colCodeTaxon", "colCodeSandre", "colCf", "colNbCpt", "col1NbInd_ml", "col1NbCel_ml");
		Banc.presserPlusTard(ff, "ok");
		File f = new File(dossier.getRoot(), "libre.csv");
		Dialogues.attendreExport(RB, f);
		List<String> l = Banc.lignesDuFichier(f);
		assertEquals(Banc.entete(RB, "colNomStation", "colCodeTaxon", "colCodeSandre", "colCf", "colNbCpt", "col1NbInd_ml", "col1NbCel_ml"), l.get(0));
		// Rows are compared sorted, so their order in the file is not checked. Comptage 3 counted
		// 5 cells: 25.0 cells per ml, no individuals for want of a mean, and no Sandre code.
		assertEquals(trier("Centre;ASTFOR;1001;;40;50.0;200.0;", "Centre;BOTBRA;1002;Cf.;10;50.0;400.0;", "Sud;NEW001;;;5;;25.0;"),
				trier(l.subList(1, l.size())));
	}

	/**
	 * Export libre : l'ordre des colonnes suit la liste choisie (flèches haut, bas, retour) ; une
	 * fenêtre des champs fermée sans exporter n'écrit rien.
	 */
	@Test
	public void exportLibre_ordreDesChampsEtAbandon() throws Exception {
		Main_Menu_Frame w1 = Banc.edt(() -> new Main_Menu_Frame(FR, Banc.LIEN));
		Dialogues.repondre(Dialogues.fichier(dossier.getRoot()), Dialogues.saisie("ordre"));
		Banc.presserPlusTard(w1, "export_libre");
		choisirComptages("3");
		Fields_Frame ff = Banc.attendreFenetre(Fields_Frame.class);
		Banc.choisirChamps(ff, RB, "colNomSite", "colCodeTaxon", "colNbCpt", "colDateCpt");
		JList<String> choisis = Banc.champ(ff, "chosen");
		AbstractButton haut = Banc.champ(ff, "up");
		AbstractButton bas = Banc.champ(ff, "down");
		AbstractButton gauche = Banc.champ(ff, "left");
		// The list starts as site, code, count, date. Count goes up twice (count, site, code,
		// date), site goes down once (count, code, site, date), then date at index 3 goes back.
		Banc.edt(() -> {
			choisis.setSelectedIndex(2); // Nombre compté monte en tête
			haut.doClick();
			haut.doClick();
			choisis.setSelectedIndex(1); // Nom du site descend d'un rang
			bas.doClick();
			choisis.setSelectedIndex(3); // Date de comptage revient dans la liste de départ
			gauche.doClick();
			return null;
		});
		Banc.presserPlusTard(ff, "ok");
		File f = new File(dossier.getRoot(), "ordre.csv");
		Dialogues.attendreExport(RB, f);
		assertEquals(Arrays.asList(Banc.entete(RB, "colNbCpt", "colCodeTaxon", "colNomSite"), "5;NEW001;Lac Beta;"), Banc.lignesDuFichier(f));

		Dialogues.effacer();
		Dialogues.repondre(Dialogues.fichier(dossier.getRoot()), Dialogues.saisie("abandon"));
		Banc.presserPlusTard(w1, "export_libre");
		choisirComptages("3");
		Fields_Frame ff2 = Banc.attendreFenetre(Fields_Frame.class);
		Banc.fermerParLaCroix(ff2);
		Banc.attendre(() -> Banc.fenetre(Fields_Frame.class) == null);
		Banc.vider();
		// The check runs only once the fields window is gone and pending events are flushed.
		assertFalse(new File(dossier.getRoot(), "abandon.csv").exists());
	}

	/** La requête de l'export libre échoue (une table manque à la base) : message d'erreur, aucun fichier gardé. */
	@Test
	public void exportLibreEnEchec() throws Exception {
		// Renaming the table makes the export's query fail. The finally block restores it so later
		// tests find it.
		Banc.sql("RENAME TABLE taxinomie TO taxinomie_absente");
		try {
			Main_Menu_Frame w1 = Banc.edt(() -> new Main_Menu_Frame(FR, Banc.LIEN));
			Dialogues.repondre(Dialogues.fichier(dossier.getRoot()), Dialogues.saisie("echec"));
			Banc.presserPlusTard(w1, "export_libre");
			choisirComptages("1");
			Banc.presserPlusTard(Banc.attendreFenetre(Fields_Frame.class), "ok");
			Dialogues.attendreMessage(RB.getString("mssgErreurExport"));
			// No partial file is left behind after the failure.
			assertFalse(new File(dossier.getRoot(), "echec.csv").exists());
		} finally {
			Banc.sql("RENAME TABLE taxinomie_absente TO taxinomie");
		}
	}

	/**
	 * Export DCE : rien de choisi dans la liste des comptages (la liste reste ouverte), puis un
	 * nom de fichier déjà pris (message, fichier intact).
	 */
	@Test
	public void exportDce_erreurs() throws Exception {
		// The file exists before the export, under the name that will be typed.
		File f = dossier.newFile("pris.csv");
		Files.write(f.toPath(), "ancien".getBytes(Charset.defaultCharset()));
		Main_Menu_Frame w1 = Banc.edt(() -> new Main_Menu_Frame(FR, Banc.LIEN));
		Dialogues.repondre(Dialogues.fichier(dossier.getRoot()), Dialogues.saisie("pris"));
		Banc.presserPlusTard(w1, "export_dce");
		Ouvrir_Cpt oc = Banc.attendreFenetre(Ouvrir_Cpt.class);
		// Pressed with no row chosen, the list stays open; the rows are then chosen in that same
		// window.
		Banc.presser(oc, "open_entry");
		assertTrue(Banc.edt(() -> oc.isShowing()));
		choisirComptages("1");
		Dialogues.attendreMessage(RB.getString("mssgFichierDejaExisant"));
		assertEquals(Collections.singletonList("ancien"), Banc.lignesDuFichier(f));
	}

	// ----- outils -----

	/** [export] de la synthèse vers le dossier temporaire : attend la fin de l'export du fichier nommé, et le rend. */
	private File exporterSynthese(Window synthese, String nom) throws Exception {
		// Only the folder is queued, because the synthesis names the file itself.
		Dialogues.repondre(Dialogues.fichier(dossier.getRoot()));
		Banc.presserPlusTard(synthese, "export");
		File f = new File(dossier.getRoot(), nom);
		Dialogues.attendreExport(RB, f);
		return f;
	}

	/** Dans la liste modale des comptages, choisit les lignes de ces numéros et valide. */
	private static void choisirComptages(String... ids) throws Exception {
		Ouvrir_Cpt oc = Banc.attendreFenetre(Ouvrir_Cpt.class);
		Banc.choisirLignes(Banc.champ(oc, "liste"), 6, ids);
		Banc.presserPlusTard(oc, "open_entry");
	}

	private static List<String> trier(String... lignes) {
		return trier(Arrays.asList(lignes));
	}

	/**
	 * The copy leaves the caller's list alone. Sorting a subList in place would reorder the file's
	 * lines.
	 */
	private static List<String> trier(List<String> lignes) {
		List<String> l = new ArrayList<String>(lignes);
		Collections.sort(l);
		return l;
	}
}
