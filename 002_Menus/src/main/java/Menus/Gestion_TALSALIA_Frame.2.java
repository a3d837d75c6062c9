package Menus;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.ResourceBundle;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public class Gestion_TALSALIA_Frame extends JFrame {
	
	private Locale locale;
	
	// titres des colonnes du tableau d'TALSALIA :
	String nomLac, année, mcs, mba, talsalia, periode;
	//			Nom du LAC,	 Année,	 indice MCS,	 indice MBA,	Indice TALSALIA, Période
	
	// Analyse_taxons
	
	String priseEnCompteTitre, nombreCampagnes, taxTotal, taxContributifs, pourcentContributifs, nbSp, pourcentSp, nbIndic, pourcentIndic;
	//           Prise en compte tax, Nb campagnes,		tax total,		 tax contributifs,	 % contributifs,	Nb Sp,		 % Sp, Nb indéterminés, % indéterminés
	
	// classes des indices MBA, MCS et TALSALIA
	String classeMBA, classeMCS, classeTALSALIA;
	
	private JTable tableauTALSALIA = new JTable();
	
	private JTable tableauAnalyse = new JTable();
	
	private JDialog modifier_les_contraintes = new JDialog();
	
	private JDialog patienter = new JDialog();
	
	// pannel associé à la fenêtre de contraintes
	
	private JPanel pannel2 = new JPanel();
	
	private JCheckBox contrainte_nb = new JCheckBox();
	private JCheckBox contrainte_début = new JCheckBox();
	private JCheckBox contrainte_fin = new JCheckBox();
	private JCheckBox contrainte_contributifs = new JCheckBox();
	private JCheckBox contrainte_total = new JCheckBox();
	private JCheckBox contrainte_pourc_sp = new JCheckBox();
	private JCheckBox contrainte_pourc_ind = new JCheckBox();
	
	private JTextField campMin = new JTextField();
	private JTextField debPeriode = new JTextField();
	private JTextField endPeriode = new JTextField();
	
	private JTextField camp_Min_ = new JTextField();
	private JTextField deb_Periode_ = new JTextField();
	private JTextField end_Periode_ = new JTextField();
	private JTextField taxContrib = new JTextField();
	private JTextField taxTot = new JTextField();
	private JTextField tax_Contrib_ = new JTextField();
	private JTextField tax_Tot_ = new JTextField();
	private JTextField pourcSp = new JTextField();
	private JTextField pourcInd = new JTextField();
	
	private JLabel nbCamps = new JLabel();
	private JLabel debut = new JLabel();
	private JLabel finPeriode = new JLabel();
	private JLabel taxonsContributifs = new JLabel();
	private JLabel taxonsTotaux = new JLabel();
	private JLabel pourcentageSp = new JLabel();
	private JLabel pourcentageIndéterminés = new JLabel();
	
	private JButton valider = new JButton();
	

	private void add_table_TALSALIA(JPanel onglet){
		// global table
		String[] columnNames = { nomLac, année, mba, classeMBA, mcs, classeMCS, talsalia, classeTALSALIA};
		// The model is preallocated with 50000 empty rows. Results are placed with setValueAt, and
		// rows beyond this count cannot be addressed.
		tableauTALSALIA = new JTable(new Object[50000][columnNames.length], columnNames) ;
		tableauTALSALIA.setSize(onglet.getWidth(), onglet.getHeight());
		JPanel table2 = new JPanel(new BorderLayout());
		// The column indexes follow the order of columnNames: 0 is the lake name, and 1 to 7 are
		// the year, the indices and their classes. Reordering columnNames requires changing these
		// widths too.
		tableauTALSALIA.getColumnModel().getColumn(0).setPreferredWidth(300);
		tableauTALSALIA.getColumnModel().getColumn(1).setPreferredWidth(40);
		tableauTALSALIA.getColumnModel().getColumn(2).setPreferredWidth(40);
		tableauTALSALIA.getColumnModel().getColumn(3).setPreferredWidth(40);
		tableauTALSALIA.getColumnModel().getColumn(4).setPreferredWidth(40);
		tableauTALSALIA.getColumnModel().getColumn(5).setPreferredWidth(40);
		tableauTALSALIA.getColumnModel().getColumn(6).setPreferredWidth(40);
		tableauTALSALIA.getColumnModel().getColumn(7).setPreferredWidth(40);
		table2.add(tableauTALSALIA.getTableHeader(), BorderLayout.NORTH);
		table2.add(tableauTALSALIA, BorderLayout.CENTER);
		// A component can have only one parent, so adding the table to the scroll pane removes it
		// from CENTER. The header also moves into the scroll pane's column header.
		table2.add(new JScrollPane(tableauTALSALIA,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
		onglet.add(table2);
	}
	

	private void add_table_Analyse(JPanel onglet){
		
		
		String[] columnNames = { nomLac, periode, priseEnCompteTitre, nombreCampagnes, taxTotal, taxContributifs, pourcentContributifs, nbSp, pourcentSp, nbIndic, pourcentIndic};
		// délimitation de la table :
		tableauAnalyse = new JTable(new Object[50000][columnNames.length], columnNames) ;
		// Index 0 is the lake name and gets the wide column. Indexes 1 to 10 follow the order of
		// columnNames above.
		tableauAnalyse.getColumnModel().getColumn(0).setPreferredWidth(250);
		tableauAnalyse.getColumnModel().getColumn(1).setPreferredWidth(50);
		tableauAnalyse.getColumnModel().getColumn(2).setPreferredWidth(50);
		tableauAnalyse.getColumnModel().getColumn(3).setPreferredWidth(50);
		tableauAnalyse.getColumnModel().getColumn(4).setPreferredWidth(50);
		tableauAnalyse.getColumnModel().getColumn(5).setPreferredWidth(50);
		tableauAnalyse.getColumnModel().getColumn(6).setPreferredWidth(50);
		tableauAnalyse.getColumnModel().getColumn(7).setPreferredWidth(50);
		tableauAnalyse.getColumnModel().getColumn(8).setPreferredWidth(50);
		tableauAnalyse.getColumnModel().getColumn(9).setPreferredWidth(50);
		tableauAnalyse.getColumnModel().getColumn(10).setPreferredWidth(50);
		JPanel table2 = new JPanel(new BorderLayout());
		table2.add(tableauAnalyse.getTableHeader(), BorderLayout.NORTH);
		table2.add(tableauAnalyse, BorderLayout.CENTER);
		// As in the TALSALIA table, the scroll pane takes the table (and its header) away from the
		// BorderLayout slots added just above.
		table2.add(new JScrollPane(tableauAnalyse,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
		onglet.add(table2);
	}
	
	
	/**
	 * Cette méthode permet d'écrire dans un fichier le contenu de la table spécifiée.
	 * Elle prend en paramètres :
	 * 1 - le dossier de résidence du fichier ;
	 * 2 - le nom du fichier ;
	 * 3 - l'entête à inscrire sur la première ligne du fichier ;
	 * 4 - la table contenant les données à inscrire dans le fichier.
	 */
	public void ecrire(String dossier, String nomFic, String entete, JTable tableauMBA){
		// The message texts come from the "ressources.Langue" bundle for the frame's locale, so
		// that field must be set before this method is called.
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		// si le dossier n'existe pas est le créé :
		if(!(new File(dossier).exists())){
			(new File(dossier)).mkdirs();
		}
		// Vérification de l'accès libre du fichier :
		boolean accesLibre = false;
		// Opening the file in overwrite mode doubles as an availability check. If the file cannot
		// be opened (for example, when it is held by another program), FileWriter throws
		// FileNotFoundException, and only a warning is shown. Nothing is written in that case.
		PrintWriter pw;
		try {
			pw = new PrintWriter(new BufferedWriter(new FileWriter(nomFic, false)));
			accesLibre = true;
			pw.print("");
			pw.close();
		}catch (FileNotFoundException fNot){
			accesLibre = false;
			// The real work is done by the static call below, which shows the dialog centred on
			// the wait dialog.
			new JOptionPane();
			JOptionPane.showMessageDialog(patienter,
			rb.getString("mssgFichierOuvert"),
			rb.getString("titreBoxFichierOuvert"),
			JOptionPane.WARNING_MESSAGE);
		} catch (IOException e) {
				e.printStackTrace();
		}
		// This is reached only when the check above opened the file. Any IOException thrown by the
		// FileWriter constructor is a FileNotFoundException, so it leaves accesLibre false.
		if (accesLibre){
		try {
			// Vidage du fichier avant l'écriture :
			pw = new PrintWriter(new BufferedWriter(new FileWriter(nomFic, false)));
			pw.print("");
			pw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		// Ecriture du contenu de la table dans le fichier :
		String adressedufichier = nomFic;
		try	{
			// The file is opened in append mode on a file that was just emptied, so the result
			// holds only the header and the rows. Only nomFic is used as the path; dossier only
			// serves to create the folder.
			FileWriter fw = new FileWriter(adressedufichier,true);
			BufferedWriter output = new BufferedWriter(fw);
			output.write(entete);                      // Création de l'entête
			output.newLine();
			// Every row of the model is written, including empty ones. With 50000 preallocated
			// rows, unused rows come out as lines of ';' only, for example ";;;;;;;;" for the
			// 8-column TALSALIA table.
			for (int i = 0; i < tableauMBA.getRowCount(); i++) {
				for (int j = 0; j < tableauMBA.getColumnCount(); j++) {
					// Cells are cast to String, so any non-String value in the table makes the
					// cast throw ClassCastException. Each cell is followed by ';', so every line
					// ends with a trailing separator.
					if((String)tableauMBA.getValueAt(i, j) != null) {
						output.write(((String)tableauMBA.getValueAt(i, j))+";");
					}
				else {
					// A null cell still writes its separator, which keeps every column at its
					// position in the line.
					output.write(";");
				}
					
				}
				output.newLine();
			}
			output.flush();
			output.close();
			} catch(IOException ioe) {
				System.out.print("Erreur : ");
				ioe.printStackTrace();
			}
		}
	}
	
	/**
	 * Ajoute les contraintes sur l'affichage.
	 */
	public void add_pannel(){
		// configuration de la fenêtre de contraintes
		taxContrib.setText("5");
		// These are the default thresholds shown in the constraints dialog. taxContrib and taxTot
		// are copied into the read-only fields below.
		taxTot.setText("10");
		pourcSp.setText("30");
		pourcInd.setText("10");
		
		// SpringLayout places each component only through the constraints given below. A component
		// added without constraints is drawn at the origin.
		Container contentPane = modifier_les_contraintes.getContentPane();
		SpringLayout layout = new SpringLayout();
	    contentPane.setLayout(layout);
	    
	    contentPane.setBackground(new Color(192,197,199));
		pannel2.setLayout(new FlowLayout());
		
		camp_Min_.setPreferredSize(new Dimension(50,20));
		deb_Periode_.setPreferredSize(new Dimension(50,20));
		end_Periode_.setPreferredSize(new Dimension(50,20));
		tax_Contrib_.setPreferredSize(new Dimension(50,20));
		tax_Tot_.setPreferredSize(new Dimension(50,20));
		pourcSp.setPreferredSize(new Dimension(50,20));
		pourcInd.setPreferredSize(new Dimension(50,20));
		
		contentPane.add(contrainte_nb);
		contentPane.add(nbCamps);
		contentPane.add(camp_Min_);
		contentPane.add(contrainte_début);
		contentPane.add(debut);
		contentPane.add(deb_Periode_);
		contentPane.add(contrainte_fin);
		contentPane.add(finPeriode);
		contentPane.add(end_Periode_);
		contentPane.add(contrainte_contributifs);
		contentPane.add(taxonsContributifs);
		contentPane.add(tax_Contrib_);
		contentPane.add(contrainte_total);
		contentPane.add(taxonsTotaux);
		contentPane.add(tax_Tot_);
		contentPane.add(contrainte_pourc_sp);
		contentPane.add(pourcentageSp);
		contentPane.add(pourcSp);
		contentPane.add(contrainte_pourc_ind);
		contentPane.add(pourcentageIndéterminés);
		contentPane.add(pourcInd);
		contentPane.add(valider);
		
		
	    // Each row has the same structure: a checkbox at the left edge, its label 5 px to its
	    // right, and the value field anchored to the right edge. Every following row is chained 5
	    // px below the previous one.
	    layout.putConstraint(SpringLayout.WEST, contrainte_nb, 5, SpringLayout.WEST, contentPane);
	    layout.putConstraint(SpringLayout.NORTH, contrainte_nb, 5, SpringLayout.NORTH, contentPane);
	    // position de la dénomination du label :
	    layout.putConstraint(SpringLayout.WEST, nbCamps, 5, SpringLayout.EAST, contrainte_nb);
	    // The label sits 2 px lower than its checkbox, 7 px instead of 5, so the texts line up
	    // vertically.
	    layout.putConstraint(SpringLayout.NORTH, nbCamps, 7, SpringLayout.NORTH, contentPane);
	    // position de la case :
	    layout.putConstraint(SpringLayout.EAST, camp_Min_, -5, SpringLayout.EAST, contentPane);
	    layout.putConstraint(SpringLayout.NORTH, camp_Min_, 5, SpringLayout.NORTH, contentPane);
	    layout.putConstraint(SpringLayout.WEST, contrainte_début, 0, SpringLayout.WEST, contrainte_nb);
	    layout.putConstraint(SpringLayout.NORTH, contrainte_début, 5, SpringLayout.SOUTH, contrainte_nb);
	    // position de la dénomination du label :
	    layout.putConstraint(SpringLayout.WEST, debut, 0, SpringLayout.WEST, nbCamps);
	    layout.putConstraint(SpringLayout.NORTH, debut, 2, SpringLayout.NORTH, contrainte_début);
	    // position de la case :
	    layout.putConstraint(SpringLayout.WEST, deb_Periode_, 0, SpringLayout.WEST, camp_Min_);
	    layout.putConstraint(SpringLayout.NORTH, deb_Periode_, 5, SpringLayout.SOUTH, camp_Min_);
	    layout.putConstraint(SpringLayout.WEST, contrainte_fin, 0, SpringLayout.WEST, contrainte_début);
	    layout.putConstraint(SpringLayout.NORTH, contrainte_fin, 5, SpringLayout.SOUTH, contrainte_début);
	    // position de la dénomination du label :
	    layout.putConstraint(SpringLayout.WEST, finPeriode, 0, SpringLayout.WEST, debut);
	    layout.putConstraint(SpringLayout.NORTH, finPeriode, 2, SpringLayout.NORTH, contrainte_fin);
	    // position de la case :
	    layout.putConstraint(SpringLayout.WEST, end_Periode_, 0, SpringLayout.WEST, deb_Periode_);
	    layout.putConstraint(SpringLayout.NORTH, end_Periode_, 5, SpringLayout.SOUTH, deb_Periode_);
	    layout.putConstraint(SpringLayout.WEST, contrainte_contributifs, 0, SpringLayout.WEST, contrainte_fin);
	    layout.putConstraint(SpringLayout.NORTH, contrainte_contributifs, 5, SpringLayout.SOUTH, contrainte_fin);
	    // position de la dénomination du label :
	    layout.putConstraint(SpringLayout.WEST, taxonsContributifs, 0, SpringLayout.WEST, finPeriode);
	    // From this row on, the label is anchored to the SOUTH of the previous checkbox instead of
	    // its own checkbox's NORTH. This gives the same 2 px offset, 5 + 2 = 7.
	    layout.putConstraint(SpringLayout.NORTH, taxonsContributifs, 7, SpringLayout.SOUTH, contrainte_fin);
	    // position de la case :
	    layout.putConstraint(SpringLayout.WEST, tax_Contrib_, 0, SpringLayout.WEST, end_Periode_);
	    layout.putConstraint(SpringLayout.NORTH, tax_Contrib_, 5, SpringLayout.SOUTH, end_Periode_);
	    layout.putConstraint(SpringLayout.WEST, contrainte_total, 0, SpringLayout.WEST, contrainte_contributifs);
	    layout.putConstraint(SpringLayout.NORTH, contrainte_total, 5, SpringLayout.SOUTH, contrainte_contributifs);
	    // position de la dénomination du label :
	    layout.putConstraint(SpringLayout.WEST, taxonsTotaux, 0, SpringLayout.WEST, taxonsContributifs);
	    layout.putConstraint(SpringLayout.NORTH, taxonsTotaux, 7, SpringLayout.SOUTH, contrainte_contributifs);
	    // position de la case :
	    layout.putConstraint(SpringLayout.WEST, tax_Tot_, 0, SpringLayout.WEST, tax_Contrib_);
	    layout.putConstraint(SpringLayout.NORTH, tax_Tot_, 5, SpringLayout.SOUTH, tax_Contrib_);
	    layout.putConstraint(SpringLayout.WEST, contrainte_pourc_sp, 0, SpringLayout.WEST, contrainte_total);
	    layout.putConstraint(SpringLayout.NORTH, contrainte_pourc_sp, 5, SpringLayout.SOUTH, contrainte_total);
	    // position de la dénomination du label :
	    layout.putConstraint(SpringLayout.WEST, pourcentageSp, 0, SpringLayout.WEST, taxonsTotaux);
	    layout.putConstraint(SpringLayout.NORTH, pourcentageSp, 7, SpringLayout.SOUTH, contrainte_total);
	    // position de la case :
	    layout.putConstraint(SpringLayout.WEST, pourcSp, 0, SpringLayout.WEST, tax_Tot_);
	    layout.putConstraint(SpringLayout.NORTH, pourcSp, 5, SpringLayout.SOUTH, tax_Tot_);
	    layout.putConstraint(SpringLayout.WEST, contrainte_pourc_ind, 0, SpringLayout.WEST, contrainte_pourc_sp);
	    layout.putConstraint(SpringLayout.NORTH, contrainte_pourc_ind, 5, SpringLayout.SOUTH, contrainte_pourc_sp);
	    // position de la dénomination du label :
	    layout.putConstraint(SpringLayout.WEST, pourcentageIndéterminés, 0, SpringLayout.WEST, pourcentageSp);
	    layout.putConstraint(SpringLayout.NORTH, pourcentageIndéterminés, 7, SpringLayout.SOUTH, contrainte_pourc_sp);
	    // position de la case :
	    layout.putConstraint(SpringLayout.WEST, pourcInd, 0, SpringLayout.WEST, pourcSp);
	    layout.putConstraint(SpringLayout.NORTH, pourcInd, 5, SpringLayout.SOUTH, pourcSp);
		//bouton valider
	    layout.putConstraint(SpringLayout.WEST, valider, 165, SpringLayout.WEST, contentPane);
	    layout.putConstraint(SpringLayout.SOUTH, valider, -5, SpringLayout.SOUTH, contentPane);
	    
	    contrainte_nb.setSelected(false);
	    contrainte_début.setSelected(false);
	    contrainte_fin.setSelected(false);
	    contrainte_contributifs.setSelected(false);
	    contrainte_total.setSelected(false);
	    contrainte_pourc_sp.setSelected(false);
	    contrainte_pourc_ind.setSelected(false);
	    
	    // These copies require campMin to hold at least 1 character, and debPeriode and endPeriode
	    // at least 5. Shorter text makes substring throw StringIndexOutOfBoundsException. Only the
	    // first 1 or 5 characters are shown.
	    camp_Min_.setText(campMin.getText().substring(0, 1));
	    deb_Periode_.setText(debPeriode.getText().substring(0, 5));
	    end_Periode_.setText(endPeriode.getText().substring(0, 5));
	    tax_Contrib_.setText(taxContrib.getText());
	    tax_Tot_.setText(taxTot.getText());
	    
	    // The values are displayed only. The checkboxes are the only controls the user can change
	    // in this dialog.
	    camp_Min_.setEditable(false);
	    deb_Periode_.setEditable(false);
	    end_Periode_.setEditable(false);
	    tax_Contrib_.setEditable(false);
	    tax_Tot_.setEditable(false);
	    pourcSp.setEditable(false);
	    pourcInd.setEditable(false);
	    
	    // The checkboxes get the same grey as the content pane, so they do not show as lighter
	    // boxes on it.
	    contrainte_nb.setBackground(new Color(192,197,199));
	    contrainte_début.setBackground(new Color(192,197,199));
	    contrainte_fin.setBackground(new Color(192,197,199));
	    contrainte_contributifs.setBackground(new Color(192,197,199));
	    contrainte_total.setBackground(new Color(192,197,199));
	    contrainte_pourc_sp.setBackground(new Color(192,197,199));
	    contrainte_pourc_ind.setBackground(new Color(192,197,199));
	    
	    pannel2.setBackground(new Color(192,197,199));
	}
	
}
