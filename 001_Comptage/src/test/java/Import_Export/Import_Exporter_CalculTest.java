package Import_Export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;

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
 * Exports CSV des calculs de biovolume depuis le menu principal : format DCE (J24) et export
 * libre (J25). Chaque fichier écrit est relu et comparé aux lignes mises en base.
 */
public class Import_Exporter_CalculTest {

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
		Banc.taxonReference(1, "ASTFOR", "Asterionella formosa", "Hassall", "Bacillariophyta", "Cel.", 350f, 2.5f, 1f);
		Banc.taxonReference(2, "BOTBRA", "Botryococcus braunii", "Kutzing", "Chlorophyta", "Col.", 120f, 3f, 2f);
		Banc.sql("INSERT INTO lieux VALUES (1, 'Lac Alpha')");
		Banc.sql("INSERT INTO stations VALUES (1, 'Centre', 1, 'Lac'), (2, 'Nord', 1, 'Marais')");
		// Calcul 1 : sphères, deux mesures ; calcul 2 : cylindres de 8 cellules ; calcul 3 : sans mesure ni station
		Banc.sql("INSERT INTO calcul_biovol VALUES (1, 'ASTFOR', 'Cel.', 1, '2020-06-01', 'REF1', 'Alice', 'c1', 350, 400, 300, NULL, 1),"
				+ " (2, 'BOTBRA', 'Col.', 2, '2020-06-15', 'REF3', 'Carl', NULL, 120, 130, 110, 8, 3),"
				+ " (3, 'ASTFOR', 'Cel.', NULL, '', 'REF4', 'Dan', NULL, NULL, NULL, NULL, NULL, 1)");
		Banc.sql("INSERT INTO ligne_calcul (id_ligne, id_calcul, d, biovol_objet) VALUES (1, 1, 8.7, 345), (2, 1, 9, 382)");
		Banc.sql("INSERT INTO ligne_calcul (id_ligne, id_calcul, d, h, nb_cellule, biovol_objet) VALUES (1, 2, 4, 10, 8, 125)");
	}

	@After
	public void tearDown() throws Exception {
		Banc.fermerTout();
		Dialogues.effacer();
	}

	/** J24 : export DCE des calculs choisis. */
	@Test
	public void exportDceCalculs() throws Exception {
		Dialogues.repondre(Dialogues.fichier(dossier.getRoot()), Dialogues.saisie("dce"));
		exporter("export_dce_calcul", "1", "2");
		File f = new File(dossier.getRoot(), "dce.csv");
		attendreExport(f);
		assertEquals(Arrays.asList(entete("colNumLigne", "colCodeTaxon", "colNomTaxon", "colNomAuteur", "colTaxinomiste", "colObjet", "colForme",
				"colSite", "colStation", "colDate", "colRefEch", "colBioVolMoy", "colBioVolMax", "colBioVolMin", "colNbCellMoy") + FIN,
				"1;ASTFOR;Asterionella formosa;Hassall;Alice;Cel.;Sphere;Lac Alpha;Centre;2020-06-01;REF1;350.0;400.0;300.0;;345.0;8.7;/;/;/;/;/;/;/;/;/;/;/;/;/;",
				"2;ASTFOR;Asterionella formosa;Hassall;Alice;Cel.;Sphere;Lac Alpha;Centre;2020-06-01;REF1;350.0;400.0;300.0;;382.0;9.0;/;/;/;/;/;/;/;/;/;/;/;/;/;",
				"1;BOTBRA;Botryococcus braunii;Kutzing;Carl;Col.;Cylinder;Lac Alpha;Nord;2020-06-15;REF3;120.0;130.0;110.0;8.0;125.0;4.0;/;/;/;/;/;10.0;/;/;/;/;/;8;/;"),
				lire(f));
	}

	/** J25 : export libre des calculs, champs choisis puis mesures. */
	@Test
	public void exportLibreCalculs() throws Exception {
		Dialogues.repondre(Dialogues.fichier(dossier.getRoot()), Dialogues.saisie("libre"));
		exporter("export_libre_calcul", "1", "2");
		Banc.attendre(() -> Banc.fenetre(Fields_Frame.class) != null);
		Fields_Frame ff = Banc.fenetre(Fields_Frame.class);
		JList<String> tous = Banc.champ(ff, "all");
		AbstractButton droite = Banc.champ(ff, "right");
		AbstractButton ok = Banc.champ(ff, "ok");
		Banc.edt(() -> {
			for (String c : new String[] { "colNumCalcul", "colNomStation", "colMilieu", "colCodeTaxon", "colForme", "colBioVolMoy" }) {
				tous.setSelectedValue(RB.getString(c), false);
				droite.doClick();
			}
			return null;
		});
		Banc.plusTard(ok::doClick);
		File f = new File(dossier.getRoot(), "libre.csv");
		attendreExport(f);
		assertEquals(Arrays.asList(entete("colNumCalcul", "colNomStation", "colMilieu", "colCodeTaxon", "colForme", "colBioVolMoy") + FIN,
				"1;Centre;Lac;ASTFOR;Sphere;350.0;345.0;8.7;/;/;/;/;/;/;/;/;/;/;/;/;/;",
				"1;Centre;Lac;ASTFOR;Sphere;350.0;382.0;9.0;/;/;/;/;/;/;/;/;/;/;/;/;/;",
				"2;Nord;Marais;BOTBRA;Cylinder;120.0;125.0;4.0;/;/;/;/;/;10.0;/;/;/;/;/;8;/;"), lire(f));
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
		attendreExport(f);
		assertEquals("0;ASTFOR;Asterionella formosa;Hassall;Dan;Cel.;Sphere;;;;REF4;0.0;0.0;0.0;;0.0;/;/;/;/;/;/;/;/;/;/;/;/;/;/;", lire(f).get(1));
		assertEquals(2, lire(f).size());

		Dialogues.repondre(Dialogues.fichier(dossier.getRoot()), Dialogues.saisie("vide_libre"));
		exporter("export_libre_calcul", "3");
		Banc.attendre(() -> Banc.fenetre(Fields_Frame.class) != null);
		AbstractButton ok = Banc.champ(Banc.fenetre(Fields_Frame.class), "ok");
		Banc.plusTard(ok::doClick);
		File g = new File(dossier.getRoot(), "vide_libre.csv");
		attendreExport(g);
		assertEquals(Collections.singletonList(FIN), lire(g));
	}

	/**
	 * Export DCE sans calcul choisi : message, la liste reste ouverte ; export libre vers un nom
	 * déjà pris : message, fichier intact.
	 */
	@Test
	public void exportCalculs_erreurs() throws Exception {
		exporter("export_dce_calcul");
		Banc.attendre(() -> Dialogues.messages.contains(RB.getString("mssgSelectLignes")));
		assertTrue(Banc.edt(() -> Banc.fenetre(Ouvrir_Calcul.class) != null));
		Banc.fermerTout();

		File f = dossier.newFile("pris.csv");
		Files.write(f.toPath(), "ancien".getBytes(Charset.defaultCharset()));
		Dialogues.repondre(Dialogues.fichier(dossier.getRoot()), Dialogues.saisie("pris"));
		exporter("export_libre_calcul", "1");
		Banc.attendre(() -> Dialogues.messages.contains(RB.getString("mssgFichierDejaExisant")));
		assertEquals(Collections.singletonList("ancien"), lire(f));
	}

	// ----- outils -----

	/**
	 * Ouvre le menu principal, clique l'entrée d'export, choisit dans la liste des calculs les
	 * lignes de ces numéros et presse « Export ».
	 */
	private static void exporter(String entree, String... ids) throws Exception {
		Main_Menu_Frame w1 = Banc.edt(() -> new Main_Menu_Frame(FR, Banc.LIEN));
		JMenuItem item = Banc.champ(w1, entree);
		Banc.edt(() -> { item.doClick(); return null; });
		Ouvrir_Calcul oc = Banc.fenetre(Ouvrir_Calcul.class);
		JTable t = Banc.champ(oc, "liste");
		Banc.edt(() -> {
			for (int i = 0; i < t.getRowCount(); i++)
				if (Arrays.asList(ids).contains(t.getValueAt(i, 6)))
					t.addRowSelectionInterval(i, i);
			return null;
		});
		AbstractButton export = Banc.champ(oc, "ouvrir_calcul");
		Banc.plusTard(export::doClick);
	}

	private static void attendreExport(File f) throws Exception {
		String fin = RB.getString("mssgExportEffectue") + f.getAbsolutePath();
		Banc.attendre(() -> Dialogues.messages.contains(fin));
	}

	/** Lignes du fichier, lu dans le jeu de caractères où FileWriter l'a écrit. */
	private static List<String> lire(File f) throws Exception {
		return Files.readAllLines(f.toPath(), Charset.defaultCharset());
	}

	private static String entete(String... cles) {
		StringBuilder sb = new StringBuilder();
		for (String c : cles)
			sb.append(RB.getString(c)).append(";");
		return sb.toString();
	}
}
