/*
 * Main window of a desktop tool. MBA samples (lake, date, altitude, depth, chlorophyll) and MCS
 * taxon lists are pasted into fixed 50000-row tables and turned into ratings by lake and year. The
 * calculate action runs these steps in order: sort and check the input, load the rating lists
 * through MCS_Query, run calculerMBA, calculerMCS, calculerTALSALIA and analyserDonnées on scratch
 * tables, then write CSV files with ecrire and a PDF with createPdf. Every step reads the shared
 * constraint text fields, and row 0 of tableauAnalyse holds a summary of them. translate runs
 * first, because every label and column title comes from the strings it loads.
 */
package Menus;

import Comptage.Comptage_Frame;
import TALSALIA.ExcelAdapter;
import TALSALIA.JTable_Italic_Renderer;
import TALSALIA.MCS_Query;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.util.Locale;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import TALSALIA.Database;
import TALSALIA.JTable_Renderer;
import TALSALIA.JTable_TALSALIA_Renderer;
import TALSALIA.LinearRegression;
import VelleNex.Consultation_Frame;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;
import java.awt.AWTException;
import java.awt.BasicStroke;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;
import javax.swing.JOptionPane;
import javax.swing.SpringLayout;
import javax.swing.table.DefaultTableModel;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;

/**
 * All state lives in fields: the four visible tables, the constraint fields and many translated
 * strings. The display tables are backed by Object[50000][n] arrays, so an empty row is one whose
 * column 0 is null. Most loops either scan all 50000 rows or stop at the first null lake cell.
 * Pasted rows must therefore start at row 0 and leave no gap, or the loops that stop at the first
 * null miss the rows after it.
 */
public class Gestion_TALSALIA_Frame extends JFrame {
    private static final long serialVersionUID = 1L;
    
    /**
     * Chosen by the caller. Every lookup in the "ressources.Langue" bundle uses it: in translate,
     * ecrire, the notice handler and createPdf. Labels, messages and even the CSV and PDF file
     * names therefore follow this language.
     */
    private Locale locale;
    /**
     * Set to false by both close paths just before the frame is disposed.
     */
    private boolean TALSALIAOuvert = true;
    /**
     * Created once in the constructor from db_link and kept for the whole session. The calculation
     * reuses it for the rating lists (fill_table) and the author lookups (auteurTaxon), and the
     * constructor uses it for the date shown in the version menu.
     */
    private MCS_Query c_query;
    public String db_link;
    /**
     * Folder where the notice handler looks for notice.pdf. The path is relative, so it is
     * resolved against the working directory the program was started from.
     */
    private String pathDocs = new String("Docs");
    /**
     * Lets the anonymous listeners in add_handlers refer to the frame, since inside them a plain
     * this would mean the listener object.
     */
    private Gestion_TALSALIA_Frame self = this;

    //bannière
    JLabel banniere = new JLabel("", new ImageIcon(getClass().getClassLoader().getResource("images/banniere.jpg")), SwingConstants.TRAILING);
    
    /**
     * These first JTables are never shown. add_table_MBA, add_table_MCS, add_table_TALSALIA and
     * add_table_Analyse each replace the field with a 50000-row table before the frame becomes
     * visible, and only those replacements are displayed and read.
     */
    private JTable tableauMBA = new JTable();  //Les tableaux à onglets [MBA; MCS; TALSALIA; ANALYSE]
    private JTable tableauMCS = new JTable();
    private JTable tableauTALSALIA = new JTable();
    private JTable tableauAnalyse = new JTable();
    
    /**
     * add_tableaux adds the tabs in the order MBA, MCS, Analyse, TALSALIA, so their indexes are 0
     * to 3. The calculate handler relies on index 3 when it brings the results to the front.
     */
    JTabbedPane onglets = new JTabbedPane(JTabbedPane.TOP);
    
    //creation des menus
    JMenuBar menu_bar = new JMenuBar();
    /**
     * Field initialisers run before the constructor body, so fichier is still null here and the
     * menu is created without text. translate later gives file_menu, outils, apropos, menu, pref
     * and version their visible labels. plus keeps its literal "?".
     */
    JMenu file_menu = new JMenu(this.fichier), outils = new JMenu(), plus = new JMenu("?"), apropos = new JMenu(),
          menu = new JMenu(), pref = new JMenu(), version = new JMenu(); //Les menus de la page d'accueil
    
    //fichier, outils
    private JMenuItem copier = new JMenuItem(this.copierTexte), coller = new JMenuItem(this.collerTexte),
                      close_menu_item = new JMenuItem(this.fermer), purge_mba = new JMenuItem(), purge_mcs = new JMenuItem(),
                      calcul_talsalia = new JMenuItem(), import_données = new JMenuItem();
    JMenuItem infos = new JMenuItem();
    /**
     * The two constraint choices are radio-style items but are not in a ButtonGroup. Each handler
     * that selects one also deselects the other, so any new handler that touches them must do the
     * same to keep them exclusive.
     */
    private JMenuItem contraintes_par_défaut = new JRadioButtonMenuItem(), contraintes_modifier = new JRadioButtonMenuItem(),
                      derniereDate = new JMenuItem(), notice = new JMenuItem(), comptage = new JMenuItem(), taxons = new JMenuItem();
    
    // Boites de dialogue
    private JDialog modifier_les_contraintes = new JDialog();
    /**
     * Wait dialog whose title doubles as a status line. Each calculation step writes its message
     * there. A failed check leaves its error text in the title and returns with the dialog still
     * open. The dialog is also the parent of the locked-file warnings in ecrire and createPdf.
     */
    private JDialog patienter = new JDialog();
    // pannel associé à la fenêtre de contraintes
    private JPanel pannel2 = new JPanel();
    /**
     * Strip of logo images that the constructor places at the bottom (BorderLayout.SOUTH) of the
     * content pane.
     */
    private JPanel pannelLogos = new JPanel();
    
    /**
     * One check box per constraint in the dialog built by add_pannel. Ticking a box makes its text
     * field editable. Unticking it resets that constraint to its default at once.
     */
    private JCheckBox contrainte_nb = new JCheckBox(), contrainte_début = new JCheckBox(), contrainte_fin = new JCheckBox(),
    				  contrainte_contributifs = new JCheckBox(), contrainte_total = new JCheckBox(), 
    				  contrainte_pourc_sp = new JCheckBox(), contrainte_pourc_ind = new JCheckBox();
    
    // Contraintes utilisées pour se placer à une période précise de l'année. 
    private JTextField campMin = new JTextField(), debPeriode = new JTextField(), endPeriode = new JTextField(),
    camp_Min_ = new JTextField(), deb_Periode_ = new JTextField(), end_Periode_ = new JTextField(), taxContrib = new JTextField(),
    taxTot = new JTextField(), tax_Contrib_ = new JTextField(),
    tax_Tot_ = new JTextField(), pourcSp = new JTextField(), pourcInd = new JTextField(); //Les champs de Texte pour les contraintes
    //items préférences
    private JLabel nbCamps = new JLabel(), debut = new JLabel(), finPeriode = new JLabel(), taxonsContributifs = new JLabel(),
    		taxonsTotaux = new JLabel(), pourcentageSp = new JLabel(), pourcentageIndéterminés = new JLabel();
    
    /**
     * Confirms the constraints dialog. Its handler copies the dialog's fields camp_Min_,
     * deb_Periode_, end_Periode_, tax_Contrib_ and tax_Tot_ into campMin, debPeriode, endPeriode,
     * taxContrib and taxTot, which the calculation reads. pourcSp and pourcInd are placed in the
     * dialog themselves, so edits to them take effect without this copy.
     */
    private JButton valider = new JButton();

    /**
     * Last counting window opened from the menu, or null if none has been opened. get_closable
     * reads it. Each click on the comptage item replaces it with a new Comptage_Frame.
     */
    private Comptage_Frame cf = null;

    // Variable globale qui initialise le nombre minimum de campagnes
    int nbCampagnesMini;
    boolean modifiable = true;
    
    //Tous les messages stockés dans des Strings
    String nomLac, date, code6L, nomTaxon, confer, nomAuteur, Biovol, codeRef, année, calculNum, calculDeno, mcs, etat, altitude,
    	   profondeur, chloa, mba, talsalia, periode, priseEnCompteTitre, nombreCampagnes, taxTotal, taxContributifs, pourcentContributifs, 
    	   nbSp, pourcentSp, nbIndic, pourcentIndic, embranchement, classeMBA, classeMCS, classeTALSALIA, coteSpec, coefSteno, MCSc, 
    	   limHG, limGM, limMP, limPB, critèresBloquants, critèresInformatifs, mcsBrute, mcsRef, nbCampsHP, nbCampsValides, 
    	   moyenneChloro, mbaRef, fichier, outilsTexte, copierTexte, collerTexte, fermer, purgerMBA, purgerMCS, 
    	   calculTALSALIA, importPhytobs, analyse, veuillezPatienter, contraintes, minimum, préparationDonnées,
    	   préparationDonnéesMBA, préparationDonnéesMCS, taxonManquant, dateManquanteMCS, planEauManquant, dateManquanteMBA, dateIncorrecte, altProfManquante,
    	   altProfDifférente, chloroManquanteMBA, ligneMBAManquante, calculMBA, non, nbCampValide, calculMCS, calculTALSALIAEnCours,
    	   debPer, finPer, nbreCampMin, nbreTaxTot, nbreTaxContrib, analyseResultats, horsPériode, nbTaxonsIndé, nbTaxGenres,
    	   nbTaxTot, nbTaxContrib, donnéesUtilisateurMBA, donnéesUtilisateurMCS, donnéesListeCote, analyseDonnéesFichier,
    	   sortieMCSCamp, sortieMCS, sortieMBA, sortieTALSALIA, ficheSynthetique, modifierContraintes, pdfContraintes, pdfDebutContrainte,
    	   pdfFinContrainte, pdfMinCamp, pdfTaxTot, pdfTaxContrib, pdfDéfaut, pdfMoyMCS, pdfAnnée, créationFichiers, pdfBiovolRelatif,
    	   pdfBiovolTotal, pdfProfondeur, pdfClasseMBA, pdfClasseMCS, pdfClasseTALSALIA, pdfMoyChloro, pdfRefChloro, pdfNbCamp,
    	   pdfNbCampUtil, pdfMCSAnnuelle, pdfRefMCS, pdfRefMBA, pdfMois, pdfChloro, pdfMCSCamp, pdfContrib, pdfNonCotes, pdfgenre,
    	   pdfInd, pdfNbTaxons, pdfDate, pdfBiovolRelatifContrib, pdfTaxons, pdfBiovolRelatifPourcent, pdfBiovolTotalUnité,
    	   pdfRépartitionEmbranchement, pdfmcsRef, validerTexte, et, pdfGenre, pdfMoyMBA;
    
    //Le constructeur 
    public Gestion_TALSALIA_Frame(Locale locale, String db_link, String camp_mini, String deb_periode, String fin_periode, boolean parDéfaut, boolean modifié){	
        // camp_mini, deb_periode and fin_periode become the first constraint values: the minimum
        // number of campaigns, and the period start and end as dd/MM/yyyy text. parDéfaut and
        // modifié preset the two constraint radio items. add_pannel later takes fixed-length
        // substrings of these strings, so they must be at least 1, 5 and 5 characters long.
        this.locale = locale;
        this.db_link = db_link;

        // Set Size
        GraphicsDevice screenDevice = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        // The window takes the default screen's size less 100 pixels each way; a 1920 x 1080
        // display gives a 1820 x 980 frame. add_tableaux sizes the tabs from this frame size.
        int largeur = screenDevice.getDisplayMode().getWidth();
        int hauteur = screenDevice.getDisplayMode().getHeight();
        
        //Définition de la taille de la fenêtre.
        super.setSize(new Dimension(largeur-100, hauteur-100));
        // The same grey (192, 197, 199) is used for every background in the frame and in the
        // constraints dialog.
        super.setBackground(new Color(192,197,199));  
      
        // Must come before add_menus and add_tableaux. Column titles, tab titles and menu texts
        // are read from the string fields translate fills, and the banner text it sets becomes the
        // window title on the next line.
        translate();
        super.setTitle(banniere.getText());
		    
        // The database link is used once here, and every later query goes through this object.
        c_query = new MCS_Query(db_link);
        // The version menu shows this text, and createPdf also reads it: it reorders characters
        // 0-4, 5-7 and 8-10 into day/month/year for the page footer. The string must therefore
        // keep a year-month-day layout at least 10 characters long.
        derniereDate.setText(c_query.get_last_date());
  
        // Copies the constructor's constraint strings into campMin, debPeriode and endPeriode,
        // which add_pannel reads below, and assembles the menu bar.
        add_menus(camp_mini, deb_periode, fin_periode, parDéfaut, modifié);
        // Builds the four tabs. It uses the frame's width and height, so it must follow setSize
        // above.
        add_tableaux();
      
        // >>>>>>>>>>>> Add logo <<<<<<<<<<<<<<
        ImageIcon logo_icon_avenir = new ImageIcon(this.getClass().getClassLoader().getResource("images/Logo-investissement-avenir.png")); 
        JLabel logo_avenir = new JLabel(logo_icon_avenir);
        logo_avenir.setHorizontalAlignment(SwingConstants.LEFT);
        logo_avenir.setVerticalAlignment(SwingConstants.BOTTOM);
        
        pannelLogos.add(logo_avenir);

        // As with the banner, each logo is read with getResource from the classpath. A missing
        // image gives a null URL, the ImageIcon constructor then throws, and the frame is not
        // built.
        ImageIcon logo_icon_labex = new ImageIcon(this.getClass().getClassLoader().getResource("images/PictoCOTE.png")); 
        JLabel logo_labex = new JLabel(logo_icon_labex);
        logo_labex.setHorizontalAlignment(SwingConstants.LEFT);
        logo_labex.setVerticalAlignment(SwingConstants.BOTTOM);
        pannelLogos.add(logo_labex);
      
        ImageIcon logo_icon = new ImageIcon(this.getClass().getClassLoader().getResource("images/Logo_Irstea_red.png")); 
        JLabel logo = new JLabel(logo_icon);
        logo.setHorizontalAlignment(SwingConstants.RIGHT);
        logo.setVerticalAlignment(SwingConstants.BOTTOM);

        pannelLogos.add(logo, BorderLayout.AFTER_LINE_ENDS);
        pannelLogos.setBackground(new Color(192,197,199));
    
        super.getContentPane().setBackground(new Color(192,197,199));
        super.getContentPane().add(pannelLogos, BorderLayout.SOUTH);
      		       
        // The menu bar is attached before the frame is made visible, so it appears with the first
        // paint.
        super.setJMenuBar(menu_bar);
        super.setResizable(true);      
        super.setVisible(true);
        // Runs after add_menus because it copies substrings of campMin, debPeriode and endPeriode
        // into the dialog's fields. It also sets the default thresholds 5, 10, 30 and 10.
        add_pannel();
        
        // Listeners are registered last, once every component they act on exists.
        add_handlers();
	}
	

	/**
	 * True when no counting window was opened or when the last one returns 0 from get_id_cpt().
	 * Only the most recently opened counting window is checked, because cf keeps just that one.
	 */
	public boolean get_closable() {
		return ((cf == null)||(cf.get_id_cpt() == 0));
	}

	//On construit le menu
    private void add_menus(String camp_mini, String deb_periode, String fin_periode, boolean parDéfaut, boolean modifié) {
    	// These are the values the calculation reads. The dialog fields are only copies of them,
    	// refreshed when the dialog opens.
    	campMin.setText(camp_mini);
    	debPeriode.setText(deb_periode);
    	endPeriode.setText(fin_periode);
     
        version.add(derniereDate);
        
        apropos.add(infos);
        apropos.add(version);
      
        menu.add(taxons);
        menu.add(comptage);
        menu.add(close_menu_item);
      
        file_menu.add(copier);
        file_menu.add(coller);
        file_menu.add(import_données);
        
        // The radio states come straight from the constructor flags. Nothing here makes them
        // exclusive, so both can start selected or unselected.
        contraintes_par_défaut.setSelected(parDéfaut);
        contraintes_modifier.setSelected(modifié);
        
        outils.add(purge_mba);
        outils.add(purge_mcs);
        outils.add(calcul_talsalia);
        pref.add(contraintes_par_défaut);
        pref.add(contraintes_modifier);
       
        plus.add(notice);
        // A Swing component has a single parent, so adding version to plus takes it out of
        // apropos, where it was added above. It ends up directly under the "?" menu.
        plus.add(version);
        plus.add(apropos);
      
        // Menu bar order from left to right: menu, file, tools, preferences, then "?".
        menu_bar.add(menu);
        menu_bar.add(file_menu);
        menu_bar.add(outils);
        menu_bar.add(pref);
        menu_bar.add(plus);
    }

    /**
     * Each tab gets a panel sized to the frame less 100 by 175 pixels. The panel is filled by its
     * add_table_* method and then switched to a one-cell GridLayout. The tab titles are translated
     * strings, so translate must already have run.
     */
    private void add_tableaux(){
    	JPanel pannel = new JPanel();
      
      	/****************************************** ONGLET MBA *******************************************************/
      	JPanel onglet1 = new JPanel();
      	onglet1.setPreferredSize(new Dimension(super.getWidth()-100, super.getHeight()-175));
      	add_table_MBA(onglet1);      
      	// Setting this layout after add_table_MBA replaces the FlowLayout that method gave the
      	// panel, so the table panel fills the whole tab.
      	onglet1.setLayout(new GridLayout(1, 1));
      	onglets.addTab(mba, onglet1);
      
    	/****************************************** ONGLET MCS *******************************************************/
      	JPanel onglet2 = new JPanel();
      	onglet2.setPreferredSize(new Dimension(super.getWidth()-100, super.getHeight()-175));
      	add_table_MCS(onglet2);
      	onglet2.setLayout(new GridLayout(1, 1));
      	onglets.addTab(mcs, onglet2);
        
    	/****************************************** ONGLET ANALYSE **************************************************/
      	JPanel onglet3 = new JPanel();
      	onglet3.setPreferredSize(new Dimension(super.getWidth()-100, super.getHeight()-175));   
      	add_table_Analyse(onglet3);
      	onglet3.setLayout(new GridLayout(1, 1));
      	onglets.addTab(analyse, onglet3);        
      
      	/***************************************** ONGLET TALSALIA *****************************************************/
      	JPanel onglet4 = new JPanel();
      	onglet4.setPreferredSize(new Dimension(super.getWidth()-100, super.getHeight()-175));
      	add_table_TALSALIA(onglet4);
      	onglet4.setLayout(new GridLayout(1, 1));
      	onglets.addTab(talsalia, onglet4);
        
      	/*************************************************************************************************************/
        onglets.setOpaque(true);
        onglets.setBackground(new Color(192,197,199));
              
        pannel.add(onglets);
        pannel.setBackground(new Color(192,197,199));
        
        // The tab pane goes in the CENTER of the content pane, above the logo strip that the
        // constructor puts in SOUTH.
        super.getContentPane().add(pannel, BorderLayout.CENTER);  
    }
    
    /**
     * The MBA input table has five columns in a fixed order: lake, date, altitude, depth,
     * chlorophyll. trierMBA, the checks in the calculate handler, calculerMBA and createPdf all
     * address them by index 0 to 4, so the order must not change.
     */
    private void add_table_MBA(JPanel onglet) {
      	String[] columnNames = { nomLac, date, altitude, profondeur, chloa };
      
      	/****************************************** ONGLET MBA ****************************************************/
      	tableauMBA = new JTable( new Object[50000][columnNames.length], columnNames);
        // Only preferred widths are set. The lake column gets far more room than the four short
        // value columns, and the table shares out any extra width.
        tableauMBA.getColumnModel().getColumn(0).setPreferredWidth(200);
        tableauMBA.getColumnModel().getColumn(1).setPreferredWidth(20);
        tableauMBA.getColumnModel().getColumn(2).setPreferredWidth(20);
        tableauMBA.getColumnModel().getColumn(3).setPreferredWidth(20);
        tableauMBA.getColumnModel().getColumn(4).setPreferredWidth(20);  
        
        // The adapter is created with the table and not stored, so anything it attaches to the
        // table must be done by its constructor.
        new ExcelAdapter(tableauMBA);
      
      	onglet.setLayout( new FlowLayout() );
      
      	// The table and its header are first placed in the BorderLayout, then wrapped in a scroll
      	// pane. The scroll pane is added without a constraint, which BorderLayout treats as
      	// CENTER.
      	JPanel table2 = new JPanel( new BorderLayout() );
      	table2.add( tableauMBA.getTableHeader(), BorderLayout.NORTH);
      	table2.add( tableauMBA, BorderLayout.CENTER);
      	table2.add(new JScrollPane(tableauMBA));
      
   	onglet.add(table2);
    }
    
    /**
     * Seven columns in a fixed order: lake, date, code, confer, taxon name, author, biovolume.
     * trierMCS, the checks and calculerMCS use indexes 0 to 6, with the code at 2 and the
     * biovolume at 6.
     */
    private void add_table_MCS(JPanel onglet) {
      	String[] columnNames = { nomLac, date, code6L, confer, nomTaxon, nomAuteur, Biovol };
      		  
      	tableauMCS = new JTable(new Object[50000][columnNames.length], columnNames);

      	tableauMCS.setSize(onglet.getWidth(), onglet.getHeight());
        // One renderer is installed for every Object cell, so it applies to all seven columns.
        tableauMCS.setDefaultRenderer(Object.class, new JTable_Italic_Renderer() );
        
        new ExcelAdapter(tableauMCS);
        
     	JPanel table2 = new JPanel( new BorderLayout() );
     	tableauMCS.getColumnModel().getColumn(0).setPreferredWidth(300);
     	tableauMCS.getColumnModel().getColumn(1).setPreferredWidth(20);
     	tableauMCS.getColumnModel().getColumn(2).setPreferredWidth(20);
     	// The confer column gets a 25-pixel maximum width instead of a preferred width.
     	tableauMCS.getColumnModel().getColumn(3).setMaxWidth(25);
     	tableauMCS.getColumnModel().getColumn(4).setPreferredWidth(150);
     	tableauMCS.getColumnModel().getColumn(5).setPreferredWidth(100);
     	tableauMCS.getColumnModel().getColumn(6).setPreferredWidth(20);

     	table2.add( tableauMCS.getTableHeader(), BorderLayout.NORTH);
     	table2.add( tableauMCS, BorderLayout.CENTER );
     	table2.add( new JScrollPane( tableauMCS, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED ));

   		onglet.add(table2);
      
    }


	/**
	 * Display table filled by calculerTALSALIA, with columns lake, year, MBA value and class, MCS
	 * value and class, combined value and class. createPdf reads columns 0 to 7 by index and draws
	 * one page per filled row.
	 */
	private void add_table_TALSALIA(JPanel onglet){
		// global table
		String[] columnNames = { nomLac, année, mba, classeMBA, mcs, classeMCS, talsalia, classeTALSALIA};
		tableauTALSALIA = new JTable(new Object[50000][columnNames.length], columnNames) ;
		tableauTALSALIA.setSize(onglet.getWidth(), onglet.getHeight());
		JPanel table2 = new JPanel(new BorderLayout());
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
		table2.add(new JScrollPane(tableauTALSALIA,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
		onglet.add(table2);
	}
	

	/**
	 * Row 0 of this table is not data. empty_table writes the constraint summary there, and
	 * calculerTALSALIA and createPdf read it back by fixed substrings. analyserDonnées writes one
	 * row per MCS campaign from row 1 onward.
	 */
	private void add_table_Analyse(JPanel onglet){
		
		
		String[] columnNames = { nomLac, periode, priseEnCompteTitre, nombreCampagnes, taxTotal, taxContributifs, pourcentContributifs, nbSp, pourcentSp, nbIndic, pourcentIndic};
		// délimitation de la table :
		tableauAnalyse = new JTable(new Object[50000][columnNames.length], columnNames) ;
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
	public void ecrire(String dossier, String nomFic, String entete, JTable table){
		// The bundle is only needed for the warning shown when the file cannot be opened. nomFic
		// is the full path, and dossier is only created. The callers therefore pass the same
		// folder in both, e.g. "Entree" and "Entree" + separator + name + ".csv".
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		// si le dossier n'existe pas est le créé :
		if(!(new File(dossier).exists())){
			(new File(dossier)).mkdirs();
		}
		// Vérification de l'accès libre du fichier :
		boolean accesLibre = false;
		// Opening the file for writing serves as the access test. FileWriter throws
		// FileNotFoundException when it cannot open the file, for example when another program
		// holds it; nothing is then written and the user is warned. This open already truncates an
		// existing file.
		PrintWriter pw;
		try {
			pw = new PrintWriter(new BufferedWriter(new FileWriter(nomFic, false)));
			accesLibre = true;
			pw.print("");
			pw.close();
		}catch (FileNotFoundException fNot){
			accesLibre = false;
			JOptionPane.showMessageDialog(patienter,
			rb.getString("mssgFichierOuvert"),
			rb.getString("titreBoxFichierOuvert"),
			JOptionPane.WARNING_MESSAGE);
		} catch (IOException e) {
				e.printStackTrace();
		}
		// Only a successful test open leads to the writing below. Any other IOException is printed
		// and leaves accesLibre as it was set before the failure.
		if (accesLibre){
		try {
			// Vidage du fichier avant l'écriture :
			pw = new PrintWriter(new BufferedWriter(new FileWriter(nomFic, false)));
			// The file is truncated a second time, so the append-mode writer below starts from an
			// empty file.
			pw.print("");
			pw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		// Ecriture du contenu de la table dans le fichier :
		String adressedufichier = nomFic;
		try	{
			// Opened in append mode, so the header and rows follow the truncation above.
			FileWriter fw = new FileWriter(adressedufichier,true);
			BufferedWriter output = new BufferedWriter(fw);
			output.write(entete);                      // Création de l'entête
			output.newLine();
			// Every row of the model is written, including empty ones. With 50000 preallocated
			// rows, unused rows come out as lines of ';' only, for example ";;;;;;;;" for the
			// 8-column TALSALIA table.
			for (int i = 0; i < table.getRowCount(); i++) {
				// Each cell is cast to String, so every non-null cell of a table passed here must
				// hold a String. Every cell is followed by ';', so each line ends with the
				// separator: cells "A", null, "2" give "A;;2;".
				for (int j = 0; j < table.getColumnCount(); j++) {
					if((String)table.getValueAt(i, j) != null) {
						output.write(((String)table.getValueAt(i, j))+";");
					}
				else {
					output.write(";");
				}
					
				}
				output.newLine();
			}
			// Closing the BufferedWriter also closes the FileWriter under it.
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
		// Default thresholds: 5 contributing taxa, 10 taxa in total, 30 % at genus level and 10 %
		// indeterminate. contraintes_par_défaut and the unticked check boxes restore the same
		// values.
		taxTot.setText("10");
		pourcSp.setText("30");
		pourcInd.setText("10");
		
		// The dialog's content pane uses SpringLayout. Each row puts a check box at the left edge,
		// its label just right of it and its field pinned 5 pixels from the right edge. Each row
		// hangs 5 pixels below the one above.
		Container contentPane = modifier_les_contraintes.getContentPane();
		SpringLayout layout = new SpringLayout();
	    contentPane.setLayout(layout);
	    
	    contentPane.setBackground(new Color(192,197,199));
		// pannel2 stays empty. The contraintes_modifier handler adds it to the dialog each time
		// the dialog opens.
		pannel2.setLayout(new FlowLayout());
		
		camp_Min_.setPreferredSize(new Dimension(50,20));
		deb_Periode_.setPreferredSize(new Dimension(50,20));
		end_Periode_.setPreferredSize(new Dimension(50,20));
		tax_Contrib_.setPreferredSize(new Dimension(50,20));
		tax_Tot_.setPreferredSize(new Dimension(50,20));
		// pourcSp and pourcInd are placed in the dialog themselves. The other constraints appear
		// through their underscore copies.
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
		
		
	    layout.putConstraint(SpringLayout.WEST, contrainte_nb, 5, SpringLayout.WEST, contentPane);
	    layout.putConstraint(SpringLayout.NORTH, contrainte_nb, 5, SpringLayout.NORTH, contentPane);
	    // position de la dénomination du label :
	    layout.putConstraint(SpringLayout.WEST, nbCamps, 5, SpringLayout.EAST, contrainte_nb);
	    // Labels use larger NORTH offsets than their boxes (7 or 2 pixels instead of 5), so the
	    // text lines up with the check box beside it.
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
	    
	    // Every box starts unticked and every field read-only, so a constraint can be edited only
	    // after its box is ticked.
	    contrainte_nb.setSelected(false);
	    contrainte_début.setSelected(false);
	    contrainte_fin.setSelected(false);
	    contrainte_contributifs.setSelected(false);
	    contrainte_total.setSelected(false);
	    contrainte_pourc_sp.setSelected(false);
	    contrainte_pourc_ind.setSelected(false);
	    
	    // The dialog shows only the first character of campMin and the day/month part of each
	    // period date, e.g. dd/MM out of dd/MM/yyyy. The valider handler appends the current year
	    // again when it copies the values back.
	    camp_Min_.setText(campMin.getText().substring(0, 1));
	    deb_Periode_.setText(debPeriode.getText().substring(0, 5));
	    end_Periode_.setText(endPeriode.getText().substring(0, 5));
	    tax_Contrib_.setText(taxContrib.getText());
	    tax_Tot_.setText(taxTot.getText());
	    
	    camp_Min_.setEditable(false);
	    deb_Periode_.setEditable(false);
	    end_Periode_.setEditable(false);
	    tax_Contrib_.setEditable(false);
	    tax_Tot_.setEditable(false);
	    pourcSp.setEditable(false);
	    pourcInd.setEditable(false);
	    
	    contrainte_nb.setBackground(new Color(192,197,199));
	    contrainte_début.setBackground(new Color(192,197,199));
	    contrainte_fin.setBackground(new Color(192,197,199));
	    contrainte_contributifs.setBackground(new Color(192,197,199));
	    contrainte_total.setBackground(new Color(192,197,199));
	    contrainte_pourc_sp.setBackground(new Color(192,197,199));
	    contrainte_pourc_ind.setBackground(new Color(192,197,199));
	    
	    pannel2.setBackground(new Color(192,197,199));
	}

	/**
	 * Registers every listener. The calculate handler does all its work synchronously on the event
	 * thread, so the window stays busy until the run ends, and its status messages are written
	 * into the wait dialog's title as it goes.
	 */
	private void add_handlers() {
		// Si on clique sur la croix
		addWindowListener(new WindowAdapter() {
			
			@Override
			public void windowClosing(WindowEvent event) {
				// The close-item handler already clears TALSALIAOuvert and disposes the frame, so
				// closing with the window's cross and closing from the menu end the same way.
				close_menu_item.doClick();
				TALSALIAOuvert = false;
				self.dispose();
			}
		});

		// Clears every row that has a lake, date or altitude, and leaves rows that hold only a
		// depth or a chlorophyll value. The selection then moves to the first cell, so the view
		// scrolls back to the top.
		purge_mba.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				for (int i = 0; i < tableauMBA.getRowCount(); i++) {
					if (tableauMBA.getValueAt(i, 0) != null || tableauMBA.getValueAt(i, 1) != null
							|| tableauMBA.getValueAt(i, 2) != null) {
						for (int j = 0; j < tableauMBA.getColumnCount(); j++) {
							tableauMBA.setValueAt(null, i, j);
						}
					}
				}
				tableauMBA.changeSelection(0, 0, false, false);
			}

		});

		// Only rows with a lake are cleared. The cells of rows whose lake cell is null stay as
		// they are.
		purge_mcs.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				for (int i = 0; i < tableauMCS.getRowCount(); i++) {
					if (tableauMCS.getValueAt(i, 0) != null) {
						for (int j = 0; j < tableauMCS.getColumnCount(); j++) {
							tableauMCS.setValueAt(null, i, j);
						}
					}
				}
				tableauMCS.changeSelection(0, 0, false, false);
			}

		});

		// Runs the whole calculation, and the order matters. The display tables are emptied and
		// the scratch tables built, the rating lists loaded, the input sorted and checked. Then
		// MBA, MCS, the merge and the analysis run, and campaign warnings are merged into
		// tableTALSALIA. Files and the PDF are written last. A failed check returns early with its
		// message in the wait dialog's title, before any file is written.
		calcul_talsalia.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				patienter.setTitle(veuillezPatienter);

				// Shows the wait dialog first, so the step messages set below have a window to
				// appear in.
				miseEnPlaceAttente();
				tableauAnalyse.setEnabled(true);
				empty_table(tableauAnalyse); // Vide le tableau d'analyse d'un calcul précédent
				// empty_table also rewrites row 0 of tableauAnalyse with the current constraints
				// each time it is called. calculerTALSALIA and createPdf read that row later.
				empty_table(tableauTALSALIA);

				// Préparation des colonnes pour les tables MBA et MCS
				String[] columnNames = { nomLac, date, altitude, profondeur, chloa, "nom auteur" };

				// Columns of tableMBA as calculerMBA fills them: 0 lake, 1 year, 2 mean
				// chlorophyll, 3 reference, 4-7 thresholds, 8-11 threshold ratios, 12 ratio, 13
				// normalised value, 14 class letter, 15 validity text.
				String[] nomColonnes = { nomLac, date, "Moy Chloro", "Ref", "H/G seuil", "G/M seuil", "M/P seuil",
						"P/B seuil", "H/G EQR", "G/M EQR", "M/P EQR", "P/B EQR", "MBA EQR", "MBA normalisée",
						"ClasseMBA", etat };
				// tableMCS copies the seven input columns and adds 7 code, 8 rating and 9
				// coefficient, which calculerMCS sets for rated taxa, and 10 embranchement, set
				// from miseAJourCodes below.
				String[] nomColonnesTMCS = { nomLac, date, code6L, confer, nomTaxon, nomAuteur, Biovol, codeRef,
						coteSpec, coefSteno, embranchement };
				// Column roles of listeCote as calculerMCS and analyserDonnées read them: 0
				// rating, 1 coefficient, 2 code matched against tableMCS column 2.
				String[] nomColonnesCampagne = { "colCoteSpec", "colCoefSteno", "colCodeRef" };
				// resultatsMCS has one row per lake and year: 0 lake, 1 year, 2 mean campaign
				// value, 3 reference, 4-7 thresholds, 8 ratio, 9 normalised value, 10 class, 11
				// out-of-period campaigns, 12 kept campaigns, 13 validity.
				String[] nomColonnesRésultats = { nomLac, date, "MCS_brute", "MCS_Ref", "H/G", "G/M", "M/P", "P/B",
						"MCS EQR", "MCSnEQR", "ClasseMCS", "Nb_camp_HP", "Nb_camp_valide", "Valide" };
				// MCS_campagne has one row per campaign. calculerMCS fills 0 lake, 1 date and 2
				// campaign value; analyserDonnées fills 3 state, 4 blocking criteria and 5
				// informative criteria.
				String[] nomColonnesIntermédiaire = { nomLac, date, "MCSc", "Etat", "Bloquant", "Informatif" };
				// miseAJourCodes maps an input code (column 0) to the code used in the rating
				// lists (column 1) and to its embranchement (column 2).
				String[] colonnesRéférence = { "code6L", "codeRef", "embranchement" };
				// tableTALSALIA mirrors tableauTALSALIA with full-precision text values. It adds 8
				// blocking criteria, 9 informative criteria and 10 constraint summary, and it is
				// the table written to the TALSALIA CSV.
				String[] TALSALIAFichier = { nomLac, année, mba, classeMBA, mcs, classeMCS, talsalia, classeTALSALIA,
						"Critères bloquants", "Critères informatifs", "Contraintes" };
				JTable tableMCS = new JTable(new Object[50000][nomColonnesTMCS.length], nomColonnesTMCS);
				JTable listeCote = new JTable(new Object[50000][nomColonnesCampagne.length], nomColonnesCampagne);
				JTable miseAJourCodes = new JTable(new Object[50000][colonnesRéférence.length], colonnesRéférence);
				JTable resultatsMCS = new JTable(new Object[50000][nomColonnesRésultats.length], nomColonnesRésultats);
				JTable MCS_campagne = new JTable(new Object[50000][nomColonnesIntermédiaire.length],
						nomColonnesIntermédiaire);
				JTable tableTALSALIA = new JTable(new Object[50000][TALSALIAFichier.length], TALSALIAFichier);

				// Récupération des cotes et des codes de référence

				DefaultTableModel model = new DefaultTableModel();
				// The 50000-row arrays given to these two tables are replaced by empty
				// DefaultTableModels that carry only column names. The tables start with no rows,
				// so loops over them cover only the rows added afterwards.
				listeCote.setModel(model);
				((DefaultTableModel) listeCote.getModel()).setColumnIdentifiers(nomColonnesCampagne);

				DefaultTableModel modèle = new DefaultTableModel();
				miseAJourCodes.setModel(modèle);
				((DefaultTableModel) miseAJourCodes.getModel()).setColumnIdentifiers(colonnesRéférence);

				// Both rating tables must be filled before the code update and calculerMCS below,
				// which match tableMCS codes against them.
				c_query.fill_table(listeCote, miseAJourCodes);

				/////////////////////////////////////////////////////////
				/////////////////////// MCS Camp ////////////////////////
				/////////////////////////////////////////////////////////

				// Paramètres de calculs MCS
				double numerateur = 0; // Variables qui serviront au calcul du MCSc
				// These counters and indexes are passed by value to calculerMCS, calculerTALSALIA
				// and analyserDonnées. Each method changes only its own copies, so the values here
				// keep their initial settings after each call.
				double denominateur = 0;
				double sommeCampagnes = 0;

				int nbTaxonsTotaux = 0; // Permet de prendre en compte les taxons totaux
				int nbTaxonsInd = 0; // Permet de prendre en compte les taxons indétermines
				int nbTaxonsContrib = 0; // Permet de prendre en compte les taxons contributifs
				int nbTaxonsSp = 0; // Permet de prendre en compte les taxons differents par genre/espece

				int nbCampagnes = 0; // Comptage du nombre de campagne
				int nbCampagnesHorsPériode = 0;
				int indiceMCSCampagne = 1; // Indice de parcours de la table des resultats du MCS par campagne
				int fin = 0; // Indice de la ligne de somme
				int placeFinal = 0;

				////////////////// TALSALIA //////////////////////////

				int indiceMBA = 0; // Indice de parcours de la table resultat MBA
				int indiceMCS = 0; // Indice de parcours de la table resultat MCS

				int ligneTALSALIA = 0;

				////////////////// MEF //////////////////////////

				DecimalFormat f2 = new DecimalFormat(); // Permet de gerer les décimaux à 3 chiffres après la virgule.
				f2.setMaximumFractionDigits(3);
				DecimalFormat f = new DecimalFormat(); // Permet de gerer les décimaux à 1 chiffre après la virgule.
				f.setMaximumFractionDigits(1);

				float refChloro = 0; // Valeur de référence de la chlorophylle
				// Created apart from the other scratch tables but used the same way: calculerMBA
				// writes one row per lake and year into it, starting at place 0.
				JTable tableMBA = new JTable(new Object[50000][nomColonnes.length], nomColonnes);
				int nbChloro = 0; // Compte le nombre de campagne chlorophylle valides (de mai à octobre)
				int place = 0;
				// Nombre minimum de campagnes
				nbCampagnesMini = Integer.parseInt(campMin.getText());

				float moyChloro = 0;

				///////////////////////////////////////////////////////////////////////////
				////////////////////////// TRAITEMENTS ////////////////////////////////////
				///////////////////////////////////////////////////////////////////////////
				patienter.setTitle(préparationDonnées);

				try {
					/////////////////////////////////////////////////////////////////////////////////
					// Recupere les contraintes de periode et obtient sous forme de date des fins de
					// période
					SimpleDateFormat da = new SimpleDateFormat("dd/MM/yyyy");

					// Debut période
					Date périodeDébut = da.parse(debPeriode.getText());
					// SimpleDateFormat is lenient by default, so an out-of-range day such as 32/05
					// rolls into the next month instead of failing. Only text that does not fit
					// dd/MM/yyyy at all raises the ParseException handled at the end.
					Calendar contrainteDébut = Calendar.getInstance();

					// Fin période
					Calendar contrainteFin = Calendar.getInstance();
					Date périodeFin = da.parse(endPeriode.getText());
					contrainteDébut.setTime(périodeDébut);
					contrainteFin.setTime(périodeFin);

					//////////////////////////////////////////////////////////////////////////////////
					// Gere les dates pour les comparer
					Calendar cal = Calendar.getInstance();
					// Period tests compare day-of-year numbers only, so a sample from any year
					// counts if its day falls between the start and end days. For 01/05 to 31/10
					// in a non-leap year, that is days 121 to 304.
					Calendar calDeb = Calendar.getInstance();
					Calendar calFin = Calendar.getInstance();

					// Début période
					Date debutPeriode = da.parse(debPeriode.getText());
					calDeb.setTime(debutPeriode);
					Date finPeriode = da.parse(endPeriode.getText());

					// Fin de période
					calFin.setTime(finPeriode);

					/////////////////////////////////////////////////////////////////////////
					//////////////////////////// Préparation des tables ////////////////////
					/////////////////////////////////////////////////////////////////////////

					int i, j; // Indices de parcours des différentes tables
					// trierMBA sorts tableauMBA in place. The table the user sees is reordered by
					// lake and then date, and its lake names are uppercased with accents removed.
					// A date it cannot parse stops the run through the ParseException handler.
					patienter.setTitle(préparationDonnéesMBA);
					// Tri de la table MBA
					trierMBA(tableauMBA, columnNames);

					// trierMCS does the same on tableauMCS. It also uppercases the codes and turns
					// an author of "null" or "#N/A", or a biovolume of "null" or "0.0", back into
					// an empty cell.
					patienter.setTitle(préparationDonnéesMCS);
					
					trierMCS(tableauMCS, nomColonnesTMCS);
					
					// Vérification que les entrées ne soient pas vides ou nulles
					for (i = 0; i < tableauMCS.getRowCount(); i++) {
						// Each filled MCS row is copied cell by cell into tableMCS, and the copy
						// stops with a status message if the code or date cell holds empty text.
						// String.valueOf turns a null cell into the text "null", which is not
						// empty, so these tests catch only cells holding an empty string.
						if (tableauMCS.getValueAt(i, 0) != null) {
							for (j = 0; j < tableauMCS.getColumnCount(); j++) {

								// Si le taxon est manquant
								if (String.valueOf(tableauMCS.getValueAt(i, 2)).isEmpty()) {
									patienter.setTitle(taxonManquant);
									return;

								} else if (String.valueOf(tableauMCS.getValueAt(i, 1)).isEmpty()) {
									patienter.setTitle(dateManquanteMCS);
									return;

								} else
									tableMCS.setValueAt(tableauMCS.getValueAt(i, j), i, j);
							}
						}

						// A row that has a date or code but holds empty text in its lake cell is
						// rejected. Rows whose lake is null were already skipped by the copy
						// above.
						if (tableauMCS.getValueAt(i, 1) != null || tableauMCS.getValueAt(i, 2) != null) {

							if (String.valueOf(tableauMCS.getValueAt(i, 0)).isEmpty()) {
								patienter.setTitle(planEauManquant);
								return;
							}
						}
					}

					// MBA checks for each filled row: the date, altitude, depth and chlorophyll
					// must not be empty text. Two consecutive rows of the same lake, adjacent
					// after sorting, must also have identical altitude and depth text, so "10" and
					// "10.0" count as different. Each failure sets its message and returns.
					for (i = 0; i < tableauMBA.getRowCount(); i++) {
						// Si pas toute la ligne est vide
						if (tableauMBA.getValueAt(i, 0) != null) {
							for (j = 0; j < tableauMBA.getColumnCount(); j++) {

								// Si la date est manquante
								if (String.valueOf(tableauMBA.getValueAt(i, 1)).isEmpty()) {
									patienter.setTitle(dateManquanteMBA);
									return;
								}
								if ((String.valueOf(tableauMBA.getValueAt(i, 2)).isEmpty()) // Si l'altitude est
																								// vide
										|| (String.valueOf(tableauMBA.getValueAt(i, 3)).isEmpty())) // Si la profondeur
																									// est vide
								{
									patienter.setTitle(altProfManquante);
									return;
								}
								// Même plan d'eau que la ligne précédente avec une altitude ou une profondeur
								// différente
								if (i > 0 && String.valueOf(tableauMBA.getValueAt(i, 0)).toUpperCase().compareTo(
										String.valueOf(tableauMBA.getValueAt(i - 1, 0)).toUpperCase()) == 0
										&& (String.valueOf(tableauMBA.getValueAt(i, 2))
												.compareTo(String.valueOf(tableauMBA.getValueAt(i - 1, 2))) != 0
												|| String.valueOf(tableauMBA.getValueAt(i, 3)).compareTo(
														String.valueOf(tableauMBA.getValueAt(i - 1, 3))) != 0)) {
									patienter.setTitle(altProfDifférente);
									return;
								}
								// Si la chlorophylle est manquante
								if (String.valueOf(tableauMBA.getValueAt(i, 4)).isEmpty()) {
									patienter.setTitle(chloroManquanteMBA);
									return;
								}
							}
						}

						// As for MCS, a row with a date or altitude but an empty-text lake is
						// rejected.
						if ((tableauMBA.getValueAt(i, 1) != null || tableauMBA.getValueAt(i, 2) != null)
								&& String.valueOf(tableauMBA.getValueAt(i, 0)).isEmpty()) {
							patienter.setTitle(planEauManquant);
							return;
						}
					}
					//// CONTROLE ANNEXE : y a t-il une correspodance entre les deux tables (les
					//// lignes MBA correspondent elles à des lignes MCS) ?
					for (i = 0; i < tableauMCS.getRowCount(); i++) {
						// Every lake in the MCS table must appear with the same text in the MBA
						// table. Both sorts normalised the lake names, so this is an exact match.
						// Each MCS row scans all 50000 MBA rows.
						boolean testPE = false; // Vrai si le plan d'eau est présent dans la table MBA
						// Si le plan d'eau existe dans la table
						if (tableauMCS.getValueAt(i, 0) != null) {
							// Parcourir la table et voir si le plan d'eau existe bien
							for (j = 0; j < tableauMBA.getRowCount(); j++) {
								if (String.valueOf(tableauMCS.getValueAt(i, 0))
										.compareTo(String.valueOf(tableauMBA.getValueAt(j, 0))) == 0) {
									testPE = true;
								}
							}
							if (!testPE) {
								patienter.setTitle(ligneMBAManquante);
								return;
							}
						}
					}

					// For each MCS row whose code matches column 0 of miseAJourCodes, tableMCS
					// gets the mapped code in column 2 and the embranchement in column 10. When
					// the row's biovolume cell (column 6 of tableauMCS) is null and a code is
					// present, the author from auteurTaxon goes into column 5 of both tables.
					for (i = 0; i < tableMCS.getRowCount(); i++) {
						if (tableMCS.getValueAt(i, 0) != null) {
							for (j = 0; j < miseAJourCodes.getRowCount(); j++) {
								if (String.valueOf(tableMCS.getValueAt(i, 2))
										.compareTo(String.valueOf(miseAJourCodes.getValueAt(j, 0))) == 0) {
									tableMCS.setValueAt(miseAJourCodes.getValueAt(j, 1), i, 2); // Mise à jour codeRef
									if (tableauMCS.getValueAt(i, 6) == null && tableauMCS.getValueAt(i, 2) != null) {
										tableMCS.setValueAt(c_query.auteurTaxon(String.valueOf(tableMCS.getValueAt(i, 2))), i, 5);
										tableauMCS.setValueAt(c_query.auteurTaxon(String.valueOf(tableauMCS.getValueAt(i, 2))), i, 5);
									}
									tableMCS.setValueAt(miseAJourCodes.getValueAt(j, 2), i, 10); // mise à jour
																									// embranchement
								}
							}
						}
					}
					////////////////////////////////////////////////////////////////////////////
					////// MBA ////////////
					///////////////////////////////////////////////////////////////////////////
					patienter.setTitle(calculMBA);
					// Seeds the running mean with row 0, because calculerMBA starts at row 1 and
					// compares each row with the one before it. If row 0's day of year is in the
					// period, the mean starts at its chlorophyll with a count of 1; otherwise both
					// stay 0.
					Date d = da.parse(String.valueOf(tableauMBA.getValueAt(0, 1)));
					cal.setTime(d);
					if (cal.get(Calendar.DAY_OF_YEAR) >= calDeb.get(Calendar.DAY_OF_YEAR)
							&& cal.get(Calendar.DAY_OF_YEAR) <= calFin.get(Calendar.DAY_OF_YEAR)) {
						moyChloro = Float.parseFloat(String.valueOf(tableauMBA.getValueAt(0, 4)));
						nbChloro = 1;	
					}

					// calculerMBA receives these seeds by value and writes its results into
					// tableMBA, which it shares by reference.
					calculerMBA(refChloro, moyChloro, nbChloro, tableMBA, place);

					/////////////////////////////////////////////////////////////////////////
					/////////////////////////////// MCS ///////////////////////////////////////
					/////////////////////////////////////////////////////////////////////////

					int u1 = 0; // Curseur utilisé pour déterminer la moyenne annuelle des MCS ponderes
					patienter.setTitle(calculMCS);
					// calculerMCS fills MCS_campagne columns 0-2, resultatsMCS, and tableMCS
					// columns 7-9. fin and u1 are both 0, so it starts at row 0.
					calculerMCS(fin, u1, nbTaxonsTotaux, nbTaxonsContrib, nbTaxonsInd, nbTaxonsSp, numerateur,
							denominateur, sommeCampagnes, nbCampagnes, nbCampagnesHorsPériode, indiceMCSCampagne,
							tableMCS, listeCote, MCS_campagne, resultatsMCS, placeFinal);

					/////////////////////////////////////////////////////////////////////////
					//////////////////////////// TALSALIA //////////////////////////////////////
					/////////////////////////////////////////////////////////////////////////
					// Parcourir la table MBA totale et inserer dans TALSALIA la moyenne annuelle,
					// masse algale et TALSALIA pour les plans d'eau contenus dans MBA et MCS
					patienter.setTitle(calculTALSALIAEnCours);
					// Merges tableMBA and resultatsMCS, lake by lake and year by year, into
					// tableauTALSALIA for display and tableTALSALIA for the CSV. Both inputs are
					// in sorted lake order, which the merge needs.
					calculerTALSALIA(indiceMBA, indiceMCS, ligneTALSALIA, tableMBA, resultatsMCS, tableTALSALIA);
					/////////////////////////////////////////////////////////////////////////
					//////////////////// Analyse des tables ////////////////////////////////
					/////////////////////////////////////////////////////////////////////////

					////// Analyse des données tableTALSALIA ////////////
					indiceMBA = 0;
					indiceMCS = 0;
					// The analysis rows begin at 1 because row 0 holds the constraint summary.
					int indiceAnalyse = 1;
					int priseEnCompte = 0;
					int placeSomme = 1;
					nbTaxonsTotaux = 0;
					nbTaxonsInd = 0;
					nbTaxonsContrib = 0;
					nbTaxonsSp = 0;
					indiceMCSCampagne = 0;
					ligneTALSALIA = 0;
					patienter.setTitle(analyseResultats);
					// Fills MCS_campagne columns 3-5 and tableauAnalyse. It must run while
					// tableMCS column 2 still holds the mapped codes, because the loop right after
					// it puts the user's own codes back into that column for the input CSV.
					analyserDonnées(indiceMBA, indiceMCS, indiceAnalyse, placeSomme, priseEnCompte, ligneTALSALIA,
							nbTaxonsTotaux, nbTaxonsContrib, nbTaxonsSp, nbTaxonsInd, indiceMCSCampagne, tableTALSALIA,
							tableMCS, listeCote, MCS_campagne);

					////////////////////////////////////////////////////////////////////////
					//////////////// Incertitudes ////////////////////////////////////
					////////////////////////////////////////////////////////////////////////

					//////// Table MCS ///////////////////

					for (i = 0; i < tableauMCS.getRowCount(); i++) {
						// Convertir le code taxon pour le réinscrire à l'origine
						if (tableauMCS.getValueAt(i, 2) != null)
							tableMCS.setValueAt(String.valueOf(tableauMCS.getValueAt(i, 2)), i, 2);
					}

					///////// MCS_campagne //////////

					// Parcours de la table MCSCAmp
					// MAJ de la table TALSALIA
					indiceMCSCampagne = 0;
					// ligneTALSALIA only moves forward in the loop below, so the campaign rows and
					// the TALSALIA rows must be in the same lake and year order.
					ligneTALSALIA = 0;
					// Walks the per-campaign results until the first row with no lake, and merges
					// each campaign's warnings into the matching TALSALIA row.
					while (MCS_campagne.getValueAt(indiceMCSCampagne, 0) != null) {

						// Première campagne, ou changement de plan d'eau ou d'année : avancer dans la
						// table TALSALIA
						if (indiceMCSCampagne == 0 || (String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 0))
								.compareTo(String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne - 1, 0))) != 0
								|| String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 1)).substring(6, 10)
										.compareTo(String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne - 1, 1))
												.substring(6, 10)) != 0)) {

							// Avancer jusqu'à la ligne TALSALIA correspondante
							while (String.valueOf(tableTALSALIA.getValueAt(ligneTALSALIA, 0))
									.compareTo(String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 0))) != 0
									|| String.valueOf(tableTALSALIA.getValueAt(ligneTALSALIA, 1))
											.compareTo(String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 1))
													.substring(6, 10)) != 0) {
								// Both tables are sorted the same way, so the matching row is
								// always at or after the current one.
								ligneTALSALIA++;
							}
						}

						//////////////// Vérifier si la colonne nb_taxons_totaux n'est pas vide
						//////////////// ///////////////////
						if (MCS_campagne.getValueAt(indiceMCSCampagne, 4) != null) {
							// Tableau TALSALIA vide
							if (tableTALSALIA.getValueAt(ligneTALSALIA, 8) == null) {
								// First criterion text for this row, copied from the campaign as
								// it is.
								tableTALSALIA.setValueAt(String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4)),
										ligneTALSALIA, 8);

							} else { // tableau non vide, il faut regarder lequel contient ou non les trois
										// ensemble

								// Chaine déja remplie avec période
								if (String.valueOf(tableTALSALIA.getValueAt(ligneTALSALIA, 8)).compareTo(horsPériode) == 0) {
									// Contains sur une string primaire qui ne contient que horsPériode (car cette
									// ligne de code n'est parcourue qu'ssi l'incertitude est hors période)

									// Cas numéro 2
									if (String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
											.contains(nbTaxContrib)
											&& !String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
													.contains(nbTaxTot)) {
										// When the row already holds a text, the campaign's
										// criteria are merged in, so the cell lists every
										// criterion any campaign of the year met: out of period,
										// too few contributing taxa, too few taxa in total. For
										// example, a row holding horsPériode alone plus a campaign
										// reporting only too few contributors becomes horsPériode
										// + et + " " + nbTaxContrib + the minimum.
										tableTALSALIA.setValueAt(
												horsPériode + et + " " + nbTaxContrib + taxContrib.getText(),
												ligneTALSALIA, 8);

									} // cas numéro 3
									else if (!String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
											.contains(nbTaxContrib)
											&& String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
													.contains(nbTaxTot)) {
										// Same merge with the total-taxa criterion instead of the
										// contributing one.
										tableTALSALIA.setValueAt(horsPériode + et + " " + nbTaxTot + taxTot.getText(),
												ligneTALSALIA, 8);

									} // cas numéro 4
									else if (String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
											.contains(nbTaxContrib)
											&& String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
													.contains(nbTaxTot)) {
										// The campaign reports both count criteria, so all three
										// criteria are now listed.
										tableTALSALIA.setValueAt(horsPériode + ", " + nbTaxContrib + taxContrib.getText()
												+ " " + et + " " + nbTaxTot + taxTot.getText(), ligneTALSALIA, 8);
									}

								} ///////////// Critère numéro 2: taxons contributifs < contraintes ////////////////
								else if (String.valueOf(tableTALSALIA.getValueAt(ligneTALSALIA, 8))
										.compareTo(nbTaxContrib + taxContrib.getText()) == 0) {
									// Cas numéro 2
									if (String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
											.contains(horsPériode)
											&& !String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
													.contains(nbTaxTot)) {
										// The row holds the contributor criterion and the campaign
										// adds only out-of-period.
										tableTALSALIA.setValueAt(
												horsPériode + et + " " + nbTaxContrib + taxContrib.getText(),
												ligneTALSALIA, 8);
									}
									// cas numéro 3
									else if (!String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
											.contains(horsPériode)
											&& String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
													.contains(nbTaxTot)) {
										// The campaign adds the total-taxa criterion, which gives
										// both counts without out-of-period.
										tableTALSALIA.setValueAt(
												nbTaxContrib + taxContrib.getText() + " " + et + " " + nbTaxTot
														+ taxTot.getText(),
												ligneTALSALIA, 8);
									}
									// cas numéro 4
									else if (String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
											.contains(horsPériode)
											&& String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
													.contains(nbTaxTot)) {
										tableTALSALIA.setValueAt(horsPériode + ", " + nbTaxContrib + taxContrib.getText()
												+ " " + et + " " + nbTaxTot + taxTot.getText(), ligneTALSALIA, 8);
									}
								} else if (String.valueOf(tableTALSALIA.getValueAt(ligneTALSALIA, 8))
										.compareTo(nbTaxTot + taxTot.getText()) == 0) {
									// Cas numéro 2
									if (String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
											.contains(horsPériode)
											&& !String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
													.contains(nbTaxContrib)) {
										// The row holds the total-taxa criterion and the campaign
										// adds only out-of-period.
										tableTALSALIA.setValueAt(horsPériode + et + " " + nbTaxTot + taxTot.getText(),
												ligneTALSALIA, 8);
									}
									// cas numéro 3
									else if (!String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
											.contains(horsPériode)
											&& String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
													.contains(nbTaxContrib)) {
										// The campaign adds the contributor criterion, which gives
										// both counts.
										tableTALSALIA.setValueAt(
												nbTaxContrib + taxContrib.getText() + " " + et + " " + nbTaxTot
														+ taxTot.getText(),
												ligneTALSALIA, 8);
									}
									// cas numéro 4
									else if (String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
											.contains(horsPériode)
											&& String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
													.contains(nbTaxContrib)) {
										// The campaign adds both out-of-period and contributors,
										// which completes the set of three.
										tableTALSALIA.setValueAt(horsPériode + ", " + nbTaxContrib + taxContrib.getText()
												+ " " + et + " " + nbTaxTot + taxTot.getText(), ligneTALSALIA, 8);
									}
								} else if (String.valueOf(tableTALSALIA.getValueAt(ligneTALSALIA, 8)).contains(horsPériode)
										&& String.valueOf(tableTALSALIA.getValueAt(ligneTALSALIA, 8))
												.contains(nbTaxContrib)) {
									if (String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
											.contains(nbTaxTot)) {
										// The row already lists out-of-period and contributors; a
										// campaign with too few taxa in total completes the set of
										// three.
										tableTALSALIA.setValueAt(
												horsPériode + ", " + nbTaxContrib + taxContrib.getText() + " " + et
														+ " " + nbTaxTot + taxTot.getText(),
												ligneTALSALIA, 8);
									}
								} else if (String.valueOf(tableTALSALIA.getValueAt(ligneTALSALIA, 8)).contains(horsPériode)
										&& String.valueOf(tableTALSALIA.getValueAt(ligneTALSALIA, 8)).contains(nbTaxTot)) {
									if (String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
											.contains(nbTaxContrib)) {
										// The row lists out-of-period and the total; a campaign
										// short of contributors completes the set.
										tableTALSALIA.setValueAt(
												horsPériode + ", " + nbTaxContrib + taxContrib.getText() + " " + et
														+ " " + nbTaxTot + taxTot.getText(),
												ligneTALSALIA, 8);
									}
								} else if (String.valueOf(tableTALSALIA.getValueAt(ligneTALSALIA, 8))
										.contains(nbTaxContrib)
										&& String.valueOf(tableTALSALIA.getValueAt(ligneTALSALIA, 8)).contains(nbTaxTot)
										&& String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
												.contains(horsPériode)) {
									// The row lists both counts; a campaign out of period
									// completes the set.
									tableTALSALIA.setValueAt(
											horsPériode + ", " + nbTaxContrib + taxContrib.getText() + " " + et + " "
													+ nbTaxTot + taxTot.getText(),
											ligneTALSALIA, 8);
								}
							}
						}
						//////// Vérifier si la colonne percentGenre n'est pas vide
						//////// ////////////////////////
						if (MCS_campagne.getValueAt(indiceMCSCampagne, 5) != null) { // Vérifier que la cellule
																						// MCS_campagne n'est pas
																						// vide.
							// Tableau TALSALIA vide
							if (tableTALSALIA.getValueAt(ligneTALSALIA, 9) == null) {
								// Informative criteria (genus-level and indeterminate shares) are
								// merged the same way in column 9. The text is copied when the
								// cell is empty, then widened to name both when one campaign
								// reported one and another campaign the other.
								tableTALSALIA.setValueAt(String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 5)),
										ligneTALSALIA, 9);
							}

							// Tableau non vide, il faut regarder lequel contient ou non les ensemble
							if (String.valueOf(tableTALSALIA.getValueAt(ligneTALSALIA, 9)).contains(nbTaxGenres)) { // si
																												// celui-ci
																												// contient
																												// nbTaxGenres,
																												// est-ce
																												// qu'il
																												// contient
																												// également
																												// nbTaxonsIndé
								if (String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 5))
										.contains(nbTaxonsIndé)) {
									// Both percentages are parsed back from pourcSp and pourcInd,
									// so the text shows them as doubles, e.g. "30.0%" for a typed
									// 30.
									tableTALSALIA.setValueAt(
											nbTaxGenres + Double.parseDouble(pourcSp.getText()) + "% " + et + " "
													+ nbTaxonsIndé + (Double.parseDouble(pourcInd.getText()) + "%"),
											ligneTALSALIA, 9);
								}
							} else if (String.valueOf(tableTALSALIA.getValueAt(ligneTALSALIA, 9)).contains(nbTaxonsIndé)
									&& String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 5))
											.contains(nbTaxGenres)) {
								tableTALSALIA.setValueAt(
										nbTaxGenres + Double.parseDouble(pourcSp.getText()) + "% " + et + " "
												+ nbTaxonsIndé + (Double.parseDouble(pourcInd.getText()) + "%"),
										ligneTALSALIA, 9);
							}

						}

						// Next campaign. The loop ends at the first MCS_campagne row with no lake.
						indiceMCSCampagne++;
					}

				} catch (ParseException e1) {
					// Date de période ou de tableau illisible : le calcul s'arrête, sans fichiers
					patienter.setTitle(dateIncorrecte);
					return;
				}

				// From here on, four input CSVs go to the folder Entree and four result CSVs to
				// Sortie, each through ecrire and named by translated strings. A file that is open
				// elsewhere is skipped with a warning, and the others are still written.
				patienter.setTitle(créationFichiers);

				///////////////////////////////////////////////////////////////////////////////////
				//////////////////////////////////////// Création fichiers
				///////////////////////////////////////////////////////////////////////////////////

				// Fichiers d'entrée

				/* Table MBA (entrée) */
				ecrire("Entree", "Entree" + File.separator + donnéesUtilisateurMBA + ".csv",
						nomLac + ";" + date + ";" + altitude + ";" + profondeur + ";" + chloa, tableauMBA);

				/* Table MCS (entrée) */
				ecrire("Entree", "Entree" + File.separator + donnéesUtilisateurMCS + ".csv",
						nomLac + ";" + date + ";" + code6L + ";" + confer + ";" + nomTaxon + ";" + nomAuteur + ";"
								+ Biovol + ";" + codeRef + ";" + coteSpec + ";" + coefSteno + ";" + embranchement,
						tableMCS);

				/* Liste des cotes (entrée) */
				ecrire("Entree", "Entree" + File.separator + donnéesListeCote + ".csv",
						coteSpec + ";" + coefSteno + ";" + codeRef, listeCote);

				/* Table analyse */
				ecrire("Entree", "Entree" + File.separator + analyseDonnéesFichier + ".csv",
						nomLac + ";" + periode + ";" + priseEnCompteTitre + ";" + nombreCampagnes + ";" + taxTotal
								+ ";" + taxContributifs + ";" + pourcentContributifs + ";" + nbSp + ";" + pourcentSp
								+ ";" + nbIndic + ";" + pourcentIndic,
						tableauAnalyse);

				// Fichiers de sortie

				/* mcsCampagne */
				ecrire("Sortie", "Sortie" + File.separator + sortieMCSCamp + ".csv",
						nomLac + ";" + date + ";" + MCSc + ";" + etat + ";" + critèresBloquants + ";"
								+ critèresInformatifs,
						MCS_campagne);

				/* mcs */
				ecrire("Sortie", "Sortie" + File.separator + sortieMCS + ".csv",
						nomLac + ";" + année + ";" + mcsBrute + ";" + mcsRef + ";" + limHG + ";" + limGM + ";" + limMP
								+ ";" + limPB + ";" + "MCS_EQR" + ";" + "MCSnEQR" + ";" + classeMCS + ";" + nbCampsHP
								+ ";" + nbCampsValides + ";" + etat,
						resultatsMCS);

				/* mba */
				ecrire("Sortie", "Sortie" + File.separator + sortieMBA + ".csv",
						nomLac + ";" + année + ";" + moyenneChloro + ";" + mbaRef + ";" + limHG + ";" + limGM + ";"
								+ limMP + ";" + limPB + ";" + "H/G_EQR" + ";" + "G/M_EQR" + ";" + "M/P_EQR" + ";"
								+ "P/B_EQR" + ";" + "MBA_EQR" + ";" + "MBA_nEQR" + ";" + classeMBA + ";" + etat,
						tableMBA);

				/* TALSALIA */
				ecrire("Sortie", "Sortie" + File.separator + sortieTALSALIA + ".csv", nomLac + ";" + année + ";" + mba
						+ ";" + classeMBA + ";" + mcs + ";" + classeMCS + ";" + talsalia + ";" + classeTALSALIA + ";"
						+ critèresBloquants + ";" + critèresInformatifs + ";" + contraintes, tableTALSALIA);

				// Fiche synthétique
				try {
					// The PDF receives both the display tables and the scratch tables and is
					// written in Sortie next to the CSVs. IOException and DocumentException are
					// only printed.
					createPdf("Sortie" + File.separator + ficheSynthetique + ".pdf", tableauTALSALIA, tableauMBA,
							tableauMCS, tableMBA, resultatsMCS, MCS_campagne, tableMCS);
				} catch (IOException | DocumentException e1) {
					e1.printStackTrace();
				}

				// The renderers are installed once the data are in place, and they affect only how
				// the cells are displayed.
				tableauAnalyse.setDefaultRenderer(Object.class, new JTable_Renderer());

				// Permet de mettre en forme la table TALSALIA
				tableauTALSALIA.setDefaultRenderer(Object.class, new JTable_TALSALIA_Renderer());
				// Reached only when the run gets this far. An early return above leaves the dialog
				// visible with its error message as title.
				patienter.setVisible(false);
				// Index 3 is the TALSALIA results tab.
				onglets.setSelectedIndex(3);
			}
		});

		// Closing from the menu clears the flag and disposes the frame.
		close_menu_item.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				TALSALIAOuvert = false;
				self.dispose();
			}

		});

		// Restores every default: 3 campaigns, a period from 01/05 to 31/10 of the current year, 5
		// contributors, 10 taxa in total, 30 % and 10 %. The dialog's underscore copies are not
		// touched here; the contraintes_modifier handler refreshes them from these values when the
		// dialog opens.
		contraintes_par_défaut.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				campMin.setText("3");
				debPeriode.setText("01/05/" + Calendar.getInstance().get(Calendar.YEAR));
				endPeriode.setText("31/10/" + Calendar.getInstance().get(Calendar.YEAR));
				taxContrib.setText("5");
				taxTot.setText("10");
				pourcSp.setText("30");
				pourcInd.setText("10");

				contrainte_nb.setSelected(false);
				contrainte_début.setSelected(false);
				contrainte_fin.setSelected(false);
				contrainte_contributifs.setSelected(false);
				contrainte_total.setSelected(false);
				contrainte_pourc_sp.setSelected(false);
				contrainte_pourc_ind.setSelected(false);
				camp_Min_.setEditable(false);
				deb_Periode_.setEditable(false);
				end_Periode_.setEditable(false);
				tax_Contrib_.setEditable(false);
				tax_Tot_.setEditable(false);
				pourcSp.setEditable(false);
				pourcInd.setEditable(false);

				contraintes_par_défaut.setSelected(true);
				contraintes_modifier.setSelected(false);
			}

		});

		// Opens the constraints dialog. Its underscore fields are first reloaded from the
		// committed values, so edits abandoned by closing the dialog are not kept. The dialog is
		// modal, so setVisible(true) blocks until the dialog is closed, and the radio updates
		// after it run only then.
		contraintes_modifier.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				camp_Min_.setText(campMin.getText().substring(0, 1));
				deb_Periode_.setText(debPeriode.getText().substring(0, 5));
				end_Periode_.setText(endPeriode.getText().substring(0, 5));
				tax_Contrib_.setText(taxContrib.getText());
				tax_Tot_.setText(taxTot.getText());

				modifier_les_contraintes.setTitle(modifierContraintes);

				//////////////////////////////// DESIGN

				// Recupère la résolution de la taille de l'écran
				Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

				// Positionner la fenetre d'options au centre
				modifier_les_contraintes.setSize(400, 250);
				modifier_les_contraintes.setFocusableWindowState(true);
				// Centred on the screen. On a 1920 x 1080 screen, the 400 x 250 dialog is placed
				// at (760, 415).
				modifier_les_contraintes.setLocation((d.width / 2) - modifier_les_contraintes.getWidth() / 2,
						(d.height / 2) - (modifier_les_contraintes.getHeight() / 2));
				modifier_les_contraintes.getContentPane().add(pannel2);
				modifier_les_contraintes.setBackground(new Color(192, 197, 199));
				modifier_les_contraintes.setResizable(false);
				modifier_les_contraintes.setModal(true);
				modifier_les_contraintes.setVisible(true);

				contraintes_par_défaut.setSelected(false);
				contraintes_modifier.setSelected(true);

				// Set after the dialog was shown, so it applies from the next time the dialog is
				// closed with its window button.
				modifier_les_contraintes.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

			}

		});

		// Ticking unlocks the copy field only, and the committed value changes when valider is
		// pressed. Unticking puts 3 back into both the copy and the committed field at once.
		contrainte_nb.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// S'il est coché, peut modifier
				if (contrainte_nb.isSelected() == true) {
					camp_Min_.setEditable(true);
				} // Sinon remet à zero
				else {
					camp_Min_.setEditable(false);
					camp_Min_.setText("3");
					campMin.setText("3");
				}
			}

		});

		// Unticking restores a start of 01/05: "01/05" in the dialog, and "01/05/" followed by the
		// current year in debPeriode.
		contrainte_début.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// S'il est coché, peut modifier
				if (contrainte_début.isSelected() == true) {
					deb_Periode_.setEditable(true);
				} // Sinon remet à zero
				else {
					deb_Periode_.setEditable(false);
					deb_Periode_.setText("01/05");
					debPeriode.setText("01/05" + "/" + (Calendar.getInstance().get(Calendar.YEAR)));
				}
			}

		});

		// Unticking restores an end of 31/10 in both forms, as for the start.
		contrainte_fin.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// S'il est coché, peut modifier
				if (contrainte_fin.isSelected() == true) {
					end_Periode_.setEditable(true);
				} // Sinon remet à zero
				else {
					end_Periode_.setEditable(false);
					end_Periode_.setText("31/10");
					endPeriode.setText("31/10" + "/" + (Calendar.getInstance().get(Calendar.YEAR)));
				}
			}

		});

		// Unticking restores the default of 5 contributing taxa in both fields.
		contrainte_contributifs.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// S'il est coché, peut modifier
				if (contrainte_contributifs.isSelected() == true) {
					tax_Contrib_.setEditable(true);
				} // Sinon remet à zero
				else {
					tax_Contrib_.setEditable(false);
					tax_Contrib_.setText("5");
					taxContrib.setText("5");
				}
			}

		});

		// Unticking restores the default of 10 taxa in total in both fields.
		contrainte_total.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// S'il est coché, peut modifier
				if (contrainte_total.isSelected() == true) {
					tax_Tot_.setEditable(true);
				} // Sinon remet à zero
				else {
					tax_Tot_.setEditable(false);
					tax_Tot_.setText("10");
					taxTot.setText("10");
				}
			}

		});

		// pourcSp has no copy field. Ticking lets the user edit it directly, and typed values
		// count without valider. Unticking puts 30 back.
		contrainte_pourc_sp.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// S'il est coché, peut modifier
				if (contrainte_pourc_sp.isSelected() == true) {
					pourcSp.setEditable(true);
				} // Sinon remet à zero
				else {
					pourcSp.setText("30");
					pourcSp.setEditable(false);
				}
			}

		});

		// Same for pourcInd, which is reset to 10.
		contrainte_pourc_ind.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// S'il est coché, peut modifier
				if (contrainte_pourc_ind.isSelected() == true) {
					pourcInd.setEditable(true);
				} // Sinon remet à zero
				else {
					pourcInd.setText("10");
					pourcInd.setEditable(false);
				}
			}

		});

		// Commits the dialog. Each day/month text gets "/" and the current year appended, e.g.
		// "01/05" becomes "01/05/" plus that year, which later parses with dd/MM/yyyy. The
		// modifier radio item becomes selected even when no value changed.
		valider.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				campMin.setText(camp_Min_.getText());
				debPeriode.setText(deb_Periode_.getText() + "/" + (Calendar.getInstance().get(Calendar.YEAR)));
				endPeriode.setText(end_Periode_.getText() + "/" + (Calendar.getInstance().get(Calendar.YEAR)));
				taxContrib.setText(tax_Contrib_.getText());
				taxTot.setText(tax_Tot_.getText());
				modifier_les_contraintes.dispose();

				contraintes_par_défaut.setSelected(false);
				contraintes_modifier.setSelected(true);

			}

		});

		// Paste is simulated with Robot: Ctrl+V is pressed and released, and the key events reach
		// whichever component has focus once the menu has closed. Where a Robot cannot be created
		// (AWTException), the stack trace is printed and nothing else happens.
		coller.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					Robot robot = new Robot();
					robot.keyPress(KeyEvent.VK_CONTROL);
					robot.keyPress(KeyEvent.VK_V);
					robot.keyRelease(KeyEvent.VK_CONTROL);
					robot.keyRelease(KeyEvent.VK_V);
				} catch (AWTException e1) {
					e1.printStackTrace();
				}

			}

		});

		// Same as paste, with Ctrl+C.
		copier.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					Robot robot = new Robot();
					robot.keyPress(KeyEvent.VK_CONTROL);
					robot.keyPress(KeyEvent.VK_C);
					robot.keyRelease(KeyEvent.VK_CONTROL);
					robot.keyRelease(KeyEvent.VK_C);
				} catch (AWTException e1) {
					e1.printStackTrace();
				}

			}

		});

		// Finds the first MCS row whose lake is null. It passes that index and the table to
		// export_dce of a Database built with the frame's locale and database link.
		import_données.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Recherche de la premiere ligne null
				int indiceNull;
				for (indiceNull = 0; tableauMCS.getValueAt(indiceNull, 0) != null; indiceNull++) {
				}
				new Database(locale, db_link).export_dce(tableauMCS, indiceNull);
			}

		});

		// Opens Docs/notice.pdf with the desktop's default viewer. Both unsupported cases show the
		// same translated error box.
		notice.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
				File pdf = new File(pathDocs + File.separator + "notice.pdf");

				// The fallback builds the same path, so a missing notice still ends up in
				// Desktop.open, which throws an exception that is only printed.
				if (!pdf.exists()) {
					pdf = new File(pathDocs + File.separator + "notice.pdf");
				}
				if (Desktop.isDesktopSupported()) {
					if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
						try {
							Desktop.getDesktop().open(pdf);
						} catch (IOException | IllegalArgumentException ex) {
							ex.printStackTrace();
						}
					} else {
						JOptionPane.showMessageDialog(self, rb.getString("mssgFonctionNonSupportee"),
								rb.getString("titreBoxFonctionNonSupp"), JOptionPane.ERROR_MESSAGE);
					}

				} else {
					JOptionPane.showMessageDialog(self, rb.getString("mssgFonctionNonSupportee"),
							rb.getString("titreBoxFonctionNonSupp"), JOptionPane.ERROR_MESSAGE);
				}

			}

		});

		// Opens a new counting window on each click and remembers only the latest one in cf, which
		// get_closable checks.
		comptage.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				cf = new Comptage_Frame(locale, db_link);

			}

		});

		// Opens a new consultation window on each click. The window is not kept.
		taxons.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				new Consultation_Frame(locale, db_link);

			}

		});

	}

/**
 * PDF report generation: builds the TALSALIA report pages, tables and charts
 * from the data tables and writes them to the given file.
 */

    /***
     * PDF
     * @throws DocumentException 
     */
	
    public void createPdf(String filename, JTable TALSALIATable, JTable MBATable, JTable MCSTable, JTable resultatsMBA, JTable resultatsMCS, JTable MCSCamp, JTable tableMCS) throws IOException, DocumentException {

    	// Draws one page per filled row of the results table, using cursors that each walk one
    	// input table forward and never go back. indiceMCS walks tableMCS, indiceMBA walks
    	// MBATable, indiceMCSCampagne walks MCSCamp, indiceResMCS walks resultatsMCS, indiceResMBA
    	// walks resultatsMBA, and indiceAnalyse and row walk tableauAnalyse. The caller passes
    	// tableauTALSALIA as TALSALIATable, and the body reads that field itself for page content.
    	ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
        
    	// Création du document PDF
        Document document = new Document(PageSize.A4,0,0,0,0);
        
        // Création des différents titres
        Paragraph test = new Paragraph();
        // test holds the page title (lake and year), test2 holds altitude and depth, and test3
        // holds the constraint text. test and test2 are cleared after each page; test3 is built
        // once and added to every page.
        Paragraph test2 = new Paragraph();
        Paragraph test3 = new Paragraph();
        
        // Polices
	    BaseFont bf = BaseFont.createFont(BaseFont.TIMES_ROMAN, BaseFont.CP1252,BaseFont.EMBEDDED);
	    // Embedded Times fonts in CP1252: fontH1 at 10 points for body text and fontH2 (bold) at
	    // 11 points for the results table.
	    Font fontH1=new Font(bf, 10);
	    BaseFont bf2 = BaseFont.createFont(BaseFont.TIMES_BOLD, BaseFont.CP1252,BaseFont.EMBEDDED);
	    Font fontH2=new Font(bf2, 11);
	    
	    // On vérifie que le fichier n'est pas ouvert:
	    boolean accesLibre = false;
    	FileOutputStream testFlux;
		// Opening the stream both tests that the file is writable and truncates it. A file held
		// open by another program raises FileNotFoundException, and the PDF is skipped with a
		// warning.
		try {
			testFlux = new FileOutputStream(filename);
			accesLibre=true;
	    	testFlux.close();
		} catch (FileNotFoundException notF) {
			accesLibre=false;
			JOptionPane.showMessageDialog(patienter, rb.getString("mssgPdfOuvert"), rb.getString("titreBoxPdfOuvert"), JOptionPane.WARNING_MESSAGE);
		}
	    
        if(accesLibre)
        	try {
		        // writeSelectedRows and addTemplate draw on cb, the writer's direct content, at
		        // absolute page coordinates, independent of the paragraphs added to the document
		        // flow.
		        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(filename));
		        document.open();
		        PdfContentByte cb = writer.getDirectContent();
		        
		        // Date format
		        SimpleDateFormat da = new SimpleDateFormat("dd/MM/yyyy");
		        
		        // Calendars
		        Calendar moisActuel = Calendar.getInstance();
		        
		        // Format decimal pour chlorophylle a
		        DecimalFormat f2=new DecimalFormat();
		        // Keeps at most three fraction digits for the MBA and MCS values in the side
		        // tables.
		        f2.setMaximumFractionDigits(3);
		        
		        // Indices pour les jeux de résultats
		        int indiceMBA = 0, indiceMCS = 0;
		        
		        // Cumuls pour résultats données embranchements
		        float baci = 0, charo = 0, chlor = 0, craspe= 0, crypto= 0, cyano= 0, dino= 0, eugleno= 0, hapto= 0, hetero= 0,rhodo= 0, nonEmbr= 0, taxonsTotaux= 0;
		        // Per-date totals for the charts: biovolume for each embranchement and their sum,
		        // and rated biovolume (biovolCon) against all biovolume (biovolTot). They are
		        // emptied each time a date ends.
		        float	biovolTot= 0, biovolCon= 0;
		        
		        // Indices pour les tableaux de résultats
		        int indiceResMCS = 0, indiceResMBA = 0, indiceAnalyse = 1;
		        
		        // Indices pour les pages du graphique
		        int nbCampagnesMBA = 0, indiceMCSCampagne = 0;
		        // Largest chlorophyll value or top threshold seen on the current page. It sets the
		        // height of the vertical period lines in the MBA chart and is reset to 0 after
		        // each page.
		        double valeurMax = 0;
		
		        // row walks tableauAnalyse and rowMCS walks resultatsMCS. Both keep their position
		        // across lakes, so both tables must be sorted in the same lake/year order as the
		        // TALSALIA table.
		        int row = 1, rowMCS = 0;
				
				// Contraintes d'analyse
				String contraintes = pdfContraintes;
				
				// The constraint text is built from row 0 of tableauAnalyse, which holds
				// "dd/MM-dd/MM" in column 1, "N minimum" in column 3, the total in column 4 and
				// the contributors in column 5. Each value that differs from the defaults 01/05,
				// 31/10, 3, 10 and 5 is appended after its translated prefix with a closing ')'.
				// The nesting only decides where separators and line breaks go.
				if (String.valueOf(tableauAnalyse.getValueAt(0,1)).substring(0, 5).compareTo("01/05") != 0) {
					contraintes = contraintes + pdfDebutContrainte + String.valueOf(tableauAnalyse.getValueAt(0,1)).substring(0, 5) + ")";
					if (String.valueOf(tableauAnalyse.getValueAt(0,1)).substring(6, 11).compareTo("31/10") != 0) {
						contraintes = contraintes + ", " + pdfFinContrainte + String.valueOf(tableauAnalyse.getValueAt(0,1)).substring(6, 11) + ")";
					}
					if (String.valueOf(tableauAnalyse.getValueAt(0,3)).substring(0, 1).compareTo("3") != 0) {
						contraintes = contraintes + ", \n " + pdfMinCamp + String.valueOf(tableauAnalyse.getValueAt(0,3)).substring(0, 1) + ")";
					}
					if (String.valueOf(tableauAnalyse.getValueAt(0,4)).compareTo("10") != 0) {
						contraintes = contraintes + ", " + pdfTaxTot + String.valueOf(tableauAnalyse.getValueAt(0,4)) + ")";
					}
					if (String.valueOf(tableauAnalyse.getValueAt(0,5)).compareTo("5") != 0) {
						contraintes = contraintes + ", \n " + pdfTaxContrib + String.valueOf(tableauAnalyse.getValueAt(0,5)) + ")";
					}
				} else {
					if (String.valueOf(tableauAnalyse.getValueAt(0,1)).substring(6, 11).compareTo("31/10") != 0) {
						contraintes = contraintes + pdfFinContrainte + String.valueOf(tableauAnalyse.getValueAt(0,1)).substring(6, 11) + ")";
						if (String.valueOf(tableauAnalyse.getValueAt(0,3)).substring(0, 1).compareTo("3") != 0) {
							contraintes = contraintes + ", " + pdfMinCamp + String.valueOf(tableauAnalyse.getValueAt(0,3)).substring(0, 1) + ")";
						}
						if (String.valueOf(tableauAnalyse.getValueAt(0,4)).compareTo("10") != 0) {
							contraintes = contraintes + ", \n " + pdfTaxTot + String.valueOf(tableauAnalyse.getValueAt(0,4)) + ")";
						}
						if (String.valueOf(tableauAnalyse.getValueAt(0,5)).compareTo("5") != 0) {
							contraintes = contraintes + ", " + pdfTaxContrib + String.valueOf(tableauAnalyse.getValueAt(0,5)) + ")";
						}
					} else {
						if (String.valueOf(tableauAnalyse.getValueAt(0,3)).substring(0, 1).compareTo("3") != 0) {
							contraintes = contraintes + pdfMinCamp + String.valueOf(tableauAnalyse.getValueAt(0,3)).substring(0, 1) + ")";
							if (String.valueOf(tableauAnalyse.getValueAt(0,4)).compareTo("10") != 0) {
								contraintes = contraintes + ", " + pdfTaxTot + String.valueOf(tableauAnalyse.getValueAt(0,4)) + ")";
							}
							if (String.valueOf(tableauAnalyse.getValueAt(0,5)).compareTo("5") != 0) {
								contraintes = contraintes + ", \n " + pdfTaxContrib + String.valueOf(tableauAnalyse.getValueAt(0,5)) + ")";
							}
						} else {
							if (String.valueOf(tableauAnalyse.getValueAt(0,4)).compareTo("10") != 0) {
								contraintes = contraintes + pdfTaxTot + String.valueOf(tableauAnalyse.getValueAt(0,4)) + ")";
								if (String.valueOf(tableauAnalyse.getValueAt(0,5)).compareTo("5") != 0) {
									contraintes = contraintes + ", " + pdfTaxContrib + String.valueOf(tableauAnalyse.getValueAt(0,5)) + ")";
								}
							} else {
								if (String.valueOf(tableauAnalyse.getValueAt(0,5)).compareTo("5") != 0) {
									contraintes = contraintes + pdfTaxContrib + String.valueOf(tableauAnalyse.getValueAt(0,5)) + ")";
								} else {
									// All five constraints are at their defaults, so the text
									// becomes pdfDéfaut alone.
									contraintes = pdfDéfaut;
								}
							}
						}
					}
				}
				
				test3.add(new Phrase(contraintes, fontH1));
		        
		        // Boucle principale
				for(int i = 0; i < TALSALIATable.getRowCount(); i++) { 
					// Rows with no lake are skipped; most of the 50000 rows are empty.
					if (TALSALIATable.getValueAt(i, 0) != null) {
						
						// dq feeds the MBA chart and dq2 the MCS chart. The points (0,0) and
						// (12,0) in pointDépart and pointFin stretch both x axes over months 0 to
						// 12.
						XYSeriesCollection dq = new XYSeriesCollection();			// Ensemble des résultats MBA
						XYSeries tada = new XYSeries("Valeurs Chlorophylle");		// Résultats MBA série 1
						XYSeries pointDépart = new XYSeries("Début axe x");			// Axe des x partie 1
						XYSeries pointFin = new XYSeries("Fin axe x");				// Axe des x partie 2
						
						pointDépart.add(0,0);
						pointFin.add(12,0);
						
						XYSeriesCollection dq2 = new XYSeriesCollection();			// Ensemble des résultats MCS
						XYSeries tadb = new XYSeries("MCS_Campagne");				// Résultats MCS série 1
						
						// Ajout des indices MCS
						XYSeries H_G_MCS = new XYSeries("H/G");
						XYSeries G_M_MCS = new XYSeries("G/M");
						XYSeries M_P_MCS = new XYSeries("M/P");
						XYSeries P_B_MCS = new XYSeries("P/B");
						XYSeries refMCS = new XYSeries(pdfmcsRef);
						XYSeries MCSAnnuelle = new XYSeries(pdfMoyMCS);
						
						// Démarrage nouvelle page
						
						test.add(new Chunk( String.valueOf(tableauTALSALIA.getValueAt(i, 0))+" - "+ pdfAnnée+" "+String.valueOf(tableauTALSALIA.getValueAt(i, 1))).setTextRenderMode(PdfContentByte.TEXT_RENDER_MODE_FILL_STROKE, 0.5f, null));
						
						// Initialisation tableau résultats embranchements
					     DefaultCategoryDataset resultEmbranchement = new DefaultCategoryDataset();
					     // Dataset pour les graphiques de biovolume	
					     DefaultCategoryDataset dataset2 = new DefaultCategoryDataset();
					     // dataset2 (percentage of rated biovolume) and dataset3 (total biovolume)
					     // get one value per sampling date from the loop below, keyed by the
					     // date's dd/MM text.
					     DefaultCategoryDataset dataset3 = new DefaultCategoryDataset();
		    
					     // Boucle de remplissage des données du graphique de densité phytoplanctonique
					     while((String.valueOf(tableMCS.getValueAt(indiceMCS, 0)).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 0))) == 0) && (String.valueOf(tableMCS.getValueAt(indiceMCS, 1)).substring(6, 10).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 1))) == 0)) {
		    
					    	 // Consumes the tableMCS rows of this page's lake and year. Each row
					    	 // with a biovolume adds it to its embranchement's sum and to the
					    	 // total, and an unlisted embranchement goes to nonEmbr. Example: a
					    	 // date with 30 in BACILLARIOPHYTA and 10 in CYANOBACTERIA gives
					    	 // Bacilla 75 % and Cyano 25 % for that date.
					    	 if (tableMCS.getValueAt(indiceMCS, 6) != null && String.valueOf(tableMCS.getValueAt(indiceMCS, 6)).compareTo("") != 0) {
					    		 if (String.valueOf(tableMCS.getValueAt(indiceMCS, 10)).compareTo("BACILLARIOPHYTA") == 0) {
					    			 baci += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					    			 taxonsTotaux += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					    		 }
					    		 else if (String.valueOf(tableMCS.getValueAt(indiceMCS, 10)).compareTo("CHAROPHYTA") == 0) {
					    			 charo += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					    			 taxonsTotaux += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        	}
					    		 else if (String.valueOf(tableMCS.getValueAt(indiceMCS, 10)).compareTo("CHLOROPHYTA") == 0) {
					    			 chlor += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					    			 taxonsTotaux += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        	}
					        	else if (String.valueOf(tableMCS.getValueAt(indiceMCS, 10)).compareTo("CRASPEDOPHYTA") == 0) {
					        		craspe += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        		taxonsTotaux += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        	}
					        	else if (String.valueOf(tableMCS.getValueAt(indiceMCS, 10)).compareTo("CRYPTOPHYTA") == 0) {
					        		
					        		crypto += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        		taxonsTotaux += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        		
					        	}
					        	else if (String.valueOf(tableMCS.getValueAt(indiceMCS, 10)).compareTo("CYANOBACTERIA") == 0) {
					        		cyano += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        		taxonsTotaux += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        	}
					        	else if (String.valueOf(tableMCS.getValueAt(indiceMCS, 10)).compareTo("DINOPHYTA") == 0) {
					        		dino += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        		taxonsTotaux += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        	}
					        	else if (String.valueOf(tableMCS.getValueAt(indiceMCS, 10)).compareTo("EUGLENOPHYTA") == 0) {
					        		eugleno += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        		taxonsTotaux += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        	}
					        	else if (String.valueOf(tableMCS.getValueAt(indiceMCS, 10)).compareTo("HAPTOPHYTA") == 0) {
					        		hapto += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        		taxonsTotaux += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        	}
					        	else if (String.valueOf(tableMCS.getValueAt(indiceMCS, 10)).compareTo("HETEROKONTOPHYTA") == 0) {
					        		hetero += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        		taxonsTotaux += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        	}
					        	else if (String.valueOf(tableMCS.getValueAt(indiceMCS, 10)).compareTo("RHODOPHYTA") == 0) {
					        		rhodo += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        		taxonsTotaux += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        	}
					        	else {
					       			nonEmbr += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					       			taxonsTotaux += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        	}
					    	 }
					    	 
					    	 // Calculs pour biovolumes
					    	 if(tableMCS.getValueAt(indiceMCS, 8) != null && tableMCS.getValueAt(indiceMCS, 6) != null && String.valueOf(tableMCS.getValueAt(indiceMCS, 6)).compareTo("") != 0) {
					    		 // Rows with a rating in column 8 count as rated. For example, a
					    		 // total of 40 with 30 rated gives 75 % in dataset2.
					    		 biovolCon += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					    		 biovolTot += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					    	 }
					    	 else if (tableMCS.getValueAt(indiceMCS, 6) != null && String.valueOf(tableMCS.getValueAt(indiceMCS, 6)).compareTo("") != 0) {
					    		 biovolTot += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					    	 }
					    	 
					    	 // After the cursor moves on, a different date in the next row closes
					    	 // the current date: its percentages are stored and the sums reset.
					    	 // The group's last row is compared with the first row of the next
					    	 // group or with an empty row, so the last date is closed as well.
					    	 indiceMCS++;
					    	 
					    	 // Si changement d'analyse :
					    	 if(String.valueOf(tableMCS.getValueAt(indiceMCS, 1)).compareTo(String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1))) != 0) {
					    		 resultEmbranchement.addValue(baci/taxonsTotaux*100, "Bacilla", String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5));
					    		 resultEmbranchement.addValue(charo/taxonsTotaux*100, "Charo", String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5));
					    		 resultEmbranchement.addValue(chlor/taxonsTotaux*100, "Chloro", String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5));
					    		 resultEmbranchement.addValue(craspe/taxonsTotaux*100, "Craspe", String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5));
					    		 resultEmbranchement.addValue(crypto/taxonsTotaux*100, "Crypto", String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5));
					    		 resultEmbranchement.addValue(cyano/taxonsTotaux*100, "Cyano", String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5));
					    		 resultEmbranchement.addValue(dino/taxonsTotaux*100, "Dino", String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5));
					    		 resultEmbranchement.addValue(eugleno/taxonsTotaux*100, "Eugleno", String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5));
					    		 resultEmbranchement.addValue(hapto/taxonsTotaux*100, "Hapto", String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5));
					    		 resultEmbranchement.addValue(hetero/taxonsTotaux*100, "Hetero", String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5));
					    		 resultEmbranchement.addValue(rhodo/taxonsTotaux*100, "Rhodo", String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5));
					    		 resultEmbranchement.addValue(nonEmbr/taxonsTotaux*100, "Ind", String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5)); 
					    		 dataset2.addValue((biovolCon/biovolTot)*100, pdfBiovolRelatif, String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5));
					    		 dataset3.addValue((biovolTot), pdfBiovolTotal, String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5));
					    		 
					    		 baci = 0;
					    		 charo = 0;
					    		 chlor = 0;
					    		 craspe = 0;
					    		 crypto = 0;
					    		 cyano = 0;
					    		 dino = 0;
					    		 eugleno = 0;
					    		 hapto = 0;
					    		 hetero = 0;
					    		 rhodo = 0;
					    		 nonEmbr = 0;
					    		 taxonsTotaux = 0;
					    		 biovolCon = 0;
					    		 biovolTot = 0;
					    	 }
					    	 
					     }
		    
					     // Boucle de remplissage des résultats MBA
					     while(String.valueOf(MBATable.getValueAt(indiceMBA + 1, 0)).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 0))) == 0 && (String.valueOf(MBATable.getValueAt(indiceMBA + 1, 1)).substring(6, 10).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 1))) == 0)) {
					    	 
					    	 // The loop handles a row only while the next row still has the page's
					    	 // lake and year, so it stops one row early and the group's last row
					    	 // is added after the loops. Each point's x is month + day / days in
					    	 // month, e.g. 15 July gives 7 + 15/31 ≈ 7.48; y is the chlorophyll
					    	 // value.
					    	 try {
							     Date mois = da.parse(String.valueOf(MBATable.getValueAt(indiceMBA, 1)));
						         moisActuel.setTime(mois);
						         double moisActuelEntier = (double)moisActuel.get(Calendar.MONTH)+1;
						         tada.add(moisActuelEntier+(double)moisActuel.get(Calendar.DAY_OF_MONTH)/moisActuel.getActualMaximum(Calendar.DAY_OF_MONTH),Double.parseDouble(String.valueOf(MBATable.getValueAt(indiceMBA, 4))));
						         
						         if (Double.parseDouble(String.valueOf(MBATable.getValueAt(indiceMBA, 4))) > valeurMax) {
						        	 valeurMax = Double.parseDouble(String.valueOf(MBATable.getValueAt(indiceMBA, 4)));
						         }
						         
		        	        } catch(ParseException e) {
		        	            e.printStackTrace();
		        	        }
							// This counts each campaign read in the loop. A later increment adds one more
							// for the last campaign, which the loop leaves out.
							nbCampagnesMBA++;
							indiceMBA++;
					     }
					     
					     // Boucle de remplissage graphique MCS
					     while(String.valueOf(MCSCamp.getValueAt(indiceMCSCampagne, 0)).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 0))) == 0 && (String.valueOf(MCSCamp.getValueAt(indiceMCSCampagne, 1)).substring(6, 10).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 1))) == 0)) {
					    	 
					    	 // Each campaign of the page becomes one point on the same month
					    	 // scale, with the campaign value from column 2 as y.
					    	 try {
							     Date mois = da.parse(String.valueOf(MCSCamp.getValueAt(indiceMCSCampagne, 1)));
						         moisActuel.setTime(mois);
						         double moisActuelEntier = (double)moisActuel.get(Calendar.MONTH)+1;
						         tadb.add(moisActuelEntier+(double)moisActuel.get(Calendar.DAY_OF_MONTH)/moisActuel.getActualMaximum(Calendar.DAY_OF_MONTH),Double.parseDouble(String.valueOf(MCSCamp.getValueAt(indiceMCSCampagne, 2))));
		        	        } catch(ParseException e) {
		        	            e.printStackTrace();
		        	        }
							indiceMCSCampagne++;
					     }
					     
					     nbCampagnesMBA++;
					     
					     // This skips analysis rows that have no value in column 3, so that table2
					     // shows the used-campaign count from the first row that has one.
					     // indiceAnalyse is moved past that row at the end of the page, if it is the
					     // page's own.
					     while (tableauAnalyse.getValueAt(indiceAnalyse, 3) == null && tableauAnalyse.getValueAt(indiceAnalyse, 0) != null) {
					    	 indiceAnalyse++;
					     }
					     // Un plan d'eau et une année sans MCS (MBA seule) n'ont pas de ligne d'analyse.
					     boolean analyseDeLaPage = String.valueOf(tableauAnalyse.getValueAt(indiceAnalyse, 0)).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 0))) == 0
					    		 && String.valueOf(tableauAnalyse.getValueAt(indiceAnalyse, 1)).substring(6, 10).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 1))) == 0;
					     
					     // Altitude and depth come from the MBA row at indiceMBA, which is now the
					     // last row of the page's group.
					     test2.add(new Phrase(altitude + " : " + MBATable.getValueAt(indiceMBA, 2) + " m - " + pdfProfondeur + MBATable.getValueAt(indiceMBA, 3) + " m", fontH1));
					     
					     test.setAlignment(Element.ALIGN_CENTER);
					     test2.setAlignment(Element.ALIGN_CENTER);
					     test3.setAlignment(Element.ALIGN_CENTER);
					     // The three paragraphs go into the normal document flow at the top of the
					     // page. The tables and charts below are drawn at absolute positions
					     // instead.
					     document.add(test);
					     document.add(test2);
					     document.add(test3);
					     
					     // PdfPTable pour les résultats    
					     PdfPTable table = new PdfPTable(6);
					     PdfPTable table2 = new PdfPTable(2);
					     PdfPTable table3 = new PdfPTable(2);
					     
					     // Spécifies width of each column
					     int[] w = {1, 2, 1, 2, 1, 2};
					     table.setWidths(w);
					     PdfPCell cell = null;
					     cell = new PdfPCell(new Phrase(talsalia, fontH2));
					     cell.setColspan(6);
					     cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					     table.addCell(cell);
					
					     // Entêtes
					     PdfPCell cell3 = new PdfPCell(new Phrase(mba, fontH2));
					     cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
					     table.addCell(cell3);
					     cell3 = new PdfPCell(new Phrase(pdfClasseMBA, fontH2));
					     cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
					     table.addCell(cell3);
					     cell3 = new PdfPCell(new Phrase(mcs, fontH2));
					     cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
					     table.addCell(cell3);
					     cell3 = new PdfPCell(new Phrase(pdfClasseMCS, fontH2));
					     cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
					     table.addCell(cell3);
					     cell3 = new PdfPCell(new Phrase(talsalia, fontH2));
					     cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
					     table.addCell(cell3);
					     cell3 = new PdfPCell(new Phrase(pdfClasseTALSALIA, fontH2));
					     cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
					     table.addCell(cell3);
					
					     // Résultats
					     cell3 = new PdfPCell(new Phrase(String.valueOf(tableauTALSALIA.getValueAt(i, 2)), fontH2));
					     cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
					     table.addCell(cell3);
					     
					     cell3 = new PdfPCell(new Phrase(String.valueOf(tableauTALSALIA.getValueAt(i, 3)), fontH2));
					     cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
					     table.addCell(cell3);
					     
					     cell3 = new PdfPCell(new Phrase(String.valueOf(tableauTALSALIA.getValueAt(i, 4)), fontH2));
					     cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
					     table.addCell(cell3);
					     
					     cell3 = new PdfPCell(new Phrase(String.valueOf(tableauTALSALIA.getValueAt(i, 5)), fontH2));
					     cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
					     table.addCell(cell3);
					     
					     cell3 = new PdfPCell(new Phrase(String.valueOf(tableauTALSALIA.getValueAt(i, 6)), fontH2));
					     cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
					     table.addCell(cell3);
					    
					     
					     // Column 7 holds the TALSALIA class letter, which sets the cell colour (B
					     // red, P orange, M yellow, G green, H light blue, NA uncoloured). Any
					     // other value adds no cell, and the row is left one cell short.
					     if (String.valueOf(tableauTALSALIA.getValueAt(i, 7)).compareTo("B") == 0) {
					     	PdfPCell cell2 = new PdfPCell(new Phrase("B", fontH2));
					         cell2.setBackgroundColor(BaseColor.RED);
					         cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
					         table.addCell(cell2);
					     }
					     else if (String.valueOf(tableauTALSALIA.getValueAt(i, 7)).compareTo("P") == 0) {
					     	PdfPCell cell2 = new PdfPCell(new Phrase("P", fontH2));
					         cell2.setBackgroundColor(BaseColor.ORANGE);
					         cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
					         table.addCell(cell2);
					     }
					     else if (String.valueOf(tableauTALSALIA.getValueAt(i, 7)).compareTo("M") == 0) {
					     	PdfPCell cell2 = new PdfPCell(new Phrase("M", fontH2));
					         cell2.setBackgroundColor(BaseColor.YELLOW);
					         cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
					         table.addCell(cell2);
					     }
					     else if (String.valueOf(tableauTALSALIA.getValueAt(i, 7)).compareTo("G") == 0) {
					     	PdfPCell cell2 = new PdfPCell(new Phrase("G", fontH2));
					         cell2.setBackgroundColor(BaseColor.GREEN);
					         cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
					         table.addCell(cell2);
					     }
					     else if (String.valueOf(tableauTALSALIA.getValueAt(i, 7)).compareTo("H") == 0) {
					     	PdfPCell cell2 = new PdfPCell(new Phrase("H", fontH2));
					         cell2.setBackgroundColor(new BaseColor(0, 180, 238));
					         cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
					         table.addCell(cell2);
					     }
					     else if (String.valueOf(tableauTALSALIA.getValueAt(i, 7)).compareTo("NA") == 0) {
					     	PdfPCell cell2 = new PdfPCell(new Phrase("NA", fontH2));
					         cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
					         table.addCell(cell2);
					     }
					     
					
					     // Footer row. The characters of derniereDate's text are reordered, so a
					     // text starting "YYYY-MM-DD" is shown as "DD/MM/YYYY".
					     cell = new PdfPCell(new Phrase(rb.getString("phytobsVer") + " - " + derniereDate.getText().substring(8, 10) + "/" + derniereDate.getText().substring(5, 7) + "/" + derniereDate.getText().substring(0, 4), fontH1));
					     cell.setColspan(6);
					     cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					     table.addCell(cell);
					     
					   
					     // Second tableau (MBA)
					     table2.setWidths(new int[] { 2, 1 });
					     
					     // Entetes
					     table2.addCell(new Phrase(mba, new Font(bf, 10, Font.BOLD)));
					     // MBA side table: the value and class from the results table, the mean
					     // and reference chlorophyll from resultatsMBA, the number of MBA samples
					     // on the page, and the used-campaign count from the analysis table, or
					     // NA.
					     table2.addCell(new Phrase(String.valueOf(tableauTALSALIA.getValueAt(i, 2)), fontH1));
					     table2.addCell(new Phrase(pdfClasseMBA, fontH1));
					     table2.addCell(new Phrase(String.valueOf(tableauTALSALIA.getValueAt(i, 3)), fontH1));
					     table2.addCell(new Phrase(pdfMoyChloro, fontH1));
					     // The MBA summary reads resultatsMBA at indiceResMBA, as the chart lines
					     // below do.
					     table2.addCell(new Phrase(f2.format(Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 2)))), fontH1));
					     table2.addCell(new Phrase(pdfRefChloro, fontH1));
					     table2.addCell(new Phrase(f2.format(Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 3)))), fontH1));
					     table2.addCell(new Phrase(pdfNbCamp, fontH1));
					     table2.addCell(new Phrase(String.valueOf(nbCampagnesMBA), fontH1));
					     table2.addCell(new Phrase(pdfNbCampUtil, fontH1));
					     table2.addCell(new Phrase(analyseDeLaPage ? String.valueOf(tableauAnalyse.getValueAt(indiceAnalyse, 3)) : "NA", fontH1));
					     
					     // Troisième tableau
					     
					     table3.setWidths(new int[] { 2, 1 });
					     
					     // MCS side table: value and class first. If resultatsMCS's current row
					     // has this page's lake and year, its mean, reference, campaign count and
					     // kept count follow. Otherwise those cells read NA and the cursor stays
					     // in place.
					     table3.addCell(new Phrase(mcs, new Font(bf, 10, Font.BOLD)));
					     table3.addCell(new Phrase(String.valueOf(tableauTALSALIA.getValueAt(i, 4)), fontH1));
					     table3.addCell(new Phrase(pdfClasseMCS, fontH1));
					     table3.addCell(new Phrase(String.valueOf(tableauTALSALIA.getValueAt(i, 5)), fontH1));
					     table3.addCell(new Phrase(pdfMCSAnnuelle, fontH1));
					     
					     if (String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 0)).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 0))) == 0 && (String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 1)).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 1))) == 0)) {
					    	 table3.addCell(new Phrase(f2.format(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 2)))), fontH1));
					    	 table3.addCell(new Phrase(pdfRefMCS, fontH1));
						     table3.addCell(new Phrase(f2.format(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 3)))), fontH1));
						     table3.addCell(new Phrase(pdfNbCamp, fontH1));
						     // Number of points in the MCS series so far, which is the number of
						     // campaigns the loop above read.
						     table3.addCell(new Phrase(String.valueOf(tadb.getItemCount()), fontH1));
						     table3.addCell(new Phrase(pdfNbCampUtil, fontH1));
						     table3.addCell(new Phrase(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 12)), fontH1));
						     
						     // Each value becomes a horizontal line from x 0 to x 12: the
						     // thresholds in columns 4 to 7 of resultatsMCS, the reference (column
						     // 3) and the annual mean (column 2).
						     H_G_MCS.add(0,Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 4))));
						     H_G_MCS.add(12,Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 4))));
						     G_M_MCS.add(0, Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 5))));
						     G_M_MCS.add(12,Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 5))));
						     M_P_MCS.add(0,Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 6))));
						     M_P_MCS.add(12,Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 6))));
						     P_B_MCS.add(0,Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 7))));
						     P_B_MCS.add(12,Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 7))));
						     refMCS.add(0,Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 3))));
						     refMCS.add(12,Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 3))));
						     MCSAnnuelle.add(0,Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 2))));
						     MCSAnnuelle.add(12,Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 2))));
						     indiceResMCS++;
					     }
					     else {
					    	 table3.addCell(new Phrase("NA", fontH1));
					    	 table3.addCell(new Phrase(pdfRefMCS, fontH1));
						     table3.addCell(new Phrase("NA", fontH1));
						     table3.addCell(new Phrase(pdfNbCamp, fontH1));
						     table3.addCell(new Phrase("NA", fontH1));
						     table3.addCell(new Phrase(pdfNbCampUtil, fontH1));
						     table3.addCell(new Phrase("NA", fontH1));
					     }
					     // Adds the group's last MBA sample, which the loop left out, and one more
					     // MCS campaign if the next MCSCamp row still belongs to the page.
					     try {
						     Date mois = da.parse(String.valueOf(MBATable.getValueAt(indiceMBA, 1)));
					         moisActuel.setTime(mois);
					         double moisActuelEntier = (double)moisActuel.get(Calendar.MONTH)+1;
					         tada.add(moisActuelEntier+(double)moisActuel.get(Calendar.DAY_OF_MONTH)/moisActuel.getActualMaximum(Calendar.DAY_OF_MONTH),Double.parseDouble(String.valueOf(MBATable.getValueAt(indiceMBA, 4))));
					         
					         if (Double.parseDouble(String.valueOf(MBATable.getValueAt(indiceMBA, 4))) > valeurMax) {
					        	 valeurMax = Double.parseDouble(String.valueOf(MBATable.getValueAt(indiceMBA, 4)));
					         }
					         
					         if ((String.valueOf(MCSCamp.getValueAt(indiceMCSCampagne, 0)).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 0))) == 0) && (String.valueOf(MCSCamp.getValueAt(indiceMCSCampagne, 1)).substring(6, 10).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 1))) == 0)) {
					        	 mois = da.parse(String.valueOf(MCSCamp.getValueAt(indiceMCSCampagne, 1)));
						         moisActuel.setTime(mois);
						         moisActuelEntier = (double)moisActuel.get(Calendar.MONTH)+1;
						         tadb.add(moisActuelEntier+(double)moisActuel.get(Calendar.DAY_OF_MONTH)/moisActuel.getActualMaximum(Calendar.DAY_OF_MONTH),Double.parseDouble(String.valueOf(MCSCamp.getValueAt(indiceMCSCampagne, 2))));
						         indiceMCSCampagne++;
					         }
	        	        } catch(ParseException e) {
	        				// An unreadable date here shows the insufficient-campaign warning, and
	        				// break leaves the page loop. The pages already drawn are kept, and
	        				// the document is closed below.
	        				JOptionPane.showMessageDialog(patienter, rb.getString("mssgNbCampInsuff"), rb.getString("titreBoxNbCampInsuff"), JOptionPane.WARNING_MESSAGE);
					         break;
	        	        }
					     indiceMBA++;
					     
					     // The series order in dq fixes the renderer indexes below: 0 samples, 1-2
					     // axis points, 3 mean, 4-7 thresholds H/G to P/B, 8-9 period lines, 10
					     // reference. Series 8 to 10 are added only if the period dates parse.
					     dq.addSeries(tada);
					     dq.addSeries(pointDépart);
					     dq.addSeries(pointFin);
					     
					     // Series order in dq2: 0 campaigns, 1-2 axis points, 3-4 period lines,
					     // 5-8 thresholds, 9 annual mean, 10 reference.
					     dq2.addSeries(tadb);
					     dq2.addSeries(pointDépart);
					     dq2.addSeries(pointFin);
					     
					     // Ajout des indices MBA
					     XYSeries moy = new XYSeries(pdfMoyMBA);
					     XYSeries H_G = new XYSeries("H/G");
					     XYSeries G_M = new XYSeries("G/M");
					     XYSeries M_P = new XYSeries("M/P");
					     XYSeries P_B = new XYSeries("P/B");
					     XYSeries dateMin = new XYSeries("Contrainte début");
					     XYSeries dateMax = new XYSeries("Contrainte fin");
					     XYSeries refMBA = new XYSeries(pdfRefMBA);
					     
					     // Horizontal lines for the MBA chart from row indiceResMBA of
					     // resultatsMBA: mean (column 2), reference (column 3) and thresholds
					     // (columns 4 to 7).
					     moy.add(0,Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 2))));
					     moy.add(12,Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 2))));
					     H_G.add(0,Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 4))));
					     H_G.add(12,Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 4))));
					     G_M.add(0, Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 5))));
					     G_M.add(12,Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 5))));
					     M_P.add(0,Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 6))));
					     M_P.add(12,Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 6))));
					     P_B.add(0,Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 7))));
					     P_B.add(12,Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 7))));
					     refMBA.add(0,Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 3))));
					     refMBA.add(12,Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 3))));
					     
					     // Column 7 holds the largest of the four thresholds (factor 4 in
					     // calculerMBA), so the vertical period lines reach at least the top
					     // threshold line.
					     if (Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 7))) > valeurMax) {
				        	 valeurMax = Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 7)));
				         }
					     
					     
					     // Vertical lines at the period start and end, running from 0 to valeurMax
					     // in the MBA chart. The MCS chart gets its own pair, dateMin and dateMax,
					     // running from 0 to 20.
					     XYSeries dateMinMBA = new XYSeries("");
					     XYSeries dateMaxMBA = new XYSeries("");
					     
					     dq.addSeries(moy);
					     dq.addSeries(H_G);
					     dq.addSeries(G_M);
					     dq.addSeries(M_P);
					     dq.addSeries(P_B);
					     
					     // Ajouter des contraintes
					     				     
					     try {
						     Date moisMin = da.parse(debPeriode.getText());
						     Date moisMax = da.parse(endPeriode.getText());
						     moisActuel.setTime(moisMin);
						     // x uses the same month + day / days in month scale as the samples,
						     // so 01/05 sits at 5 + 1/31 ≈ 5.03.
						     dateMinMBA.add(moisActuel.get(Calendar.MONTH)+1+(double)moisActuel.get(Calendar.DAY_OF_MONTH)/moisActuel.getActualMaximum(Calendar.DAY_OF_MONTH),0);
						     dateMinMBA.add(moisActuel.get(Calendar.MONTH)+1+(double)moisActuel.get(Calendar.DAY_OF_MONTH)/moisActuel.getActualMaximum(Calendar.DAY_OF_MONTH),valeurMax);
						     dq.addSeries(dateMinMBA);
						     dateMin.add(moisActuel.get(Calendar.MONTH)+1+(double)moisActuel.get(Calendar.DAY_OF_MONTH)/moisActuel.getActualMaximum(Calendar.DAY_OF_MONTH),0);
						     dateMin.add(moisActuel.get(Calendar.MONTH)+1+(double)moisActuel.get(Calendar.DAY_OF_MONTH)/moisActuel.getActualMaximum(Calendar.DAY_OF_MONTH),20);
						     moisActuel.setTime(moisMax);
						     dateMaxMBA.add(moisActuel.get(Calendar.MONTH)+1+(double)moisActuel.get(Calendar.DAY_OF_MONTH)/moisActuel.getActualMaximum(Calendar.DAY_OF_MONTH),0);
						     dateMaxMBA.add(moisActuel.get(Calendar.MONTH)+1+(double)moisActuel.get(Calendar.DAY_OF_MONTH)/moisActuel.getActualMaximum(Calendar.DAY_OF_MONTH),valeurMax);
						     dq.addSeries(dateMaxMBA);
						     dateMax.add(moisActuel.get(Calendar.MONTH)+1+(double)moisActuel.get(Calendar.DAY_OF_MONTH)/moisActuel.getActualMaximum(Calendar.DAY_OF_MONTH),0);
						     dateMax.add(moisActuel.get(Calendar.MONTH)+1+(double)moisActuel.get(Calendar.DAY_OF_MONTH)/moisActuel.getActualMaximum(Calendar.DAY_OF_MONTH),20);
						     dq.addSeries(refMBA);
		        	        } catch(ParseException e) {
		        	            e.printStackTrace();
		        	        }
					     dq2.addSeries(dateMin);
					     dq2.addSeries(dateMax);
					     
					     dq2.addSeries(H_G_MCS);
					     dq2.addSeries(G_M_MCS);
					     dq2.addSeries(M_P_MCS);
					     dq2.addSeries(P_B_MCS);
					     dq2.addSeries(MCSAnnuelle);
					     dq2.addSeries(refMCS);
					     
					     // Line chart with a legend but no tooltips or URLs, since it is only
					     // drawn into an image.
					     JFreeChart grapheMBA = ChartFactory.createXYLineChart(mba, pdfMois, pdfChloro, dq, PlotOrientation.VERTICAL, true, false, false);
					     grapheMBA.setTitle(new TextTitle(mba, new java.awt.Font("SansSerif", java.awt.Font.BOLD, 11)));
					     grapheMBA.getLegend().setItemFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 9));
					
					     XYPlot plot = grapheMBA.getXYPlot();
					     plot.setDomainGridlinePaint(Color.white);
					     plot.setRangeGridlinePaint(Color.white);
					     // A new renderer replaces the default one. Series 0 shows points only and
					     // all other series show lines only; only the mean (3) and the reference
					     // (10) keep a legend entry.
					     XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
					
					     renderer.setSeriesShape(0,new Ellipse2D.Double(-2.0, -2.0, 4.0, 4.0));
					     
					     // On enlève les traits pourris et légendes inutiles :
					     renderer.setSeriesLinesVisible(0,false);
					     renderer.setSeriesShapesVisible(1, false);
					     renderer.setSeriesShapesVisible(2, false);
					     renderer.setSeriesShapesVisible(3, false);
					     renderer.setSeriesShapesVisible(4, false);
					     renderer.setSeriesShapesVisible(5, false);
					     renderer.setSeriesShapesVisible(6, false);
					     renderer.setSeriesShapesVisible(7, false);
					     renderer.setSeriesShapesVisible(8, false);
					     renderer.setSeriesShapesVisible(9, false);
					     renderer.setSeriesShapesVisible(10, false);
					     renderer.setSeriesVisibleInLegend(0, false);
					     renderer.setSeriesVisibleInLegend(1, false);
					     renderer.setSeriesVisibleInLegend(2, false);
					     renderer.setSeriesVisibleInLegend(4, false);
					     renderer.setSeriesVisibleInLegend(5, false);
					     renderer.setSeriesVisibleInLegend(6, false);
					     renderer.setSeriesVisibleInLegend(7, false);
					     renderer.setSeriesVisibleInLegend(8, false);
					     renderer.setSeriesVisibleInLegend(9, false);
					     
					     // Dash patterns by series index: the thresholds (4 to 7) are 6 on, 4 off;
					     // the period lines (8 and 9) are 2 on, 8 off; the reference (10) is 10
					     // on, 8 off.
					     renderer.setSeriesStroke(
					    		 4, new BasicStroke(
							        1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] {6.0f, 4.0f}, 0.0f
							    )
							);
					     
					     renderer.setSeriesStroke(
					    		 5, new BasicStroke(
							        1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] {6.0f, 4.0f}, 0.0f
							    )
							);
				
					     renderer.setSeriesStroke(
					    		 6, new BasicStroke(
							        1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] {6.0f, 4.0f}, 0.0f
							    )
							);
					     
					     renderer.setSeriesStroke(
					    		 7, new BasicStroke(
							        1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] {6.0f, 4.0f}, 0.0f
							    )
							);
					     
					     renderer.setSeriesStroke(
					    		 8, new BasicStroke(
							        1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] {2.0f, 8.0f}, 0.0f
							    )
							);
					     
					     renderer.setSeriesStroke(
					    		 9, new BasicStroke(
							        1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] {2.0f, 8.0f}, 0.0f
							    )
							);
					     
					     renderer.setSeriesStroke(
					    		 10, new BasicStroke(
							        1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] {10.0f, 8.0f}, 0.0f
							    )
							);
					     plot.setRenderer(renderer);
					
					    // Modif axes polices				
					     plot.getDomainAxis().setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
					     plot.getRangeAxis().setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
					     
					     
					     // Colours by the same indexes: samples black, mean brown, thresholds
					     // blue, green, yellow and orange, period lines and reference black.
					     plot.getRenderer().setSeriesPaint(0,Color.BLACK); 			// Série1 (points)
					     plot.getRenderer().setSeriesPaint(3, new Color(143,89,34)); 	// Série4 (moyenne)
					     plot.getRenderer().setSeriesPaint(4, Color.BLUE); 				// Limites valeurs
					     plot.getRenderer().setSeriesPaint(5, Color.GREEN); 
					     plot.getRenderer().setSeriesPaint(6, Color.YELLOW); 
					     plot.getRenderer().setSeriesPaint(7, new Color(238,118,33));
					     plot.getRenderer().setSeriesPaint(8, Color.BLACK);
					     plot.getRenderer().setSeriesPaint(9, Color.BLACK);
					     plot.getRenderer().setSeriesPaint(10, Color.BLACK);
					     
					     
					     LegendTitle legend = grapheMBA.getLegend();
					
					     legend.setPosition(RectangleEdge.RIGHT);
					     grapheMBA.setBackgroundPaint(Color.WHITE);
					     
					     PdfTemplate tp = cb.createTemplate(390, 170);
					     
				 		BufferedImage img = null;
				
				 		// The chart is drawn as a 415 x 140 pixel bitmap and placed at an absolute
				 		// position. Changing the size means rechecking the setAbsolutePosition
				 		// calls further down.
				 		img = grapheMBA.createBufferedImage(415, 140);
				
				 		// The chart bitmap is turned into an AWT image and then into an iText
				 		// Image that can be placed at an absolute position.
				 		Image itextImage = Image.getInstance(Toolkit.getDefaultToolkit().createImage(img.getSource()),null);
				 		
				 		JFreeChart grapheMCS = ChartFactory.createXYLineChart(mcs, pdfMois, pdfMCSCamp, dq2, PlotOrientation.VERTICAL, true, false, false);
				 		grapheMCS.setTitle(new TextTitle(mcs, new java.awt.Font("SansSerif", java.awt.Font.BOLD, 11)));
				 		grapheMCS.getLegend().setItemFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 9));
				 		XYPlot plotMCS = grapheMCS.getXYPlot();
				 		XYLineAndShapeRenderer rendererMCS = new XYLineAndShapeRenderer();
				 		
				 		// In the MCS chart the series 0 marker is a 4-pixel circle. Legend entries
				 		// are hidden for series 0 to 8, so only the annual mean (9) and the
				 		// reference (10) appear.
				 		rendererMCS.setSeriesShape(0,new Ellipse2D.Double(0.0,0.0, 4.0, 4.0));
				 		
				 		// On enlève les traits pourris et légendes inutiles :
					     rendererMCS.setSeriesLinesVisible(0,false);
					     rendererMCS.setSeriesShapesVisible(1, false);
					     rendererMCS.setSeriesShapesVisible(2, false);
					     rendererMCS.setSeriesShapesVisible(3, false);
					     rendererMCS.setSeriesShapesVisible(4, false);
					     rendererMCS.setSeriesShapesVisible(5, false);
					     rendererMCS.setSeriesShapesVisible(6, false);
					     rendererMCS.setSeriesShapesVisible(7, false);
					     rendererMCS.setSeriesShapesVisible(8, false);
					     rendererMCS.setSeriesShapesVisible(9, false);
					     rendererMCS.setSeriesShapesVisible(10, false);
				 		rendererMCS.setSeriesVisibleInLegend(0, false);
				 		rendererMCS.setSeriesVisibleInLegend(1, false);
				 		rendererMCS.setSeriesVisibleInLegend(2, false);
				 		rendererMCS.setSeriesVisibleInLegend(3, false);
				 		rendererMCS.setSeriesVisibleInLegend(4, false);
				 		rendererMCS.setSeriesVisibleInLegend(5, false);
				 		rendererMCS.setSeriesVisibleInLegend(6, false);
				 		rendererMCS.setSeriesVisibleInLegend(7, false);
				 		rendererMCS.setSeriesVisibleInLegend(8, false);
				 		
				 		// Dash patterns: the period lines (3 and 4) are dotted, the thresholds (5
				 		// to 8) dashed and the reference (10) drawn with long dashes.
				 		rendererMCS.setSeriesStroke(
				 				3, new BasicStroke(
								        1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] {2.0f, 8.0f}, 0.0f
								    )
					     );
				
				 		rendererMCS.setSeriesStroke(
				 				4, new BasicStroke(
								        1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] {2.0f, 8.0f}, 0.0f
								    )
					     );
				 		
				 		rendererMCS.setSeriesStroke(
				 				5, new BasicStroke(
				 				        1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] {6.0f, 4.0f}, 0.0f
				 				    )
					     );
				 		
				 		rendererMCS.setSeriesStroke(
					 			6, new BasicStroke(
					 				        1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] {6.0f, 4.0f}, 0.0f
					 				    )
						);
				 		
				 		rendererMCS.setSeriesStroke(
					 			7, new BasicStroke(
					 				        1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] {6.0f, 4.0f}, 0.0f
					 				    )
						);
				 		
				 		rendererMCS.setSeriesStroke(
					 			8, new BasicStroke(
					 				        1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] {6.0f, 4.0f}, 0.0f
					 				    )
						);
				 		
				 		rendererMCS.setSeriesStroke(
					 			10, new BasicStroke(
					 				        1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] {10.0f, 6.0f}, 0.0f
					 				    )
						);
				 		
				 		plotMCS.setRenderer(rendererMCS);
				 		plotMCS.getDomainAxis().setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
				 		plotMCS.getRangeAxis().setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
				 		// Colours: campaigns and period lines black, thresholds blue, green,
				 		// yellow and orange, annual mean brown, reference black.
				 		plotMCS.getRenderer().setSeriesPaint(0,Color.BLACK);
				 		plotMCS.getRenderer().setSeriesPaint(3,Color.BLACK);		// Contrainte début
				 		plotMCS.getRenderer().setSeriesPaint(4,Color.BLACK);
				 		plotMCS.getRenderer().setSeriesPaint(5,Color.BLUE);
				 		plotMCS.getRenderer().setSeriesPaint(6,Color.GREEN);
				 		plotMCS.getRenderer().setSeriesPaint(7,Color.YELLOW);	// M/P
				 		plotMCS.getRenderer().setSeriesPaint(8,new Color(238,118,33));	// P/B
				 		plotMCS.getRenderer().setSeriesPaint(9,new Color(143,89,34));	// Moyenne annuelle
				 		plotMCS.getRenderer().setSeriesPaint(10,Color.BLACK);	// Référence MCS
				 		LegendTitle legendMCS = grapheMCS.getLegend();
				 		legendMCS.setPosition(RectangleEdge.RIGHT);
				 		grapheMCS.setBackgroundPaint(Color.WHITE);
				 		
				 		BufferedImage img2 = null;
				
				 		img2 = grapheMCS.createBufferedImage(415, 140);
				
				 		Image itextImage2 = Image.getInstance(Toolkit.getDefaultToolkit().createImage(img2.getSource()),null);
				 		
				 		// The MBA sample count restarts for the next page. The analysis cursor
				 		// moves past its current row only when that row belonged to this page.
				 		nbCampagnesMBA = 0;
				 		if (analyseDeLaPage)
				 			indiceAnalyse++;
				 		
				 		table2.setWidthPercentage(25f);
				 		table3.setWidthPercentage(25f);
				 		table.setWidthPercentage(60f);
				 		
				 		// writeSelectedRows needs a total width. The arguments are the first and
				 		// last row, then x and the top y in page points. Example: the TALSALIA table
				 		// starts at x = 595/8 ≈ 74 with its top 80 points above the bottom edge.
				 		table2.setTotalWidth(150);
				 		// Rows 0 to 5 of the MBA side table, 150 points wide, with the top edge at
				 		// y 740, near the top of the 842-point-high A4 page.
				 		table2.writeSelectedRows(0, 6, 10, 740, cb);
				 		
				 		table.setTotalWidth(450);
				         table.writeSelectedRows(0, 4, (document.getPageSize().getWidth() / 8), 80, cb);
				         
				         table3.setTotalWidth(150);
				         // The MCS side table goes below it, with its top at y 590.
				         table3.writeSelectedRows(0, 6, 10, 590, cb);
		         
				         // The charts sit right of the side tables, with lower-left corners at
				         // (165, 615) for MBA and (165, 470) for MCS, in points.
				         itextImage.setAbsolutePosition(165, 615);
				         itextImage2.setAbsolutePosition(165, 470);
				         
				         // Ajout du graphique de répartition des densités phytoplanctoniques
					    	
				         DefaultCategoryDataset result = new DefaultCategoryDataset();
				         
				         
				         // When the analysis rows are on the lake and year of the page (a lake with
				         // MBA data only has none), each analysis row with a value in column 5
				         // becomes one stacked bar.
				         // Column 5 gives the contributors; column 4 minus 5, 7 and 9 gives the
				         // non-rated; column 7 gives the genus; column 9 gives the indeterminate.
				         // Example: 40 in total, 25 contributors, 3 genus and 2 indeterminate give
				         // 10 non-rated. Rows without column 5 are skipped.
				         if ((String.valueOf(tableauAnalyse.getValueAt(row, 0)).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 0))) == 0) && (String.valueOf(tableauAnalyse.getValueAt(row, 1)).substring(6, 10).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 1))) == 0)) {
				        	 
				        	 // Analysis rows are consumed while they share lake and year with
				        	 // resultatsMCS's row at rowMCS. Each row with a contributor count
				        	 // adds one stacked bar labelled with its dd/MM date.
				        	 while ((String.valueOf(tableauAnalyse.getValueAt(row, 0)).compareTo(String.valueOf(resultatsMCS.getValueAt(rowMCS, 0))) == 0) && (String.valueOf(tableauAnalyse.getValueAt(row, 1)).substring(6, 10).compareTo(String.valueOf(resultatsMCS.getValueAt(rowMCS, 1))) == 0)) {
					        	 
					        	 if(tableauAnalyse.getValueAt(row, 5) != null){
					        		result.addValue(Integer.parseInt(String.valueOf(tableauAnalyse.getValueAt(row, 5))), pdfContrib, String.valueOf(tableauAnalyse.getValueAt(row, 1)).substring(0, 5));
					        		result.addValue(Integer.parseInt(String.valueOf(tableauAnalyse.getValueAt(row, 4))) - Integer.parseInt(String.valueOf(tableauAnalyse.getValueAt(row, 5))) - Double.parseDouble(String.valueOf(tableauAnalyse.getValueAt(row, 7))) - Double.parseDouble(String.valueOf(tableauAnalyse.getValueAt(row, 9))), pdfNonCotes, String.valueOf(tableauAnalyse.getValueAt(row, 1)).substring(0, 5));
					        		result.addValue(Double.parseDouble(String.valueOf(tableauAnalyse.getValueAt(row, 7))), pdfGenre, String.valueOf(tableauAnalyse.getValueAt(row, 1)).substring(0, 5));
					        		result.addValue((Double.parseDouble(String.valueOf(tableauAnalyse.getValueAt(row, 9)))), pdfInd, String.valueOf(tableauAnalyse.getValueAt(row, 1)).substring(0, 5));
					        		row++;
					        	 }
					        	 else {
					        		 row++;
					        	 }
					         }
				        	 // Moves to the next resultatsMCS row, which holds the next lake and
				        	 // year with MCS results.
				        	 rowMCS++;
				         }
				         else {
				        	 // Skips this page's analysis rows when the branch above did not
				        	 // consume them.
				        	 while ((String.valueOf(tableauAnalyse.getValueAt(row, 0)).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 0))) == 0) && (String.valueOf(tableauAnalyse.getValueAt(row, 1)).substring(6, 10).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 1))) == 0)) {
				        		 row++;
				        	 }
				         }
				         
				         // When the next analysis row's lake sorts after the lake at rowMCS,
				         // rowMCS moves one step further to stay in step.
				         if ((String.valueOf(tableauAnalyse.getValueAt(row, 0)).compareTo(String.valueOf(resultatsMCS.getValueAt(rowMCS, 0))) > 0)) {
				        	 rowMCS++;
				         }
				         
					
				         // The left axis shows stacked taxa counts. The right axis shows the
				         // rated-biovolume percentage from dataset2 as a line on range axis 1.
				         CategoryItemRenderer rendererTest = new StackedBarRenderer();
				         CategoryPlot plotTest = new CategoryPlot();
				         plotTest.setDataset(result);
				         plotTest.setRenderer(rendererTest);
				         plotTest.setDomainAxis(new CategoryAxis(pdfDate));
				         
				         plotTest.setRangeAxis(new NumberAxis(pdfNbTaxons));
				         plotTest.setOrientation(PlotOrientation.VERTICAL);
				         plotTest.setRangeGridlinesVisible(true);
				         plotTest.setDomainGridlinesVisible(true);
				
				         //axe de droite
				         CategoryItemRenderer renderer2 = new LineAndShapeRenderer();
				         plotTest.setDataset(1, dataset2);
				         plotTest.setRenderer(1, renderer2);
				         plotTest.mapDatasetToRangeAxis(1, 1);
				         
				         // Inclinaison des dates à 45° :
				         CategoryAxis domainAxis = plotTest.getDomainAxis();
				         domainAxis.setCategoryLabelPositions(CategoryLabelPositions.DOWN_45);
				         
				         ValueAxis axis2 = new NumberAxis(pdfBiovolRelatifContrib);
				         plotTest.setRangeAxis(1, axis2);
				        
				         plotTest.getDomainAxis().setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
				         plotTest.getRangeAxis(0).setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
				         plotTest.getRangeAxis(1).setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
				        
				         // FORWARD draws dataset 0 first, so the line of dataset 1 lies on top of
				         // the bars.
				         plotTest.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
				
				         
				         
				         JFreeChart chart = new JFreeChart(plotTest);
				         chart.setBorderVisible(false);
				         
				         // Couleurs
				         final BarRenderer r = (BarRenderer) chart.getCategoryPlot().getRenderer(0);
				         // Bar colours by series, in the order the values were added:
				         // contributors, non-rated, genus level, indeterminate.
				         r.setSeriesPaint(0,new Color(24,116,205));
				         r.setSeriesPaint(1,new Color(34,139,34));
				         r.setSeriesPaint(2,new Color(238,118,33));
				         r.setSeriesPaint(3,new Color(178,34,34));
				         chart.getLegend().setItemFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 9));
				         LegendTitle legendChart = chart.getLegend();
				         legendChart.setPosition(RectangleEdge.RIGHT);
				         
				         chart.setBackgroundPaint(Color.WHITE);
				         chart.setTitle(new TextTitle(pdfTaxons, new java.awt.Font("SansSerif", java.awt.Font.BOLD, 10)));
				         
				         
				         
				         BufferedImage img3 = null;
				
				         // This image must be rendered before r2's colours are set below.
				         // rendererTest is reused by the second chart, so r and r2 are the same
				         // renderer object, and the later calls overwrite series 0 to 3.
				         img3 = chart.createBufferedImage(570, 200);
				
				         Image itextImage3 = Image.getInstance(Toolkit.getDefaultToolkit().createImage(img3.getSource()),null);
				         
				         // The taxa chart spans nearly the full page width, with its lower-left
				         // corner at (10, 280).
				         itextImage3.setAbsolutePosition(10, 280);
				         
				         
				         // Graphique 2 : répartition embranchements
				         
				         CategoryPlot plotChart = new CategoryPlot();
				         // Second stacked chart: each date's percentage shares of biovolume by
				         // embranchement on the left axis, and the total biovolume from dataset3
				         // as a line on the right axis.
				         plotChart.setDataset(resultEmbranchement);
				         plotChart.setRenderer(rendererTest);
				         plotChart.setDomainAxis(new CategoryAxis(pdfDate));
				         
				         plotChart.setRangeAxis(new NumberAxis(pdfBiovolRelatifPourcent));
				         plotChart.setOrientation(PlotOrientation.VERTICAL);
				         plotChart.setRangeGridlinesVisible(true);
				         plotChart.setDomainGridlinesVisible(true);
				         
				         //axe de droite
				         CategoryItemRenderer renderer3 = new LineAndShapeRenderer();
				         plotChart.setDataset(1, dataset3);
				         plotChart.setRenderer(1, renderer3);
				         plotChart.mapDatasetToRangeAxis(1, 1);
				         
				         // Inclinaison des dates à 45° :
				         CategoryAxis domainAxis2 = plotChart.getDomainAxis();
				         domainAxis2.setCategoryLabelPositions(CategoryLabelPositions.DOWN_45);
				         
				         ValueAxis axis3 = new NumberAxis(pdfBiovolTotalUnité);
				         plotChart.setRangeAxis(1, axis3);
				        
				         plotChart.getDomainAxis().setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
				         plotChart.getRangeAxis(0).setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
				         plotChart.getRangeAxis(1).setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
				        
				         plotChart.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
				
				         
				         
				         JFreeChart chartTaxons = new JFreeChart(plotChart);
				         chartTaxons.setBorderVisible(false);
				         
				         final CategoryPlot plotAa = (CategoryPlot) chartTaxons.getPlot();
				         // Shades the left-axis band between 1 and 50 in a translucent blue-grey.
				         final IntervalMarker target = new IntervalMarker(50, 1);
				         target.setPaint(new Color(222, 222, 255, 128));
				         plotAa.addRangeMarker(target);
				         
				         // Couleurs
				         final BarRenderer r2 = (BarRenderer) chartTaxons.getCategoryPlot().getRenderer();
				         // Twelve colours in the order the embranchement series were first added:
				         // Bacilla, Charo, Chloro, Craspe, Crypto, Cyano, Dino, Eugleno, Hapto,
				         // Hetero, Rhodo, then Ind in white.
				         r2.setSeriesPaint(0,new Color(205,133,63));
				         r2.setSeriesPaint(1,new Color(0,255,0));
				         r2.setSeriesPaint(2,new Color(34,139,34));
				         r2.setSeriesPaint(3,new Color(205,102,29));
				         r2.setSeriesPaint(4,new Color(139,69,19));
				         r2.setSeriesPaint(5,new Color(0,238,238));
				         r2.setSeriesPaint(6,new Color(24,116,205));
				         r2.setSeriesPaint(7,new Color(238,118,33));
				         r2.setSeriesPaint(8,new Color(255,48,48));
				         r2.setSeriesPaint(9,Color.ORANGE);
				         r2.setSeriesPaint(10,new Color(255, 0, 0));
				         r2.setSeriesPaint(11,Color.WHITE);
				         chartTaxons.getLegend().setItemFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 9));
				         LegendTitle legendEmbr = chartTaxons.getLegend();
				         legendEmbr.setHeight(90);
				         legendEmbr.setPosition(RectangleEdge.RIGHT);
				         chartTaxons.setBackgroundPaint(Color.WHITE);
				         chartTaxons.setTitle(new TextTitle(pdfRépartitionEmbranchement, new java.awt.Font("SansSerif", java.awt.Font.BOLD, 10)));
				         
				         BufferedImage img4 = null;
				
				         img4 = chartTaxons.createBufferedImage(570, 205);
				
				         Image itextImage4 = Image.getInstance(Toolkit.getDefaultToolkit().createImage(img4.getSource()),null);
				         
				         // Bottom chart, with its lower-left corner at (10, 85).
				         itextImage4.setAbsolutePosition(10, 85);
				         itextImage4.setBackgroundColor(new BaseColor(0, 0, 0));
				         
				         
				         // Insertion du logo dans le coin droit
				         Image itextImage5 = Image.getInstance(getClass().getClassLoader().getResource("images/logo_irstea.jpg"));
				         // The logo is scaled to 80 x 80 points and put in the top-right corner of
				         // the page.
				         itextImage5.scaleAbsolute(80, 80);
				         itextImage5.setAbsolutePosition((document.getPageSize().getWidth() - 80), (document.getPageSize().getHeight() - 80));
				         
				
				         // An image with an absolute position is drawn at that position when added
				         // to the document, whatever the flow position.
				         document.add(itextImage5);
				         
				         document.add(itextImage);
				         
				         cb.addTemplate(tp, 0, 0);
				         document.add(itextImage2);
				         document.add(itextImage3);	
				         document.add(itextImage4);
				         
				         // Starts the page for the next lake and year.
				         document.newPage();
				         
				         // test3 is not cleared, so the constraint text repeats on every page.
				         test.clear();
				         test2.clear();
				         valeurMax = 0;
				         // One resultatsMBA row is used per page.
				         indiceResMBA++;
				         
				         // Raz cumuls pour résultats données embranchements
				 		baci = 0;
				 	    // The embranchement sums are emptied between pages as well as between
				 	    // dates.
				 	    charo = 0;
				 	    chlor = 0;
				 	    craspe= 0;
				 	    crypto= 0;
				 		cyano= 0;
				 		dino= 0;
				 		eugleno= 0;
				 		hapto= 0;
				 		hetero= 0;
				 		rhodo= 0;
				 		nonEmbr= 0;
					}
				}
		         // Closing the document finishes writing the PDF file.
		         document.close();
		         
		        } catch (DocumentException de) {
        		      de.printStackTrace();
        		    } catch (IOException ioe) {
        		    	ioe.printStackTrace();
		    }		    
	}

	//tri des lignes par code employeur puis par date
	private void trierMBA(JTable tableauMBA, String[] columnNames) throws ParseException {

		// Selection sort in place. For each filled row i, the rows from i onward are searched for
		// the smallest lake name (ignoring case) and, among rows with the same lake as the current
		// pick, the earliest date. The pick is then swapped into row i, with trier as a one-row
		// scratch buffer for the swap. Each filled row scans every later row of the 50000.
		JTable trier = new JTable(new Object[50000][columnNames.length], columnNames);

		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		SimpleDateFormat da = new SimpleDateFormat("dd/MM/yyyy");
		Date tab1;
		Date tab2;

		int tri = 0;

			//boucle parcourant la sous table
			for(int i =0 ; i < tableauMBA.getRowCount() ; i++) {

				// Rows with a null lake are never moved and never used as a target, so a gap in
				// the pasted data stays where it is.
				if (tableauMBA.getValueAt(i, 0) != null){

					// Une date illisible arrête le tri ; l'exception remonte à l'appelant, qui
					// arrête le calcul.
					tab1 = da.parse(String.valueOf(tableauMBA.getValueAt(i, 1)));
					cal1.setTime(tab1);
					tri = i;
					//recherche du salaire dont la date est la plus petite et (ssi même employeur que sous la boucle actuelle)
					//recherche du plus petit code employeur par orde decroissant de numero
					for (int j = i ; j < tableauMBA.getRowCount() ;j++) {
						// Rows whose date cell holds empty text are not considered as candidates.
						if (tableauMBA.getValueAt(j, 0) != null && !String.valueOf(tableauMBA.getValueAt(j, 1)).isEmpty()) {
							tab2 = da.parse(String.valueOf(tableauMBA.getValueAt(j, 1)));
							cal2.setTime(tab2);
							//si code employeur de la boucle j est le meme que celui de la ligne tri
							if(String.valueOf(tableauMBA.getValueAt(tri, 0)).toUpperCase().compareTo(String.valueOf(tableauMBA.getValueAt(j, 0)).toUpperCase()) == 0 
									&& cal2.before(cal1) && j > i) {
								tri = j;
								cal1.setTime(tab2);
								//si code employeur de la ligne tri est supérieur à celui de la boucle j
							}else if (String.valueOf(tableauMBA.getValueAt(tri, 0)).toUpperCase().compareTo(String.valueOf(tableauMBA.getValueAt(j, 0)).toUpperCase()) > 0){
								tri = j;
								cal1.setTime(tab2);
							}
						}
					}
					//remplissage du tableau de tri avec la ligne trouvée
					// Une case vide le reste (Objects.toString), au lieu de devenir le texte "null".
					trier.setValueAt(String.valueOf(Normalizer.normalize(String.valueOf(tableauMBA.getValueAt(tri, 0)), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toUpperCase()), 0, 0);
					// The picked lake was written above in normalised form: NFD splits accented
					// letters, the non-ASCII marks are stripped and the text is uppercased, so
					// "Étang" becomes "ETANG". The date is copied as text.
					trier.setValueAt(String.valueOf(tableauMBA.getValueAt(tri, 1)), 0, 1);
					trier.setValueAt(Objects.toString(tableauMBA.getValueAt(tri, 2), null), 0, 2);
					trier.setValueAt(Objects.toString(tableauMBA.getValueAt(tri, 3), null), 0, 3);
					trier.setValueAt(Objects.toString(tableauMBA.getValueAt(tri, 4), null), 0, 4);
					//echange de la ligne i et de la ligne tri
					tableauMBA.setValueAt(String.valueOf(tableauMBA.getValueAt(i, 0)), tri, 0);
					// Swap: row i's values move to the picked row's place, then the buffered pick
					// is written into row i. Only the pick's lake is normalised; row i's lake is
					// copied unchanged until its own turn comes.
					tableauMBA.setValueAt(String.valueOf(tableauMBA.getValueAt(i, 1)), tri, 1);
					tableauMBA.setValueAt(Objects.toString(tableauMBA.getValueAt(i, 2), null), tri, 2);
					tableauMBA.setValueAt(Objects.toString(tableauMBA.getValueAt(i, 3), null), tri, 3);
					tableauMBA.setValueAt(Objects.toString(tableauMBA.getValueAt(i, 4), null), tri, 4);
					tableauMBA.setValueAt(String.valueOf(trier.getValueAt(0, 0)), i, 0);
					tableauMBA.setValueAt(String.valueOf(trier.getValueAt(0, 1)), i, 1);
					tableauMBA.setValueAt(Objects.toString(trier.getValueAt(0, 2), null), i, 2);
					tableauMBA.setValueAt(Objects.toString(trier.getValueAt(0, 3), null), i, 3);
					tableauMBA.setValueAt(Objects.toString(trier.getValueAt(0, 4), null), i, 4);
				}
			}
	}

	//tri des lignes par code employeur puis par date
	private void trierMCS(JTable tableauMCS, String[] columnNames) throws ParseException {

		// Same selection sort as trierMBA, over the seven MCS columns. Here a candidate only needs
		// a non-null date cell, and the picked row's code is uppercased as well as its lake
		// normalised.
		JTable trier = new JTable(new Object[50000][columnNames.length], columnNames);

		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		SimpleDateFormat da = new SimpleDateFormat("dd/MM/yyyy");
		Date tab1;
		Date tab2;

		int tri = 0;

			//boucle parcourant la sous table
			for(int i =0 ; i< tableauMCS.getRowCount() ; i++) {

				if (tableauMCS.getValueAt(i, 0) != null){

					tab1 = da.parse(String.valueOf(tableauMCS.getValueAt(i, 1)));
					cal1.setTime(tab1);
					tri = i;
					//recherche de la date de salaire la plus petite et (ssi même employeur que sous la boucle actuelle)
					//recherche du plus petit code employeur par orde decroissant de numero
					for (int j = i ; j < tableauMCS.getRowCount() ;j++) {
						if (tableauMCS.getValueAt(j, 1) != null) {
							tab2 = da.parse(String.valueOf(tableauMCS.getValueAt(j, 1)));
							cal2.setTime(tab2);
							//si code employeur de la boucle j est le meme que celui de la ligne tri
							if(String.valueOf(tableauMCS.getValueAt(tri, 0)).toUpperCase().compareTo(String.valueOf(tableauMCS.getValueAt(j, 0)).toUpperCase()) == 0 
									&& cal2.before(cal1) && j > i) {
								tri = j;
								cal1.setTime(tab2);
								//si code employeur de la ligne tri est supérieur à celui de la boucle j
							}else if (String.valueOf(tableauMCS.getValueAt(tri, 0)).toUpperCase().compareTo(String.valueOf(tableauMCS.getValueAt(j, 0)).toUpperCase()) > 0){
								tri = j;
								cal1.setTime(tab2);
							}
						}
					}
					//remplissage du tableau de tri avec la ligne trouvée
					// Une case vide le reste (Objects.toString), au lieu de devenir le texte "null".
					trier.setValueAt(String.valueOf(Normalizer.normalize(String.valueOf(tableauMCS.getValueAt(tri, 0)), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toUpperCase()), 0, 0);
					trier.setValueAt(String.valueOf(tableauMCS.getValueAt(tri, 1)), 0, 1);
					trier.setValueAt(String.valueOf(tableauMCS.getValueAt(tri, 2)).toUpperCase(), 0, 2);
					trier.setValueAt(Objects.toString(tableauMCS.getValueAt(tri, 3), null), 0, 3);
					trier.setValueAt(Objects.toString(tableauMCS.getValueAt(tri, 4), null), 0, 4);
					trier.setValueAt(String.valueOf(tableauMCS.getValueAt(tri, 5)), 0, 5);
					trier.setValueAt(String.valueOf(tableauMCS.getValueAt(tri, 6)), 0, 6);
					//echange de la ligne i et de la ligne tri
					tableauMCS.setValueAt(String.valueOf(tableauMCS.getValueAt(i, 0)), tri, 0);
					tableauMCS.setValueAt(String.valueOf(tableauMCS.getValueAt(i, 1)), tri, 1);
					tableauMCS.setValueAt(String.valueOf(tableauMCS.getValueAt(i, 2)), tri, 2);
					tableauMCS.setValueAt(Objects.toString(tableauMCS.getValueAt(i, 3), null), tri, 3);
					tableauMCS.setValueAt(Objects.toString(tableauMCS.getValueAt(i, 4), null), tri, 4);
					tableauMCS.setValueAt(String.valueOf(tableauMCS.getValueAt(i, 5)), tri, 5);
					tableauMCS.setValueAt(String.valueOf(tableauMCS.getValueAt(i, 6)), tri, 6);
					tableauMCS.setValueAt(String.valueOf(trier.getValueAt(0, 0)), i, 0);
					tableauMCS.setValueAt(String.valueOf(trier.getValueAt(0, 1)), i, 1);
					tableauMCS.setValueAt(String.valueOf(trier.getValueAt(0, 2)), i, 2);
					tableauMCS.setValueAt(Objects.toString(trier.getValueAt(0, 3), null), i, 3);
					tableauMCS.setValueAt(Objects.toString(trier.getValueAt(0, 4), null), i, 4);
					// The buffered cells were built with String.valueOf, so an empty author reads
					// "null". That text and "#N/A" become a null cell again.
					if(String.valueOf(trier.getValueAt(0, 5)).compareTo("null") != 0 && String.valueOf(trier.getValueAt(0, 5)).compareTo("#N/A") != 0)
						tableauMCS.setValueAt(String.valueOf(trier.getValueAt(0, 5)), i, 5);
					else
						tableauMCS.setValueAt(null, i, 5);
					// A biovolume of "null" or "0.0" becomes null, so the later steps treat the
					// row as having no biovolume.
					if(String.valueOf(trier.getValueAt(0, 6)).compareTo("null") != 0 && String.valueOf(trier.getValueAt(0, 6)).compareTo("0.0") != 0)
						tableauMCS.setValueAt(String.valueOf(trier.getValueAt(0, 6)), i, 6);
					else
						tableauMCS.setValueAt(null, i, 6);
				}
			}

	}

	/**
	 * Clears every row that has a column-0 value, then always writes the constraint summary into
	 * row 0 of tableauAnalyse, whatever table was passed.
	 */
	private void empty_table(JTable table){
		//remise à vide des lignes non vides du tableau
		for(int i=0; i<table.getRowCount() ; i++)
			if (table.getValueAt(i, 0) != null)
				for(int j=0; j<table.getColumnCount(); j++)
					table.setValueAt(null, i, j);

		tableauAnalyse.setValueAt(contraintes, 0, 0);
		// The period is written as "dd/MM-dd/MM", e.g. "01/05-31/10", from the first five
		// characters of each period field. calculerTALSALIA and createPdf cut it at positions 0-5
		// and 6-11.
		tableauAnalyse.setValueAt(debPeriode.getText().substring(0, 5) + "-" + endPeriode.getText().substring(0, 5), 0, 1);
		// Column 3 holds the number followed by a space and the translated word minimum. Readers
		// keep only its first character.
		tableauAnalyse.setValueAt(campMin.getText() + " " + minimum, 0, 3);
		tableauAnalyse.setValueAt(taxTot.getText(), 0, 4);
		tableauAnalyse.setValueAt(taxContrib.getText(), 0, 5);
		tableauAnalyse.setValueAt(pourcSp.getText(), 0, 8);
		tableauAnalyse.setValueAt(pourcInd.getText(), 0, 10);
	}

	//affichage de la fenêtre d'attente au centre de l'écran
	private void miseEnPlaceAttente() {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// A height of zero leaves only the title bar, which shows the step messages. The dialog is
		// 600 pixels wide, centred on the screen and kept above other windows.
		patienter.setSize(600, 0);
		patienter.setLocation(dim.width/2-patienter.getWidth()/2, dim.height/2-patienter.getHeight()/2);
		patienter.setAlwaysOnTop(true);
		patienter.setResizable(false);

		patienter.setVisible(true);

	}

	/**
	 * Groups the sorted MBA rows by lake and calendar year and writes one tableMBA row per group
	 * at place. The caller's seeds already cover row 0, so the loop starts at row 1. A group is
	 * closed when lake or year changes, or at the first row without a lake. The incoming refChloro
	 * is overwritten for each group, and a ParseException keeps the rows written so far.
	 */
	private void calculerMBA(float refChloro, float moyChloro, int nbChloro, JTable tableMBA, int place) {
		try {
			SimpleDateFormat da = new SimpleDateFormat("dd/MM/yyyy");
			Date périodeDébut = da.parse(debPeriode.getText());
			Calendar contrainteDébut = Calendar.getInstance();
			Calendar contrainteFin = Calendar.getInstance();

			Date périodeFin = da.parse(endPeriode.getText());
			contrainteDébut.setTime(périodeDébut);
			contrainteFin.setTime(périodeFin);

			Calendar cal = Calendar.getInstance();
			Calendar calPrec = Calendar.getInstance();
			Calendar calDeb  = Calendar.getInstance();
			Calendar calFin  = Calendar.getInstance();

			Date d;
			Date datePrec;
			Date debutPeriode = da.parse(debPeriode.getText());
			calDeb.setTime(debutPeriode);
			Date finPeriode = da.parse(endPeriode.getText());
			calFin.setTime(finPeriode);

			// A row counts as data when its altitude and depth are not null. String.valueOf turns
			// a null cell into "null", hence the text comparison.
			for (int i = 1; i < tableauMBA.getRowCount(); i++) {
				if ((String.valueOf(tableauMBA.getValueAt(i, 2))
						.compareTo("null") != 0)
						&& (String.valueOf(tableauMBA.getValueAt(i, 3))
								.compareTo("null") != 0)) {

					d = da.parse(String.valueOf(tableauMBA.getValueAt(i, 1)));
					cal.setTime(d);
					datePrec = da.parse(String.valueOf(tableauMBA.getValueAt(
							i - 1, 1)));
					calPrec.setTime(datePrec);

					// Same lake and year as the previous row: the chlorophyll is added to the sum
					// only when its day of year is inside the period.
					if (String.valueOf(tableauMBA.getValueAt(i, 0))
							.compareTo(
									String.valueOf(tableauMBA.getValueAt(i - 1,
											0))) == 0
							&& cal.get(Calendar.YEAR) == calPrec
									.get(Calendar.YEAR)) {

						d = da.parse(String
								.valueOf(tableauMBA.getValueAt(i, 1)));
						cal.setTime(d);
						if (cal.get(Calendar.DAY_OF_YEAR) >= calDeb
								.get(Calendar.DAY_OF_YEAR)
								&& cal.get(Calendar.DAY_OF_YEAR) <= calFin
										.get(Calendar.DAY_OF_YEAR)) {
							moyChloro = moyChloro
									+ Float.parseFloat((String) tableauMBA
											.getValueAt(i, 4));
							nbChloro++;
						}

					} else if (String
							.valueOf(tableauMBA.getValueAt(i, 0))
							.compareTo(
									String.valueOf(tableauMBA.getValueAt(i - 1,
											0))) != 0
							|| cal.get(Calendar.YEAR) != calPrec
									.get(Calendar.YEAR)) {
						// Changement de station ou d'année : on clôt la ligne de résultat
						moyChloro = moyChloro / nbChloro;
						// Reference chlorophyll from the previous row's depth: 10^(0.754 −
						// 0.489·log10(depth)). For a depth of 10, log10 is 1 and the reference is
						// 10^0.265 ≈ 1.84.
						refChloro = (float) Math.pow(10.0,
								(0.754 - 0.489 * Math.log10((Float
										.parseFloat((String) tableauMBA
												.getValueAt(i - 1, 3))))));

						// Lake and year of the group just closed: row i − 1 and calPrec, since row
						// i already belongs to the next group.
						tableMBA.setValueAt(String.valueOf(tableauMBA.getValueAt(
								i - 1, 0)), place, 0);
						tableMBA.setValueAt(String.valueOf(calPrec.get(Calendar.YEAR)),
								place, 1);
						tableMBA.setValueAt(String.valueOf(moyChloro), place, 2);
						tableMBA.setValueAt(String.valueOf(refChloro), place, 3);

						// Columns 4 to 7 hold 10^(0.754 − 0.489·L + k·1.7109·0.1424·√(1.0385 + (L
						// − 0.9425)²/4.0773)), with L = log10(depth) and k = 1, 2, 3, 4. For a
						// depth of 10 the added step is about 0.248, giving about 3.26, 5.78, 10.2
						// and 18.1.
						tableMBA.setValueAt(String.valueOf(Math.pow(
										10.0,
										(0.754
												- 0.489
												* Math.log10((Float
														.parseFloat((String) tableauMBA
																.getValueAt(
																		i - 1,
																		3))))
												+ 1.7109 * (0.1424 * (Math
														.sqrt((1.0385 + (Math
																.pow(Math
																		.log10((Float
																				.parseFloat((String) tableauMBA
																						.getValueAt(
																								i - 1,
																								3)))) - 0.9425,
																		2.0) / 4.0773)))))))),
								place, 4);
						tableMBA.setValueAt(
								String.valueOf(Math
										.pow(
												10.0,
												(0.754
														- 0.489
														* Math.log10((Float
																.parseFloat((String) tableauMBA
																		.getValueAt(
																				i - 1,
																				3))))
														+ 2.0 * (1.7109 * (0.1424 * (Math
																.sqrt((1.0385 + (Math
																		.pow(Math
																				.log10((Float
																						.parseFloat((String) tableauMBA
																								.getValueAt(
																										i - 1,
																										3)))) - 0.9425,
																				2.0) / 4.0773))))))))),
								place, 5);
						tableMBA
								.setValueAt(
										String
												.valueOf(Math
														.pow(
																10.0,
																(0.754
																		- 0.489
																		* Math
																				.log10((Float
																						.parseFloat((String) tableauMBA
																								.getValueAt(
																										i - 1,
																										3))))
																		+ 3.0 * (1.7109 * (0.1424 * (Math
																				.sqrt((1.0385 + (Math
																						.pow(Math
																								.log10((Float
																										.parseFloat((String) tableauMBA
																												.getValueAt(
																														i - 1,
																														3)))) - 0.9425,
																								2.0) / 4.0773))))))))),
										place, 6);
						tableMBA
								.setValueAt(
										String
												.valueOf(Math
														.pow(
																10.0,
																(0.754
																		- 0.489
																		* Math
																				.log10((Float
																						.parseFloat((String) tableauMBA
																								.getValueAt(
																										i - 1,
																										3))))
																		+ 4.0 * (1.7109 * (0.1424 * (Math
																				.sqrt((1.0385 + (Math
																						.pow(Math
																								.log10((Float
																										.parseFloat((String) tableauMBA
																												.getValueAt(
																														i - 1,
																														3)))) - 0.9425,
																								2.0) / 4.0773))))))))),
										place, 7);

						// Columns 8 to 11 divide the reference by those four values. For a depth
						// of 10 that gives about 0.564, 0.319, 0.180 and 0.102, decreasing from
						// column 8 to column 11.
						tableMBA
								.setValueAt(
										String
												.valueOf(refChloro
														/ Math
																.pow(
																		10.0,
																		(0.754
																				- 0.489
																				* Math
																						.log10((Float
																								.parseFloat((String) tableauMBA
																										.getValueAt(
																												i - 1,
																												3))))
																				+ 1.7109 * (0.1424 * (Math
																						.sqrt((1.0385 + (Math
																								.pow(
																										Math
																												.log10((Float
																														.parseFloat((String) tableauMBA
																																.getValueAt(
																																		i - 1,
																																		3)))) - 0.9425,
																										2.0) / 4.0773)))))))),
										place, 8);
						tableMBA
								.setValueAt(
										String
												.valueOf(refChloro
														/ Math
																.pow(
																		10.0,
																		(0.754
																				- 0.489
																				* Math
																						.log10((Float
																								.parseFloat((String) tableauMBA
																										.getValueAt(
																												i - 1,
																												3))))
																				+ 2.0 * (1.7109 * (0.1424 * (Math
																						.sqrt((1.0385 + (Math
																								.pow(
																										Math
																												.log10((Float
																														.parseFloat((String) tableauMBA
																																.getValueAt(
																																		i - 1,
																																		3)))) - 0.9425,
																										2.0) / 4.0773))))))))),
										place, 9);
						tableMBA
								.setValueAt(
										String
												.valueOf(refChloro
														/ Math
																.pow(
																		10.0,
																		(0.754
																				- 0.489
																				* Math
																						.log10((Float
																								.parseFloat((String) tableauMBA
																										.getValueAt(
																												i - 1,
																												3))))
																				+ 3.0 * (1.7109 * (0.1424 * (Math
																						.sqrt((1.0385 + (Math
																								.pow(
																										Math
																												.log10((Float
																														.parseFloat((String) tableauMBA
																																.getValueAt(
																																		i - 1,
																																		3)))) - 0.9425,
																										2.0) / 4.0773))))))))),
										place, 10);
						tableMBA
								.setValueAt(
										String
												.valueOf(refChloro
														/ Math
																.pow(
																		10.0,
																		(0.754
																				- 0.489
																				* Math
																						.log10((Float
																								.parseFloat((String) tableauMBA
																										.getValueAt(
																												i - 1,
																												3))))
																				+ 4.0 * (1.7109 * (0.1424 * (Math
																						.sqrt((1.0385 + (Math
																								.pow(
																										Math
																												.log10((Float
																														.parseFloat((String) tableauMBA
																																.getValueAt(
																																		i - 1,
																																		3)))) - 0.9425,
																										2.0) / 4.0773))))))))),
										place, 11);

						// Column 12 is reference / mean; a mean of 4 at depth 10 gives 1.84 / 4 ≈
						// 0.460.
						tableMBA.setValueAt(String.valueOf(refChloro / moyChloro), place, 12);

						// Column 13 is the value returned by LinearRegression.variable for the
						// eight threshold columns, times the natural log of column 12, plus 1. For
						// column 12 = 0.460 the log is about −0.776.
						tableMBA.setValueAt(String.valueOf(LinearRegression.variable(
								Float.valueOf(Float.parseFloat(String.valueOf(tableMBA
										.getValueAt(place, 4)))),
								Float.valueOf(Float.parseFloat(String.valueOf(tableMBA
										.getValueAt(place, 5)))),
								Float.valueOf(Float.parseFloat(String.valueOf(tableMBA
										.getValueAt(place, 6)))),
								Float.valueOf(Float.parseFloat(String.valueOf(tableMBA
										.getValueAt(place, 7)))),
								Float.valueOf(Float.parseFloat(String.valueOf(tableMBA
										.getValueAt(place, 8)))),
								Float.valueOf(Float.parseFloat(String.valueOf(tableMBA
										.getValueAt(place, 9)))),
								Float.valueOf(Float.parseFloat(String.valueOf(tableMBA
										.getValueAt(place, 10)))),
								Float.valueOf(Float.parseFloat(String.valueOf(tableMBA
										.getValueAt(place, 11)))))
								* Math.log(refChloro / moyChloro) + 1.0), place, 13);

						// The class compares column 12 with columns 8 to 11: below column 11 is B,
						// then P, M and G up to column 8, and H at or above column 8. With 0.460
						// and the depth-10 values above, 0.460 lies between 0.319 and 0.564, so
						// the class is G. A NaN ratio matches no test and leaves the class empty.
						float moyenneParam = Float.parseFloat((String) tableMBA
								.getValueAt(place, 12));
						float valeurMBVdef = Float.parseFloat((String) tableMBA
								.getValueAt(place, 11));
						float valeurMQdef = Float.parseFloat((String) tableMBA
								.getValueAt(place, 10));
						float valeurMRdef = Float.parseFloat((String) tableMBA
								.getValueAt(place, 9));
						float valeurMHdef = Float.parseFloat((String) tableMBA
								.getValueAt(place, 8));

						if (moyenneParam < valeurMBVdef) {
							tableMBA.setValueAt("B", place, 14);
						} else if (moyenneParam >= valeurMBVdef
								&& moyenneParam < valeurMQdef) {
							tableMBA.setValueAt("P", place, 14);
						} else if (moyenneParam >= valeurMQdef
								&& moyenneParam < valeurMRdef) {
							tableMBA.setValueAt("M", place, 14);
						} else if (moyenneParam >= valeurMRdef
								&& moyenneParam < valeurMHdef) {
							tableMBA.setValueAt("G", place, 14);
						}
						if (moyenneParam >= valeurMHdef) {
							tableMBA.setValueAt("H", place, 14);
						}

						// The state is "Ok" when the number of in-period samples reaches the
						// minimum, and otherwise non + nbCampValide + the minimum.
						// calculerTALSALIA uses the MBA value only when the state is "Ok".
						if (nbChloro < this.nbCampagnesMini) {
							tableMBA.setValueAt(non + nbCampValide +
									this.nbCampagnesMini, place, 15);
						} else if (nbChloro >= this.nbCampagnesMini){
							tableMBA.setValueAt("Ok", place, 15);
						}

						// Seeds the new group with the current row, which counts only if its day
						// is inside the period.
						d = da.parse(String
								.valueOf(tableauMBA.getValueAt(i, 1)));
						cal.setTime(d);
						calDeb.setTime(debutPeriode);
						calFin.setTime(finPeriode);
						if (cal.get(Calendar.DAY_OF_YEAR) >= calDeb
								.get(Calendar.DAY_OF_YEAR)
								&& cal.get(Calendar.DAY_OF_YEAR) <= calFin
										.get(Calendar.DAY_OF_YEAR)) {
							nbChloro = 1;
							moyChloro = Float.parseFloat((String) tableauMBA
									.getValueAt(i, 4));
						} else {
							moyChloro = 0;
							nbChloro = 0;
						}
						// The next group goes on the next tableMBA row.
						place++;
					}
				} else if (tableauMBA.getValueAt(i, 0) == null
						&& tableauMBA.getValueAt(i - 1, 0) != null) {

					// First row without a lake after a filled one: the last group is closed with
					// the same formulas, using row i − 1.
					moyChloro = moyChloro / nbChloro;
					refChloro = (float) Math.pow(
							10.0,
							(0.754 - 0.489 * Math
									.log10(Float
											.parseFloat((String) tableauMBA
													.getValueAt(i - 1, 3)))));

					// Plan d'eau et année de la dernière ligne remplie (i - 1), comme la colonne 3
					calPrec.setTime(da.parse(String.valueOf(tableauMBA.getValueAt(i - 1, 1))));
					tableMBA.setValueAt(String.valueOf(tableauMBA.getValueAt(i - 1, 0)),
							place, 0);
					tableMBA.setValueAt(String.valueOf(calPrec.get(Calendar.YEAR)),
							place, 1);
					tableMBA.setValueAt(String.valueOf(moyChloro), place, 2);
					tableMBA.setValueAt(String.valueOf(refChloro), place, 3);

					tableMBA
							.setValueAt(
									String
											.valueOf(Math
													.pow(
															10.0,
															(0.754
																	- 0.489
																	* Math
																			.log10((Float
																					.parseFloat((String) tableauMBA
																							.getValueAt(
																									i - 1,
																									3))))
																	+ 1.7109 * (0.1424 * (Math
																			.sqrt((1.0385 + (Math
																					.pow(Math
																							.log10((Float
																									.parseFloat((String) tableauMBA
																											.getValueAt(
																													i - 1,
																													3)))) - 0.9425,
																							2.0) / 4.0773)))))))),
									place, 4);

					tableMBA.setValueAt(String.valueOf(Math.pow(
									10.0,
									(0.754
											- 0.489
											* Math.log10((Float
													.parseFloat((String) tableauMBA
															.getValueAt(i - 1,
																	3))))
											+ 2.0 * (1.7109 * (0.1424 * (Math
													.sqrt((1.0385 + (Math
															.pow(Math
																	.log10((Float
																			.parseFloat((String) tableauMBA
																					.getValueAt(
																							i - 1,
																							3)))) - 0.9425,
																	2.0) / 4.0773))))))))),
							place, 5);

					tableMBA.setValueAt(
									String
											.valueOf(Math
													.pow(
															10.0,
															(0.754
																	- 0.489
																	* Math
																			.log10((Float
																					.parseFloat((String) tableauMBA
																							.getValueAt(
																									i - 1,
																									3))))
																	+ 3.0 * (1.7109 * (0.1424 * (Math
																			.sqrt((1.0385 + (Math
																					.pow(Math
																							.log10((Float
																									.parseFloat((String) tableauMBA
																											.getValueAt(
																													i - 1,
																													3)))) - 0.9425,
																							2.0) / 4.0773))))))))),
									place, 6);
					tableMBA
							.setValueAt(
									String
											.valueOf(Math
													.pow(
															10.0,
															(0.754
																	- 0.489
																	* Math
																			.log10((Float
																					.parseFloat((String) tableauMBA
																							.getValueAt(
																									i - 1,
																									3))))
																	+ 4.0 * (1.7109 * (0.1424 * (Math
																			.sqrt((1.0385 + (Math
																					.pow(Math
																							.log10((Float
																									.parseFloat((String) tableauMBA
																											.getValueAt(
																													i - 1,
																													3)))) - 0.9425,
																							2.0) / 4.0773))))))))),
									place, 7);

					tableMBA
							.setValueAt(
									String
											.valueOf(refChloro
													/ Math
															.pow(
																	10.0,
																	(0.754
																			- 0.489
																			* Math
																					.log10((Float
																							.parseFloat((String) tableauMBA
																									.getValueAt(
																											i - 1,
																											3))))
																			+ 1.7109 * (0.1424 * (Math
																					.sqrt((1.0385 + (Math
																							.pow(
																									Math
																											.log10((Float
																													.parseFloat((String) tableauMBA
																															.getValueAt(
																																	i - 1,
																																	3)))) - 0.9425,
																									2.0) / 4.0773)))))))),
									place, 8);

					tableMBA.setValueAt(String.valueOf(refChloro
									/ Math
											.pow(
													10.0,
													(0.754
															- 0.489
															* Math
																	.log10((Float
																			.parseFloat((String) tableauMBA
																					.getValueAt(
																							i - 1,
																							3))))
															+ 2.0 * (1.7109 * (0.1424 * (Math
																	.sqrt((1.0385 + (Math
																			.pow(
																					Math
																							.log10((Float
																									.parseFloat((String) tableauMBA
																											.getValueAt(
																													i - 1,
																													3)))) - 0.9425,
																					2.0) / 4.0773))))))))),
							place, 9);

					tableMBA
							.setValueAt(
									String
											.valueOf(refChloro
													/ Math
															.pow(
																	10.0,
																	(0.754
																			- 0.489
																			* Math
																					.log10((Float
																							.parseFloat((String) tableauMBA
																									.getValueAt(
																											i - 1,
																											3))))
																			+ 3.0 * (1.7109 * (0.1424 * (Math
																					.sqrt((1.0385 + (Math
																							.pow(
																									Math
																											.log10((Float
																													.parseFloat((String) tableauMBA
																															.getValueAt(
																																	i - 1,
																																	3)))) - 0.9425,
																									2.0) / 4.0773))))))))),
									place, 10);
					tableMBA
							.setValueAt(
									String
											.valueOf(refChloro
													/ Math
															.pow(
																	10.0,
																	(0.754
																			- 0.489
																			* Math
																					.log10((Float
																							.parseFloat((String) tableauMBA
																									.getValueAt(
																											i - 1,
																											3))))
																			+ 4.0 * (1.7109 * (0.1424 * (Math
																					.sqrt((1.0385 + (Math
																							.pow(
																									Math
																											.log10((Float
																													.parseFloat((String) tableauMBA
																															.getValueAt(
																																	i - 1,
																																	3)))) - 0.9425,
																									2.0) / 4.0773))))))))),
									place, 11);

					tableMBA.setValueAt(String.valueOf(refChloro / moyChloro), place, 12);

					tableMBA.setValueAt(String.valueOf(LinearRegression.variable(
							Float.valueOf(Float.parseFloat(String.valueOf(tableMBA
									.getValueAt(place, 4)))), Float
									.valueOf(Float.parseFloat(String.valueOf(tableMBA
											.getValueAt(place, 5)))), Float
									.valueOf(Float.parseFloat(String.valueOf(tableMBA
											.getValueAt(place, 6)))), Float
									.valueOf(Float.parseFloat(String.valueOf(tableMBA
											.getValueAt(place, 7)))), Float
									.valueOf(Float.parseFloat(String.valueOf(tableMBA
											.getValueAt(place, 8)))), Float
									.valueOf(Float.parseFloat(String.valueOf(tableMBA
											.getValueAt(place, 9)))), Float
									.valueOf(Float.parseFloat(String.valueOf(tableMBA
											.getValueAt(place, 10)))), Float
									.valueOf(Float.parseFloat(String.valueOf(tableMBA
											.getValueAt(place, 11))))) * Math.log(refChloro/moyChloro) + 1.0), place, 13);

					float moyenneParam = Float.parseFloat((String) tableMBA.getValueAt(
							place, 12));
					float valeurMBVdef = Float.parseFloat((String) tableMBA.getValueAt(
							place, 11));
					float valeurMQdef = Float.parseFloat((String) tableMBA.getValueAt(
							place, 10));
					float valeurMRdef = Float.parseFloat((String) tableMBA.getValueAt(
							place, 9));
					float valeurMHdef = Float.parseFloat((String) tableMBA.getValueAt(
							place, 8));

					if (moyenneParam < valeurMBVdef) {
						tableMBA.setValueAt("B", place, 14);
					} else if (moyenneParam >= valeurMBVdef
							&& moyenneParam < valeurMQdef) {
						tableMBA.setValueAt("P", place, 14);
					} else if (moyenneParam >= valeurMQdef
							&& moyenneParam < valeurMRdef) {
						tableMBA.setValueAt("M", place, 14);
					} else if (moyenneParam >= valeurMRdef
							&& moyenneParam < valeurMHdef) {
						tableMBA.setValueAt("G", place, 14);
					}
					if (moyenneParam >= valeurMHdef) {
						tableMBA.setValueAt("H", place, 14);
					}

					if (nbChloro < this.nbCampagnesMini) {
						tableMBA.setValueAt(non + nbCampValide +
								this.nbCampagnesMini, place, 15);
					} else if (nbChloro >= this.nbCampagnesMini){
						tableMBA.setValueAt("Ok", place, 15);
					}
				}
			}
		} catch (ParseException e) {
			// Date invalide : le calcul s'arrête sans message
		}
	}

	/*
	 * Walks the MCS table row by row, works out campaign values within the chosen
	 * period, and fills the results table with scores and ratings.
	 */
	private void calculerMCS (int fin, int i, int nbTaxonsTotaux, int nbTaxonsContrib, int nbTaxonsInd, int nbTaxonsSp, double numerateur, double  denominateur, double sommeCampagnes, int nbCampagnes, int nbCampagnesHorsPériode, int indiceMCSCampagne, JTable tableMCS, JTable listeCote, JTable MCS_campagne, JTable resultatsMCS, int placeFinal){

	// The campaign value uses the rated taxa of one campaign, meaning those whose code is in
	// listeCote and whose biovolume is not empty or "0". numerateur sums biovolume × rating ×
	// coefficient, denominateur sums biovolume × coefficient, and the value is their ratio.
	// Example: biovolume 100 with rating 3 and coefficient 2, plus biovolume 50 with rating 5 and
	// coefficient 1, gives 850 / 250 = 3.4.
	try{
	int j;
	SimpleDateFormat da=new SimpleDateFormat("dd/MM/yyyy");
	Date debutPer=null, finPer=null, datePrec=null;
	Date périodeDébut=null, périodeFin=null, date=null;
	Calendar calFin,calDeb,contrainteDébut,contrainteFin,cal,calPrec;
	calFin=Calendar.getInstance();
	calDeb=Calendar.getInstance();
	contrainteDébut=Calendar.getInstance();
	contrainteFin=Calendar.getInstance();
	cal=Calendar.getInstance(); 
	calPrec=Calendar.getInstance(); 

	
	périodeDébut = da.parse(debPeriode.getText());
	contrainteDébut.setTime(périodeDébut);
	
	périodeFin = da.parse(endPeriode.getText());
	contrainteFin.setTime(périodeFin);
	
	debutPer = da.parse(debPeriode.getText());
	calDeb.setTime(debutPer);
	finPer = da.parse(endPeriode.getText());
	calFin.setTime(finPer);   
	
	// Rows of resultatsMCS are counted from 0, whatever the caller passed.
	placeFinal=0;
	
	// fin follows i, and the loop runs until the first row without a lake. Lake, date and the
	// IND/SPX code tests read tableauMCS, while the codes matched against listeCote and the
	// biovolumes come from tableMCS.
	while(tableauMCS.getValueAt(fin,0)!=null)
	{		
		 
		date=da.parse(String.valueOf(tableauMCS.getValueAt(i,1))); //initialisation du champ date  
		contrainteDébut.setTime(périodeDébut);
		contrainteFin.setTime(périodeFin);
		cal.setTime(date);
		 
		// Row 0 opens the first campaign with one taxon.
		if(i==0)
		{
		nbTaxonsTotaux=1;
		for(j=0; j<listeCote.getRowCount();j++)
			   {     if  (String.valueOf(tableMCS.getValueAt(i,2)).compareTo(String.valueOf(listeCote.getValueAt(j,2)))==0)
				     {  if  ((tableMCS.getValueAt(i,6)!=null) && (String.valueOf(tableMCS.getValueAt(i,6)).compareTo("")!=0) && (String.valueOf(tableMCS.getValueAt(i,6)).compareTo("0")!=0))
				        {  numerateur += Double.parseDouble(String.valueOf(tableMCS.getValueAt(i,6)))*Double.parseDouble(String.valueOf(listeCote.getValueAt(j,0)))*Double.parseDouble(String.valueOf(listeCote.getValueAt(j,1)));
	                       denominateur += Double.parseDouble(String.valueOf(tableMCS.getValueAt(i,6)))*Double.parseDouble(String.valueOf(listeCote.getValueAt(j,1))); 
				           tableMCS.setValueAt(String.valueOf(listeCote.getValueAt(j,2)),i,7);
                           tableMCS.setValueAt(String.valueOf(listeCote.getValueAt(j,0)),i,8);
						   tableMCS.setValueAt(String.valueOf(listeCote.getValueAt(j,1)),i,9);						  						  
						   nbTaxonsContrib++;
						   System.out.println("1erligneMCS= "+nbTaxonsContrib);	   					        					
		                }  						  
	                }
			   }	
		
		// Codes starting with IND count as indeterminate and codes ending with SPX as genus level.
		// Both counts restart with each campaign.
		if (String.valueOf(tableauMCS.getValueAt(i,2)).startsWith("IND")) 
	     nbTaxonsInd++;
	
		if (String.valueOf(tableauMCS.getValueAt(i,2)).endsWith("SPX")) 
	     nbTaxonsSp++;
			
			// The first row is consumed here, so the i>0 branch below processes row 1 in the same
			// pass, with the date of row 1.
			i++;
			fin=i;
			if (tableauMCS.getValueAt(i,0)!=null)
				cal.setTime(da.parse(String.valueOf(tableauMCS.getValueAt(i,1))));
		}
		
		if(i>0)
		{ 
		 datePrec=da.parse(String.valueOf(tableauMCS.getValueAt(i-1,1))); 
		 calPrec.setTime(datePrec);
		
		// Same lake and year as the previous row. The same day of year then means the same
		// campaign, while another day closes the previous campaign.
		if (((String.valueOf(tableauMCS.getValueAt(i,0)) ).compareTo( String.valueOf(tableauMCS.getValueAt(i-1,0)))==0) && (cal.get(Calendar.YEAR) ==  calPrec.get(Calendar.YEAR)) )				
			{    		
				if (cal.get(Calendar.DAY_OF_YEAR) ==  calPrec.get(Calendar.DAY_OF_YEAR)) 
				{   nbTaxonsTotaux++;
					for(j=0; j<listeCote.getRowCount();j++)
			          {     if  (String.valueOf(tableMCS.getValueAt(i,2)).compareTo(String.valueOf(listeCote.getValueAt(j,2)))==0)
				            {  if  ((tableMCS.getValueAt(i,6)!=null) && (String.valueOf(tableMCS.getValueAt(i,6)).compareTo("")!=0) && (String.valueOf(tableMCS.getValueAt(i,6)).compareTo("0")!=0))
				               {  numerateur += Double.parseDouble(String.valueOf(tableMCS.getValueAt(i,6)))*Double.parseDouble(String.valueOf(listeCote.getValueAt(j,0)))*Double.parseDouble(String.valueOf(listeCote.getValueAt(j,1)));
	                              denominateur += Double.parseDouble(String.valueOf(tableMCS.getValueAt(i,6)))*Double.parseDouble(String.valueOf(listeCote.getValueAt(j,1))); 
								  tableMCS.setValueAt(String.valueOf(listeCote.getValueAt(j,2)),i,7); 
                                  tableMCS.setValueAt(String.valueOf(listeCote.getValueAt(j,0)),i,8); 
								  tableMCS.setValueAt(String.valueOf(listeCote.getValueAt(j,1)),i,9); 								  							  
								  nbTaxonsContrib++;
								   System.out.println("1TaxContrib= "+nbTaxonsContrib);	          					                          
		                        }  						  
	                        }
			            }	
						
						if (String.valueOf(tableauMCS.getValueAt(i,2)).startsWith("IND")) 
	                    nbTaxonsInd++;
	
	                    if (String.valueOf(tableauMCS.getValueAt(i,2)).endsWith("SPX")) 
	                    nbTaxonsSp++;
				}
					
			else {	
				
					// Closing a campaign. It is kept (its value added, the count raised) when its
					// day is in the period and it has at least taxContrib rated taxa and taxTot
					// taxa in all. A campaign out of period is counted apart; one in period but
					// with too few taxa is counted in neither.
					if ((calPrec.get(Calendar.DAY_OF_YEAR) >= contrainteDébut.get(Calendar.DAY_OF_YEAR)) && 	(calPrec.get(Calendar.DAY_OF_YEAR) <= contrainteFin.get(Calendar.DAY_OF_YEAR)) && (nbTaxonsContrib >= Integer.parseInt(taxContrib.getText())) && (nbTaxonsTotaux >= Integer.parseInt(taxTot.getText()))) 				
				    {
					    sommeCampagnes += numerateur/denominateur; 
						nbCampagnes++;
					    System.out.println("1erCamp= "+nbCampagnes);	
						System.out.println("NbTaxContrib-1erCamp= "+nbTaxonsContrib);
					}							
					
					else if (((calPrec.get(Calendar.DAY_OF_YEAR) < contrainteDébut.get(Calendar.DAY_OF_YEAR)) || (calPrec.get(Calendar.DAY_OF_YEAR) > contrainteFin.get(Calendar.DAY_OF_YEAR)))) 
					{  System.out.println("CampHorsPer= "+calPrec.get(Calendar.MONTH) );
						System.out.println("CampHorsPer= "+calPrec.get(Calendar.DAY_OF_YEAR) ); 
						System.out.println("CampHorsPer= "+contrainteDébut.get(Calendar.DAY_OF_YEAR) );  
						nbCampagnesHorsPériode++;
						System.out.println("CampHorsPer= "+nbCampagnesHorsPériode);
					}
				
				  // MCS_campagne gets lake, date and value at row indiceMCSCampagne − 1. The
				  // caller starts that index at 1, so the first campaign lands in row 0. A
				  // campaign with no rated taxon stores 0/0, which is "NaN".
				  MCS_campagne.setValueAt(tableauMCS.getValueAt(i-1,0),indiceMCSCampagne-1,0);
                  MCS_campagne.setValueAt(tableauMCS.getValueAt(i-1,1),indiceMCSCampagne-1,1);
				  MCS_campagne.setValueAt(String.valueOf(numerateur/denominateur),indiceMCSCampagne-1,2);
						
				// Opens the next campaign with the current row: one taxon, plus its rating terms
				// if it is rated.
				nbTaxonsTotaux=1;

               	//********** Remise à zéro des taxons contributifs***************   
               nbTaxonsContrib=0;
			   numerateur=0.0;
			   denominateur=0.0;							
			   for(j=0; j<listeCote.getRowCount();j++)
			   {     if  (String.valueOf(tableMCS.getValueAt(i,2)).compareTo(String.valueOf(listeCote.getValueAt(j,2)))==0)
				     {  if  ((tableMCS.getValueAt(i,6)!=null) && (String.valueOf(tableMCS.getValueAt(i,6)).compareTo("")!=0) && (String.valueOf(tableMCS.getValueAt(i,6)).compareTo("0")!=0))
				        {   numerateur = Double.parseDouble(String.valueOf(tableMCS.getValueAt(i,6)))*Double.parseDouble(String.valueOf(listeCote.getValueAt(j,0)))*Double.parseDouble(String.valueOf(listeCote.getValueAt(j,1)));
	                        denominateur = Double.parseDouble(String.valueOf(tableMCS.getValueAt(i,6)))*Double.parseDouble(String.valueOf(listeCote.getValueAt(j,1))); 
							tableMCS.setValueAt(String.valueOf(listeCote.getValueAt(j,2)),i,7);
							tableMCS.setValueAt(String.valueOf(listeCote.getValueAt(j,0)),i,8); 
							tableMCS.setValueAt(String.valueOf(listeCote.getValueAt(j,1)),i,9); 
							nbTaxonsContrib = 1;
							 System.out.println("1bisTaxContrib= "+nbTaxonsContrib);	        					                           
		                }  						  
	                 }
			   }
					nbTaxonsInd = 0; 
	                nbTaxonsSp = 0; 
					indiceMCSCampagne++; 
					
					
				} 
				
				if (String.valueOf(tableauMCS.getValueAt(i,2)).startsWith("IND")) 
	            nbTaxonsInd++;
	
	            if (String.valueOf(tableauMCS.getValueAt(i,2)).endsWith("SPX")) 
	            nbTaxonsSp++;
			
				
				i++;			
				fin=i;			
		}
		
		else 
		{   if ((calPrec.get(Calendar.DAY_OF_YEAR) >= contrainteDébut.get(Calendar.DAY_OF_YEAR)) && 	(calPrec.get(Calendar.DAY_OF_YEAR) <= contrainteFin.get(Calendar.DAY_OF_YEAR)) && (nbTaxonsContrib >= Integer.parseInt(taxContrib.getText())) && (nbTaxonsTotaux >= Integer.parseInt(taxTot.getText()))) 				
				{ sommeCampagnes += numerateur/denominateur; 
				  nbCampagnes++;
					System.out.println("derniereCamp= "+nbCampagnes);	
					System.out.println("NbTaxContribDernierCamp= "+nbTaxonsContrib);		 
				}
			  else if ((calPrec.get(Calendar.DAY_OF_YEAR) < contrainteDébut.get(Calendar.DAY_OF_YEAR)) || (calPrec.get(Calendar.DAY_OF_YEAR) > contrainteFin.get(Calendar.DAY_OF_YEAR))) 
			    {  	nbCampagnesHorsPériode++;
				}
			
				// Lake or year changed: the last campaign of the previous group is closed as
				// above, then the group's yearly row is written at placeFinal.
				MCS_campagne.setValueAt(tableauMCS.getValueAt(i-1,0),indiceMCSCampagne-1,0);
                MCS_campagne.setValueAt(tableauMCS.getValueAt(i-1,1),indiceMCSCampagne-1,1);
				MCS_campagne.setValueAt(String.valueOf(numerateur/denominateur),indiceMCSCampagne-1,2);		
			
						
		// Lake and year are written first. The numbers follow only when the lake has an MBA row
		// with altitude and depth.
		resultatsMCS.setValueAt(String.valueOf(tableauMCS.getValueAt(i-1,0)), placeFinal,0);			
		resultatsMCS.setValueAt(String.valueOf(calPrec.get(Calendar.YEAR)), placeFinal,1);
		
		for(j=0; j<tableauMBA.getRowCount();j++)	
		{   if ((String.valueOf(tableauMCS.getValueAt(i-1,0))).compareTo(String.valueOf(tableauMBA.getValueAt(j,0)))==0)
			{   if (((String.valueOf(tableauMBA.getValueAt(j,2))).compareTo("null")!=0) && ((String.valueOf(tableauMBA.getValueAt(j,3))).compareTo("null")!=0))
		    	{	 
		            // For later groups the row is written only when its lake or year differs from
		            // the row before. The first group is written without that test.
		            if (placeFinal>0)
					{ if ((calPrec.get(Calendar.YEAR)!=Integer.parseInt(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 1)))) ||  ((String.valueOf(tableauMCS.getValueAt(i-1,0))).compareTo(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 0)))!=0))
		              {					
					    resultatsMCS.setValueAt(tableauMCS.getValueAt(i-1,0), placeFinal, 0);			
		                resultatsMCS.setValueAt(String.valueOf(calPrec.get(Calendar.YEAR)), placeFinal, 1);
		                // Column 2 is the mean of the kept campaign values. With no kept campaign
		                // it is 0/0 = NaN, and column 9 is then set to null.
		                resultatsMCS.setValueAt(String.valueOf(sommeCampagnes / nbCampagnes), placeFinal, 2);
		                // Reference = 10.134 + 2.603·log10(depth + 1) + 0.3148·log10(altitude +
		                // 1), with depth from column 3 and altitude from column 2 of the MBA row.
		                // A depth of 10 and an altitude of 200 give 10.134 + 2.711 + 0.725 ≈
		                // 13.57.
		                resultatsMCS.setValueAt(String.valueOf(10.134+2.603*Math.log10(Double.parseDouble(String.valueOf(tableauMBA.getValueAt(j,3)))+ 1)+0.3148*Math.log10(Double.parseDouble(String.valueOf(tableauMBA.getValueAt(j,2)))+ 1)), placeFinal, 3);
		                resultatsMCS.setValueAt(String.valueOf((sommeCampagnes/nbCampagnes)/Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))), placeFinal, 8);
		                // Column 8 = mean / reference, and column 9 = column 8 × 1.2048561 −
		                // 0.3318232. A mean of 12 with a reference of 13.57 gives 0.884, then
		                // 0.734, which the thresholds below class as G (0.6 up to 0.8).
		                resultatsMCS.setValueAt(String.valueOf(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 8)))*1.2048561-0.3318232), placeFinal, 9); 
			            
					   // A NaN column 9 is cleared and no class is set.
					   if (String.valueOf(resultatsMCS.getValueAt(placeFinal,9)).compareTo("NaN")==0)
		                resultatsMCS.setValueAt(null, placeFinal, 9); 
		               else if (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.8) 
		                resultatsMCS.setValueAt("H", placeFinal, 10); 
		              else if ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.8) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.6))
		                resultatsMCS.setValueAt("G", placeFinal, 10); 
		              else if ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.6) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.4))
		                resultatsMCS.setValueAt("M", placeFinal, 10);   
		              else if  ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.4) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.2))
		                resultatsMCS.setValueAt("P", placeFinal, 10); 
		              else if  ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.2))
		                resultatsMCS.setValueAt("B", placeFinal, 10); 
          
		             // Columns 4 to 7 are the means at which column 9 would reach 0.8, 0.6, 0.4
		             // and 0.2, since (c + 0.3318232) / 1.2048561 × reference solves column 9 = c.
		             // For a reference of 13.57 that is about 12.75, 10.49, 8.24 and 5.99.
		             resultatsMCS.setValueAt(String.valueOf(1.1318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 4);
		             resultatsMCS.setValueAt(String.valueOf(0.9318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 5);
		             resultatsMCS.setValueAt(String.valueOf(0.7318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 6);
		             resultatsMCS.setValueAt(String.valueOf(0.5318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 7);
		             // Out-of-period and kept campaign counts. Column 13 then compares the kept
		             // count with campMin.
		             resultatsMCS.setValueAt(String.valueOf(nbCampagnesHorsPériode), placeFinal, 11);
		             resultatsMCS.setValueAt(String.valueOf(nbCampagnes), placeFinal, 12);
		            
		             System.out.println("SortieNbCampValid1= " +nbCampagnes);
			          // Column 13 is "Ok" only when the kept campaigns reach the minimum typed in
			          // campMin. Otherwise it gets the field non.
			          if (nbCampagnes >= Integer.parseInt(campMin.getText())) {
			          resultatsMCS.setValueAt("Ok", placeFinal, 13);}
			          else
			          resultatsMCS.setValueAt(non, placeFinal, 13);
		         }
				}
			 else if (placeFinal == 0)
			    {    resultatsMCS.setValueAt(String.valueOf(sommeCampagnes / nbCampagnes), placeFinal, 2);
		             resultatsMCS.setValueAt(String.valueOf(10.134+2.603*Math.log10(Double.parseDouble(String.valueOf(tableauMBA.getValueAt(j,3)))+ 1)+0.3148*Math.log10(Double.parseDouble(String.valueOf(tableauMBA.getValueAt(j,2)))+ 1)), placeFinal, 3);
		             resultatsMCS.setValueAt(String.valueOf((sommeCampagnes/nbCampagnes)/Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))), placeFinal, 8);
		             resultatsMCS.setValueAt(String.valueOf(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 8)))*1.2048561-0.3318232), placeFinal, 9); 
		            if (String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)).compareTo("NaN")==0)
		             resultatsMCS.setValueAt(null, placeFinal, 9); 
		            else if (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.8) 
		             resultatsMCS.setValueAt("H", placeFinal, 10); 
		            else if ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.8) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.6))
		             resultatsMCS.setValueAt("G", placeFinal, 10); 
		            else if ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.6) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.4))
		            resultatsMCS.setValueAt("M", placeFinal, 10);   
		            else if  ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.4) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.2))
		            resultatsMCS.setValueAt("P", placeFinal, 10); 
		            else if  ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.2))
		            resultatsMCS.setValueAt("B", placeFinal, 10); 
          
		            resultatsMCS.setValueAt(String.valueOf(1.1318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 4);
		            resultatsMCS.setValueAt(String.valueOf(0.9318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 5);
		            resultatsMCS.setValueAt(String.valueOf(0.7318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 6);
		            resultatsMCS.setValueAt(String.valueOf(0.5318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 7);
		            resultatsMCS.setValueAt(String.valueOf(nbCampagnesHorsPériode), placeFinal, 11);
		            resultatsMCS.setValueAt(String.valueOf(nbCampagnes), placeFinal, 12);
		           
		            System.out.println("SortieNbCampValid0= "+nbCampagnes );
		            System.out.println("SortieNbCampHorsPer0= "+nbCampagnesHorsPériode);
		            if (nbCampagnes >= Integer.parseInt(campMin.getText())) {
			           resultatsMCS.setValueAt("Ok", placeFinal, 13);}
			           else
			           resultatsMCS.setValueAt(non, placeFinal, 13);	
				} 
			}
		}
		}
			// Starts the new group: counters and sums reset, and the current row opens its first
			// campaign.
			placeFinal++; 
			nbTaxonsTotaux=1;
               	//********** Remise à zéro des taxons contributifs***************   
               nbTaxonsContrib=0;
					nbCampagnes=0;
					nbCampagnesHorsPériode=0;
					sommeCampagnes=0;
					numerateur=0.0;
					denominateur=0.0;
               
				  
					for(j=0; j<listeCote.getRowCount();j++)
			   {     if  (String.valueOf(tableMCS.getValueAt(i,2)).compareTo(String.valueOf(listeCote.getValueAt(j,2)))==0)
				     {  if  ((tableMCS.getValueAt(i,6)!=null) && (String.valueOf(tableMCS.getValueAt(i,6)).compareTo("")!=0) && (String.valueOf(tableMCS.getValueAt(i,6)).compareTo("0")!=0))
				        {  numerateur = Double.parseDouble(String.valueOf(tableMCS.getValueAt(i,6)))*Double.parseDouble(String.valueOf(listeCote.getValueAt(j,0)))*Double.parseDouble(String.valueOf(listeCote.getValueAt(j,1)));
	                       denominateur = Double.parseDouble(String.valueOf(tableMCS.getValueAt(i,6)))*Double.parseDouble(String.valueOf(listeCote.getValueAt(j,1))); 
						    tableMCS.setValueAt(String.valueOf(listeCote.getValueAt(j,2)),i,7); 
                            tableMCS.setValueAt(String.valueOf(listeCote.getValueAt(j,0)),i,8); 
						   tableMCS.setValueAt(String.valueOf(listeCote.getValueAt(j,1)),i,9); 	
				           nbTaxonsContrib=1;						  						  
	                  }	
						
					  }
				}		   
			nbTaxonsInd = 0; 
	        nbTaxonsSp = 0;
					
				if (String.valueOf(tableauMCS.getValueAt(i,2)).startsWith("IND")) 
	             nbTaxonsInd++;
	
	            if (String.valueOf(tableauMCS.getValueAt(i,2)).endsWith("SPX")) 
	            nbTaxonsSp++;
				
				// The new group's first campaign takes the next MCS_campagne row.
				indiceMCSCampagne++; 
				i++;			
				fin=i;
		}
	}	
	}
		// After the loop, the last campaign and the last group are still open. If no result row
		// was ever written, the single group is closed here using the first MBA row of its lake.
		if (placeFinal == 0) 
			{  for (j=0; (String.valueOf(tableauMCS.getValueAt(i-1,0))).compareTo(String.valueOf(tableauMBA.getValueAt(j,0)))!=0; j++) {}
			   if((calPrec.get(Calendar.DAY_OF_YEAR) >= contrainteDébut.get(Calendar.DAY_OF_YEAR)) && 	(calPrec.get(Calendar.DAY_OF_YEAR) <= contrainteFin.get(Calendar.DAY_OF_YEAR)) && (nbTaxonsContrib >= Integer.parseInt(taxContrib.getText())) && (nbTaxonsTotaux >= Integer.parseInt(taxTot.getText())))
               {sommeCampagnes += numerateur/denominateur; 
				nbCampagnes++;
				System.out.println("3erOcc= "+nbCampagnes);	 }	
				resultatsMCS.setValueAt(tableauMCS.getValueAt(i-1,0), placeFinal,0);			
		        resultatsMCS.setValueAt(String.valueOf(calPrec.get(Calendar.YEAR)), placeFinal,1);
				// Same column formulas as for the groups written inside the loop.
				resultatsMCS.setValueAt(String.valueOf(sommeCampagnes/nbCampagnes), placeFinal,2);
                resultatsMCS.setValueAt(String.valueOf(10.134+2.603*Math.log10(Double.parseDouble(String.valueOf(tableauMBA.getValueAt(j,3)))+ 1)+0.3148*Math.log10(Double.parseDouble(String.valueOf(tableauMBA.getValueAt(j,2)))+ 1)), placeFinal, 3);
				resultatsMCS.setValueAt(String.valueOf((sommeCampagnes/nbCampagnes)/Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))), placeFinal, 8);
		        resultatsMCS.setValueAt(String.valueOf(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 8)))*1.2048561-0.3318232), placeFinal, 9); 
		
				if (String.valueOf(resultatsMCS.getValueAt(placeFinal,9)).compareTo("NaN")==0)
		         resultatsMCS.setValueAt(null, placeFinal, 9); 
		        else if (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.8) 
		         resultatsMCS.setValueAt("H", placeFinal, 10); 
				else if ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.8) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.6))
		        resultatsMCS.setValueAt("G", placeFinal, 10); 
			    else if ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.6) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.4))
		        resultatsMCS.setValueAt("M", placeFinal, 10);  
			    else if  ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.4) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.2))
		        resultatsMCS.setValueAt("P", placeFinal, 10);
				else if  ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.2))
		        resultatsMCS.setValueAt("B", placeFinal, 10);
		
			    resultatsMCS.setValueAt(String.valueOf(1.1318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 4);
		        resultatsMCS.setValueAt(String.valueOf(0.9318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 5);
			    resultatsMCS.setValueAt(String.valueOf(0.7318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 6);
			    resultatsMCS.setValueAt(String.valueOf(0.5318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 7); 
		        resultatsMCS.setValueAt(String.valueOf(nbCampagnesHorsPériode), placeFinal, 11);
		        resultatsMCS.setValueAt(String.valueOf(nbCampagnes), placeFinal, 12);
				
		        System.out.println("2-SortieNbCampValid0= "+nbCampagnes );
		        System.out.println("2-SortieNbCampHorsPer0= "+nbCampagnesHorsPériode);
		        if (nbCampagnes >= Integer.parseInt(campMin.getText())){
			    resultatsMCS.setValueAt("Ok", placeFinal, 13);}
			    else
			    resultatsMCS.setValueAt(non, placeFinal, 13);
				
				placeFinal++;
			}
		   else if((calPrec.get(Calendar.DAY_OF_YEAR) >= contrainteDébut.get(Calendar.DAY_OF_YEAR)) && 	(calPrec.get(Calendar.DAY_OF_YEAR) <= contrainteFin.get(Calendar.DAY_OF_YEAR)) && (nbTaxonsContrib >= Integer.parseInt(taxContrib.getText())) && (nbTaxonsTotaux >= Integer.parseInt(taxTot.getText()))) 	
				{sommeCampagnes += numerateur/denominateur; 
				nbCampagnes++;
				 System.out.println("4-NbCampValid= "+nbCampagnes);	
						 }
				 else if ((calPrec.get(Calendar.DAY_OF_YEAR) < contrainteDébut.get(Calendar.DAY_OF_YEAR)) || (calPrec.get(Calendar.DAY_OF_YEAR) > contrainteFin.get(Calendar.DAY_OF_YEAR))) 
				 nbCampagnesHorsPériode++;
				 
				 // The last campaign is stored at indiceMCSCampagne − 1, like the others.
				 MCS_campagne.setValueAt(tableauMCS.getValueAt(i-1,0),indiceMCSCampagne-1,0);
                 MCS_campagne.setValueAt(tableauMCS.getValueAt(i-1,1),indiceMCSCampagne-1,1);
				 MCS_campagne.setValueAt(String.valueOf(numerateur/denominateur),indiceMCSCampagne-1,2);
			     
				 // Derives the class of the last written row from its column 9 again before the
				 // final group is added.
				 if (resultatsMCS.getValueAt(placeFinal-1,9)!=null)	                 
			       if (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))>= 0.8) 
		            resultatsMCS.setValueAt("H",placeFinal-1, 10); 
		          else if ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))< 0.8) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))>= 0.6))
		            resultatsMCS.setValueAt("G",placeFinal-1, 10); 
		          else if ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))< 0.6) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))>= 0.4))
		            resultatsMCS.setValueAt("M",placeFinal-1, 10);   
		          else if  ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))< 0.4) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))>= 0.2))
		            resultatsMCS.setValueAt("P",placeFinal-1, 10); 
		          else if  ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))< 0.2))
		            resultatsMCS.setValueAt("B",placeFinal-1, 10); 	
		
               // Writes the final group's yearly row when its lake or year differs from the last
               // written row, with the same formulas as in the loop.
               for(j=0; j<tableauMBA.getRowCount();j++)	
		        {   if ((String.valueOf(tableauMCS.getValueAt(i-1,0))).compareTo(String.valueOf(tableauMBA.getValueAt(j,0)))==0)
			           {if ((String.valueOf(tableauMBA.getValueAt(j,2)).compareTo("null")!=0) && (String.valueOf(tableauMBA.getValueAt(j,3)).compareTo("null")!=0))
		    	          { if ((calPrec.get(Calendar.YEAR)!=Integer.parseInt(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 1)))) ||  ((String.valueOf(tableauMCS.getValueAt(i-1,0))).compareTo(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 0)))!=0))
		                      {  resultatsMCS.setValueAt(tableauMCS.getValueAt(i-1,0), placeFinal,0);			
		                         resultatsMCS.setValueAt(String.valueOf(calPrec.get(Calendar.YEAR)), placeFinal,1);
				                 resultatsMCS.setValueAt(String.valueOf(sommeCampagnes/nbCampagnes), placeFinal,2);
                                 resultatsMCS.setValueAt(String.valueOf(10.134+2.603*Math.log10(Double.parseDouble(String.valueOf(tableauMBA.getValueAt(j,3)))+ 1)+0.3148*Math.log10(Double.parseDouble(String.valueOf(tableauMBA.getValueAt(j,2)))+ 1)), placeFinal, 3);
				                 resultatsMCS.setValueAt(String.valueOf((sommeCampagnes/nbCampagnes)/Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))), placeFinal, 8);
		                         resultatsMCS.setValueAt(String.valueOf(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 8)))*1.2048561-0.3318232), placeFinal, 9); 
		
				                 if (String.valueOf(resultatsMCS.getValueAt(placeFinal,9)).compareTo("NaN")==0)
		                          resultatsMCS.setValueAt(null, placeFinal, 9); 
		                         else if (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.8) 
		                          resultatsMCS.setValueAt("H", placeFinal, 10); 
				                 else if ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.8) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.6))
		                          resultatsMCS.setValueAt("G", placeFinal, 10); 
			                     else if ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.6) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.4))
		                          resultatsMCS.setValueAt("M", placeFinal, 10);  
			                     else if  ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.4) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.2))
		                          resultatsMCS.setValueAt("P", placeFinal, 10);
				                 else if  ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.2))
		                          resultatsMCS.setValueAt("B", placeFinal, 10);
		
			                     resultatsMCS.setValueAt(String.valueOf(1.1318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 4);
		                         resultatsMCS.setValueAt(String.valueOf(0.9318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 5);
			                     resultatsMCS.setValueAt(String.valueOf(0.7318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 6);
			                     resultatsMCS.setValueAt(String.valueOf(0.5318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 7); 
		                         resultatsMCS.setValueAt(String.valueOf(nbCampagnesHorsPériode), placeFinal, 11);
		                         resultatsMCS.setValueAt(String.valueOf(nbCampagnes), placeFinal, 12);
				
		                         System.out.println("5-SortieNbCampValid= "+nbCampagnes );
		                         System.out.println("5-SortieNbCampHorsPer= "+nbCampagnesHorsPériode);
		                         if (nbCampagnes >= Integer.parseInt(campMin.getText())){
			                     resultatsMCS.setValueAt("Ok", placeFinal, 13);}
			                     else
			                     resultatsMCS.setValueAt(non, placeFinal, 13);	
				
			                    placeFinal++; 
			                  } 
				         }
			           }
		         }
		   // The class of the last row is derived from column 9 once more.
		   if 	((resultatsMCS.getValueAt(placeFinal-1,9)!=null))
			  {
			     if (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))>= 0.8) 
		            resultatsMCS.setValueAt("H",placeFinal-1, 10); 
		          else if ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))< 0.8) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))>= 0.6))
		            resultatsMCS.setValueAt("G",placeFinal-1, 10); 
		          else if ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))< 0.6) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))>= 0.4))
		            resultatsMCS.setValueAt("M",placeFinal-1, 10);   
		          else if  ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))< 0.4) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))>= 0.2))
		            resultatsMCS.setValueAt("P",placeFinal-1, 10); 
		          else if  ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))< 0.2))
		            resultatsMCS.setValueAt("B",placeFinal-1, 10); 
			   }
		
		}
		   
		catch (ParseException  e) {}
		
	}

/**
 * Window that holds the TALSALIA result table and the analysis table. Its period and count labels are
 * put in front of the analysis values when each output row's column 10 text is built.
 */

	// Fusionne ligne par ligne les résultats MBA et MCS (triés par commune puis parcelle)
	// dans les tableaux tableauTALSALIA et table_1
	private void calculerTALSALIA(int indiceMBA, int indiceMCS,
			int ligneTableTALSALIA, JTable tableMBA, JTable resultatsMCS,
			JTable table_1) {
		// Shared by every branch. It keeps at most 3 fraction digits for the display values in
		// tableauTALSALIA. table_1 mostly gets the full Double text, so 0.123456 shows as "0.123" in
		// tableauTALSALIA and "0.123456" in table_1.
		DecimalFormat f2 = new DecimalFormat();
		f2.setMaximumFractionDigits(3);
		// Two-pointer merge over the MBA rows and the MCS rows. Each pass writes exactly one
		// output row at ligneTableTALSALIA and moves forward one or both inputs. The indices are
		// local copies, so the caller's values do not change. The loop ends when a bound is passed
		// or when both column-0 cells are null.
		while (indiceMBA < tableMBA.getRowCount() + 1 && indiceMCS < resultatsMCS.getRowCount() + 1) {		
			// Both inputs have a row here. The constraint summary goes into column 10, e.g. with
			// the defaults debPer + "01/05" + finPer + "31/10" + nbreCampMin + "3" + nbreTaxTot +
			// "10" + nbreTaxContrib + "5". The branch then depends on how lake and year compare.
			if (tableMBA.getValueAt(indiceMBA, 0) != null && resultatsMCS.getValueAt(indiceMCS, 0) != null)	{												
				// Remplissage de la colonne 10 du tableau table_1 (période et paramètres de l'analyse)
				table_1.setValueAt(debPer
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 1))
								.substring(0, 5))
						+ finPer
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 1))
								.substring(6, 11))
						+ nbreCampMin
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 3))
								.substring(0, 1))
								+ nbreTaxTot
								+ (String.valueOf(tableauAnalyse.getValueAt(0, 4)))
										+ nbreTaxContrib
										+ (String.valueOf(tableauAnalyse.getValueAt(0,
												5)))
												, ligneTableTALSALIA, 10);
				
				// Same lake and year: one combined row.
				if (((String.valueOf(tableMBA.getValueAt(indiceMBA, 0))).compareTo(String.valueOf(resultatsMCS.getValueAt(indiceMCS,0))))==0 && Integer.parseInt(String.valueOf(tableMBA.getValueAt(indiceMBA,1))) == Integer.parseInt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,1))))
				{
					// Remplissage du tableau tableauTALSALIA (code commune et numéro parcelle)
					tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,0))
							,ligneTableTALSALIA, 0);					
					tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,1))
							,ligneTableTALSALIA, 1);
					
					// Remplissage du tableau table_1 (code commune et numéro parcelle)
					table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,0))
							,ligneTableTALSALIA, 0);
					table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,1))
							,ligneTableTALSALIA, 1);					


					// The MBA value (column 13) is used only when its state is "Ok"; otherwise
					// columns 2 and 3 are NA.
					if(String.valueOf(tableMBA.getValueAt(indiceMBA,15)).compareTo("Ok") == 0)
					{
						// Remplissage de la colonne TI du tableau tableauTALSALIA
						if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) >= 0 && Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) <= 1)
						{
							tableauTALSALIA.setValueAt(String
									.valueOf(f2.format(Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))))).replace(",","."), ligneTableTALSALIA, 2);
							
							// Remplissage de la colonne TI du tableau table_1
							table_1.setValueAt(String.valueOf(Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13)))).replace(",","."), ligneTableTALSALIA, 2);
							
						}
						else
						{
							// Out-of-range TI is clamped: below 0 becomes 0 and above 1 becomes 1.
							// tableauTALSALIA gets an Integer while table_1 gets the String "0" or
							// "1". A NaN value matches no branch and leaves column 2 untouched.
							if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) < 0)
							{
								tableauTALSALIA.setValueAt(0, ligneTableTALSALIA, 2);
								
								// Remplissage de la colonne TI du tableau table_1
								table_1.setValueAt("0", ligneTableTALSALIA, 2);
							}
							else if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) > 1)
							{
								tableauTALSALIA.setValueAt(1, ligneTableTALSALIA, 2);
								
								// Remplissage de la colonne TI du tableau table_1
								table_1.setValueAt("1", ligneTableTALSALIA, 2);
							}
						}
						// Remplissage de la colonne TI1 du tableau tableauTALSALIA
						tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,14	)), ligneTableTALSALIA, 3);
						
						// Remplissage de la colonne TI1 du tableau table_1
						table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,14)),ligneTableTALSALIA, 3);
						
					}
					else
					{
						// Remplissage des colonnes TI et TI1 du tableau tableauTALSALIA
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 2);
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 3);
						
						// Remplissage des colonnes TI et TI1 du tableau table_1
						table_1.setValueAt("NA", ligneTableTALSALIA, 2);
						table_1.setValueAt("NA", ligneTableTALSALIA, 3);
					}
					// The MCS value (column 9 of resultatsMCS) is used only when its state in
					// column 13 is "Ok".
					if (String.valueOf(resultatsMCS.getValueAt(indiceMCS,13)).compareTo("Ok") == 0)
					{
						// Remplissage de la colonne SA du tableau tableauTALSALIA
						if ((Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9)))>= 0) && (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) <= 1))
						{	
							tableauTALSALIA.setValueAt(String.valueOf(f2.format(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))))).replace(",","."), ligneTableTALSALIA, 4);
							// Remplissage de la colonne SA du tableau table_1
							table_1.setValueAt(String.valueOf(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9)))).replace(",","."), ligneTableTALSALIA, 4);
						}
						else
						{
							if (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) <0 )
							{
								tableauTALSALIA.setValueAt(0, ligneTableTALSALIA, 4);
								// Remplissage de la colonne SA du tableau table_1
								table_1.setValueAt("0", ligneTableTALSALIA, 4);
							}
							else if (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) >1 )
							{
								tableauTALSALIA.setValueAt(1, ligneTableTALSALIA, 4);
								// Remplissage de la colonne SA du tableau table_1
								table_1.setValueAt("1", ligneTableTALSALIA, 4);
							}
						}
						// Remplissage de la colonne SA1 du tableau tableauTALSALIA
						tableauTALSALIA.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 10)), ligneTableTALSALIA, 5);
						// Remplissage de la colonne SA1 du tableau table_1
						table_1.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 10)), ligneTableTALSALIA, 5);
					}
					else
					{
						// Remplissage des colonnes SA et SA1 du tableau tableauTALSALIA
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 4);
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 5);  
						// Remplissage des colonnes SA et SA1 du tableau table_1
						table_1.setValueAt("NA", ligneTableTALSALIA, 4);
						table_1.setValueAt("NA", ligneTableTALSALIA, 5);  	
					}
					// The combined value needs both parts and is 0.7 × MCS + 0.3 × MBA. Example:
					// MCS 0.734 and MBA 0.5 give 0.514 + 0.15 = 0.664, shown as "0.664" with class
					// G.
					if ((String.valueOf(tableauTALSALIA.getValueAt(ligneTableTALSALIA, 2)) != "NA") && (String.valueOf(tableauTALSALIA.getValueAt(ligneTableTALSALIA, 4)) 
							!= "NA"))
					{
						// Remplissage de la colonne DA du tableau tableauTALSALIA
						if (((0.7*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS,9)))+0.3*Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))))) >= 0 && (0.7*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS,9)))+0.3*Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13)))) <= 1)
						{

							// The range test above uses the raw source values, while the value
							// written here combines the texts in table_1 columns 4 and 2, which
							// may already be clamped to "0" or "1".
							tableauTALSALIA.setValueAt(String.valueOf(f2.format((0.7* Double.parseDouble(String.valueOf(table_1.getValueAt(ligneTableTALSALIA,4)))+0.3*Double.parseDouble(String.valueOf(table_1.getValueAt(ligneTableTALSALIA,2))))))
									.replace(",", "."), ligneTableTALSALIA, 6);
							// Remplissage de la colonne DA du tableau table_1
							table_1.setValueAt(String.valueOf(0.7* Double.parseDouble(String.valueOf(table_1.getValueAt(ligneTableTALSALIA,4)))+0.3*Double.parseDouble(String.valueOf(table_1.getValueAt(ligneTableTALSALIA,2)))).replace(",", "."), ligneTableTALSALIA, 6);
						}

						else
						{
							if (((0.7*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS,9)))+0.3*Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13)))		)) < 0)
							{
								tableauTALSALIA.setValueAt(0, ligneTableTALSALIA, 6);
								// Remplissage de la colonne DA du tableau table_1
								table_1.setValueAt("0", ligneTableTALSALIA, 6);
							}
							else if (((0.7*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS,9)))+0.3*Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13)))		)) > 1)
							{
								tableauTALSALIA.setValueAt(1, ligneTableTALSALIA, 6);
								// Remplissage de la colonne DA du tableau table_1
								table_1.setValueAt("1", ligneTableTALSALIA, 6);
							}
						}
						// renseignement du champ pré-classement code B,P,M,G ou H des tableaux tableauTALSALIA et table_1
						if (Double.parseDouble(String.valueOf(table_1.getValueAt(ligneTableTALSALIA,6))) < 0.2)
						{
							// Class from table_1 column 6: below 0.2 is B, then P, M and G in
							// steps of 0.2, and H from 0.8.
							tableauTALSALIA.setValueAt("B", ligneTableTALSALIA, 7);
							table_1.setValueAt("B",ligneTableTALSALIA,7);
						}
						else if (Double.parseDouble(String.valueOf(table_1.getValueAt(ligneTableTALSALIA,6))) >= 0.2 && Double.parseDouble(String.valueOf(table_1.getValueAt(ligneTableTALSALIA,6))) < 0.4)
						{
							tableauTALSALIA.setValueAt("P", ligneTableTALSALIA, 7);
							table_1.setValueAt("P",ligneTableTALSALIA,7);
						}
						else if (Double.parseDouble(String.valueOf(table_1.getValueAt(ligneTableTALSALIA,6))) >= 0.4 && Double.parseDouble(String.valueOf(table_1.getValueAt(ligneTableTALSALIA,6))) < 0.6)
						{
							tableauTALSALIA.setValueAt("M", ligneTableTALSALIA, 7);
							table_1.setValueAt("M",ligneTableTALSALIA,7);
						}
						else if (Double.parseDouble(String.valueOf(table_1.getValueAt(ligneTableTALSALIA,6))) >= 0.6 && Double.parseDouble(String.valueOf(table_1.getValueAt(ligneTableTALSALIA,6))) < 0.8)
						{
							tableauTALSALIA.setValueAt("G", ligneTableTALSALIA, 7);
							table_1.setValueAt("G",ligneTableTALSALIA,7);
						}
						else if (Double.parseDouble(String.valueOf(table_1.getValueAt(ligneTableTALSALIA,6))) >= 0.8)
						{
							tableauTALSALIA.setValueAt("H", ligneTableTALSALIA, 7);
							table_1.setValueAt("H",ligneTableTALSALIA,7);
						}
					}
					else
					{
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 6);
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 7);
						// Remplissage de la colonne DA et pré-classement du tableau table_1
						table_1.setValueAt("NA", ligneTableTALSALIA, 6);
						table_1.setValueAt("NA", ligneTableTALSALIA, 7);
					}						
					// Both inputs advance, along with the output row.
					indiceMBA++;
					indiceMCS++;
					ligneTableTALSALIA++;
				}
				else if (((String.valueOf(tableMBA.getValueAt(indiceMBA, 0))).compareTo(String.valueOf(resultatsMCS.getValueAt(indiceMCS,0))))==0 && Integer.parseInt(String.valueOf(tableMBA.getValueAt(indiceMBA,1))) < Integer.parseInt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,1))))
				{
					// Same lake with an earlier MBA year: an MBA-only row with NA in the MCS
					// columns, and only the MBA cursor moves.
					tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA, 0))
							,ligneTableTALSALIA, 0);

					tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA, 1))
							,ligneTableTALSALIA, 1);
					// Remplissage du tableau table_1 (code commune et numéro parcelle)
					table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA, 0))
							,ligneTableTALSALIA, 0);
					table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA, 1))
							,ligneTableTALSALIA, 1);
					if(String.valueOf(tableMBA.getValueAt(indiceMBA,15)).compareTo("Ok") == 0)
					{
						// Remplissage des colonnes TI et TI1 du tableau tableauTALSALIA
						if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) >= 0 && Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) <= 1)
						{
								tableauTALSALIA.setValueAt(String
										.valueOf(f2.format(Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))))).replace(",","."),ligneTableTALSALIA, 2);
								// Remplissage des colonnes TI et TI1 du tableau table_1
								table_1.setValueAt(String.valueOf(Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13)))).replace(",","."), ligneTableTALSALIA, 2);
								
						}
						else
						{	
							if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) < 0)
							{
								tableauTALSALIA.setValueAt(0, ligneTableTALSALIA, 2);
								// Remplissage des colonnes TI et TI1 du tableau table_1
								table_1.setValueAt("0", ligneTableTALSALIA, 2);
							}
							else if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) > 1)
							{
								tableauTALSALIA.setValueAt(1, ligneTableTALSALIA, 2);
								// Remplissage des colonnes TI et TI1 du tableau table_1
								table_1.setValueAt("1", ligneTableTALSALIA, 2);
							}
						}
						tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,14)), ligneTableTALSALIA, 3);
						// Remplissage des colonnes TI et TI1 du tableau table_1
						table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,14)), ligneTableTALSALIA, 3);
					}
					else
					{
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 2);
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 3);
						// Remplissage des colonnes TI et TI1 du tableau table_1
						table_1.setValueAt("NA", ligneTableTALSALIA, 2);
						table_1.setValueAt("NA", ligneTableTALSALIA, 3);
					}
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 4);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 5);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 6);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 7);
					// Remplissage des colonnes SA, SA1, DA et pré-classement du tableau table_1
					table_1.setValueAt("NA", ligneTableTALSALIA, 4);
					table_1.setValueAt("NA", ligneTableTALSALIA, 5);
					table_1.setValueAt("NA", ligneTableTALSALIA, 6);
					table_1.setValueAt("NA", ligneTableTALSALIA, 7);
					indiceMBA++;
					ligneTableTALSALIA++;
				}
				else if (((String.valueOf(tableMBA.getValueAt(indiceMBA,0))).compareTo(String.valueOf(resultatsMCS.getValueAt(indiceMCS,0))))==0 && Integer.parseInt(String.valueOf(tableMBA.getValueAt(indiceMBA,1))) > Integer.parseInt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,1))))
				{
					// Same lake with an earlier MCS year: an MCS-only row carrying the MCS year.
					// The lake text comes from tableMBA, which holds the same lake.
					tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA, 0))
							,ligneTableTALSALIA, 0);					
					tableauTALSALIA.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,1))
							,ligneTableTALSALIA, 1);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA,2);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA,3);
					table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA, 0))
							,ligneTableTALSALIA, 0);					
					table_1.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,1))
							,ligneTableTALSALIA, 1);
					table_1.setValueAt("NA", ligneTableTALSALIA,2);
					table_1.setValueAt("NA", ligneTableTALSALIA,3);
					if (String.valueOf(resultatsMCS.getValueAt(indiceMCS,13)).compareTo("Ok") == 0)
					{
						if ((Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9)))>= 0) && (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) <= 1))
						{	
							tableauTALSALIA.setValueAt(String.valueOf(f2.format(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))))).replace(",","."), ligneTableTALSALIA, 4);
							table_1.setValueAt(String.valueOf(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9)))).replace(",","."), ligneTableTALSALIA, 4);
						}
						else
						{	
							if (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) <0 )
							{
								tableauTALSALIA.setValueAt(0, ligneTableTALSALIA, 4);
								table_1.setValueAt("0", ligneTableTALSALIA, 4);
							}
							else if (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) >1 )
							{
								tableauTALSALIA.setValueAt(1, ligneTableTALSALIA, 4);
								table_1.setValueAt("1", ligneTableTALSALIA, 4);
							}
						}
						tableauTALSALIA.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,10)), ligneTableTALSALIA, 5);
						table_1.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,10)), ligneTableTALSALIA, 5);
					}
					else
					{		
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 4);
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 5);
						table_1.setValueAt("NA", ligneTableTALSALIA, 4);
						table_1.setValueAt("NA", ligneTableTALSALIA, 5);
					}
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 6);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 7);
					table_1.setValueAt("NA", ligneTableTALSALIA, 6);
					table_1.setValueAt("NA", ligneTableTALSALIA, 7);
					indiceMCS++;
					ligneTableTALSALIA++;
				}				
				// changement de commune au niveau du tableau table_1
				else if(String.valueOf(tableMBA.getValueAt(indiceMBA,0)).compareTo(String.valueOf(resultatsMCS.getValueAt(indiceMCS,0)))<0)
				{
					// The MBA lake sorts first: an MBA-only row.
					tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,0)),ligneTableTALSALIA, 0);
					tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,1)),ligneTableTALSALIA, 1);					
					table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,0)),ligneTableTALSALIA, 0);
					table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,1)),ligneTableTALSALIA, 1);					

					if(String.valueOf(tableMBA.getValueAt(indiceMBA,15)).compareTo("Ok") == 0)
					{
						if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) >= 0 && Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) <= 1)
						{
							tableauTALSALIA.setValueAt(String.valueOf(f2.format(Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))))).replace(",","."),ligneTableTALSALIA, 2);
							table_1.setValueAt(String.valueOf(Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13)))).replace(",","."), ligneTableTALSALIA, 2);
						}
						else
						{
							if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) < 0)
							{
								tableauTALSALIA.setValueAt(0, ligneTableTALSALIA, 2);
								// Remplissage des colonnes TI et TI1 du tableau table_1
								table_1.setValueAt("0", ligneTableTALSALIA, 2);
							}
							else if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) > 1)
							{
								tableauTALSALIA.setValueAt(1, ligneTableTALSALIA, 2);
								// Remplissage des colonnes TI et TI1 du tableau table_1
								table_1.setValueAt("1", ligneTableTALSALIA, 2);
							}
						}
						tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,14)), ligneTableTALSALIA, 3);
						table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,14)), ligneTableTALSALIA, 3);						
					}
					else
					{
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 2);
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 3);
						table_1.setValueAt("NA", ligneTableTALSALIA, 2);
						table_1.setValueAt("NA", ligneTableTALSALIA, 3);
					}
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 4);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 5);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 6);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 7);
					table_1.setValueAt("NA", ligneTableTALSALIA, 4);
					table_1.setValueAt("NA", ligneTableTALSALIA, 5);
					table_1.setValueAt("NA", ligneTableTALSALIA, 6);
					table_1.setValueAt("NA", ligneTableTALSALIA, 7);
					indiceMBA++;
					ligneTableTALSALIA++;
				}				
				// changement de commune au niveau du tableau table_1
				else if (String.valueOf(tableMBA.getValueAt(indiceMBA,0)).compareTo(String.valueOf(resultatsMCS.getValueAt(indiceMCS,0)))>0)
				{
					// The MCS lake sorts first: an MCS-only row.
					tableauTALSALIA.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,0)),ligneTableTALSALIA, 0);
					tableauTALSALIA.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,1)),ligneTableTALSALIA, 1);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 2);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 3);
					table_1.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,0)),ligneTableTALSALIA, 0);
					table_1.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,1)),ligneTableTALSALIA, 1);
					table_1.setValueAt("NA", ligneTableTALSALIA, 2);
					table_1.setValueAt("NA", ligneTableTALSALIA, 3);
					if (String.valueOf(resultatsMCS.getValueAt(indiceMCS,13)).compareTo("Ok") == 0)
					{
						if ((Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9)))	>= 0) && (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) <= 1))
						{	
							tableauTALSALIA.setValueAt(String.valueOf(f2.format(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))))).replace(",","."), ligneTableTALSALIA, 4);
							table_1.setValueAt(String.valueOf(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9)))).replace(",","."), ligneTableTALSALIA, 4);
						}
						else
						{	if (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) <0 )
						{
							tableauTALSALIA.setValueAt(0, ligneTableTALSALIA, 4);
							table_1.setValueAt("0", ligneTableTALSALIA, 4);
						}
						else if (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) >1 )
						{
							tableauTALSALIA.setValueAt(1, ligneTableTALSALIA, 4);
							table_1.setValueAt("1", ligneTableTALSALIA, 4);
						}
						}
						tableauTALSALIA.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,10)), ligneTableTALSALIA, 5);
						table_1.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,10)), ligneTableTALSALIA, 5);
					}
					else
					{
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 4);
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 5);
						table_1.setValueAt("NA", ligneTableTALSALIA, 4);
						table_1.setValueAt("NA", ligneTableTALSALIA, 5);
					}
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 6);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 7);
					table_1.setValueAt("NA", ligneTableTALSALIA, 6);
					table_1.setValueAt("NA", ligneTableTALSALIA, 7);
					indiceMCS++;
					ligneTableTALSALIA++;
				}
			}
			else if((String.valueOf(tableMBA.getValueAt(indiceMBA,0)).compareTo(String.valueOf(resultatsMCS.getValueAt(indiceMCS,0)))!=0) && (String.valueOf(tableMBA.getValueAt(indiceMBA,0)).compareTo(String.valueOf(tableauTALSALIA.getValueAt(ligneTableTALSALIA-1,0)))==0))
			{
				// One input has run out (its column 0 is null, read as "null") and the other
				// continues the lake of the previous output row, so the row is written from that
				// input alone.
				table_1.setValueAt(debPer
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 1))
								.substring(0, 5))
						+ finPer
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 1))
								.substring(6, 11))
						+ nbreCampMin
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 3))
								.substring(0, 1))
								+ nbreTaxTot
								+ (String.valueOf(tableauAnalyse.getValueAt(0, 4)))
										+ nbreTaxContrib
										+ (String.valueOf(tableauAnalyse.getValueAt(0,
												5)))
												, ligneTableTALSALIA, 10);

				tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,0)),ligneTableTALSALIA, 0);
				tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,1)),ligneTableTALSALIA, 1);
				table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,0)),ligneTableTALSALIA, 0);
				table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,1)),ligneTableTALSALIA, 1);
				if(String.valueOf(tableMBA.getValueAt(indiceMBA,15)).compareTo("Ok") == 0)
				{
					if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) >= 0 && Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) <= 1)
					{
						tableauTALSALIA.setValueAt(String.valueOf(f2.format(Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))))).replace(",","."),ligneTableTALSALIA, 2);
						table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,13)).replace(",","."), ligneTableTALSALIA, 2);
					}
					else
					{
						if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) < 0)
						{
							tableauTALSALIA.setValueAt(0, ligneTableTALSALIA, 2);
							// Remplissage des colonnes TI et TI1 du tableau table_1
							table_1.setValueAt("0", ligneTableTALSALIA, 2);
						}
						else if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) > 1)
						{
							tableauTALSALIA.setValueAt(1, ligneTableTALSALIA, 2);
							// Remplissage des colonnes TI et TI1 du tableau table_1
							table_1.setValueAt("1", ligneTableTALSALIA, 2);
						}
					}
					tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,14)), ligneTableTALSALIA, 3);
					table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,14)), ligneTableTALSALIA, 3);						
				}
				else
				{
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 2);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 3);
					table_1.setValueAt("NA", ligneTableTALSALIA, 2);
					table_1.setValueAt("NA", ligneTableTALSALIA, 3);
				}
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 4);
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 5);
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 6);
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 7);
				table_1.setValueAt("NA", ligneTableTALSALIA, 4);
				table_1.setValueAt("NA", ligneTableTALSALIA, 5);
				table_1.setValueAt("NA", ligneTableTALSALIA, 6);
				table_1.setValueAt("NA", ligneTableTALSALIA, 7);
				indiceMBA++;
				ligneTableTALSALIA++;
			}
			else if((String.valueOf(tableMBA.getValueAt(indiceMBA,0)).compareTo(String.valueOf(resultatsMCS.getValueAt(indiceMCS,0)))!=0) && (String.valueOf(resultatsMCS.getValueAt(indiceMCS,0)).compareTo(String.valueOf(tableauTALSALIA.getValueAt(ligneTableTALSALIA-1,0)))==0))
			{
				table_1.setValueAt(debPer
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 1))
								.substring(0, 5))
						+ finPer
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 1))
								.substring(6, 11))
						+ nbreCampMin
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 3))
								.substring(0, 1))
								+ nbreTaxTot
								+ (String.valueOf(tableauAnalyse.getValueAt(0, 4)))
										+ nbreTaxContrib
										+ (String.valueOf(tableauAnalyse.getValueAt(0,
												5)))
												, ligneTableTALSALIA, 10);

				// MCS-only row, built as in the inner branches.
				tableauTALSALIA.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,0)),ligneTableTALSALIA, 0);
				tableauTALSALIA.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,1)),ligneTableTALSALIA, 1);
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 2);
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 3);
				table_1.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,0)),ligneTableTALSALIA, 0);
				table_1.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,1)),ligneTableTALSALIA, 1);
				table_1.setValueAt("NA", ligneTableTALSALIA, 2);
				table_1.setValueAt("NA", ligneTableTALSALIA, 3);
				if (String.valueOf(resultatsMCS.getValueAt(indiceMCS,13)).compareTo("Ok") == 0)
				{
					if ((Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9)))	>= 0) && (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) <= 1))
					{	
						tableauTALSALIA.setValueAt(String.valueOf(f2.format(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))))).replace(",","."), ligneTableTALSALIA, 4);
						table_1.setValueAt(String.valueOf(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9)))).replace(",","."), ligneTableTALSALIA, 4);
					}
					else
					{	if (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) <0 )
					{
						tableauTALSALIA.setValueAt(0, ligneTableTALSALIA, 4);
						table_1.setValueAt("0", ligneTableTALSALIA, 4);
					}
					else if (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) >1 )
					{
						tableauTALSALIA.setValueAt(1, ligneTableTALSALIA, 4);
						table_1.setValueAt("1", ligneTableTALSALIA, 4);
					}
					}
					tableauTALSALIA.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,10)), ligneTableTALSALIA, 5);
					table_1.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,10)), ligneTableTALSALIA, 5);
				}
				else
				{
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 4);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 5);
					table_1.setValueAt("NA", ligneTableTALSALIA, 4);
					table_1.setValueAt("NA", ligneTableTALSALIA, 5);
				}
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 6);
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 7);
				table_1.setValueAt("NA", ligneTableTALSALIA, 6);
				table_1.setValueAt("NA", ligneTableTALSALIA, 7);
				indiceMCS++;
				ligneTableTALSALIA++;
			}
			else if (tableMBA.getValueAt(indiceMBA, 0)==null&&resultatsMCS.getValueAt(indiceMCS, 0)!=null)
			{						
				table_1.setValueAt(debPer
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 1))
								.substring(0, 5))
						+ finPer
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 1))
								.substring(6, 11))
						+ nbreCampMin
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 3))
								.substring(0, 1))
								+ nbreTaxTot
								+ (String.valueOf(tableauAnalyse.getValueAt(0, 4)))
										+ nbreTaxContrib
										+ (String.valueOf(tableauAnalyse.getValueAt(0,
												5)))
												, ligneTableTALSALIA, 10);
				// MBA rows are used up, so each remaining MCS row is written alone.
				tableauTALSALIA.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,0)),ligneTableTALSALIA, 0);
				tableauTALSALIA.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,1)),ligneTableTALSALIA, 1);
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA,2);
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA,3);
				table_1.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,0)),ligneTableTALSALIA, 0);
				table_1.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,1)),ligneTableTALSALIA, 1);
				table_1.setValueAt("NA", ligneTableTALSALIA,2);
				table_1.setValueAt("NA", ligneTableTALSALIA,3);
				if (String.valueOf(resultatsMCS.getValueAt(indiceMCS,13)).compareTo("Ok") == 0){
					if ((Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9)))	>= 0) && (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) <= 1))
					{	
						tableauTALSALIA.setValueAt(String.valueOf(f2.format(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))))).replace(",","."), ligneTableTALSALIA, 4);
						// In this branch table_1 column 4 gets the three-digit display text rather
						// than the full value.
						table_1.setValueAt(String.valueOf(f2.format(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))))).replace(",","."), ligneTableTALSALIA, 4);
					}
					else
					{	if (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) <0 )
					{
						tableauTALSALIA.setValueAt(0, ligneTableTALSALIA, 4);
						table_1.setValueAt("0", ligneTableTALSALIA, 4);
					}
					else if (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) >1 )
					{
						tableauTALSALIA.setValueAt(1, ligneTableTALSALIA, 4);
						table_1.setValueAt("1", ligneTableTALSALIA, 4);
					}
					}
					tableauTALSALIA.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,10)), ligneTableTALSALIA, 5);
					table_1.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,10)), ligneTableTALSALIA, 5);

				}
				else
				{
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 4);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 5);
					table_1.setValueAt("NA", ligneTableTALSALIA, 4);
					table_1.setValueAt("NA", ligneTableTALSALIA, 5);
				}
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 6);
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 7);
				table_1.setValueAt("NA", ligneTableTALSALIA, 6);
				table_1.setValueAt("NA", ligneTableTALSALIA, 7);
				indiceMCS++;
				ligneTableTALSALIA++;	
			}
			else if (resultatsMCS.getValueAt(indiceMCS, 0)==null&&tableMBA.getValueAt(indiceMBA, 0)!=null)
			{
				table_1.setValueAt(debPer
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 1))
								.substring(0, 5))
						+ finPer
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 1))
								.substring(6, 11))
						+ nbreCampMin
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 3))
								.substring(0, 1))
								+ nbreTaxTot
								+ (String.valueOf(tableauAnalyse.getValueAt(0, 4)))
										+ nbreTaxContrib
										+ (String.valueOf(tableauAnalyse.getValueAt(0,
												5)))
												, ligneTableTALSALIA, 10);

				// MCS rows are used up, so each remaining MBA row is written alone.
				tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,0)),ligneTableTALSALIA, 0);
				tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,1)),ligneTableTALSALIA, 1);
				table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,0)),ligneTableTALSALIA, 0);
				table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,1)),ligneTableTALSALIA, 1);
				if(String.valueOf(tableMBA.getValueAt(indiceMBA,15)).compareTo("Ok") == 0)
				{
					if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) >= 0 && Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) <= 1)
					{
						tableauTALSALIA.setValueAt(String.valueOf(f2.format(Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))))).replace(",","."),ligneTableTALSALIA, 2);
						table_1.setValueAt(String.valueOf(Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13)))).replace(",","."), ligneTableTALSALIA, 2);
					}
					else
					{
						if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) < 0)
						{
							tableauTALSALIA.setValueAt(0, ligneTableTALSALIA, 2);
							// Remplissage des colonnes TI et TI1 du tableau table_1
							table_1.setValueAt("0", ligneTableTALSALIA, 2);
						}
						else if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) > 1)
						{
							tableauTALSALIA.setValueAt(1, ligneTableTALSALIA, 2);
							// Remplissage des colonnes TI et TI1 du tableau table_1
							table_1.setValueAt("1", ligneTableTALSALIA, 2);
						}
					}
					tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,14)), ligneTableTALSALIA, 3);
					table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,14)), ligneTableTALSALIA, 3);						
				}
				else
				{
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 2);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 3);
					table_1.setValueAt("NA", ligneTableTALSALIA, 2);
					table_1.setValueAt("NA", ligneTableTALSALIA, 3);
				}
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 4);
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 5);
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 6);
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 7);
				table_1.setValueAt("NA", ligneTableTALSALIA, 4);
				table_1.setValueAt("NA", ligneTableTALSALIA, 5);
				table_1.setValueAt("NA", ligneTableTALSALIA, 6);
				table_1.setValueAt("NA", ligneTableTALSALIA, 7);
				indiceMBA++;
				ligneTableTALSALIA++;	
			}
			else if (tableMBA.getValueAt(indiceMBA,0)==null&&resultatsMCS.getValueAt(indiceMCS,0)==null)
			{
				// Both inputs are used up. Pushing both indexes past their bounds ends the while
				// loop.
				indiceMBA=tableMBA.getRowCount()+1;
				indiceMCS=resultatsMCS.getRowCount()+1;
			}
		}
	}

	/*
	 * Analyse des campagnes MCS. Les lignes triées de tableauMCS sont parcourues campagne par
	 * campagne (même plan d'eau, même année, même jour, comme dans calculerMCS). Pour chaque
	 * campagne sont comptés les taxons totaux, les contributifs (code de tableMCS présent dans
	 * listeCote avec un biovolume non nul), les taxons au genre (code en SPX) et les indéterminés
	 * (code en IND). La campagne remplit les colonnes 3 à 5 de la ligne indiceMCSCampagne de
	 * MCS_campagne (état, critères bloquants, critères informatifs) et la ligne indiceAnalyse de
	 * tableauAnalyse. Le nombre de campagnes prises en compte d'un plan d'eau et d'une année va en
	 * colonne 3 de la première ligne de ce plan d'eau et de cette année (placeSomme). Les textes
	 * des critères sont ceux que la fusion dans tableTALSALIA compare ensuite. indiceMBA, indiceMCS,
	 * ligneTALSALIA et tableTALSALIA ne servent pas ici.
	 */
	private void analyserDonnées(int indiceMBA, int indiceMCS, int indiceAnalyse, int placeSomme, int priseEnCompte,
			int ligneTALSALIA, int nbTaxonsTotaux, int nbTaxonsContrib, int nbTaxonsSp, int nbTaxonsInd,
			int indiceMCSCampagne, JTable tableTALSALIA, JTable tableMCS, JTable listeCote, JTable MCS_campagne) {
		// Period limits and thresholds are read from the same fields calculerMCS uses, so
		// campaigns are judged by the same rules.
		try {
			SimpleDateFormat da = new SimpleDateFormat("dd/MM/yyyy");
			Calendar cal = Calendar.getInstance();
			Calendar calSuiv = Calendar.getInstance();
			Calendar calDeb = Calendar.getInstance();
			Calendar calFin = Calendar.getInstance();
			calDeb.setTime(da.parse(debPeriode.getText()));
			calFin.setTime(da.parse(endPeriode.getText()));

			DecimalFormat f = new DecimalFormat(); // Pourcentages à 1 chiffre après la virgule
			f.setMaximumFractionDigits(1);

			// Walks the sorted MCS rows up to the first row without a lake. The counters build up
			// until the row that ends a campaign.
			for (int i = 0; tableauMCS.getValueAt(i, 0) != null; i++) {
				cal.setTime(da.parse(String.valueOf(tableauMCS.getValueAt(i, 1))));

				// Comptage des taxons de la campagne
				nbTaxonsTotaux++;
				// The current row counts as contributing once per listeCote row with the same
				// code, so a code listed twice counts twice. A null, empty or "0" biovolume never
				// counts.
				for (int j = 0; j < listeCote.getRowCount(); j++) {
					if (String.valueOf(tableMCS.getValueAt(i, 2)).compareTo(String.valueOf(listeCote.getValueAt(j, 2))) == 0
							&& tableMCS.getValueAt(i, 6) != null && String.valueOf(tableMCS.getValueAt(i, 6)).compareTo("") != 0
							&& String.valueOf(tableMCS.getValueAt(i, 6)).compareTo("0") != 0)
						nbTaxonsContrib++;
				}
				if (String.valueOf(tableauMCS.getValueAt(i, 2)).startsWith("IND"))
					nbTaxonsInd++;
				if (String.valueOf(tableauMCS.getValueAt(i, 2)).endsWith("SPX"))
					nbTaxonsSp++;

				// La ligne suivante continue-t-elle le plan d'eau et l'année, et la campagne ?
				boolean mêmeAnnée = false;
				boolean mêmeCampagne = false;
				// Looks at row i + 1 to tell whether the campaign, or the lake-year, ends at this
				// row. A null next row ends both.
				if (tableauMCS.getValueAt(i + 1, 0) != null) {
					calSuiv.setTime(da.parse(String.valueOf(tableauMCS.getValueAt(i + 1, 1))));
					mêmeAnnée = String.valueOf(tableauMCS.getValueAt(i + 1, 0)).compareTo(String.valueOf(tableauMCS.getValueAt(i, 0))) == 0
							&& calSuiv.get(Calendar.YEAR) == cal.get(Calendar.YEAR);
					mêmeCampagne = mêmeAnnée && calSuiv.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR);
				}
				if (mêmeCampagne)
					continue;

				// Fin de campagne : critères bloquants
				boolean horsPer = cal.get(Calendar.DAY_OF_YEAR) < calDeb.get(Calendar.DAY_OF_YEAR)
						|| cal.get(Calendar.DAY_OF_YEAR) > calFin.get(Calendar.DAY_OF_YEAR);
				// Blocking criteria: a day outside the period, fewer rated taxa than taxContrib,
				// fewer taxa than taxTot. The text names every criterion met; e.g. out of period
				// with 3 rated taxa against a minimum of 5 gives horsPériode + et + " " +
				// nbTaxContrib + "5". When no criterion is met, the text stays null.
				boolean contribInsuff = nbTaxonsContrib < Integer.parseInt(taxContrib.getText());
				boolean totInsuff = nbTaxonsTotaux < Integer.parseInt(taxTot.getText());
				String bloquant = null;
				if (horsPer && contribInsuff && totInsuff)
					bloquant = horsPériode + ", " + nbTaxContrib + taxContrib.getText() + " " + et + " " + nbTaxTot + taxTot.getText();
				else if (horsPer && contribInsuff)
					bloquant = horsPériode + et + " " + nbTaxContrib + taxContrib.getText();
				else if (horsPer && totInsuff)
					bloquant = horsPériode + et + " " + nbTaxTot + taxTot.getText();
				else if (contribInsuff && totInsuff)
					bloquant = nbTaxContrib + taxContrib.getText() + " " + et + " " + nbTaxTot + taxTot.getText();
				else if (horsPer)
					bloquant = horsPériode;
				else if (contribInsuff)
					bloquant = nbTaxContrib + taxContrib.getText();
				else if (totInsuff)
					bloquant = nbTaxTot + taxTot.getText();

				// Critères informatifs : trop de taxons au genre ou d'indéterminés
				double pourcContrib = 100.0 * nbTaxonsContrib / nbTaxonsTotaux;
				// Shares of the campaign's taxa. The total is at least 1 here because the current
				// row was counted. Example: 3 SPX codes out of 40 taxa give 7.5 %.
				double pourcGenres = 100.0 * nbTaxonsSp / nbTaxonsTotaux;
				double pourcIndé = 100.0 * nbTaxonsInd / nbTaxonsTotaux;
				// The comparison is strictly greater, so a share equal to the threshold, e.g.
				// exactly 30 %, does not raise the criterion.
				boolean genres = pourcGenres > Double.parseDouble(pourcSp.getText());
				boolean indé = pourcIndé > Double.parseDouble(pourcInd.getText());
				String informatif = null;
				if (genres && indé)
					informatif = nbTaxGenres + Double.parseDouble(pourcSp.getText()) + "% " + et + " " + nbTaxonsIndé + (Double.parseDouble(pourcInd.getText()) + "%");
				else if (genres)
					informatif = nbTaxGenres + Double.parseDouble(pourcSp.getText()) + "%";
				else if (indé)
					informatif = nbTaxonsIndé + (Double.parseDouble(pourcInd.getText()) + "%");

				// The state is "Ok" when there is no blocking criterion and the translated refusal
				// otherwise. Columns 4 and 5 hold the criterion texts or null.
				MCS_campagne.setValueAt(bloquant == null ? "Ok" : non, indiceMCSCampagne, 3);
				MCS_campagne.setValueAt(bloquant, indiceMCSCampagne, 4);
				MCS_campagne.setValueAt(informatif, indiceMCSCampagne, 5);

				// Ligne de la campagne dans le tableau d'analyse (chaînes, lues par ecrire et createPdf)
				tableauAnalyse.setValueAt(String.valueOf(tableauMCS.getValueAt(i, 0)), indiceAnalyse, 0);
				// Lake and full dd/MM/yyyy date. createPdf reads the year from characters 6-10 and
				// the dd/MM label from characters 0-5.
				tableauAnalyse.setValueAt(String.valueOf(tableauMCS.getValueAt(i, 1)), indiceAnalyse, 1);
				tableauAnalyse.setValueAt(bloquant == null ? "Ok" : non, indiceAnalyse, 2);
				tableauAnalyse.setValueAt(String.valueOf(nbTaxonsTotaux), indiceAnalyse, 4);
				tableauAnalyse.setValueAt(String.valueOf(nbTaxonsContrib), indiceAnalyse, 5);
				// Percentages keep one decimal. The decimal comma some locales produce is turned
				// into a point, e.g. "7,5" into "7.5".
				tableauAnalyse.setValueAt(f.format(pourcContrib).replace(",", "."), indiceAnalyse, 6);
				tableauAnalyse.setValueAt(String.valueOf(nbTaxonsSp), indiceAnalyse, 7);
				tableauAnalyse.setValueAt(f.format(pourcGenres).replace(",", "."), indiceAnalyse, 8);
				tableauAnalyse.setValueAt(String.valueOf(nbTaxonsInd), indiceAnalyse, 9);
				tableauAnalyse.setValueAt(f.format(pourcIndé).replace(",", "."), indiceAnalyse, 10);

				// Only campaigns with no blocking criterion count towards the lake-year's total.
				if (bloquant == null)
					priseEnCompte++;
				indiceAnalyse++;
				indiceMCSCampagne++;
				// The counters restart for the next campaign.
				nbTaxonsTotaux = 0;
				nbTaxonsContrib = 0;
				nbTaxonsSp = 0;
				nbTaxonsInd = 0;

				// Changement de plan d'eau ou d'année : nombre de campagnes prises en compte
				if (!mêmeAnnée) {
					// At the end of a lake-year, its kept count goes into column 3 of its first
					// analysis row, and placeSomme moves to the first row of the next lake-year.
					tableauAnalyse.setValueAt(String.valueOf(priseEnCompte), placeSomme, 3);
					placeSomme = indiceAnalyse;
					priseEnCompte = 0;
				}
			}
		} catch (ParseException e) {
			// Date invalide : l'analyse s'arrête sans message
		}
	}

    /**
     * Loads every user-visible text from the "ressources.Langue" bundle for the frame's locale. A
     * missing key makes getString throw MissingResourceException, and the constructor then fails.
     */
    private void translate() {
        ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);

        //bannière
        banniere.setText(rb.getString("calculTALSALIA"));
        altitude = rb.getString("altitude");
        profondeur = rb.getString("profondeur");
        chloa = rb.getString("chloa");
        mba = rb.getString("mba");
        talsalia = rb.getString("talsalia");
        critèresBloquants = rb.getString("criteresBloquants");
        critèresInformatifs = rb. getString("criteresInformatifs");

        //titres tabpane
        nomLac = rb.getString("nomLac");
        date = rb.getString("date");
        code6L = rb.getString("code6L");
        confer = rb.getString("confer");
        nomTaxon = rb.getString("nomTaxon");
        nomAuteur = rb.getString("nomAuteur");
        Biovol = rb.getString("biovol");
        codeRef = rb.getString("codeRef");
        embranchement = rb.getString("embranchement");
        année = rb.getString("année");
        coteSpec = rb.getString("coteSpec");
        coefSteno = rb.getString("coefSteno");
        calculNum = rb.getString("calculNum");
        calculDeno = rb.getString("calculDeno");
        mcs = rb.getString("mcs");
        etat = rb.getString("etat");
        periode = rb.getString("periode");
        priseEnCompteTitre = rb.getString("priseEnCompte");
        nombreCampagnes = rb.getString("nombreCampagnes");
        taxTotal = rb.getString("taxTotal");
        taxContributifs = rb.getString("taxContributifs");
        pourcentContributifs = rb.getString("pourcentContributifs");
        nbSp = rb.getString("nbSp");
        pourcentSp = rb.getString("pourcentSp");
        nbIndic = rb.getString("nbIndic");
        pourcentIndic = rb.getString("pourcentIndic");
        classeMBA = rb.getString("classeMBA");
        classeMCS = rb.getString("classeMCS");
        classeTALSALIA = rb.getString("classeTALSALIA");
        MCSc = rb.getString("MCSc");
        mcsBrute = rb.getString("mcsBrute");
        mcsRef = rb.getString("mcsRef");
        nbCampsHP = rb.getString("nbCampsHP");
        nbCampsValides = rb.getString("nbCampsValides");
        nbCampValide = rb.getString("nbCampValide");
        moyenneChloro = rb.getString("moyenneChloro");
        mbaRef = rb.getString("mbaRef");
        limHG = rb.getString("limHG");
        limGM = rb.getString("limGM");
        limMP = rb.getString("limMP");
        limPB = rb.getString("limPB");

        //labels préférences
        nbCamps.setText(rb.getString("nbCampMinAcceptées"));
        debut.setText(rb.getString("debPériodeAcceptée"));
        finPeriode.setText(rb.getString("finPériodeAcceptée"));
        taxonsContributifs.setText(rb.getString("minTaxonsContributifs"));
        taxonsTotaux.setText(rb.getString("minTaxonsTotaux"));
        pourcentageSp.setText(rb.getString("pourcentageSp"));
        pourcentageIndéterminés.setText(rb.getString("pourcentageIndéterminés"));
        // The radio items and the dialog labels get their texts here, before add_pannel lays them
        // out.
        contraintes_par_défaut.setText(rb.getString("contraintesDéfaut"));
        contraintes_modifier.setText(rb.getString("modifierContraintes"));

        //menus
        menu.setText(rb.getString("menu"));

        //file menu + options
        file_menu.setText(rb.getString("fichier"));
        close_menu_item.setText(rb.getString("fermer"));

        comptage.setText(rb.getString("fenetreComptage"));
        taxons.setText(rb.getString("taxon"));

        //Préférences
        pref.setText(rb.getString("preferences"));

        //version du logiciel + A propos
        apropos.setText(rb.getString("aProposFenetreTALSALIA"));
        infos.setText(rb.getString("aProposTALSALIA"));
        version.setText(rb.getString("versionDu"));
        notice.setText(rb.getString("notice"));
        créationFichiers = rb.getString("créationFichiers");

        //outils
        outils.setText(rb.getString("outils"));

        copier.setText(rb.getString("copier"));
        coller.setText(rb.getString("coller"));
        fermer = rb.getString("fermer");

        purge_mba.setText(rb.getString("purgerMBA"));
        purge_mcs.setText(rb.getString("purgerMCS"));
        calcul_talsalia.setText(rb.getString("calculerTALSALIA"));
        import_données.setText(rb.getString("importPhytobs"));

        valider.setText(rb.getString("validerTexte"));

        analyse = rb.getString("analyse");
        veuillezPatienter = rb.getString("veuillezPatienter");
        contraintes = rb.getString("contraintes");
        minimum = rb.getString("minimum");
        préparationDonnées = rb.getString("préparationDonnées");
        préparationDonnéesMBA = rb.getString("préparationDonnéesMBA");
        préparationDonnéesMCS = rb.getString("préparationDonnéesMCS");
        taxonManquant = rb.getString("taxonManquant");
        dateManquanteMCS = rb.getString("dateManquanteMCS");
        planEauManquant = rb.getString("planEauManquant");
        dateManquanteMBA = rb.getString("dateManquanteMBA");
        dateIncorrecte = rb.getString("dateIncorrecte");
        altProfManquante = rb.getString("altProfManquante");
        altProfDifférente = rb.getString("altProfDifférente");
        chloroManquanteMBA = rb.getString("chloroManquanteMBA");
        ligneMBAManquante = rb.getString("ligneMBAManquante");
        calculMBA = rb.getString("calculMBA");
        calculMCS = rb.getString("calculMCS");
        calculTALSALIAEnCours = rb.getString("calculTALSALIAEnCours");
        non = rb.getString("non");
        // debPer to nbreTaxContrib are the prefixes of the constraint summary that
        // calculerTALSALIA writes into column 10.
        debPer = rb.getString("debPer");
        finPer = rb.getString("finPer");
        nbreCampMin = rb.getString("nbreCampMin");
        nbreTaxTot = rb.getString("nbreTaxTot");
        nbreTaxContrib = rb.getString("nbreTaxContrib");
        analyseResultats = rb.getString("analyseResultats");
        // horsPériode, nbTaxTot, nbTaxContrib, nbTaxGenres, nbTaxonsIndé and et build the
        // criterion texts that analyserDonnées writes and the calculate handler later compares.
        // Both sides read these same fields, so the comparisons match.
        horsPériode = rb.getString("horsPériode");

        nbTaxonsIndé = rb.getString("nbTaxonsIndé");
        nbTaxGenres = rb.getString("nbTaxGenres");
        nbTaxTot = rb.getString("nbTaxTot");
        nbTaxContrib = rb.getString("nbTaxContrib");

        // These translated names also serve as the CSV and PDF file names.
        donnéesUtilisateurMBA = rb.getString("donnéesUtilisateurMBA");
        donnéesUtilisateurMCS = rb.getString("donnéesUtilisateurMCS");
        donnéesListeCote = rb.getString("donnéesListeCote");
        analyseDonnéesFichier = rb.getString("analyseDonnéesFichier");
        sortieMCSCamp = rb.getString("sortieMCSCamp");
        sortieMCS = rb.getString("sortieMCS");
        sortieMBA = rb.getString("sortieMBA");
        sortieTALSALIA = rb.getString("sortieTALSALIA");
        ficheSynthetique = rb.getString("ficheSynthetique");

        modifierContraintes = rb.getString("modifierContraintes");

        pdfContraintes = rb.getString("pdfContraintes");
        pdfDebutContrainte = rb.getString("pdfDebutContrainte");
        pdfFinContrainte = rb.getString("pdfFinContrainte");
        pdfMinCamp = rb.getString("pdfMinCamp");
        pdfTaxTot = rb.getString("pdfTaxTot");
        pdfTaxContrib = rb.getString("pdfTaxContrib");

        pdfDéfaut = rb.getString("pdfDéfaut");
        pdfmcsRef = rb.getString("pdfmcsRef");
        pdfMoyMCS = rb.getString("pdfMoyMCS");
        pdfAnnée = rb.getString("pdfAnnée");
        pdfBiovolRelatif = rb.getString("pdfBiovolRelatif");
        pdfBiovolTotal = rb.getString("pdfBiovolTotal");
        pdfProfondeur = rb.getString("pdfProfondeur");
        pdfClasseMBA = rb.getString("pdfClasseMBA");
        pdfClasseMCS = rb.getString("pdfClasseMCS");
        pdfClasseTALSALIA = rb.getString("pdfClasseTALSALIA");
        
        pdfMoyChloro = rb.getString ("pdfMoyChloro");
        pdfRefChloro = rb.getString ("pdfRefChloro");
        pdfNbCamp = rb.getString("pdfNbCamp");
        pdfNbCampUtil = rb.getString("pdfNbCampUtil");
        pdfMCSAnnuelle = rb.getString("pdfMCSAnnuelle");
        pdfMoyMBA = rb.getString("pdfMoyMBA");
        
        pdfMois = rb.getString("pdfMois");
        pdfChloro = rb.getString("pdfChloro");
        pdfMCSCamp = rb.getString("pdfMCSCamp");
        pdfRefMBA = rb.getString("pdfRefMBA");
        
        pdfContrib = rb. getString("pdfContrib");
        pdfNonCotes = rb.getString("pdfNonCotes");
        pdfGenre = rb.getString("pdfGenre");
        pdfInd = rb.getString("pdfInd");
        
        pdfDate = rb.getString("pdfDate");
        pdfNbTaxons = rb.getString("pdfNbTaxons");
        pdfBiovolRelatifContrib = rb.getString("pdfBiovolRelatifContrib");
        pdfTaxons = rb.getString("pdfTaxons");
        pdfBiovolRelatifPourcent = rb.getString("pdfBiovolRelatifPourcent");
        pdfBiovolTotalUnité = rb.getString("pdfBiovolTotalUnité");
        pdfRépartitionEmbranchement = rb.getString("pdfRépartitionEmbranchement");
        
        // pdfRefMCS reads the same key as pdfmcsRef, so both labels show the same text.
        pdfRefMCS = rb.getString("pdfmcsRef");
        et = rb.getString("et");
    }
}
