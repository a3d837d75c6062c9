package Import_Export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Menus.Main_Menu_Frame;
import utils.Banc;
import utils.Dialogues;

/**
 * Sauvegarde, import et purge de la base depuis le menu [impexp] de Main_Menu_Frame (Import_Exporter.export_base,
 * import_base, purge_donnees_perso_base), sur une base qui tient un comptage.
 */
public class Import_Exporter_BaseTest {

	private static final Locale FR = new Locale("fr", "FR");
	private static final String DATE = "Parametres/DateSauvegarde.txt";
	private static final String LANGUE = "Parametres/langage.config";

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	private Map<String, byte[]> gardes;
	private Locale langue;
	private Main_Menu_Frame w1;

	@Before
	public void preparer() throws Exception {
		// Both parameter files are saved so that ranger can restore them after the test, since a
		// backup rewrites the date file.
		gardes = Banc.garder(DATE, LANGUE);
		// The default locale is also restored in ranger.
		langue = Locale.getDefault();
		Banc.viderBase();
		Banc.comptage(1);
		// This personal taxon must survive backup and import, and must go on purge.
		Banc.sql("INSERT INTO liste_taxa_cpt VALUES (NULL, 'NEW001', 'Nouveau taxon', 'Moi', 'Col.', 12.5, 50, 'Biliphyta', 'Opérateur', 1, NULL)");
		Dialogues.effacer();
		Dialogues.repondre();
		w1 = Banc.edt(() -> new Main_Menu_Frame(FR, Banc.LIEN));
	}

	@After
	public void ranger() throws Exception {
		Banc.ranger(gardes, langue);
	}

	/** [impexp]>[baseDonnees]>[sauvegarde] écrit dans le dossier choisi un .sql qui porte les lignes du comptage. */
	@Test
	public void sauvegarder() throws Exception {
		File f = sauvegarde("base_test");
		// Index 2: the result follows the two prompts, the folder and then the name.
		assertEquals(t("mssgSauvegardeEffectuee") + f.getAbsolutePath(), Dialogues.messages.get(2));
		String sql = Banc.contenu(f.toPath());
		assertTrue(sql.contains("(1,1,'2024-06-02',10,1,1,0,'Opérateur',1,NULL)"));
		assertTrue(sql.contains("(1,1,'TAX001',5,'Cel.',0,NULL,NULL,1)"));
		assertTrue(sql.contains("(2,1,'NEW001',3,'Col.',1,4,NULL,1)"));
		// After a backup, the date file holds today's date in dd/MM/yyyy form.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), Banc.contenu(Paths.get(DATE)).trim());
	}

	/** mysqldump échoue (une table de la sauvegarde manque à la base) : message d'erreur, aucun fichier gardé ni date notée. */
	@Test
	public void sauvegardeEnEchec() throws Exception {
		// The file is removed first, so its absence afterwards shows that no date was written.
		Files.deleteIfExists(Paths.get(DATE));
		// The rename makes mysqldump fail. The finally block renames it back for the other tests.
		Banc.sql("RENAME TABLE ligne_calcul TO ligne_calcul_absente");
		try {
			File f = sauvegarde("base_test");
			assertEquals(t("mssgErreurSauvegarde"), Dialogues.messages.get(2));
			assertFalse(f.exists());
			assertFalse(Files.exists(Paths.get(DATE)));
		} finally {
			Banc.sql("RENAME TABLE ligne_calcul_absente TO ligne_calcul");
		}
	}

	/** Un fichier du même nom existe déjà dans le dossier : message d'erreur, il n'est pas écrasé. */
	@Test
	public void sauvegardeSurFichierExistant() throws Exception {
		// The existing file is created in the same temporary folder that the backup targets.
		File f = dossier.newFile("base_test.sql");
		Files.write(f.toPath(), "ancien".getBytes(StandardCharsets.UTF_8));
		sauvegarde("base_test");
		assertEquals(t("mssgFichierDejaExisant"), Dialogues.messages.get(2));
		assertEquals("ancien", Banc.contenu(f.toPath()));
	}

	/**
	 * [impexp]>[baseDonnees]>[importBase] rejoue la sauvegarde dans une base vidée : le comptage
	 * revient. import_base attend la fin de mysql avant d'annoncer le succès : la base est alors complète.
	 */
	@Test
	public void importer() throws Exception {
		File f = sauvegarde("base_test");
		// The base is emptied, so the checked rows can only come from the file.
		Banc.viderBase();
		// The messages are cleared so that indexes count from the import.
		Dialogues.effacer();
		Dialogues.repondre(Dialogues.fichier(f));
		Banc.plusTard(Banc.article(w1, t("impexp"), t("baseDonnees"), t("importBase"))::doClick);
		Dialogues.attendre(2);
		assertEquals(t("mssgImportSucces"), Dialogues.messages.get(1));
		assertEquals("Nouveau taxon", Banc.valeur("SELECT nom_taxon FROM tous_codes_taxon WHERE code_taxon = 'NEW001'"));
		assertEquals("Opérateur", Banc.valeur("SELECT nom_operateur FROM comptage WHERE id_cpt = 1"));
		assertEquals(Arrays.asList("TAX001", "NEW001"), Arrays.asList(Banc.lignes("SELECT code_taxon FROM ligne_cpt WHERE id_cpt = 1")
				.stream().map(l -> l[0]).toArray()));
		assertEquals("Station 1", Banc.valeur("SELECT nom_station FROM stations NATURAL JOIN echantillons WHERE id_echantillon = 1"));
	}

	/** Un fichier .sql que mysql ne peut pas charger : message d'erreur, et non de succès. */
	@Test
	public void importEnEchec() throws Exception {
		File f = dossier.newFile("pas_une_base.sql");
		Files.write(f.toPath(), "ceci n'est pas du SQL;".getBytes(StandardCharsets.UTF_8));
		Dialogues.repondre(Dialogues.fichier(f));
		Banc.plusTard(Banc.article(w1, t("impexp"), t("baseDonnees"), t("importBase"))::doClick);
		Dialogues.attendre(2);
		assertEquals(t("mssgErreurImport"), Dialogues.messages.get(1));
	}

	/** [impexp]>[optAvancees]>[purgerBase], confirmé : comptages, sites, stations, calculs et taxons personnels partent ; les chambres restent. */
	@Test
	public void purger() throws Exception {
		// A calculation on the personal taxon, with one line, that the purge must also remove.
		Banc.sql("INSERT INTO calcul_biovol (id_calcul, code_taxon) VALUES (1, 'NEW001')");
		Banc.sql("INSERT INTO ligne_calcul (id_ligne, id_calcul, d) VALUES (1, 1, 2.5)");
		// Option 0 confirms the purge. Option 1 refuses it.
		Dialogues.repondre(Dialogues.option(0));
		Banc.plusTard(Banc.article(w1, t("impexp"), t("optAvancees"), t("purgerBase"))::doClick);
		Dialogues.attendre(2);
		assertEquals(Arrays.asList(t("mssgConfirmPurgeBase"), t("purgerBaseOk")), Dialogues.messages);
		for (String table : new String[] { "ligne_calcul", "calcul_biovol", "ligne_cpt", "comptage", "echantillons", "stations", "lieux", "liste_taxa_cpt" })
			assertEquals(table, 0L, Banc.valeur("SELECT COUNT(*) FROM " + table));
		assertEquals(1L, Banc.valeur("SELECT COUNT(*) FROM chambres"));
	}

	/** Répondre « Non » ne purge rien ; confirmée, la purge garde les comptages, échantillons, stations et sites numérotés 100000 et plus. */
	@Test
	public void purgeRefuseeEtNumerosGardes() throws Exception {
		// This second counting is numbered above 100000, so a confirmed purge keeps it.
		Banc.comptage(100001);
		JMenuItem purger = Banc.article(w1, t("impexp"), t("optAvancees"), t("purgerBase"));
		Dialogues.repondre(Dialogues.option(1));
		Banc.plusTard(purger::doClick);
		Dialogues.attendre(1);
		// The refusal deleted nothing: both countings still have two lines each.
		assertEquals(4L, Banc.valeur("SELECT COUNT(*) FROM ligne_cpt"));
		assertEquals(1L, Banc.valeur("SELECT COUNT(*) FROM liste_taxa_cpt"));

		Dialogues.repondre(Dialogues.option(0));
		Banc.plusTard(purger::doClick);
		// Three messages: the refusal's prompt, then the confirmed prompt and its result.
		Dialogues.attendre(3);
		for (String[] t : new String[][] { { "comptage", "id_cpt" }, { "echantillons", "id_echantillon" }, { "stations", "id_station" }, { "lieux", "id_lieu" } })
			assertEquals(t[0], 100001, Banc.valeur("SELECT MIN(" + t[1] + ") FROM " + t[0] + " HAVING COUNT(*) = 1"));
		// The counting lines are all removed, even those of the kept counting.
		assertEquals(0L, Banc.valeur("SELECT COUNT(*) FROM ligne_cpt"));
	}

	/** Une instruction de la purge échoue (la table des taxons personnels manque) : message d'erreur au lieu de la confirmation. */
	@Test
	public void purgeEnEchec() throws Exception {
		Banc.sql("RENAME TABLE liste_taxa_cpt TO liste_taxa_cpt_absente");
		try {
			Dialogues.repondre(Dialogues.option(0));
			Banc.plusTard(Banc.article(w1, t("impexp"), t("optAvancees"), t("purgerBase"))::doClick);
			Dialogues.attendre(2);
			assertEquals(Arrays.asList(t("mssgConfirmPurgeBase"), t("mssgErreurPurge")), Dialogues.messages);
		} finally {
			Banc.sql("RENAME TABLE liste_taxa_cpt_absente TO liste_taxa_cpt");
		}
	}

	/** Sauvegarde par le menu de Main_Menu_Frame dans le dossier temporaire, sous le nom donné (sans .sql). */
	private File sauvegarde(String nom) throws Exception {
		Dialogues.repondre(Dialogues.fichier(dossier.getRoot()), Dialogues.saisie(nom));
		Banc.plusTard(Banc.article(w1, t("impexp"), t("baseDonnees"), t("sauvegarde"))::doClick);
		Dialogues.attendre(3);
		// This is the expected path, which does not exist when the backup fails.
		return new File(dossier.getRoot(), nom + ".sql");
	}

	private static String t(String cle) {
		// Keys are resolved in French, the language the main window was opened with.
		return Banc.texte(FR, cle);
	}
}
