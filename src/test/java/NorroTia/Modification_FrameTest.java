package NorroTia;

import static org.junit.Assert.assertEquals;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import Comptage.Choisir_Forme;
import Comptage.Comptage_Query;
import VelleNex.Consultation_Frame;
import utils.Banc;
import utils.Dialogues;

/**
 * Modifier ou supprimer un taxon personnel dans sa fiche (Modification_Frame), ouverte par
 * un double-clic dans la liste des taxons personnels.
 */
public class Modification_FrameTest {

	/**
	 * The frame and the expected messages read the same bundle in the same locale, so text
	 * comparisons match.
	 */
	private static final Locale LANGUE = Locale.FRANCE;
	private final ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", LANGUE);

	@Before
	public void preparer() throws Exception {
		// Recorded boxes are cleared before the base is reseeded, so each test counts only its own
		// boxes.
		Dialogues.effacer();
		Banc.viderBase();
		Comptage_Query cq = new Comptage_Query(Banc.LIEN);
		// NEW001 has a cell biovolume and no individual one, and NEW002 has the reverse; the
		// expected strings below depend on these values.
		cq.add_taxon_cpt("NEW001", "Cyclotella perso", "Moi", "Cel.", 42.5f, 0f, "Bacillariophyta", "Jean", "Sphere", "");
		cq.add_taxon_cpt("NEW002", "Cyano d'eau douce", "A remplir", "Col.", 0f, 900f, "", "Paul", "", "");
		cq.add_taxon_cpt("NEW003", "Taxon compté", "Moi", "Cel.", 10f, 0f, "", "Jean", "", "");
		cq.close();
		// NEW003 figure dans une ligne de comptage
		Banc.sql("INSERT INTO ligne_cpt VALUES (1, 1, 'NEW003', 4, 'Cel.', 0, NULL, NULL, 1)");
		Dialogues.repondre();
	}

	@After
	public void fermer() throws Exception {
		Banc.fermerTout();
		Dialogues.effacer();
	}

	/**
	 * Returns the text editor of the editable combo held in the named private field.
	 */
	private static JTextField editeur(Modification_Frame m, String liste) throws Exception {
		return Banc.editeur(Banc.champ(m, liste));
	}

	/** Valeurs affichées : code, nom, auteur, type, biovolumes, embranchement, créateur, formes. */
	static String fiche(Modification_Frame m) throws Exception {
		// Each value is followed by '|', the last one included, so an empty field shows as "||". A
		// zero biovolume is shown empty: NEW002 gives "Col.||900.0|".
		return Banc.edt(() -> {
			StringBuilder sb = new StringBuilder();
			sb.append(editeur(m, "code_cb").getText()).append('|').append(editeur(m, "nom_cb").getText()).append('|')
					.append(editeur(m, "auteur_cb").getText()).append('|')
					.append(((JComboBox<?>) Banc.champ(m, "type_cb")).getSelectedItem()).append('|');
			for (String c : new String[] { "biovolcel_tf", "biovolind_tf" })
				sb.append(((JTextField) Banc.champ(m, c)).getText()).append('|');
			sb.append(editeur(m, "jcb_embranchements").getText()).append('|');
			for (String c : new String[] { "createur_tf", "forme_cel", "forme_ind" })
				sb.append(((JTextField) Banc.champ(m, c)).getText()).append('|');
			return sb.toString();
		});
	}

	/**
	 * The text is set directly, with no key event, so the combo's prefix search is not triggered.
	 */
	private static void saisir(Modification_Frame m, String champ, String texte) throws Exception {
		Banc.edt(() -> {
			((JTextField) Banc.champ(m, champ)).setText(texte);
			return null;
		});
	}

	/**
	 * Supprime par la corbeille. Le clic de la souris sur le bouton ôte d'abord le focus de la zone
	 * du code (où la fiche l'a mis), et la liste prend alors le code affiché pour choix
	 * (BasicComboBoxUI) : sans focus réel sous Xvfb, on remet cette perte de focus aux écouteurs.
	 */
	private static void supprimer(Modification_Frame m, int boites) throws Exception {
		Banc.edt(() -> {
			JTextField code = editeur(m, "code_cb");
			// The opposite component is the delete button, as it would be for a real mouse click.
			FocusEvent perte = new FocusEvent(code, FocusEvent.FOCUS_LOST, false, Banc.champ(m, "delete"));
			for (FocusListener l : code.getFocusListeners())
				l.focusLost(perte);
			return null;
		});
		// The box count runs from the last Dialogues.effacer(), not from this press. That is why
		// the first test passes 2 here, after the validation box.
		Dialogues.presserEtRepondre(m, "delete", boites);
	}

	private static Object[] ligne(String code) throws Exception {
		List<Object[]> l = Banc.lignes("SELECT nom_taxon, biovolcel, biovolind, createur, id_forme_cel, id_forme_ind FROM liste_taxa_cpt WHERE code_taxon = ?", code);
		// Returns null when the code has no row; the tests use this to check a deletion.
		return l.isEmpty() ? null : l.get(0);
	}

	@Test
	public void modifierPuisSupprimerUnTaxonPersonnel() throws Exception {
		Consultation_Frame w3 = Banc.edt(() -> new Consultation_Frame(LANGUE, Banc.LIEN));
		JTable t = Banc.champ(Banc.ouvrirFenetre(w3, "consult_tax_perso", Consultation_Perso_Frame.class), "table");
		// The row is found by its code in column 0 because the view order is not fixed here; the
		// double-click itself lands on column 1.
		Banc.doubleClic(t, Banc.ligneDe(t, 0, "NEW001"), 1);
		Modification_Frame m = Banc.fenetre(Modification_Frame.class);

		// Nom, biovolume individuel et forme de l'individu (choisie dans Choisir_Forme)
		Banc.edt(() -> {
			// Choisir_Forme is looked up inside the same EDT task. This works only while
			// modif_forme_ind opens it without blocking.
			editeur(m, "nom_cb").setText("Cyclotella ocellata");
			((JButton) Banc.champ(m, "modif_forme_ind")).doClick();
			((JButton) Banc.champ(Banc.fenetre(Choisir_Forme.class), "cylinder")).doClick();
			return null;
		});
		// A dot decimal is accepted; the comma form is refused in the next test.
		saisir(m, "biovolind_tf", "120.5");
		Dialogues.presserEtRepondre(m, "validate", 1);
		// The cell biovolume 42.5 and the creator are kept. The last two values are the form ids:
		// 1 was seeded and 3 comes from the cylinder.
		assertEquals("[Cyclotella ocellata, 42.5, 120.5, Jean, 1, 3]", Arrays.toString(ligne("NEW001")));

		supprimer(m, 2);
		assertEquals(Arrays.asList(rb.getString("mssgModifOK"), rb.getString("mssgConfirmSuppress")), Dialogues.messages);
		assertEquals(null, ligne("NEW001"));

		// Un autre taxon ouvert ensuite montre son type
		Banc.edt(() -> {
			// The frame stays open after the deletion; typing a code and pressing Enter loads that
			// taxon, type combo included.
			editeur(m, "code_cb").setText("NEW002");
			editeur(m, "code_cb").postActionEvent();
			return null;
		});
		assertEquals("NEW002|Cyano d'eau douce|A remplir|Col.||900.0||Paul|||", fiche(m));
	}

	@Test
	public void saisiesRefuseesEtTaxonUtilise() throws Exception {
		Modification_Frame m = Banc.edt(() -> new Modification_Frame(LANGUE, Banc.LIEN, "NEW001"));
		String avant = Arrays.toString(ligne("NEW001"));

		// Nom vide, puis biovolume à virgule : un message chacun, rien n'est écrit
		Banc.edt(() -> {
			// A name of blank spaces counts as empty.
			editeur(m, "nom_cb").setText(" ");
			return null;
		});
		Dialogues.presserEtRepondre(m, "validate", 1);
		Banc.edt(() -> {
			editeur(m, "nom_cb").setText("Cyclotella perso");
			return null;
		});
		// A comma decimal gets its own message; nothing is written to the base.
		saisir(m, "biovolcel_tf", "12,5");
		Dialogues.presserEtRepondre(m, "validate", 2);
		assertEquals(Arrays.asList(rb.getString("mssgNomVide"), rb.getString("mssgBioVolFormat")), Dialogues.messages);
		assertEquals(avant, Arrays.toString(ligne("NEW001")));

		// « Non » à la confirmation : le taxon reste
		Dialogues.effacer();
		Dialogues.repondre(Dialogues.option(javax.swing.JOptionPane.NO_OPTION));
		// The count is 1 because the boxes were cleared just above.
		supprimer(m, 1);
		assertEquals(avant, Arrays.toString(ligne("NEW001")));

		// Un taxon compté n'est pas supprimé
		Modification_Frame u = Banc.edt(() -> new Modification_Frame(LANGUE, Banc.LIEN, "NEW003"));
		// Three boxes: the earlier confirmation, this confirmation, and the refusal at index 2.
		supprimer(u, 3);
		assertEquals(rb.getString("mssgProblemSuppress"), Dialogues.messages.get(2));
		assertEquals("Taxon compté", ligne("NEW003")[0]);
	}

	@Test
	public void rechercheParNomAvecApostrophe() throws Exception {
		Modification_Frame m = Banc.edt(() -> new Modification_Frame(LANGUE, Banc.LIEN, "NEW001"));
		JComboBox<?> noms = Banc.champ(m, "nom_cb");
		// Un début de nom propose les noms qui commencent ainsi ; Entrée sur le nom ouvre sa fiche
		Banc.taper(editeur(m, "nom_cb"), "Cyano d'e");
		// The list starts with the typed text itself, followed by the matching names.
		assertEquals("[Cyano d'e, Cyano d'eau douce]", Banc.elements(noms).toString());
		Banc.edt(() -> {
			editeur(m, "nom_cb").setText("Cyano d'eau douce");
			editeur(m, "nom_cb").postActionEvent();
			return null;
		});
		assertEquals("NEW002|Cyano d'eau douce|A remplir|Col.||900.0||Paul|||", fiche(m));
	}
}
