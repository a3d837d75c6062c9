package Comptage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import Menus.Main_Menu_Frame;
import utils.Banc;
import utils.Dialogues;

/**
 * La fenêtre de saisie d'un comptage (Comptage_Frame) : créer un comptage et compter, ajouter un site ou une
 * station, créer un taxon ou une valeur personnelle, enregistrer et fermer, ouvrir / modifier /
 * supprimer, exporter la fiche PDF, et les règles de validation de l'en-tête.
 */
public class Comptage_FrameTest {

	private static final Locale FR = Locale.FRANCE;
	private static final ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", FR);

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	@Before
	public void preparer() throws Exception {
		Banc.fermerTout();
		Banc.viderBase();
		// multiplicateur d'un comptage de 10 ml, dilution 1, 1 champ : 500 / (0,1 * 10 * 1 * 10^6) = 5e-4
		Banc.chambreStationEtTaxons();
		Banc.sql("INSERT INTO stations VALUES (NULL, 'St2', (SELECT id_lieu FROM lieux WHERE nom_lieu = 'Lac A'), 'rive')");
		Banc.taxonReference(3, "CYCSPX", "Cyclotella sp.", "Kutzing", "Bacillariophyta", "Cel.", 30f, 1f, 1f);
		Dialogues.effacer();
		Dialogues.repondre();
		Banc.edt(() -> {
			// nb_obj_tot is static, so windows and tests share it. It is emptied so each total
			// starts blank.
			Comptage_Frame.nb_obj_tot.setText("");
			return null;
		});
	}

	@After
	public void fermer() throws Exception {
		Banc.fermerTout();
		Dialogues.effacer();
	}

	/** Main_Menu_Frame [gestionCpt] ouvre Comptage_Frame ; l'en-tête validé crée le comptage, les taxons s'ajoutent par code ou par nom, et -/+ comptent. */
	@Test
	public void creerUnComptageEtCompter() throws Exception {
		Main_Menu_Frame w1 = Banc.edt(() -> new Main_Menu_Frame(FR, Banc.LIEN));
		Banc.edt(() -> {
			Banc.bouton(w1, rb.getString("gestionCpt")).doClick();
			return null;
		});
		Comptage_Frame f = Banc.fenetre(Comptage_Frame.class);
		assertNotNull(f);
		remplir(f, "St2");
		cliquer(f, "validerInfos");
		int id = f.get_id_cpt();
		// 0 means no comptage exists; validating the header is what assigns an id.
		assertNotEquals(0, id);
		Object[] cpt = Banc.lignes("SELECT vol_sedimente, facteur_dillution, nb_champs, nom_operateur, nom_chambre FROM comptage NATURAL JOIN chambres WHERE id_cpt = ?", id).get(0);
		// Operator "Moi", 10 ml, dilution 1 and chamber Ch1 all come from remplir.
		assertEquals("[10.0, 1.0, 1, Moi, Ch1]", Arrays.toString(cpt));
		assertEquals("2024-06-15 E1 St2", Banc.valeur("SELECT CONCAT(date_prelevement, ' ', ref_etude, ' ', nom_station) FROM echantillons NATURAL JOIN stations NATURAL JOIN comptage WHERE id_cpt = ?", id));

		// A lowercase code is accepted; the row is stored as ACHSPX, as asserted below.
		ajouterParCode(f, "achspx");
		ajouterParNom(f, "Anabaena sp.");
		Comptage_Table t = Banc.champ(f, "__table");
		// Column 3 is "+" and column 2 is "-". Row 0 gets +2 = 2 and row 1 gets +2 -1 = 1, so the
		// total is 3.
		cellule(t, 0, 3);
		cellule(t, 0, 3);
		cellule(t, 1, 3);
		cellule(t, 1, 3);
		cellule(t, 1, 2);
		// Raises nb_champs from 1 to 2.
		Banc.presser(f, "nb_chp_plus");

		assertEquals("[[1, ACHSPX, 2, Cel.], [2, ANASPX, 1, Fil.]]", texte(Banc.lignes("SELECT id_ligne, code_taxon, nb_cpt, type FROM ligne_cpt WHERE id_cpt = ? ORDER BY id_ligne", id)));
		assertEquals("3", Comptage_Frame.nb_obj_tot.getText());
		assertEquals(2, ((Number) Banc.valeur("SELECT nb_champs FROM comptage WHERE id_cpt = ?", id)).intValue());
	}

	/** Table triée par l'utilisateur : un taxon ajouté (compté en cellules) prend un numéro libre et son type, -/+ et l'icône de suppression visent la ligne cliquée, en base comme à l'écran. */
	@Test
	public void tableTrieeAjoutCompteSuppression() throws Exception {
		Comptage_Frame f = nouveauComptage("St1");
		ajouterParCode(f, "ACHSPX");
		ajouterParCode(f, "CYCSPX");
		Comptage_Table t = Banc.champ(f, "__table");
		// tri décroissant sur le nom : Cyclotella, Achnanthes
		Banc.edt(() -> {
			t.getRowSorter().toggleSortOrder(6);
			t.getRowSorter().toggleSortOrder(6);
			((JCheckBox) Banc.champ(f, "cpt_cel")).setSelected(true);
			return null;
		});
		ajouterParCode(f, "ANASPX");
		// Sorting makes view rows differ from insertion order, so rows are looked up by code.
		int ana = Banc.ligneDe(t, 1, "ANASPX");
		assertEquals("Cel.", t.getValueAt(ana, 4));
		assertEquals(50f, (Float) t.getValueAt(ana, 9), 0f);
		cellule(t, ana, 3);
		cellule(t, ana, 3);
		cellule(t, Banc.ligneDe(t, 1, "ACHSPX"), 3);
		// ANASPX takes id_ligne 3, the next free number, even though it shows elsewhere in the
		// sorted view.
		assertEquals("[[1, ACHSPX, 1, Cel.], [2, CYCSPX, 0, Cel.], [3, ANASPX, 2, Cel.]]", texte(Banc.lignes("SELECT id_ligne, code_taxon, nb_cpt, type FROM ligne_cpt ORDER BY id_ligne")));
		// 200 is ACHSPX's reference biovolume, the same value used in enregistrerEtFermer.
		assertEquals(200f, (Float) t.getValueAt(Banc.ligneDe(t, 1, "ACHSPX"), 9), 0f);

		// Column 13 is the delete icon. The click must hit the CYCSPX row wherever sorting placed
		// it.
		cellule(t, Banc.ligneDe(t, 1, "CYCSPX"), 13);
		assertEquals(-1, Banc.ligneDe(t, 1, "CYCSPX"));
		assertEquals(2, t.getRowCount());
		assertEquals("[[ACHSPX], [ANASPX]]", texte(Banc.lignes("SELECT code_taxon FROM ligne_cpt ORDER BY id_ligne")));
		// 1 for ACHSPX plus 2 for ANASPX; the deleted CYCSPX had 0.
		assertEquals("3", Comptage_Frame.nb_obj_tot.getText());
	}

	/** [nouveau] dans la liste des sites ouvre Ajout_Site, qui crée le site et sa station ; [nouvelle] ajoute une station au site choisi. */
	@Test
	public void ajouterUnSiteEtUneStationAuVol() throws Exception {
		Comptage_Frame f = Banc.edt(() -> new Comptage_Frame(FR, Banc.LIEN));
		JComboBox<String> lieu = Banc.champ(f, "lieu");
		JComboBox<String> station = Banc.champ(f, "station");
		JTextField milieu = Banc.champ(f, "milieu");

		// Queued rather than run and awaited, so the test thread can go on to wait for the
		// Ajout_Site window it opens.
		Banc.plusTard(() -> lieu.setSelectedItem(rb.getString("nouveau")));
		Ajout_Site as = Banc.attendreFenetre(Ajout_Site.class);
		Banc.edt(() -> {
			((JTextField) Banc.champ(as, "site_name")).setText("Lac B");
			return null;
		});
		Banc.presserPlusTard(as, "ajout_site");
		Dialogues.attendreMessage(rb.getString("mssgSuccesAjoutSite"));
		// The station field becomes editable only after the site is saved.
		Banc.attendre(() -> ((JTextField) Banc.champ(as, "station_name")).isEditable());
		ajouterStation(as, "St B1", "riviere");
		assertEquals("Lac B", lieu.getSelectedItem());
		assertEquals("St B1", station.getSelectedItem());
		assertEquals("riviere", milieu.getText());

		Banc.plusTard(() -> station.setSelectedItem(rb.getString("nouvelle")));
		Ajout_Site as2 = Banc.attendreFenetre(Ajout_Site.class);
		ajouterStation(as2, "St B2", "lac");
		// obtRep gives the site the station was added to.
		assertEquals("Lac B", as2.obtRep());
		assertEquals("St B2", station.getSelectedItem());
		assertEquals("lac", milieu.getText());
		assertEquals("[[Lac B, St B1, riviere], [Lac B, St B2, lac]]", texte(Banc.lignes("SELECT nom_lieu, nom_station, milieu FROM lieux NATURAL JOIN stations WHERE nom_lieu = 'Lac B' ORDER BY nom_station")));
	}

	/** [creerTaxon] ouvre Creer_Taxon ; la forme vient de Choisir_Forme ; le taxon NEWnnn est enregistré et ajouté au comptage. */
	@Test
	public void creerUnTaxonPersonnel() throws Exception {
		Comptage_Frame f = nouveauComptage("St1");
		Banc.presserPlusTard(f, "create");
		Creer_Taxon ct = Banc.attendreFenetre(Creer_Taxon.class);
		Banc.edt(() -> {
			((JTextField) Banc.champ(ct, "nom_tf")).setText("Mon taxon");
			((JComboBox<?>) Banc.champ(ct, "type_cb")).setSelectedItem("Cel.");
			((JTextField) Banc.champ(ct, "biovolcel_tf")).setText("150");
			((JButton) Banc.champ(ct, "modif_forme_cel")).doClick();
			return null;
		});
		Choisir_Forme forme = Banc.attendreFenetre(Choisir_Forme.class);
		Banc.edt(() -> {
			((JButton) Banc.champ(forme, "sphere")).doClick();
			((JButton) Banc.champ(ct, "validate")).doClick();
			return null;
		});
		// The taxon is read only after Creer_Taxon has closed.
		Banc.attendre(() -> Banc.fenetre(Creer_Taxon.class) == null);
		Banc.vider();

		// NEW001 is the first personal code, and "A remplir" is the author given to a new personal
		// taxon.
		assertEquals("[[NEW001, Mon taxon, A remplir, Cel., 150.0, Moi, Sphere]]", texte(Banc.lignes("SELECT code_taxon, nom_taxon, nom_auteur, indiv_defaut, biovolcel, createur, nom_forme FROM liste_taxa_cpt JOIN formes ON id_forme = id_forme_cel")));
		Comptage_Table t = Banc.champ(f, "__table");
		assertEquals("NEW001", t.getValueAt(0, 1));
		assertEquals(150f, (Float) t.getValueAt(0, 9), 0f);
		assertEquals("NEW001", Banc.valeur("SELECT code_taxon FROM ligne_cpt WHERE id_cpt = ?", f.get_id_cpt()));
	}

	/** Un biovolume saisi en colonne 9 devient une valeur personnelle (Creer_Taxon prérempli) ; la colonne 12 bascule entre elle et la valeur de référence. */
	@Test
	public void valeurPersonnelleDeBiovolume() throws Exception {
		Comptage_Frame f = nouveauComptage("St1");
		ajouterParCode(f, "ACHSPX");
		Comptage_Table t = Banc.champ(f, "__table");
		Banc.plusTard(() -> {
			// Queued, because the edit opens Creer_Taxon and the test waits for it below.
			t.changeSelection(0, 9, false, false);
			t.editCellAt(0, 9);
			((JTextField) t.getEditorComponent()).setText("250");
			t.getCellEditor().stopCellEditing();
		});
		Creer_Taxon ct = Banc.attendreFenetre(Creer_Taxon.class);
		// The message comes before Creer_Taxon opens, so it is the first one.
		assertEquals(rb.getString("mssgBiovolModifie"), Dialogues.messages.get(0));
		assertEquals("ACHSPX", ((JTextField) Banc.champ(ct, "code_tf")).getText());
		Banc.presser(ct, "validate");
		Banc.attendre(() -> Banc.fenetre(Creer_Taxon.class) == null);
		Banc.vider();
		assertEquals("[[ACHSPX, 250.0, Bacillariophyta]]", texte(Banc.lignes("SELECT code_taxon, biovolcel, embranchement FROM liste_taxa_cpt")));
		assertEquals(250f, (Float) t.getValueAt(0, 9), 0f);
		// Column 12 true means the personal value is used, mirrored by taxon_cpt in ligne_cpt.
		assertEquals(true, t.getValueAt(0, 12));
		assertEquals(true, Banc.valeur("SELECT taxon_cpt FROM ligne_cpt"));

		Banc.edt(() -> {
			t.changeSelection(0, 12, false, false);
			t.setValueAt(false, 0, 12);
			return null;
		});
		// Switching back shows the reference value 200 again.
		assertEquals(200f, (Float) t.getValueAt(0, 9), 0f);
		assertEquals(false, Banc.valeur("SELECT taxon_cpt FROM ligne_cpt"));
	}

	/** [sauveEtQuit] calcule le biovolume de chaque ligne, enregistre le commentaire, ferme la fenêtre et en rouvre une vide. */
	@Test
	public void enregistrerEtFermer() throws Exception {
		Comptage_Frame f = nouveauComptage("St1");
		int id = f.get_id_cpt();
		ajouterParCode(f, "ACHSPX");
		ajouterParCode(f, "ANASPX");
		Comptage_Table t = Banc.champ(f, "__table");
		cellule(t, 0, 3);
		cellule(t, 0, 3);
		cellule(t, 0, 3);
		cellule(t, 1, 3);
		Banc.edt(() -> {
			((JTextField) Banc.champ(f, "commentaire")).setText("eau trouble");
			return null;
		});

		// Queued, because saving asks a question, and the window is awaited below.
		Banc.presserPlusTard(f, "save_close");
		Banc.attendre(() -> !f.isShowing());
		Banc.vider();
		// ANASPX (Fil.) n'a pas de biovolume individuel : la question est posée, « oui » ferme quand même
		assertEquals(rb.getString("mssgManqueBiovolUnit"), Dialogues.messages.get(0));
		// 200 µm3 * 5e-4 * 3 objets
		List<Object[]> l = Banc.lignes("SELECT code_taxon, biovol_calcule FROM ligne_cpt WHERE id_cpt = ? ORDER BY id_ligne", id);
		// 200 * 5e-4 * 3 = 0.3. The tolerance absorbs float rounding.
		assertEquals(0.3f, (Float) l.get(0)[1], 1e-6f);
		// No individual biovolume gives 0 rather than an error.
		assertEquals(0f, (Float) l.get(1)[1], 0f);
		assertEquals("eau trouble", Banc.valeur("SELECT commentaire FROM comptage WHERE id_cpt = ?", id));
		Comptage_Frame nouvelle = Banc.fenetre(Comptage_Frame.class);
		assertNotNull(nouvelle);
		// The reopened window has no comptage yet.
		assertEquals(0, nouvelle.get_id_cpt());
	}

	/** [ouvrirModif] recharge un comptage (en-tête, lignes, total), on y ajoute un taxon, on modifie l'en-tête ; la liste supprime un comptage. */
	@Test
	public void ouvrirModifierSupprimer() throws Exception {
		int ancien = comptage("2020-01-01");
		int recent = comptage(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		Comptage_Frame f = Banc.edt(() -> new Comptage_Frame(FR, Banc.LIEN));
		Ouvrir_Cpt oc = ouvrirListe(f);
		choisir(oc, recent);
		Banc.presser(oc, "open_entry");
		Banc.attendre(() -> f.get_id_cpt() == recent);
		Banc.vider();
		assertTrue(Dialogues.messages.isEmpty());
		assertEquals("Lac A", ((JComboBox<?>) Banc.champ(f, "lieu")).getSelectedItem());
		assertEquals("10.0", ((JTextField) Banc.champ(f, "vol_sed")).getText());
		Comptage_Table t = Banc.champ(f, "__table");
		assertEquals(2, t.getRowCount());
		// 4 + 3 objects from the two stored lines.
		assertEquals("7", Comptage_Frame.nb_obj_tot.getText());

		ajouterParCode(f, "CYCSPX");
		assertEquals("[[3, CYCSPX]]", texte(Banc.lignes("SELECT id_ligne, code_taxon FROM ligne_cpt WHERE id_cpt = ? AND id_ligne = 3", recent)));

		Dialogues.modifierLesInformations(f);
		Banc.edt(() -> {
			((JTextField) Banc.champ(f, "vol_sed")).setText("20");
			cliquer(f, "validerInfos");
			return null;
		});
		assertEquals(20f, (Float) Banc.valeur("SELECT vol_sedimente FROM comptage WHERE id_cpt = ?", recent), 0f);
		// Still one row: re-validating the header updates the comptage instead of creating
		// another.
		assertEquals(1, ((Number) Banc.valeur("SELECT COUNT(*) FROM comptage WHERE id_cpt = ?", recent)).intValue());

		Comptage_Frame f2 = Banc.edt(() -> new Comptage_Frame(FR, Banc.LIEN));
		Ouvrir_Cpt oc2 = ouvrirListe(f2);
		choisir(oc2, ancien);
		Banc.presserPlusTard(oc2, "delete");
		Banc.attendre(() -> ((JTable) Banc.champ(oc2, "liste")).getRowCount() == 1);
		assertEquals(rb.getString("mssgConfirmSupprCpt"), Dialogues.messages.get(Dialogues.messages.size() - 1));
		// The union holds only the recent id, so deleting the old comptage also removed its lines.
		assertEquals("[[" + recent + "]]", texte(Banc.lignes("SELECT DISTINCT id_cpt FROM ligne_cpt UNION SELECT id_cpt FROM comptage")));
	}

	/** Après un comptage validé, [ouvrirModif] fermé sans choix, ou un ancien comptage refusé, laisse le comptage en cours. */
	@Test
	public void ouvrirSansChoixGardeLeComptage() throws Exception {
		int ancien = comptage("2020-01-01");
		Comptage_Frame f = nouveauComptage("St1");
		int id = f.get_id_cpt();
		Ouvrir_Cpt oc = ouvrirListe(f);
		Banc.fermerParLaCroix(oc);
		Banc.attendre(() -> Banc.fenetre(Ouvrir_Cpt.class) == null);
		Banc.vider();
		assertEquals(id, f.get_id_cpt());

		// The No answer is set before opening, so the question about the old comptage is refused.
		Dialogues.repondre(Dialogues.option(JOptionPane.NO_OPTION));
		Ouvrir_Cpt oc2 = ouvrirListe(f);
		choisir(oc2, ancien);
		Dialogues.presserEtRepondre(oc2, "open_entry", 1);
		assertEquals(rb.getString("mssgConfirmOuvCptValid"), Dialogues.messages.get(0));
		assertEquals(id, f.get_id_cpt());
		ajouterParCode(f, "ACHSPX");
		// The line goes to the comptage still in progress and starts at 1.
		assertEquals("[[1, ACHSPX]]", texte(Banc.lignes("SELECT id_ligne, code_taxon FROM ligne_cpt WHERE id_cpt = ?", id)));
	}

	/** [exportPDF] écrit Comptage_n.pdf dans le dossier choisi, avec le site, la station choisis et les taxons comptés. */
	@Test
	public void exporterLaFichePDF() throws Exception {
		Comptage_Frame f = nouveauComptage("St2");
		ajouterParCode(f, "ACHSPX");
		cellule(Banc.champ(f, "__table"), 0, 3);
		// The file chooser will be answered with the temporary folder.
		Dialogues.repondre(Dialogues.fichier(dossier.getRoot()));
		Dialogues.presserEtRepondre(f, "exportPDF", 2);

		// The name is the "comptage" text followed by the id, for example Comptage_5.pdf for id 5.
		File pdf = new File(dossier.getRoot(), rb.getString("comptage") + f.get_id_cpt() + ".pdf");
		assertTrue(Dialogues.messages.get(1).startsWith(rb.getString("mssgSuccesExportPDF")));
		PdfReader lecteur = new PdfReader(pdf.getPath());
		String page = PdfTextExtractor.getTextFromPage(lecteur, 1);
		lecteur.close();
		// The header reads site - station - date, with the station chosen in remplir.
		assertTrue(page, page.contains("Lac A - St2 - 2024-06-15"));
		assertTrue(page, page.contains(rb.getString("titreFichePDFCpt") + f.get_id_cpt()));
		assertTrue(page, page.contains("ACHSPX"));
		assertTrue(page, page.contains("Achnanthes sp."));
	}

	/** Règles de l'en-tête : date aaaa-mm-jj réelle, nombres lisibles, champs non vides ; le comptage n'est créé que quand tout est bon. */
	@Test
	public void validationDeLEnTete() throws Exception {
		Comptage_Frame f = Banc.edt(() -> new Comptage_Frame(FR, Banc.LIEN));
		JFormattedTextField date = Banc.champ(f, "date");
		JTextField vol = Banc.champ(f, "vol_sed");
		JTextField dill = Banc.champ(f, "dill");
		JComboBox<String> chambre = Banc.champ(f, "chambre");
		JComboBox<String> lieu = Banc.champ(f, "lieu");
		remplir(f, "St1");
		// chaque cas : un champ faux, les autres bons ; le champ devient rouge et rien n'est créé
		String[][] cas = { { "date", "2023-02-30" }, { "date", "2024-13-01" }, { "date", "" }, { "vol_sed", "abc" },
				{ "vol_sed", "1,5" }, { "dill", "" }, { "oper", "  " } };
		for (String[] c : cas) {
			JTextField champ = Banc.champ(f, c[0]);
			// The good value is restored after each case, so exactly one field is wrong at a time.
			String bon = champ.getText();
			Banc.edt(() -> {
				champ.setText(c[1]);
				cliquer(f, "validerInfos");
				return null;
			});
			assertEquals(c[0] + " = '" + c[1] + "'", Color.RED, champ.getBackground());
			assertEquals(0, f.get_id_cpt());
			Banc.edt(() -> {
				champ.setText(bon);
				return null;
			});
		}
		Banc.edt(() -> {
			chambre.setSelectedItem("");
			cliquer(f, "validerInfos");
			return null;
		});
		assertEquals(Color.RED, chambre.getBackground());
		Banc.edt(() -> {
			chambre.setSelectedItem("Ch1");
			lieu.setSelectedItem("");
			cliquer(f, "validerInfos");
			return null;
		});
		// lieu is editable, so the red shows on its editor component, not on the box.
		assertEquals(Color.RED, lieu.getEditor().getEditorComponent().getBackground());
		assertEquals(0, f.get_id_cpt());
		assertEquals(0, ((Number) Banc.valeur("SELECT COUNT(*) FROM comptage")).intValue());

		// une date bissextile réelle, des décimales avec un point : accepté
		remplir(f, "St1");
		Banc.edt(() -> {
			date.setText("2024-02-29");
			vol.setText("12.5");
			dill.setText("0.5");
			cliquer(f, "validerInfos");
			return null;
		});
		assertEquals(Color.WHITE, date.getBackground());
		assertNotEquals(0, f.get_id_cpt());
		assertEquals("[[2024-02-29, 12.5, 0.5]]", texte(Banc.lignes("SELECT date_prelevement, vol_sedimente, facteur_dillution FROM comptage NATURAL JOIN echantillons")));
	}

	// ---------------------------------------------------------------------------------------

	/** Remplit l'en-tête : Lac A, la station donnée, le 2024-06-15, 10 ml, chambre Ch1. */
	private void remplir(Comptage_Frame f, String station) throws Exception {
		Banc.edt(() -> {
			((JComboBox<?>) Banc.champ(f, "lieu")).setSelectedItem("Lac A");
			((JComboBox<?>) Banc.champ(f, "station")).setSelectedItem(station);
			((JTextField) Banc.champ(f, "date")).setText("2024-06-15");
			((JTextField) Banc.champ(f, "id_ech")).setText("E1");
			f.oper.setText("Moi");
			((JTextField) Banc.champ(f, "vol_sed")).setText("10");
			((JTextField) Banc.champ(f, "dill")).setText("1");
			((JComboBox<?>) Banc.champ(f, "chambre")).setSelectedItem("Ch1");
			return null;
		});
	}

	/** Ouvre Comptage_Frame, remplit et valide l'en-tête. */
	private Comptage_Frame nouveauComptage(String station) throws Exception {
		Comptage_Frame f = Banc.edt(() -> new Comptage_Frame(FR, Banc.LIEN));
		remplir(f, station);
		Banc.edt(() -> {
			cliquer(f, "validerInfos");
			return null;
		});
		assertNotEquals(0, f.get_id_cpt());
		return f;
	}

	/** Un comptage enregistré à la date donnée : ACHSPX 4 objets, ANASPX 3. */
	private int comptage(String dateCpt) throws Exception {
		int id = Banc.echantillonEtComptage(dateCpt, 10, 1, 1, 0, null);
		// Values are given by position, so they follow the column order of ligne_cpt. 4 + 3 gives
		// the total of 7 checked on reopening.
		Banc.sql("INSERT INTO ligne_cpt VALUES (1, ?, 'ACHSPX', 4, 'Cel.', 0, NULL, NULL, 0)", id);
		Banc.sql("INSERT INTO ligne_cpt VALUES (2, ?, 'ANASPX', 3, 'Fil.', 0, NULL, NULL, 0)", id);
		return id;
	}

	/** Le code tapé puis Entrée dans la liste des codes, puis [ajouter]. */
	private void ajouterParCode(Comptage_Frame f, String code) throws Exception {
		Banc.edt(() -> {
			JTextField ed = Banc.editeur(Banc.champ(f, "codes"));
			ed.setText(code);
			// Acts as Enter, which selects the code before [ajouter] reads it.
			ed.postActionEvent();
			cliquer(f, "ajouter");
			return null;
		});
	}

	/** Un nom choisi dans la liste des noms, puis [ajouter]. */
	private void ajouterParNom(Comptage_Frame f, String nom) throws Exception {
		Banc.edt(() -> {
			((JComboBox<?>) Banc.champ(f, "noms")).setSelectedItem(nom);
			cliquer(f, "ajouter");
			return null;
		});
	}

	/** Clic sur un bouton de la table (2 « - », 3 « + », 13 supprimer), comme la souris : sélection, édition, bouton. */
	private void cellule(JTable t, int ligne, int colonne) throws Exception {
		Banc.edt(() -> {
			t.changeSelection(ligne, colonne, false, false);
			t.editCellAt(ligne, colonne);
			((AbstractButton) t.getEditorComponent()).doClick();
			// A click may already end the edit, for example when deleting removes the row, so the
			// edit is stopped only if it is still open.
			if (t.isEditing())
				t.getCellEditor().stopCellEditing();
			return null;
		});
	}

	private void cliquer(Comptage_Frame f, String cle) {
		Banc.bouton(f, rb.getString(cle)).doClick();
	}

	/** [ouvrirModif] : attend la liste des comptages. */
	private Ouvrir_Cpt ouvrirListe(Comptage_Frame f) throws Exception {
		Banc.presserPlusTard(f, "open");
		return Banc.attendreFenetre(Ouvrir_Cpt.class);
	}

	/** Sélectionne dans la liste la ligne du comptage donné (colonne « # »). */
	private void choisir(Ouvrir_Cpt oc, int id) throws Exception {
		// Column 6 holds the comptage number.
		Banc.choisirLignes(Banc.champ(oc, "liste"), 6, Integer.toString(id));
	}

	/** Dans Ajout_Site, la station et son milieu, puis [ajout_station] : attend que la boîte se ferme. */
	private void ajouterStation(Ajout_Site as, String station, String milieu) throws Exception {
		Banc.edt(() -> {
			((JTextField) Banc.champ(as, "station_name")).setText(station);
			((JTextField) Banc.champ(as, "tf_milieu")).setText(milieu);
			((JButton) Banc.champ(as, "ajout_station")).doClick();
			return null;
		});
		// Adding the station closes Ajout_Site, so waiting for that confirms the save.
		Banc.attendre(() -> Banc.fenetre(Ajout_Site.class) == null);
		Banc.vider();
	}

	private static String texte(List<Object[]> lignes) {
		StringBuilder sb = new StringBuilder("[");
		for (Object[] l : lignes)
			sb.append(sb.length() > 1 ? ", " : "").append(Arrays.toString(l));
		return sb.append("]").toString();
	}
}
