package utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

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
