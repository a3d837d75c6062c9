/*
 * Shows one counting record from the database in a read-only window and exports it as an A4 PDF.
 * The constructor builds a Comptage_Query on the database link and translates the texts. It then
 * wires the menu and listeners, lays out the fields and table, and shows the frame, in that order.
 * Loading goes through open() or setId(): each sets id_cpt, fills the text fields from
 * get_all_up_for_open and calls refresh_table to reload the taxon rows for the level chosen in the
 * combo box. Changing the combo rewrites only column 7 through refresh_taxi, while the export
 * rereads the fields and queries the rows again. id_cpt is the shared state, and 0 means nothing
 * is loaded.
 */
package Comptage;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Frame that holds one counting at a time; every data method keys off id_cpt and the current
 * locale.
 */
public class Consultation_Comptage extends  JFrame{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Drives every ResourceBundle lookup and the date format of the PDF footer; translate()
	 * replaces it.
	 */
	private Locale locale;
	/**
	 * Handed to Comptage_Query in the constructor and to each Ouvrir_Cpt created by open().
	 */
	private String db_link;
		
	/**
	 * Points to this frame so the anonymous listeners can call dispose, setSize and the dialogs on
	 * it; it is assigned first in the constructor.
	 */
	private Consultation_Comptage self = null;
		
	JMenuBar menubar = new JMenuBar();
	
	JMenu menu_fichier = new JMenu();
		/**
		 * Only open and save_close get their listeners in add_menu; exportPDF gets its listener in
		 * add_handlers.
		 */
		private JMenuItem
			open = new JMenuItem(),
			exportPDF = new JMenuItem(), //Fonctionnalité : Exporter la fiche de résultat au format .PDF
			save_close = new JMenuItem();

	private JLabel 
		labelSite = new JLabel(),
		labelStation = new JLabel(),
		labelMilieu = new JLabel(),
		labelDatePrel = new JLabel(),
		labelRefEch = new JLabel(),
		labelTaxinomiste = new JLabel(),
		labelVolSed = new JLabel(),
		labelFactDilu = new JLabel(),
		labelChambre =new JLabel(),
		labelNbChamps = new JLabel(),
		labelNbIndTotal = new JLabel(),
		labelCommentaire = new JLabel(),
		labelChoixNivTaxinomique = new JLabel();
	/**
	 * Each field is set non-editable in add_fields and filled from the same query result by
	 * setId() and open(); the PDF export reads their text back, so the file shows what the window
	 * shows.
	 */
	private JTextField 
		date = new JTextField(),
		id_ech = new JTextField(),
		lieu = new JTextField(),
		station = new JTextField(),
		oper = new JTextField(),
		chambre = new JTextField(),
		milieu = new JTextField(),
		vol_sed = new JTextField(),
		dilu = new JTextField(),
		nb_chp = new JTextField(),
		nb_tot = new JTextField();
	/**
	 * Title of the cartouche border: translate() sets it to the bare infosCptNum text, and open()
	 * appends the loaded id, e.g. that text followed by 42.
	 */
	private String idLabel;
	
	/**
	 * Created in add_fields; it must exist before the level combo gets a selection, since that
	 * selection fires refresh_taxi on it.
	 */
	private Consultation_Table __table = null;
	
	/**
	 * Entries are built once in the constructor: an empty entry followed by seven translated level
	 * labels, which the refresh and export code map back to the level names passed to the queries.
	 */
	private JComboBox<String> taxi_lvl;
	private Comptage_Query cpt_query;

	/**
	 * 0 means no counting is loaded; setId, open and the export all test it before querying.
	 */
	private int id_cpt = 0;

	private JTextField commentaire = new JTextField();
	/**
	 * Created in add_fields; open() replaces its titled border to show the loaded id.
	 */
	private JPanel cartouche_pane = null;
	
	/**
	 * Set in draw_frame from the packed, visible width; the resize listener snaps the width back
	 * to it, so only the height can change.
	 */
	private int opti_width;//Résolution du problème resize du composant
	
	/**
	 * cpt_query and taxi_lvl must exist before add_menu registers the combo listener, and
	 * add_fields creates __table before it selects the default level, which fires that listener.
	 */
	public Consultation_Comptage(Locale locale, String db_link) {
		self = this;
		this.locale = locale;
		this.db_link = db_link;
		cpt_query = new Comptage_Query(db_link);
		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		// Runs before the layout so the labels and menus already carry their texts when draw_frame
		// packs the frame.
		translate(locale);
		
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		// Index 0 is the empty entry; it matches no bundle label, so the queries receive it
		// unchanged as an empty level.
		taxi_lvl = new JComboBox<String>(new String[]{"",rb.getString("colRegne"),rb.getString("colSousRegne"),rb.getString("colEmbranchement"),rb.getString("colClasse"),rb.getString("colOrdre"),rb.getString("colSousOrdre"),rb.getString("colFamille")});
				
		getContentPane().setLayout(new BorderLayout());
		
		add_menu();
		add_handlers();
		add_fields();		
		draw_frame();
		
		// opti_width is only known once draw_frame has packed and shown the frame, so the minimum
		// size is set last; the height may not drop below 400.
		self.setMinimumSize(new Dimension(opti_width, 400));
	}
	
	/**
	 * Rebuilds the taxon rows. It removes every model row starting from the last index, so the
	 * remaining indices stay valid during removal. It then maps the selected combo label to its
	 * level name with the same chain used in refresh_taxi and the export, and adds one table row
	 * per query row.
	 */
	private void refresh_table(){
		//On vide la table
		for(int i=__table.getRowCount()-1;i>-1;i--)
			((DefaultTableModel)__table.getModel()).removeRow(i);
		
		//On ouvre les données du comptage
		
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		//On requête la base avec l'ID du comptage qui va bien
		String lvl = (String)taxi_lvl.getSelectedItem();
		//Conversion du libellé traduit vers le nom du niveau taxinomique en base
		if(lvl.equals(rb.getString("colRegne")))
			lvl="Règne";
		else if(lvl.equals(rb.getString("colSousRegne")))
			lvl="Sous règne";
		else if(lvl.equals(rb.getString("colEmbranchement")))
			lvl="Embranchement";
		else if(lvl.equals(rb.getString("colClasse")))
			lvl="Classe";
		else if(lvl.equals(rb.getString("colOrdre")))
			lvl="Ordre";
		else if(lvl.equals(rb.getString("colSousOrdre")))
			lvl="Sous ordre";
		else if(lvl.equals(rb.getString("colFamille")))
			lvl="Famille";
		
		// If the empty entry is selected, lvl stays "" because no label matches; the query then
		// leaves the level column (7) empty.
		Object[][] d = cpt_query.get_all_for_consult(id_cpt,lvl);
		// Each query row holds 11 values, copied in order into the 11 table columns.
		for(Object[] data : d){
			// Column 4 is wrapped in HTML so the JTable renderer shows it in italics; the cast
			// requires that value to be a String.
			Object[] row = new Object[]{data[0],data[1],data[2],data[3],"<html><i>" + (String)data[4] + "</i></html>",data[5],data[6],data[7],data[8],data[9],data[10]};
			((DefaultTableModel)__table.getModel()).addRow(row);
		}
		//On met à jour
		if(d.length > 0)
			((DefaultTableModel)__table.getModel()).fireTableDataChanged();
	}

	/**
	 * Rewrites only column 7 for the chosen level and leaves the other columns as loaded. An empty
	 * label blanks the column locally with no query.
	 */
	private void refresh_taxi(String lvl){		
		if(lvl.isEmpty()){
			// setValueAt on the JTable takes view indices, so every displayed row is blanked
			// whatever the sort order.
			for(int i = 0; i < __table.getRowCount(); i++){
				__table.setValueAt("", i, 7);
			}
			return ;
		}
		
		//Résolution du problème de langue
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		//On requête la base avec l'ID du comptage qui va bien
		if(lvl.equals(rb.getString("colRegne")))
			lvl="Règne";
		else if(lvl.equals(rb.getString("colSousRegne")))
			lvl="Sous règne";
		else if(lvl.equals(rb.getString("colEmbranchement")))
			lvl="Embranchement";
		else if(lvl.equals(rb.getString("colClasse")))
			lvl="Classe";
		else if(lvl.equals(rb.getString("colOrdre")))
			lvl="Ordre";
		else if(lvl.equals(rb.getString("colSousOrdre")))
			lvl="Sous ordre";
		else if(lvl.equals(rb.getString("colFamille")))
			lvl="Famille";
		
		// The result is indexed like the model rows, one entry per row, for the counting held in
		// id_cpt.
		String[] data = cpt_query.refresh_taxinomie(id_cpt, lvl);
		for(int i = 0; i < data.length; i++){
			// convertRowIndexToView puts model row i's value in the row where that row is
			// displayed, so a sorted table still gets each value beside its own taxon.
			__table.setValueAt(data[i], __table.convertRowIndexToView(i), 7);
		}
	}
	
	/**
	 * Charge le comptage indiqué et remplit la fenêtre
	 * @param new_id l'identifiant du comptage
	 */
	void setId(int new_id){
		// Stored even when 0; in that case the fields and table keep their current content.
		id_cpt = new_id;
		
		if(id_cpt != 0){
			//Champs comptage
			String[] data = cpt_query.get_all_up_for_open(id_cpt);
			// Indices 0 to 11 follow the order returned by get_all_up_for_open, and open() repeats
			// the same mapping, so both must change together with the query. Unlike open(), this
			// path leaves the cartouche border title as it is.
			lieu.setText(data[0]);
			station.setText(data[1]);
			milieu.setText(data[2]);
			date.setText(data[3]);
			id_ech.setText(data[4]);
			oper.setText(data[5]);
			vol_sed.setText(data[6]);
			dilu.setText(data[7]);
			chambre.setText(data[8]);
			nb_chp.setText(data[9]);
			nb_tot.setText(data[10]);
			commentaire.setText(data[11]);
			
			//Table
			refresh_table();
		}
	}
	
	private void add_menu(){		
		// Every resize resets the width to opti_width and keeps the new height, so the user can
		// only stretch the frame vertically.
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent evt) {
				self.setSize(opti_width, self.getHeight());
			}
		});
		
		// Reacts only to SELECTED events, so the DESELECTED event that comes with each change is
		// ignored and refresh_taxi runs once per choice.
		taxi_lvl.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				if(event.getStateChange() == ItemEvent.SELECTED) {
					// The item is the translated label; refresh_taxi maps it to the level name.
					refresh_taxi((String)event.getItem());
				}
			}
        });
		
		//Action des boutons
		open.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				open();
			}
			
		});
		save_close.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Only disposes the frame; nothing is written here.
				self.dispose();
			}
			
		});
		
		//Ajout au menu
		menu_fichier.add(open);
		menu_fichier.add(exportPDF);
		menu_fichier.add(save_close);
		
		
		menubar.add(menu_fichier);
		
		setJMenuBar(menubar);
	}
	
	/**
	 * Asks a new Ouvrir_Cpt built on this frame for a counting id. It then fills the fields,
	 * retitles the cartouche with that id and reloads the table.
	 */
	public void open(){
		//On lance la fenêtre de recherche compteur
		id_cpt = new Ouvrir_Cpt(self, false, locale, db_link).get_cpt();
		
		// With 0 nothing is loaded, and the fields keep their previous text.
		if(id_cpt != 0){
			//On ouvre les données du comptage
			String[] data = cpt_query.get_all_up_for_open(id_cpt);
			lieu.setText(data[0]);
			station.setText(data[1]);
			milieu.setText(data[2]);
			date.setText(data[3]);
			id_ech.setText(data[4]);
			oper.setText(data[5]);
			vol_sed.setText(data[6]);
			dilu.setText(data[7]);
			chambre.setText(data[8]);
			nb_chp.setText(data[9]);
			nb_tot.setText(data[10]);
			commentaire.setText(data[11]);
			
			ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
			// Bundle text plus the id, e.g. the infosCptNum text followed by 42.
			idLabel = rb.getString("infosCptNum")+id_cpt;
			// Same etched colours and placement as the border first built in add_fields; only the
			// title changes.
			cartouche_pane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160, 202, 86), new Color(61, 97, 137)), idLabel, TitledBorder.CENTER, TitledBorder.TOP));
			
			//On ouvre les données du comptage
			refresh_table();
		}
	}

	/**
	 * Attaches the PDF export to the exportPDF menu item; the bundle is final so the anonymous
	 * listener can use it.
	 */
	private void add_handlers(){
		final ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		
		//Action des boutons
		exportPDF.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Without a loaded counting, the else branch at the end only shows a message.
				if(id_cpt != 0){
					//On tente de trouve un chemin de fichier le bon
					
					JFileChooser fc = new JFileChooser();
					// The user picks a folder, not a file; the file name is built below from the
					// counting id.
					fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			        fc.setMultiSelectionEnabled(false);
					 File f = null;
					 //On récupère le répertoire indiqué par l'utilisateur
					 if (fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION){
						 // The path is the folder, a separator, the resultComptage text, the id
						 // and .pdf, e.g. that text followed by 42.pdf. An existing file with that
						 // name is truncated by the FileOutputStream below.
						 f = new File(fc.getSelectedFile().getAbsolutePath()+File.separator+rb.getString("resultComptage")+id_cpt+".pdf");//on ajoute au chemin le nom du document historique
					 }
					 //Aucun répertoire choisi : on abandonne l'export
					 if (f == null)
						 return;
					 
					//On tente d'ouvrir le fichier PDF
					boolean accesLibre = false;
					// A4 page; the writer created below streams everything added to this document
					// into the file.
					Document document = new Document(PageSize.A4);
					// accesLibre records whether the output stream and writer were created, and
					// the content is built only in that case.
					try {
						// This writer writes the PDF below, so it first checks that the file can be
						// opened for writing. A FileNotFoundException here usually means the PDF is
						// already open in another program, which is why the warning says so.
						PdfWriter.getInstance(document, new FileOutputStream(f));
						// Tout s'est bien passé, on indique que le fichier est ouvert
						accesLibre = true;
					} catch (FileNotFoundException notF) {
						// Il y a une erreur et on indique que le fichier n'est pas ouvert, sinon il y a de fortes chance qu'une erreur se soit produite
						accesLibre = false;
						JOptionPane.showMessageDialog(self, rb.getString("mssgPdfOuvert"), rb.getString("titreBoxPdfOuvert"), JOptionPane.WARNING_MESSAGE);
					} catch (DocumentException e1) {
						// A DocumentException leaves accesLibre false, so the export stops after
						// printing the trace, with no dialog.
						e1.printStackTrace();
					}
					
					//Si tout s'est bien passé on poursuit
					if (accesLibre) {
						
						// Everything up to the success dialog shares one try, so a failure partway
						// shows the error dialog, and close() below still runs.
						try {
							//On écrit le fichier
							document.open();
							
							//**********************CREATION DES POLICES**********************
							Font bigFont = new Font(Font.FontFamily.HELVETICA,20,Font.BOLD, BaseColor.BLUE);
							// Sizes are in points; tinyFont and tinyItalicFont fill the taxon
							// table, and tiny2Font is used only by the small spacing paragraph.
							Font mediumFont = new Font(Font.FontFamily.HELVETICA,14,Font.BOLD, BaseColor.BLACK);
							Font normalBoldFont = new Font(Font.FontFamily.HELVETICA,9,Font.BOLD, BaseColor.BLACK);
							Font normalFont = new Font(Font.FontFamily.HELVETICA,9,Font.NORMAL, BaseColor.BLACK);
							Font tinyFont = new Font(Font.FontFamily.HELVETICA,7,Font.NORMAL, BaseColor.BLACK);
							Font tinyItalicFont = new Font(Font.FontFamily.HELVETICA,7,Font.ITALIC, BaseColor.BLACK);
							Font tiny2Font = new Font(Font.FontFamily.HELVETICA,5,Font.NORMAL, BaseColor.BLACK);
							
							//***********************CREATION DE L'ENTETE*********************
							Paragraph entete = new Paragraph(lieu.getText()+" - "+station.getText()+" - "+date.getText()); 
							// This header paragraph is kept and added again at the top of each new
							// page.
							entete.setAlignment(Chunk.ALIGN_RIGHT);
							document.add(entete);
							
							//Traitement de la miniature
							Image imgLogo = Image.getInstance(getClass().getClassLoader().getResource("images/logo_irstea.jpg"));
							// Loaded from the classpath and scaled to a 100 by 100 box.
							imgLogo.setAlignment(Chunk.ALIGN_LEFT);
							imgLogo.scaleAbsolute(100,100);
							// Negative spacing pulls the following title 20 points upward.
							imgLogo.setSpacingAfter(-20);
							document.add(imgLogo);
							
							// TITRE
							Paragraph title = new Paragraph(rb.getString("titreFicheResultPDFCpt")+id_cpt+"\n\n",bigFont); 
							// Two line feeds after the title leave space before the general data
							// heading.
							title.setAlignment(Chunk.ALIGN_CENTER); 
							document.add(title);
							
							//SOUS-TITRE
							Paragraph titreDG= new Paragraph(rb.getString("donnesGenerales"), mediumFont);
							titreDG.setAlignment(Chunk.ALIGN_LEFT);
							document.add(titreDG);
							
							// Reused as a small vertical gap after headings and after the repeated
							// header on later pages.
							Paragraph petitSautDeLigne = new Paragraph("\n", tiny2Font);
							document.add(petitSautDeLigne);
							
							//CREATION TABLEAU des DONNEES GENERALES
							PdfPTable tableauDG = new PdfPTable(4);
							// Widths are relative: 22, 28, 20 and 28 share the full page width in
							// that proportion, giving two label and value pairs per row.
							tableauDG.setWidthPercentage(100);
							tableauDG.setWidths(new float[] { 22f, 28f, 20f, 28f });
							
							// Ajout champSite et valeurSite
							PdfPCell champSite = new PdfPCell(new Paragraph(rb.getString("champSite"), normalBoldFont));
							tableauDG.addCell(champSite);
							PdfPCell valeurSite = new PdfPCell(new Paragraph(lieu.getText(), normalFont));
							tableauDG.addCell(valeurSite);
							
							// Ajout champStation et valeurStation
							PdfPCell champStation = new PdfPCell(new Paragraph(rb.getString("champStation"), normalBoldFont));
							tableauDG.addCell(champStation);
							PdfPCell valeurStation = new PdfPCell(new Paragraph(station.getText(), normalFont));
							tableauDG.addCell(valeurStation);
							
							// Ajout champMilieu et valeurMilieu
							PdfPCell champMilieu = new PdfPCell(new Paragraph(rb.getString("champMilieu"), normalBoldFont));
							tableauDG.addCell(champMilieu);
							PdfPCell valeurMilieu = new PdfPCell(new Paragraph(milieu.getText(), normalFont));
							tableauDG.addCell(valeurMilieu);
							
							// Ajout champDatePrel et valeurDatePrel
							PdfPCell champDatePrel = new PdfPCell(new Paragraph(rb.getString("champDatePrel"), normalBoldFont));
							tableauDG.addCell(champDatePrel);
							PdfPCell valeurDatePrel = new PdfPCell(new Paragraph(date.getText(), normalFont));
							tableauDG.addCell(valeurDatePrel);
							
							// Ajout champRefEch et valeurRefEch
							PdfPCell champRefEch = new PdfPCell(new Paragraph(rb.getString("champRefEch"), normalBoldFont));
							tableauDG.addCell(champRefEch);
							PdfPCell valeurRefEch = new PdfPCell(new Paragraph(id_ech.getText(), normalFont));
							tableauDG.addCell(valeurRefEch);
							
							// Ajout champTaxi et valeurTaxi
							PdfPCell champTaxi = new PdfPCell(new Paragraph(rb.getString("champTaxinomiste"), normalBoldFont));
							tableauDG.addCell(champTaxi);
							PdfPCell valeurTaxi = new PdfPCell(new Paragraph(oper.getText(), normalFont));
							tableauDG.addCell(valeurTaxi);
							
							// Ajout champVolSed et valeurVolSed
							PdfPCell champVolSed = new PdfPCell(new Paragraph(rb.getString("champVolSed"), normalBoldFont));
							tableauDG.addCell(champVolSed);
							// The volume is printed with an ml suffix, while the window field
							// shows the bare number.
							PdfPCell valeurVolSed = new PdfPCell(new Paragraph(vol_sed.getText()+" ml", normalFont));
							tableauDG.addCell(valeurVolSed);
							
							// Ajout champFactDilu, et valeurFactDilu
							PdfPCell champFactDilu = new PdfPCell(new Paragraph(rb.getString("champFactDilu"), normalBoldFont));
							tableauDG.addCell(champFactDilu);
							PdfPCell valeurFactDilu = new PdfPCell(new Paragraph(dilu.getText(), normalFont));
							tableauDG.addCell(valeurFactDilu);
							
							// Ajout champChambre, et valeurChambre
							PdfPCell champChambre = new PdfPCell(new Paragraph(rb.getString("champChambre"), normalBoldFont));
							tableauDG.addCell(champChambre);
							PdfPCell valeurChambre = new PdfPCell(new Paragraph(chambre.getText(), normalFont));
							tableauDG.addCell(valeurChambre);
							
							// Ajout champNbChamps, et valeurNbChamps
							PdfPCell champNbChamps = new PdfPCell(new Paragraph(rb.getString("champNbChamps"), normalBoldFont));
							tableauDG.addCell(champNbChamps);
							PdfPCell valeurNbChamps = new PdfPCell(new Paragraph(nb_chp.getText(), normalFont));
							tableauDG.addCell(valeurNbChamps);
							
							// Ajout champNbIndivTotal, et valeurNbIndivTotal
							PdfPCell champNbIndivTotal = new PdfPCell(new Paragraph(rb.getString("champNbIndivTotal"), normalBoldFont));
							tableauDG.addCell(champNbIndivTotal);
							PdfPCell valeurNbIndivTotal = new PdfPCell(new Paragraph(nb_tot.getText(), normalFont));
							tableauDG.addCell(valeurNbIndivTotal);
							
							// Affichage d'une ligne vide pour un affichage correct
							PdfPCell champVide = new PdfPCell(new Paragraph(" "));
							// The eleven label and value pairs fill 22 cells, five and a half rows
							// of 4 columns; these two blank cells complete the sixth row.
							tableauDG.addCell(champVide);
							PdfPCell valeurVide = new PdfPCell(new Paragraph(" "));
							tableauDG.addCell(valeurVide);

							document.add(tableauDG);
							
							Paragraph commentairePara = new Paragraph();
							Chunk champCommCh = new Chunk(rb.getString("champCommentaire"), normalBoldFont);
							commentairePara.add(champCommCh);
							// A char plus a String yields a String, so this is a space, the
							// comment text, then two line feeds.
							Chunk commentaireCh = new Chunk(' ' + commentaire.getText()+"\n\n",normalFont);
							commentairePara.add(commentaireCh);
							document.add(commentairePara);
							
							//Info sur les taxons inventoriés
							Paragraph taxonsDenomb = new Paragraph(rb.getString("taxonsDenombre"), mediumFont);
							taxonsDenomb.setAlignment(Chunk.ALIGN_LEFT);
							document.add(taxonsDenomb);
							
							document.add(petitSautDeLigne);
							
							// Création du PdfPTable
							PdfPTable tableauCpt = new PdfPTable(11);
							tableauCpt.setWidthPercentage(100);
							// Eleven columns in the same order as the window table; the widths are
							// relative and sum to 350, so the taxon name column gets 60/350 of the
							// page width.
							tableauCpt.setWidths(new float[] { 24f, 25f, 18f, 12f, 60f, 48f, 25f, 62f, 27f, 23f, 26f });
							// Ajout des labels des colonnes
							PdfPCell c1 = new PdfPCell(new Paragraph(rb.getString("colCodeSandre"), normalBoldFont));
							tableauCpt.addCell(c1);
							PdfPCell c2 = new PdfPCell(new Paragraph(rb.getString("colCodeTaxon"), normalBoldFont));
							tableauCpt.addCell(c2);
							PdfPCell c3 = new PdfPCell(new Paragraph(rb.getString("colTypeObj"), normalBoldFont));
							tableauCpt.addCell(c3);
							PdfPCell c4 = new PdfPCell(new Paragraph(rb.getString("colCf"), normalBoldFont));
							tableauCpt.addCell(c4);
							PdfPCell c5 = new PdfPCell(new Paragraph(rb.getString("colNomTaxon"), normalBoldFont));
							tableauCpt.addCell(c5);
							PdfPCell c6 = new PdfPCell(new Paragraph(rb.getString("colAuteur"), normalBoldFont));
							tableauCpt.addCell(c6);
							PdfPCell c7 = new PdfPCell(new Paragraph(rb.getString("colCodeRef"), normalBoldFont));
							tableauCpt.addCell(c7);
							PdfPCell c8 = new PdfPCell(new Paragraph(rb.getString("colNiveauTaxinomique"), normalBoldFont));
							tableauCpt.addCell(c8);
							PdfPCell c9 = new PdfPCell(new Paragraph(rb.getString("colNbCel_ml"), normalBoldFont));
							tableauCpt.addCell(c9);
							PdfPCell c10 = new PdfPCell(new Paragraph(rb.getString("colNbInd_ml"), normalBoldFont));
							tableauCpt.addCell(c10);
							PdfPCell c11 = new PdfPCell(new Paragraph(rb.getString("colBiovol_mm3_L"), normalBoldFont));
							tableauCpt.addCell(c11);
							
							//on récupère les données pour la liste de taxons
							String lvl = (String)taxi_lvl.getSelectedItem();
							//Conversion du libellé traduit vers le nom du niveau taxinomique en base
							if(lvl.equals(rb.getString("colRegne")))
								lvl="Règne";
							else if(lvl.equals(rb.getString("colSousRegne")))
								lvl="Sous règne";
							else if(lvl.equals(rb.getString("colEmbranchement")))
								lvl="Embranchement";
							else if(lvl.equals(rb.getString("colClasse")))
								lvl="Classe";
							else if(lvl.equals(rb.getString("colOrdre")))
								lvl="Ordre";
							else if(lvl.equals(rb.getString("colSousOrdre")))
								lvl="Sous ordre";
							else if(lvl.equals(rb.getString("colFamille")))
								lvl="Famille";
							
							// The rows are queried again rather than read from the window table,
							// with the same label-to-level mapping, so the PDF lists the level
							// currently selected.
							Object[][] listeTaxonsCpt = cpt_query.get_all_for_consult(id_cpt,lvl);
							int cpt = 0;
							// Row limits per page: 25 on the first page, which also carries the
							// general data, then 50.
							int maxNbLignesCptPage1 = 25;
							int maxNbLignesCptPages = 50;
							boolean premierePage = true;
							Date aujourdhui = new Date();
							// Short date and time in the window locale, formatted once so every
							// page footer shows the same export time.
							DateFormat shortDateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
							Paragraph pdp = new Paragraph(rb.getString("phytobsVer")+" - "+rb.getString("dateImpress")+shortDateFormat.format(aujourdhui));
							
							for(Object[] data : listeTaxonsCpt){
								//Pour éviter le problème de code Sandre non renseigner != 0
								String codeSandre = "";
								// 2147483647 is Integer.MAX_VALUE; a code with that value is
								// printed as an empty cell instead of the number.
								if(data[0].toString().equals("2147483647"))
									codeSandre = "";
								else
									codeSandre = data[0].toString();
								tableauCpt.addCell(new Paragraph(codeSandre,tinyFont));
								
								// Columns 1 to 7 are printed as plain text; column 4 uses the
								// italic font, matching the italics in the window table.
								tableauCpt.addCell(new Paragraph(data[1].toString(),tinyFont));
								tableauCpt.addCell(new Paragraph(data[2].toString(),tinyFont));
								tableauCpt.addCell(new Paragraph(data[3].toString(),tinyFont));
								tableauCpt.addCell(new Paragraph(data[4].toString(),tinyItalicFont));
								tableauCpt.addCell(new Paragraph(data[5].toString(),tinyFont));
								tableauCpt.addCell(new Paragraph(data[6].toString(),tinyFont));
								tableauCpt.addCell(new Paragraph(data[7].toString(),tinyFont));
								
								//Formatage du Nb_Ab du Nb_Ind et de la biovolumm3
								DecimalFormat formatterAb = new DecimalFormat("#0.00");
								// Pattern #0.00 keeps two decimals with at least one integer
								// digit, e.g. 3.14159 becomes 3.14 and 0.5 becomes 0.50. #0.00000
								// keeps five, e.g. 0.000123456 becomes 0.00012. Both use the JVM
								// default locale for the decimal separator, not the window locale.
								DecimalFormat formatterBv = new DecimalFormat("#0.00000");
								
								String valNbCell_ml;
								// The test compares text, so it matches only values whose toString
								// is exactly -1.0 or 0.0, as a Double or Float gives; either value
								// is printed as an empty cell.
								if(data[8].toString().equals("-1.0") || data[8].toString().equals("0.0")){
									valNbCell_ml = "";
								}
								else{
									valNbCell_ml = data[8].toString();
									// Float.valueOf parses the text back into a number for the
									// formatter.
									valNbCell_ml = formatterAb.format(Float.valueOf(valNbCell_ml));
								}
								PdfPCell pc1 = new PdfPCell(new Paragraph(valNbCell_ml,tinyFont));
								pc1.setHorizontalAlignment(Element.ALIGN_RIGHT);
								tableauCpt.addCell(pc1);
								
								String valNbInd_ml;
								if(data[9].toString().equals("-1.0") || data[9].toString().equals("0.0")){
									valNbInd_ml = "";
								}
								else{
									valNbInd_ml = data[9].toString();
									valNbInd_ml = formatterAb.format(Float.valueOf(valNbInd_ml));
								}
								PdfPCell pc2 = new PdfPCell(new Paragraph(valNbInd_ml,tinyFont));
								pc2.setHorizontalAlignment(Element.ALIGN_RIGHT);
								tableauCpt.addCell(pc2);
								
								String valBioVol;
								// Only 0.0 blanks the biovolume; -1.0 here would be printed as
								// -1.00000.
								if(data[10].toString().equals("0.0")){
									valBioVol = "";
								}
								else{
									valBioVol = data[10].toString();
									valBioVol = formatterBv.format(Float.valueOf(valBioVol));
								}
								PdfPCell pc3 = new PdfPCell(new Paragraph(valBioVol,tinyFont));
								pc3.setHorizontalAlignment(Element.ALIGN_RIGHT);
								tableauCpt.addCell(pc3);
								
								// cpt counts data rows since the last page break. The check runs
								// after the increment, so with a limit of 25 it fires on the 26th
								// row: the first chunk holds 26 data rows and later chunks hold
								// 51, each written before the next row is added.
								cpt++;
								
								//Si la page courante est pleine
								if((cpt > maxNbLignesCptPage1 && premierePage) || (cpt > maxNbLignesCptPages && !premierePage)){
									//Ajout tableau en cours dans le PDF
									document.add(tableauCpt);
									
									// The footer paragraph goes under each page's table; setting
									// the alignment again has no further effect.
									pdp.setAlignment(Chunk.ALIGN_RIGHT);
									document.add(pdp);
									
									//Vider le tableau
									tableauCpt.flushContent();
									//On remet le compteur de lignes à zéro et on quitte la 1ère page
									cpt = 0;
									if(premierePage)
										premierePage = false;

									// tableauCpt was flushed above, so the same object, with its
									// widths, is refilled for the next page. The header and small
									// gap are repeated at the top of that page.
									document.newPage();//On passe à la page suivante
									document.add(entete);//On remet l'entête en chaque page
									document.add(petitSautDeLigne);
								}	
							}
							//on ajoute la table finale
							document.add(tableauCpt);
							
							// The last page gets the remaining rows and the footer.
							pdp.setAlignment(Chunk.ALIGN_RIGHT);
							document.add(pdp);
							
							// Shown only once the whole content has been added; the document is
							// closed only after the dialog is dismissed.
							JOptionPane.showMessageDialog(self, rb.getString("mssgSuccesExportPDF")+fc.getSelectedFile().getAbsolutePath()+File.separator+rb.getString("resultComptage")+id_cpt+".pdf", rb.getString("titreBoxSuccesExportPDF"), JOptionPane.INFORMATION_MESSAGE);
						} catch (DocumentException | IOException de) {
							// Prints the trace and names the target file in the error dialog.
							de.printStackTrace();
							JOptionPane.showMessageDialog(self, rb.getString("mssgErreurExportPDF")+f.getAbsolutePath(), rb.getString("titreBoxErreurExportPDF"), JOptionPane.ERROR_MESSAGE);
						}
						
						// Reached after success or after an error, and finishes the document.
						document.close();
					}

				}else{
					JOptionPane.showMessageDialog(self, rb.getString("mssgRienAExporter"), rb.getString("titreBoxRienAExporter"), JOptionPane.ERROR_MESSAGE);
				}
			}	
		});
	}
	
	/**
	 * Builds the banner, the three-row cartouche of read-only fields and the table panel with its
	 * level selector, then places them in the content pane.
	 */
	private void add_fields(){
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);

		//////////////////////////////////////BANNIERE/////////////////////////////////////////////////////////////
		JPanel banniere_pane = new JPanel(new FlowLayout());
		((FlowLayout)banniere_pane.getLayout()).setAlignment(FlowLayout.LEFT);
		banniere_pane.setBackground(new Color(192, 197, 199));
		// The banner image is loaded from the classpath and shown beside the translated title.
		JLabel banniere = new JLabel(rb.getString("consultationCpt"),new ImageIcon(getClass().getClassLoader().getResource("images/bannierev2.png")),JLabel.TRAILING);
		banniere_pane.add(banniere);
		
		//////////////////////////////////////DONNEES GENERALES/////////////////////////////////
		cartouche_pane = new JPanel(new BorderLayout());
		// Three stacked rows: north uses FlowLayout, center is switched below to a horizontal
		// BoxLayout so its maximum sizes apply, and south keeps the default JPanel FlowLayout,
		// aligned to LEADING.
		JPanel north_pane = new JPanel(new FlowLayout());
		JPanel center_pane = new JPanel(new FlowLayout());
		JPanel south_pane =  new JPanel();
		
		cartouche_pane.setBackground(new Color(192, 197, 199));
		north_pane.setBackground(new Color(192, 197, 199));
		center_pane.setBackground(new Color(192, 197, 199));
		south_pane.setBackground(new Color(192, 197, 199));
		
		((FlowLayout)south_pane.getLayout()).setAlignment(FlowLayout.LEADING);
		
		center_pane.setLayout(new BoxLayout(center_pane, BoxLayout.LINE_AXIS));

		//Ajout des composants
		north_pane.add(labelSite);
		lieu.setPreferredSize(new Dimension(250,20));
		lieu.setEditable(false);
		north_pane.add(lieu);
		north_pane.add(labelStation);
		station.setPreferredSize(new Dimension(177,20));
		station.setEditable(false);
		north_pane.add(station);
		north_pane.add(labelMilieu);
		milieu.setPreferredSize(new Dimension(75,20));
		milieu.setEditable(false);
		north_pane.add(milieu);
		north_pane.add(labelDatePrel);
		date.setPreferredSize(new Dimension(75,20));
		date.setEditable(false);
		north_pane.add(date);
		north_pane.add(labelRefEch);
		id_ech.setPreferredSize(new Dimension(75,20));
		id_ech.setEditable(false);
		north_pane.add(id_ech);
		north_pane.add(labelTaxinomiste);
		oper.setPreferredSize(new Dimension(100,20));	
		oper.setEditable(false);
		north_pane.add(oper);
				
		//il y a des espacements car la taille du composant vol_sed dépasse celle du label VolSed et ce quel que soit la langue
		center_pane.add(Box.createHorizontalStrut(5));
		center_pane.add(labelVolSed);
		center_pane.add(Box.createHorizontalStrut(5));
		// In a horizontal BoxLayout the maximum size caps the field; without it the text field
		// would stretch across the row.
		vol_sed.setMaximumSize(new Dimension(50,20));
		vol_sed.setPreferredSize(new Dimension(50,20));
		vol_sed.setEditable(false);
		center_pane.add(vol_sed);
		//Même problème avec le label fact dilu et le text field
		center_pane.add(Box.createHorizontalStrut(5));
		center_pane.add(labelFactDilu);
		center_pane.add(Box.createHorizontalStrut(5));
		dilu.setEditable(false);
		dilu.setMaximumSize(new Dimension(50,20));
		dilu.setPreferredSize(new Dimension(50,20));
		center_pane.add(dilu);
		//Idem chambre
		center_pane.add(Box.createHorizontalStrut(5));
		center_pane.add(labelChambre);
		center_pane.add(Box.createHorizontalStrut(5));
		chambre.setEditable(false);
		chambre.setMaximumSize(new Dimension(300,20));
		chambre.setPreferredSize(new Dimension(300,20));
		center_pane.add(chambre);
		// The glue takes the leftover width, so the three fields stay packed to the left.
		center_pane.add(Box.createHorizontalGlue());
		
		south_pane.add(labelNbChamps);
		nb_chp.setPreferredSize(new Dimension(50,20));
		nb_chp.setEditable(false);
		south_pane.add(nb_chp);
		south_pane.add(labelNbIndTotal);
		nb_tot.setEditable(false);
		nb_tot.setPreferredSize(new Dimension(50,20));
		south_pane.add(nb_tot);
		south_pane.add(labelCommentaire);
		commentaire.setPreferredSize(new Dimension(730,20));
		commentaire.setEditable(false);
		south_pane.add(commentaire);
		
		cartouche_pane.add(north_pane,BorderLayout.NORTH);
		cartouche_pane.add(center_pane,BorderLayout.CENTER);
		cartouche_pane.add(south_pane,BorderLayout.SOUTH);		
		
		// Here idLabel holds only the bare prefix from translate(); open() later sets the numbered
		// title.
		cartouche_pane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED,new Color(160, 202, 86),new Color(61, 97, 137)),idLabel, TitledBorder.CENTER, TitledBorder.TOP));

		//////////////////////////////////////TABLE LISTES DE TAXONS COMPTES/////////////////////
		
		//Création de la table avec tous les init
		__table = new Consultation_Table(locale);
		
		//Ajout de la table
		
		JPanel table_pane = new JPanel(new BorderLayout());
		//combobox choix niveau taxinomique
		JPanel taxi = new JPanel();
		taxi.setLayout(new BoxLayout(taxi, BoxLayout.LINE_AXIS));
		// A fixed 551-pixel strut pushes the label and combo toward the right of the panel.
		taxi.add(Box.createHorizontalStrut(551));
		taxi.add(labelChoixNivTaxinomique);
		// Width is column 7's preferred width plus 1, so the selector matches the level column it
		// drives.
		taxi_lvl.setPreferredSize(new Dimension(__table.getColumnModel().getColumn(7).getPreferredWidth()+1,25));
		taxi_lvl.setMaximumSize(new Dimension(__table.getColumnModel().getColumn(7).getPreferredWidth()+1,25));
		taxi.add(taxi_lvl);
		// Selecting Classe fires the item listener, so refresh_taxi runs once now with id_cpt
		// still 0; __table has to be created above for this call.
		taxi_lvl.setSelectedItem(rb.getString("colClasse"));
		taxi.setBackground(new Color(192, 197, 199));
		// Horizontal scrolling is disabled, so the table columns share the panel width.
		JScrollPane __scrollPane = new JScrollPane(__table,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		table_pane.setBackground(new Color(192, 197, 199));
		table_pane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160, 202, 86), new Color(61, 97, 137)), rb.getString("taxonsComptes"), TitledBorder.CENTER, TitledBorder.TOP));
		
		table_pane.add(taxi,BorderLayout.NORTH);
		table_pane.add(__scrollPane,BorderLayout.CENTER);
		
		getContentPane().setBackground(new Color(192, 197, 199));
		// Banner above cartouche in the north region; the table panel takes the center, which is
		// the part that grows when the frame is stretched vertically.
		JPanel test = new JPanel(new BorderLayout());
		test.add(banniere_pane,BorderLayout.NORTH);
		test.add(cartouche_pane,BorderLayout.SOUTH);
		getContentPane().add(test,BorderLayout.NORTH);
		getContentPane().add(table_pane,BorderLayout.CENTER);
	}
	
	private void draw_frame(){
		setLocation(50,50);
		pack();
		setVisible(true);
		// Read after pack and setVisible so it is the width the layout asked for.
		opti_width = getWidth();//On définit la largeur optimale comme la largeur de la frame affichée

	}
	
	/**
	 * ####Fonction de traduction#####
	 * @param locale
	 */
	public void translate(Locale locale) {
		// Only the texts set here follow a new locale. The combo entries, banner and panel titles
		// were built from the bundle once, while the refresh methods compare the combo entries
		// against the bundle of the locale stored here.
		this.locale = locale;
		
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		
		//Frame
		setTitle(rb.getString("titreFenConsultCpt"));
		
		//Menu
		menu_fichier.setText(rb.getString("fichier"));
		open.setText(rb.getString("ouvrir"));
		exportPDF.setText(rb.getString("exportPDF"));
		save_close.setText(rb.getString("fermer"));
		// Resets the title prefix without the id; the border itself is rebuilt only in add_fields
		// and open().
		idLabel = rb.getString("infosCptNum");
		
		//Cartouche
		labelSite.setText(rb.getString("champSite"));
		labelStation.setText(rb.getString("champStation"));
		labelMilieu.setText(rb.getString("champMilieu"));
		labelDatePrel.setText(rb.getString("champDatePrel"));
		labelRefEch.setText(rb.getString("champRefEch"));
		labelTaxinomiste.setText(rb.getString("champTaxinomiste"));
		labelVolSed.setText(rb.getString("champVolSed"));
		labelFactDilu.setText(rb.getString("champFactDilu"));
		labelChambre.setText(rb.getString("champChambre"));
		labelNbChamps.setText(rb.getString("champNbChamps"));
		labelNbIndTotal.setText(rb.getString("champNbIndivTotal"));
		labelCommentaire.setText(rb.getString("champCommentaire"));
		labelChoixNivTaxinomique.setText(rb.getString("champChoixNiveauTaxinomique"));
		
		// Repacks so the frame fits the new label widths.
		pack();
	}
}
