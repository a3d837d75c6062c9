/*
 * Wraps one MySQL connection and one shared Statement, and reads and writes biovolume calculations
 * (calcul_biovol), their measured lines (ligne_calcul), sites, stations and taxon lookups. The
 * constructor must run first, since every method uses the connection or the query statement it
 * opens, and close ends both. Most methods run on the shared query Statement and keep their result
 * in the rs or rss fields. Each new execution on that Statement closes the ResultSet it returned
 * before, so a method must finish reading one result before it runs the next query. SQLExceptions
 * are printed and swallowed, so callers see null, 0, false or partly filled arrays instead of an
 * error.
 */
package CyvaVio;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

import utils.Define;

public class CyvaVio_Query {

	
	private Connection connection = null;
	private Statement query = null;
	/**
	 * Reused by every method instead of local variables; rss holds a second lookup while rs is
	 * still needed, or holds results from prepared statements.
	 */
	private ResultSet rs = null, rss = null;
	/**
	 * Host part of the JDBC URL, such as a host name with an optional port, kept as given.
	 */
	private String db_link;
	
	/**
	 * Opens the connection by joining the given host with the values of get_db_name, get_user and
	 * get_pass into a jdbc:mysql URL. If the driver or the connection fails, the exception is only
	 * printed and connection and query stay null.
	 */
	public CyvaVio_Query(String db) {
	    db_link = db;
	    try {
	    	// load the MySQL JDBC driver
	    	Class.forName("com.mysql.jdbc.Driver");
	    	//get a connection
	    	String url = "jdbc:mysql://" + db_link + "/" + new Define().get_db_name();
	    	connection = DriverManager.getConnection(url, new Define().get_user(), new Define().get_pass());
	    	query = connection.createStatement();
	    }
	    catch (ClassNotFoundException e) { 
	    	e.printStackTrace();
	    } catch (SQLException e) {
				e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns one row per calculation with seven columns: taxon code, name, type, mean biovolume,
	 * date, operator and calculation id. Rows are first collected flat, seven values per row, and
	 * then reshaped.
	 */
	public Object[][] get_data() {
		Object[][] returned = null;
		ArrayList<Object> data = new ArrayList<Object>();
		
		try {
			rs = query.executeQuery("SELECT calcul_biovol.code_taxon, (SELECT nom_taxon FROM liste_taxa WHERE liste_taxa.code_taxon = calcul_biovol.code_taxon) AS nom," +
					" (SELECT nom_taxon FROM liste_taxa_cpt WHERE liste_taxa_cpt.code_taxon = calcul_biovol.code_taxon) AS nom_cpt, type, biovol_moy, date, nom_operateur, id_calcul"+
					" FROM calcul_biovol ORDER BY nom, nom_cpt");
			
			while(rs.next()) {
				data.add(rs.getString("code_taxon"));
				data.add(rs.getString("nom"));
				// When the taxon has no name in liste_taxa, the name from liste_taxa_cpt replaces
				// it, so column 1 holds whichever name exists.
				if(data.get(data.size() - 1) == null)
					data.set(data.size() - 1, rs.getString("nom_cpt"));
				data.add(rs.getString("type"));
				data.add(rs.getString("biovol_moy"));
				data.add(rs.getString("date"));
				data.add(rs.getString("nom_operateur"));
				data.add(rs.getString("id_calcul"));
			}
			
			
			// Every row adds exactly seven values, so the division is exact. For example, 2 rows
			// give 14 values and a 2×7 array.
			returned = new Object[data.size() / 7][7];
			
			for(int i = 0; i < data.size(); i++) {
				// Flat index i goes to row i/7, column i%7. For example, index 9 goes to row 1,
				// column 2, which is the type of the second calculation.
				returned[i / 7][i % 7] = data.get(i);
			}
		
		}
		catch (SQLException e) { e.printStackTrace(); }
		
		
		return returned;
	}
	
	//charge un calcul, avec sa station et son lieu s'il en a
		public String[] get_all_up_for_open(int id_calcul) {
			String[] returned = new String[16];
			String com;
		
			try {
				rs = query.executeQuery("SELECT code_taxon, date, ref_etude, nom_operateur, commentaire, biovol_moy," +
						" biovol_max, biovol_min, id_forme_choisie, type, nb_cellule_moy, id_station FROM calcul_biovol WHERE id_calcul = '" + id_calcul + "'");
				rs.next();
				returned[0] = rs.getString("code_taxon");
				returned[1] = rs.getString("date");
				returned[2] = rs.getString("ref_etude");
				returned[3] = rs.getString("nom_operateur");
				com = rs.getString("commentaire"); 
				if(com == null)
					com = "";
				returned[4] =com;
				// getFloat turns SQL NULL into 0, so a missing biovolume shows as "0.0" rather
				// than null.
				returned[5] = Float.toString(rs.getFloat("biovol_moy"));
				returned[6] = Float.toString(rs.getFloat("biovol_max"));
				returned[7] = Float.toString(rs.getFloat("biovol_min"));
				returned[8] = Integer.toString(rs.getInt("id_forme_choisie"));
				returned[9] = rs.getString("type");
				// getObject is checked first because getFloat cannot tell NULL apart from 0.
				if(rs.getObject("nb_cellule_moy") != null)
					returned[11] = Float.toString(rs.getFloat("nb_cellule_moy"));
				else
					returned[11] = "N/A";
				if(rs.getObject("id_station") != null) {
					// The station id has to be read before the next executeQuery on the shared
					// Statement, because that call closes rs.
					int id = rs.getInt("id_station");
					rss = query.executeQuery("SELECT nom_station, id_lieu, milieu FROM stations WHERE id_station = '" + id + "'");
					rss.next();
					returned[13] = rss.getString("nom_station");
					returned[14] = rss.getString("milieu");
					// The site id is read from the station row before rss is replaced by the site
					// query.
					id = rss.getInt("id_lieu");
					rss = query.executeQuery("SELECT nom_lieu FROM lieux WHERE id_lieu = '" + id + "'");
					rss.next();
					returned[12] = rss.getString("nom_lieu");
					returned[15] = "has_station";
				} else {
					returned[15] = "no_station";
				}
			}
			catch (SQLException e) { e.printStackTrace(); }
			
			return returned;
		
		}
	
	
	/**
	 * Counts the lines of a calculation by stepping through every id_ligne row. It returns 0 for
	 * an unknown id or on error.
	 */
	public int getNbLines(int id_calcul) {
		
		int nb_lines = 0;
		
		try {
			rs = query.executeQuery("SELECT id_ligne FROM ligne_calcul WHERE id_calcul = '" + id_calcul + "'");
			while(rs.next())
				nb_lines++;
		}
		catch (SQLException e) { e.printStackTrace(); }
		
		return nb_lines;
	}
	
	
	/**
	 * Builds a nb_lines × columns.size() table. Column 0 holds the line id as Integer and column 1
	 * biovol_objet as Float. Columns 2 through size-3 hold strings, read with one query per column
	 * named in columns. The last two columns are never filled and stay null.
	 */
	public Object[][] getLineDatas(int id_calcul, int nb_lines, Vector<String> columns) {
		
		Object[][] datas = new Object[nb_lines][columns.size()];
		
		try {
			rs = query.executeQuery("SELECT id_ligne FROM ligne_calcul WHERE id_calcul = '" + id_calcul + "'");
			for(int i = 0; i < nb_lines; i++) {
				// Rows are matched by position across the separate queries, so each query must
				// return the lines of the calculation in the same order, and nb_lines must not
				// exceed their count.
				rs.next();
				datas[i][0] = Integer.parseInt(rs.getString("id_ligne"));
			}
			rs = query.executeQuery("SELECT biovol_objet FROM ligne_calcul WHERE id_calcul = '" + id_calcul + "'");
			for(int i = 0; i < nb_lines; i++) {
				rs.next();
				datas[i][1] = Float.parseFloat(rs.getString("biovol_objet"));
			}
			// With 6 column names, only j = 2 and 3 are queried, and columns 4 and 5 are left
			// null.
			for(int j = 2; j < columns.size() - 2; j++) {
				rs = query.executeQuery("SELECT " + columns.elementAt(j) + " FROM ligne_calcul WHERE id_calcul = '" + id_calcul + "'");
				for(int i = 0; i < nb_lines; i++) {
					rs.next();
					datas[i][j] = rs.getString(columns.elementAt(j));
					
				}
			}
		}
		catch (SQLException e) { e.printStackTrace(); }
		
		return datas;
	}
	
	
	/**
	 * Inserts a calculation and returns its generated id_calcul, or 0 on failure. The station is
	 * filled in only when both site and station are given. Otherwise the insert uses SQL null for
	 * the station.
	 */
	public int add_calcul(String code_taxon, String taximoniste, String type, int id_forme, String site, String station, String date, String ref_ech) {
		
		int id_calcul = 0;
		
		try {
			if(site != null && station != null) {
				// Names are escaped for a MySQL string literal by doubling backslashes and then
				// prefixing each quote with a backslash. For example, O'Neil becomes O\'Neil.
				// Doubling first keeps the added backslashes from being doubled again.
				rs = query.executeQuery("SELECT id_station FROM stations WHERE nom_station = '"
						+ station.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\\'") + "' AND "
						+ " id_lieu = (SELECT id_lieu FROM lieux WHERE nom_lieu = '" + site.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\\'") + "')");
				rs.next();
				// The station is looked up by name within the named site, because station names
				// are only distinguished per site.
				int id_station = rs.getInt(1);
				// Values are positional: id (auto), code_taxon, type, station id, date, ref_ech,
				// taximoniste, then five nulls for results and comment, then the shape id.
				// Changing the table's column order breaks this insert.
				PreparedStatement ps = connection.prepareStatement("INSERT INTO calcul_biovol VALUES (NULL, ?, ?,'" + id_station + "',?,?,?, NULL, NULL, NULL, NULL, NULL, '"+id_forme+"')", Statement.RETURN_GENERATED_KEYS);
				ps.setString(1, code_taxon);
				ps.setString(2, type);
				ps.setString(3, date);
				ps.setString(4, ref_ech);
				ps.setString(5, taximoniste);
				ps.executeUpdate();
				// getGeneratedKeys works only because the statement was prepared with
				// RETURN_GENERATED_KEYS.
				rs = ps.getGeneratedKeys();
				rs.next();
				id_calcul = rs.getInt(1);
			} else {
				PreparedStatement ps = connection.prepareStatement("INSERT INTO calcul_biovol VALUES (NULL, ?, ?,"
						+ "null,?,?,?, NULL, NULL, NULL, NULL, NULL,'"+id_forme+"')", Statement.RETURN_GENERATED_KEYS);
				ps.setString(1, code_taxon);
				ps.setString(2, type);
				ps.setString(3, date);
				ps.setString(4, ref_ech);
				ps.setString(5, taximoniste);
				ps.executeUpdate();
				rs = ps.getGeneratedKeys();
				rs.next();
				id_calcul = rs.getInt(1);
			}
		}
		catch (SQLException e) {	e.printStackTrace();	}
		
		return id_calcul;
	}
	
	
	/**
	 * Stores the computed results. nb_cellule_moy is parsed as a float only when isCol is true,
	 * and otherwise set to NULL. A non-numeric nb_cellule_moy throws an unchecked
	 * NumberFormatException, which is not caught here.
	 */
	public void updateCalcul(int id_calcul, float biovol_moy, float biovol_min, float biovol_max, String nb_cellule_moy, String com, boolean isCol) {
		
		try {
			query.executeUpdate("UPDATE calcul_biovol SET biovol_moy= '" + biovol_moy + "' WHERE id_calcul = '" + id_calcul + "'");
			query.executeUpdate("UPDATE calcul_biovol SET biovol_min= '" + biovol_min + "' WHERE id_calcul = '" + id_calcul + "'");
			query.executeUpdate("UPDATE calcul_biovol SET biovol_max= '" + biovol_max + "' WHERE id_calcul = '" + id_calcul + "'");
			if(isCol)
				query.executeUpdate("UPDATE calcul_biovol SET nb_cellule_moy= '" + Float.parseFloat(nb_cellule_moy) + "' WHERE id_calcul = '" + id_calcul + "'");
			else
				query.executeUpdate("UPDATE calcul_biovol SET nb_cellule_moy= NULL WHERE id_calcul = '" + id_calcul + "'");
			updateCalculField("commentaire", com, id_calcul);
		}
		catch (SQLException e) { 	e.printStackTrace();	}
	}
	
	
	/**
	 * Sets one text column through a bound parameter. The column name is spliced into the SQL, so
	 * callers pass only fixed column names written in this class.
	 */
	private void updateCalculField(String column, String value, int id_calcul) throws SQLException {
		PreparedStatement ps = connection.prepareStatement("UPDATE calcul_biovol SET " + column + " = ? WHERE id_calcul = '" + id_calcul + "'");
		ps.setString(1, value);
		ps.executeUpdate();
		ps.close();
	}
	
	
	/**
	 * Rewrites the descriptive fields of an existing calculation. The station is changed only when
	 * both site and station are given. Otherwise the stored station is left as it was. It returns
	 * the id it was given.
	 */
	public int updateCalc(int id_calcul, String code_taxon, String taxinomiste, String obj_mesure, int id_forme, String com, String site, String station, String date, String ref_echant) {
		
		int id_station = 0;
		
		try {
			updateCalculField("code_taxon", code_taxon, id_calcul);
			updateCalculField("nom_operateur", taxinomiste, id_calcul);
			updateCalculField("type", obj_mesure, id_calcul);
			query.executeUpdate("UPDATE calcul_biovol SET id_forme_choisie = '" + id_forme + "' WHERE id_calcul = '" + id_calcul + "'");
			updateCalculField("commentaire", com, id_calcul);

			if(site!=null && station!=null){
				rs = query.executeQuery("SELECT id_station FROM stations WHERE nom_station = '"
						+ station.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\\'") + "' AND "
						+ " id_lieu = (SELECT id_lieu FROM lieux WHERE nom_lieu = '" + site.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\\'") + "')");
				rs.next();
				id_station = rs.getInt(1);
				query.executeUpdate("UPDATE calcul_biovol SET id_station = '" + id_station + "' WHERE id_calcul = '" + id_calcul + "'");
			}
			updateCalculField("date", date, id_calcul);
			updateCalculField("ref_etude", ref_echant, id_calcul);
		}
		catch (SQLException e) { 	e.printStackTrace();	}
		
		return id_calcul;
	}
	
	
	/**
	 * Inserts an empty line with only its line id and calculation id, leaving every measure column
	 * NULL.
	 */
	public void add_line(int id_calcul, int id_line) {
	
		try {
			query.executeUpdate("INSERT INTO ligne_calcul VALUES ('" + id_line + "', '"+ id_calcul + "', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL)");
		}
		catch (SQLException e) {e.printStackTrace(); }
	}
	
	
	/**
	 * Deletes the calculation and then its lines. Both statements run on their own, so the lines
	 * go even if no calculation row matched.
	 */
	public void delCalcul(int id_calcul) {
		
		try {
			query.executeUpdate("DELETE FROM calcul_biovol WHERE id_calcul = '" + id_calcul + "'");
			query.executeUpdate("DELETE FROM ligne_calcul WHERE id_calcul = '" + id_calcul + "'");
		}
		catch (SQLException e) {	e.printStackTrace();	}
	}
	
	
	/**
	 * Inserts each row of data as a new line. Each element of data is a Vector whose element 0 is
	 * the line id and whose element j holds the value for columns[j]. Only the first nb_lines-1
	 * rows are stored: with nb_lines = 4, rows 0 to 2 are inserted.
	 */
	public void add_lines(int id_calcul, Vector data, Vector<String> columns, int nb_lines) {
		
		
		System.out.println("nbligne" + nb_lines);
		
		// Slot 1 of the caller's columns Vector is overwritten so the second cell maps to
		// biovol_objet. The change stays visible to the caller after this method returns.
		columns.setElementAt("biovol_objet", 1);
		
		try {
			for(int i = 0; i < nb_lines -1 ; i++) {
				System.out.println(Integer.parseInt(((Vector) data.elementAt(i)).elementAt(0).toString()));
				query.executeUpdate("INSERT INTO ligne_calcul VALUES " +
						"('" + Integer.parseInt(((Vector) data.elementAt(i)).elementAt(0).toString()) + "', '"+ id_calcul + "', " +
						"NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL)");
				// Columns 1 through size-3 are written and the last two are skipped. Empty cells
				// are skipped, so their column stays NULL. Other cells are parsed as floats and
				// set one UPDATE at a time.
				for(int j = 1; j < columns.size() - 2; j++) {
					if(!((Vector) data.elementAt(i)).elementAt(j).toString().isEmpty()) {
						query.executeUpdate("UPDATE ligne_calcul SET " + columns.elementAt(j) + " = '" + (Float.parseFloat(((Vector) data.elementAt(i)).elementAt(j).toString())) + "' " +
								"WHERE id_ligne = '" + (Integer.parseInt(((Vector) data.elementAt(i)).elementAt(0).toString())) + "' AND id_calcul = '" + id_calcul + "'");
					}
				}
			}
		}
		catch (SQLException e) {	e.printStackTrace();	}
	}
	
	
	/**
	 * Replaces all lines of a calculation: it deletes them, then reinserts rows 0 to nb_lines-2
	 * with the same cell rules as add_lines. It also renames slot 1 of the caller's columns to
	 * biovol_objet.
	 */
	public void update_lines(int id_calcul, Vector data, Vector<String> columns, int nb_lines) {
		
		columns.setElementAt("biovol_objet", 1);
		
		try {
			query.executeUpdate("DELETE FROM ligne_calcul WHERE id_calcul = '"+ id_calcul +"'");
			for(int i = 0; i < nb_lines -1; i++) {
				query.executeUpdate("INSERT INTO ligne_calcul VALUES " +
						"('" + Integer.parseInt(((Vector) data.elementAt(i)).elementAt(0).toString()) + "', '"+ id_calcul + "', " +
						"NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL)");
				for(int j = 1; j < columns.size() - 2; j++) {
					if(!((Vector) data.elementAt(i)).elementAt(j).toString().isEmpty()) {
						query.executeUpdate("UPDATE ligne_calcul SET " + columns.elementAt(j) + " = '" + (Float.parseFloat(((Vector) data.elementAt(i)).elementAt(j).toString())) + "' " +
								"WHERE id_ligne = '" + (Integer.parseInt(((Vector) data.elementAt(i)).elementAt(0).toString())) + "' AND id_calcul = '" + id_calcul + "'");
					}
				}
			}
		}
		catch (SQLException e) {	e.printStackTrace();	}
	}
	
	
	/**
	 * Returns all chamber names in alphabetical order, an empty array when there are none, and
	 * null on error.
	 */
	public String[] get_chambres() {
		String[] returned = null;
		ArrayList<String> tmp = new ArrayList<String>();
		try {
			rs = query.executeQuery("SELECT nom_chambre FROM chambres ORDER BY 1;");
			while(rs.next()) {
				tmp.add(rs.getString(1));
			}
			returned = new String[tmp.size()];
			for(int i = 0 ; i < tmp.size() ; i++) {
				returned[i] = tmp.get(i);
			}
		}
		catch (SQLException e) {	e.printStackTrace();	}
		return returned;
	} 
	
	
	/**
	 * Prefix search on site names. When nothing matches, it returns a one-element array holding
	 * "", so callers always get at least one entry unless an error occurred.
	 */
	public String[] get_sites(String start) {
		String[] returned = null;
		ArrayList<String> tmp = new ArrayList<String>();
		try {
			rs = query.executeQuery("SELECT nom_lieu FROM lieux WHERE nom_lieu LIKE '" + start.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\\'") + "%'");
			while(rs.next()) {
				tmp.add(rs.getString(1));
			}
			if(tmp.size() > 0) {
				returned = new String[tmp.size()];
				for(int i = 0 ; i < tmp.size() ; i++) {
					returned[i] = tmp.get(i);
				}
			} else {
				returned = new String[1];
				returned[0] = "";
			}
		}
		catch (SQLException e) {	e.printStackTrace();	}
		return returned;
	}
	
	
	/**
	 * Adds a site only when no site with that exact name exists. It returns true only when the
	 * insert ran.
	 */
	public boolean add_site(String site) {
		
		boolean inserted = false;
		
		try {
			rs = query.executeQuery("SELECT count(*) FROM lieux WHERE nom_lieu = '" + site.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\\'") + "'");
			rs.next();
			if(rs.getInt(1) == 0) {
				query.executeUpdate("INSERT INTO lieux VALUES (NULL, '" + site.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\\'") + "')");
				inserted = true;
			}
		}
		catch (SQLException e) {	e.printStackTrace();	}
		
		return inserted;
	}
	
	
	/**
	 * Adds a user-defined taxon. A biovolume of 0 is stored as SQL NULL, and any other value is
	 * written into the SQL as a number. An empty createur is stored as NULL.
	 */
	public void add_taxon_cpt(String code_taxon, String nom_taxon, String nom_auteur, String indiv, Float biovolcel, Float biovolind, String createur) {
		
		try {
			String req =	"INSERT INTO liste_taxa_cpt VALUES ( NULL, ?, ?, " +
			"?, ?, "
			+ (biovolcel != 0F ? biovolcel : "NULL") + ", " + (biovolind != 0F ? biovolind : "NULL") +", ?)";
			PreparedStatement ps = connection.prepareStatement(req);
			ps.setString(1, code_taxon);
			ps.setString(2, nom_taxon);
			ps.setString(3, nom_auteur);
			ps.setString(4, indiv);
			ps.setString(5, createur.isEmpty() ? null : createur);
			ps.executeUpdate();
			ps.close();
		}
			catch (SQLException e) {	e.printStackTrace();	}
	}
	
	
	/**
	 * Finds the author in the reference list, through auteurs joined to liste_taxa, or in the user
	 * list. It takes the first row, and returns "N/A" when there is no row or the value is null.
	 * It is null only on error.
	 */
	public String get_auteur(String code) {
		
		String returned = null;
		
		try {
			PreparedStatement ps = connection.prepareStatement("SELECT nom_auteur FROM auteurs NATURAL JOIN liste_taxa WHERE code_taxon = ?"
					+ " UNION SELECT nom_auteur FROM liste_taxa_cpt WHERE code_taxon = ?");
			ps.setString(1, code);
			ps.setString(2, code);
			rss = ps.executeQuery();
			if(rss.next())
				returned = rss.getString(1);
			if(returned == null)
				returned = "N/A";
		}
		catch (SQLException e) {	e.printStackTrace();	}
		
		return returned;
	}
	
	
	/**
	 * perso chooses the user taxon list over the reference list. The result is "N/A" when the code
	 * is unknown or the value is null.
	 */
	public String get_biovolcel(String code, boolean perso) {
		
		String returned = null;
		
		try {
			String req = "SELECT biovolcel ";
			if(perso)
				req += "FROM liste_taxa_cpt ";
			else
				req += "FROM liste_taxa ";
			req += "WHERE code_taxon = ?";
			PreparedStatement ps = connection.prepareStatement(req);
			ps.setString(1, code);
			rss = ps.executeQuery();
			if(rss.next())
				returned = rss.getString(1);
			if(returned == null)
				returned = "N/A";
		}
		catch (SQLException e) {	e.printStackTrace();	}
		
		return returned;
	}
	
	
	/**
	 * Same lookup as get_biovolcel for the biovolind column.
	 */
	public String get_biovolind(String code, boolean perso) {
		
		String returned = null;
		
		try {
			String req = "SELECT biovolind ";
			if(perso)
				req +=  "FROM liste_taxa_cpt ";
			else
				req += "From liste_taxa ";
			req += "WHERE code_taxon = ?";
			
			PreparedStatement ps = connection.prepareStatement(req);
			ps.setString(1, code);
			rss = ps.executeQuery();
			
			if(rss.next())
				returned = rss.getString(1);
			if(returned == null)
				returned = "N/A";
		}
		catch (SQLException e) {	e.printStackTrace();	}
		
		return returned;
	}
	
	
	/**
	 * An id_forme of -1 asks for the taxon's default shape. isCol then chooses the individual
	 * shape (id_forme_ind) over the cell shape (id_forme_cel). Any other id is looked up directly.
	 * It returns "" when nothing is found.
	 */
	public String get_forme(String code, int id_forme, boolean isCol) {
		String returned = null;
		if(id_forme == -1) {
			try {
				PreparedStatement ps;
				if(isCol)
					ps = connection.prepareStatement("SELECT nom_forme FROM formes WHERE id_forme = " +
							"(SELECT id_forme_ind FROM liste_taxa WHERE code_taxon = ?)");
				else
					ps = connection.prepareStatement("SELECT nom_forme FROM formes WHERE id_forme = " +
							"(SELECT id_forme_cel FROM liste_taxa WHERE code_taxon = ?)");
				ps.setString(1, code);
				rss = ps.executeQuery();
				
				if(rss.next())
					returned = rss.getString(1);
				if(returned == null)
					returned = "";
			}
			catch (SQLException e) {	e.printStackTrace();	}
		} else {
			try {
				// A separate Statement is used, so the shared query Statement and its current rs
				// stay open.
				rss = connection.createStatement().executeQuery("SELECT nom_forme FROM formes WHERE id_forme = '"+id_forme+"'");
				if(rss.next())
					returned = rss.getString(1);
				if(returned == null)
					returned = "";
			}
			catch (SQLException e) {	e.printStackTrace();	}
		}
		
		return returned;
	}
	
	
	/**
	 * Same choice of shape as get_forme, but it returns the shape's formula, or "" when none is
	 * found.
	 */
	public String get_formule(String code, int id_forme, boolean isCol) {
		
		String returned = null;
		
		if(id_forme == -1) {
			try {
				if(isCol) 
					rss = prepareWithCode("SELECT formule_forme FROM formes WHERE id_forme = " +
							"(SELECT id_forme_ind FROM liste_taxa WHERE code_taxon = ?)", code);
				else
					rss = prepareWithCode("SELECT formule_forme FROM formes WHERE id_forme = " +
							"(SELECT id_forme_cel FROM liste_taxa WHERE code_taxon = ?)", code);

				if(rss.next())
					returned = rss.getString(1);
				if(returned == null)
					returned = "";
			}
			catch (SQLException e) {	e.printStackTrace();	}
		} else {
			try {
				rss = connection.createStatement().executeQuery("SELECT formule_forme FROM formes WHERE id_forme = '"+id_forme+"'");
				if(rss.next())
					returned = rss.getString(1);
				if(returned == null)
					returned = "";
			}
			catch (SQLException e) {	e.printStackTrace();	}
		}
		return returned;
	}
	
	
	//Donne l'idForme par défaut du taxon, individu ou cellule selon le booleen isCol
	
	public int get_idForme(String code, boolean isCol) {
		// Stays 0 when the taxon is unknown or has no default shape, so 0 means "no default" to
		// callers.
		int returned = 0;
		try {
			if(isCol)
				rss = prepareWithCode("SELECT id_forme_ind FROM liste_taxa WHERE code_taxon = ?", code);
			else
				rss = prepareWithCode("SELECT id_forme_cel FROM liste_taxa WHERE code_taxon = ?", code);
			if(rss.next()) {
				if(rss.getString(1)!=null)
					returned = Integer.parseInt(rss.getString(1));
				else
					returned = 0;
				
			}
		}
		catch (SQLException e) {	e.printStackTrace();	}
		return returned;
	}
	
	
	/**
	 * Reads from tous_codes_taxon, which covers any taxon code in that view. It returns null when
	 * the code is not found.
	 */
	public String get_nom_taxon(String code) {
		
		String returned = null;
		
		try {
			rss = prepareWithCode("SELECT nom_taxon FROM tous_codes_taxon WHERE code_taxon = ?", code);
			if(rss.next())
				returned = rss.getString(1);
		}
		catch (SQLException e) {	e.printStackTrace();	}
		
		return returned;
	}
	
	
	/**
	 * Reverse of get_nom_taxon. It returns the first code whose name matches exactly, or null.
	 */
	public String get_code_taxon_nom(String nom) {
		
		String returned = null;
		
		try {
			rs = prepareWithCode("SELECT code_taxon FROM tous_codes_taxon WHERE nom_taxon = ?", nom);
			if(rs.next())
				returned = rs.getString(1);
		}
		catch (SQLException e) {	e.printStackTrace();	}
		
		return returned;
	}
	
	
	/**
	 * Prefix search on taxon names in name order. Unlike get_sites, it returns null rather than
	 * {""} when nothing matches.
	 */
	public String[] get_noms_taxon_like(String debut) {
		
		String[] returned = null;
		ArrayList<String> tmp = new ArrayList<String>();
		
		try {
			rs = query.executeQuery("SELECT nom_taxon FROM tous_codes_taxon WHERE nom_taxon LIKE '"
					+ debut.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\\'") + "%' " + "ORDER BY nom_taxon");
			while(rs.next()) {
				tmp.add(rs.getString(1));
			}
			if(tmp.size() > 0) {
				returned = new String[tmp.size()];
				for(int i = 0 ; i < tmp.size() ; i++) {
					returned[i] = tmp.get(i);
				}
			}
		}
		catch (SQLException e) {	e.printStackTrace();	}
		
		return returned;
	}
	
	
	/**
	 * Prefix search on taxon codes, sorted. It returns null when nothing matches.
	 */
	public String[] get_codes_taxon(String debut) {
		
		String[] returned = null;
		ArrayList<String> tmp = new ArrayList<String>();
		
		try {
			rs = query.executeQuery("SELECT code_taxon FROM tous_codes_taxon WHERE code_taxon LIKE '"
					+ debut.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\\'") + "%' " + "ORDER BY code_taxon");
			while(rs.next()) {
				tmp.add(rs.getString(1));
			}
			if(tmp.size() > 0) {
				returned = new String[tmp.size()];
				for(int i = 0 ; i < tmp.size() ; i++) {
					returned[i] = tmp.get(i);
				}
			}
		}
		catch (SQLException e) {	e.printStackTrace();	}
		
		return returned;
	}
	
	
	/**
	 * Adds a station to a site unless that site already has a station of the same name. The site
	 * id comes from a subquery, so the site must already exist in lieux. It returns true only when
	 * the insert ran.
	 */
	public boolean add_station(String site, String station, String milieu) {
		
		boolean inserted = false;
		
		try {
			rs = query.executeQuery("SELECT count(*) FROM stations WHERE nom_station = '" + station.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\\'") + "'"
					+ " AND id_lieu = (SELECT id_lieu FROM lieux WHERE nom_lieu = '" + site.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\\'") + "')");
			rs.next();
			if(rs.getInt(1) == 0) {
				query.executeUpdate("INSERT INTO stations VALUES " +
						"(NULL, '" + station.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\\'") + "', " +
						"(SELECT id_lieu FROM lieux WHERE nom_lieu = '" + site.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\\'") + "'), " +
						"'" + milieu.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\\'") + "')");
				inserted = true;
			}
		}
		catch (SQLException e) {	e.printStackTrace();	}
		
		return inserted;
	}
	
	
	/**
	 * Returns the milieu of the station with that name in the named site, or null when there is
	 * none.
	 */
	public String get_milieu(String site, String station) {
		
		String returned = null;
		
		try {
			rs = query.executeQuery("SELECT milieu FROM stations WHERE id_lieu = (SELECT id_lieu FROM lieux WHERE nom_lieu = '"
					+ site.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\\'") + "') AND nom_station = '"
					+ station.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\\'") + "'");
			if(rs.next())
				returned = rs.getString(1);
		}
		catch (SQLException e) {	e.printStackTrace();	}
		
		return returned;
	}
	
	
	/**
	 * Lists the stations of a site by name. It returns {""} when the site has none, as get_sites
	 * does.
	 */
	public String[] get_stations(String site) {
		
		String[] returned = null;
		ArrayList<String> tmp = new ArrayList<String>();
		
		try {
			rs = query.executeQuery("SELECT nom_station FROM stations WHERE id_lieu = (SELECT id_lieu FROM lieux WHERE nom_lieu = '"
					+ site.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\\'") + "') ORDER BY nom_station");
			while(rs.next()) {
				tmp.add(rs.getString(1));
			}
			if(tmp.size() > 0) {
				returned = new String[tmp.size()];
				for(int i = 0 ; i < tmp.size() ; i++) {
					returned[i] = tmp.get(i);
				}
			} else {
				returned = new String[1];
				returned[0] = "";
			}
		}
		catch (SQLException e) {	e.printStackTrace();	}
		
		return returned;
	}
	
	
	/**
	 * The bound pattern is the prefix plus %, so % or _ typed in debut still act as LIKE
	 * wildcards. Names from both author sources are merged without duplicates by the UNION. It
	 * returns null when nothing matches.
	 */
	public String[] get_auteurs_like(String debut) {
		
		String[] returned = null;
		ArrayList<String> tmp = new ArrayList<String>();
		
		try {
			PreparedStatement ps = connection.prepareStatement("SELECT nom_auteur FROM auteurs WHERE nom_auteur LIKE ? "
					+ "UNION SELECT nom_auteur FROM liste_taxa_cpt WHERE nom_auteur LIKE ? ORDER BY nom_auteur");
			ps.setString(1, debut + "%");
			ps.setString(2, debut + "%");
			rs = ps.executeQuery();
			while(rs.next()) {
				tmp.add(rs.getString(1));
			}
			if(tmp.size() > 0) {
				returned = new String[tmp.size()];
				for(int i = 0 ; i < tmp.size() ; i++) {
					returned[i] = tmp.get(i);
				}
			}
		}
		catch (SQLException e) {	e.printStackTrace();	}
		
		return returned;
	}
	
	
	/**
	 * Writes a comment on a count in the comptage table, using the same backslash-then-quote
	 * escaping as the name lookups.
	 */
	public void set_commentaire(int idCpt, String com) {
		try {
			query.executeUpdate("UPDATE comptage SET commentaire = '"+com.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\'")+"' " +
					"WHERE id_cpt = "+idCpt);
		}
		catch (SQLException e) {	e.printStackTrace();	}
	}
	
	
	/**
	 * A date stored as only spaces and dashes, the blank form of a masked date field, is replaced
	 * by an empty string. Other dates are left unchanged.
	 */
	public void set_dateNull(int id_calcul) {
		try {
			query.executeUpdate("UPDATE calcul_biovol SET date = '' WHERE date='    -  -  ' AND id_calcul = "+id_calcul);
		}
		catch (SQLException e) {	e.printStackTrace();	}
	}
	
	
	/**
	 * Deletes one line, matched on both the calculation id and the line id, since line ids repeat
	 * across calculations.
	 */
	public void remove_row(int id_calcul, int id_line) {
		try {
			query.executeUpdate("DELETE FROM ligne_calcul WHERE id_calcul = '" + id_calcul + "' AND id_ligne = '"+id_line+"'");
		}
		catch (SQLException e) {	e.printStackTrace();	}
	}
	
	
	/**
	 * Clears every measure of every line of a calculation but keeps the line rows and their ids.
	 */
	public void vide_rows(int id_calcul) {
		try {
			query.executeUpdate("UPDATE ligne_calcul SET d=null, d1=null, d2=null, d3=null, d4=null, d5=null, l=null, l1=null, l2=null, l3=null, l4=null, h=null, h1=null, h2=null, h3=null, h4=null, a=null, b=null, w=null, nb_cellule=null, biovol_objet=null, nb_epine=null WHERE id_calcul ="+id_calcul);
		}
		catch (SQLException e) {	e.printStackTrace();	}
	}
	
	
	/**
	 * Binds value to the single placeholder and returns the open result, which callers store in rs
	 * or rss.
	 */
	private ResultSet prepareWithCode(String sql, String value) throws SQLException {
		PreparedStatement ps = connection.prepareStatement(sql);
		ps.setString(1, value);
		return ps.executeQuery();
	}
	
	
	/**
	 * Closes the shared Statement and then the connection. Any later call on this object then
	 * fails.
	 */
	public void close() {
		try {
			query.close();
			connection.close();
		}
		catch (SQLException e) { e.printStackTrace(); }
	}
}
