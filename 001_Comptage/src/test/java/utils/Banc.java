package utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Outils des tests : la base locale (compte de Define), les champs privés des fenêtres,
 * le fil de Swing et l'attente d'une condition.
 */
public class Banc {

	/** Hôte de la base ; -Dbanc.lien=127.0.0.1:3307 vise une autre instance. */
	public static final String LIEN = System.getProperty("banc.lien", "localhost");

	/** Tables que le programme écrit, et listes de référence ; formes reste. */
	private static final String[] TABLES = { "ligne_calcul", "calcul_biovol", "ligne_cpt", "comptage", "echantillons",
			"stations", "lieux", "chambres", "liste_taxa_cpt", "synonymes", "liste_taxa", "auteurs", "taxinomie" };

	public static Connection connexion() throws SQLException {
		Define d = new Define();
		return DriverManager.getConnection("jdbc:mysql://" + LIEN + "/" + d.get_db_name(), d.get_user(), d.get_pass());
	}

	/** Exécute une requête paramétrée ; rend le nombre de lignes touchées. */
	public static int sql(String requete, Object... valeurs) throws SQLException {
		try (Connection c = connexion(); PreparedStatement ps = c.prepareStatement(requete)) {
			for (int i = 0; i < valeurs.length; i++)
				ps.setObject(i + 1, valeurs[i]);
			return ps.executeUpdate();
		}
	}

	/** Rend les lignes d'une requête, chaque ligne en tableau de valeurs. */
	public static List<Object[]> lignes(String requete, Object... valeurs) throws SQLException {
		List<Object[]> res = new ArrayList<Object[]>();
		try (Connection c = connexion(); PreparedStatement ps = c.prepareStatement(requete)) {
			for (int i = 0; i < valeurs.length; i++)
				ps.setObject(i + 1, valeurs[i]);
			try (ResultSet rs = ps.executeQuery()) {
				int n = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					Object[] l = new Object[n];
					for (int j = 0; j < n; j++)
						l[j] = rs.getObject(j + 1);
					res.add(l);
				}
			}
		}
		return res;
	}

	/** Première valeur de la première ligne, ou null. */
	public static Object valeur(String requete, Object... valeurs) throws SQLException {
		List<Object[]> l = lignes(requete, valeurs);
		return l.isEmpty() ? null : l.get(0)[0];
	}

	/** Vide toutes les tables sauf formes. */
	public static void viderBase() throws SQLException {
		for (String t : TABLES)
			sql("DELETE FROM " + t);
	}

	/** Un taxon de référence, avec son auteur, sa taxinomie et sa ligne de synonymes. */
	public static void taxonReference(int id, String code, String nom, String auteur, String embranchement,
			String type, Float biovolcel, Float cote, Float steno) throws SQLException {
		sql("INSERT INTO auteurs VALUES (?, ?)", id, auteur);
		sql("INSERT INTO taxinomie VALUES (?, 'Plantae', 'Biliphyta', ?, 'Classe" + id + "', 'Ordre" + id
				+ "', NULL, 'Famille" + id + "')", id, embranchement);
		sql("INSERT INTO liste_taxa (code_sandre, code_taxon, nom_taxon, id_auteur, id_taxinomie, indiv_defaut, biovolcel,"
				+ " date_maj, cote_specifique, coef_stenoecie, valide, id_forme_cel) VALUES (?, ?, ?, ?, ?, ?, ?, '2015-06-01', ?, ?, 1, 1)",
				1000 + id, code, nom, id, id, type, biovolcel, cote, steno);
		sql("INSERT INTO synonymes VALUES (?, ?)", code, code);
	}

	/** Un comptage complet sous le numéro id : site, station, échantillon, chambre, comptage et deux lignes. */
	public static void comptage(int id) throws SQLException {
		sql("INSERT INTO lieux VALUES (?, ?)", id, "Lac " + id);
		sql("INSERT INTO stations VALUES (?, ?, ?, 'lac')", id, "Station " + id, id);
		sql("INSERT INTO echantillons VALUES (?, '2024-06-01', 'étude', ?)", id, id);
		sql("INSERT INTO chambres VALUES (?, ?, 500, 0.1, NULL)", id, "Chambre " + id);
		sql("INSERT INTO comptage VALUES (?, ?, '2024-06-02', 10, 1, 1, 0, 'Opérateur', ?, NULL)", id, id, id);
		sql("INSERT INTO ligne_cpt VALUES (1, ?, 'TAX001', 5, 'Cel.', 0, NULL, NULL, 1)", id);
		sql("INSERT INTO ligne_cpt VALUES (2, ?, 'NEW001', 3, 'Col.', 1, 4, NULL, 1)", id);
	}

	/** Contenu des fichiers donnés (null pour un fichier absent), à remettre par rendre(...). */
	public static Map<String, byte[]> garder(String... chemins) throws IOException {
		Map<String, byte[]> m = new LinkedHashMap<String, byte[]>();
		for (String c : chemins) {
			Path p = Paths.get(c);
			m.put(c, Files.exists(p) ? Files.readAllBytes(p) : null);
		}
		return m;
	}

	/** Remet les fichiers gardés : même contenu, ou supprimés s'ils n'existaient pas. */
	public static void rendre(Map<String, byte[]> gardes) throws IOException {
		for (Map.Entry<String, byte[]> e : gardes.entrySet())
			if (e.getValue() == null)
				Files.deleteIfExists(Paths.get(e.getKey()));
			else
				Files.write(Paths.get(e.getKey()), e.getValue());
	}

	/** Remet la langue par défaut de la JVM et de Swing (Main_Menu_Frame les change). */
	public static void langue(Locale l) {
		Locale.setDefault(l);
		UIManager.getDefaults().setDefaultLocale(l);
		JComponent.setDefaultLocale(l);
	}

	/** Texte d'une clé du fichier de langue de l, sans repli sur la langue par défaut de la JVM. */
	public static String texte(Locale l, String cle) {
		return ResourceBundle.getBundle("ressources.Langue", l,
				ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES)).getString(cle);
	}

	/** Article de la barre de menus de f au bout du chemin de libellés, comme l'utilisateur le trouve ; null sinon. */
	public static JMenuItem article(JFrame f, String... chemin) {
		MenuElement m = f.getJMenuBar();
		for (String t : chemin) {
			MenuElement[] fils = m instanceof JMenu ? ((JMenu) m).getPopupMenu().getSubElements() : m.getSubElements();
			m = null;
			for (MenuElement e : fils)
				if (e instanceof JMenuItem && t.equals(((JMenuItem) e).getText()))
					m = e;
			if (m == null)
				return null;
		}
		return (JMenuItem) m;
	}

	/** Exécute sur le fil de Swing et attend le résultat. */
	public static <T> T edt(Callable<T> tache) throws Exception {
		Object[] res = new Object[1];
		Exception[] err = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				res[0] = tache.call();
			} catch (Exception e) {
				err[0] = e;
			}
		});
		if (err[0] != null)
			throw err[0];
		@SuppressWarnings("unchecked")
		T t = (T) res[0];
		return t;
	}

	/** Lance sur le fil de Swing sans attendre (une boîte modale peut s'ouvrir). */
	public static void plusTard(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/** Attend que la condition soit vraie, au plus dix secondes. */
	public static void attendre(Callable<Boolean> condition) throws Exception {
		long fin = System.currentTimeMillis() + 10000;
		while (!edt(condition)) {
			if (System.currentTimeMillis() > fin)
				throw new AssertionError("condition jamais remplie");
			Thread.sleep(50);
		}
	}

	/** Laisse le fil de Swing traiter ce qui l'attend. */
	public static void vider() throws Exception {
		edt(() -> null);
	}

	/** Valeur d'un champ, même privé, déclaré dans la classe de l'objet ou au-dessus. */
	@SuppressWarnings("unchecked")
	public static <T> T champ(Object o, String nom) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(nom);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// on remonte
			}
		}
		throw new NoSuchFieldException(nom);
	}

	/** Fenêtre visible de la classe donnée, ou null. */
	@SuppressWarnings("unchecked")
	public static <T extends Window> T fenetre(Class<T> classe) {
		for (Window w : Window.getWindows())
			if (classe.isInstance(w) && w.isShowing())
				return (T) w;
		return null;
	}

	/** Premier composant sous c qui remplit la condition, ou null. */
	public static Component chercher(Container c, Predicate<Component> p) {
		for (Component x : c.getComponents()) {
			if (p.test(x))
				return x;
			if (x instanceof Container) {
				Component y = chercher((Container) x, p);
				if (y != null)
					return y;
			}
		}
		return null;
	}

	/** Bouton dont le texte est celui donné. */
	public static AbstractButton bouton(Container c, String texte) {
		return (AbstractButton) chercher(c, x -> x instanceof AbstractButton && texte.equals(((AbstractButton) x).getText()));
	}

	/** Ferme toutes les fenêtres ouvertes. */
	public static void fermerTout() throws Exception {
		edt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
			return null;
		});
	}
}
