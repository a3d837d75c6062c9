/*
 * Moves data between the MySQL database and files the user picks. It writes semicolon-separated
 * CSV exports of biovolume calculations and of countings, either in a fixed DCE layout or with
 * user-chosen columns, plus per-station and per-taxon summaries. It also backs up and restores the
 * database through the mysqldump and mysql command-line clients, and can purge user data. The
 * constructor opens one connection and one Statement that the export methods share, and the bundle
 * ressources.Langue, chosen by the locale, supplies every header and message. Each export follows
 * the same path: choose a directory, build a default name from a bundle prefix and a timestamp,
 * refuse an existing file, run one SELECT, then write a header line and one line per row. Most
 * methods close the shared connection when they finish, so an instance serves one operation.
 */
package Import_Export;

import Comptage.Ouvrir_Cpt;

import Menus.Main_Menu_Frame;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import utils.Define;

/**
 * CLass whose role is to manage imports/exports in/out of the database.
 *
 */
public class Import_Exporter {

	/**
	 * Opened in the constructor and closed only by close(); import_base and export_base close it
	 * before handing the database to an external client.
	 */
	private Connection connection;
	/**
	 * Single Statement reused by each query of this class; under the JDBC rules, running a new
	 * query on it closes the ResultSet of the previous one.
	 */
	private Statement query;
	/**
	 * Holds the result of the latest executeQuery; each export overwrites it and reads it to the
	 * end.
	 */
	private ResultSet rs;
	/**
	 * Selects the language of ressources.Langue for headers, default file names and dialogs, and
	 * is passed on to the selection dialogs.
	 */
	private Locale locale;
	/**
	 * Used as the host part of the JDBC URL and as the -h argument of mysql and mysqldump; it is
	 * also handed to Ouvrir_Cpt and Main_Menu_Frame.
	 */
	private String db_link;
	/**
	 * Relative directory, resolved against the process working directory, that holds
	 * langage.config and DateSauvegarde.txt.
	 */
	private String pathParam = new String("Parametres");
	
	
	/**
	 * Constructor of the class Import_Exporter. Opens a connection to the database.
	 * @param locale The current locale
	 * @param db_link The current database connection link
	 */
	public Import_Exporter(Locale locale, String db_link) {
		
		// Both values are stored before connecting, so they are set even when the connection below
		// fails.
		this.locale = locale;
		this.db_link = db_link;
		
		try {
			
			// Loads the MySQL driver class by name; if it is not on the classpath,
			// ClassNotFoundException is thrown and no connection is attempted.
			Class.forName("com.mysql.jdbc.Driver");
			String url = new StringBuilder("jdbc:mysql://").append(db_link).append("/").append(new Define().get_db_name()).toString();
			this.connection = DriverManager.getConnection(url, new Define().get_user(), new Define().get_pass());
			// This statement is created once here and serves all later queries, which is why the
			// methods below can run executeQuery without opening anything themselves.
			this.query = connection.createStatement();
			
		} catch (ClassNotFoundException e) {
			// The failure is only printed; the object is still built, with connection and query
			// left null.
			e.printStackTrace();
		} catch (SQLException e) {
			// As above, connection and query stay null when the server refuses or cannot be
			// reached.
			e.printStackTrace();
		}
		
	} //end Import_Exporter
	
	
	/**
	 * Export of the results of calculation in DCE format.
	 * @param ids The IDs of the calculations to export
	 */
	public void export_dce_calcul(int[] ids) {
		
		// The bundle is looked up on each call, so a change of locale takes effect only through a
		// new instance.
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", this.locale);

		// A null array means no calculation was chosen; the method then does nothing and leaves
		// the connection open.
		if(null!=ids){
			
			JFileChooser fc = new JFileChooser();
			// Only a directory is chosen here; the file name is asked for separately, just below.
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fc.setMultiSelectionEnabled(false);
			
			// The rest runs only when the user accepts a directory; cancelling leaves the
			// connection open.
			int returnVal = fc.showSaveDialog(null);

			if(returnVal==JFileChooser.APPROVE_OPTION){

				// The default name is the bundle prefix followed by the pattern
				// _yy-MM-dd_HH.mm.ss, with a two-digit year, dashes in the date and dots in the
				// time.
				String exported_file_name = new StringBuilder(rb.getString("nomFicExpDCECalcDef")).append((new SimpleDateFormat("_yy-MM-dd_HH.mm.ss")).format(new Date())).toString();
				
				// verification en cas si deja existant
				exported_file_name = new JOptionPane().showInputDialog(rb.getString("mssgChoixNomFichierExport"), exported_file_name);
				
				// The extension is added in every case, so a typed name of result.csv becomes
				// result.csv.csv.
				exported_file_name = new StringBuilder(String.valueOf(exported_file_name)).append(".csv").toString();
				// The full path is the absolute path of the chosen directory, the platform
				// separator and the name with its extension.
				File f = new File(new StringBuilder(fc.getSelectedFile().getAbsolutePath()).append(File.separator).append(exported_file_name).toString());
				
				// An existing file is never overwritten; the user gets an error dialog, and the
				// connection is still closed below.
				if(f.exists()){
					JOptionPane.showMessageDialog(null, rb.getString("mssgFichierDejaExisant"), rb.getString("titreBoxFichierDejaExistant"), JOptionPane.ERROR_MESSAGE);
				}else{

					// There are 30 labels, in the same order as the slots of line[] (0 to 29); the
					// dimension names d to w are written as they are, without translation.
					String[] headers = { rb.getString("colNumLigne"), rb.getString("colCodeTaxon"), rb.getString("colNomTaxon"),
							rb.getString("colNomAuteur"), rb.getString("colTaxinomiste"), rb.getString("colObjet"), rb.getString("colForme"),
							rb.getString("colSite"), rb.getString("colStation"), rb.getString("colDate"), rb.getString("colRefEch"),
							rb.getString("colBioVolMoy"), rb.getString("colBioVolMax"), rb.getString("colBioVolMin"), rb.getString("colNbCellMoy"),
							rb.getString("colBioVol"), "d", "d1", "d2", "d3", "d4", "l", "h", "h1", "h2", "h3", "h4", "w", rb.getString("colNbCell"),
							rb.getString("colNbBras")
					};
					
					try{

						// FileWriter uses the platform default charset, so accented labels are
						// encoded the way that platform encodes them.
						BufferedWriter writer = new BufferedWriter(new FileWriter(f));
						// The array is reused for each row; all 30 slots are reassigned on every
						// row, so no value carries over from the previous row.
						String[] line = new String[30];
						String toWrite = "";

						// headers
						for(int i=0; i<headers.length; i++){
							// Each label is followed by a semicolon, so the header ends with a
							// trailing separator, just like the data lines, and the column counts
							// match.
							toWrite = new StringBuilder(toWrite).append(headers[i]).append(";").toString();
						}
						writer.write(toWrite);
						writer.newLine();

						// The left outer join keeps a calculation that has no lines, as one row
						// with null line values. Names come from scalar subqueries, and the author
						// comes from the union of liste_taxa joined to auteurs and liste_taxa_cpt.
						// The alias id_lieuu computed in one subquery feeds the site name subquery
						// after it.
						String requete = "SELECT ligne_calcul.id_ligne, " +
								"calcul_biovol.code_taxon, " +
								"(select nom_taxon FROM tous_codes_taxon WHERE calcul_biovol.code_taxon = tous_codes_taxon.code_taxon) as nom_taxon, " +
								"all_auteurs.nom_auteur, " +
								"calcul_biovol.nom_operateur, " +
								"calcul_biovol.type, " +
								"(SELECT nom_forme FROM formes WHERE formes.id_forme = calcul_biovol.id_forme_choisie) AS name_forme, " +
								"(SELECT nom_station from stations where stations.id_station = calcul_biovol.id_station) AS nom_station, " +
								"(SELECT id_lieu from stations where id_station = calcul_biovol.id_station) AS id_lieuu, " +
								"(SELECT lieux.nom_lieu from lieux where lieux.id_lieu = id_lieuu) AS nom_lieu, " +
								"calcul_biovol.date, " +
								"calcul_biovol.ref_etude, " +
								"biovol_moy, " +
								"biovol_max, " +
								"biovol_min, " +
								"nb_cellule_moy, " +
								"biovol_objet, " +
								"d, d1, d2, d3, d4, l, h, h1, h2, h3, h4, w, " +
								"nb_cellule, nb_epine " +
								"from calcul_biovol " +
								"left outer join ligne_calcul on ligne_calcul.id_calcul= calcul_biovol.id_calcul " +
								"left outer join (SELECT code_taxon, nom_auteur FROM liste_taxa NATURAL JOIN auteurs " +
								"UNION SELECT code_taxon, nom_auteur FROM liste_taxa_cpt) AS all_auteurs " +
								"on calcul_biovol.code_taxon= all_auteurs.code_taxon " +
								"where calcul_biovol.id_calcul in  (" + ids[0];
						
						// The IN list is completed after ids[0]; for example, ids {12, 15, 20}
						// give "in  (12, 15, 20". The array must hold at least one value, since
						// ids[0] is read unconditionally.
						for(int i=1; i<ids.length; i++){ requete = new StringBuilder(requete).append(", ").append(ids[i]).toString(); }
						
						// Ordering by calculation and then by line keeps the lines of each
						// calculation together and in sequence in the file.
						requete = new StringBuilder(requete).append(") ORDER BY calcul_biovol.id_calcul, ligne_calcul.id_ligne").toString();
						
						// Running the query on the shared statement replaces whatever rs held
						// before.
						rs = query.executeQuery(requete);
						while(rs.next()){

							toWrite = "";
							
							// getInt returns 0 for SQL NULL, so a calculation without lines shows
							// 0 in this column.
							line[0] = Integer.toString(rs.getInt("id_ligne"));
							line[1] = rs.getString("code_taxon");
							line[2] = rs.getString("nom_taxon");
							line[3] = rs.getString("nom_auteur");
							line[4] = rs.getString("nom_operateur");
							line[5] = rs.getString("type");
							line[6] = rs.getString("name_forme");
							// The station goes to slot 8 and the site to slot 7 because the header
							// lists colSite before colStation.
							line[8] = rs.getString("nom_station");
							line[7] = rs.getString("nom_lieu");
							line[9] = rs.getString("date");
							line[10] = rs.getString("ref_etude");
							// getFloat returns 0 for SQL NULL, so a missing value and a real zero
							// both become the text 0.0 here.
							line[11] = Float.toString(rs.getFloat("biovol_moy"));
							line[12] = Float.toString(rs.getFloat("biovol_max"));
							line[13] = Float.toString(rs.getFloat("biovol_min"));
							line[14] = Float.toString(rs.getFloat("nb_cellule_moy"));
							
							line[15] = Float.toString(rs.getFloat("biovol_objet"));
							
							line[16] = Float.toString(rs.getFloat("d"));
							line[17] = Float.toString(rs.getFloat("d1"));
							line[18] = Float.toString(rs.getFloat("d2"));
							line[19] = Float.toString(rs.getFloat("d3"));
							line[20] = Float.toString(rs.getFloat("d4"));
							line[21] = Float.toString(rs.getFloat("l"));
							line[22] = Float.toString(rs.getFloat("h"));
							line[23] = Float.toString(rs.getFloat("h1"));
							line[24] = Float.toString(rs.getFloat("h2"));
							line[25] = Float.toString(rs.getFloat("h3"));
							line[26] = Float.toString(rs.getFloat("h4"));
							line[27] = Float.toString(rs.getFloat("w"));
							// The integer columns give the text 0 for zero or NULL, which the next
							// loop also handles.
							line[28] = Integer.toString(rs.getInt("nb_cellule"));
							line[29] = Integer.toString(rs.getInt("nb_epine"));

							// remplacement de/si besoin
							for(int i=16; i<=29; i++){
								// Slots 16 to 29 hold the dimensions, the cell count and nb_epine;
								// zero, or a NULL read as zero, is written as a slash. For
								// example, d4 = 0 gives 0.0, then /.
								if(line[i].compareTo("0.0")==0 || line[i].compareTo("0")==0){
									line[i] = "/";
								}
							}
							// A zero mean cell count is left blank rather than shown as a slash;
							// the biovolume slots 11 to 13 and 15 keep their 0.0.
							if(line[14].compareTo("0.0")==0){
								line[14] = "";
							}
							
							for(int i=0; i<line.length; i++){
								// getString gives null for SQL NULL columns; they are written as
								// empty fields so the text null never reaches the file.
								if(line[i]==null){ line[i] = ""; }
								toWrite = new StringBuilder(toWrite).append(line[i]).append(";").toString();
							}
							writer.write(toWrite);
							writer.newLine();
						}
						
						// Closing flushes the buffered lines to disk before the success dialog
						// shows the path.
						writer.close();
						
						// The message is the bundle text followed directly by the absolute path of
						// the written file.
						JOptionPane.showMessageDialog(null, new StringBuilder(rb.getString("mssgExportEffectue")).append(f.getAbsolutePath()).toString(), rb.getString("titreBoxExportEffectue"), JOptionPane.INFORMATION_MESSAGE);
					}catch(SQLException e){
						// SQL and I/O errors are only printed to the console; no dialog tells the
						// user.
						e.printStackTrace();
					}catch(IOException e){
						e.printStackTrace();
					}
				} // fin si n'existe pas

				// Reached both after a refused existing file and after an export; from here on the
				// statement and connection of this instance are closed.
				close();

			} // fin si fc.showSaveDialog
			
		}// fin si ids != null
		
	} //end export_dce_calcul
	
	/**
	 * Free export of the results of calculation.
	 * @param ids The IDs of the calculations to export
	 */
	public void export_libre_calcul(int[] ids) {
		
		// The layout is chosen per export through the field dialog below, unlike the fixed DCE
		// layout above.
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", this.locale);

		// A null array means no calculation was chosen; nothing happens and the connection stays
		// open.
		if(null!=ids){
			
			JFileChooser fc = new JFileChooser();
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fc.setMultiSelectionEnabled(false);
			
			int returnVal = fc.showSaveDialog(null);

			if(returnVal==JFileChooser.APPROVE_OPTION){

				/* On choisit le nom du fichier exporter, par deffaut un nom predefini + date et l'heure courante.
				   On verifie avant tout si ce fichier n'existe pas deja, sinon, on retourne une erreur. */
				String exported_file_name = new StringBuilder(rb.getString("nomFicExpLibreCalcDef")).append((new SimpleDateFormat("_yy-MM-dd_HH.mm.ss")).format(new Date())).toString();
				
				// The name proposed to the user can be edited; whatever comes back is used as
				// given.
				exported_file_name = new JOptionPane().showInputDialog(rb.getString("mssgChoixNomFichierExport"), exported_file_name);
				
				// As in the DCE export, .csv is always appended to the entered name.
				exported_file_name = new StringBuilder(String.valueOf(exported_file_name)).append(".csv").toString();
				File f = new File(new StringBuilder(fc.getSelectedFile().getAbsolutePath()).append(File.separator).append(exported_file_name).toString());
				
				// A file already present is reported and left untouched.
				if(f.exists()){
					JOptionPane.showMessageDialog(null, rb.getString("mssgFichierDejaExisant"), rb.getString("titreBoxFichierDejaExistant"), JOptionPane.ERROR_MESSAGE);
				}else{

					// There are 51 labels, and label i describes line[i] for every i from 0 to 50.
					// Indexes 36 to 50 form the fixed tail of biovolume, dimension and count
					// columns that each export appends.
					Vector<String> champs_all = new Vector<String>(Arrays.asList(new String[]{ rb.getString("colNumCalcul"), //recu
							rb.getString("colNomSite"), rb.getString("colNomStation"), //recu
							rb.getString("colMilieu"), rb.getString("colDate"), rb.getString("colRefEch"), rb.getString("colTaxinomiste"), //recu
							rb.getString("colCommentaire"), rb.getString("colCodeTaxon"), rb.getString("colNomTaxon"), //recu
							rb.getString("colNomAuteur"), rb.getString("colIndivDefaut"), rb.getString("colCodeOMNIDIA"), //recu
							rb.getString("colDateMaJ"), rb.getString("colRegne"), rb.getString("colSousRegne"), //recu
							rb.getString("colEmbranchement"), rb.getString("colClasse"), rb.getString("colOrdre"), //recu
							rb.getString("colSousOrdre"), rb.getString("colFamille"), rb.getString("colCodeSandre"), //recu
							rb.getString("colBioVolCel"), rb.getString("colBioVolIn"), rb.getString("colGrpAlgal"), rb.getString("colCoefSteno"), //recu
							rb.getString("colCoteSpec"), rb.getString("colSladV"), rb.getString("colTrophie"), //recu
							rb.getString("colSladS"), rb.getString("colIndivChoisi"), rb.getString("colForme"), //recu
							rb.getString("colBioVolMoy"), rb.getString("colBioVolMax"), rb.getString("colBioVolMin"), rb.getString("colNbCellMoy"), //recu
							rb.getString("colBioVol"), "d", "d1", "d2", "d3", "d4", "l", "h", "h1", "h2", "h3", "h4", "w", //recu
							rb.getString("colNbCell"), rb.getString("colNbBras") }));//recu
					

					try{
						
						// The returned list holds indexes into champs_all and line[]; only values
						// below 36 should be chosen, because 36 to 50 are added unconditionally.
						// A null list means the field dialog was cancelled: no file is created.
						ArrayList<Integer> fields = (new Fields_Frame(true, locale)).get_fields();
						// The chosen indexes are printed to the console for tracing.
						System.out.println(fields);
						// Closing before the early return keeps the connection from staying open
						// when the dialog is cancelled.
						if(null==fields){ close(); return; }

						Vector<String> champs_final = new Vector<String>();
						
						// The file is created only after the fields are known, so a cancelled
						// field dialog creates no empty file.
						BufferedWriter writer = new BufferedWriter(new FileWriter(f));
						String toWrite = "";
						
						// Headers follow the order of the returned list; an index listed twice
						// would give two identical columns.
						for(int i=0; i<fields.size(); i++){ champs_final.add(champs_all.get((int)fields.get(i))); }
						// For example, fields [0, 9, 32] give headers 0, 9 and 32, then the 15
						// tail headers 36 to 50, so 18 columns in all.
						for(int i=36; i<champs_all.size(); i++){ champs_final.add(champs_all.get(i)); } // pour les champs de select des formes et epines
						
						System.out.println(champs_final);
						
						for(int i=0; i<champs_final.size(); i++){ toWrite = new StringBuilder(toWrite).append(champs_final.get(i)).append(";").toString(); }
						writer.write(toWrite);
						writer.newLine();

						// There are 51 slots, one per entry of champs_all; line_final later picks
						// from them with the same indexes as the headers.
						String[] line = new String[51];

						// Unlike the DCE export, this query uses a NATURAL JOIN with ligne_calcul,
						// matching on every column name the two tables share, so a calculation
						// without lines gives no row. Taxonomy columns come from liste_taxa and
						// taxinomie through the alias id_taxi, and the site name goes through
						// id_lieuu.
						String requete = new StringBuilder("SELECT calcul_biovol.id_calcul, ligne_calcul.id_ligne, " +
								"calcul_biovol.code_taxon, " +
								"(SELECT nom_taxon FROM tous_codes_taxon WHERE calcul_biovol.code_taxon = tous_codes_taxon.code_taxon) AS nom_taxon," +
								"(SELECT indiv_defaut FROM liste_taxa WHERE calcul_biovol.code_taxon = liste_taxa.code_taxon) AS indiv_defaut," +
								"(SELECT code_omnidia FROM liste_taxa WHERE calcul_biovol.code_taxon = liste_taxa.code_taxon) AS code_omnidia," +
								"(SELECT date_maj FROM liste_taxa WHERE calcul_biovol.code_taxon = liste_taxa.code_taxon) AS date_maj," +
								"(SELECT id_taxinomie FROM liste_taxa WHERE calcul_biovol.code_taxon = liste_taxa.code_taxon) AS id_taxi," +
								"(SELECT regne FROM taxinomie WHERE taxinomie.id_taxinomie = id_taxi) AS regne," +
								"(SELECT sous_regne FROM taxinomie WHERE taxinomie.id_taxinomie = id_taxi) AS sous_regne," +
								"(SELECT embranchement FROM tous_embranchements WHERE calcul_biovol.code_taxon = tous_embranchements.code_taxon) AS embranchement," +
								"(SELECT classe FROM taxinomie WHERE taxinomie.id_taxinomie = id_taxi) AS classe," +
								"(SELECT ordre FROM taxinomie WHERE taxinomie.id_taxinomie = id_taxi) AS ordre," +
								"(SELECT sous_ordre FROM taxinomie WHERE taxinomie.id_taxinomie = id_taxi) AS sous_ordre," +
								"(SELECT famille FROM taxinomie WHERE taxinomie.id_taxinomie = id_taxi) AS famille," +
								"(SELECT code_sandre FROM liste_taxa WHERE calcul_biovol.code_taxon = liste_taxa.code_taxon) AS code_sandre," +
								"(SELECT biovolcel FROM liste_taxa WHERE calcul_biovol.code_taxon = liste_taxa.code_taxon) AS biovolcel," +
								"(SELECT biovolind FROM liste_taxa WHERE calcul_biovol.code_taxon = liste_taxa.code_taxon) AS biovolind," +
								"(SELECT groupe_algual FROM liste_taxa WHERE calcul_biovol.code_taxon = liste_taxa.code_taxon) AS groupe_algual," +
								"(SELECT coef_stenoecie FROM liste_taxa WHERE calcul_biovol.code_taxon = liste_taxa.code_taxon) AS coef_stenoecie," +
								"(SELECT cote_specifique FROM liste_taxa WHERE calcul_biovol.code_taxon = liste_taxa.code_taxon) AS cote_specifique," +
								"(SELECT slad_v FROM liste_taxa WHERE calcul_biovol.code_taxon = liste_taxa.code_taxon) AS slad_v," +
								"(SELECT trophie FROM liste_taxa WHERE calcul_biovol.code_taxon = liste_taxa.code_taxon) AS trophie," +
								"(SELECT slad_s FROM liste_taxa WHERE calcul_biovol.code_taxon = liste_taxa.code_taxon) AS slad_s," +
								"all_auteurs.nom_auteur, calcul_biovol.nom_operateur, calcul_biovol.commentaire, calcul_biovol.type, " +
								"(SELECT nom_forme FROM formes WHERE formes.id_forme = calcul_biovol.id_forme_choisie) AS name_forme, " +
								"(SELECT nom_station from stations where stations.id_station = calcul_biovol.id_station) AS nom_station, " +
								"(SELECT id_lieu from stations where id_station = calcul_biovol.id_station) AS id_lieuu, " +
								"(SELECT lieux.nom_lieu from lieux where lieux.id_lieu = id_lieuu) AS nom_lieu," +
								"(SELECT milieu from stations where stations.id_station = calcul_biovol.id_station) AS milieu, "+
								"calcul_biovol.date, calcul_biovol.ref_etude, biovol_moy, biovol_max, biovol_min, nb_cellule_moy, biovol_objet, d, d1, d2, d3, d4, l, h, h1, h2, h3, h4, w, nb_cellule, nb_epine " +
								"FROM calcul_biovol NATURAL JOIN ligne_calcul " +
								"left outer join (SELECT code_taxon, nom_auteur FROM liste_taxa NATURAL JOIN auteurs UNION SELECT code_taxon, nom_auteur FROM liste_taxa_cpt) AS all_auteurs " +
								"on calcul_biovol.code_taxon = all_auteurs.code_taxon " +
								"WHERE calcul_biovol.id_calcul IN (" + ids[0]).toString();
						
						// The IN list is built as in the DCE export; ids {3, 8} give "IN (3, 8",
						// and the array must not be empty.
						for(int i=1; i<ids.length; i++){ requete = new StringBuilder(requete).append(", ").append(ids[i]).toString(); }
						// The ORDER BY names id_calcul and id_ligne without a table, which relies
						// on their names from the NATURAL JOIN.
						requete = new StringBuilder(requete).append(") ORDER BY id_calcul, id_ligne").toString();

						rs = query.executeQuery(requete);

						while(rs.next()){

							toWrite = "";
							// Each slot i matches label i of champs_all; for example, slot 1 holds
							// the site name under colNomSite.
							line[0] = Integer.toString(rs.getInt("id_calcul"));
							line[1] = rs.getString("nom_lieu");
							line[2] = rs.getString("nom_station");
							line[3] = rs.getString("milieu");
							line[4] = rs.getString("date");
							line[5] = rs.getString("ref_etude");
							line[6] = rs.getString("nom_operateur");
							line[7] = rs.getString("commentaire");
							line[8] = rs.getString("code_taxon");
							line[9] = rs.getString("nom_taxon");
							line[10] = rs.getString("nom_auteur");
							line[11] = rs.getString("indiv_defaut");
							line[12] = rs.getString("code_omnidia");
							line[13] = rs.getString("date_maj");
							line[14] = rs.getString("regne");
							line[15] = rs.getString("sous_regne");
							line[16] = rs.getString("embranchement");
							line[17] = rs.getString("classe");
							line[18] = rs.getString("ordre");
							line[19] = rs.getString("sous_ordre");
							line[20] = rs.getString("famille");
							line[21] = rs.getString("code_sandre");
							// Numeric taxon attributes are read as floats, so NULL and zero both
							// give 0.0 and are blanked together below.
							line[22] = Float.toString(rs.getFloat("biovolcel"));
							line[23] = Float.toString(rs.getFloat("biovolind"));
							line[24] = rs.getString("groupe_algual");
							line[25] = Float.toString(rs.getFloat("coef_stenoecie"));
							line[26] = Float.toString(rs.getFloat("cote_specifique"));
							// slad_v is read as an integer, so its zero text is 0 and not 0.0; the
							// check below tests both forms.
							line[27] = Integer.toString(rs.getInt("slad_v"));
							line[28] = Float.toString(rs.getFloat("trophie"));
							line[29] = Float.toString(rs.getFloat("slad_s"));
							line[30] = rs.getString("type");
							line[31] = rs.getString("name_forme");
							line[32] = Float.toString(rs.getFloat("biovol_moy"));
							line[33] = Float.toString(rs.getFloat("biovol_max"));
							line[34] = Float.toString(rs.getFloat("biovol_min"));
							line[35] = Float.toString(rs.getFloat("nb_cellule_moy"));
							line[36] = Float.toString(rs.getFloat("biovol_objet"));
							line[37] = Float.toString(rs.getFloat("d"));
							line[38] = Float.toString(rs.getFloat("d1"));
							line[39] = Float.toString(rs.getFloat("d2"));
							line[40] = Float.toString(rs.getFloat("d3"));
							line[41] = Float.toString(rs.getFloat("d4"));
							line[42] = Float.toString(rs.getFloat("l"));
							line[43] = Float.toString(rs.getFloat("h"));
							line[44] = Float.toString(rs.getFloat("h1"));
							line[45] = Float.toString(rs.getFloat("h2"));
							line[46] = Float.toString(rs.getFloat("h3"));
							line[47] = Float.toString(rs.getFloat("h4"));
							line[48] = Float.toString(rs.getFloat("w"));
							line[49] = Integer.toString(rs.getInt("nb_cellule"));
							line[50] = Integer.toString(rs.getInt("nb_epine"));

							// remplacement de/si besoin
							for(int i=22; i<24; i++){
								// Zero biovolume per cell (slot 22) or per individual (slot 23)
								// becomes an empty field.
								if(line[i].compareTo("0.0")==0 || line[i].compareTo("0")==0){
									line[i] = "";
								}
							}
							for(int i=25; i<30; i++){
								// Slots 25 to 29 (stenoecy, specific score, slad_v, trophy,
								// slad_s) are blanked when zero; slot 24 is a string and is
								// skipped.
								if(line[i].compareTo("0.0")==0 || line[i].compareTo("0")==0){
									line[i] = "";
								}
							}
							// A zero mean cell count is blanked, as in the DCE export.
							if(line[35].compareTo("0.0")==0){
								line[35] = "";
							}
							for(int i=37; i<=50; i++){
								// Dimensions and counts in slots 37 to 50 use a slash for zero;
								// slot 36 (biovol_objet) keeps 0.0.
								if(line[i].compareTo("0.0")==0 || line[i].compareTo("0")==0){
									line[i] = "/";
								}
							}

							// on conserve les colonnes qu'on veut puis on ajoute celles avec les formes et les epines
							Vector<String> line_final = new Vector<String>();
							// The same index list drives headers and values, so each value stays
							// under its label.
							for(int i=0; i<fields.size(); i++){ line_final.add(line[fields.get(i)]); }
							// The tail 36 to 50 matches the 15 headers appended after the chosen
							// ones.
							for(int i=36; i<=50; i++){ line_final.add(line[i]); }
							
							// Each assembled row is printed to the console for tracing.
							System.out.println(line_final);
							
							for(int i=0; i<line_final.size(); i++){
								// Null strings are replaced in the vector itself before they are
								// joined with semicolons.
								if(line_final.get(i)==null){ line_final.setElementAt("", i); }
								toWrite = new StringBuilder(toWrite).append(line_final.get(i)).append(";").toString();
							}
							
							writer.write(toWrite);
							writer.newLine();
							
						}

						// Closing flushes the file before the success dialog names its path.
						writer.close();
						
						JOptionPane.showMessageDialog(null, new StringBuilder(rb.getString("mssgExportEffectue")).append(f.getAbsolutePath()).toString(), rb.getString("titreBoxExportEffectue"), JOptionPane.INFORMATION_MESSAGE);
					}catch(SQLException e){
						// Errors are printed only; the file may exist with just its header.
						e.printStackTrace();
					}catch(IOException e){
						e.printStackTrace();
					}
				} // fin s'il existe

				// The connection is closed both after a refused existing file and after an export.
				close();

			} // fin si fc.showSaveDialog
			
		}// fin si ids != nul
		
	} //end export_libre_calcul
	
	
	
	/**
	 * Export of the results of counting in DCE format.
	 */
	public void export_dce(){

		// The counting selection below opens before any file dialog, so nothing is asked about
		// files when it is cancelled.
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", this.locale);

		// Ouvrir_Cpt supplies the ids of the countings to export, or null, which ends the method
		// without touching the connection.
		int[] ids = (new Ouvrir_Cpt(null, true, locale, db_link)).get_cpts();
		
		if(null!=ids){

			// Only the target directory is chosen; the name follows.
			JFileChooser fc = new JFileChooser();
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fc.setMultiSelectionEnabled(false);

			int returnVal = fc.showSaveDialog(null);

			if(returnVal==JFileChooser.APPROVE_OPTION){

				/* On choisit le nom du fichier exporter, par défaut un nom prédéfini + date et l'heure courante.
				 * On vérifie avant tout si ce fichier n'existe pas déja, sinon, on retourne une erreur. */
				String exported_file_name = new StringBuilder(rb.getString("nomFichierExportDCECptDefaut")).append((new SimpleDateFormat("_yy-MM-dd_HH.mm.ss")).format(new Date())).toString();
				
				// The proposed name can be edited; the result is used as entered.
				exported_file_name = new JOptionPane().showInputDialog(rb.getString("mssgChoixNomFichierExport"), exported_file_name);
				
				// The .csv extension is added to whatever was entered.
				exported_file_name = new StringBuilder(String.valueOf(exported_file_name)).append(".csv").toString();
				File f = new File(new StringBuilder(fc.getSelectedFile().getAbsolutePath()).append(File.separator).append(exported_file_name).toString());

				// An existing file is refused with an error dialog.
				if(f.exists()){
					JOptionPane.showMessageDialog(null, rb.getString("mssgFichierDejaExisant"), rb.getString("titreBoxFichierDejaExistant"), JOptionPane.ERROR_MESSAGE);
				}else{

					// There are 14 labels, in the order of line[0] to line[13].
					String[] headers = { rb.getString("colNomSite"), rb.getString("colNomStation"), rb.getString("colDatePrel"), rb.getString("colTaxinomiste"),
							rb.getString("colCodeSandre"), rb.getString("colCodeTaxon"), rb.getString("colCf"), rb.getString("colNomTaxon"), rb.getString("colNomAuteur"),
							rb.getString("colTypeObj"), rb.getString("col1NbMoyCell_ind"), rb.getString("col1NbCel_ml"), rb.getString("col1NbInd_ml"),
							rb.getString("col1Biovol_mm3_L")
					};

					try{
						
						BufferedWriter writer = new BufferedWriter(new FileWriter(f));
						// The 14 slots are all reassigned on each row.
						String[] line = new String[14];
						String toWrite = "";

						// headers
						for(int i=0; i<headers.length; i++){
							toWrite = new StringBuilder(toWrite).append(headers[i]).append(";").toString();
						}
						
						writer.write(toWrite);
						writer.newLine();

						// Both abundance aliases use the same formula, nb_cpt × chamber surface ×
						// dilution / (fields × settled volume × field surface), so Java can turn
						// one into cells and the other into individuals. The joins with
						// all_auteurs and biovol are inner joins, so a counting line without a
						// matching author row, or without a biovol row whose vp equals its
						// taxon_cpt, is left out.
						String requete = new StringBuilder("SELECT nom_lieu, nom_station, date_prelevement, nom_operateur, ")
									.append("liste_taxa.code_sandre, ligne_cpt.code_taxon, cf, tous_codes_taxon.nom_taxon, all_auteurs.nom_auteur, ")
									.append("type, ligne_cpt.nb_cell_moy_ind, ")
									.append("(nb_cpt * surface_chambre * facteur_dillution) / (nb_champs * vol_sedimente * surface_champ) AS 'abondanceCell', ")
									.append("(nb_cpt * surface_chambre * facteur_dillution) / (nb_champs * vol_sedimente * surface_champ) AS 'abondanceInd', ")
									.append("ligne_cpt.biovol_calcule FROM (((ligne_cpt LEFT OUTER JOIN liste_taxa ON ligne_cpt.code_taxon = liste_taxa.code_taxon) ")
									.append("LEFT OUTER JOIN liste_taxa_cpt ON ligne_cpt.code_taxon = liste_taxa_cpt.code_taxon) ")
									.append("LEFT OUTER JOIN tous_codes_taxon ON ligne_cpt.code_taxon = tous_codes_taxon.code_taxon) ")
									.append("NATURAL JOIN lieux NATURAL JOIN stations NATURAL JOIN comptage NATURAL JOIN echantillons NATURAL JOIN chambres ")
									.append("JOIN (SELECT code_taxon, nom_auteur FROM liste_taxa NATURAL JOIN auteurs ")
									.append("UNION SELECT code_taxon, nom_auteur FROM liste_taxa_cpt) AS all_auteurs ")
									.append("ON ligne_cpt.code_taxon = all_auteurs.code_taxon ")
									.append("JOIN (SELECT code_taxon, biovolcel, biovolind, 0 as vp FROM ligne_cpt NATURAL JOIN liste_taxa ")
									.append("WHERE taxon_cpt = 0 ")
									.append("UNION SELECT code_taxon, biovolcel, biovolind, IF(code_taxon LIKE 'NEW%', 0, 1) AS vp FROM liste_taxa_cpt) AS biovol ")
									.append("ON ligne_cpt.code_taxon = biovol.code_taxon AND ligne_cpt.taxon_cpt = biovol.vp ")
									.append("WHERE comptage.id_cpt IN (")
									.append(ids[0]).toString();
						
						// The IN list continues after ids[0]; for example, ids {5, 9} give "IN (5,
						// 9". ids must hold at least one value.
						for(int i=1; i<ids.length; i++){ requete = new StringBuilder(requete).append(", ").append(ids[i]).toString(); }
						
						// Rows are grouped by site, then station, then sampling date.
						requete = new StringBuilder(requete).append(") ORDER BY nom_lieu, nom_station, date_prelevement").toString();
						
						rs = query.executeQuery(requete);
						while(rs.next()){

							toWrite = "";
							// Slots 0 to 3 hold the site, station, sampling date and operator, in
							// header order.
							line[0] = rs.getString("nom_lieu");
							line[1] = rs.getString("nom_station");
							line[2] = rs.getString("date_prelevement");
							line[3] = rs.getString("nom_operateur");
							
							// getObject tells a NULL Sandre code apart from a real number; the
							// cast below needs the driver to return an Integer for this column.
							Object sandre = rs.getObject("code_sandre");
							
							if(sandre==null){
								line[4] = "";
							}else{
								line[4] = Integer.toString((Integer)sandre);
							}

							line[5] = rs.getString("code_taxon");
							// cf is read as 0 or 1 here and turned into text further down.
							line[6] = Integer.toString(rs.getInt("cf"));
							line[7] = rs.getString("nom_taxon");
							line[8] = rs.getString("nom_auteur");
							
							String typeCpt = rs.getString("type");
							line[9] = typeCpt;

							// getInt gives 0 for NULL, and 0 is treated below as no known
							// cells-per-individual ratio.
							Integer nbMoyCellInd = rs.getInt("nb_cell_moy_ind");
							line[10] = nbMoyCellInd.toString();
							
							// For example, nb_cpt 20, chamber 500, dilution 1, 10 fields, 10 ml
							// settled and field surface 0.5 give 20 × 500 × 1 / (10 × 10 × 0.5) =
							// 200.
							Float abondCell = rs.getFloat("abondanceCell");

							// A type of exactly Cel. means cells were counted, so the value is
							// already a cell abundance; the comparison is case- and dot-sensitive.
							if(typeCpt.equals("Cel.")){
								line[11] = abondCell.toString();
							}else{
								if(nbMoyCellInd!=0){
									// Individuals are converted to cells by multiplying: 200
									// individuals with 4 cells each give 800.
									Float newAbondCell = abondCell * nbMoyCellInd; // Abondance cell = ind
									line[11] = newAbondCell.toString();
								}else{ // si on peut pas convertir de ind vers cell
									line[11] = "";
								}
							}
							
							Float abondInd = rs.getFloat("abondanceInd");
							
							if(typeCpt.equals("Cel.")){
								if(nbMoyCellInd!=0){
									// Cells are converted to individuals by float division: 200
									// cells at 4 per individual give 50.0.
									Float newAbondInd = abondInd / nbMoyCellInd; // Abon d'inddivides = cell
									line[12] = newAbondInd.toString();
								}else{ // si on peut pas convertir de cellule vers ind
									line[12] = "";
								}
							}else{
								// For a count of individuals, the raw abundance is the individual
								// abundance.
								line[12] = abondInd.toString();
							}

							// getFloat gives 0 for NULL, so a missing computed biovolume is
							// blanked below like a zero.
							Float bv_calc = rs.getFloat("biovol_calcule");
							line[13] = bv_calc.toString();

							
							// cf 0 becomes empty and 1 becomes Cf.; any other value stays as its
							// number.
							if(line[6].compareTo("0")==0){
								line[6] = "";
							}else if(line[6].compareTo("1")==0){
								line[6] = "Cf.";
							}
							// A zero cells-per-individual ratio is left blank instead of 0.
							if(line[10].equals("0")){
								line[10] = "";
							}
							// A zero biovolume is written as an empty field.
							if(line[13].compareTo("0.0")==0 || line[13].compareTo("0.00000")==0){
								line[13] = "";
							}

							for(int i=0; i<line.length; i++){
								// Remaining nulls, such as a missing station or author, become
								// empty fields.
								if(line[i]==null){ line[i] = ""; }
								toWrite = new StringBuilder(toWrite).append(line[i]).append(";").toString();
							}

							writer.write(toWrite);
							writer.newLine();
							
						}
						
						// Closing flushes the rows before the success message.
						writer.close();
						
						JOptionPane.showMessageDialog(null, new StringBuilder(rb.getString("mssgExportEffectue")).append(f.getAbsolutePath()).toString(), rb.getString("titreBoxExportEffectue"), JOptionPane.INFORMATION_MESSAGE);
					}catch(SQLException e){
						// Errors are only printed; the user gets no dialog.
						e.printStackTrace();
					}catch(IOException e){
						e.printStackTrace();
					}
				} // fin si n'existe pas

				// Closed after both the refused and the completed export.
				close();

			} // fin si fc.showSaveDialog

		}// fin si ids != null
		
	} //end export_dce
	
	
	/**
	 * Import the database.
	 */
	public void import_base(){

		// This method reads no rows itself; the file is loaded by the external mysql client.
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", this.locale);

		close(); // pour liberer la base pendant l'import

		// Directories are accepted so the user can move through folders; the suffix test is
		// case-sensitive, so a file ending in .SQL is hidden.
		FileFilter ff = new FileFilter(){

			public boolean accept(File pathname){
				if(!pathname.getAbsolutePath().endsWith(".sql") && !pathname.isDirectory()){
					return false;
				}
				return true;
			}

			public String getDescription(){
				// This description labels the filter in the chooser's file-type list.
				return "Fichiers SQL";
			}

		};

		JFileChooser f = new JFileChooser();
		f.setFileFilter(ff);
		// Only files can be chosen, so the selected entry is the script to load.
		f.setFileSelectionMode(JFileChooser.FILES_ONLY);
		f.setMultiSelectionEnabled(false);

		int returnVal = f.showOpenDialog(null);

		if(returnVal==JFileChooser.APPROVE_OPTION){

			// The path is taken only when a file was actually returned.
			if(f.getSelectedFile()!=null){

				String path = f.getSelectedFile().getAbsolutePath();
				// The password is joined directly to -p because the mysql client reads it only
				// without a space. The database to load is named literally here rather than taken
				// from Define.
				ProcessBuilder pb = new ProcessBuilder("mysql",
						new StringBuilder("-u").append(new Define().get_user()).toString(),
						new StringBuilder("-p").append(new Define().get_pass()).toString(),
						"-h", db_link,
						"phyto_db_cpt");
				// The chosen .sql file is fed to the mysql client as standard input; its output and
				// errors go to the console, so no unread pipe can block it.
				pb.redirectInput(new File(path));
				pb.redirectOutput(ProcessBuilder.Redirect.INHERIT);
				pb.redirectError(ProcessBuilder.Redirect.INHERIT);

				// The path and the OS name are printed to the console for tracing.
				System.out.print(path);

				String OS = System.getProperty("os.name");

				System.out.println(OS);

				// mysql is awaited: the success dialog appears only once the whole file was loaded
				// (exit code 0); a failed load or launch shows the error instead.
				int code = -1;
				try{
					// waitFor blocks the calling thread until mysql exits, so the dialog below
					// reflects the finished load.
					code = pb.start().waitFor();
				}catch(IOException | InterruptedException e){
					e.printStackTrace();
				}

				// Any exit code other than 0, including the -1 left when the process could not
				// start, leads to the error dialog.
				if(code==0){
					JOptionPane.showMessageDialog(null, rb.getString("mssgImportSucces"), rb.getString("titreBoxImportSucces"), JOptionPane.INFORMATION_MESSAGE);
				}else{
					JOptionPane.showMessageDialog(null, rb.getString("mssgErreurImport"), rb.getString("titreBoxErreurImport"), JOptionPane.ERROR_MESSAGE);
				}

			} //end si pas null
		} //end si true
		
	} //end import_base
	
	
	/**
	 * Export the database.
	 */
	public void export_base(){

		// Like the import, the backup runs through an external client rather than through this
		// class's statement.
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", this.locale);
		
		close(); // pour liberer la base pendant la sauvegarde
		
		JFileChooser fc = new JFileChooser();
		fc.setMultiSelectionEnabled(false);
		// A directory is chosen, and the file name is asked for afterwards.
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		
		int returnVal = fc.showSaveDialog(null);
		
		if(returnVal==JFileChooser.APPROVE_OPTION){

			// The default backup name is a bundle prefix plus the same _yy-MM-dd_HH.mm.ss
			// timestamp as the CSV exports.
			String exported_base_name = new StringBuilder(rb.getString("nomFichierSauvegardeBaseDefaut")).append((new SimpleDateFormat("_yy-MM-dd_HH.mm.ss")).format(new Date())).toString();
			
			exported_base_name = new JOptionPane().showInputDialog(rb.getString("mssgChoixNomFichierExport"), exported_base_name);
			
			// The .sql extension is always appended, so typing save.sql gives save.sql.sql.
			exported_base_name = new StringBuilder(String.valueOf(exported_base_name)).append(".sql").toString();
			
			File f = new File(new StringBuilder(fc.getSelectedFile().getAbsolutePath()).append(File.separator).append(exported_base_name).toString());
			
			// An existing file is never overwritten, and no dump is started.
			if(f.exists()){

				JOptionPane.showMessageDialog(null, rb.getString("mssgFichierDejaExisant"), rb.getString("titreBoxFichierDejaExistant"), JOptionPane.ERROR_MESSAGE);

			}else{

				// Only the 11 tables listed after the database name are dumped; tables such as
				// liste_taxa, auteurs, synonymes and taxinomie are not in the backup. --opt is
				// mysqldump's grouped option set.
				String[] mysql_cmd = { "mysqldump", "-u" + new Define().get_user(), "-p" + new Define().get_pass(), "-h", db_link,
									"--opt", new Define().get_db_name(), "tous_codes_taxon", "tous_embranchements", "chambres", "comptage", "echantillons",
									"lieux", "ligne_cpt", "liste_taxa_cpt", "stations", "calcul_biovol", "ligne_calcul" };

				try{

					// mysqldump's errors go to the console, so its error pipe never fills up.
					Process p = new ProcessBuilder(mysql_cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();

					// The standard output is drained before waitFor, so a large dump cannot stall
					// on a full pipe.
					BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));

					String s;

					// The target file is created here, before the dump is known to succeed, and is
					// deleted below if it fails.
					BufferedWriter w = new BufferedWriter(new FileWriter(f));

					// The dump is copied line by line from mysqldump's standard output.
					while((s = r.readLine())!=null){
						// readLine strips line endings and newLine adds the platform separator, so
						// line endings follow the machine running the export.
						w.write(s);
						w.newLine();
					}
					
					// Both streams are closed before the exit code is checked, so the file is
					// complete or deleted at that point.
					r.close();
					w.close();
					
					// A failed dump (nonzero exit code) leaves an empty or partial file: it is
					// removed, the error is shown and no backup date is recorded.
					if(p.waitFor()!=0){
						f.delete();
						JOptionPane.showMessageDialog(null, rb.getString("mssgErreurSauvegarde"), rb.getString("titreBoxSauvegarde"), JOptionPane.ERROR_MESSAGE);
						return;
					}
					
					JOptionPane.showMessageDialog(null, new StringBuilder(rb.getString("mssgSauvegardeEffectuee")).append(f.getAbsolutePath()).toString(), rb.getString("titreBoxSauvegardeEffectuee"), JOptionPane.INFORMATION_MESSAGE);

					//creation DateSauvegarde.txt
					File txt = new File(new StringBuilder(pathParam).append(File.separator).append("DateSauvegarde.txt").toString());
					
					// recharge la langue et l'applique en en creant une autre instance de la fenetre
					Locale local = new Locale("fr", "FR");
					// French is the locale used unless the configuration file yields a valid
					// lang-COUNTRY line.
					String pathConfig = new StringBuilder(pathParam).append(File.separator).append("langage.config").toString();
					try {
						// A missing langage.config makes FileReader throw FileNotFoundException,
						// an IOException, which leads to the catch below.
						BufferedReader buffer = new BufferedReader(new FileReader(pathConfig));
						try {
							String line;
							while ((line = buffer.readLine()) != null) {
								// Each line is expected as "lang-COUNTRY", for example "fr-FR"; if
								// there are several lines, the last one wins. A blank line or one
								// without a dash is skipped, and French stays when none is valid.
								String[] infosLang = line.split("-"); // parse les infos de langues dans le fichier de config
								if(infosLang.length > 1)
									local = new Locale(infosLang[0], infosLang[1]);  // instancie la bonne locale
							}
						} finally {
							// The finally block closes the reader even when a read fails partway.
							buffer.close();
						}
					} catch (IOException ioe) { // cas si fichier "langage.config" n'existe pas
						
						// Any IOException here, including a failed read of an existing file,
						// rewrites langage.config with fr-FR.
						File langFile = new File(new StringBuilder(pathParam).append(File.separator).append("langage.config").toString());
						try {
							BufferedWriter writer = new BufferedWriter(new FileWriter(langFile));
							writer.write("fr-FR");
							writer.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// After a failure the locale is reset to French, whatever was read before.
						local = new Locale("fr", "FR");
					}
					// The frame is built with the locale and db_link that were read, and it is
					// used only for its writeDate call before being disposed.
					Main_Menu_Frame MMF = new Main_Menu_Frame(local, db_link);
					// Both branches call writeDate once; the first also rebuilds the same
					// DateSauvegarde.txt path and disposes the frame an extra time.
					if(!txt.exists()){
						String chemin = new StringBuilder(pathParam).append(File.separator).append("DateSauvegarde.txt").toString();
						txt = new File(chemin);
						MMF.writeDate();
						MMF.dispose();
					}else{
						MMF.writeDate();
					}
					MMF.dispose();
					//fin ajout DateSauvegarde.txt

				}catch(IOException | InterruptedException e){
					// Errors from the dump, the file or the wait are only printed; no dialog is
					// shown.
					e.printStackTrace();
				}

			}
		}
		
	} //end export_base
	
	
	/**
	 * Free export of the result of counting.
	 */
	public void export_libre(){

		// This export reads counting lines with user-chosen columns, unlike the fixed DCE counting
		// export.
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", this.locale);

		// There are 47 labels, indexed 0 to 46; each chosen index picks a label here and a column
		// through st, in or fl below.
		String[] champs = { rb.getString("colNomSite"), rb.getString("colNomStation"), rb.getString("colMilieu"), rb.getString("colDatePrel"), rb.getString("colRefEch"), 
				rb.getString("colDateCpt"), rb.getString("colTaxinomiste"), rb.getString("colCommentaire"), rb.getString("colNomChambre"), rb.getString("colCodeTaxon"), 
				rb.getString("colNomTaxon"), rb.getString("colCodeTaxonRef"), rb.getString("colNomTaxonRef"), rb.getString("colNomAuteur"), rb.getString("colIndivDefaut"), 
				rb.getString("colCodeOMNIDIA"), rb.getString("colDateMaJ"), rb.getString("colCreateur"), rb.getString("colRegne"), rb.getString("colSousRegne"), 
				rb.getString("colEmbranchement"), rb.getString("colClasse"), rb.getString("colOrdre"), rb.getString("colSousOrdre"), rb.getString("colFamille"), 
				rb.getString("colTypeCpt"), rb.getString("colNbChamps"), rb.getString("colNbIndivTotal"), rb.getString("colCodeSandre"), rb.getString("colBioVolCel"), 
				rb.getString("colBioVolIn"), rb.getString("colGrpAlgal"), rb.getString("colCoefSteno"), rb.getString("colCoteSpec"), rb.getString("colNumCpt"), 
				rb.getString("colSladV"), rb.getString("colCf"), rb.getString("colNbCpt"), rb.getString("colValeurPerso"), rb.getString("colVolSed"),
				rb.getString("colFactDilu"), rb.getString("colTrophie"), rb.getString("colSladS"), rb.getString("col1Biovol_mm3_L"), 
				rb.getString("col1NbMoyCell_ind"), rb.getString("col1NbInd_ml"), rb.getString("col1NbCel_ml") 
		};
		
		// st names the string columns for indexes 0 to 25, in the same order as the first 26
		// labels.
		String[] st = {"nom_lieu", "nom_station", "milieu", "date_prelevement", "ref_etude", "date_cpt", 
				"nom_operateur", "commentaire", "nom_chambre", "code_taxon", "nom_taxon", "code_taxon_ref",
				"nom_taxon_ref", "nom_auteur", "indiv_defaut", "code_omnidia", "date_maj", "createur", "regne",
				"sous_regne", "embranchement", "classe", "ordre", "sous_ordre", "famille", "type"
		};

		// in covers indexes 26 to 38, with an offset of 26; for example, index 34 reads in[8],
		// which is id_cpt.
		String[] in = { "nb_champs", "nb_indiv_total", "code_sandre", "biovolcel", 
				"biovolind", "groupe_algual", "coef_stenoecie", "cote_specifique", "id_cpt", 
				"slad_v", "cf", "nb_cpt", "taxon_cpt"
		};
		
		// fl covers indexes 39 to 46, with an offset of 39; for example, index 41 reads fl[2],
		// which is trophie.
		String[] fl = { "vol_sedimente", "facteur_dillution", "trophie", "slad_s", 
				"biovol_calcule", "nb_cell_moy_ind", "abondanceInd", "abondanceCel" 
		};
		 
		JFileChooser fc = new JFileChooser();
		fc.setMultiSelectionEnabled(false);
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// The return value starts as CANCEL, so nothing is written unless the chooser below
		// accepts.
		int returnVal=JFileChooser.CANCEL_OPTION;
		File f = null;

		// The countings are picked before any directory; a null result returns at once and leaves
		// the connection open.
		int[] ids = (new Ouvrir_Cpt(null, true, locale, db_link)).get_cpts();
		if(null==ids){ return; }
		int nb_cpts = ids.length;

		// The chooser opens only after countings were chosen.
		returnVal = fc.showSaveDialog(null);

		if(returnVal==JFileChooser.APPROVE_OPTION){

			/* On choisit le nom du fichier exporter, par deffaut un nom predefini + date et l'heure courante.
			   On verifie avant tout si ce fichier n'existe pas deja, sinon, on retourne une erreur. */
			String exported_file_name = new StringBuilder(rb.getString("nomFichierExportCptDefaut")).append((new SimpleDateFormat("_yy-MM-dd_HH.mm.ss")).format(new Date())).toString();
			
			// verification en cas de nom de fichier deja existant 
			exported_file_name = new JOptionPane().showInputDialog(rb.getString("mssgChoixNomFichierExport"), exported_file_name);
			
			// The .csv extension is appended to the entered name.
			exported_file_name = new StringBuilder(String.valueOf(exported_file_name)).append(".csv").toString();
			
			f = new File(new StringBuilder(fc.getSelectedFile().getAbsolutePath()).append(File.separator).append(exported_file_name).toString());
			
			// An existing file is refused with an error dialog.
			if(f.exists()){

				JOptionPane.showMessageDialog(null, rb.getString("mssgFichierDejaExisant"), rb.getString("titreBoxFichierDejaExistant"), JOptionPane.ERROR_MESSAGE);

			}else{

				// A null list stops the export before the file is created.
				ArrayList<Integer> s = (new Fields_Frame(false, locale)).get_fields();
				
				if(null==s){ return; }
				
				try{

					// The file is created only after both the countings and the fields are known.
					BufferedWriter w = new BufferedWriter(new FileWriter(f));
					String line = "";
					
					// headers
					for(int i : s){ line = new StringBuilder(line).append(champs[i]).append(";").toString(); }
					
					// The header holds only the chosen labels, in the order of the returned list.
					w.write(line);
					w.newLine();

					// These base columns are always selected, whatever fields were chosen.
					String q = "select nom_lieu, nom_station, milieu, date_prelevement, ref_etude, date_cpt, vol_sedimente, facteur_dillution, " +
							"nb_champs, nb_indiv_total, nom_operateur, commentaire, nom_chambre, code_sandre, " +
							"ligne_cpt.code_taxon, tous_codes_taxon.nom_taxon,";

					// The valide columns are selected only when one of their fields is chosen;
					// each condition here must stay in step with the matching join below, or the
					// query names an alias that does not exist.
					if(s.contains(11) || s.contains(12)){ q = new StringBuilder(q).append("valide.code_taxon_ref, valide.nom_taxon_ref,").toString(); }

					// all_auteurs is selected only when field 13 is chosen, matching its
					// conditional join.
					if(s.contains(13)){ q = new StringBuilder(q).append("all_auteurs.nom_auteur,").toString(); }

					// The biovol alias supplies indiv_defaut and both biovolumes, so any of fields
					// 14, 29 or 30 requires its join.
					if(s.contains(14) || s.contains(29) || s.contains(30)){ q = new StringBuilder(q).append("biovol.indiv_defaut, biovol.biovolcel, biovol.biovolind,").toString(); }  
					
					// Both abundance aliases use the same formula; the per-row code converts one
					// into individuals and the other into cells, according to the count type.
					q = new StringBuilder(q).append("groupe_algual, code_omnidia, date_maj, coef_stenoecie, " +
							"cote_specifique, id_cpt, trophie, slad_s, slad_v, createur, regne, sous_regne,"+
							" tous_embranchements.embranchement, classe, ordre, sous_ordre, famille, cf, type, nb_cpt, " +
							"biovol_calcule, nb_cell_moy_ind, " +
							"(nb_cpt * surface_chambre * facteur_dillution ) / (nb_champs * surface_champ * vol_sedimente) as abondanceInd, " +
							"(nb_cpt * surface_chambre * facteur_dillution ) / (nb_champs * surface_champ * vol_sedimente) as abondanceCel, " +
							"taxon_cpt from ").toString();
					System.out.println("");
					
					// The three opening parentheses are closed inside the fixed left-join step
					// below, so the conditional joins added in between stay inside the same group.
					q = new StringBuilder(q).append("(((lieux natural join stations natural join echantillons natural join comptage natural join chambres natural join ligne_cpt ").toString();

					// JOIN POUR LES AUTEURS
					if(s.contains(13)){
						// This is an inner join, so choosing the author column drops counting
						// lines whose taxon has no author row.
						q = new StringBuilder(q).append("join (select code_taxon, nom_auteur from liste_taxa natural join auteurs union select code_taxon, nom_auteur from liste_taxa_cpt) as all_auteurs on ligne_cpt.code_taxon = all_auteurs.code_taxon ").toString();
					}

					// JOIN POUR LES NOMS DE TAXON
					q = new StringBuilder(q).append("join tous_codes_taxon on ligne_cpt.code_taxon = tous_codes_taxon.code_taxon ").toString();
					
					// JOIN POUR LES BIOVOLUMES INDIVIDS BIOVOLUMES CELLULES
					if(s.contains(14) || s.contains(29) || s.contains(30)){
						// The vp flag makes each line take its biovolumes from the right list:
						// liste_taxa rows get 0, liste_taxa_cpt rows get 0 for NEW codes and 1
						// otherwise, and the join requires vp = taxon_cpt. Being an inner join, it
						// drops lines that have no match.
						q = new StringBuilder(q).append("join (select code_taxon, indiv_defaut, biovolcel, biovolind, 0 as vp from ligne_cpt natural join liste_taxa where taxon_cpt = 0 union select code_taxon, indiv_defaut, biovolcel, biovolind, if(code_taxon like 'NEW%', 0, 1) as vp from liste_taxa_cpt) as biovol on ligne_cpt.code_taxon = biovol.code_taxon and ligne_cpt.taxon_cpt = biovol.vp ").toString();
					}

					// These left joins keep every counting line; rank columns come through
					// liste_taxa.id_taxinomie, so taxa found only in liste_taxa_cpt get null
					// ranks.
					q = new StringBuilder(q).append("left outer join liste_taxa on ligne_cpt.code_taxon = liste_taxa.code_taxon) left outer join liste_taxa_cpt on ligne_cpt.code_taxon = liste_taxa_cpt.code_taxon) left outer join tous_embranchements on ligne_cpt.code_taxon = tous_embranchements.code_taxon left outer join taxinomie on liste_taxa.id_taxinomie = taxinomie.id_taxinomie) ").toString();

					// JOIN POUR LES TAXONS VALIDES CORRESPONDANTS
					if(s.contains(11) || s.contains(12)){
						// A taxon without a synonym row keeps null reference columns instead of
						// being dropped.
						q = new StringBuilder(q).append("left outer join (select synonymes.code_taxon, synonymes.code_taxon_ref, ref.nom_taxon as nom_taxon_ref from synonymes join liste_taxa as ref on ref.code_taxon = synonymes.code_taxon_ref) as valide on valide.code_taxon = ligne_cpt.code_taxon ").toString();
					}

					// COND DANS LE WHERE
					q = new StringBuilder(q).append("where ligne_cpt.id_cpt in (").toString();
					
					// q_base receives the full statement once the id list is closed.
					String q_base = "";
					
					// CONDITION POUR LES FICHIERS SELECTIONNES
					for(int t=0; t<ids.length; t++){

						// A comma goes after every id but the last; for example, ids {3, 5, 8}
						// give "3, 5, 8".
						if(t < ids.length-1){
							q = new StringBuilder(q).append(ids[t]).append(", ").toString();
						}else{
							q = new StringBuilder(q).append(ids[t]).toString();
						}

					}

					q_base = q;
					// Rows are ordered by site, station and sampling date.
					q_base = new StringBuilder(q_base).append(") order by nom_lieu, nom_station, date_prelevement").toString();	
					
					// The final SQL is printed to the console for tracing.
					System.out.println(q_base);
					
					try{
						
						// A failure here or while reading rows goes to the SQLException handler,
						// which removes the file.
						rs = query.executeQuery(q_base);
						
						while(rs.next()){
							// Each row starts an empty line and adds one field plus a semicolon
							// per chosen index.
							line = "";
							
							for(int i : s){
								// The index range decides the accessor: below 26 text through st,
								// 26 to 38 mostly integers through in, 39 and above floats through
								// fl.
								if(i<26){
									// Appending a null string writes the text null, which the
									// replacements further down turn into an empty field.
									line = new StringBuilder(line).append(rs.getString(st[i])).append(";").toString();
								}else if(i<39){
									
									if(i==28){
										
										// The Sandre code is read as text so that NULL gives an
										// empty field instead of 0.
										String sandre = rs.getString("code_sandre");
										
										if(sandre==null){
											line = new StringBuilder(line).append(";").toString();
										}else{
											line = new StringBuilder(line).append(sandre).append(";").toString();
										}
										
									}else if(i==29){
										
										// A NULL biovolume reads as 0.0 and is blanked by the
										// replacements below.
										Float bvc = rs.getFloat("biovolcel");
										line = new StringBuilder(line).append(bvc).append(";").toString();
										
									}else if(i==30){
										
										Float bvi = rs.getFloat("biovolind");
										line = new StringBuilder(line).append(bvi).append(";").toString();
										
									}else if(i==32){
										
										Float coef = rs.getFloat("coef_stenoecie");
										
										if(coef==null){
											line = new StringBuilder(line).append(";").toString();
										}else{
											line = new StringBuilder(line).append(coef).append(";").toString();
										}
										
									}else if(i==36){
										
										// cf equal to 1 is written as Cf.; any other value leaves
										// the field empty.
										int valCf = rs.getInt("cf");
										
										if(valCf==1){
											line = new StringBuilder(line).append("Cf.;").toString();
										}else{
											line = new StringBuilder(line).append(";").toString();
										}
										
									}else if(i==33){
										
										Float cote = rs.getFloat("cote_specifique");
										
										if(cote==null){
											line = new StringBuilder(line).append(";").toString();
										}else{
											line = new StringBuilder(line).append(cote).append(";").toString();
										}
										
									}else{
										// Other integer fields are read through in with offset 26;
										// for example, index 37 reads in[11], which is nb_cpt.
										line = new StringBuilder(line).append(Integer.toString(rs.getInt(in[i-26]))).append(";").toString();
									}
									
								}else{
									
									if(i==43){
										
										Float bio = rs.getFloat("biovol_calcule");
										
										// A zero computed biovolume is left empty; otherwise the
										// same column is read again through fl[4].
										if(bio!=0){
											line = new StringBuilder(line).append(Float.toString(rs.getFloat(fl[i-39]))).append(";").toString();
										}else{
											line = new StringBuilder(line).append(";").toString();
										}
										
									}else if(i==45 || i==46){
										
										// Both abundance branches need the cells-per-individual
										// ratio and the count type; 0 means no conversion is
										// possible.
										Integer nbMoyCellInd = rs.getInt("nb_cell_moy_ind");
										String typeObjCpt = rs.getString("type");
										
										if(i==45){
											
											Float abondInd = rs.getFloat("abondanceInd");
											
											// For cell counts, individuals = cells / ratio; 200
											// cells at 4 per individual give 50.0, and a ratio of
											// 0 leaves the field empty.
											if(typeObjCpt.equals("Cel.")){
												if(nbMoyCellInd!=0){
													line = new StringBuilder(line).append(abondInd / nbMoyCellInd).append(";").toString();
												}else{
													line = new StringBuilder(line).append(";").toString(); // valeur 0
												}
												
											}else{
												// For counts of individuals, the raw abundance is
												// written unchanged.
												line = new StringBuilder(line).append(abondInd).append(";").toString();
											}
											
										}else if(i==46){
											
											Float abondCel = rs.getFloat("abondanceCel");

											if(typeObjCpt.equals("Cel.")){
												line = new StringBuilder(line).append(abondCel).append(";").toString();
											}else{
												if(nbMoyCellInd!=0){
													// For individual counts, cells = individuals ×
													// ratio; 200 × 4 gives 800.0, and a ratio of 0
													// leaves the field empty.
													line = new StringBuilder(line).append(abondCel * nbMoyCellInd).append(";").toString();
												}else{ // valeur 0
													line = new StringBuilder(line).append(";").toString();
												}
											}

										}
										
									}else{
										// The remaining float fields, such as the settled volume
										// or the dilution factor, are written through fl with
										// offset 39.
										line = new StringBuilder(line).append(Float.toString(rs.getFloat(fl[i-39]))).append(";").toString();
									}

								}
							}
							
							// remplacement de caractere dans "line"
							line = line.replaceAll(";null;", ";;");
							// A single replaceAll skips adjacent matches because they share a
							// semicolon; ;null;null;null; becomes ;;null;; after one pass and ;;;;
							// after a second, so the pass is repeated. The first field has no
							// leading semicolon, so a null or zero there stays as written.
							line = line.replaceAll(";null;", ";;");
							line = line.replaceAll(";null;", ";;");
							line = line.replaceAll(";null;", ";;");
							// Integer zeros are blanked the same way, with repeated passes for
							// runs of adjacent zeros.
							line = line.replaceAll(";0;", ";;");
							line = line.replaceAll(";0;", ";;");
							line = line.replaceAll(";0;", ";;");
							line = line.replaceAll(";0;", ";;");
							// Float zeros written as 0.0 are blanked with the same repetition.
							line = line.replaceAll(";0.0;", ";;");
							line = line.replaceAll(";0.0;", ";;");
							line = line.replaceAll(";0.0;", ";;");
							line = line.replaceAll(";0.0;", ";;");
							
							// Each processed row is written as one line.
							w.write(line);
							w.newLine();
							
						}
						
					}catch(SQLException e){
						// A failed query leaves only the header: the file is removed and the
						// error shown instead of the success dialog.
						e.printStackTrace();
						// The writer is closed before the delete so the file can be removed.
						w.close();
						f.delete();
						JOptionPane.showMessageDialog(null, rb.getString("mssgErreurExport"), rb.getString("titreBoxErreurExport"), JOptionPane.ERROR_MESSAGE);
						return;
					}

					// Reached only when every row was read; closing flushes the file before the
					// success dialog.
					w.close();
					
					JOptionPane.showMessageDialog(null, new StringBuilder(rb.getString("mssgExportEffectue")).append(f.getAbsolutePath()).toString(), rb.getString("titreBoxExportEffectue"), JOptionPane.INFORMATION_MESSAGE);
				}catch(IOException e){
					// An I/O failure is only printed; no dialog follows.
					e.printStackTrace();
				}
			}
		} // close si retour Fichoer OK
		
	} //end export_libre

	
	/**
	 * Exports the list of taxa counted at a station.
	 * @param site The current site
	 * @param station The current station
	 */
	public void export_synth_station(String site, String station){
		
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", this.locale);

		// A null station makes the method do nothing, and the connection stays open.
		if(station!=null){

			JFileChooser fc = new JFileChooser();
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fc.setMultiSelectionEnabled(false);
			
			int returnVal = fc.showSaveDialog(null);

			// The file name here is fixed and is not asked for.
			if(returnVal==JFileChooser.APPROVE_OPTION){

				// On verifie avant tout si ce fichier n'existe pas deja.
				File f = new File(new StringBuilder(fc.getSelectedFile().getAbsolutePath()).append(File.separator).append("Synth_Station_").append(site).append(".csv").toString());
				
				// The name comes from the site alone; for site Lac it is Synth_Station_Lac.csv, so
				// a second station of the same site exported to the same directory is refused as
				// existing.
				if(f.exists()){
					JOptionPane.showMessageDialog(null, rb.getString("mssgFichierDejaExisant"), rb.getString("titreBoxFichierDejaExistant"), JOptionPane.ERROR_MESSAGE);
				}else{

					// There are 7 labels, in the order of line[0] to line[6].
					String[] headers = { rb.getString("colNomSite"), rb.getString("colNomStation"), rb.getString("colCodeTaxon"),
							rb.getString("colCf"), rb.getString("colNomTaxon"), rb.getString("colNomAuteur"), rb.getString("colCodeRef")
					};
					
					try{
						
						BufferedWriter writer = new BufferedWriter(new FileWriter(f));
						String[] line = new String[7];
						String toWrite = "";

						// headers
						for(int i=0; i<headers.length; i++){
							toWrite = new StringBuilder(toWrite).append(headers[i]).append(";").toString();
						}
						writer.write(toWrite);
						writer.newLine();

						// Backslashes are doubled first and quotes then escaped, so the added
						// backslashes are not doubled again; d'eau becomes d\'eau. The values go
						// to LIKE, so % or _ in a name still act as wildcards. Grouping by
						// code_taxon gives one row per taxon, and codes from liste_taxa_cpt appear
						// only when absent from liste_taxa, with a null reference code.
						String requete = new StringBuilder("select nom_lieu, nom_station, code_taxon, cf, nom_taxon,")
										.append(" nom_auteur, code_taxon_ref from lieux natural join echantillons")
										.append(" natural join stations natural join comptage natural join ligne_cpt")
										.append(" natural join (select code_taxon, nom_taxon, nom_auteur, code_taxon_ref from liste_taxa natural join auteurs natural join synonymes")
										.append(" union select code_taxon, nom_taxon, nom_auteur, null from liste_taxa_cpt c")
										.append(" where not exists (select 1 from liste_taxa r where r.code_taxon = c.code_taxon)) as taxons")
										.append(" where nom_lieu like '")
										.append(site.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\'")).append("'")
										.append(" and nom_station like '")
										.append(station.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\'")).append("'")
										.append(" group by code_taxon")
										.append(" order by nom_taxon").toString();
						
						// The query runs on the shared statement.
						rs = query.executeQuery(requete);
						
						while(rs.next()){

							toWrite = "";

							line[0] = rs.getString("nom_lieu");
							line[1] = rs.getString("nom_station");
							line[2] = rs.getString("code_taxon");
							String col_cf = rs.getString("cf");
							
							// cf is read as text and compared with 1 to write Cf.; any other value
							// gives an empty field.
							if(col_cf.equals("1")){ line[3] = "Cf."; }else{ line[3] = ""; }
							
							line[4] = rs.getString("nom_taxon");
							line[5] = rs.getString("nom_auteur");
							line[6] = rs.getString("code_taxon_ref");
							
							for(int i=0; i<line.length; i++){
								// Nulls, such as the reference code of a counting-list taxon,
								// become empty fields.
								if(line[i]==null){ line[i] = "";	}
								toWrite = new StringBuilder(toWrite).append(line[i]).append(";").toString();
							}

							writer.write(toWrite);
							writer.newLine();
							
						}
						
						// Closing flushes the rows before the success message.
						writer.close();
						
						JOptionPane.showMessageDialog(null, new StringBuilder(rb.getString("mssgExportEffectue")).append(f.getAbsolutePath()).toString(), rb.getString("titreBoxExportEffectue"), JOptionPane.INFORMATION_MESSAGE);
					}catch(SQLException e){
						e.printStackTrace();
					}catch(IOException e){
						e.printStackTrace();
					}
				} // fin si n'existe pas

				// The connection is closed after both the refused and the completed export.
				close();

			} // fin si fc.showSaveDialog
			
		}// fin si station != null
		
	}// end export_synth_station
	
	
	/**
	 * Exports the countings in which a taxon appears.
	 * @param code The reference code of the current taxon
	 */
	public void export_synth_taxon(String code){

		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", this.locale);

		// A null code makes the method do nothing.
		if(code!=null){

			JFileChooser fc = new JFileChooser();
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fc.setMultiSelectionEnabled(false);
			
			int returnVal = fc.showSaveDialog(null);

			if(returnVal==JFileChooser.APPROVE_OPTION){

				File f = new File(new StringBuilder(fc.getSelectedFile().getAbsolutePath()).append(File.separator).append("Synth_Taxon_").append(code).append(".csv").toString());
				
				// The file is named Synth_Taxon_ followed by the code, so a second export of the
				// same taxon to the same directory is refused.
				if(f.exists()){

					JOptionPane.showMessageDialog(null, rb.getString("mssgFichierDejaExisant"), rb.getString("titreBoxFichierDejaExistant"), JOptionPane.ERROR_MESSAGE);

				}else{

					// There are 14 labels, in the order of line[0] to line[13].
					String[] headers = { rb.getString("colCodeTaxon"), rb.getString("colNomTaxon"),
							rb.getString("colNomAuteur"), rb.getString("colCodeRef"), rb.getString("colNumCpt"),
							rb.getString("colNomSite"), rb.getString("colNomStation"), rb.getString("colDatePrel"),
							rb.getString("colRefEch"), rb.getString("colCf"), rb.getString("col1NbMoyCell_ind"),
							rb.getString("colNbCpt"), rb.getString("colType"), rb.getString("col1Biovol_mm3_L")
					};
					
					try{
						
						BufferedWriter writer = new BufferedWriter(new FileWriter(f));
						String[] line = new String[14];
						String toWrite = "";

						// headers
						for(int i=0; i<headers.length; i++){
							toWrite = new StringBuilder(toWrite).append(headers[i]).append(";").toString();
						}
						writer.write(toWrite);
						writer.newLine();

						// infos taxon
						boolean perso = code.startsWith("NEW");
						
						// A code starting with NEW is looked up in liste_taxa_cpt, which has no
						// reference code; any other code is looked up in liste_taxa.
						if(perso){
							// The tables are joined in the WHERE clause, and the escaped code is
							// matched with LIKE, so % or _ in it act as wildcards.
							rs = query.executeQuery(new StringBuilder("select l.code_taxon, nom_taxon, nom_auteur, c.id_cpt, ")
										.append("nom_lieu, nom_station, date_prelevement, ref_etude, l.cf, l.nb_cell_moy_ind, ")
										.append("l.nb_cpt, l.type, l.biovol_calcule from echantillons e, stations s, ")
										.append("comptage c, ligne_cpt l, liste_taxa_cpt li, lieux lx ")
										.append("where e.id_station=s.id_station and lx.id_lieu=s.id_lieu and e.id_echantillon=c.id_echantillon and c.id_cpt=l.id_cpt ")
										.append("and l.code_taxon=li.code_taxon and l.code_taxon like '")
										.append(code.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\'")).append("'")
										.append(" order by nom_lieu, nom_station, date_prelevement").toString());
						}else{
							// The joins with synonymes and auteurs are inner, so a taxon lacking a
							// synonym row or an author gives no rows.
							rs = query.executeQuery(new StringBuilder("select l.code_taxon, nom_taxon, nom_auteur, code_taxon_ref, c.id_cpt, ")
										.append("nom_lieu, nom_station, date_prelevement, ref_etude, l.cf, l.nb_cell_moy_ind, ")
										.append("l.nb_cpt, l.type, l.biovol_calcule ")
										.append("from echantillons e, stations s, comptage c, ligne_cpt l, liste_taxa li, lieux lx, synonymes sy, auteurs a ")
										.append("where e.id_station=s.id_station and lx.id_lieu=s.id_lieu and e.id_echantillon=c.id_echantillon ")
										.append("and c.id_cpt=l.id_cpt and l.code_taxon=li.code_taxon and l.code_taxon=sy.code_taxon and a.id_auteur=li.id_auteur ")
										.append("and l.code_taxon like '")
										.append(code.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\'")).append("'")
										.append(" order by nom_lieu, nom_station, date_prelevement").toString());
						}
						
						while(rs.next()){

							toWrite = "";

							line[0] = rs.getString("code_taxon");
							line[1] = rs.getString("nom_taxon");
							line[2] = rs.getString("nom_auteur");
							// Counting-list taxa have no reference code, so slot 3 is left empty
							// for them.
							if(perso){ line[3] = ""; }else{	line[3] = rs.getString("code_taxon_ref"); }
							// Numeric columns are read with getString, so they are written in the
							// driver's own text form.
							line[4] = rs.getString("id_cpt");
							line[5] = rs.getString("nom_lieu");
							line[6] = rs.getString("nom_station");
							line[7] = rs.getString("date_prelevement");
							line[8] = rs.getString("ref_etude");
							String col_cf = rs.getString("cf");
							
							// cf 1 becomes Cf.; any other value gives an empty field.
							if(col_cf.equals("1")){	line[9] = "Cf."; }else{ line[9] = ""; }
							
							line[10] = rs.getString("nb_cell_moy_ind");
							line[11] = rs.getString("nb_cpt");
							line[12] = rs.getString("type");
							line[13] = rs.getString("biovol_calcule");
							
							for(int i=0; i<line.length; i++){
								// Nulls become empty fields before joining with semicolons.
								if(line[i]==null){ line[i] = "";	}
								toWrite = new StringBuilder(toWrite).append(line[i]).append(";").toString();
							}
							
							writer.write(toWrite);
							writer.newLine();
						}
						
						writer.close();
						
						JOptionPane.showMessageDialog(null, new StringBuilder(rb.getString("mssgExportEffectue")).append(f.getAbsolutePath()).toString(), rb.getString("titreBoxExportEffectue"), JOptionPane.INFORMATION_MESSAGE);
					}catch(SQLException e){
						e.printStackTrace();
					}catch(IOException e){
						e.printStackTrace();
					}
				} // fin si n'existe pas

				// The connection is closed after both the refused and the completed export.
				close();

			} // fin si fc.showSaveDialog
			
		}// fin si code != null
		
	} //end export_synth_taxon
	
	/**
	 * Empties the calculation and counting line tables and liste_taxa_cpt, and deletes countings,
	 * samples, stations and sites whose ids are below 100000; rows at or above that value stay.
	 */
	public void purge_donnees_perso_base(){

		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", this.locale);
		
		try {
			// Lines are removed before their parent tables, and comptage, echantillons, stations
			// and lieux are deleted child first. A failed statement stops the purge and shows the
			// error instead of the confirmation.
			query.executeUpdate("TRUNCATE TABLE ligne_calcul;");
			query.executeUpdate("TRUNCATE TABLE calcul_biovol;");
			query.executeUpdate("TRUNCATE TABLE ligne_cpt;");
			// Countings with id_cpt of 100000 or more are kept, and the same threshold applies to
			// the three deletes below.
			query.executeUpdate("DELETE FROM comptage WHERE id_cpt<100000;");
			query.executeUpdate("DELETE FROM echantillons WHERE id_echantillon<100000;");
			query.executeUpdate("DELETE FROM stations WHERE id_station<100000;");
			query.executeUpdate("DELETE FROM lieux WHERE id_lieu<100000;");
			// The counting-list taxa are emptied only after every line that can refer to them is
			// gone.
			query.executeUpdate("TRUNCATE TABLE liste_taxa_cpt;");
		} catch (SQLException e) {
			e.printStackTrace();
			// The connection is closed on failure as well, before the error dialog.
			close();
			JOptionPane.showMessageDialog(null, rb.getString("mssgErreurPurge"), rb.getString("titreBoxConfirmPurgeBase"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// On success the connection is closed before the confirmation, so this instance cannot run
		// further queries.
		close();
		JOptionPane.showMessageDialog(null, rb.getString("purgerBaseOk"), rb.getString("purgerBase"), JOptionPane.INFORMATION_MESSAGE);
		
	} // end purge_donnees_perso_base
	
	
	/** 
	 * Private method closing the connection to the database.
	 */
	private void close(){
		try{
			// The statement is closed before its connection; under JDBC, closing a statement also
			// closes its current ResultSet.
			this.query.close();
			this.connection.close();
		}catch(SQLException e){
			// A failure while closing is only printed.
			e.printStackTrace();
		}
	} // end close
	
} //end Import_Exporter
