package NorroTia;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Vector;

import utils.Define;

/**
 * Data access for the taxon list (liste_taxa_cpt) and its lookups, sharing one JDBC connection
 * that the constructor opens. Each method catches SQLException and prints it, so a failed query
 * shows up as null, false or an untouched default rather than an exception.
 */
public class Modification_Query 
{
	private Connection connection = null;
	private Statement query = null;
	private ResultSet rs = null;
	private String db_link;
	
	public Modification_Query(String db_link)
	{
		this.db_link = db_link;
		// On etablit la connection au serveur et a la base de donnees
		try {
			Class.forName("com.mysql.jdbc.Driver");
			String url = new StringBuilder("jdbc:mysql://").append(db_link).append("/").append(new Define().get_db_name()).toString();
			// If loading the driver or connecting fails, connection stays null and every later
			// call on it throws a NullPointerException, which the SQLException handlers do not
			// catch.
			connection = DriverManager.getConnection(url, new Define().get_user(), new Define().get_pass());
			query = connection.createStatement();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * La methode get_all_from_liste retourne les informations d'un taxon de la liste.
	 * @param code le code du taxon (6 caracteres), ou bien son nom.
	 * @return les informations du taxon, dans l'ordre suivant : [codetax, nomtax, nomauteur, indiv, biovolcel, biovolind, embranchement, createur, forme_cel, forme_ind], ou null si aucun taxon ne correspond
	 */
	public String[] get_all_from_liste(String code)
	{
		//Le tableau qui sera retourne
		String returned[] = new String[10];
		// On enregistre les informations du taxon dans un ResultSet
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			// A 6-character argument is treated as a code, anything else as a name, so a taxon
			// name that is exactly 6 characters long is never found here.
			if(code.length() == 6)
				ps = connection.prepareStatement("SELECT code_taxon, nom_taxon, nom_auteur, indiv_defaut, biovolcel, biovolind, embranchement, createur, " +
						"(SELECT nom_forme FROM formes WHERE id_forme = liste_taxa_cpt.id_forme_cel) AS cel, " +
						"(SELECT nom_forme FROM formes WHERE id_forme = liste_taxa_cpt.id_forme_ind) AS ind " +
						"FROM liste_taxa_cpt WHERE code_taxon = ? ORDER BY code_taxon");
			else
				ps = connection.prepareStatement("SELECT code_taxon, nom_taxon, nom_auteur, indiv_defaut, biovolcel, biovolind, embranchement, createur, " +
						"(SELECT nom_forme FROM formes WHERE id_forme = liste_taxa_cpt.id_forme_cel) AS cel, " +
						"(SELECT nom_forme FROM formes WHERE id_forme = liste_taxa_cpt.id_forme_ind) AS ind " +
						"FROM liste_taxa_cpt WHERE nom_taxon = ? ORDER BY code_taxon");
			// A null code throws a NullPointerException on length() before this point.
			ps.setString(1, code);
			rs = ps.executeQuery();
			// Only the first row is read; with a name that matches several taxa, ORDER BY
			// code_taxon makes that the one with the lowest code.
			if(rs.next())
			{
				returned[0] = rs.getString("code_taxon");
				returned[1] = rs.getString("nom_taxon");
				returned[2] = rs.getString("nom_auteur");
				returned[3] = rs.getString("indiv_defaut");
				// A biovolume of 0 and a SQL NULL both read back as 0 from getFloat, so both
				// become "". This mirrors update_taxon_cpt, which writes 0 as NULL.
				returned[4] = (rs.getFloat("biovolcel") == 0) ?
						"" : Float.toString(rs.getFloat("biovolcel"));
				returned[5] = (rs.getFloat("biovolind") == 0) ?
						"" : Float.toString(rs.getFloat("biovolind"));
				returned[6] = rs.getString("embranchement");
				returned[7] = rs.getString("createur");
				returned[8] = rs.getString("cel"); //nom forme cel
				returned[9] = rs.getString("ind"); //nom forme ind
			}
			else
			{
				// If an SQLException is thrown before this point, a 10-element array of nulls is
				// returned instead of null.
				returned = null;
			}
			ps.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}
	
	
	/**
	 * La méthode get_auteurs_like retourne la liste des auteurs de la base de données dont le nom contient la chaine donnee.
	 * @param debut la partie du nom à rechercher.
	 * @return la liste des noms répondant au filtre.
	 */
	public String[] get_auteurs_like(String debut)
	{
		//Le tableau qui sera retourne
		String returned[] = null;
		// On declare un arraylist pour stocker ces informations
		ArrayList<String> tmp = new ArrayList<String>();
		try {
			// The two LIKE patterns match the text anywhere in the name, not only at the start.
			// UNION merges the authors from both tables and drops duplicates.
			PreparedStatement ps = connection.prepareStatement(new StringBuilder("SELECT nom_auteur FROM auteurs WHERE nom_auteur LIKE ? ")
			.append("UNION ")
			.append("SELECT nom_auteur ")
			.append("FROM liste_taxa_cpt ")
			.append("WHERE nom_auteur LIKE ? ")
			.append("ORDER BY nom_auteur").toString());
			// The % and _ characters in debut are not escaped, so they act as wildcards.
			ps.setString(1, "%" + debut + "%");
			ps.setString(2, "%" + debut + "%");
			rs = ps.executeQuery();
			while(rs.next())
			{
				tmp.add(rs.getString(1));
			}
			ps.close();
			// No match gives null, not an empty array, so callers must check for null.
			if(tmp.size()>0)
			{
				returned = new String[tmp.size()];
				for(int i=0; i < tmp.size(); i++)
				{
					returned[i] = tmp.get(i);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}
	
	/**
	 * La méthode get_codes_like retourne la liste des codes des taxons de la base de données selon leur début de code.
	 * @param debut le début du code à trier.
	 * @return la liste des codes répondant au filtre.
	 */
	public String[] get_codes_like(String debut)
	{
		//Le tableau qui sera retourne
		String returned[] = null;
		// On declare un resultset et un arraylist pour stocker ces informations
		ResultSet rs;
		ArrayList<String> tmp = new ArrayList<String>();
		try {
			PreparedStatement ps = connection.prepareStatement(new StringBuilder("SELECT code_taxon FROM liste_taxa_cpt WHERE code_taxon LIKE ? ")
			.append("ORDER BY code_taxon").toString());
			// This is a prefix match, so an empty debut returns every code.
			ps.setString(1, debut + "%");
			rs = ps.executeQuery();
			while(rs.next())
			{
				tmp.add(rs.getString(1));
			}
			ps.close();
			if(tmp.size()>0)
			{
				returned = new String[tmp.size()];
				for(int i=0; i < tmp.size(); i++)
				{
					returned[i] = tmp.get(i);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}
	
	// Regarde si le code_taxon 'codeTax' est déjà utilise
	public boolean isUsed(String codeTax)
	{
		boolean used = false;
		// Only whether any id was found matters; the ids themselves are never read.
		Vector<Integer> ids = new Vector<Integer>();
		try {
			PreparedStatement ps = connection.prepareStatement("SELECT id_calcul from calcul_biovol WHERE code_taxon = ?");
			ps.setString(1, codeTax);
			ResultSet rs = ps.executeQuery();
			while(rs.next()) ids.add(rs.getInt("id_calcul"));
			ps.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// The second lookup runs even if the first one failed. A failed query adds nothing, so a
		// taxon may be reported as unused when a query errors.
		try {
			PreparedStatement ps = connection.prepareStatement("SELECT id_cpt from ligne_cpt WHERE code_taxon = ?");
			ps.setString(1, codeTax);
			ResultSet rs = ps.executeQuery();
			while(rs.next()) ids.add(rs.getInt("id_cpt"));
			ps.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		if(!ids.isEmpty()) used = true;
		
		return used;
	}

	/**
	 * This deletes without checking isUsed; callers are expected to check first if rows in
	 * calcul_biovol or ligne_cpt must stay consistent.
	 */
	public void delTax(String codeTax)
	{
		try {
			PreparedStatement ps = connection.prepareStatement("DELETE FROM liste_taxa_cpt WHERE code_taxon = ?");
			ps.setString(1, codeTax);
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * La méthode get_noms_like retourne la liste des noms des taxons de la base de données selon leur début de nom.
	 * @param debut le début du nom à trier.
	 * @return la liste des noms répondant au filtre.
	 */
	public String[] get_noms_like(String debut)
	{
		//Le tableau qui sera retourne
		String returned[] = null;
		// On declare un resultset et un arraylist pour stocker ces informations
		ResultSet rs;
		ArrayList<String> tmp = new ArrayList<String>();
		try {
			PreparedStatement ps = connection.prepareStatement(new StringBuilder("SELECT nom_taxon FROM liste_taxa_cpt WHERE nom_taxon LIKE ? ")
			.append("ORDER BY nom_taxon").toString());
			ps.setString(1, debut + "%");
			rs = ps.executeQuery();
			while(rs.next())
			{
				tmp.add(rs.getString(1));
			}
			ps.close();
			if(tmp.size()>0)
			{
				returned = new String[tmp.size()];
				for(int i=0; i < tmp.size(); i++)
				{
					returned[i] = tmp.get(i);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}
	
	/**
	 * La méthode update_taxon_cpt met à jour les informations d'un taxon dans la base de données.
	 * @param code_taxon le code du taxon
	 * @param nom_taxon le nom du taxon
	 * @param nom_auteur le nom de l'auteur
	 * @param indiv le type d'individu par defaut
	 * @param biovolcel la valeur du biovolume cellulaire (0 pour NULL)
	 * @param biovolind la valeur du biovolume individuel (0 pour NULL)
	 * @param embr l'embranchement ("" pour NULL)
	 * @param createur le nom du createur
	 * @param formeCel le nom de la forme cellulaire ("" si aucune)
	 * @param formeInd le nom de la forme individuelle ("" si aucune)
	 */
	public void update_taxon_cpt(String code_taxon, String nom_taxon, String nom_auteur, String indiv, float biovolcel, float biovolind, String embr, String createur, String formeCel, String formeInd)
	{
		Object idCel = null;
		Object idInd = null;
		
		// An empty form name leaves the id null, which clears id_forme_cel below. A name with no
		// match in formes also ends up as NULL instead of raising an error.
		if(formeCel.compareTo("") != 0)
		{
			try {
				PreparedStatement ps = connection.prepareStatement("SELECT id_forme AS id_forme_cel FROM formes WHERE nom_forme = ?");
				ps.setString(1, formeCel);
				// This uses the rs field rather than a local variable, so it overwrites the result
				// set shared with other methods.
				rs = ps.executeQuery();
				if(rs.next())
					idCel = rs.getInt("id_forme_cel");
				else
					idCel = null;
				ps.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		if(formeInd.compareTo("") != 0)
		{
			try {
				PreparedStatement ps = connection.prepareStatement("SELECT id_forme AS id_forme_ind FROM formes WHERE nom_forme = ?");
				ps.setString(1, formeInd);
				rs = ps.executeQuery();
				if(rs.next())
					idInd = rs.getInt("id_forme_ind");
				else
					idInd = null;
				ps.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		
		try {
			// If code_taxon does not exist, the update changes no rows and nothing is reported.
			PreparedStatement ps = connection.prepareStatement(new StringBuilder("UPDATE liste_taxa_cpt SET nom_taxon = ?")
			.append(", nom_auteur = ?, indiv_defaut = ?")
			.append(", biovolcel = ?")
			.append(", biovolind = ?")
			.append(", embranchement = ?")
			.append(", ").append("createur = ?, ")
			.append("id_forme_cel = ?, id_forme_ind = ?")
			
			.append(" WHERE code_taxon = ?").toString());
			ps.setString(1, nom_taxon);
			ps.setString(2, nom_auteur);
			ps.setString(3, indiv);
			// 0 is stored as NULL, so a real biovolume of exactly 0 cannot be saved;
			// get_all_from_liste reads it back as "".
			if(biovolcel != 0) ps.setFloat(4, biovolcel); else ps.setNull(4, Types.FLOAT);
			if(biovolind != 0) ps.setFloat(5, biovolind); else ps.setNull(5, Types.FLOAT);
			// A null embr throws a NullPointerException on equals, and it is not caught.
			if(!(embr.equals(""))) ps.setString(6, embr); else ps.setNull(6, Types.VARCHAR);
			ps.setString(7, createur);
			if(idCel != null) ps.setObject(8, idCel); else ps.setNull(8, Types.INTEGER);
			if(idInd != null) ps.setObject(9, idInd); else ps.setNull(9, Types.INTEGER);
			ps.setString(10, code_taxon);
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * La m&#233;thode get_embranchement_designes retourne les embranchements distincts de la taxinomie selon leur d&#233;but de nom.
	 * @param debut_embr le d&#233;but du nom de l'embranchement.
	 * @return la liste des embranchements r&#233;pondant au filtre, ou null si aucun.
	 */
	public String[] get_embranchement_designes(String debut_embr)
	{
		String[] liste_embr_designes = null;
		ArrayList<String> tmp = new ArrayList<String>();
		try {
			PreparedStatement ps = connection.prepareStatement(new StringBuilder("SELECT DISTINCT embranchement FROM taxinomie WHERE embranchement LIKE ? ")
			.append("ORDER BY embranchement").toString());
			ps.setString(1, debut_embr + "%");
			rs = ps.executeQuery();
			while(rs.next())
			{
				// A NULL embranchement would still match the LIKE filter in no case; this guard
				// only protects against null values the driver returns.
				if(rs.getString(1) != null)
					tmp.add(rs.getString(1));
			}
			ps.close();
			if(tmp.size()>0)
			{
				liste_embr_designes = new String[tmp.size()];
				for(int i=0; i < tmp.size(); i++)
				{
					liste_embr_designes[i] = tmp.get(i);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return liste_embr_designes;
	}
}
