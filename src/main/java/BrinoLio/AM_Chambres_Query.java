/*
 * Runs the SQL for the room editor against a MySQL chambres table matched on nom_chambre, over one
 * JDBC connection opened in the constructor and kept until close. Reads return lists of strings
 * and writes return a success flag. SQL errors are printed and become empty lists or false rather
 * than exceptions. The shared Statement is used only for the name listing, while the other calls
 * prepare their own statements with bound parameters.
 */
package BrinoLio;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import utils.Define;

public class AM_Chambres_Query {

	private Connection	connection = null;
	private Statement	query = null;
	private String		db_link;

	public AM_Chambres_Query(String db_link) {
		this.db_link = db_link;
		try {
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

	public boolean delete_ch(String name) {
		boolean returned = true;

		try {
			PreparedStatement delete_stmt = connection.prepareStatement("DELETE FROM chambres WHERE nom_chambre = ?");
			delete_stmt.setString(1, name);
			// The update count is ignored, so true is returned even when no row had that name.
			delete_stmt.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			returned = false;
		}

		return returned;
	}

	/**
	 * Returns four strings per matching row, in the order name, room surface, field surface,
	 * description. The surfaces go through Float.toString, so a stored 25 gives '25.0'. No match
	 * or an SQL error gives an empty list.
	 */
	public ArrayList<String> get_info(String name) {
		ArrayList<String> info = new ArrayList<String>();

		try {
			PreparedStatement info_stmt = connection.prepareStatement("SELECT * FROM chambres WHERE nom_chambre = ?");
			info_stmt.setString(1, name);
			ResultSet info_rs = info_stmt.executeQuery();

			while (info_rs.next()) {
				info.add(info_rs.getString("nom_chambre"));
				info.add(Float.toString(info_rs.getFloat("surface_chambre")));
				info.add(Float.toString(info_rs.getFloat("surface_champ")));
				info.add(info_rs.getString("descriptif"));
			}

			return info;
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return info;
	}

	/**
	 * Returns the names in the order the database gives them, or an empty list on error.
	 */
	public ArrayList<String> get_chambres_name() {
		ArrayList<String> names = new ArrayList<String>();

		try {
			ResultSet names_rs = query.executeQuery("SELECT nom_chambre FROM chambres");

			while (names_rs.next())
				names.add(names_rs.getString("nom_chambre"));

			return names;
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return names;
	}

	/**
	 * Expects at least four entries in the order built by the frame; returns false on a parse or
	 * SQL error, e.g. a name that already exists.
	 */
	public boolean new_ch(ArrayList<String> info) {
		boolean returned = true;

		try {
			PreparedStatement insert_stmt = connection.prepareStatement(
				"INSERT INTO chambres " +
				"(nom_chambre, surface_chambre, surface_champ, descriptif)" +
				"VALUES (?, ?, ?, ?)"
			);
			insert_stmt.setString(1, info.get(0));
			// The frame passes strings made by Float.toString, so parsing them here gives back the
			// same values.
			insert_stmt.setFloat(2, Float.parseFloat(info.get(1)));
			insert_stmt.setFloat(3, Float.parseFloat(info.get(2)));
			insert_stmt.setString(4, info.get(3));
			insert_stmt.executeUpdate();
		} catch (NumberFormatException e) {
			e.printStackTrace();
			returned = false;
		} catch (SQLException e) {
			e.printStackTrace();
			returned = false;
		}

		return returned;
	}

	/**
	 * info.get(4) is the old name used as key, so renaming a room works; returns false on a parse
	 * or SQL error, e.g. when the new name exists elsewhere.
	 */
	public boolean modif_ch(ArrayList<String> info) {
		boolean returned = true;

		try {
			String requete = 
				"UPDATE chambres " +
				"set nom_chambre = ?, " +
				"surface_chambre = ?, " +
				"surface_champ = ?, " +
				"descriptif = ? " +
				"WHERE nom_chambre = ?";

			// Example: info ['B', '12.0', '30.0', 'text', 'A'] sets the row named A to name B with
			// those values. True is also returned when no row matched, because the update count is
			// not checked.
			PreparedStatement update_stmt = connection.prepareStatement(requete);
			update_stmt.setString(1, info.get(0));
			update_stmt.setFloat(2, Float.parseFloat(info.get(1)));
			update_stmt.setFloat(3, Float.parseFloat(info.get(2)));
			update_stmt.setString(4, info.get(3));
			update_stmt.setString(5, info.get(4));

			update_stmt.executeUpdate();

		} catch (NumberFormatException e) {
			e.printStackTrace();
			returned = false;
		} catch (SQLException e) {
			e.printStackTrace();
			returned = false;
		}
		
		return returned;
	}

	/**
	 * Called from the Close menu item and when the window is closed with its close button.
	 */
	public void close() {
		try {
			query.close();
			connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
