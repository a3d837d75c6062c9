package VelleNex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import utils.Define;

/**
 * <b>Consultation_Query</b> - La classe pour lancer les requêtes SQL pour interroger la table contenant les taxons validés
 */
public class Consultation_Query {
	private Connection connection = null;						//L'objet qui permet de se connecter à la BD
	private Statement query = null;								//L'objet qui permet de faire une requete
	private String db_link;
//*************LE CONSTRUCTEUR DE LA CLASSE*************//
	/**
	 * Constructeur de la classe
	 * @param db_link :	Le lien vers le serveur de base de données
	 */
	public Consultation_Query(String db_link)
	{
		this.db_link = db_link;
		try																			//Le try/catch classique pour se connecter à la BD
		{
			Class.forName("com.mysql.jdbc.Driver");									//Connexion au Type MySQL
			String url = new String("jdbc:mysql://");								//Le type de BD
			url += db_link;																	//Donne le lien
			url+= "/";																//Le séparateur avant le nom de la base
			url += (new Define().get_db_name());											//Le nom de la base
			System.out.println(url);
			// On any failure, connection and query stay null. Every later query method then throws
			// NullPointerException instead of SQLException, and the catch blocks do not handle
			// that.
			connection = DriverManager.getConnection(url, (new Define().get_user()) , (new Define().get_pass()));		//Prend la connexion à la base de données avec les identifiants définis
			query = connection.createStatement();									//Prépare la requete
		}
		catch (ClassNotFoundException e) {e.printStackTrace();}					//Erreur lancée s'il n'y a pas le driver.
		catch (SQLException e) {e.printStackTrace();}							//Erreur lancée s'il y a une erreur SQL
	}
//*************LES ACCESSEURS DE LA CLASSE*************//
	/**
	 * Remplit la table entrée avec les données de taxons validés
	 * @param table :	La table à compléter
	 */
	public void fill_table(JTable table)
	{
		// A single array is reused for every row. This works because addRow copies the values into
		// a new row, so the next row can overwrite them.
		Object[] data = new Object[26];																	//Le tableau pour mettre les données
		try 
		{
			// Rows come back ordered by name. The NATURAL JOINs drop a taxon that has no matching
			// row in synonymes, auteurs or taxinomie. Each form subquery must return at most one
			// row.
			ResultSet rs = query.executeQuery("SELECT code_sandre, code_taxon, nom_taxon, nom_auteur, indiv_defaut, biovolcel, biovolind, code_taxon_ref, (SELECT nom_forme FROM formes WHERE id_forme = id_forme_cel) AS cel, (SELECT nom_forme FROM formes WHERE id_forme = id_forme_ind) AS ind , cote_specifique, coef_stenoecie , trophie, slad_s, slad_v, regne, sous_regne, embranchement, classe, ordre, sous_ordre, famille, groupe_algual, code_omnidia, date_maj, valide FROM liste_taxa NATURAL JOIN synonymes NATURAL JOIN auteurs NATURAL JOIN taxinomie ORDER BY nom_taxon");	//Faire la requête SQL dans la liste des taxons validés
			while(rs.next())																		//Récupération des données de chaque ligne
			{
				data[0] = rs.getString("code_sandre");
				data[1] = rs.getString("code_taxon");
				data[2] = rs.getString("nom_taxon");
				data[3] = rs.getString("nom_auteur");
				data[4] = rs.getString("indiv_defaut");
				data[5] = rs.getString("biovolcel");
				data[6] = rs.getString("biovolind");
				data[7] = rs.getString("code_taxon_ref");
				data[8] = rs.getString("cel");
				data[9] = rs.getString("ind");
				data[10] = rs.getString("cote_specifique");
				data[11] = rs.getString("coef_stenoecie");
				data[12] = rs.getString("trophie");
				data[13] = rs.getString("slad_s");
				data[14] = rs.getString("slad_v");
				data[15] = rs.getString("regne");
				data[16] = rs.getString("sous_regne");
				data[17] = rs.getString("embranchement");
				data[18] = rs.getString("classe");
				data[19] = rs.getString("ordre");
				data[20] = rs.getString("sous_ordre");
				data[21] = rs.getString("famille");
				data[22] = rs.getString("groupe_algual");
				data[23] = rs.getString("code_omnidia");
				data[24] = rs.getString("date_maj");
				// getInt returns 0 for NULL, so a missing validity flag shows as "false". Any
				// value other than 1 also shows as "false".
				int valid=rs.getInt("valide");
				if (valid==1)
				{
					data[25] = "true";
				}
				else
				{
					data[25] = "false";
				}
				((DefaultTableModel)table.getModel()).addRow(data);
			}
		}
		catch (SQLException e) {e.printStackTrace();}					//Erreur SQL?
	}
	
	public String get_last_date()
	{
		String returned = null;
		try											//Le bloc try/catch classique pour les requêtes en SQL
		{
			ResultSet rs = query.executeQuery("SELECT date_maj FROM liste_taxa ORDER BY date_maj DESC LIMIT 1");	//Sélectionne la date de mise à jour
			// On an empty table, next() returns false and getString throws SQLException. That
			// exception is caught, so the method returns null.
			rs.next();																		//Se place sur la première ligne du result set
			returned = rs.getString(1);														//Récupère la date de la requête SQL	
		}
		catch (SQLException e) {e.printStackTrace();}		//Erreur SQL, affiche et continue le programme
		return returned;
	}
}
