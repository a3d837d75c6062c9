/*
 * Builds the application's main window: a menu bar, plus three buttons that open the counting,
 * taxon-consultation and indicator-calculation frames. It also controls how the program ends.
 * Listeners registered in add_handlers read the shared locale and db_link fields when they fire,
 * so a language or database switch made under the preferences menu applies to every frame or
 * export opened afterwards. The quit item and the window's close box run the same check: each
 * sub-frame still referenced is asked whether it may close, and processSauve runs only when all
 * agree. processSauve reads the date of the last backup from a text file under Parametres, offers
 * a mysqldump backup when that date is older than fifteen days, rewrites the date and exits the
 * JVM.
 */
package Menus;

import VelleNex.Consultation_Frame;

import CyvaVio.CyvaVio_Frame;
import CyvaVio.Ouvrir_Calcul;

import Comptage.Comptage_Frame;

import Import_Export.Import_Exporter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import utils.Define;

/**
 * Keeps a reference to the most recently opened frame of each kind, so the quit check can ask
 * those frames before the program exits.
 */
public class Main_Menu_Frame extends JFrame
{
	private static final long serialVersionUID = 1L;
	/**
	 * Current language. The language radio items replace it, every frame or exporter created later
	 * receives it, and translate uses it to pick the resource bundle.
	 */
	private Locale locale;
	/**
	 * Host part of the MySQL URL; the literal "localhost" preselects the local base. The database
	 * radio items change it and write it to db.config, and it is passed unchanged to sub-frames,
	 * exports and the backup dump.
	 */
	public  String db_link;
	/**
	 * la connexion utilisée pour tester une base externe
	 */
	private Connection connection = null;
	
	/**
	 * 	Le panel qui contient les bouton
	 */
	private JPanel buttons_panel = new JPanel(new FlowLayout());
	
	/**
	 * Alias of the frame for the anonymous listeners, where this would name the listener; it
	 * serves as dialog parent and as the target of dispose.
	 */
	private Main_Menu_Frame self = this;
	
	//On ajoute une bannière
	JLabel banniere = new JLabel("",new ImageIcon(this.getClass().getClassLoader().getResource("images/bannierev2.png")),SwingConstants.TRAILING);
	/**
	 * chaine representant le chemin vers Docs
	 */
	private String pathDocs = new String ("Docs");
	
	/**
	 * chaine representant le chemin vers Parametres
	 */
	private String pathParam = new String ("Parametres");
	
	/**
	 * Boutton vers la gestion des taxons
	 */
	private JButton gestion_taxons = new JButton();
	
	/**
	 * Boutton vers la gestion des comptage
	 */
	private JButton menu_comptage = new JButton();
	
	
	/**
	 * Bouton vers le menu des calculs indicateurs
	 */
	private JButton menu_TALSALIA = new JButton();
	
	
	/**
	 * menu de gestion des comptage
	 */
	private Comptage_Frame cf=null;
	
	/**
	 * menu de gestion des calcul sur la base de biovolumes
	 */
	private CyvaVio_Frame cbf=null;
	
	/**
	 * menu de gestion des calcul sur la base des talsalia
	 */
	private Gestion_TALSALIA_Frame gif=null;
	
	/**
	 * menu de gestion des consultations taxons
	 */
	private Consultation_Frame crf=null;
	
	
	
	
	
	/**
	 * 	Bar de menu
	 */
	JMenuBar menu_bar = new JMenuBar();
	
	
	/**
	 * Menu déroulant des choix de menu
	 */
	private JMenu menu = new JMenu();
	
	
	/**
	 * 	Quitter
	 */
	private JMenuItem close_menu_item = new JMenuItem();
	
	
	/**
	 *	Lancer une fentre de comptage 
	 */
	private JMenuItem comptage = new JMenuItem();

	
	/**
	 *	Consulter les Taxons 
	 */
	private JMenuItem taxons = new JMenuItem();

	
	/**
	 *	Calcul TALSALIA
	 */
	private JMenuItem talsalia = new JMenuItem();

	
	/**
	 *	Menu Import Export
	 */
	private JMenu import_export = new JMenu();
	
	
	/**
	 *	Menu d'exportation de comptage s
	 */
	private JMenu export_cpt = new JMenu();

	
	/**
	 * Sous menu d'expport libre
	 */
	private JMenuItem export_libre = new JMenuItem();

	
	/**
	 * Sous menu d'exportation base
	 */
	private JMenuItem export_dce = new JMenuItem();

	
	/**
	 * Menu d'export des calculs
	 */
	private JMenu export_calcul = new JMenu();
	
	
	/**
	 * Sous menu d'export libre des calculs
	 */
	private JMenuItem export_libre_calcul = new JMenuItem();
	
	/**
	 * Sous menu d'exportation base export calculs vers dce
	 */
	private JMenuItem export_dce_calcul = new JMenuItem();

	
	/**
	 * Menu base de données (import et sauvegarde)
	 */
	private JMenu bdd = new JMenu();

	
	/**
	 *	Sous menu d'importation de base 
	**/
	private JMenuItem imp = new JMenuItem();

	
	/**
	 * Sous menu d'expport de base
	 */
	private JMenuItem export_base = new JMenuItem();

	
	/**
	 *	Menu des options avancées 
	 */
	private JMenu opt_avancees = new JMenu();
	
	
	/**
	 *	Purger la basé 
	 */
	private JMenuItem purger_base = new JMenuItem();


	/**
	 *	Pannel préférence 
	 */
	private JMenu pref = new JMenu();
	
	
	/**
	 * 	Choix du langage
	 */
	private JMenu language = new JMenu();
	
	
	/**
	 *	Option français
	 */
	private JRadioButtonMenuItem french = new JRadioButtonMenuItem();
	
	
	/**
	 *	Option Anglais
	 */
	private JRadioButtonMenuItem english = new JRadioButtonMenuItem();
	
	
	/**
	 *	Option Espagnol
	 */
	private JRadioButtonMenuItem spanish = new JRadioButtonMenuItem();
	
	
	/**
	 * Choix de la base
	 */
	private JMenu choix_BD = new JMenu();
	
	
	/**
	 *	Base local
	 */
	private JRadioButtonMenuItem bd_locale = new JRadioButtonMenuItem();
	
	
	/**
	 *	Base externe
	 */
	private JRadioButtonMenuItem bd_externe = new JRadioButtonMenuItem();
	
	/**
	 * Help menu, labelled with a fixed "?" that translate leaves alone; it holds the notice,
	 * licence and about entries.
	 */
	JMenu plus = new JMenu("?");
	
	
	/**
	 *	Notice utilisateur
	 */
	private JMenuItem notice = new JMenuItem();
	
	
	/**
	 * Licence utilisateur menu
	 */
	private JMenuItem licence = new JMenu();
	
	
	/**
	 * Lien vers les licences
	 */
	private JMenuItem licenceInfos = new JMenuItem();
	
	
	/**
	 * Menu a propos
	 */
	private JMenu apropos = new JMenu();
	
	
	/**
	 * Ligne d'informations
	 */
	private JMenuItem infos = new JMenuItem();
	
	
	/**
	 * Order matters: listeners are attached first, then the menu tree and buttons are assembled,
	 * translate fills every label, and only then draw_frame packs and shows the window, so the
	 * packed size reflects the translated texts.
	 */
	public Main_Menu_Frame(Locale locale, String db_link)
	{
		super("PHYTOBS");

		this.getContentPane().setLayout(new BorderLayout());

		this.locale=locale;
		this.db_link=db_link;
		// The locale also becomes the JVM, Swing UI and component default, so dialogs and frames
		// opened later without an explicit locale use the same language.
		Locale.setDefault(locale);
		UIManager.getDefaults().setDefaultLocale(locale);
		JComponent.setDefaultLocale(locale);
		
		
		add_handlers();
		add_menu();
		add_buttons();
		translate();
		draw_frame();
		
		// Swing itself ignores a close from the title bar; the window listener added in
		// add_handlers forwards it to the quit item, which decides whether to exit.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}
	/**
	 * Only the counting frame is considered here. The result is true when no counting frame has
	 * been opened or its get_id_cpt returns 0; for example, a counting frame whose id is 12 makes
	 * it false and keeps the application open.
	 */
	public boolean get_closable()
	{

		if (cf==null || cf.get_id_cpt()==0)
			return true;
		return false;
	}
	private void add_menu()
	{
		// Selects the language radio that matches the startup locale by its string form; any value
		// other than fr_FR or en_US, such as es_ES or de_DE, marks Spanish.
		if (locale.toString().compareTo("fr_FR")==0)
			french.setSelected(true);
		else
			if (locale.toString().compareTo("en_US")==0)
				english.setSelected(true);
			else
				spanish.setSelected(true);

		apropos.add(infos);
		licence.add(licenceInfos);

		language.add(english);
		language.add(spanish);
		language.add(french);
		
		pref.add(language);
		
		// The external item is preselected for every link except the exact text "localhost".
		if (db_link.toString().compareTo("localhost")==0)
			bd_locale.setSelected(true);
		else
			bd_externe.setSelected(true);
		
		choix_BD.add(bd_locale);
		choix_BD.add(bd_externe);
		pref.add(choix_BD);

		plus.add(notice);
		plus.add(licence);
		plus.add(apropos);
		
		// The menus are filled before being added to the bar, and setJMenuBar at the end attaches
		// the whole tree at once.
		menu.add(comptage);
		menu.add(taxons);
		menu.add(talsalia);
		menu.add(close_menu_item);
		
		import_export.add(export_cpt);
		import_export.add(export_calcul);
		import_export.add(bdd);
		import_export.add(opt_avancees);
		
		export_cpt.add(export_libre);
		export_cpt.add(export_dce);
		
		export_calcul.add(export_libre_calcul);
		export_calcul.add(export_dce_calcul);
		
		bdd.add(imp);
		bdd.add(export_base);
		
		opt_avancees.add(purger_base);
		
		
		menu_bar.add(menu);
		menu_bar.add(pref);
		menu_bar.add(import_export);
		menu_bar.add(plus);
		
		
		setJMenuBar(menu_bar);
		

	}
	
	/**
	 * Lays out the window in three BorderLayout areas: the banner on a grey strip at NORTH, the
	 * three buttons in CENTER, and the logo anchored bottom right at SOUTH.
	 */
	private void add_buttons()
	{

		buttons_panel.add(gestion_taxons);
		buttons_panel.add(menu_comptage);
		buttons_panel.add(menu_TALSALIA);
		

		JPanel banniere_pane = new JPanel(new FlowLayout());
		
		((FlowLayout)(banniere_pane.getLayout())).setAlignment(FlowLayout.LEFT);
		banniere_pane.setBackground(new Color(192,197,199));
		

		// Keeps the banner's font family and style and only sets its size to 15 points.
		banniere.setFont(new Font(banniere.getFont().getName(), banniere.getFont().getStyle(), 15));
		
		banniere_pane.add(banniere);
		this.getContentPane().add(banniere_pane,BorderLayout.NORTH);

    	// pack uses this 200 by 100 preferred size for the centre area; the 15-pixel horizontal
    	// and 20-pixel vertical gaps apply between and around the buttons inside it.
    	buttons_panel.setPreferredSize(new Dimension(200, 100));
    	
		
    	((FlowLayout)buttons_panel.getLayout()).setHgap(15);
		((FlowLayout)buttons_panel.getLayout()).setVgap(20);
    	
		buttons_panel.setBackground(new Color(192,197,199));
		
		this.getContentPane().add(buttons_panel, BorderLayout.CENTER);
		
		
		
		
    	ImageIcon logo_icon = new ImageIcon(this.getClass().getClassLoader().getResource("images/Logo_Irstea_red.png"));
		JLabel logo = new JLabel ( logo_icon);
		logo.setHorizontalAlignment(SwingConstants.RIGHT);
		logo.setVerticalAlignment(SwingConstants.BOTTOM);
		
		this.getContentPane().add(logo, BorderLayout.SOUTH);
	}
	
	/**
	 * All listeners are created here once; each reads the locale and db_link fields when it fires,
	 * not when it is registered.
	 */
	private void add_handlers()
	{
		// Bundle resolved with the locale in effect at construction; the quit and database
		// listeners below share it.
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", this.locale); 

		
		// Each of the four sub-frame fields is checked independently and yields a flag, and a
		// frame never opened counts as closable. A refusing frame triggers its own warning, so one
		// click can show several warnings; exit proceeds only when all four flags are true.
		close_menu_item.addActionListener(new ActionListener()
				{
					// The flags live in the listener object, but on every click each branch
					// assigns all four of them, so no value carries over from an earlier click.
					boolean gifFermeture=false,crfFermeture=false,cfFermeture=false,ocFermeture=false;
				    public void actionPerformed(ActionEvent arg0)
					{
						if (gif!=null)
							if (!gif.get_closable())
							{
					        	JOptionPane jop = new JOptionPane();
					    		jop.showMessageDialog(self,rb.getString("mssgCptOuvert"), rb.getString("titreBoxCptOuvert"), JOptionPane.WARNING_MESSAGE);
					    		gifFermeture=false;
							}
							else
								gifFermeture=true;
						else
			    		gifFermeture=true;
						
						// The consultation frame must report both no open counting and no open
						// calculation.
						if (crf!=null)
							if (!crf.get_closable())
							{
					        	JOptionPane jop = new JOptionPane();
					    		jop.showMessageDialog(self,rb.getString("mssgCptOuvert"), rb.getString("titreBoxCptOuvert"), JOptionPane.WARNING_MESSAGE);
					    		crfFermeture=false;
							}
							else
								if (!crf.get_closableCalc())
								{
						        	JOptionPane jop = new JOptionPane();
						    		jop.showMessageDialog(self,rb.getString("mssgCalculOuvert"), rb.getString("titreBoxCalculOuvert"), JOptionPane.WARNING_MESSAGE);
					    			crfFermeture=false;
								}
									
								else
									crfFermeture=true;
						else
				    		crfFermeture=true;
						
						// For the counting frame, three checks run in turn: this window's
						// get_closable (the counting id), the frame's own get_closable, then its
						// calculation state. The first that fails clears the flag and shows the
						// matching warning.
						if (cf!=null)
							if (!self.get_closable())
							{
								JOptionPane jop = new JOptionPane();
					    		jop.showMessageDialog(self,rb.getString("mssgCptOuvert"), rb.getString("titreBoxCptOuvert"), JOptionPane.WARNING_MESSAGE);
					    		cfFermeture=false;
							}
							else
								if (!cf.get_closable())
								{
									JOptionPane jop = new JOptionPane();
						    		jop.showMessageDialog(self,rb.getString("mssgCptOuvert"), rb.getString("titreBoxCptOuvert"), JOptionPane.WARNING_MESSAGE);
						    		cfFermeture=false;
								}
								
								else
									if (!cf.get_closableCalc())
									{
										JOptionPane jop = new JOptionPane();
							    		jop.showMessageDialog(self,rb.getString("mssgCalculOuvert"), rb.getString("titreBoxCalculOuvert"), JOptionPane.WARNING_MESSAGE);
							    		cfFermeture=false;
									}
									else
										cfFermeture=true;
						else
				    		cfFermeture=true;
						
						// The biovolume frame is only asked about an open calculation.
						if (cbf!=null)
					    	if (!cbf.get_closableCalc())
					    	{
					    		JOptionPane jop = new JOptionPane();
					    		jop.showMessageDialog(self,rb.getString("mssgCalculOuvert"), rb.getString("titreBoxCalculOuvert"), JOptionPane.WARNING_MESSAGE);
					    		ocFermeture=false;
					    	}
					    	else
					    		ocFermeture=true;
					    else
				    		ocFermeture=true;
						// processSauve handles the backup reminder and ends the program.
						if (gifFermeture && crfFermeture && cfFermeture && ocFermeture)
						{
							processSauve();
						}
					}	
				});
		
		

		addWindowListener(new WindowAdapter()
		{
		    public void windowClosing(WindowEvent arg0)
		    {
		    	// doClick runs the quit listener synchronously on this thread, so closing the
		    	// window goes through exactly the same checks as the menu item.
		    	close_menu_item.doClick();
			}
		});
		
		// Each click opens a new frame and overwrites the field, so the quit check only sees the
		// latest frame of each kind.
		gestion_taxons.addActionListener(new ActionListener() 
		{ 
		    public void actionPerformed(ActionEvent e)
			{ 
		    	crf = new Consultation_Frame(locale,db_link); 
			}
		});  
		
		menu_comptage.addActionListener(new ActionListener() 
		{ 
		    public void actionPerformed(ActionEvent e)
			{ 
		    	cf = new Comptage_Frame(locale,db_link);
		    	
			}
		});  
		menu_TALSALIA.addActionListener(new ActionListener()
		{ 
		    public void actionPerformed(ActionEvent e)
			{ 
		    	// Opens the indicator frame for the period from the first of May to the
		    	// thirty-first of October of the current year, with the other arguments fixed as
		    	// shown.
		    	gif = new Gestion_TALSALIA_Frame(locale,db_link,"3","01/05/"+Calendar.getInstance().get(Calendar.YEAR),"31/10/"+Calendar.getInstance().get(Calendar.YEAR),true,false); 
			}
		});  
		
		
		// Exporters are created on each click with the current language and link, so a preference
		// change needs no refresh here.
		export_dce.addActionListener(new ActionListener() 
		{ 
		    public void actionPerformed(ActionEvent e)
			{ 
		    	new Import_Exporter(locale,db_link).export_dce(); 
			}
		});  
		
		imp.addActionListener(new ActionListener() 
		{ 
		    public void actionPerformed(ActionEvent e)
			{ 
		    	// Import runs through a fresh Import_Exporter bound to the link in use at the
		    	// moment of the click.
		    	new Import_Exporter(locale,db_link).import_base();  
			}
		});  
		
		
		export_libre.addActionListener(new ActionListener() 
		{ 
		    public void actionPerformed(ActionEvent e)
			{ 
		    	new Import_Exporter(locale,db_link).export_libre(); 
			}
		});  
		
		export_libre_calcul.addActionListener(new ActionListener() 
		{ 
		    public void actionPerformed(ActionEvent e)
			{ 
		    	// Both calculation exports open Ouvrir_Calcul with a null first argument; the
		    	// third argument is true for the free export and false for the database export.
		    	new Ouvrir_Calcul(null,true,true,locale,db_link); 
			}
		});  
		
		export_dce_calcul.addActionListener(new ActionListener() 
		{ 
		    public void actionPerformed(ActionEvent e)
			{ 
		    	new Ouvrir_Calcul(null,true,false,locale,db_link); 
			}
		});
		
		
		
		
		
		export_base.addActionListener(new ActionListener() 
		{ 
		    public void actionPerformed(ActionEvent e)
			{ 
		    	new Import_Exporter(locale,db_link).export_base();
		    	
			}
		});  
		
		purger_base.addActionListener(new ActionListener() 
		{ 
		    public void actionPerformed(ActionEvent e)
			{ 
		    	// The bundle is fetched again here, so the confirmation uses the language chosen
		    	// most recently.
		    	ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		    	int reponse = JOptionPane.showConfirmDialog(self,rb.getString("mssgConfirmPurgeBase"),rb.getString("titreBoxConfirmPurgeBase"),JOptionPane.YES_NO_OPTION);
		    	// No or closing the dialog skips the purge.
		    	if (reponse==JOptionPane.YES_OPTION)
					new Import_Exporter(locale,db_link).purge_donnees_perso_base();
			}
		});  
		
		notice.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
			{
				ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);

				// The notice path is relative to the working directory, under Docs.
				File pdf = new File(pathDocs+File.separator+"notice.pdf");

				if (!pdf.exists())
					pdf = new File(pathDocs+File.separator+"notice.pdf");
				// Two situations lead to the same unsupported-function message: no desktop support
				// at all, or a desktop without the OPEN action.
				if (Desktop.isDesktopSupported())
				{
					if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
					{		
						try
						{
							Desktop.getDesktop().open(pdf);
						}
						catch (IOException | IllegalArgumentException ex)
						{
							// A missing notice is rejected by open(); the error box says so.
							ex.printStackTrace();
							JOptionPane.showMessageDialog(self, rb.getString("mssgErrOuvNoticePDF"), rb.getString("titreBoxErrOuvNoticePDF"), JOptionPane.ERROR_MESSAGE);
						}
					}
					else
					{
                        JOptionPane jop = new JOptionPane();
						jop.showMessageDialog(self,rb.getString("mssgFonctionNonSupportee"), rb.getString("titreBoxFonctionNonSupp"), JOptionPane.ERROR_MESSAGE);	
					}
				}
				else
				{
                    JOptionPane jop = new JOptionPane();
					jop.showMessageDialog(self,rb.getString("mssgFonctionNonSupportee"), rb.getString("titreBoxFonctionNonSupp"), JOptionPane.ERROR_MESSAGE);	
				}
			}	
		});  





		licenceInfos.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
			{
				// Opens the licence page in the default browser; IO and URI errors are only
				// printed to the console.
				String lienSite = new String("https://www.gnu.org/licenses/");
				try
				{
					Desktop.getDesktop().browse(new URI(lienSite));
				}
				catch (IOException ex)
				{
					ex.printStackTrace();
				}
				//Gestion des exceptions
				catch (URISyntaxException e1)
				{
					e1.printStackTrace();
				}
			}	
		});  

		
		
		
		
		
		// The three language items behave alike. Each sets the single selection by hand because
		// the items are not grouped, stores the new locale in the field, writes its tag to
		// langage.config, resets the defaults and relabels this window. The file gets a hyphenated
		// tag such as fr-FR, while add_menu compares the underscore form fr_FR of the locale.
		french.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
			{
		    	
		    	french.setSelected(true);
		    	english.setSelected(false);
		    	spanish.setSelected(false);
		    	Locale tmp = new Locale("fr","FR");
		    	locale=tmp;
		    	writeLangage("fr-FR");
		        Locale.setDefault(tmp);
		        UIManager.getDefaults().setDefaultLocale(tmp);
		        JComponent.setDefaultLocale(tmp);
		        translate();
			}	
		});  
		
		english.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
			{
		    	
		    	english.setSelected(true);
		    	french.setSelected(false);
		    	spanish.setSelected(false);
		    	Locale tmp = new Locale("en","US");
		    	locale=tmp;
		    	writeLangage("en-US");
		        Locale.setDefault(tmp);
		        UIManager.getDefaults().setDefaultLocale(tmp);
		        JComponent.setDefaultLocale(tmp);
		        translate();
			}	
		});  
		
		spanish.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
			{
		    	
		    	spanish.setSelected(true);
		    	french.setSelected(false);
		    	english.setSelected(false);
		    	Locale tmp = new Locale("es","ES");
		    	locale=tmp;
		    	writeLangage("es-ES");
		        Locale.setDefault(tmp);
		        UIManager.getDefaults().setDefaultLocale(tmp);
		        JComponent.setDefaultLocale(tmp);
		        translate();
			}	
		});
		
		
		// Switching back to local takes the link from Define, saves it to db.config and informs
		// the user; no connection is attempted.
		bd_locale.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
			{
		    	
		    	bd_locale.setSelected(true);
		    	bd_externe.setSelected(false);
		    	db_link=new Define().get_local_DB_link();
		    	writeDbLink(db_link);
		    	JOptionPane infor_popup = new JOptionPane();
		    	infor_popup.showMessageDialog(null, rb.getString("mssgUtilisationBD_loc"), rb.getString("titreBoxUtilBD_loc"), JOptionPane.INFORMATION_MESSAGE);
			}	
		});  
		
		bd_externe.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
			{
		    	
		    	bd_locale.setSelected(false);
		    	bd_externe.setSelected(true);
		    	boolean baseOk = true;
		    	
		    	JOptionPane opt = new JOptionPane();
				db_link = opt.showInputDialog(null, rb.getString("mssgChoixBD_ext"), rb.getString("titreBoxUtilBD_ext"), JOptionPane.QUESTION_MESSAGE); 
				// showInputDialog returns null only for Cancel or a closed dialog; an empty entry
				// returns an empty string and goes on to the connection test.
				if (db_link==(null))
				{
					db_link=new Define().get_local_DB_link();
                    bd_locale.setSelected(true);
                    bd_externe.setSelected(false);
                    writeDbLink(db_link);
				}
				else
				{
					try
					{
						String url;
						Class.forName("com.mysql.jdbc.Driver"); 
						url = "jdbc:mysql://"+db_link+"/"+new Define().get_db_name(); 
						System.out.println(url);
						connection = DriverManager.getConnection(url,new Define().get_user(),new Define().get_pass()); 
					}
					catch (ClassNotFoundException ep)
					{
						ep.printStackTrace();
					}
					
					catch(SQLException esql)
					{
				    	JOptionPane infor_popup = new JOptionPane();
				    	infor_popup.showMessageDialog(null, rb.getString("mssgPbUtilisationBD_ext"), rb.getString("titreBoxUtilBD_ext"), JOptionPane.INFORMATION_MESSAGE);				    
				    	baseOk = false;
			    		db_link=new Define().get_local_DB_link();
				    	bd_locale.setSelected(true);
				    	bd_externe.setSelected(false);
				    	writeDbLink(db_link);
					}
					if (baseOk)
					{
				    	JOptionPane infor_popup = new JOptionPane();
				    	infor_popup.showMessageDialog(null, rb.getString("mssgUtilisationBD_ext"), rb.getString("titreBoxUtilBD_ext"), JOptionPane.INFORMATION_MESSAGE);
				    	writeDbLink(db_link);
				    	try
				    	{
							connection.close();
				    	}
				    	catch (SQLException e1)
				    	{
							e1.printStackTrace();
						}
					}
				}
			}	
		});  
		
		// The menu items duplicate the three buttons, with the same constructors and the same
		// fields.
		comptage.addActionListener(new ActionListener() 
		{ 
		    public void actionPerformed(ActionEvent e)
			{
		    	cf = new Comptage_Frame(locale,db_link);
			}  
		});  
		
		taxons.addActionListener(new ActionListener() 
		{ 
		    public void actionPerformed(ActionEvent e)  
			{ 
		    	crf = new Consultation_Frame(locale,db_link);
			}
			}); 
		
		talsalia.addActionListener(new ActionListener() 
		{ 
		    public void actionPerformed(ActionEvent e)  
			{ 
		    	gif = new Gestion_TALSALIA_Frame(locale,db_link,"3","01/05/"+Calendar.getInstance().get(Calendar.YEAR),"31/10/"+Calendar.getInstance().get(Calendar.YEAR),true,false);  
			}

		});

	}
	
	/**
	 * Centres the frame after pack: on a 1920 by 1080 screen a 600 by 400 frame lands at (960-300,
	 * 540-200) = (660, 340). Resizing is disabled, so the packed layout stays as built.
	 */
	private void draw_frame()
	{
		this.getContentPane().setBackground(new Color(192,197,199));
    	this.setResizable(false);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

		this.pack();
		this.setLocation((d.width/2 - getWidth()/2),(d.height/2 - getHeight()/2));

		this.setVisible(true);
	}
	
	/**
	 * Asks for a target directory and writes a timestamped mysqldump of the listed tables there;
	 * cancelling the chooser does nothing.
	 */
	private void sauveBase()
	{
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);

		JFileChooser fc = new JFileChooser();

		fc.setMultiSelectionEnabled(false);
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		String[] mysql_cmd;
		File f = null;
		if (fc.showSaveDialog(null)==JFileChooser.APPROVE_OPTION)
		{
			// The name carries the current time to the second, in the pattern
			// sauvegarde_base_yyyy-MM-dd_HH.mm.ss.sql, so the existing-file check only fires for
			// two saves into the same directory within the same second.
			String path = fc.getSelectedFile().getAbsolutePath() + File.separator +"sauvegarde_base"+(new SimpleDateFormat("_yyyy-MM-dd_HH.mm.ss").format(new Date()))+".sql";
			f = new File(path);
			if (f.exists())
			{
				JOptionPane jop = new JOptionPane();
				jop.showMessageDialog(null,rb.getString("mssgFichierDejaExisant"),rb.getString("titreBoxFichierDejaExistant"), JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				// The dump is taken from the base in use, local or external (-h db_link).
				mysql_cmd = new String[] { "mysqldump", "-u" + new Define().get_user(), "-p" + new Define().get_pass(), "-h", db_link, new Define().get_db_name(),
						"chambres", "comptage", "echantillons", "lieux", "ligne_cpt", "liste_taxa_cpt", "stations", "calcul_biovol", "ligne_calcul" };
				
				try
				{
					String s;
					// The dump's standard output is copied line by line into the file; its error
					// output goes to the console, and a failed dump (nonzero exit code) removes
					// the file and shows the error instead of the saved message.
					Process p = new ProcessBuilder(mysql_cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
					
					// The output is drained completely before waitFor, which keeps the dump from
					// blocking on a full pipe.
					BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
					BufferedWriter w = new BufferedWriter(new FileWriter(f));
					while ((s = r.readLine()) != null)
					{
						w.write(s);
						w.newLine();
					}
					r.close();
					w.close();

					if (p.waitFor()!=0)
					{
						f.delete();
						JOptionPane.showMessageDialog(null,rb.getString("mssgErreurSauvegarde"),rb.getString("titreBoxSauvegarde"), JOptionPane.ERROR_MESSAGE);
						return;
					}

					JOptionPane jop = new JOptionPane();
					jop.showMessageDialog(null,rb.getString("mssgSauvegardeEffectuee")+f.getAbsolutePath() ,rb.getString("titreBoxSauvegardeEffectuee"), JOptionPane.INFORMATION_MESSAGE);
				}
				catch (IOException | InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * The exit path with the backup reminder; each branch ends with dispose and System.exit(0).
	 */
	public void processSauve()
	{
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);

		File txt = new File(pathParam+File.separator+"DateSauvegarde.txt");
		// First run: with no date file yet, today's date is written and the program exits without
		// offering a backup.
		if (!txt.exists())
		{
			//On crée le fichier puis on y écrit la date du jour
			String chemin = new String(pathParam+File.separator+"DateSauvegarde.txt");
			txt = new File(chemin);
			writeDate();
			//on ferme la fenetre
			self.dispose();
			System.exit(0);			
		}
		else
		{
			//on initialise les 2 dates
			final Date date_Limite = limiteDate();
			final Date date_Sauve = sauveDate();
			//mise en forme de la date
		    final DateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy");
		    final String texteDate = formatDate.format(date_Sauve);
	        // Date.compareTo returns -1 exactly when the saved date is earlier than the limit. The
	        // saved date is at midnight while the limit keeps the current time of day, so a backup
	        // made fifteen days ago triggers the prompt and one made fourteen days ago does not.
	        if (((date_Sauve).compareTo(date_Limite)) == ((-1)))
	        {
				String message = new String (rb.getString("mssgDerniereSauve") + texteDate + " \n" + rb.getString("mssgNouvelleSauve") );
				int reponse = JOptionPane.showConfirmDialog(self,message,rb.getString("titreBoxSauvegarde") ,JOptionPane.YES_NO_OPTION);
				// showConfirmDialog returns CLOSED_OPTION when the dialog is closed without a
				// choice; that exits without saving, the same as answering No.
				if (reponse==JOptionPane.CLOSED_OPTION)
				{
					self.pack();
					self.dispose();
					System.exit(0);	
				}
				if (reponse==JOptionPane.NO_OPTION)
				{
					self.pack();
					self.dispose();
					System.exit(0);	
				}
				else
				{
					// Yes runs the dump and then records today's date, so the 15-day reminder
					// restarts even if the user cancels the directory chooser or the dump throws.
					sauveBase();
					writeDate();
					self.dispose();
					System.exit(0);
				}
            } 
			else 
			{
				// The last backup is recent enough, so the program exits without asking.
				self.dispose();
				System.exit(0);
	        }
		}
	}
	
	/**
	 * Today minus fifteen days, keeping the current time of day; the result is also printed to the
	 * console.
	 */
	private Date limiteDate()
	{
		GregorianCalendar aujourdhui = new GregorianCalendar();
		final DateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy");
		aujourdhui.add(Calendar.DAY_OF_MONTH,-15);
		final Date dateLimite = aujourdhui.getTime();
		final String texteDate = formatDate.format(dateLimite);
		System.out.println("date_limite " + texteDate);
		return dateLimite;
	}
	
	
	
	/**
	 * Reads every line of the date file and concatenates them; a read error is printed and leaves
	 * the text empty.
	 */
	private Date sauveDate()
	{
		//On affecte une chaine de charactères vide
		String chaine ="";
		//On met le chemin du fichier dans une variable
		final String fichier = pathParam+File.separator+"DateSauvegarde.txt";
		try
		{
			//On ouvre le fichier
			final InputStream ips = new FileInputStream(fichier); 
			//on le lit
			final InputStreamReader ipsr = new InputStreamReader(ips);
			//Mise en tampon
			final BufferedReader br = new BufferedReader(ipsr);
			String ligne = "";
			//on lit ce qu'il y a dans le fichier
			while ((ligne = br.readLine()) != null)
			{
				System.out.println("derniere_sauve " + ligne);
				//on concatène la chaine avec ce qui est lu
				chaine += ligne;
			}
			//on ferme le fichier
			br.close(); 
		} 
		catch (Exception e)
		{
			System.out.println(e.toString());
		}
		
		
		// Parses fixed positions of a dd/MM/yyyy text as written by writeDate: characters 0-1 are
		// the day, 3-4 the month and 6-9 the year. The month is reduced by one because
		// GregorianCalendar counts months from zero, so "03" becomes 2 for March; the result is
		// midnight local time.
		final String jour = chaine.substring(0, 2);  
        final String mois = chaine.substring(3, 5);  
        final String annee = chaine.substring(6, 10);  
        final GregorianCalendar dateS = new GregorianCalendar(Integer.parseInt(annee),Integer.parseInt(mois)-1,Integer.parseInt(jour)); 
        final Date dateSauve = dateS.getTime();
        
        System.out.println(jour);
        System.out.println(mois);
        System.out.println(annee);
        System.out.println(dateSauve);
		return dateSauve;
	}
	
	/**
	 * Overwrites the date file with today's date as dd/MM/yyyy followed by a line break, which
	 * matches the fixed positions sauveDate reads. Errors, such as a missing Parametres folder,
	 * are only printed.
	 */
	public void writeDate()
	{
		String texteDate="";
		//On met le chemin du fichier dans une variable
		final String fichier = pathParam+File.separator+"DateSauvegarde.txt";
		try
		{
			//On gere la date du jour
			GregorianCalendar aujourdhui = new GregorianCalendar();
			final DateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy");
		    final Date dateAujourdhui = aujourdhui.getTime();
		    texteDate = formatDate.format(dateAujourdhui);
			//on gère le fichier
		    final FileWriter fw = new FileWriter(fichier);
		    final BufferedWriter bw = new BufferedWriter(fw);
		    //on initialise l'écriture
		    final PrintWriter fichierSortie = new PrintWriter(bw); 
		    //On écrit la nouvelle date
		    fichierSortie.println(texteDate);
		    //on ferme le fichier
		    fichierSortie.close();
		    System.out.println("Le fichier " + fichier + " a été modifié");
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
        } 
	}
	
	
	/**
	 * Replaces langage.config with the tag alone, without a line break; failures are only printed.
	 */
	private void writeLangage(String local)
	{
		File langFile = new File(pathParam+File.separator+"langage.config");
		try
		{
			
			BufferedWriter writer = new BufferedWriter(new FileWriter(langFile));
			writer.write(local);
			writer.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		
	}
	
	/**
	 * Replaces db.config with the link text alone, without a line break; failures are only
	 * printed.
	 */
	private void writeDbLink(String db)
	{
		File dbFile = new File(pathParam+File.separator+"db.config");
		try
		{
			BufferedWriter writer = new BufferedWriter(new FileWriter(dbFile));
			writer.write(db);
			writer.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Relabels every menu, item and button from the bundle of the current locale; getString throws
	 * MissingResourceException for a key the bundle lacks.
	 */
	private void translate()
	{
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);

		banniere.setText(rb.getString("titreDetail"));

		menu.setText(rb.getString("menu"));
		gestion_taxons.setText(rb.getString("gestionTaxons"));
		menu_comptage.setText(rb.getString("gestionCpt"));
		menu_TALSALIA.setText(rb.getString("menuTALSALIA"));
		
		comptage.setText(rb.getString("fenetreComptage"));
		taxons.setText(rb.getString("taxon"));
		talsalia.setText(rb.getString("calculTALSALIA"));
		
		close_menu_item.setText(rb.getString("quitter"));

		import_export.setText(rb.getString("impexp"));
		bdd.setText(rb.getString("baseDonnees"));
		imp.setText(rb.getString("importBase"));
		export_base.setText(rb.getString("sauvegarde"));
		export_cpt.setText(rb.getString("exportComptage"));
		export_libre.setText(rb.getString("exportLibre"));
		export_dce.setText(rb.getString("exportBDD"));
		
		export_calcul.setText(rb.getString("exportCalcul"));
		export_dce_calcul.setText(rb.getString("exportBDD"));
		export_libre_calcul.setText(rb.getString("exportLibre"));
		
		opt_avancees.setText(rb.getString("optAvancees"));
		purger_base.setText(rb.getString("purgerBase"));

		pref.setText(rb.getString("preferences"));
		
		language.setText(rb.getString("langue"));
		french.setText(rb.getString("français"));
		english.setText(rb.getString("anglais"));
		spanish.setText(rb.getString("espagnol"));
		
		choix_BD.setText(rb.getString("BD"));
		bd_locale.setText(rb.getString("BD_locale"));
		bd_externe.setText(rb.getString("BD_externe"));
		
		notice.setText(rb.getString("notice"));
		// licence is a submenu whose only entry is licenceInfos.
		licence.setText(rb.getString("licence"));
		licenceInfos.setText(rb.getString("licenceInfos"));
		
		apropos.setText(rb.getString("aPropos"));
		infos.setText(rb.getString("aProposInfos"));
		
		// Label widths change with the language, so the frame is packed again to fit them.
		this.pack();

	}
}
