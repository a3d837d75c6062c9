package BrinoLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import Comptage.Comptage_Frame;
import utils.Banc;
import utils.Dialogues;

/**
 * Gérer les chambres de sédimentation, depuis la fenêtre de comptage [configuration]>[chambre].
 */
public class AM_Chambres_FrameTest {

	private static final Locale LANGUE = Locale.FRANCE;
	private final ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", LANGUE);
	private AM_Chambres_Frame f;

	@Before
	public void preparer() throws Exception {
		Dialogues.effacer();
		Banc.viderBase();
		// This seeded chamber is the only row, so every count of 1 below means it survived and
		// nothing else was kept.
		Banc.sql("INSERT INTO chambres VALUES (1, 'Hydro-Bios 10 ml', 530.9, 0.0314, 'Chambre 10 ml')");
		// Ouverte comme l'utilisateur l'ouvre : Comptage_Frame, [configuration]>[chambre]
		Comptage_Frame w2 = Banc.edt(() -> new Comptage_Frame(LANGUE, Banc.LIEN));
		// Every helper below acts on this window.
		f = Banc.ouvrirFenetre(w2, "am_chambres", AM_Chambres_Frame.class);
		Dialogues.repondre();
	}

	@After
	public void fermer() throws Exception {
		Banc.fermerTout();
		Dialogues.effacer();
	}

	/** Choisit une entrée de la liste (une chambre, ou « Nouveau... ») et remplit les champs donnés. */
	private void saisir(String entree, String nom, String surf_chambre, String surf_champ, String description) throws Exception {
		Banc.edt(() -> {
			((JComboBox<?>) Banc.champ(f, "cb_name")).setSelectedItem(entree);
			if (nom != null)
				((JTextField) Banc.champ(f, "tf_name")).setText(nom);
			if (surf_chambre != null)
				((JTextField) Banc.champ(f, "tf_surface_ch")).setText(surf_chambre);
			if (surf_champ != null)
				((JTextField) Banc.champ(f, "tf_surface_cp")).setText(surf_champ);
			if (description != null)
				((JTextArea) Banc.champ(f, "desc")).setText(description);
			return null;
		});
	}

	/** Presse le bouton d'ajout / de modification et attend qu'aucune boîte ne reste ouverte. */
	private void appliquer() throws Exception {
		Dialogues.presserEtRepondre(f, "am_button", 0);
	}

	private List<Object> chambre(String nom) throws Exception {
		List<Object[]> l = Banc.lignes("SELECT surface_chambre, surface_champ, descriptif FROM chambres WHERE nom_chambre = ?", nom);
		// Returns null when no chamber has that name. The surfaces come back as Float, hence
		// 530.9f and 0.05f in the expected lists.
		return l.isEmpty() ? null : Arrays.asList(l.get(0));
	}

	private void supprimer(String nom) throws Exception {
		Banc.edt(() -> {
			((JComboBox<?>) Banc.champ(f, "cb_name")).setSelectedItem(nom);
			return null;
		});
		Dialogues.presserEtRepondre(f, "delete", 0);
	}

	@Test
	public void ajouterModifierSupprimerUneChambre() throws Exception {
		saisir(rb.getString("nouveau"), "Utermöhl 25 ml", "530.9", "0.05", "Chambre 25 ml");
		appliquer();
		assertEquals(Arrays.asList(530.9f, 0.05f, "Chambre 25 ml"), chambre("Utermöhl 25 ml"));

		// La nouvelle chambre est proposée, et la choisir montre ses valeurs
		saisir("Utermöhl 25 ml", null, null, null, null);
		assertEquals("0.05", Banc.edt(() -> ((JTextField) Banc.champ(f, "tf_surface_cp")).getText()));
		saisir("Utermöhl 25 ml", "Utermöhl 25 ml bis", null, "0.06", null);
		appliquer();
		assertEquals(Arrays.asList(530.9f, 0.06f, "Chambre 25 ml"), chambre("Utermöhl 25 ml bis"));
		// Renaming updates the row in place, so the old name no longer exists.
		assertEquals(null, chambre("Utermöhl 25 ml"));

		supprimer("Utermöhl 25 ml bis");
		assertEquals(null, chambre("Utermöhl 25 ml bis"));
		assertEquals(1L, Banc.valeur("SELECT count(*) FROM chambres"));
		// Only the delete confirmation was shown, so adding and modifying opened no dialog.
		assertEquals(Arrays.asList(rb.getString("mssgConfirmSupprCh")), Dialogues.messages);

		// Fermée par la croix, la fenêtre ferme sa connexion
		AM_Chambres_Query q = Banc.champ(f, "am_query");
		Connection c = Banc.champ(q, "connection");
		Banc.fermerParLaCroix(f);
		// The connection is taken before closing, because the window is gone afterwards.
		assertTrue(c.isClosed());
	}

	@Test
	public void saisiesRefuseesEtDoublon() throws Exception {
		// Champ vide (ici la description), puis surface à virgule : un message, rien n'est écrit
		saisir(rb.getString("nouveau"), "Sans description", "100", "1", "");
		appliquer();
		saisir(rb.getString("nouveau"), "Virgule", "12,5", "1", "texte");
		appliquer();
		// Each refused input adds one message, and nothing is written.
		assertEquals(Arrays.asList(rb.getString("mssgChampsVides"), rb.getString("mssgErrSurf")), Dialogues.messages);
		assertEquals(1L, Banc.valeur("SELECT count(*) FROM chambres"));

		// Une chambre du même nom n'est pas créée : l'existante garde ses valeurs ; un message, et
		// la saisie reste
		saisir(rb.getString("nouveau"), "Hydro-Bios 10 ml", "100", "1", "doublon");
		appliquer();
		assertEquals(1L, Banc.valeur("SELECT count(*) FROM chambres"));
		assertEquals(Arrays.asList(530.9f, 0.0314f, "Chambre 10 ml"), chambre("Hydro-Bios 10 ml"));
		// Index 2 because the two refusals above came first.
		assertEquals(rb.getString("mssgErrEnregCh"), Dialogues.messages.get(2));
		assertEquals("doublon", Banc.edt(() -> ((JTextArea) Banc.champ(f, "desc")).getText()));

		// Renommer une chambre du nom d'une autre : de même
		saisir(rb.getString("nouveau"), "Autre", "100", "1", "autre");
		appliquer();
		saisir("Autre", "Hydro-Bios 10 ml", null, null, null);
		appliquer();
		assertEquals(Arrays.asList(100f, 1f, "autre"), chambre("Autre"));
		assertEquals(rb.getString("mssgErrEnregCh"), Dialogues.messages.get(3));
		assertEquals("Hydro-Bios 10 ml", Banc.edt(() -> ((JTextField) Banc.champ(f, "tf_name")).getText()));

		// Suppression annulée : la chambre reste
		Dialogues.repondre(Dialogues.option(javax.swing.JOptionPane.CANCEL_OPTION));
		supprimer("Hydro-Bios 10 ml");
		assertTrue(chambre("Hydro-Bios 10 ml") != null);
	}
}
