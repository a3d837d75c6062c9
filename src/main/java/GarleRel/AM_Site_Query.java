package GarleRel;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import utils.Define;

/**
 * Holds one JDBC connection to MySQL for the lifetime of the owning frame. If the connection
 * fails, the fields stay null and later calls throw NullPointerException.
 */
public class AM_Site_Query {

	private Connection connection = null;
	private Statement query = null;
	private String db_link;

	public AM_Site_Query(String db_link) {
		this.db_link = db_link;
		try {
			Class.forName("com.mysql.jdbc.Driver");
			String url = new StringBuilder("jdbc:mysql://").append(db_link).append("/").append(new Define().get_db_name()).toString();
			connection = DriverManager.getConnection(url, new Define().get_user(), new Define().get_pass());
			this.query = this.connection.createStatement();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes a station from DB
	 * 
	 * @param site_name
	 * @param station_name
	 */
	public void delete_station(String site_name, String station_name) {
		try {
			// Nothing associated with this station
			if (count("SELECT count(*) FROM echantillons NATURAL JOIN stations WHERE nom_station = ?", station_name) == 0) {
				// The left outer join counts a site with no stations as 1, so a count of 1 means
				// this is the site's last row.
				int stations = count("SELECT count(*) FROM lieux LEFT OUTER JOIN stations on lieux.id_lieu=stations.id_lieu WHERE nom_lieu = ?", site_name);
				// At least two (station parameter) stations with this name
				// site
				if (stations > 1) {
					execute_update("DELETE FROM stations WHERE nom_station = ? AND id_lieu = (SELECT id_lieu FROM lieux WHERE nom_lieu = ?)",
							station_name.trim(), site_name.trim());
				} else {
					execute_update("DELETE FROM stations WHERE nom_station = ? AND id_lieu = (SELECT id_lieu FROM lieux WHERE nom_lieu = ?)",
							station_name.trim(), site_name.trim());
					// This parameter is not trimmed, unlike those in the statements above. A site
					// name with surrounding spaces would not match here.
					execute_update("DELETE FROM lieux WHERE nom_lieu = ?", site_name);
				}
			} else {
				// Deletion is refused while any sample references a station with this name,
				// whatever its site.
				JOptionPane.showMessageDialog(null, "Un \u00e9chantillon est associ\u00e9 \u00e0 cette station, vous ne pouvez la supprimer.", "Erreur",
						JOptionPane.ERROR_MESSAGE);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Modify the name of an existing station
	 * 
	 * @param nom_station
	 * @param old_name
	 * @param nom_site
	 */
	public void modify_station_name(String nom_station, String old_name, String nom_site) {
		try {
			execute_update("UPDATE stations SET nom_station = ? WHERE nom_station = ? AND id_lieu = (SELECT id_lieu FROM lieux WHERE nom_lieu = ?)",
					nom_station.trim(), old_name.trim(), nom_site.trim());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Modify the site of an existing station
	 * 
	 * @param nom_station
	 * @param nom_site
	 * @param old_site
	 */
	public void modify_station_site(String nom_station, String nom_site, String old_site) {
		try {
			execute_update("UPDATE stations SET id_lieu  = (SELECT id_lieu FROM lieux WHERE nom_lieu = ?) WHERE nom_station = ? AND id_lieu = (SELECT id_lieu FROM lieux WHERE nom_lieu = ?)",
					nom_site.trim(), nom_station.trim(), old_site.trim());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Modify the medium of an existing station
	 * 
	 * @param nom_station
	 * @param nom_site
	 * @param milieu
	 */
	public void modify_station_milieu(String nom_station, String nom_site, String milieu) {
		try {
			execute_update("UPDATE stations SET milieu = ? WHERE nom_station = ? AND id_lieu = (SELECT id_lieu FROM lieux WHERE nom_lieu = ?)",
					milieu.trim(), nom_station.trim(), nom_site.trim());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Modify the name of a site
	 * 
	 * @param _new
	 * @param old
	 * @return false if the update failed, e.g. the new name is already used
	 */
	public boolean modify_site(String _new, String old) {
		try {
			execute_update("UPDATE lieux SET nom_lieu = ? WHERE nom_lieu = ?", _new.trim(), old.trim());
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Retrieves all the available information from the database
	 * 
	 * @return a 2D String array to be displayed in a table
	 */
	public String[][] get_data() {
		String[][] returned = null;
		ArrayList<Object> data = new ArrayList<Object>();
		try {
			ResultSet rs = this.query.executeQuery(
					"SELECT nom_lieu, nom_station, milieu FROM lieux LEFT OUTER JOIN stations ON lieux.id_lieu=stations.id_lieu ORDER BY nom_lieu, nom_station");
			while (rs.next()) {
				data.add(rs.getString("nom_lieu"));
				// A site with no station comes back with NULLs from the outer join; "" keeps its
				// row editable and deletable.
				data.add(rs.getString("nom_station") == null ? "" : rs.getString("nom_station"));
				data.add(rs.getString("milieu") == null ? "" : rs.getString("milieu"));
			}
			// Coversion of the result in a 2 dimensions array
			returned = new String[data.size() / 3][3];
			for (int i = 0; i < data.size(); i++) {
				returned[i / 3][i % 3] = (String) data.get(i);
			}
			return returned;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// When the query fails, the method returns null.
		return returned;
	}

	private int execute_update(String sql, String... params) throws SQLException {
		PreparedStatement ps = this.connection.prepareStatement(sql);
		try {
			// JDBC parameters are 1-based, so params[0] binds to the first "?".
			for (int i = 0; i < params.length; i++) {
				ps.setString(i + 1, params[i]);
			}
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	private int count(String sql, String param) throws SQLException {
		PreparedStatement ps = this.connection.prepareStatement(sql);
		try {
			ps.setString(1, param);
			ResultSet rs = ps.executeQuery();
			// A count(*) query always returns exactly one row, so next() is not checked.
			rs.next();
			return rs.getInt(1);
		} finally {
			ps.close();
		}
	}

	/**
	 * Closes the statement, then the connection. If the statement close throws, the connection
	 * stays open.
	 */
	public void close() {
		try {
			this.query.close();
			this.connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
