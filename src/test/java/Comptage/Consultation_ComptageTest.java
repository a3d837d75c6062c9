package Comptage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import utils.Banc;
import utils.Dialogues;

/**
 * Comptage_Frame [consultComptage] ouvre un comptage en lecture seule (Consultation_Comptage,
 * Consultation_Table), avec la colonne du niveau taxinomique choisi, et exporte la fiche résultat.
 */
public class Consultation_ComptageTest {

	private static final Locale FR = Locale.FRANCE;
	/**
	 * The bundle uses the frame's locale, so expected labels and file names match what the frame
	 * shows.
	 */
	private static final ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", FR);

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	private int id;

	@Before
	public void preparer() throws Exception {
		// Windows left open by another test are closed before the base is emptied under them.
		Banc.fermerTout();
		Banc.viderBase();
		Banc.chambreStationEtTaxons();
		id = Banc.echantillonEtComptage("2024-06-16", 10, 1, 1, 7, "note");
		// Only ACHSPX has a stored biovolume (0.4). ANASPX's is NULL.
		Banc.sql("INSERT INTO ligne_cpt VALUES (1, ?, 'ACHSPX', 4, 'Cel.', 0, NULL, 0.4, 0)", id);
		Banc.sql("INSERT INTO ligne_cpt VALUES (2, ?, 'ANASPX', 3, 'Fil.', 1, NULL, NULL, 0)", id);
		Dialogues.effacer();
		Dialogues.repondre();
	}

	@After
	public void fermer() throws Exception {
		Banc.fermerTout();
		Dialogues.effacer();
	}

	/** Comptage_Frame [consultComptage], puis le comptage choisi dans la liste : la fenêtre de consultation qui l'affiche. */
	private Consultation_Comptage consulter() throws Exception {
		Comptage_Frame f = Banc.edt(() -> new Comptage_Frame(FR, Banc.LIEN));
		// Pressed asynchronously, so this thread can wait for the Ouvrir_Cpt list to appear.
		Banc.presserPlusTard(f, "consult_cpt");
		Ouvrir_Cpt oc = Banc.attendreFenetre(Ouvrir_Cpt.class);
		// Only one comptage exists, so row 0 is the one that opens.
		Banc.edt(() -> {
			((JTable) Banc.champ(oc, "liste")).setRowSelectionInterval(0, 0);
			((JButton) Banc.champ(oc, "open_entry")).doClick();
			return null;
		});
		// Waits until the list has closed before looking up Consultation_Comptage, which is null
		// until it exists.
		Banc.attendre(() -> Banc.fenetre(Ouvrir_Cpt.class) == null);
		Banc.vider();
		return Banc.fenetre(Consultation_Comptage.class);
	}

	/** Un comptage de deux taxons montre ses lignes, et la colonne du niveau après le choix d'un niveau, même la table triée. */
	@Test
	public void niveauChoisiRemplitLaColonne() throws Exception {
		Consultation_Comptage c = consulter();
		JTable t = Banc.champ(c, "__table");
		JComboBox<String> niveau = Banc.champ(c, "taxi_lvl");
		assertEquals(2, t.getRowCount());
		assertEquals("ACHSPX", t.getValueAt(0, 1));
		assertEquals("ANASPX", t.getValueAt(1, 1));
		// Before any level is chosen, column 7 shows the class level.
		assertEquals("Classe1", t.getValueAt(0, 7));

		Banc.edt(() -> {
			niveau.setSelectedItem(rb.getString("colEmbranchement"));
			return null;
		});
		assertEquals("Bacillariophyta", t.getValueAt(0, 7));
		assertEquals("Cyanobacteria", t.getValueAt(1, 7));

		// tri décroissant sur le code : chaque niveau reste sur la ligne de son taxon
		Banc.edt(() -> {
			// Two toggles on the code column give descending order, so ANASPX moves to row 0. The
			// level is then chosen on the sorted table and must still follow each taxon.
			t.getRowSorter().toggleSortOrder(1);
			t.getRowSorter().toggleSortOrder(1);
			niveau.setSelectedItem(rb.getString("colFamille"));
			return null;
		});
		assertEquals("ANASPX", t.getValueAt(0, 1));
		assertEquals("Famille2", t.getValueAt(0, 7));
		assertEquals("Famille1", t.getValueAt(1, 7));
	}

	/** Niveau vide : la colonne se vide, et [exportPDF] écrit quand même Resultat_comptage_n.pdf avec les taxons. */
	@Test
	public void exporterLeResultatNiveauVide() throws Exception {
		Consultation_Comptage c = consulter();
		JTable t = Banc.champ(c, "__table");
		Banc.edt(() -> {
			((JComboBox<?>) Banc.champ(c, "taxi_lvl")).setSelectedItem("");
			return null;
		});
		assertEquals("", t.getValueAt(0, 7));
		assertEquals("", t.getValueAt(1, 7));

		// The file chooser is answered with the temporary folder, which is where the PDF is then
		// looked for.
		Dialogues.repondre(Dialogues.fichier(dossier.getRoot()));
		// Two dialogs are awaited. The second one is the success message.
		Dialogues.presserEtRepondre(c, "exportPDF", 2);

		assertTrue(Dialogues.messages.get(1).startsWith(rb.getString("mssgSuccesExportPDF")));
		File pdf = new File(dossier.getRoot(), rb.getString("resultComptage") + id + ".pdf");
		PdfReader lecteur = new PdfReader(pdf.getPath());
		String page = PdfTextExtractor.getTextFromPage(lecteur, 1);
		// The reader is closed before the asserts, so the file is not held if one of them fails.
		lecteur.close();
		assertTrue(page, page.contains(rb.getString("titreFicheResultPDFCpt") + id));
		assertTrue(page, page.contains("Lac A - St1 - 2024-06-15"));
		assertTrue(page, page.contains("ACHSPX"));
		assertTrue(page, page.contains("Anabaena sp."));
	}
}
