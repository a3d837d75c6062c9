/*
 * Reads one or more selected counts from the MySQL database and writes their lines into a Swing
 * table. The constructor opens the connection, and export_dce asks the user which counts to take,
 * runs one query for all of them and fills the rows. It closes the statement and the connection
 * when it finishes, so each instance serves a single export.
 */
package TALSALIA;

import Comptage.Ouvrir_Cpt;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JTable;

import utils.Define;

public class Database {
	private Connection connection;
	private Statement query;
	private ResultSet rs;
	private Locale locale;
	private String db_link;
	
	/**
	 * If the driver or the connection fails, the stack trace is printed and connection and query
	 * stay null.
	 */
	public Database(Locale locale, String db_link){
		this.locale = locale;
		this.db_link = db_link;
		
		
		try {
			Class.forName("com.mysql.jdbc.Driver");
			// db_link goes between the scheme and the database name read from Define, so it holds
			// the host and an optional port.
			String url = "jdbc:mysql://" + db_link  + "/" + new Define().get_db_name();

			connection = DriverManager.getConnection(url, new Define().get_user(), new Define().get_pass());
			query = connection.createStatement();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rows are written with setValueAt, not added, so the table must already have a row for each
	 * result from indiceNull onward. indiceNull goes up by one per result row, and columns 0 to 6
	 * are used.
	 */
	public void export_dce(JTable tableauMCS, int indiceNull) {
		//on récupère le langage du bundle utilisé
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue",locale);
		
		//création de la fenêtre modale pour sélectionner les comptages
		Ouvrir_Cpt compt = new Ouvrir_Cpt(null, true, locale, db_link);
		
		//récupère les comptages sélectionnés
		int[] ids = compt.get_cpts();
		
		//traitement uniquement si l'utilisateur a sélectionné des comptages
		if(ids != null){
			//Contenu de la 1ere ligne (en-tête)
			String[] contenuEntete = {rb.getString("colNomSite"),rb.getString("colNomStation"),rb.getString("colDatePrel"),rb.getString("colTaxinomiste"),rb.getString("colCodeSandre"),rb.getString("colCodeTaxon"),rb.getString("colCf"),rb.getString("colNomTaxon"),rb.getString("colNomAuteur"),rb.getString("colTypeObj"),rb.getString("col1NbMoyCell_ind"),rb.getString("col1NbCel_ml"),rb.getString("col1NbInd_ml"),rb.getString("col1Biovol_mm3_L")};
				
			
				try {
					
					// The authors come from a union of the two taxon lists. The biovol join
					// matches taxon_cpt against vp, which is 0 for rows from liste_taxa, and 1 for
					// liste_taxa_cpt codes unless the code starts with NEW, which gets 0.
					String requete = "SELECT nom_lieu, nom_station, date_prelevement, nom_operateur, liste_taxa.code_sandre, ligne_cpt.code_taxon, cf, tous_codes_taxon.nom_taxon, all_auteurs.nom_auteur, type, ligne_cpt.nb_cell_moy_ind, (nb_cpt * surface_chambre * facteur_dillution) / (nb_champs * vol_sedimente * surface_champ) AS 'abondanceCell', (nb_cpt * surface_chambre * facteur_dillution) / (nb_champs * vol_sedimente * surface_champ) AS 'abondanceInd', ligne_cpt.biovol_calcule FROM (((ligne_cpt LEFT OUTER JOIN liste_taxa ON ligne_cpt.code_taxon = liste_taxa.code_taxon) LEFT OUTER JOIN liste_taxa_cpt ON ligne_cpt.code_taxon = liste_taxa_cpt.code_taxon) LEFT OUTER JOIN tous_codes_taxon ON ligne_cpt.code_taxon = tous_codes_taxon.code_taxon) NATURAL JOIN lieux NATURAL JOIN stations NATURAL JOIN comptage NATURAL JOIN echantillons NATURAL JOIN chambres JOIN (SELECT code_taxon, nom_auteur FROM liste_taxa NATURAL JOIN auteurs UNION SELECT code_taxon, nom_auteur FROM liste_taxa_cpt) AS all_auteurs ON ligne_cpt.code_taxon = all_auteurs.code_taxon JOIN (SELECT code_taxon, biovolcel, biovolind, 0 as vp FROM ligne_cpt NATURAL JOIN liste_taxa WHERE taxon_cpt = 0 UNION SELECT code_taxon, biovolcel, biovolind, IF(code_taxon LIKE 'NEW%', 0, 1) AS vp FROM liste_taxa_cpt) AS biovol ON ligne_cpt.code_taxon = biovol.code_taxon AND ligne_cpt.taxon_cpt = biovol.vp WHERE comptage.id_cpt IN (" + ids[0];
					// The remaining ids are appended comma-separated, so ids {4, 7, 9} give "IN
					// (4, 7, 9)".
					for(int i = 1; i < ids.length; i++){
						requete += ", " + ids[i];
					}
					// Sorting puts the rows of each site and station together, in date order.
					requete += ") ORDER BY nom_lieu, nom_station, date_prelevement";
					rs = query.executeQuery(requete);
					
					while (rs.next()) {
						SimpleDateFormat date = new SimpleDateFormat("dd/MM/yyyy");
						SimpleDateFormat date2= new SimpleDateFormat ("yyyy-MM-dd");
						// The stored yyyy-MM-dd text is shown as dd/MM/yyyy. If it fails to parse,
						// both the site name and the date are skipped for that row, but the other
						// columns are still filled.
						try {
							Date test= date2.parse(rs.getString("date_prelevement"));
							tableauMCS.setValueAt(rs.getString("nom_lieu"), indiceNull, 0); //colNom_site
							tableauMCS.setValueAt(date.format(test), indiceNull, 1); //colDate_prelevement	
						} catch (ParseException e) {
							e.printStackTrace();
						}
						tableauMCS.setValueAt(rs.getString("code_taxon"), indiceNull, 2); //colCode_taxon
						String cfValeur = rs.getString("cf");
						// A cf of "0" clears column 3 and "1" shows "Cf.". Any other value leaves
						// that cell unchanged.
						if (cfValeur.compareTo("0")==0){
							tableauMCS.setValueAt("", indiceNull, 3); //colCf
						}
						else if (cfValeur.compareTo("1")==0){
							tableauMCS.setValueAt("Cf.", indiceNull, 3); //colCf
						}
						
						tableauMCS.setValueAt(rs.getString("nom_taxon"), indiceNull, 4); //nom_taxon
						tableauMCS.setValueAt(rs.getString("nom_auteur"), indiceNull, 5); //nom_auteur
										
						
						tableauMCS.setValueAt(rs.getFloat("biovol_calcule"), indiceNull, 6); //biovol_calcule
						
						//passage à la ligne suivante du tableau
						indiceNull++;
					}
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
		}
		
		// This runs whether or not counts were selected, so the instance can run no further query
		// afterward.
		close();
	}
	
	private void close(){
		try {
			query.close();
			connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
