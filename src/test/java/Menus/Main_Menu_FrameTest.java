package Menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import utils.Banc;
import utils.Define;
import utils.Dialogues;

/**
 * Main_Menu_Frame : démarrage par Menu_Main, langue, choix de la base, aide, sortie avec
 * le rappel de sauvegarde. Les fichiers de Parametres sont remis en l'état après chaque test.
 */
public class Main_Menu_FrameTest {

	private static final Locale FR = new Locale("fr", "FR");
	private static final Locale EN = new Locale("en", "US");
	private static final Path LANGUE = Paths.get("Parametres", "langage.config");
	private static final Path BD = Paths.get("Parametres", "db.config");
	private static final Path DATE = Paths.get("Parametres", "DateSauvegarde.txt");

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	private Map<String, byte[]> gardes;
	private Locale langue;

	@Before
	public void preparer() throws Exception {
		// The default Locale is kept too, because the language choice changes it (see
		// changerLangue).
		gardes = Banc.garder(LANGUE.toString(), BD.toString(), DATE.toString());
		langue = Locale.getDefault();
		Banc.viderBase();
		Dialogues.effacer();
		Dialogues.repondre();
	}

	@After
	public void ranger() throws Exception {
		Banc.ranger(gardes, langue);
	}

	/** Menu_Main ouvre Main_Menu_Frame dans la langue et sur la base notées dans Parametres. */
	@Test
	public void demarrer() throws Exception {
		ecrire(LANGUE, "en-US");
		ecrire(BD, Banc.LIEN);
		Banc.edt(() -> {
			Menu_Main.main(new String[0]);
			return null;
		});
		Main_Menu_Frame f = Banc.fenetre(Main_Menu_Frame.class);
		assertEquals(menus(EN), menus(f));
		assertNotNull(Banc.article(f, t(EN, "menu"), t(EN, "quitter")));
		assertEquals(Banc.LIEN, f.db_link);
		assertTrue(choisi(f, "english"));
		// Whether bd_locale is selected depends on the test link being "localhost".
		assertEquals("localhost".equals(Banc.LIEN), choisi(f, "bd_locale"));
	}

	/** Sans fichiers de réglage, Menu_Main écrit fr-FR et localhost, et ouvre Main_Menu_Frame en français sur la base locale. */
	@Test
	public void demarrerSansReglages() throws Exception {
		// Both files must exist here, because Files.delete throws NoSuchFileException otherwise.
		Files.delete(LANGUE);
		Files.delete(BD);
		Banc.edt(() -> {
			Menu_Main.main(new String[0]);
			return null;
		});
		Main_Menu_Frame f = Banc.fenetre(Main_Menu_Frame.class);
		assertEquals("fr-FR", Banc.contenu(LANGUE));
		assertEquals("localhost", Banc.contenu(BD));
		assertEquals(menus(FR), menus(f));
		assertEquals(new Define().get_local_DB_link(), f.db_link);
		assertTrue(choisi(f, "french"));
		assertTrue(choisi(f, "bd_locale"));
	}

	/** Une ligne vide dans langage.config (un retour à la ligne en trop) est sautée : Main_Menu_Frame s'ouvre dans la langue notée. */
	@Test
	public void demarrerAvecLigneVide() throws Exception {
		ecrire(LANGUE, "en-US\n\n");
		ecrire(BD, Banc.LIEN);
		Banc.edt(() -> {
			Menu_Main.main(new String[0]);
			return null;
		});
		assertEquals(menus(EN), menus(Banc.fenetre(Main_Menu_Frame.class)));
	}

	/** [preferences]>[langue]>[anglais] refait les libellés de Main_Menu_Frame depuis Langue_en_US et note en-US. */
	@Test
	public void changerLangue() throws Exception {
		Main_Menu_Frame f = ouvrir();
		JMenuItem anglais = Banc.article(f, t(FR, "preferences"), t(FR, "langue"), t(FR, "anglais"));
		Banc.edt(() -> {
			anglais.doClick();
			return null;
		});
		assertEquals(menus(EN), menus(f));
		assertNotNull(Banc.article(f, t(EN, "menu"), t(EN, "quitter")));
		assertEquals("en-US", Banc.contenu(LANGUE));
		assertEquals(EN, Locale.getDefault());
		assertTrue(choisi(f, "english"));
		assertFalse(choisi(f, "french"));
	}

	/** [preferences]>[BD] : une base externe joignable est prise et notée, puis on revient à la base locale. */
	@Test
	public void choisirBase() throws Exception {
		String externe = "localhost".equals(Banc.LIEN) ? "127.0.0.1" : Banc.LIEN;
		Main_Menu_Frame f = ouvrir();
		Dialogues.repondre(Dialogues.saisie(externe));
		// The click is not awaited because it opens the dialogs answered by Dialogues. attendre(2)
		// waits for both, and the result message is at index 1.
		Banc.plusTard(Banc.article(f, t(FR, "preferences"), t(FR, "BD"), t(FR, "BD_externe"))::doClick);
		Dialogues.attendre(2);
		assertEquals(t(FR, "mssgUtilisationBD_ext"), Dialogues.messages.get(1));
		assertEquals(externe, f.db_link);
		assertEquals(externe, Banc.contenu(BD));
		assertTrue(choisi(f, "bd_externe"));

		Dialogues.effacer();
		Banc.plusTard(Banc.article(f, t(FR, "preferences"), t(FR, "BD"), t(FR, "BD_locale"))::doClick);
		Dialogues.attendre(1);
		assertEquals(t(FR, "mssgUtilisationBD_loc"), Dialogues.messages.get(0));
		assertEquals("localhost", f.db_link);
		assertEquals("localhost", Banc.contenu(BD));
		assertTrue(choisi(f, "bd_locale"));
		assertFalse(choisi(f, "bd_externe"));
	}

	/** Une base externe injoignable, ou la saisie annulée, ramènent à la base locale et la notent. */
	@Test
	public void baseExterneRefusee() throws Exception {
		Main_Menu_Frame f = ouvrir();
		JMenuItem externe = Banc.article(f, t(FR, "preferences"), t(FR, "BD"), t(FR, "BD_externe"));
		// Port 1 on the loopback address is expected to refuse the connection, so the external
		// base counts as unreachable.
		Dialogues.repondre(Dialogues.saisie("127.0.0.1:1"));
		Banc.plusTard(externe::doClick);
		Dialogues.attendre(2);
		assertEquals(t(FR, "mssgPbUtilisationBD_ext"), Dialogues.messages.get(1));
		assertEquals("localhost", f.db_link);
		assertEquals("localhost", Banc.contenu(BD));
		assertTrue(choisi(f, "bd_locale"));
		assertFalse(choisi(f, "bd_externe"));

		// Writing another value first shows that cancelling rewrites localhost rather than leaving
		// the file untouched.
		ecrire(BD, "autre");
		Dialogues.effacer();
		Dialogues.repondre(Dialogues.annuler());
		Banc.plusTard(externe::doClick);
		Dialogues.attendre(1);
		assertEquals("localhost", Banc.contenu(BD));
		assertTrue(choisi(f, "bd_locale"));
	}

	/**
	 * Le menu ? porte la notice, reliée au fichier Docs/notice.pdf qu'elle ouvre, et le lien de
	 * licence. On ne clique pas : ce serait ouvrir une vraie visionneuse ou un vrai navigateur.
	 */
	@Test
	public void noticeEtLicence() throws Exception {
		Main_Menu_Frame f = ouvrir();
		JMenuItem notice = Banc.article(f, "?", t(FR, "notice"));
		assertNotNull(notice);
		// Exactly one listener checks the wiring without clicking.
		assertEquals(1, notice.getActionListeners().length);
		File pdf = new File((String) Banc.champ(f, "pathDocs"), "notice.pdf");
		assertTrue(pdf.isFile());
		// ISO-8859-1 maps each byte to one char, so the first four bytes compare exactly with the
		// PDF signature.
		assertEquals("%PDF", new String(Arrays.copyOf(Files.readAllBytes(pdf.toPath()), 4), StandardCharsets.ISO_8859_1));
		JMenuItem licence = Banc.article(f, "?", t(FR, "licence"), t(FR, "licenceInfos"));
		assertNotNull(licence);
		assertEquals(1, licence.getActionListeners().length);
	}

	/**
	 * Fermer Main_Menu_Frame par sa case quand la dernière sauvegarde a plus de quinze jours, et accepter le
	 * rappel : mysqldump écrit le comptage dans le dossier choisi, la date du jour est notée, puis
	 * le programme sort. La sauvegarde se rejoue dans une base vidée.
	 */
	@Test
	public void quitterAvecSauvegarde() throws Exception {
		Banc.comptage(1);
		// Sixteen days is past the fifteen-day reminder threshold, while fourteen days in
		// rappelDeSauvegarde stays below it.
		ecrire(DATE, jour(-16));
		Main_Menu_Frame f = ouvrir();
		// Option 0 accepts the reminder, and the file answer picks the folder where the dump is
		// written.
		Dialogues.repondre(Dialogues.option(0), Dialogues.fichier(dossier.getRoot()));
		assertEquals(0, quitter(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING))));
		assertFalse(f.isDisplayable());
		File[] fichiers = dossier.getRoot().listFiles();
		assertEquals(1, fichiers.length);
		assertTrue(fichiers[0].getName().startsWith("sauvegarde_base_"));
		assertEquals(t(FR, "mssgSauvegardeEffectuee") + fichiers[0].getAbsolutePath(), Dialogues.messages.get(2));
		String sauvegarde = Banc.contenu(fichiers[0].toPath());
		assertTrue(sauvegarde.contains("(1,1,'2024-06-02',10,1,1,0,'Opérateur',1,NULL)"));
		assertEquals(jour(0), Banc.contenu(DATE).trim());

		// Replaying the dump into an emptied base proves the file can be restored, not just that
		// it was written.
		Banc.viderBase();
		ProcessBuilder mysql = new ProcessBuilder("mysql", "-u" + new Define().get_user(), "-p" + new Define().get_pass(),
				new Define().get_db_name());
		mysql.redirectInput(fichiers[0]);
		assertEquals(0, mysql.start().waitFor());
		assertEquals("Opérateur", Banc.valeur("SELECT nom_operateur FROM comptage WHERE id_cpt = 1"));
		assertEquals(2L, Banc.valeur("SELECT COUNT(*) FROM ligne_cpt WHERE id_cpt = 1"));
	}

	/**
	 * La base externe choisie ne répond plus : la sauvegarde du rappel vise son hôte, échoue, le
	 * dit et ne garde aucun fichier ; le programme sort.
	 */
	@Test
	public void quitterAvecSauvegardeDeBaseExterne() throws Exception {
		ecrire(DATE, jour(-16));
		// The .invalid top-level domain is reserved and never resolves, so the dump aimed at this
		// host must fail.
		Main_Menu_Frame f = Banc.edt(() -> new Main_Menu_Frame(FR, "base.invalid"));
		Dialogues.repondre(Dialogues.option(0), Dialogues.fichier(dossier.getRoot()));
		assertEquals(0, quitter(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING))));
		assertEquals(t(FR, "mssgErreurSauvegarde"), Dialogues.messages.get(2));
		assertEquals(0, dossier.getRoot().listFiles().length);
	}

	/**
	 * Sans date notée, [menu]>[quitter] note la date du jour et sort sans rappel ; une sauvegarde
	 * de quatorze jours ne rappelle rien ; à seize jours, répondre « Non » sort sans sauvegarder.
	 */
	@Test
	public void rappelDeSauvegarde() throws Exception {
		Files.deleteIfExists(DATE);
		assertEquals(0, quitter(quitterPar(ouvrir())::doClick));
		assertTrue(Dialogues.messages.isEmpty());
		assertEquals(jour(0), Banc.contenu(DATE).trim());

		ecrire(DATE, jour(-14));
		assertEquals(0, quitter(quitterPar(ouvrir())::doClick));
		assertTrue(Dialogues.messages.isEmpty());
		assertEquals(jour(-14), Banc.contenu(DATE).trim());

		ecrire(DATE, jour(-16));
		Dialogues.repondre(Dialogues.option(1));
		assertEquals(0, quitter(quitterPar(ouvrir())::doClick));
		// The stored date is shown, followed by " \n", ahead of the new-backup question.
		assertEquals(Arrays.asList(t(FR, "mssgDerniereSauve") + jour(-16) + " \n" + t(FR, "mssgNouvelleSauve")), Dialogues.messages);
		assertEquals(jour(-16), Banc.contenu(DATE).trim());
	}

	/** Main_Menu_Frame en français sur la base des tests, comme Menu_Main l'ouvre. */
	private static Main_Menu_Frame ouvrir() throws Exception {
		return Banc.edt(() -> new Main_Menu_Frame(FR, Banc.LIEN));
	}

	private static JMenuItem quitterPar(Main_Menu_Frame f) {
		return Banc.article(f, t(FR, "menu"), t(FR, "quitter"));
	}

	private static String t(Locale l, String cle) {
		return Banc.texte(l, cle);
	}

	/** Libellés de la barre de menus attendus dans la langue l. */
	private static List<String> menus(Locale l) {
		return Arrays.asList(t(l, "menu"), t(l, "preferences"), t(l, "impexp"), "?");
	}

	/** Libellés de la barre de menus de f. */
	private static List<String> menus(Main_Menu_Frame f) throws Exception {
		return Banc.edt(() -> {
			JMenuBar b = f.getJMenuBar();
			List<String> l = new ArrayList<String>();
			for (int i = 0; i < b.getMenuCount(); i++) {
				JMenu m = b.getMenu(i);
				l.add(m.getText());
			}
			return l;
		});
	}

	private static boolean choisi(Main_Menu_Frame f, String champ) throws Exception {
		// The field is read by name, so renaming it in Main_Menu_Frame breaks this lookup.
		return ((JMenuItem) Banc.champ(f, champ)).isSelected();
	}

	/** Date du jour décalée de n jours, au format de DateSauvegarde.txt. */
	private static String jour(int n) {
		Calendar c = Calendar.getInstance();
		// Calendar.add carries across month and year ends, so jour(-16) stays a valid date.
		c.add(Calendar.DAY_OF_MONTH, n);
		return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
	}

	private static void ecrire(Path p, String s) throws Exception {
		Files.write(p, s.getBytes(StandardCharsets.UTF_8));
	}

	/** System.exit refusé pendant les tests de sortie. */
	private static class Sortie extends SecurityException {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * Lance l'action sur le fil de Swing, System.exit y étant arrêté par un SecurityManager (Java 17
	 * le permet encore, avec un avertissement) ; rend le code de sortie demandé.
	 */
	@SuppressWarnings("removal")
	private static int quitter(Runnable action) throws Exception {
		// Integer.MIN_VALUE means no exit was requested yet. The wait below ends only once
		// checkExit has stored a real status, so an action that exits with that exact value could
		// not be told apart.
		AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
		SecurityManager avant = System.getSecurityManager();
		Thread.UncaughtExceptionHandler gestion = Thread.getDefaultUncaughtExceptionHandler();
		System.setSecurityManager(new SecurityManager() {
			// The empty checkPermission lets every other permission through while this manager is
			// installed, so only System.exit is intercepted.
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int status) {
				code.set(status);
				// Throwing stops System.exit from ending the test JVM. The exception leaves the
				// thread that called exit, so the action cannot be awaited directly, and the test
				// waits for the recorded status instead.
				throw new Sortie();
			}
		});
		// Sortie is the expected end of the action and is not printed. Any other uncaught
		// exception still prints its trace.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			if (!(e instanceof Sortie))
				e.printStackTrace();
		});
		try {
			Banc.plusTard(action);
			Banc.attendre(() -> code.get() != Integer.MIN_VALUE);
		} finally {
			System.setSecurityManager(avant);
			Thread.setDefaultUncaughtExceptionHandler(gestion);
		}
		return code.get();
	}
}
