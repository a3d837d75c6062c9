package Menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import Comptage.Comptage_Frame;
import Comptage.Ouvrir_Cpt;
import VelleNex.Consultation_Frame;
import utils.Banc;
import utils.Dialogues;

/**
 * La fenêtre de l'indice TALSALIA (Gestion_TALSALIA_Frame) : saisie des données (coller un bloc de tableur, import
 * des comptages de la base, purge), contraintes du calcul, calcul de MBA, MCS et de l'indice avec
 * ses fichiers CSV et son rapport PDF, passage aux fenêtres de comptage et des taxons.
 */
public class Gestion_TALSALIA_FrameTest {

	private static final Locale FR = Locale.FRANCE;
	private static final ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", FR);
	/**
	 * The default period carries the current year, so the expected dates are built at run time.
	 */
	private static final String ANNEE = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
	private static final String LAC = "LAC DE TEST";

	/** Dossiers que le calcul écrit dans le dossier de travail ; mis de côté s'ils existent déjà. */
	private static final File[] DOSSIERS = { new File("Entree"), new File("Sortie") };

	@Before
	public void preparer() throws Exception {
		Banc.fermerTout();
		Banc.viderBase();
		// Output folders from earlier runs are moved aside, so each test starts without Entree and
		// Sortie and the absence checks hold.
		for (File d : DOSSIERS)
			if (d.exists())
				Files.move(d.toPath(), new File(d.getPath() + ".avant-test").toPath());
		Dialogues.effacer();
		Dialogues.repondre();
	}

	@After
	public void fermer() throws Exception {
		Banc.fermerTout();
		Dialogues.effacer();
		// Outputs are deleted before the saved copies move back, because Files.move without
		// options fails when the target exists.
		for (File d : DOSSIERS) {
			supprimer(d);
			File avant = new File(d.getPath() + ".avant-test");
			if (avant.exists())
				Files.move(avant.toPath(), d.toPath());
		}
	}

	/**
	 * Children are deleted first, since File.delete cannot remove a directory that still has
	 * entries. listFiles gives null for a plain file or a missing path.
	 */
	private static void supprimer(File f) {
		File[] fils = f.listFiles();
		if (fils != null)
			for (File x : fils)
				supprimer(x);
		f.delete();
	}

	/** Ouvre Main_Menu_Frame, puis Gestion_TALSALIA_Frame par le bouton [menuTALSALIA]. */
	private Gestion_TALSALIA_Frame ouvrir() throws Exception {
		Main_Menu_Frame w1 = Banc.edt(() -> new Main_Menu_Frame(FR, Banc.LIEN));
		Banc.presser(w1, "menu_TALSALIA");
		Gestion_TALSALIA_Frame w4 = Banc.fenetre(Gestion_TALSALIA_Frame.class);
		assertNotNull(w4);
		return w4;
	}

	/** Écrit les lignes dans le tableau à partir de la ligne donnée, comme une saisie au clavier. */
	private static void saisir(JTable t, int ligne, List<String[]> lignes) throws Exception {
		// setValueAt runs on the event thread, and a null value is written into the cell as is.
		Banc.edt(() -> {
			for (int i = 0; i < lignes.size(); i++)
				for (int j = 0; j < lignes.get(i).length; j++)
					t.setValueAt(lignes.get(i)[j], ligne + i, j);
			return null;
		});
	}

	/** Le texte du presse-papiers du système. */
	private static String pressePapiers() throws Exception {
		return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	/** Les taxons de référence cotés (cote spécifique, coefficient de sténoécie) et un non coté. */
	private static void taxonsCotes() throws Exception {
		// Each pair is a specific score and a stenoecy coefficient, for ZZCT01 to ZZCT07 in order.
		float[][] cotes = { { 8, 1 }, { 10, 2 }, { 12, 3 }, { 14, 1 }, { 16, 2 }, { 9, 3 }, { 11, 1 } };
		for (int i = 0; i < cotes.length; i++)
			Banc.taxonReference(i + 1, "ZZCT0" + (i + 1), "Testus " + (i + 1), "Auteur " + (i + 1),
					i < 4 ? "Chlorophyta" : "Bacillariophyta", "Cel.", 100f, cotes[i][0], cotes[i][1]);
		// ZZNR01 is a reference taxon with no score and no coefficient.
		Banc.taxonReference(8, "ZZNR01", "Testus sine", "Auteur 8", "Bacillariophyta", "Cel.", 100f, null, null);
	}

	// Taxons de chaque campagne : cotés (ZZCT..), au genre (..SPX), indéterminés (IND..), non cotés (ZZNR..)
	private static final String[] C1 = { "ZZCT01", "ZZCT02", "ZZCT03", "ZZCT04", "ZZCT05", "ZZCT06", "ZZCT07", "ZZASPX", "ZZBSPX", "INDZZ1", "ZZNR01", "ZZNR02" };
	private static final String[] C2 = { "ZZCT01", "ZZCT02", "ZZCT03", "ZZCT04", "ZZCT05", "ZZCT06", "ZZASPX", "ZZBSPX", "ZZCSPX", "ZZDSPX", "INDZZ1" };
	private static final String[] C3 = { "ZZCT01", "ZZCT02", "ZZCT03", "ZZCT04", "ZZCT05", "ZZASPX", "ZZBSPX", "INDZZ1", "INDZZ2", "ZZNR01" };
	private static final String[] C4 = { "ZZCT01", "ZZCT02", "ZZCT03", "ZZCT04", "ZZASPX", "INDZZ1" };

	/** Les lignes MCS d'une campagne ; le biovolume (0,1 à 5) se déduit du code. */
	private static void campagne(List<String[]> mcs, String lac, String date, String... codes) {
		for (String c : codes)
			mcs.add(new String[] { lac, date, c, "", "Nom " + c, "Auteur", String.valueOf(0.1 + (Math.abs(c.hashCode()) % 50) / 10.0) });
	}

	/** Les quatre campagnes MCS de LAC DE TEST en 2015 : mai, juillet, septembre et novembre. */
	private static List<String[]> quatreCampagnes() {
		List<String[]> mcs = new ArrayList<String[]>();
		campagne(mcs, LAC, "15/05/2015", C1);
		campagne(mcs, LAC, "15/07/2015", C2);
		campagne(mcs, LAC, "15/09/2015", C3);
		campagne(mcs, LAC, "15/11/2015", C4);
		return mcs;
	}

	/** Une ligne MBA : plan d'eau, date, altitude, profondeur, chlorophylle a. */
	private static String[] mba(String lac, String date, String profondeur, String chloro) {
		// The altitude is fixed at 250 for every line.
		return new String[] { lac, date, "250", profondeur, chloro };
	}

	/** Les lignes d'un fichier écrit par le calcul, sans les lignes vides (« ;;; ») des 50000 lignes des tableaux. */
	private static List<String> lignes(String dossier, String cle, String extension) throws Exception {
		List<String> res = new ArrayList<String>();
		for (String l : Files.readAllLines(new File(dossier, rb.getString(cle) + extension).toPath(), StandardCharsets.UTF_8))
			if (!l.replace(";", "").isEmpty())
				res.add(l);
		return res;
	}

	/**
	 * Un bloc à tabulations placé dans le presse-papiers, une cellule choisie dans le tableau
	 * MCS, puis [fichier]>[coller] (Ctrl+V pressé par un Robot) : le bloc arrive à partir de cette
	 * cellule. [fichier]>[copier] rend au presse-papiers le bloc choisi, au même format.
	 */
	@Test
	public void collerUnBlocDansMCS() throws Exception {
		Gestion_TALSALIA_Frame w4 = ouvrir();
		JTable mcs = Banc.champ(w4, "tableauMCS");
		JTabbedPane onglets = Banc.champ(w4, "onglets");
		// A tab goes between cells and a newline after each row, the last one included. The copy
		// below must give back this exact string.
		String bloc = "LAC A\t15/06/2015\tZZCT01\t\tTestus 1\nLAC A\t15/06/2015\tZZCT02\tCf.\tTestus 2\n";
		StringSelection s = new StringSelection(bloc);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(s, s);

		// L'utilisateur ouvre l'onglet MCS et clique la cellule (ligne 2, colonne 1)
		Banc.edt(() -> {
			// Tab 1 is MCS, in the tab order checked in leMenuOuvreLeComptage.
			onglets.setSelectedIndex(1);
			w4.toFront();
			return null;
		});
		// The window must be laid out and showing before screen coordinates are read.
		Banc.vider();
		Point p = Banc.edt(() -> {
			Rectangle r = mcs.getCellRect(2, 1, true);
			Point o = mcs.getLocationOnScreen();
			return new Point(o.x + r.x + r.width / 2, o.y + r.y + r.height / 2);
		});
		// Robot needs a real display. The real click gives the table focus and the cell from which
		// the paste starts.
		Robot robot = new Robot();
		robot.mouseMove(p.x, p.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// Robot events arrive asynchronously, so the test waits for focus and selection before
		// pasting.
		Banc.attendre(() -> mcs.isFocusOwner() && mcs.getSelectedRow() == 2 && mcs.getSelectedColumn() == 1);

		Banc.presser(w4, "coller");
		// Row 3, column 5 is the last cell of the two-row block that starts at (2, 1).
		Banc.attendre(() -> mcs.getValueAt(3, 5) != null);
		assertEquals(Arrays.asList("LAC A", "15/06/2015", "ZZCT01", "", "Testus 1"),
				Arrays.asList(mcs.getValueAt(2, 1), mcs.getValueAt(2, 2), mcs.getValueAt(2, 3), mcs.getValueAt(2, 4), mcs.getValueAt(2, 5)));
		assertEquals(Arrays.asList("LAC A", "15/06/2015", "ZZCT02", "Cf.", "Testus 2"),
				Arrays.asList(mcs.getValueAt(3, 1), mcs.getValueAt(3, 2), mcs.getValueAt(3, 3), mcs.getValueAt(3, 4), mcs.getValueAt(3, 5)));
		// rien autour du bloc
		assertNull(mcs.getValueAt(2, 0));
		assertNull(mcs.getValueAt(2, 6));
		assertNull(mcs.getValueAt(1, 1));
		assertNull(mcs.getValueAt(4, 1));

		// [copier] : le bloc choisi (lignes 2-3, colonnes 1-5) repart vers le presse-papiers
		Banc.edt(() -> {
			mcs.changeSelection(2, 1, false, false);
			mcs.changeSelection(3, 5, false, true);
			return null;
		});
		// The clipboard must be cleared first: it still holds the same block, so the wait would
		// pass with no copy at all.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(""), null);
		Banc.presser(w4, "copier");
		Banc.attendre(() -> bloc.equals(pressePapiers()));
	}

	/**
	 * [fichier]>[importPhytobs] choisit des comptages de la base et ajoute leurs lignes sous
	 * les lignes déjà saisies du tableau MCS ; [outils]>[purgerMBA] et [purgerMCS] vident les tableaux.
	 */
	@Test
	public void importerDesComptagesEtPurger() throws Exception {
		taxonsCotes();
		Banc.sql("INSERT INTO chambres (nom_chambre, surface_chambre, surface_champ, descriptif) VALUES ('Ch1', 500, 0.1, NULL)");
		Banc.sql("INSERT INTO lieux VALUES (NULL, 'LAC IMPORT')");
		Banc.sql("INSERT INTO stations VALUES (NULL, 'St1', (SELECT id_lieu FROM lieux), 'lac')");
		Banc.sql("INSERT INTO echantillons VALUES (NULL, '2015-06-21', 'Ref1', (SELECT id_station FROM stations))");
		Banc.sql("INSERT INTO comptage VALUES (NULL, (SELECT id_echantillon FROM echantillons), '2015-07-01', 10, 1, 20, 100, 'Op', "
				+ "(SELECT id_chambre FROM chambres), NULL)");
		// The id is generated, and both count lines reuse it as a parameter.
		Object id = Banc.valeur("SELECT id_cpt FROM comptage");
		Banc.sql("INSERT INTO ligne_cpt VALUES (1, ?, 'ZZCT01', 40, 'Cel.', 0, NULL, 0.5, 0)", id);
		Banc.sql("INSERT INTO ligne_cpt VALUES (2, ?, 'ZZCT02', 60, 'Cel.', 1, NULL, 1.25, 0)", id);

		Gestion_TALSALIA_Frame w4 = ouvrir();
		JTable mcs = Banc.champ(w4, "tableauMCS");
		JTable tMBA = Banc.champ(w4, "tableauMBA");
		saisir(mcs, 0, Arrays.asList(new String[][] { { "LAC A", "15/06/2015", "ZZCT03" } }));
		// The second MBA line has a date but no lake; the purge must clear it too.
		saisir(tMBA, 0, Arrays.asList(new String[][] { mba("LAC A", "15/06/2015", "10", "5.2"), { null, "15/07/2015" } }));

		Banc.plusTard(Banc.<JMenuItem>champ(w4, "import_données")::doClick);
		Banc.attendre(() -> Banc.fenetre(Ouvrir_Cpt.class) != null);
		Ouvrir_Cpt choix = Banc.fenetre(Ouvrir_Cpt.class);
		Banc.edt(() -> {
			Banc.<JTable>champ(choix, "liste").setRowSelectionInterval(0, 0);
			Banc.<JButton>champ(choix, "open_entry").doClick();
			return null;
		});
		// Imported rows go below the typed row 0, so a filled row 2 means both arrived. The date
		// shown is the sample's, 21/06/2015, not the count's.
		Banc.attendre(() -> mcs.getValueAt(2, 0) != null);
		assertEquals("LAC A", mcs.getValueAt(0, 0));
		// Biovolumes come back as Float. ZZCT02 gets "Cf." from its flag of 1.
		assertEquals(Arrays.asList("LAC IMPORT", "21/06/2015", "ZZCT01", "", "Testus 1", "Auteur 1", 0.5f),
				Arrays.asList(mcs.getValueAt(1, 0), mcs.getValueAt(1, 1), mcs.getValueAt(1, 2), mcs.getValueAt(1, 3),
						mcs.getValueAt(1, 4), mcs.getValueAt(1, 5), mcs.getValueAt(1, 6)));
		assertEquals(Arrays.asList("ZZCT02", "Cf.", 1.25f), Arrays.asList(mcs.getValueAt(2, 2), mcs.getValueAt(2, 3), mcs.getValueAt(2, 6)));
		assertNull(mcs.getValueAt(3, 0));

		// Purges : toute ligne commencée disparaît, même sans plan d'eau (MBA)
		Banc.presser(w4, "purge_mcs");
		Banc.presser(w4, "purge_mba");
		// Only the first four rows, those written above, are checked.
		for (JTable t : new JTable[] { mcs, tMBA })
			for (int i = 0; i < 4; i++)
				for (int j = 0; j < t.getColumnCount(); j++)
					assertNull(t.getValueAt(i, j));
	}

	/**
	 * La fenêtre ouverte par Main_Menu_Frame [menu]>[calculTALSALIA] a la période datée de l'année ;
	 * [preferences]>[modifierContraintes] change des contraintes, puis [contraintesDéfaut] remet
	 * toutes les contraintes par défaut.
	 */
	@Test
	public void contraintesParDefaut() throws Exception {
		Main_Menu_Frame w1 = Banc.edt(() -> new Main_Menu_Frame(FR, Banc.LIEN));
		Banc.presser(w1, "talsalia");
		Gestion_TALSALIA_Frame w4 = Banc.fenetre(Gestion_TALSALIA_Frame.class);
		assertNotNull(w4);
		String[] champs = { "campMin", "debPeriode", "endPeriode", "taxContrib", "taxTot", "pourcSp", "pourcInd" };
		// The defaults are 3 campaigns, 01/05 to 31/10, 5 and 10 taxa, and 30 and 10 percent.
		List<String> defaut = Arrays.asList("3", "01/05/" + ANNEE, "31/10/" + ANNEE, "5", "10", "30", "10");
		assertEquals(defaut, valeurs(w4, champs));

		// Modifier : cocher une contrainte rend sa case modifiable ; [validerTexte] ajoute l'année à la date
		Banc.plusTard(Banc.<JMenuItem>champ(w4, "contraintes_modifier")::doClick);
		JDialog dialogue = Banc.champ(w4, "modifier_les_contraintes");
		Banc.attendre(dialogue::isShowing);
		JTextField camp = Banc.champ(w4, "camp_Min_"), debut = Banc.champ(w4, "deb_Periode_");
		// The dialog shows the period dates as day/month only.
		assertEquals(Arrays.asList("3", "01/05"), Arrays.asList(camp.getText(), debut.getText()));
		Banc.edt(() -> {
			Banc.<JCheckBox>champ(w4, "contrainte_nb").doClick();
			camp.setText("4");
			Banc.<JCheckBox>champ(w4, "contrainte_début").doClick();
			debut.setText("01/06");
			Banc.<JCheckBox>champ(w4, "contrainte_pourc_sp").doClick();
			// 40 is typed, then unchecking the box puts 30 back, as the next assertion shows.
			Banc.<JTextField>champ(w4, "pourcSp").setText("40");
			// décocher remet la valeur par défaut
			Banc.<JCheckBox>champ(w4, "contrainte_pourc_sp").doClick();
			Banc.<JButton>champ(w4, "valider").doClick();
			return null;
		});
		Banc.attendre(() -> !dialogue.isShowing());
		assertEquals(Arrays.asList("4", "01/06/" + ANNEE, "31/10/" + ANNEE, "5", "10", "30", "10"), valeurs(w4, champs));
		assertTrue(Banc.<JMenuItem>champ(w4, "contraintes_modifier").isSelected());
		assertFalse(Banc.<JMenuItem>champ(w4, "contraintes_par_défaut").isSelected());

		// Contraintes par défaut
		Banc.presser(w4, "contraintes_par_défaut");
		assertEquals(defaut, valeurs(w4, champs));
		assertTrue(Banc.<JMenuItem>champ(w4, "contraintes_par_défaut").isSelected());
		assertFalse(Banc.<JMenuItem>champ(w4, "contraintes_modifier").isSelected());
		assertFalse(Banc.<JCheckBox>champ(w4, "contrainte_nb").isSelected());
		assertFalse(Banc.<JCheckBox>champ(w4, "contrainte_début").isSelected());
	}

	private static List<String> valeurs(Object fenetre, String... champs) throws Exception {
		List<String> res = new ArrayList<String>();
		for (String c : champs)
			res.add(Banc.<JTextField>champ(fenetre, c).getText());
		return res;
	}

	/**
	 * Avec des taxons de référence cotés et, pour un plan d'eau, trois campagnes dans la
	 * période (et une hors période), [outils]>[calculerTALSALIA] remplit les tableaux TALSALIA et
	 * Analyse, écrit les fichiers CSV d'Entree/ et de Sortie/ et le rapport PDF. Puis, avec deux
	 * campagnes seulement dans la période, et un second plan d'eau d'une seule campagne, l'indice
	 * n'est pas calculé (NA) et le MBA est marqué non valide.
	 */
	@Test
	public void calculerLIndice() throws Exception {
		taxonsCotes();
		Gestion_TALSALIA_Frame w4 = ouvrir();
		JTable tMBA = Banc.champ(w4, "tableauMBA"), tMCS = Banc.champ(w4, "tableauMCS");
		JTable talsalia = Banc.champ(w4, "tableauTALSALIA"), analyse = Banc.champ(w4, "tableauAnalyse");

		saisir(tMBA, 0, Arrays.asList(mba(LAC, "15/05/2015", "10", "5.2"), mba(LAC, "15/07/2015", "10", "8.1"),
				mba(LAC, "15/09/2015", "10", "6.3"), mba(LAC, "15/11/2015", "10", "2.0")));
		saisir(tMCS, 0, quatreCampagnes());
		Banc.presser(w4, "calcul_talsalia");

		// MBA : moyenne 6,533 (mai-septembre) pour une référence de 1,841 ; MCS : moyenne de trois MCSc
		assertEquals(Arrays.asList(LAC, "2015", "0.557", "M", "0.682", "G", "0.644", "G"), ligne(talsalia, 0));
		assertNull(talsalia.getValueAt(1, 0));
		// The TALSALIA tab, index 3, is shown once the calculation ends.
		assertEquals(3, Banc.<JTabbedPane>champ(w4, "onglets").getSelectedIndex());
		// The May campaign has 12 taxa: 7 scored (7 / 12 = 58.3 %), 2 at genus level (16.7 %) and
		// 1 undetermined (8.3 %).
		assertEquals(Arrays.asList(LAC, "15/05/2015", "Ok", "3", "12", "7", "58.3", "2", "16.7", "1", "8.3"), ligne(analyse, 1));
		assertEquals(Arrays.asList(LAC, "15/11/2015", "Non"), ligne(analyse, 4).subList(0, 3));

		// Fichiers : les données saisies (triées), les résultats, le rapport
		assertEquals(LAC + ";15/05/2015;250;10;5.2;", lignes("Entree", "donnéesUtilisateurMBA", ".csv").get(1));
		// That is 12 + 11 + 10 + 6 campaign rows plus the header.
		assertEquals(40, lignes("Entree", "donnéesUtilisateurMCS", ".csv").size());
		assertEquals(8, lignes("Entree", "donnéesListeCote", ".csv").size());
		assertEquals(6, lignes("Entree", "analyseDonnéesFichier", ".csv").size());
		// The header plus one line per campaign, November included.
		assertEquals(5, lignes("Sortie", "sortieMCSCamp", ".csv").size());
		String[] mcsAn = lignes("Sortie", "sortieMCS", ".csv").get(1).split(";");
		assertEquals(11.4416, Double.parseDouble(mcsAn[2]), 1e-4);
		String[] mbaAn = lignes("Sortie", "sortieMBA", ".csv").get(1).split(";");
		assertEquals(6.5333, Double.parseDouble(mbaAn[2]), 1e-4);
		assertEquals(1.8408, Double.parseDouble(mbaAn[3]), 1e-4);
		String[] res = lignes("Sortie", "sortieTALSALIA", ".csv").get(1).split(";");
		// After the year, each value column is followed by its class column.
		assertEquals(Arrays.asList(LAC, "2015", "M", "G", "G"), Arrays.asList(res[0], res[1], res[3], res[5], res[7]));
		assertEquals(0.5570, Double.parseDouble(res[2]), 1e-4);
		assertEquals(0.6818, Double.parseDouble(res[4]), 1e-4);
		assertEquals(0.6444, Double.parseDouble(res[6]), 1e-4);
		PdfReader pdf = new PdfReader(new File("Sortie", rb.getString("ficheSynthetique") + ".pdf").getPath());
		String page = PdfTextExtractor.getTextFromPage(pdf, 1);
		pdf.close();
		assertTrue(page, page.contains(LAC) && page.contains("0.557") && page.contains("0.644"));

		// Trop peu de campagnes dans la période (mars et novembre en sont hors) ; LAC SEUL n'en a qu'une
		Banc.presser(w4, "purge_mba");
		Banc.presser(w4, "purge_mcs");
		// Only May and July fall in the period, two campaigns against the minimum of 3. MBA: (5.2
		// + 8.1) / 2 = 6.65.
		saisir(tMBA, 0, Arrays.asList(mba(LAC, "15/03/2015", "10", "3.0"), mba(LAC, "15/05/2015", "10", "5.2"),
				mba(LAC, "15/07/2015", "10", "8.1"), mba(LAC, "15/11/2015", "10", "2.0"), mba("LAC SEUL", "15/06/2015", "20", "9.9")));
		List<String[]> mcs = new ArrayList<String[]>();
		campagne(mcs, LAC, "15/03/2015", C1);
		campagne(mcs, LAC, "15/05/2015", C1);
		campagne(mcs, LAC, "15/07/2015", C2);
		campagne(mcs, LAC, "15/11/2015", C3);
		campagne(mcs, "LAC SEUL", "15/06/2015", C2);
		saisir(tMCS, 0, mcs);
		Banc.presser(w4, "calcul_talsalia");

		List<String> na = Arrays.asList("NA", "NA", "NA", "NA", "NA", "NA");
		assertEquals(Arrays.asList(LAC, "2015"), ligne(talsalia, 0).subList(0, 2));
		assertEquals(na, ligne(talsalia, 0).subList(2, 8));
		assertEquals(Arrays.asList("LAC SEUL", "2015"), ligne(talsalia, 1).subList(0, 2));
		assertEquals(na, ligne(talsalia, 1).subList(2, 8));
		assertNull(talsalia.getValueAt(2, 0));
		assertEquals(Arrays.asList(LAC, "15/03/2015", "Non", "2"), ligne(analyse, 1).subList(0, 4));
		List<String> resMBA = lignes("Sortie", "sortieMBA", ".csv");
		assertEquals(3, resMBA.size());
		// The expected status text ends with the campaign minimum, 3.
		String nonValide = rb.getString("non") + rb.getString("nbCampValide") + "3";
		for (int i = 1; i < 3; i++) {
			String[] l = resMBA.get(i).split(";");
			assertEquals(i == 1 ? LAC : "LAC SEUL", l[0]);
			// Column 15 of the MBA results holds that status.
			assertEquals(nonValide, l[15]);
		}
		assertEquals(6.65, Double.parseDouble(resMBA.get(1).split(";")[2]), 1e-4);
		assertTrue(new File("Sortie", rb.getString("ficheSynthetique") + ".pdf").length() > 0);
	}

	/**
	 * Une première campagne d'un seul taxon reste seule (son MCSc est la cote de ce taxon),
	 * et les cases laissées vides d'une saisie au clavier (cf., nom) restent vides après le tri.
	 */
	@Test
	public void premiereCampagneDUnSeulTaxon() throws Exception {
		taxonsCotes();
		Gestion_TALSALIA_Frame w4 = ouvrir();
		JTable tMBA = Banc.champ(w4, "tableauMBA"), tMCS = Banc.champ(w4, "tableauMCS");
		saisir(tMBA, 0, Arrays.asList(new String[][] { mba(LAC, "15/05/2015", "10", "5.2") }));
		// Null cells stand for boxes left empty while typing.
		saisir(tMCS, 0, Arrays.asList(new String[][] { { LAC, "15/03/2015", "ZZCT01", null, null, null, "1.0" },
				{ LAC, "15/05/2015", "ZZCT02", null, null, null, "1.0" }, { LAC, "15/05/2015", "ZZCT03", null, null, null, "1.0" } }));
		Banc.presser(w4, "calcul_talsalia");

		List<String> camp = lignes("Sortie", "sortieMCSCamp", ".csv");
		// The lone March taxon gives MCSc = score of ZZCT01 = 8. May weights scores by stenoecy
		// coefficient: (10 * 2 + 12 * 3) / 5 = 11.2, with all biovolumes at 1.0.
		assertEquals(8.0, Double.parseDouble(camp.get(1).split(";")[2]), 1e-9);
		assertEquals((10 * 2 + 12 * 3) / 5.0, Double.parseDouble(camp.get(2).split(";")[2]), 1e-9);
		// Sorting must not turn the empty cells into text.
		assertNull(tMCS.getValueAt(0, 3));
		assertNull(tMCS.getValueAt(2, 4));
	}

	/**
	 * Un plan d'eau de la table MBA sans ligne MCS (rangé avant l'autre) ne prête ni sa
	 * profondeur à la référence MCS de l'autre, ni sa ligne à ses critères bloquants, et ne prend
	 * pas ses lignes d'analyse dans le rapport PDF.
	 */
	@Test
	public void unPlanDEauSansMCS() throws Exception {
		taxonsCotes();
		Gestion_TALSALIA_Frame w4 = ouvrir();
		JTable tMBA = Banc.champ(w4, "tableauMBA"), tMCS = Banc.champ(w4, "tableauMCS");
		JTable talsalia = Banc.champ(w4, "tableauTALSALIA");
		// LAC A, at depth 40, has no MCS line and sorts before LAC DE TEST.
		saisir(tMBA, 0, Arrays.asList(mba("LAC A", "15/06/2015", "40", "3.0"), mba(LAC, "15/05/2015", "10", "5.2"),
				mba(LAC, "15/07/2015", "10", "8.1"), mba(LAC, "15/09/2015", "10", "6.3"), mba(LAC, "15/11/2015", "10", "2.0")));
		saisir(tMCS, 0, quatreCampagnes());
		Banc.presser(w4, "calcul_talsalia");

		assertEquals("LAC A", talsalia.getValueAt(0, 0));
		// This is the same result as with LAC DE TEST alone, so LAC A's depth changed nothing.
		assertEquals(Arrays.asList(LAC, "2015", "0.557", "M", "0.682", "G", "0.644", "G"), ligne(talsalia, 1));
		List<String> res = lignes("Sortie", "sortieTALSALIA", ".csv");
		// Splitting with -1 keeps trailing empty fields, so index 8 exists even when empty.
		assertEquals("", res.get(1).split(";", -1)[8]);
		assertTrue(res.get(2), res.get(2).split(";", -1)[8].startsWith(rb.getString("horsPériode")));
		// Le rapport : LAC A n'a pas de campagnes MCS utilisées, LAC DE TEST garde les siennes
		PdfReader pdf = new PdfReader(new File("Sortie", rb.getString("ficheSynthetique") + ".pdf").getPath());
		String page1 = PdfTextExtractor.getTextFromPage(pdf, 1), page2 = PdfTextExtractor.getTextFromPage(pdf, 2);
		pdf.close();
		// Three campaigns in use belong to LAC DE TEST only, not to LAC A on the first page.
		assertFalse(page1, page1.contains(rb.getString("pdfNbCampUtil") + " 3"));
		assertFalse(page2, page2.contains("null"));
	}

	/**
	 * Une date mal formée dans la table MBA, puis dans la table MCS, arrête le calcul : la
	 * fenêtre d'attente le dit et aucun fichier de résultats n'est écrit.
	 */
	@Test
	public void uneDateMalFormeeArreteLeCalcul() throws Exception {
		taxonsCotes();
		Gestion_TALSALIA_Frame w4 = ouvrir();
		JTable tMBA = Banc.champ(w4, "tableauMBA"), tMCS = Banc.champ(w4, "tableauMCS");
		JDialog patienter = Banc.champ(w4, "patienter");
		List<String[]> mcs = new ArrayList<String[]>();
		campagne(mcs, LAC, "15/05/2015", C1);
		// The second MBA date has dashes instead of slashes.
		saisir(tMBA, 0, Arrays.asList(mba(LAC, "15/05/2015", "10", "5.2"), mba(LAC, "15-07-2015", "10", "8.1")));
		saisir(tMCS, 0, mcs);
		Banc.presser(w4, "calcul_talsalia");
		assertEquals(rb.getString("dateIncorrecte"), patienter.getTitle());
		// Sortie was moved aside before the test, so its absence shows nothing was written.
		assertFalse(new File("Sortie").exists());

		Banc.presser(w4, "purge_mba");
		Banc.presser(w4, "purge_mcs");
		// The list still holds the May C1 rows, and the July rows get dots in their date.
		campagne(mcs, LAC, "15.07.2015", C2);
		saisir(tMBA, 0, Arrays.asList(mba(LAC, "15/05/2015", "10", "5.2"), mba(LAC, "15/07/2015", "10", "8.1")));
		saisir(tMCS, 0, mcs);
		Banc.presser(w4, "calcul_talsalia");
		assertEquals(rb.getString("dateIncorrecte"), patienter.getTitle());
		assertFalse(new File("Sortie").exists());
	}

	/** Les valeurs d'une ligne du tableau, en texte. */
	private static List<String> ligne(JTable t, int i) throws Exception {
		return Banc.edt(() -> {
			List<String> res = new ArrayList<String>();
			for (int j = 0; j < t.getColumnCount(); j++)
				res.add(String.valueOf(t.getValueAt(i, j)));
			return res;
		});
	}

	/**
	 * [menu]>[fenetreComptage] ouvre la fenêtre de saisie des comptages, [menu]>[taxon] la
	 * liste des taxons. La fenêtre a ses quatre onglets et ses menus titrés.
	 */
	@Test
	public void leMenuOuvreLeComptage() throws Exception {
		Gestion_TALSALIA_Frame w4 = ouvrir();
		JTabbedPane onglets = Banc.champ(w4, "onglets");
		assertEquals(Arrays.asList(rb.getString("mba"), rb.getString("mcs"), rb.getString("analyse"), rb.getString("talsalia")),
				Arrays.asList(onglets.getTitleAt(0), onglets.getTitleAt(1), onglets.getTitleAt(2), onglets.getTitleAt(3)));
		JMenuBar barre = w4.getJMenuBar();
		List<String> menus = new ArrayList<String>();
		for (int i = 0; i < barre.getMenuCount(); i++)
			menus.add(((JMenu) barre.getMenu(i)).getText());
		// The last menu is titled with a plain "?", not a bundle key.
		assertEquals(Arrays.asList(rb.getString("menu"), rb.getString("fichier"), rb.getString("outils"), rb.getString("preferences"), "?"), menus);

		Banc.presser(w4, "comptage");
		assertNotNull(Banc.fenetre(Comptage_Frame.class));
		Banc.presser(w4, "taxons");
		assertNotNull(Banc.fenetre(Consultation_Frame.class));
		// The TALSALIA window stays open behind the two it opened.
		assertTrue(w4.isShowing());
	}
}
