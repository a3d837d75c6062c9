package Import_Export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.ResourceBundle;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import CyvaVio.Ouvrir_Calcul;
import Menus.Main_Menu_Frame;
import utils.Banc;
import utils.Dialogues;

/**
 * Exports CSV des calculs de biovolume depuis le menu principal : format DCE et export
 * libre. Chaque fichier écrit est relu et comparé aux lignes mises en base.
 */
public class Import_Exporter_CalculTest {

	/**
	 * The bundle and the expected texts are both French, so headers built from bundle keys match
	 * the files the program writes.
	 */
	private static final Locale FR = new Locale("fr", "FR");
	private static final ResourceBundle RB = ResourceBundle.getBundle("ressources.Langue", FR);
	/** Colonnes des mesures, en fin de ligne des deux exports (toujours écrites par l'export libre). */
	private static final String FIN = RB.getString("colBioVol") + ";d;d1;d2;d3;d4;l;h;h1;h2;h3;h4;w;" + RB.getString("colNbCell") + ";"
			+ RB.getString("colNbBras") + ";";

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		Banc.viderBase();
		Dialogues.effacer();
		Dialogues.repondre();
		Banc.taxonsDesExports();
		Banc.sql("INSERT INTO lieux VALUES (1, 'Lac Alpha')");
		Banc.sql("INSERT INTO stations VALUES (1, 'Centre', 1, 'Lac'), (2, 'Nord', 1, 'Marais')");
		// Calcul 1 : sphères, deux mesures ; calcul 2 : cylindres de 8 cellules ; calcul 3 : sans mesure ni station
		Banc.sql("INSERT INTO calcul_biovol VALUES (1, 'ASTFOR', 'Cel.', 1, '2020-06-01', 'REF1', 'Alice', 'c1', 350, 400, 300, NULL, 1),"
				+ " (2, 'BOTBRA', 'Col.', 2, '2020-06-15', 'REF3', 'Carl', NULL, 120, 130, 110, 8, 3),"
				+ " (3, 'ASTFOR', 'Cel.', NULL, '', 'REF4', 'Dan', NULL, NULL, NULL, NULL, NULL, 1)");
		// Calcul 1 has two measurement lines, so each export writes two rows for it. Calcul 3 gets
		// none.
		Banc.sql("INSERT INTO ligne_calcul (id_ligne, id_calcul, d, biovol_objet) VALUES (1, 1, 8.7, 345), (2, 1, 9, 382)");
		Banc.sql("INSERT INTO ligne_calcul (id_ligne, id_calcul, d, h, nb_cellule, biovol_objet) VALUES (1, 2, 4, 10, 8, 125)");
	}

	@After
	public void tearDown() throws Exception {
		Banc.fermerTout();
		Dialogues.effacer();
	}

	/** Export DCE des calculs choisis. */
	@Test
	public void exportDceCalculs() throws Exception {
		// Answers are queued in dialog order: the folder from the file chooser, then the typed
		// name, which becomes dce.csv below.
		Dialogues.repondre(Dialogues.fichier(dossier.getRoot()), Dialogues.saisie("dce"));
		exporter("export_dce_calcul", "1", "2");
		File f = new File(dossier.getRoot(), "dce.csv");
		Dialogues.attendreExport(RB, f);
		// There is one row per measurement, numbered within its calcul: 1 and 2 for calcul 1, then
		// 1 again for calcul 2. Measurement fields that were never set are written as "/".
		assertEquals(Arrays.asList(Banc.entete(RB, "colNumLigne", "colCodeTaxon", "colNomTaxon", "colNomAuteur", "colTaxinomiste", "colObjet", "colForme",
				"colSite", "colStation", "colDate", "colRefEch", "colBioVolMoy", "colBioVolMax", "colBioVolMin", "colNbCellMoy") + FIN,
				"1;ASTFOR;Asterionella formosa;Hassall;Alice;Cel.;Sphere;Lac Alpha;Centre;2020-06-01;REF1;350.0;400.0;300.0;;345.0;8.7;/;/;/;/;/;/;/;/;/;/;/;/;/;",
				"2;ASTFOR;Asterionella formosa;Hassall;Alice;Cel.;Sphere;Lac Alpha;Centre;2020-06-01;REF1;350.0;400.0;300.0;;382.0;9.0;/;/;/;/;/;/;/;/;/;/;/;/;/;",
				"1;BOTBRA;Botryococcus braunii;Kutzing;Carl;Col.;Cylinder;Lac Alpha;Nord;2020-06-15;REF3;120.0;130.0;110.0;8.0;125.0;4.0;/;/;/;/;/;10.0;/;/;/;/;/;8;/;"),
				Banc.lignesDuFichier(f));
	}

	/** Export libre des calculs, champs choisis puis mesures. */
	@Test
	public void exportLibreCalculs() throws Exception {
		Dialogues.repondre(Dialogues.fichier(dossier.getRoot()), Dialogues.saisie("libre"));
		exporter("export_libre_calcul", "1", "2");
		Fields_Frame ff = Banc.attendreFenetre(Fields_Frame.class);
		Banc.choisirChamps(ff, RB, "colNumCalcul", "colNomStation", "colMilieu", "colCodeTaxon", "colForme", "colBioVolMoy");
		Banc.presserPlusTard(ff, "ok");
		File f = new File(dossier.getRoot(), "libre.csv");
		Dialogues.attendreExport(RB, f);
		// The chosen fields come first, in the order chosen. The measurement columns of FIN always
		// follow.
		assertEquals(Arrays.asList(Banc.entete(RB, "colNumCalcul", "colNomStation", "colMilieu", "colCodeTaxon", "colForme", "colBioVolMoy") + FIN,
				"1;Centre;Lac;ASTFOR;Sphere;350.0;345.0;8.7;/;/;/;/;/;/;/;/;/;/;/;/;/;",
				"1;Centre;Lac;ASTFOR;Sphere;350.0;382.0;9.0;/;/;/;/;/;/;/;/;/;/;/;/;/;",
				"2;Nord;Marais;BOTBRA;Cylinder;120.0;125.0;4.0;/;/;/;/;/;10.0;/;/;/;/;/;8;/;"), Banc.lignesDuFichier(f));
	}

	/** La fenêtre des champs fermée sans exporter : rien n'est écrit. */
	@Test
	public void exportLibreCalculs_abandon() throws Exception {
		Dialogues.repondre(Dialogues.fichier(dossier.getRoot()), Dialogues.saisie("abandon"));
		exporter("export_libre_calcul", "1");
		Fields_Frame ff = Banc.attendreFenetre(Fields_Frame.class);
		Banc.fermerParLaCroix(ff);
		Banc.attendre(() -> Banc.fenetre(Fields_Frame.class) == null);
		// The file is checked only after the fields window has gone and Banc.vider has run, so a
		// late write would still be seen.
		Banc.vider();
		assertFalse(new File(dossier.getRoot(), "abandon.csv").exists());
	}

	/**
	 * Un calcul sans mesure : l'export DCE le garde sur une ligne numérotée 0, l'export libre
	 * l'omet (il n'écrit que l'en-tête).
	 */
	@Test
	public void calculSansMesure() throws Exception {
		Dialogues.repondre(Dialogues.fichier(dossier.getRoot()), Dialogues.saisie("vide_dce"));
		exporter("export_dce_calcul", "3");
		File f = new File(dossier.getRoot(), "vide_dce.csv");
		Dialogues.attendreExport(RB, f);
		// With no measurement, the row is numbered 0, site, station and date stay empty, and the
		// three biovolume figures read 0.0.
		assertEquals("0;ASTFOR;Asterionella formosa;Hassall;Dan;Cel.;Sphere;;;;REF4;0.0;0.0;0.0;;0.0;/;/;/;/;/;/;/;/;/;/;/;/;/;/;", Banc.lignesDuFichier(f).get(1));
		assertEquals(2, Banc.lignesDuFichier(f).size());

		Dialogues.repondre(Dialogues.fichier(dossier.getRoot()), Dialogues.saisie("vide_libre"));
		exporter("export_libre_calcul", "3");
		// OK is pressed with no field chosen, so the header holds only the FIN columns.
		Banc.presserPlusTard(Banc.attendreFenetre(Fields_Frame.class), "ok");
		File g = new File(dossier.getRoot(), "vide_libre.csv");
		Dialogues.attendreExport(RB, g);
		// The file holds only the header, because calcul 3 has no measurement line to write.
		assertEquals(Collections.singletonList(FIN), Banc.lignesDuFichier(g));
	}

	/**
	 * Export DCE sans calcul choisi : message, la liste reste ouverte ; export libre vers un nom
	 * déjà pris : message, fichier intact.
	 */
	@Test
	public void exportCalculs_erreurs() throws Exception {
		// No dialog answer is queued here, since with nothing chosen only the message is expected.
		exporter("export_dce_calcul");
		Dialogues.attendreMessage(RB.getString("mssgSelectLignes"));
		assertTrue(Banc.edt(() -> Banc.fenetre(Ouvrir_Calcul.class) != null));
		// Closes the list and the menu before the second case opens its own.
		Banc.fermerTout();

		File f = dossier.newFile("pris.csv");
		// This content must survive the refused export.
		Files.write(f.toPath(), "ancien".getBytes(Charset.defaultCharset()));
		Dialogues.repondre(Dialogues.fichier(dossier.getRoot()), Dialogues.saisie("pris"));
		exporter("export_libre_calcul", "1");
		Dialogues.attendreMessage(RB.getString("mssgFichierDejaExisant"));
		assertEquals(Collections.singletonList("ancien"), Banc.lignesDuFichier(f));
	}

	// ----- outils -----

	/**
	 * Ouvre le menu principal, clique l'entrée d'export, choisit dans la liste des calculs les
	 * lignes de ces numéros et presse « Export ».
	 */
	private static void exporter(String entree, String... ids) throws Exception {
		Main_Menu_Frame w1 = Banc.edt(() -> new Main_Menu_Frame(FR, Banc.LIEN));
		Ouvrir_Calcul oc = Banc.ouvrirFenetre(w1, entree, Ouvrir_Calcul.class);
		Banc.choisirLignes(Banc.champ(oc, "liste"), 6, ids);
		Banc.presserPlusTard(oc, "ouvrir_calcul");
	}
}
