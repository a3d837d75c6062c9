package GarleRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import Comptage.Comptage_Frame;
import utils.Banc;
import utils.Dialogues;

/**
 * Gérer les sites et les stations, depuis la fenêtre de comptage [configuration]>[site].
 */
public class AM_Site_FrameTest {

	private static final Locale LANGUE = Locale.FRANCE;

	@Before
	public void preparer() throws Exception {
		Dialogues.effacer();
		Banc.viderBase();
		// Un site à apostrophe avec deux stations, un site dont la station a un échantillon,
		// un site sans station (créé seul par Ajout_Site)
		Banc.sql("INSERT INTO lieux VALUES (1, 'Lac d''Annecy'), (2, 'Lac du Bourget'), (3, 'Lac Léman')");
		Banc.sql("INSERT INTO stations VALUES (1, 'Point B', 1, 'Lac'), (2, 'Grand Lac', 1, 'Lac'), (3, 'SHL2', 2, 'Lac')");
		// The sample sits on station 3 (SHL2), which blocks that station's deletion.
		Banc.sql("INSERT INTO echantillons VALUES (1, '2020-05-04', 'ref', 3)");
	}

	@After
	public void fermer() throws Exception {
		Banc.fermerTout();
		Dialogues.effacer();
	}

	/** Ouvre la fenêtre comme l'utilisateur : Comptage_Frame, [configuration]>[site]. */
	private AM_Site_Frame ouvrir() throws Exception {
		Comptage_Frame w2 = Banc.edt(() -> new Comptage_Frame(LANGUE, Banc.LIEN));
		return Banc.ouvrirFenetre(w2, "am_sites", AM_Site_Frame.class);
	}

	/** Ligne de la table (vue) qui porte ce site et cette station. */
	private static int ligne(JTable t, String site, String station) {
		for (int i = 0; i < t.getRowCount(); i++)
			if (site.equals(t.getValueAt(i, 0)) && station.equals(t.getValueAt(i, 1)))
				return i;
		// Returns -1 when no row matches. Callers poll until the row appears.
		return -1;
	}

	/** Ouvre Modify_Frame (modale) sur une ligne par « Modifier » ou par un double-clic. */
	private Modify_Frame modifier(AM_Site_Frame f, String site, String station, boolean double_clic) throws Exception {
		JTable t = Banc.champ(f, "liste");
		Banc.edt(() -> {
			int i = ligne(t, site, station);
			t.getSelectionModel().setSelectionInterval(i, i);
			return null;
		});
		// The double-click goes on column 1 of the selected row.
		if (double_clic)
			Banc.doubleClic(t, Banc.edt(() -> t.getSelectedRow()), 1);
		else
			Banc.presserPlusTard(f, "modif_entry");
		return Banc.attendreFenetre(Modify_Frame.class);
	}

	/** Remplace le texte d'un champ de Modify_Frame et presse l'un de ses boutons « Modifier ». */
	private void valider(Modify_Frame m, String bouton, String... champs_textes) throws Exception {
		Banc.edt(() -> {
			// The arguments are name/value pairs. An odd count fails on the last name.
			for (int i = 0; i < champs_textes.length; i += 2)
				((JTextField) Banc.champ(m, champs_textes[i])).setText(champs_textes[i + 1]);
			((JButton) Banc.champ(m, bouton)).doClick();
			return null;
		});
		// The test waits for the dialog to close so that its database writes are done before
		// anything is checked.
		Banc.attendre(() -> Banc.fenetre(Modify_Frame.class) == null);
	}

	@Test
	public void modifierUneStationDepuisLaFenetreDeComptage() throws Exception {
		AM_Site_Frame f = ouvrir();
		JTable t = Banc.champ(f, "liste");
		// There are four rows: two Annecy stations, SHL2, and the empty row for Lac Léman.
		assertEquals(4, (int) Banc.edt(() -> t.getRowCount()));

		Modify_Frame m = modifier(f, "Lac d'Annecy", "Point B", false);
		valider(m, "modif_station", "station_name", "Point C", "tf_milieu", "Retenue");

		assertEquals("Retenue", Banc.valeur("SELECT milieu FROM stations WHERE nom_station = 'Point C' AND id_lieu = 1"));
		// The station is renamed, not copied.
		assertNull(Banc.valeur("SELECT id_station FROM stations WHERE nom_station = 'Point B'"));
		// La table est relue après la fermeture de la boîte
		Banc.attendre(() -> ligne(t, "Lac d'Annecy", "Point C") != -1);
		assertEquals("Retenue", Banc.edt(() -> t.getValueAt(ligne(t, "Lac d'Annecy", "Point C"), 2)));
	}

	@Test
	public void renommerUnSiteAApostropheOuSansStation() throws Exception {
		AM_Site_Frame f = ouvrir();
		JTable t = Banc.champ(f, "liste");

		// Le nom est passé tel quel à la requête paramétrée
		valider(modifier(f, "Lac d'Annecy", "Grand Lac", false), "modif_site", "site_name", "Lac d'Annecy (74)");
		// The check query doubles the apostrophe, while the window passed it as typed.
		assertEquals(1L, Banc.valeur("SELECT count(*) FROM lieux WHERE nom_lieu = 'Lac d''Annecy (74)'"));
		// Renaming the site keeps both stations attached to id_lieu 1.
		assertEquals(2L, Banc.valeur("SELECT count(*) FROM stations WHERE id_lieu = 1"));

		// Un site sans station a une ligne vide, qu'un double-clic ouvre
		assertTrue(Banc.edt(() -> ligne(t, "Lac Léman", "")) != -1);
		valider(modifier(f, "Lac Léman", "", true), "modif_site", "site_name", "Lac Léman (CH)");
		assertEquals("Lac Léman (CH)", Banc.valeur("SELECT nom_lieu FROM lieux WHERE id_lieu = 3"));
		Banc.attendre(() -> ligne(t, "Lac Léman (CH)", "") != -1);
	}

	@Test
	public void supprimerUneStation() throws Exception {
		AM_Site_Frame f = ouvrir();
		JTable t = Banc.champ(f, "liste");
		JButton supprimer = Banc.champ(f, "delete");
		Dialogues.repondre();

		// Une station qui a un échantillon reste, avec un message
		Banc.edt(() -> {
			int i = ligne(t, "Lac du Bourget", "SHL2");
			t.getSelectionModel().setSelectionInterval(i, i);
			return null;
		});
		// The click is queued, because the refusal message is a modal dialog.
		Banc.plusTard(() -> supprimer.doClick());
		Banc.attendre(() -> Dialogues.messages.size() == 1);
		assertTrue(Dialogues.messages.get(0).contains("chantillon"));
		assertEquals(1L, Banc.valeur("SELECT count(*) FROM stations WHERE nom_station = 'SHL2'"));

		// Une station parmi d'autres part seule ; la dernière emporte son site ; un site sans station part
		for (String[] l : new String[][] { { "Lac d'Annecy", "Grand Lac" }, { "Lac d'Annecy", "Point B" }, { "Lac Léman", "" } }) {
			// Each deletion waits for the previous dialog to close before selecting the next row.
			Banc.attendre(() -> Banc.fenetre(javax.swing.JDialog.class) == null);
			Banc.edt(() -> {
				int i = ligne(t, l[0], l[1]);
				t.getSelectionModel().setSelectionInterval(i, i);
				supprimer.doClick();
				return null;
			});
			// After Grand Lac goes, Point B still holds the site.
			if (l[1].equals("Grand Lac"))
				assertEquals(1L, Banc.valeur("SELECT count(*) FROM lieux WHERE nom_lieu = 'Lac d''Annecy'"));
		}
		// Only the SHL2 refusal produced a message. The three deletions showed none.
		assertEquals(1, Dialogues.messages.size());
		assertEquals(1L, Banc.valeur("SELECT count(*) FROM stations"));
		assertEquals(1L, Banc.valeur("SELECT count(*) FROM lieux"));
		assertEquals("Lac du Bourget", Banc.valeur("SELECT nom_lieu FROM lieux"));
		assertEquals(1, (int) Banc.edt(() -> t.getRowCount()));
	}

	@Test
	public void renommerLeSiteParEntreePuisModifierLaStation() throws Exception {
		AM_Site_Frame f = ouvrir();
		Modify_Frame m = modifier(f, "Lac d'Annecy", "Point B", false);
		// Entrée dans le nom du site le renomme ; la boîte reste ouverte pour la station
		Banc.edt(() -> {
			JTextField site = Banc.champ(m, "site_name");
			site.setText("Annecy");
			// The Enter key event goes straight to the field, and no button is clicked.
			site.dispatchEvent(new KeyEvent(site, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
			return null;
		});
		valider(m, "modif_station", "station_name", "Point C", "tf_milieu", "Retenue");
		assertEquals("Annecy", Banc.valeur("SELECT nom_lieu FROM lieux WHERE id_lieu = 1"));
		assertEquals(Arrays.asList("Point C", 1, "Retenue"),
				Arrays.asList(Banc.lignes("SELECT nom_station, id_lieu, milieu FROM stations WHERE id_station = 1").get(0)));
	}

	@Test
	public void fermerParLaCroixFermeLaConnexion() throws Exception {
		AM_Site_Frame f = ouvrir();
		Modify_Frame m = modifier(f, "Lac du Bourget", "SHL2", false);
		// Modify_Frame holds its own query object and connection, apart from the main window's.
		AM_Site_Query qm = Banc.champ(m, "am");
		Connection cm = Banc.champ(qm, "connection");
		Banc.fermerParLaCroix(m);
		Banc.attendre(() -> Banc.fenetre(Modify_Frame.class) == null);
		// Closing with the window's close button closes its connection.
		assertTrue(cm.isClosed());

		AM_Site_Query q = Banc.champ(f, "am_query");
		Connection c = Banc.champ(q, "connection");
		Banc.fermerParLaCroix(f);
		assertTrue(c.isClosed());
	}
}
