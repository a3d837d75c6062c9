package VelleNex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import utils.Define;

/**
 * Recherche_Query se charge de questionner la base de données MySQL. de façon à obtenir les informations qui s'afficheront dans la fenêtre pricipale.
 * Les entrées correspondent le plus souvent à un identifiant partiel. Ce sont alors toutes les entrées possibles qui sont retournées.
 * S'il n'y a pas de résultats, la méthode retourne null.
 * S'il n'y a qu'une entrée, pour les chaînes simples, cette chaîne est retournée. Pour les éléments multiples, c'est un tableau de chaîne d'un éléments qui est renvoyé.
 * S'il y a plusieurs entrées possibles, c'est un tableau de chaîne correspondant à tous les possibles qui est retourné.
*/

public class Recherche_Query{
	//Attributs
	private Connection connection = null;
	/**
	 * This single shared Statement is reused, so each executeQuery closes the ResultSet of the one
	 * before.
	 */
	private Statement query = null;
	private String db_link;
	//Constructeurs
	public Recherche_Query(String db_link){
		/*recherche le parleur JDBC au démarrage de l'application*/
		this.db_link = db_link;
		// If the driver or connection fails, only the trace is printed and connection and query
		// stay null; every later call then throws NullPointerException.
		try{
			Class.forName("com.mysql.jdbc.Driver");
			//connexion à la base de données.
			String url = new StringBuilder().append("jdbc:mysql://").append(db_link).append("/").append(new Define().get_db_name()).toString();
			connection = DriverManager.getConnection(url,new Define().get_user(),new Define().get_pass());
			//Initialisation de la query
			query = connection.createStatement();
		}catch(ClassNotFoundException e) {
			e.printStackTrace();
		}catch(SQLException e) {
			e.printStackTrace();
		}
	}
	//Renvoi la référence pour un code, ou "" si le code est une réf.
	public String get_ref(String code){
		String returned = null;
		ResultSet rs;
		try{
			PreparedStatement ps = connection.prepareStatement("SELECT code_taxon_ref FROM synonymes WHERE code_taxon = ?");
			ps.setString(1, code);
			rs = ps.executeQuery();
			// The result of next() is ignored: an unknown code makes getString throw, which is
			// caught and null is returned. A NULL reference makes compareTo throw
			// NullPointerException.
			rs.next();
			returned = rs.getString(1);
			ps.close();
			// Example: code "ABCDEF" whose row points to itself is a reference, so it returns "".
			if(returned.compareTo(code) == 0) returned = "";//Si on a passé un code de réf, la réf est "".
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}
	//On récupère le code du previous.
	public String get_previous(String code){
		String returned = null;
		ResultSet rs = null;
		try{
			PreparedStatement ps = null;
			// Length picks the column to walk: exactly 6 characters is a code, longer is a name. A
			// shorter text has no neighbour, so "" is returned.
			if(code.length() == 6){
				ps = connection.prepareStatement("SELECT code_taxon FROM liste_taxa WHERE code_taxon < ? ORDER BY code_taxon DESC LIMIT 1");
			}else if(code.length() > 6){
				ps = connection.prepareStatement("SELECT nom_taxon FROM liste_taxa WHERE nom_taxon < ? ORDER BY nom_taxon DESC LIMIT 1");
			}else{
				return "";
			}
			ps.setString(1, code);
			rs = ps.executeQuery();
			//Si la saisie du champ précédente n'autorise pas l'accès au bouton précédente c'est un "" qui est retourné.
			if(rs.next()) returned = rs.getString(1); else returned = "";
			ps.close();
		}catch(SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}
	//On récupère le code du next.
	public String get_next(String code){
		String returned = null;
		ResultSet rs = null;
		try{
			PreparedStatement ps = null;
			// Same length rule as get_previous; comparison follows the column collation, so the
			// order matches ORDER BY.
			if(code.length() == 6){
				ps = connection.prepareStatement("SELECT code_taxon FROM liste_taxa WHERE code_taxon > ? ORDER BY code_taxon LIMIT 1");
			}else if(code.length() > 6){
				ps = connection.prepareStatement("SELECT nom_taxon FROM liste_taxa WHERE nom_taxon > ? ORDER BY nom_taxon LIMIT 1");
			}else{
				return "";
			}
			ps.setString(1, code);
			rs = ps.executeQuery();
			//Si la saisie du champ précédente n'autorise pas l'accès au bouton suivant c'est un "" qui est retourné.
			if(rs.next()) returned = rs.getString(1); else returned = "";
			ps.close();
		}catch(SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}	
	//On récupère les codes d'un bloc de synonymie. Paramètre le code de la référence.
	public String[] get_parents(String code){
		String[] returned = null;
		ResultSet rs;
		ArrayList<String> tmp = new ArrayList<String>();
		try{
			PreparedStatement ps = connection.prepareStatement("SELECT code_taxon FROM synonymes WHERE code_taxon_ref = ?");
			ps.setString(1, code);
			rs = ps.executeQuery();
			while(rs.next()){
				// The reference row maps to itself, so it is skipped to keep only the synonyms.
				if(rs.getString(1).compareTo(code) != 0){
					tmp.add(rs.getString(1));
				}
			}
			ps.close();
			if(tmp.size() > 0){
				returned = new String[tmp.size()];
				for(int i=0; i<tmp.size(); i++) returned[i] = tmp.get(i);
			}else{
				// No synonyms gives a one-element array holding "", never an empty array; null
				// only after a SQL error.
				returned = new String[1];
				returned[0] = "";
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}
	//Retourne les informations sur la taxinomie.
	public String[] get_taxinomie(int id){
		// Slots stay null if the query fails or no row exists, because the error is only printed.
		String[] returned = new String[7];
		ResultSet rs;
		try{
			rs = query.executeQuery(new StringBuilder().append("SELECT * FROM taxinomie WHERE id_taxinomie = ").append(id).toString());
			rs.next();
			for(int i=0; i<7; i++){
				// Columns 2 to 8 of taxinomie are read by position, so the table's column order
				// must not change.
				returned[i] = rs.getString(i+2); //i+2 puisqu'il y a le champ "id" en plus.
				if(returned[i] == null) returned[i] = "";
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}
	//Retourne le nom de l'auteur en fonction de son id
	public String get_auteur(int id){
		String returned = null;
		ResultSet rs;
		try{
			rs = query.executeQuery(new StringBuilder().append("SELECT nom_auteur FROM auteurs WHERE id_auteur = ").append(id).toString());
			rs.next();
			returned = rs.getString(1);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}
	//Retourne les infos associées au code
	public String[] get_all_from_liste(String code, Boolean isCode){
		// Slot order is the caller's contract: 0 code_sandre through 18 id_forme_ind; slots 17 and
		// 18 hold a form name once resolved, or "0" when no form is set.
		String[] returned = new String[19];
		ResultSet rs = null;
		try{
			PreparedStatement ps;
			if(isCode){
				ps = connection.prepareStatement("SELECT code_sandre, code_taxon, nom_taxon, id_auteur, id_taxinomie, indiv_defaut,  biovolcel, biovolind, groupe_algual, code_omnidia, date_maj, coef_stenoecie, cote_specifique, trophie, slad_s, slad_v, valide, id_forme_cel, id_forme_ind FROM liste_taxa WHERE code_taxon = ?");
			}else{
				// SELECT * still works with the column-name reads below, as long as liste_taxa
				// keeps every one of those nineteen columns.
				ps = connection.prepareStatement("SELECT * FROM liste_taxa WHERE nom_taxon = ?");
			}
			ps.setString(1, code);
			rs = ps.executeQuery();
			if(rs.next()){
				returned[0] = rs.getString("code_sandre");//code_sandre
				returned[1] = rs.getString("code_taxon");//code_taxon
				returned[2] = rs.getString("nom_taxon") ;//nom_taxon
				// getInt and getFloat turn SQL NULL into 0, so a missing author or biovolume shows
				// as "0" or "0.0" rather than "".
				returned[3] = Integer.toString(rs.getInt("id_auteur"));//id_auteur
				returned[4] = Integer.toString(rs.getInt("id_taxinomie"));//id_taxinomie
				returned[5] = rs.getString("indiv_defaut");//indiv_defaut
				returned[6] = Float.toString(rs.getFloat("biovolcel"));//biovolcel
				returned[7] = Float.toString(rs.getFloat("biovolind"));//biovolind
				returned[8] = Integer.toString(rs.getInt("groupe_algual"));//groupe_algual
				returned[9] = rs.getString("code_omnidia");//code_omnidia
				returned[10] = rs.getString("date_maj");//date_maj
				returned[11] = Float.toString(rs.getFloat("coef_stenoecie"));//coef_stenoecie
				returned[12] = Float.toString(rs.getFloat("cote_specifique"));//cote_specifique
				returned[13] = Float.toString(rs.getFloat("trophie"));//trophie
				returned[14] = Float.toString(rs.getFloat("slad_s"));//slad_s
				returned[15] = Integer.toString(rs.getInt("slad_v"));//slad_v
				returned[16] = Integer.toString(rs.getInt("valide"));//valide
				returned[17] = Integer.toString(rs.getInt("id_forme_cel"));//id_forme_cel
				returned[18] = Integer.toString(rs.getInt("id_forme_ind"));//id_forme_ind
				ps.close();
			}else{
				ps.close();
				return null;//Si rien n'a été trouvé, on return.
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// If the lookup threw, slot 17 is still null and parseInt throws NumberFormatException
		// here; a missing row returned null earlier, so this runs only after a found row.
		if(Integer.parseInt(returned[17]) != 0){
			try { //On remplace l'id des formes par leur nom.
				rs = query.executeQuery(new StringBuilder("SELECT nom_forme AS forme_cel FROM formes WHERE id_forme = '").append(returned[17]).append("'").toString());
				rs.next();
				returned[17] = rs.getString("forme_cel");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		if(Integer.parseInt(returned[18]) != 0){
			try { //On remplace l'id des formes par leur nom.
				rs = query.executeQuery(new StringBuilder("SELECT nom_forme AS forme_ind FROM formes WHERE id_forme = '").append(returned[18]).append("'").toString());
				rs.next();
				returned[18] = rs.getString("forme_ind");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return returned;
	}
	//Retourne les codes ou noms commençant par ce qui a été rentré.
	public String[] get_noms_codes_like(String debut){
		String[] returned = null;
		ResultSet rs;
		ArrayList<String> tmp = new ArrayList<String>();
		try{
			// Both selects use the same prefix; UNION ALL keeps duplicates, and ORDER BY applies
			// to the combined single column named code_taxon.
			PreparedStatement ps = connection.prepareStatement(new StringBuilder().append("SELECT code_taxon FROM liste_taxa WHERE code_taxon LIKE ? ")
			.append("UNION ALL ")
			.append("SELECT nom_taxon ")
			.append("FROM liste_taxa ")
			.append("WHERE nom_taxon LIKE ? ")
			.append("ORDER BY code_taxon").toString());
			// The input is not escaped, so a % or _ typed by the user acts as a LIKE wildcard.
			// Example: "NAV" matches "NAV%".
			ps.setString(1, debut + "%");
			ps.setString(2, debut + "%");
			rs = ps.executeQuery();
			while(rs.next()) tmp.add(rs.getString(1));
			ps.close();
			// No match leaves returned null, as the class comment states.
			if(tmp.size() > 0){
				returned = new String[tmp.size()];
				for(int i=0; i<tmp.size(); i++) returned[i] = tmp.get(i);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return returned;
	}
}
