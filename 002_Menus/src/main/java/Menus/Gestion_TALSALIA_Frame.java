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

public class Gestion_TALSALIA_Frame extends JFrame {
    private static final long serialVersionUID = 1L;
    
    private Locale locale;
    private boolean TALSALIAOuvert = true;
    private MCS_Query c_query;
    public String db_link;
    private String pathDocs = new String("Docs");
    private Gestion_TALSALIA_Frame self = this;

    JLabel banniere = new JLabel("", new ImageIcon(getClass().getClassLoader().getResource("images/banniere.jpg")), SwingConstants.TRAILING);
    
    private JTable tableauMBA = new JTable();  //Les tableaux à onglets [MBA; MCS; TALSALIA; ANALYSE]
    private JTable tableauMCS = new JTable();
    private JTable tableauTALSALIA = new JTable();
    private JTable tableauAnalyse = new JTable();
    
    JTabbedPane onglets = new JTabbedPane(JTabbedPane.TOP);
    
    JMenuBar menu_bar = new JMenuBar();
    /**
     * At field initialization the message strings such as fichier are still null, because
     * translate() runs later in the constructor, so this menu starts with no text.
     */
    JMenu file_menu = new JMenu(this.fichier), outils = new JMenu(), plus = new JMenu("?"), apropos = new JMenu(),
          menu = new JMenu(), pref = new JMenu(), version = new JMenu(); //Les menus de la page d'accueil
    
    /**
     * The copierTexte, collerTexte and fermer strings are also still null here, so these items are
     * created without labels.
     */
    private JMenuItem copier = new JMenuItem(this.copierTexte), coller = new JMenuItem(this.collerTexte),
                      close_menu_item = new JMenuItem(this.fermer), purge_mba = new JMenuItem(), purge_mcs = new JMenuItem(),
                      calcul_talsalia = new JMenuItem(), import_données = new JMenuItem();
    JMenuItem infos = new JMenuItem();
    private JMenuItem contraintes_par_défaut = new JRadioButtonMenuItem(), contraintes_modifier = new JRadioButtonMenuItem(),
                      derniereDate = new JMenuItem(), notice = new JMenuItem(), comptage = new JMenuItem(), taxons = new JMenuItem();
    
    private JDialog modifier_les_contraintes = new JDialog();
    private JDialog patienter = new JDialog();
    private JPanel pannel2 = new JPanel();
    private JPanel pannelLogos = new JPanel();
    
    private JCheckBox contrainte_nb = new JCheckBox(), contrainte_début = new JCheckBox(), contrainte_fin = new JCheckBox(),
    				  contrainte_contributifs = new JCheckBox(), contrainte_total = new JCheckBox(), 
    				  contrainte_pourc_sp = new JCheckBox(), contrainte_pourc_ind = new JCheckBox();
    
    private JTextField campMin = new JTextField(), debPeriode = new JTextField(), endPeriode = new JTextField(),
    camp_Min_ = new JTextField(), deb_Periode_ = new JTextField(), end_Periode_ = new JTextField(), taxContrib = new JTextField(),
    taxTot = new JTextField(), tax_Contrib_ = new JTextField(),
    tax_Tot_ = new JTextField(), pourcSp = new JTextField(), pourcInd = new JTextField(); //Les champs de Texte pour les contraintes
    private JLabel nbCamps = new JLabel(), debut = new JLabel(), finPeriode = new JLabel(), taxonsContributifs = new JLabel(),
    		taxonsTotaux = new JLabel(), pourcentageSp = new JLabel(), pourcentageIndéterminés = new JLabel();
    
    private JButton valider = new JButton();

    private Comptage_Frame cf = null;

    int nbCampagnesMini;
    boolean modifiable = true;
    
    //Tous les messages stockés dans des Strings
    String nomLac, date, code6L, nomTaxon, confer, nomAuteur, Biovol, codeRef, année, calculNum, calculDeno, mcs, etat, altitude,
    	   profondeur, chloa, mba, talsalia, periode, priseEnCompteTitre, nombreCampagnes, taxTotal, taxContributifs, pourcentContributifs, 
    	   nbSp, pourcentSp, nbIndic, pourcentIndic, embranchement, classeMBA, classeMCS, classeTALSALIA, coteSpec, coefSteno, MCSc, 
    	   limHG, limGM, limMP, limPB, critèresBloquants, critèresInformatifs, mcsBrute, mcsRef, nbCampsHP, nbCampsValides, 
    	   moyenneChloro, mbaRef, fichier, outilsTexte, copierTexte, collerTexte, fermer, purgerMBA, purgerMCS, 
    	   calculTALSALIA, importPhytobs, analyse, veuillezPatienter, contraintes, minimum, préparationDonnées,
    	   préparationDonnéesMBA, préparationDonnéesMCS, taxonManquant, dateManquanteMCS, planEauManquant, dateManquanteMBA, altProfManquante,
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
        this.locale = locale;
        this.db_link = db_link;

        // Set Size
        GraphicsDevice screenSize = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        // Only the default screen's display mode is read, so the window is sized from that screen
        // even if it opens on another one.
        int largeur = screenSize.getDisplayMode().getWidth();
        int hauteur = screenSize.getDisplayMode().getHeight();
        
        //Définition de la taille de la fenêtre.
        super.setSize(new Dimension(largeur-100, hauteur-100));
        super.setBackground(new Color(192,197,199));  
 
        super.setTitle(banniere.getText());
      
        // This must run before add_menus() and add_tableaux(), which read the message strings for
        // column headers and tab titles.
        translate();
		    
        c_query = new MCS_Query(db_link);
        // The query helper has to exist before this line, because the last-date menu entry is
        // filled from the database at db_link.
        derniereDate.setText(c_query.get_last_date());
  
        add_menus(camp_mini, deb_periode, fin_periode, parDéfaut, modifié);
        add_tableaux();
      
        // >>>>>>>>>>>> Add logo <<<<<<<<<<<<<<
        ImageIcon logo_icon_avenir = new ImageIcon(this.getClass().getClassLoader().getResource("images/Logo-investissement-avenir.png")); 
        JLabel logo_avenir = new JLabel(logo_icon_avenir);
        logo_avenir.setHorizontalAlignment(SwingConstants.LEFT);
        logo_avenir.setVerticalAlignment(SwingConstants.BOTTOM);
        
        pannelLogos.add(logo_avenir);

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
      		       
        super.setJMenuBar(menu_bar);
        super.setResizable(true);      
        super.setVisible(true);
        // add_pannel() runs only after the frame is shown, so anything it sizes from the frame
        // sees the realised window.
        add_pannel();
        
        add_handlers();
	}
	

	public boolean get_closable() {
		// The window may close only when no counting frame was opened, or when that frame reports
		// an id of 0.
		return ((cf == null)||(cf.get_id_cpt() == 0));
	}

	//On construit le menu
    private void add_menus(String camp_mini, String deb_periode, String fin_periode, boolean parDéfaut, boolean modifié) {
    	// These fields are filled from the constructor arguments so that the constraint values
    	// carry over when the frame is rebuilt with the same settings.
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
        
        // Both radio items take their state straight from the arguments and are not grouped here,
        // so both can be selected at once.
        contraintes_par_défaut.setSelected(parDéfaut);
        contraintes_modifier.setSelected(modifié);
        
        outils.add(purge_mba);
        outils.add(purge_mcs);
        outils.add(calcul_talsalia);
        pref.add(contraintes_par_défaut);
        pref.add(contraintes_modifier);
       
        plus.add(notice);
        // A Swing component has a single parent, so adding version here removes it from apropos,
        // where it was added just before.
        plus.add(version);
        plus.add(apropos);
      
        menu_bar.add(menu);
        menu_bar.add(file_menu);
        menu_bar.add(outils);
        menu_bar.add(pref);
        menu_bar.add(plus);
    }

    private void add_tableaux(){
    	JPanel pannel = new JPanel();
      
      	/****************************************** ONGLET MBA *******************************************************/
      	JPanel onglet1 = new JPanel();
      	// 100 pixels narrower and 175 pixels shorter than the frame, to leave room for the menu
      	// bar, the tab strip and the logo panel at the bottom.
      	onglet1.setPreferredSize(new Dimension(super.getWidth()-100, super.getHeight()-175));
      	add_table_MBA(onglet1);      
      	// This GridLayout(1, 1) replaces the FlowLayout set inside add_table_MBA, so the single
      	// child fills the whole tab.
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
        
        super.getContentPane().add(pannel, BorderLayout.CENTER);  
    }
    
    private void add_table_MBA(JPanel onglet) {
      	// The column order here fixes the indices used for the widths below: 0 is the lake name
      	// and 4 is chlorophyll a.
      	String[] columnNames = { nomLac, date, altitude, profondeur, chloa };
      
      	/****************************************** ONGLET MBA ****************************************************/
      	tableauMBA = new JTable( new Object[50000][columnNames.length], columnNames);
        tableauMBA.getColumnModel().getColumn(0).setPreferredWidth(200);
        tableauMBA.getColumnModel().getColumn(1).setPreferredWidth(20);
        tableauMBA.getColumnModel().getColumn(2).setPreferredWidth(20);
        tableauMBA.getColumnModel().getColumn(3).setPreferredWidth(20);
        tableauMBA.getColumnModel().getColumn(4).setPreferredWidth(20);  
        
        // The adapter is constructed only for its effect on the table, which is why the instance
        // is not kept.
        new ExcelAdapter(tableauMBA);
      
      	onglet.setLayout( new FlowLayout() );
      
      	JPanel table2 = new JPanel( new BorderLayout() );
      	table2.add( tableauMBA.getTableHeader(), BorderLayout.NORTH);
      	table2.add( tableauMBA, BorderLayout.CENTER);
      	// The JScrollPane takes the table as its view, which moves it out of table2. Because no
      	// constraint is given, the pane goes to BorderLayout.CENTER and replaces the table added
      	// just above.
      	table2.add(new JScrollPane(tableauMBA));
      
   	onglet.add(table2);
    }
    
    private void add_table_MCS(JPanel onglet) {
      	// As in the MBA tab, the widths below depend on this order: 3 is the confer column and 6
      	// is the biovolume.
      	String[] columnNames = { nomLac, date, code6L, confer, nomTaxon, nomAuteur, Biovol };
      		  
      	tableauMCS = new JTable(new Object[50000][columnNames.length], columnNames);

      	// The tab is not laid out yet at this point, so its width and height may still be zero.
      	tableauMCS.setSize(onglet.getWidth(), onglet.getHeight());
        // This renderer applies to every Object-typed cell, which covers all columns of this
        // array-backed model.
        tableauMCS.setDefaultRenderer(Object.class, new JTable_Italic_Renderer() );
        
        new ExcelAdapter(tableauMCS);
        
     	JPanel table2 = new JPanel( new BorderLayout() );
     	tableauMCS.getColumnModel().getColumn(0).setPreferredWidth(300);
     	tableauMCS.getColumnModel().getColumn(1).setPreferredWidth(20);
     	tableauMCS.getColumnModel().getColumn(2).setPreferredWidth(20);
     	// The confer column is capped rather than given a preferred width, so it stays narrow even
     	// when the table is widened.
     	tableauMCS.getColumnModel().getColumn(3).setMaxWidth(25);
     	tableauMCS.getColumnModel().getColumn(4).setPreferredWidth(150);
     	tableauMCS.getColumnModel().getColumn(5).setPreferredWidth(100);
     	tableauMCS.getColumnModel().getColumn(6).setPreferredWidth(20);

     	table2.add( tableauMCS.getTableHeader(), BorderLayout.NORTH);
     	table2.add( tableauMCS, BorderLayout.CENTER );
     	// Same reparenting as in the MBA tab: the scroll pane moves the table and takes the CENTER
     	// slot in table2.
     	table2.add( new JScrollPane( tableauMCS, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED ));

   		onglet.add(table2);
      
    }
}
