package Comptage;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import utils.Define;

public class Comptage_Query {
	/**
	 * Every method shares this one connection, and the ones that run SQL through query keep their
	 * result in rs. Running a Statement again closes the ResultSet it returned before, so code
	 * that loops over rs must not call anything that runs on query.
	 */
	private Connection connection = null;
	private Statement query = null;
	private ResultSet rs = null;
	/**
	 * rss holds the results of the lookup helpers (get_sandre, get_auteur, get_actuel,
	 * get_nom_taxon, get_biovol, get_indiv_def, get_nb_moy_cell_ind, get_type_cpt). Each helper
	 * runs its own PreparedStatement, so the per-row loops can call them without closing the row
	 * cursor.
	 */
	private ResultSet rss = null;
	private String db_link;//chemin vers l'adresse de la base de données

	// constructeur: ouvre la connection et cree le statement
	public Comptage_Query(String db_link) {
		this.db_link = db_link;
		try {
			// If the driver or the connection fails, the error is only printed. connection and
			// query then stay null and every later call throws NullPointerException.
			Class.forName("com.mysql.jdbc.Driver");
			String url = "jdbc:mysql://" + db_link + "/" + new Define().get_db_name();
			connection = DriverManager.getConnection(url, new Define().get_user(), new Define().get_pass());
			query = connection.createStatement();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * dit si un code a deja ete utilise
	 * 
	 * @param code
	 *            le code a verifier
	 * @return si deja cree
	 */
	public boolean already_created(String code) {
		// Starts true, so an SQL error reports the code as already used. Only liste_taxa_cpt is
		// checked.
		boolean ac = true;
		try {
			PreparedStatement ps = connection.prepareStatement("SELECT count(*) FROM liste_taxa_cpt WHERE code_taxon = ?");
			ps.setString(1, code);
			rs = ps.executeQuery();
			rs.next();
			if (rs.getInt(1) == 0) {
				ac = false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ac;
	}

	/**
	 * fonction pour remplir la bonne colonne taxinomique en fonction du niveau choisi
	 * 
	 * @param id_cpt
	 *            id du comptage
	 * @param taxi
	 *            niveau taxinomique a afficher
	 * @return la liste a afficher
	 */
	public String[] refresh_taxinomie(int id_cpt, String taxi) {
		String[] returned = null;
		ArrayList<String> data = new ArrayList<String>();
		String taxinomie = null;
		// Maps the displayed level to its column name. Any other label leaves taxinomie null, and
		// the equals call below then throws NullPointerException, which the SQLException handler
		// does not catch.
		if (taxi.compareTo("R\u00e8gne") == 0) {
			taxinomie = "regne";
		}
		if (taxi.compareTo("Sous r\u00e8gne") == 0) {
			taxinomie = "sous_regne";
		}
		if (taxi.compareTo("Embranchement") == 0) {
			taxinomie = "embranchement";
		}
		if (taxi.compareTo("Classe") == 0) {
			taxinomie = "classe";
		}
		if (taxi.compareTo("Ordre") == 0) {
			taxinomie = "ordre";
		}
		if (taxi.compareTo("Sous ordre") == 0) {
			taxinomie = "sous_ordre";
		}
		if (taxi.compareTo("Famille") == 0) {
			taxinomie = "famille";
		}
		try {
			String quer;
			if (taxinomie.equals("embranchement")) {
				// une valeur par ligne du comptage (un taxon peut être sur deux lignes), dans l'ordre
				// des codes comme get_all_for_consult
				quer = "SELECT " + taxinomie + " FROM ( "
						+ " (SELECT taxinomie.embranchement, ligne_cpt.code_taxon, ligne_cpt.id_ligne" + " FROM ligne_cpt"
						+ " NATURAL JOIN liste_taxa" + " NATURAL JOIN taxinomie" + " WHERE id_cpt = " + id_cpt + " )"
						+ " UNION" + " (SELECT liste_taxa_cpt.embranchement, ligne_cpt.code_taxon, ligne_cpt.id_ligne"
						+ " FROM ligne_cpt" + " NATURAL JOIN liste_taxa_cpt" + " WHERE id_cpt = " + id_cpt + " )"
						+ ") AS ensemble" + " GROUP BY ensemble.id_ligne" + " ORDER BY ensemble.code_taxon";
			} else {
				// The left joins keep every line of the comptage, so a taxon without taxonomy
				// still yields one row.
				quer = "SELECT " + taxinomie + " FROM (ligne_cpt "
						+ "LEFT OUTER JOIN liste_taxa ON ligne_cpt.code_taxon = liste_taxa.code_taxon) "
						+ "LEFT OUTER JOIN taxinomie ON liste_taxa.id_taxinomie = taxinomie.id_taxinomie " + "WHERE id_cpt = "
						+ id_cpt + " ORDER BY ligne_cpt.code_taxon";
			}

			rs = query.executeQuery(quer);
			while (rs.next()) {
				String tax = rs.getString(1);
				// Replacing null by "" keeps one entry per row, which the index in
				// get_all_for_consult depends on.
				if (tax == null) {
					tax = "";
				}
				data.add(tax);
			}
			returned = new String[data.size()];
			for (int i = 0; i < data.size(); i++) {
				returned[i] = data.get(i);
			}
			return returned;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}

	/**
	 * récupère le code sandre
	 * 
	 * @param code
	 *            code taxon
	 * @return code sandre
	 */
	public String get_sandre(String code) {
		String returned = "";
		try {
			PreparedStatement query2 = connection.prepareStatement("SELECT code_sandre FROM liste_taxa WHERE code_taxon = ?");
			query2.setString(1, code);
			rss = query2.executeQuery();
			if (rss.next()) {
				returned = rss.getString(1);
			}
			if (returned == null) {
				returned = "";
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}

	/**
	 * récupère toutes les infos le la table ligne_cpt
	 * 
	 * @param id_cpt
	 *            id du comptage
	 * @return elles
	 */
	public Object[][] get_all_for_consult(int id_cpt, String taxi) {
		// Each row has eleven columns: Sandre code, code, type, cf, name, author, current code,
		// taxonomy level, the two abundances and the computed biovolume. Rows are ordered by
		// code_taxon.
		Object[][] returned = null;
		ArrayList<Object> data = new ArrayList<Object>();
		float multi = get_multi(id_cpt);
		int index = 0;
		// niveau vide ("") : pas de niveau taxinomique, la colonne 7 reste vide
		String[] d = taxi.isEmpty() ? null : refresh_taxinomie(id_cpt, taxi);
		DecimalFormat dfAb = (DecimalFormat) DecimalFormat.getNumberInstance();
		dfAb.applyPattern("0.00");
		DecimalFormat dfBv = (DecimalFormat) DecimalFormat.getNumberInstance();
		dfBv.applyPattern("0.00000");
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		dfAb.setDecimalFormatSymbols(symbols);
		dfBv.setDecimalFormatSymbols(symbols);
		try {
			String quer = "SELECT code_taxon, type, cf, nb_cpt, biovol_calcule FROM ligne_cpt WHERE id_cpt = "
					+ id_cpt + " order by code_taxon";
			rs = query.executeQuery(quer);
			while (rs.next()) {
				String code_taxon = rs.getString("code_taxon");
				String sandre = get_sandre(code_taxon);
				if (sandre.isEmpty()) {
					// A missing code becomes Integer.MAX_VALUE so the first column always holds an
					// Integer. A non-empty code that is not a number throws NumberFormatException.
					data.add(Integer.MAX_VALUE);
				}
				else {
					data.add(Integer.parseInt(sandre));
				}
				data.add(code_taxon);
				data.add(rs.getString("type"));
				data.add(rs.getBoolean("cf") ? "Cf." : "");
				data.add(get_nom_taxon(code_taxon));
				data.add(get_auteur(code_taxon));
				data.add(get_actuel(code_taxon));
				// d[index] assumes refresh_taxinomie returned exactly one value per ligne_cpt row
				// of this comptage, in the same code_taxon order as this query. Changing the
				// filter or the sort on only one side shifts this column.
				data.add(d == null ? "" : d[index]);
				Integer n = null;
				// n and typeObjCpt are looked up by comptage and code, not by line. A taxon on two
				// lines therefore takes both values from the first matching row returned.
				n = get_nb_moy_cell_ind(id_cpt, code_taxon);
				Float abondance1;
				Float abondance2;
				String typeObjCpt = get_type_cpt(id_cpt, code_taxon);
				// abondance1 is in cells and abondance2 in individuals, and n converts between
				// them. With "Cel." and n = 4, 100 cells give 100 / 4 = 25 individuals; otherwise
				// 100 individuals give 400 cells. Without n, the column that needs it is set to
				// -1.
				if (n != null) {
					if (typeObjCpt.equals("Cel.")) {
						// Each abundance is nb_cpt * multi * 1000000, since the * 10 and / 10
						// cancel. For example nb_cpt = 20 and multi = 5e-6 give 20 * 5e-6 * 1e6 =
						// 100.
						abondance1 = rs.getInt("nb_cpt") * multi * 10 * 1000000 / 10;
						abondance2 = rs.getInt("nb_cpt") * multi * 10 * 1000000 / 10 / n;
					} else {
						abondance1 = rs.getInt("nb_cpt") * multi * 10 * 1000000 / 10 * n;
						abondance2 = rs.getInt("nb_cpt") * multi * 10 * 1000000 / 10;
					}
				} else {
					if (typeObjCpt.equals("Cel.")) {
						abondance1 = rs.getInt("nb_cpt") * multi * 10 * 1000000 / 10;
						abondance2= (float) -1;
					} else {
						abondance1 = (float) -1;
						abondance2 = rs.getInt("nb_cpt") * multi * 10 * 1000000 / 10;
					}
				}
				data.add(abondance1);
				data.add(abondance2);

				Float bio = rs.getFloat("biovol_calcule");
				// getFloat returns 0 for a NULL biovol_calcule, so a line with no computed value
				// shows 0.
				if (bio == 0)
				data.add(0f);
				else {Float bvCalc = bio*10000/10000;
				data.add(bvCalc);}
				index++;
			}
			// Each row adds exactly 11 values. Any change to the adds must keep that count, or
			// every following row shifts.
			returned = new Object[data.size() / 11][11];
			for (int i = 0; i < data.size(); i++) {
				returned[i / 11][i % 11] = data.get(i);
			}
			return returned;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}

	/**
	 * Each row holds eleven values: id_ligne, code, type, cf, name, author, current code,
	 * biovolume, mean cells per individual or null, nb_cpt and the user flag. The cursor here is a
	 * local ResultSet, not the rs field.
	 */
	public Object[][] get_all_taxon(int id_cpt) {
		Object[][] returned = null;
		ArrayList<Object> data = new ArrayList<Object>();
		float biovol = 0;
		boolean user = false;
		try {
			ResultSet rs = query.executeQuery(
					"SELECT id_ligne, code_taxon, nb_cell_moy_ind, nb_cpt, type, cf, taxon_cpt  FROM ligne_cpt WHERE id_cpt = "
							+ id_cpt);
			while (rs.next()) {
				String code = rs.getString("code_taxon");
				user = rs.getBoolean("taxon_cpt");
				data.add(rs.getInt("id_ligne"));
				data.add(code);
				data.add(rs.getString("type"));
				data.add(rs.getBoolean("cf") ? "Cf." : "");
				data.add(get_nom_taxon(code));
				data.add(get_auteur(code));
				data.add(get_actuel(code));
				biovol = 0;
				// get_biovol returns null when the taxon has no row in the tables searched, and
				// biovol then stays 0.
				if (get_biovol(code, rs.getString("type"), user) != null) {
					biovol = Float.parseFloat(get_biovol(code, rs.getString("type"), user));
				}
				data.add(biovol);
				// getInt reads NULL as 0, so both NULL and non-positive means are passed on as
				// null.
				if (rs.getInt("nb_cell_moy_ind") > 0) {
					data.add(rs.getInt("nb_cell_moy_ind"));
				} else {
					data.add(null);
				}
				data.add(rs.getInt("nb_cpt"));
				data.add(user);
			}
			returned = new Object[data.size() / 11][11];
			for (int i = 0; i < data.size(); i++) {
				returned[i / 11][i % 11] = data.get(i);
			}
			return returned;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}

	/**
	 * recup le multiplicateur pour un comptage
	 * 
	 * @param id_cpt
	 *            le comptage concerne
	 * @return le multiplicateur
	 */
	public float get_multi(int id_cpt) {
		float sur_ch = 0, dill = 0, sur_cp = 0, vol_sed = 0, multipliant = 0;
		int nb_c = 0;
		try {

			rss = connection.createStatement().executeQuery(
					"SELECT surface_chambre, facteur_dillution, surface_champ, vol_sedimente, nb_champs FROM chambres NATURAL JOIN comptage WHERE id_cpt = "
							+ id_cpt);
			// With no matching comptage or chamber, next() is false, the first getFloat throws
			// SQLException and the method returns 0.
			rss.next();
			sur_ch = rss.getFloat("surface_chambre");
			dill = rss.getFloat("facteur_dillution");
			sur_cp = rss.getFloat("surface_champ");
			vol_sed = rss.getFloat("vol_sedimente");
			nb_c = rss.getInt("nb_champs");
			// For example 500 * 1 / (0.5 * 10 * 20 * 1e6) gives 5e-6. Float division by a zero
			// factor yields Infinity or NaN instead of throwing.
			multipliant = (sur_ch * dill) / (sur_cp * vol_sed * nb_c * 1000000);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return multipliant;
	}

	/**
	 * calcule et enregistre le biovolume d'une ligne d'un comptage
	 * 
	 * @param id_cpt
	 *            le comptage concerne
	 * @param id_l
	 *            la ligne concernee
	 * @param biovol
	 *            le biovolume
	 * @param multipliant le multiplicateur
	 * @param perso
	 *            si le taxon vient des taxons user
	 */
	public void set_biovol(int id_cpt, int id_l, float biovol, float multipliant, boolean perso) {
		int nb_cpt = 0, nb_moy_cell_ind;
		String type_obj_cpt = null;
		try {
			String requete = 
						"SELECT nb_cpt, type, nb_cell_moy_ind, biovolcel, biovolind FROM ligne_cpt ";
			// User taxa are in liste_taxa_cpt and the others in liste_taxa. If the line's code is
			// absent from the chosen table, next() is false, the read throws SQLException and
			// nothing is updated.
			if(!perso) {
				requete += "NATURAL JOIN liste_taxa ";
			}else {
				requete += "NATURAL JOIN liste_taxa_cpt ";
			}
			requete += 	"WHERE id_ligne = " + id_l + " AND id_cpt = " + id_cpt;
			rs = query.executeQuery(requete);
			rs.next();
			nb_cpt = rs.getInt("nb_cpt");
			type_obj_cpt = rs.getString("type");
			nb_moy_cell_ind = rs.getInt("nb_cell_moy_ind");
			Float biovolcel = rs.getFloat("biovolcel");
			Float biovolind = rs.getFloat("biovolind");
			// le biovolume est deduit de l'autre type d'objet via le nb moyen de cellules par individu
			if((biovol !=0 && biovolcel ==0) || nb_moy_cell_ind == 0) {
			}else {
				if(type_obj_cpt.equals("Cel.")) {
					if(biovolind !=0&& biovolcel == 0) {
					biovol = biovolind / (float) nb_moy_cell_ind;
					}
				}else {
					if(biovolcel !=0) {
						biovol = biovolcel * (float) nb_moy_cell_ind;
					}
				}
			}
			// The stored value is biovol * multipliant * nb_cpt, for example 100 * 5e-6 * 20 =
			// 0.01.
			Float biovol_calc = biovol * multipliant * new Float(nb_cpt);
			query.executeUpdate(
					"UPDATE ligne_cpt SET biovol_calcule = " + biovol_calc + " WHERE id_cpt = " + id_cpt + " AND id_ligne = " + id_l);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * recup les colonnes dans la taitement et mesures pour les mettre dans les
	 * labels du haut
	 * 
	 * @param id_cpt
	 *            id du comptage
	 * @return les colonnes
	 */
	public String[] get_all_up_for_open(int id_cpt) {
		// The fields are returned by index in label order. If no comptage matches, next() is
		// false, the first read throws and every entry stays null.
		String[] returned = new String[12];
		try {
			rs = query.executeQuery("SELECT nom_lieu, nom_station, milieu, date_prelevement, "
					+ "(SELECT ref_etude FROM echantillons WHERE echantillons.id_echantillon = "
					+ "(SELECT id_echantillon FROM comptage WHERE id_cpt = '" + id_cpt + "')) AS ref_etude, "
					+ "nom_operateur, vol_sedimente, facteur_dillution, nom_chambre, "
					+ "nb_champs, nb_indiv_total, commentaire " + "FROM lieux " + "NATURAL JOIN stations "
					+ "NATURAL JOIN echantillons " + "NATURAL JOIN comptage " + "NATURAL JOIN chambres "
					+ "WHERE id_cpt = " + id_cpt);
			rs.next();
			returned[0] = rs.getString("nom_lieu");
			returned[1] = rs.getString("nom_station");
			returned[2] = rs.getString("milieu");
			returned[3] = rs.getString("date_prelevement");
			returned[4] = rs.getString("ref_etude");
			returned[5] = rs.getString("nom_operateur");
			returned[6] = Float.toString(rs.getFloat("vol_sedimente"));
			returned[7] = Float.toString(rs.getFloat("facteur_dillution"));
			returned[8] = rs.getString("nom_chambre");
			returned[9] = Integer.toString(rs.getInt("nb_champs"));
			returned[10] = Integer.toString(rs.getInt("nb_indiv_total"));
			String com = rs.getString("commentaire");
			if (com == null) {
				com = "";
			}
			returned[11] = com;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}

	/**
	 * chaneg le cf d'une line
	 * 
	 * @param id_cpt
	 *            id du comptage
	 * @param id_ligne
	 *            id de la ligne
	 * @param cf
	 *            nv cf
	 */
	public void change_cf(int id_cpt, int id_ligne, boolean cf) {
		try {
			query.executeUpdate(
					"UPDATE ligne_cpt SET cf = " + (cf ? "1" : "0") + " WHERE id_cpt = " + id_cpt + " AND id_ligne = "
							+ id_ligne);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * change le type de cellule d'une ligne
	 * 
	 * @param id_cpt
	 *            id du comptage
	 * @param id_ligne
	 *            id de la ligne
	 * @param type
	 *            nv type
	 * @param code_taxon
	 *            code du taxon
	 * @param user
	 *            si le taxon vient des taxons user
	 * @return le biovolume correspondant au nv type
	 */
	public float change_type(int id_cpt, int id_ligne, String type, String code_taxon, boolean user) {
		float returned = 0;
		try {
			PreparedStatement upd = connection.prepareStatement(
					"UPDATE ligne_cpt SET type = ? WHERE id_cpt = ? AND id_ligne = ?");
			upd.setString(1, type);
			upd.setInt(2, id_cpt);
			upd.setInt(3, id_ligne);
			// The type is written before the biovolume lookup, so the new type stays even if that
			// lookup fails and 0 is returned.
			upd.executeUpdate();
			upd.close();
			// Only "Cel." selects the cell biovolume; every other type reads the individual one.
			String t = type.compareTo("Cel.") == 0 ? "biovolcel" : "biovolind";
			String req = "SELECT " + t + " FROM liste_taxa_cpt " + "WHERE code_taxon = ?";
			if (!user) {
				// For non-user taxa the liste_taxa query and its placeholder come first, so both
				// parameters get the same code. Only the first row returned is read, and a NULL
				// biovolume reads as 0.
				req = "SELECT " + t + " FROM liste_taxa WHERE code_taxon = ? UNION " + req;
				
			}
			PreparedStatement sel = connection.prepareStatement(req);
			sel.setString(1, code_taxon);
			if (!user) {
				sel.setString(2, code_taxon);
			}
			rs = sel.executeQuery();
			rs.next();
			returned = rs.getFloat(1);

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}

	/**
	 * change le nombre d'individus total d'un comptage
	 * 
	 * @param id_cpt
	 *            id comptage
	 * @param nb
	 *            nv nb
	 */
	public void change_nb_tot(int id_cpt, int nb) {
		try {
			query.executeUpdate("UPDATE comptage SET nb_indiv_total = " + nb + " WHERE id_cpt = " + id_cpt);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * change le nombre de champs d'un comptage
	 * 
	 * @param id_cpt
	 *            id comptage
	 * @param nb
	 *            nv nb
	 */
	public void change_nb_chp(int id_cpt, int nb) {
		try {
			query.executeUpdate("UPDATE comptage SET nb_champs = " + nb + " WHERE id_cpt = " + id_cpt);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * change le nombre individus d'une line
	 * 
	 * @param id_cpt
	 *            id comptage
	 * @param id_ligne
	 *            id de la ligne
	 * @param nb
	 *            nv nombre
	 */
	public void change_nb_cpt(int id_cpt, int id_ligne, int nb) {
		try {
			query.executeUpdate("UPDATE ligne_cpt SET nb_cpt = " + nb + " WHERE id_cpt = " + id_cpt + " AND id_ligne = "
					+ id_ligne);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * modifie le nb de cellules / individus
	 * 
	 * @param id_cpt
	 *            id du comptage
	 * @param id_ligne
	 *            id de la ligne
	 * @param nb
	 *            le nv nb cell/ind, vide si inferieur ou egal a 0
	 */
	public void change_nb_moy_cell_ind(int id_cpt, int id_ligne, int nb) {
		try {
			// A value of 0 or less clears the column to NULL, which the readers treat as unknown.
			if (nb > 0) {
				query.executeUpdate("UPDATE ligne_cpt SET nb_cell_moy_ind = " + nb + " WHERE id_cpt = " + id_cpt
						+ " AND id_ligne = " + id_ligne);
			} else {
				query.executeUpdate(
						"UPDATE ligne_cpt SET nb_cell_moy_ind = null WHERE id_cpt = " + id_cpt + " AND id_ligne = "
								+ id_ligne);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * suprime une line d'un comptage
	 * 
	 * @param id_cpt
	 *            l'id du comptage
	 * @param id_line
	 *            l'id de la ligne
	 */
	public void remove_row(int id_cpt, int id_line) {
		try {
			query.executeUpdate("DELETE FROM ligne_cpt WHERE id_cpt = " + id_cpt + " AND id_ligne = " + id_line);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * ajoute une line
	 * 
	 * @param id_cpt
	 *            id comptage
	 * @param id_line
	 *            id de la ligne
	 * @param code
	 *            code taxon
	 * @param type
	 *            type
	 * @return si realise
	 */
	public boolean add_line(int id_cpt, int id_line, String code, String type) {
		boolean inserted = false;
		try {
			PreparedStatement ps = connection.prepareStatement(
					"INSERT INTO ligne_cpt VALUES (?, ?, ?, 0, ?, 0, NULL, NULL, 0)");
			ps.setInt(1, id_line);
			ps.setInt(2, id_cpt);
			ps.setString(3, code);
			ps.setString(4, type);
			ps.executeUpdate();
			ps.close();
			inserted = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return inserted;
	}

	/**
	 * recup les chambres
	 * 
	 * @return la liste des chambres
	 */
	public String[] get_chambres() {
		String[] returned = null;
		ArrayList<String> tmp = new ArrayList<String>();
		try {
			rs = query.executeQuery("SELECT nom_chambre FROM chambres ORDER BY 1;");
			while (rs.next()) {
				tmp.add(rs.getString(1));
			}
			returned = new String[tmp.size()];
			for (int i = 0; i < tmp.size(); i++) {
				returned[i] = tmp.get(i);
			}
			return returned;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}

	/**
	 * recup les sites commencant par...
	 * 
	 * @param start
	 *            caractere du debut de nom
	 * @return la liste des sites
	 */
	public String[] get_sites(String start) {
		String[] returned = null;
		ArrayList<String> tmp = new ArrayList<String>();
		try {
			rs = query.executeQuery("SELECT nom_lieu FROM lieux WHERE nom_lieu LIKE '"
					+ start.replaceAll("\\\\","\\\\\\\\").replaceAll("'","\\\\'" )  + "%'");
			while (rs.next()) {
				tmp.add(rs.getString(1));
			}
			if (tmp.size() > 0) {
				returned = new String[tmp.size()];
				for (int i = 0; i < tmp.size(); i++) {
					returned[i] = tmp.get(i);
				}
				return returned;
			} else {
				// With no match this returns a one-element array holding "" rather than null.
				// get_stations does the same, while the other prefix lookups return null.
				returned = new String[1];
				returned[0] = "";
				return returned;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}

	/**
	 * ajoute un site
	 * 
	 * @param site
	 *            le nouveau site
	 * @return si ajoute
	 */
	public boolean add_site(String site) {
		boolean inserted = false;
		try {
			if (!site.isEmpty()) {
				// An empty name is ignored. The count check keeps an existing name from being
				// inserted again, and true is returned only when the insert ran.
				rs = query.executeQuery("SELECT count(*) FROM lieux WHERE nom_lieu = '" + site.replaceAll("\\\\",
						"\\\\\\\\").replaceAll("'", "\\\\'") + "'");
				rs.next();
				if (rs.getInt(1) == 0) {
					query.executeUpdate(
							"INSERT INTO lieux VALUES (NULL, '" + site.replaceAll("\\\\", "\\\\\\\\").replaceAll("'",
									"\\\\'") + "')");
					inserted = true;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return inserted;
	}

	/**
	 * recup le code correct
	 * 
	 * @param code
	 *            le code du taxon
	 * @return le code taxon mis a jour
	 */
	public String get_actuel(String code) {
		String returned = null;
		try {
			PreparedStatement ps = connection.prepareStatement("SELECT code_taxon_ref FROM synonymes WHERE code_taxon = ?");
			ps.setString(1, code);
			rss = ps.executeQuery();
			if (rss.next()) {
				returned = rss.getString(1);
				// Returns "" when there is no synonym row or when the reference is the code
				// itself, so only a different current code is shown.
				if (returned.compareTo(code) == 0) {
					returned = "";
				}
			} else {
				returned = "";
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}

	/**
	 * recupere le nom de l'auteur
	 * 
	 * @param code
	 *            le code du taxon
	 * @return son nom
	 */
	public String get_auteur(String code) {
		String returned = null;
		try {
			PreparedStatement ps = connection.prepareStatement(
					"SELECT nom_auteur FROM auteurs NATURAL JOIN liste_taxa WHERE code_taxon = ?"
							+ " UNION " + "SELECT nom_auteur " + "FROM liste_taxa_cpt " + "WHERE code_taxon = ?");
			ps.setString(1, code);
			ps.setString(2, code);
			rss = ps.executeQuery();
			if (rss.next()) {
				returned = rss.getString(1);
			}
			if (returned == null) {
				returned = "";
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}

	/**
	 * recup le nom du taxon
	 * 
	 * @param code
	 *            le code du taxon
	 * @return son nom
	 */
	public String get_nom_taxon(String code) {
		// Returns null, not "", when the code is unknown.
		String returned = null;
		try {
			PreparedStatement ps = connection.prepareStatement("SELECT nom_taxon FROM tous_codes_taxon WHERE code_taxon = ?");
			ps.setString(1, code);
			rss = ps.executeQuery();
			if (rss.next()) {
				returned = rss.getString(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}

	/**
	 * recup le code taxon pour un nom donne
	 * 
	 * @param nom
	 *            le nom du taxon
	 * @return son code
	 */
	public String get_code_taxon_nom(String nom) {
		String returned = null;
		try {
			rs = query.executeQuery("SELECT code_taxon FROM tous_codes_taxon WHERE nom_taxon = '"
					+ nom.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\'") + "'");
			if (rs.next()) {
				returned = rs.getString(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}

	/**
	 * recup les nom commencant par...
	 * 
	 * @param debut
	 *            caractere du debut de nom
	 * @return la liste des noms
	 */
	public String[] get_noms_taxon_like(String debut) {
		String[] returned = null;
		ArrayList<String> tmp = new ArrayList<String>();
		try {
			rs = query.executeQuery(
					"SELECT nom_taxon FROM tous_codes_taxon WHERE nom_taxon LIKE '" + debut.replaceAll("\\\\",
							"\\\\\\\\").replaceAll("'", "\\\\'") + "%' " + "ORDER BY nom_taxon");
			while (rs.next()) {
				tmp.add(rs.getString(1));
			}
			if (tmp.size() > 0) {
				returned = new String[tmp.size()];
				for (int i = 0; i < tmp.size(); i++) {
					returned[i] = tmp.get(i);
				}
				return returned;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}

	/**
	 * recup un biovolume
	 * 
	 * @param code
	 *            code taxon
	 * @param type
	 *            type
	 * @param user
	 *            si user
	 * @return la chaine correspondante
	 */
	
	public String get_biovol(String code, String type, boolean user) {
		String returned = null;
		try {
			String ind_def = "";
			// An empty type falls back to the taxon's default object type from get_indiv_def.
			if (type.compareTo("") == 0) {
				ind_def = get_indiv_def(code);
			} else {
				ind_def = type;
			}
			String t = ind_def.compareTo("Cel.") == 0 ? "biovolcel" : "biovolind";
			String req = "SELECT " + t + " FROM liste_taxa_cpt WHERE code_taxon = ?";
			if (!user) {
				req = "SELECT " + t + " FROM liste_taxa WHERE code_taxon = ? UNION " + req;
			}
			PreparedStatement ps = connection.prepareStatement(req);
			ps.setString(1, code);
			if (!user) {
				ps.setString(2, code);
			}
			rss = ps.executeQuery();
			if (rss.next()) {
				returned = Float.toString(rss.getFloat(1));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}

	/**
	 * recup l'individu defaut
	 * 
	 * @param code
	 *            le code du taxon
	 * @return son indiv defaut
	 */
	public String get_indiv_def(String code) {
		String returned = null;
		try {
			PreparedStatement ps = connection.prepareStatement(
					"SELECT indiv_defaut FROM liste_taxa WHERE code_taxon = ?" + " UNION "
							+ "SELECT indiv_defaut " + "FROM liste_taxa_cpt " + "WHERE code_taxon = ?");
			ps.setString(1, code);
			ps.setString(2, code);
			rss = ps.executeQuery();
			if (rss.next()) {
				returned = rss.getString(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}

	/**
	 * recup les codes commencant par...
	 * 
	 * @param debut
	 *            caractere du debut de nom
	 * @return la liste des codes
	 */
	public String[] get_codes_taxon(String debut) {
		String[] returned = null;
		ArrayList<String> tmp = new ArrayList<String>();
		try {
			rs = query.executeQuery(
					"SELECT code_taxon FROM tous_codes_taxon WHERE code_taxon LIKE '" + debut.replaceAll("\\\\",
							"\\\\\\\\").replaceAll("'", "\\\\'") + "%' " + "ORDER BY code_taxon");
			while (rs.next()) {
				tmp.add(rs.getString(1));
			}
			if (tmp.size() > 0) {
				returned = new String[tmp.size()];
				for (int i = 0; i < tmp.size(); i++) {
					returned[i] = tmp.get(i);
				}
				return returned;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}

	/**
	 * ajoute une station
	 * 
	 * @param site
	 *            le site correspondant
	 * @param station
	 *            le nv code
	 * @param milieu
	 *            le milieu
	 * @return si ajoute
	 */
	public boolean add_station(String site, String station, String milieu) {
		boolean inserted = false;
		try {
			if (!station.isEmpty()) {
				// Same rule as add_site, with the station name checked within its site.
				rs = query.executeQuery("SELECT count(*) FROM stations WHERE nom_station = '" + station.replaceAll("\\\\",
						"\\\\\\\\").replaceAll("'", "\\\\'") + "'" + " AND id_lieu = (SELECT id_lieu FROM lieux WHERE nom_lieu = '" + site.replaceAll("\\\\",
								"\\\\\\\\").replaceAll("'", "\\\\'") + "')");
				rs.next();
				if (rs.getInt(1) == 0) {
					query.executeUpdate("INSERT INTO stations VALUES (NULL, '" + station.replaceAll("\\\\",
							"\\\\\\\\").replaceAll("'", "\\\\'") + "', " + "(SELECT id_lieu FROM lieux WHERE nom_lieu = '" + site.replaceAll("\\\\",
									"\\\\\\\\").replaceAll("'", "\\\\'") + "'), '" + milieu.replaceAll("\\\\", "\\\\\\\\").replaceAll("'",
											"\\\\'") + "')");
					inserted = true;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return inserted;
	}

	/**
	 * recup le milieu d'une station
	 * 
	 * @param site
	 *            le site correspondant
	 * @param station
	 *            le code
	 * @return son milieu
	 */
	public String get_milieu(String site, String station) {
		String returned = null;
		try {
			rs = query.executeQuery("SELECT milieu FROM stations WHERE id_lieu = (SELECT id_lieu FROM lieux WHERE nom_lieu = '"
					+ site.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\'") + "') AND nom_station = '" + station.replaceAll("\\\\",
							"\\\\\\\\").replaceAll("'", "\\\\'") + "'");
			if (rs.next()) {
				returned = rs.getString(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}

	/**
	 * recup le nb de cellules/ind
	 * 
	 * @param id_cpt
	 *            le comptage
	 * @param code_taxon
	 *            le taxon
	 * @return le nb
	 */
	public Integer get_nb_moy_cell_ind(int id_cpt, String code_taxon) {
		Integer result = null;
		try {
			PreparedStatement ps = connection.prepareStatement(
					"SELECT nb_cell_moy_ind FROM ligne_cpt WHERE id_cpt = ? AND code_taxon like ?");
			ps.setInt(1, id_cpt);
			ps.setString(2, code_taxon);
			rss = ps.executeQuery();
			if (rss.next()) {
				result = rss.getInt(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// getInt reads NULL as 0, and both become null, which makes get_all_for_consult set the
		// dependent column to -1. The code is matched with LIKE, so % and _ in it act as
		// wildcards.
		if (result != null && result == 0)
			result = null;
		return result;
	}

	/**
	 * recup le type d'objet compte
	 * 
	 * @param id_cpt
	 *            le comptage
	 * @param code_taxon
	 *            le taxon
	 * @return le type
	 */
	public String get_type_cpt(int id_cpt, String code_taxon) {
		String result = null;
		try {
			PreparedStatement ps = connection.prepareStatement(
					"SELECT type FROM ligne_cpt WHERE id_cpt = ? AND code_taxon like ?");
			ps.setInt(1, id_cpt);
			ps.setString(2, code_taxon);
			rss = ps.executeQuery();
			if (rss.next()) {
				result = rss.getString(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * ajoute un nv comptage
	 * 
	 * @param station
	 *            le nom de la station
	 * @param site
	 *            le nom du site
	 * @param date
	 *            la date
	 * @param ref
	 *            la ref de l'etude
	 * @param oper
	 *            l'operateur
	 * @param volsed
	 *            le volume sedimente
	 * @param dill
	 *            la dillution
	 * @param ch
	 *            la chambre utilisee
	 * @return l'id
	 */
	public int add_cpt(String site, String station, String date, String ref, String oper, float volsed, float dill,
			String ch) {
		int id_cpt = 0;
		try {
			// If the station or the chamber is not found, next() is false, getInt throws
			// SQLException and the method returns 0 before inserting anything.
			rs = query.executeQuery("SELECT id_station FROM stations WHERE nom_station = '" + station.replaceAll("\\\\",
					"\\\\\\\\").replaceAll("'", "\\\\'") + "' AND " + " id_lieu = (SELECT id_lieu FROM lieux WHERE nom_lieu = '" + site.replaceAll("\\\\",
							"\\\\\\\\").replaceAll("'", "\\\\'") + "')");
			rs.next();
			int id_station = rs.getInt(1);
			rs = query.executeQuery("SELECT id_chambre FROM chambres WHERE nom_chambre = '" + ch.replaceAll("\\\\",
					"\\\\\\\\").replaceAll("'", "\\\\'") + "'");
			rs.next();
			int id_ch = rs.getInt(1);
			PreparedStatement insEch = connection.prepareStatement("INSERT INTO echantillons VALUES (NULL, ?, ?, ?)",
					Statement.RETURN_GENERATED_KEYS);
			insEch.setString(1, date);
			insEch.setString(2, ref);
			insEch.setInt(3, id_station);
			insEch.executeUpdate();
			rs = insEch.getGeneratedKeys();
			rs.next();
			int id_ech = rs.getInt(1);
			// A zero key means no sample was created, so no comptage is inserted. Auto-commit is
			// left at its JDBC default, so if the comptage insert below fails the sample row
			// stays.
			if (id_ech == 0) {
				return 0;
			}

			// The values are positional and must follow the column order of comptage. The date
			// stored is today's, formatted yyyy-MM-dd.
			query.executeUpdate("INSERT INTO comptage VALUES (NULL, " + id_ech + ", '"
					+ new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "', " + volsed + ", " + dill + ", 1, 0, '"
					+ oper.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\'") + "', " + id_ch + ", NULL)",
					Statement.RETURN_GENERATED_KEYS);
			rs = query.getGeneratedKeys();
			rs.next();
			id_cpt = rs.getInt(1);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return id_cpt;
	}

	/**
	 * modifie un comptage
	 * 
	 * @param id_cpt
	 *            son id
	 * @param station
	 *            le nom de la station
	 * @param site
	 *            le nom du site
	 * @param date
	 *            la date
	 * @param ref
	 *            la ref de l'etude
	 * @param oper
	 *            l'operateur
	 * @param volsed
	 *            le volume sedimente
	 * @param dill
	 *            la dillution
	 * @param ch
	 *            la chambre utilisee
	 */
	public void set_cpt(int id_cpt, String site, String station, String date, String ref, String oper, float volsed,
			float dill, String ch) {
		try {
			// All three lookups run before any update, so a missing station, comptage or chamber
			// aborts without writing anything. The sample is updated before the comptage, so a
			// failure between the two leaves the sample change in place.
			rs = query.executeQuery("SELECT id_station FROM stations WHERE nom_station = '" + station.replaceAll("\\\\",
					"\\\\\\\\").replaceAll("'", "\\\\'") + "' AND " + " id_lieu = (SELECT id_lieu FROM lieux WHERE nom_lieu = '" + site.replaceAll("\\\\",
							"\\\\\\\\").replaceAll("'", "\\\\'") + "')");
			rs.next();
			int id_station = rs.getInt(1);
			rs = query.executeQuery("SELECT id_echantillon FROM comptage  WHERE id_cpt = " + id_cpt);
			rs.next();
			int id_ech = rs.getInt(1);
			rs = query.executeQuery("SELECT id_chambre FROM chambres WHERE nom_chambre = '" + ch.replaceAll("\\\\",
					"\\\\\\\\").replaceAll("'", "\\\\'") + "'");
			rs.next();
			int id_ch = rs.getInt(1);
			PreparedStatement updEch = connection.prepareStatement("UPDATE echantillons SET date_prelevement = ?, "
					+ "ref_etude = ?, " + "id_station = ?" + " WHERE id_echantillon = ?");
			updEch.setString(1, date);
			updEch.setString(2, ref);
			updEch.setInt(3, id_station);
			updEch.setInt(4, id_ech);
			updEch.executeUpdate();
			updEch.close();
			query.executeUpdate(
					"UPDATE comptage SET " + " id_echantillon = " + id_ech + ", vol_sedimente = " + volsed
							+ " , facteur_dillution = " + dill + ", nom_operateur = '" + oper.replaceAll("\\\\",
									"\\\\\\\\").replaceAll("'", "\\\\'") + "', " + "id_chambre = " + id_ch + " WHERE id_cpt = " + id_cpt);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * suprime un comptage
	 * 
	 * @param id_cpt
	 *            son id
	 */
	public void delCpt(int id_cpt) {
		try {
			// Lines are deleted before their comptage so none is left referring to a removed id.
			// If the second delete fails, the lines are already gone.
			query.executeUpdate("DELETE FROM ligne_cpt WHERE id_cpt = '" + id_cpt + "'");
			query.executeUpdate("DELETE FROM comptage WHERE id_cpt = '" + id_cpt + "'");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * recup les stations pour un site
	 * 
	 * @param site
	 *            le site en question
	 * @return les stations
	 */
	public String[] get_stations(String site) {
		String[] returned = null;
		ArrayList<String> tmp = new ArrayList<String>();
		try {
			rs = query.executeQuery("SELECT nom_station FROM stations WHERE id_lieu = "
					+ "(SELECT id_lieu FROM lieux WHERE nom_lieu = '"
					+ site.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\'")
					+ "') ORDER BY nom_station");
			while (rs.next()) {
				tmp.add(rs.getString(1));
			}
			if (tmp.size() > 0) {
				returned = new String[tmp.size()];
				for (int i = 0; i < tmp.size(); i++) {
					returned[i] = tmp.get(i);
				}
				return returned;
			} else {
				returned = new String[1];
				returned[0] = "";
				return returned;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}

	/**
	 * recup les donnees affichees
	 * 
	 * @return elles
	 */
	public Object[][] get_data() {
		Object[][] returned = null;
		ArrayList<Object> data = new ArrayList<Object>();
		try {
			rs = query.executeQuery(
					"SELECT nom_lieu, nom_station, date_cpt, ref_etude, date_prelevement, nom_operateur, id_cpt "
							+ "FROM lieux " + "NATURAL JOIN stations " + "NATURAL JOIN echantillons "
							+ "NATURAL JOIN comptage " + "ORDER BY nom_lieu, nom_station, date_prelevement, ref_etude");
			while (rs.next()) {
				data.add(rs.getString("nom_lieu"));
				data.add(rs.getString("nom_station"));
				// Output order differs from the SELECT: date_prelevement comes before ref_etude
				// and date_cpt. id_cpt is passed as a String in the last column.
				data.add(rs.getString("date_prelevement"));
				data.add(rs.getString("ref_etude"));
				data.add(rs.getString("date_cpt"));
				data.add(rs.getString("nom_operateur"));
				data.add(rs.getString("id_cpt"));
			}
			returned = new Object[data.size() / 7][7];
			for (int i = 0; i < data.size(); i++) {
				returned[i / 7][i % 7] = data.get(i);
			}
			return returned;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}

	/**
	 * recup les taxons a afficher
	 * 
	 * @param lieu
	 *            le lieu
	 * @param station
	 *            la station
	 * @return les taxons
	 */
	public Object[][] get_taxon(String lieu, String station) {
		Object[][] returned = null;
		ArrayList<Object> data = new ArrayList<Object>();
		try {
			// Official taxa come through an inner join on synonymes, so they need a synonym row.
			// User taxa use a left join and may have a null code_taxon_ref. UNION drops identical
			// rows, so a taxon appears twice when its cf differs. lieu and station are matched
			// with LIKE.
			rs = query.executeQuery("select ligne_cpt.code_taxon, nom_taxon, nom_auteur, code_taxon_ref, cf" + 
									" from ligne_cpt" + 
									" inner join comptage on ligne_cpt.id_cpt= comptage.id_cpt" + 
									" inner join echantillons on comptage.id_echantillon=echantillons.id_echantillon" + 
									" inner join stations on echantillons.id_station=stations.id_station" + 
									" inner join lieux on stations.id_lieu=lieux.id_lieu" + 
									" inner join liste_taxa on ligne_cpt.code_taxon=liste_taxa.code_taxon" + 
									" inner join auteurs on liste_taxa.id_auteur=auteurs.id_auteur" + 
									" inner join synonymes on liste_taxa.code_taxon=synonymes.code_taxon" + 
									" where nom_lieu like '" + lieu.replaceAll("\\\\",
											"\\\\\\\\").replaceAll("'", "\\\\'") + "'"
											+ " and nom_station like '" + station.replaceAll("\\\\","\\\\\\\\").replaceAll("'","\\\\'") + "'" + 
									" union" +
									" select ligne_cpt.code_taxon, nom_taxon, nom_auteur, code_taxon_ref, cf" + 
									" from ligne_cpt" + 
									" inner join comptage on ligne_cpt.id_cpt= comptage.id_cpt" + 
									" inner join echantillons on comptage.id_echantillon=echantillons.id_echantillon" + 
									" inner join stations on echantillons.id_station=stations.id_station" + 
									" inner join lieux on stations.id_lieu=lieux.id_lieu" + 
									" inner join liste_taxa_cpt on ligne_cpt.code_taxon=liste_taxa_cpt.code_taxon" + 
									" left join synonymes on liste_taxa_cpt.code_taxon=synonymes.code_taxon" + 
									" where nom_lieu like '" + lieu.replaceAll("\\\\",
											"\\\\\\\\").replaceAll("'", "\\\\'") + "'"
											+ " and nom_station like '" + station.replaceAll("\\\\","\\\\\\\\").replaceAll("'","\\\\'") + "'" + 
									" group by code_taxon" + 
									" order by nom_taxon");
			
			while (rs.next()) {
				data.add(rs.getString("code_taxon"));
				String col_cf = rs.getString("cf");
				if (col_cf.equals("1"))
				{
					data.add("Cf.");
				}
				else
					data.add("");
				data.add(rs.getString("nom_taxon"));
				data.add(rs.getString("nom_auteur"));
				data.add(rs.getString("code_taxon_ref"));
			}
			returned = new Object[data.size() / 5][5];
			for (int i = 0; i < data.size(); i++) {
				returned[i / 5][i % 5] = data.get(i);
			}
			return returned;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}

	/**
	 * recup les infos pour un taxon dans tous les comptages
	 * 
	 * @param code_taxon
	 *            le code du taxon
	 * @return les infos
	 */
	public Object[][] get_all_for_taxon(String code_taxon) {
		Object[][] returned = null;
		ArrayList<Object> data = new ArrayList<Object>();
		// User taxon codes start with "NEW" (see get_last_cpt_taxon), so this prefix selects
		// liste_taxa_cpt instead of liste_taxa.
		boolean perso = code_taxon.startsWith("NEW");
		try {
			if (perso) {
				rs = query.executeQuery("select c.id_cpt, nom_lieu, nom_station, date_prelevement, ref_etude, l.cf, "
						+ "l.nb_cell_moy_ind, l.nb_cpt, l.type, l.biovol_calcule " + "from echantillons e, stations s, "
						+ "comptage c, ligne_cpt l, liste_taxa_cpt li, lieux lx "
						+ "where e.id_station=s.id_station and lx.id_lieu=s.id_lieu "
						+ "and e.id_echantillon=c.id_echantillon and c.id_cpt=l.id_cpt "
						+ "and l.code_taxon=li.code_taxon and l.code_taxon like '" + code_taxon.replaceAll("\\\\",
								"\\\\\\\\").replaceAll("'", "\\\\'") + "'" + " order by nom_lieu, nom_station, date_prelevement");
			} else {
				rs = query.executeQuery("select c.id_cpt, nom_lieu, nom_station, date_prelevement, ref_etude, l.cf, "
						+ "l.nb_cell_moy_ind, l.nb_cpt, l.type, l.biovol_calcule " + "from echantillons e, stations s, "
						+ "comptage c, ligne_cpt l, liste_taxa li, lieux lx "
						+ "where e.id_station=s.id_station and lx.id_lieu=s.id_lieu "
						+ "and e.id_echantillon=c.id_echantillon and c.id_cpt=l.id_cpt "
						+ "and l.code_taxon=li.code_taxon and l.code_taxon like '" + code_taxon.replaceAll("\\\\",
								"\\\\\\\\").replaceAll("'", "\\\\'") + "'" + " order by nom_lieu, nom_station, date_prelevement");
			}

			while (rs.next()) {
				data.add(rs.getInt("c.id_cpt"));
				data.add(rs.getString("nom_lieu"));
				data.add(rs.getString("nom_station"));
				data.add(rs.getString("date_prelevement"));
				data.add(rs.getString("ref_etude"));
				if (rs.getInt("l.cf") == 1) {
					data.add("Cf.");
				} else {
					data.add("");
				}
				if (rs.getInt("l.nb_cell_moy_ind") == 0) {
					data.add(null);
				} else {
					data.add(rs.getInt("l.nb_cell_moy_ind"));
				}
				data.add(rs.getInt("l.nb_cpt"));
				data.add(rs.getString("l.type"));
				data.add(rs.getFloat("l.biovol_calcule"));
			}
			returned = new Object[data.size() / 10][10];
			for (int i = 0; i < data.size(); i++) {
				returned[i / 10][i % 10] = data.get(i);
			}
			return returned;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}

	/**
	 * recup le prochain code perso libre
	 * 
	 * @return code suivant le plus haut
	 */
	public String get_last_cpt_taxon() {
		String returned = null;
		try {
			rs = query.executeQuery(
					"SELECT code_taxon FROM liste_taxa_cpt WHERE code_taxon LIKE 'NEW%' ORDER BY code_taxon DESC LIMIT 1");
			if (rs.next()) {
				returned = rs.getString(1);
				// substring(3) drops "NEW", so NEW041 gives 42 and then "NEW042". The three-digit
				// padding keeps string order equal to numeric order, which the DESC sort relies on
				// to find the highest code. A suffix that is not an integer throws
				// NumberFormatException, which is not caught.
				int suff = Integer.parseInt(returned.substring(3));
				suff++;
				if (suff < 10) {
					returned = "NEW00" + suff;
				} else if (suff < 100) {
					returned = "NEW0" + suff;
				} else {
					returned = "NEW" + suff;
				}
			} else {
				returned = "NEW001";
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}

	/**
	 * ajoute un taxon perso pour un comptage
	 * 
	 * @param code_taxon
	 *            le code du taxon
	 * @param nom_taxon
	 *            le nom
	 * @param nom_auteur
	 *            le nom de l'auteur
	 * @param indiv
	 *            l'individu par defaut
	 * @param biovolcel
	 *            le biovolume de cellules
	 * @param biovolind
	 *            le biovolume d'individus
	 * @param embr
	 *            l'embranchement
	 */
	public void add_taxon_cpt(String code_taxon, String nom_taxon, String nom_auteur, String indiv, float biovolcel,
			float biovolind, String embr, String createur, String formeCel, String formeInd) {
		Object idCel = null;
		Object idInd = null;
		// An empty or unknown shape name leaves the id null and stores NULL.
		if (formeCel.compareTo("") != 0) {
			try {
				PreparedStatement ps = connection.prepareStatement("SELECT id_forme AS id_forme_cel FROM formes WHERE nom_forme = ?");
				ps.setString(1, formeCel);
				rs = ps.executeQuery();
				if (rs.next()) {
					idCel = rs.getInt("id_forme_cel");
				} else {
					idCel = null;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		if (formeInd.compareTo("") != 0) {
			try {
				PreparedStatement ps = connection.prepareStatement("SELECT id_forme AS id_forme_ind FROM formes WHERE nom_forme = ?");
				ps.setString(1, formeInd);
				rs = ps.executeQuery();
				if (rs.next()) {
					idInd = rs.getInt("id_forme_ind");
				} else {
					idInd = null;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		try {
			PreparedStatement ps = connection.prepareStatement(
					"INSERT INTO liste_taxa_cpt VALUES ( NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			ps.setString(1, code_taxon);
			ps.setString(2, nom_taxon);
			ps.setString(3, nom_auteur);
			ps.setString(4, indiv);
			// Zero biovolumes and empty strings are stored as NULL rather than as 0 or "".
			if (biovolcel == 0) {
				ps.setNull(5, Types.FLOAT);
			} else {
				ps.setFloat(5, biovolcel);
			}
			if (biovolind == 0) {
				ps.setNull(6, Types.FLOAT);
			} else {
				ps.setFloat(6, biovolind);
			}
			if (embr.equals("")) {
				ps.setNull(7, Types.VARCHAR);
			} else {
				ps.setString(7, embr);
			}
			if (createur.isEmpty()) {
				ps.setNull(8, Types.VARCHAR);
			} else {
				ps.setString(8, createur);
			}
			if (idCel == null) {
				ps.setNull(9, Types.INTEGER);
			} else {
				ps.setInt(9, (Integer) idCel);
			}
			if (idInd == null) {
				ps.setNull(10, Types.INTEGER);
			} else {
				ps.setInt(10, (Integer) idInd);
			}
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * recup les nom des auteurs contenant...
	 * 
	 * @param debut
	 *            chaine a chercher dans le nom
	 * @return la liste des auteurs
	 */
	public String[] get_auteurs_like(String debut) {
		String[] returned = null;
		ArrayList<String> tmp = new ArrayList<String>();
		try {
			String debutEchappe = debut.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\'");
			rs = query.executeQuery("SELECT nom_auteur FROM auteurs WHERE nom_auteur LIKE '%" + debutEchappe + "%' " + "UNION "
					+ "SELECT nom_auteur " + "FROM liste_taxa_cpt " + "WHERE nom_auteur LIKE '%" + debutEchappe + "%' "
					+ "ORDER BY nom_auteur");
			while (rs.next()) {
				tmp.add(rs.getString(1));
			}
			if (tmp.size() > 0) {
				returned = new String[tmp.size()];
				for (int i = 0; i < tmp.size(); i++) {
					returned[i] = tmp.get(i);
				}
				return returned;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}
	
	/**
	 * recuperer tous les embranchements
	 */
	public String[] get_embranchements() {
		String[] liste_embranchements = null;
		ArrayList<String> tmp = new ArrayList<String>();
		try {
			rs = query.executeQuery("SELECT DISTINCT embranchement " + "FROM taxinomie " + "ORDER BY embranchement;");
			// NULL levels are skipped, and null is returned when none remain.
			while (rs.next()) {
				if (rs.getString(1) != null)
					tmp.add(rs.getString(1));
			}
			if (tmp.size() > 0) {
				liste_embranchements = new String[tmp.size()];
				for (int i = 0; i < tmp.size(); i++) {
					liste_embranchements[i] = tmp.get(i);
				}
				return liste_embranchements;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return liste_embranchements;
	}
	
	
	/**
	 * recuperer les embranchments designes
	 * 
	 * @param debut_embr
	 * 				chaine du debut de l'embranchement a chercher
	 */
	public String[] get_embranchement_designes(String debut_embr) {
		String[] liste_embr_designes = null;
		ArrayList<String> tmp = new ArrayList<String>();
		try {
			rs = query.executeQuery("SELECT DISTINCT embranchement FROM taxinomie " + "WHERE embranchement LIKE '"
					+ debut_embr.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\'") + "%' " + "ORDER BY embranchement");
			while (rs.next()) {
				if (rs.getString(1) != null)
					tmp.add(rs.getString(1));
			}
			if (tmp.size() > 0) {
				liste_embr_designes = new String[tmp.size()];
				for (int i = 0; i < tmp.size(); i++) {
					liste_embr_designes[i] = tmp.get(i);
				}
				return liste_embr_designes;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return liste_embr_designes;
	}
	

	/**
	 * recup l'embranchement
	 * 
	 * @param code
	 *            le code d'un taxon
	 * @return l'embranchement, vide si inconnu
	 */
	public String get_embranchement(String code) {
		String emb = "";
		try {
			PreparedStatement ps = connection.prepareStatement("SELECT embranchement FROM liste_taxa NATURAL JOIN taxinomie "
							+ "WHERE code_taxon LIKE ?");
			ps.setString(1, code);
			rs = ps.executeQuery();
			// A missing or NULL embranchement gives "".
			if (rs.next() && rs.getString(1) != null) {
				emb = rs.getString(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return emb;
	}

	/**
	 * ferme la connection
	 */
	public void close() {
		try {
			// The Statement is closed before its connection, and the object cannot be used again
			// afterwards.
			query.close();
			connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the taxon_cpt flag that get_all_taxon reads as the user-taxon marker.
	 */
	public void change_isUser(boolean b, int idCpt, int idLine) {
		try {
			query.executeUpdate("UPDATE ligne_cpt SET taxon_cpt = " + (b ? "1" : "0") + " WHERE id_cpt = " + idCpt
					+ " AND id_ligne = " + idLine);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void set_commentaire(int idCpt, String com) {
		try {
			query.executeUpdate("UPDATE comptage SET commentaire = '"+com.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\'")+"' WHERE id_cpt = "+idCpt);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the comptage is missing, since getDate after a false next() throws
	 * SQLException.
	 */
	public java.sql.Date get_dateCpt(int idCpt) {
		java.sql.Date dateCpt = null;
		try {
			rs = query.executeQuery("SELECT date_cpt FROM comptage WHERE id_cpt = "+idCpt);
			rs.next();
			dateCpt = rs.getDate(1);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dateCpt;
	}

}
