package Menus;

import BrinoLio.AM_Chambres_Frame;

import GarleRel.AM_Site_Frame;

import Comptage.Consultation_Comptage;
import Comptage.Synthese;
import Comptage.SyntheseTax;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Main window for counting management. It opens the chamber, site, counting, summary, taxon,
 * import/export and TALSALIA screens, and most of them replace this window.
 */
public class Gestion_Comptage_Frame extends JFrame
{

	/********************************
	 * UNIQUE IDENTIFIER *
	 ********************************/
	
	 private static final long serialVersionUID = 1L;

	 /*-----------------*
	  * GLOBAL VARIABLE*
	  * ----------------*/

	 
		private Locale locale;
		
		/**
		 * Passed on to the taxon and import/export frames and decides whether the TALSALIA menu opens
		 * a new frame or only closes this one.
		 */
		private boolean TALSALIAOuvert;
		private String db_link;
		
		/******************
		 * MENU COMPONENTS*
		 ******************/
		// Main menu
		
		private JMenuBar menu_bar = new JMenuBar();
		private JMenu menu = new JMenu();
		private JMenuItem close_menu_item = new JMenuItem();
		private JMenuItem notice = new JMenuItem();
		private JMenuItem taxons = new JMenuItem();
		private JMenuItem import_export = new JMenuItem();
		private JMenuItem talsalia = new JMenuItem();

		/**************************
		 * FRAME COMPONENTS *
		 **************************/

		// Buttons' panels
		
		private JLabel banniere = new JLabel();

		private JPanel settings_pane = new JPanel();
		private JPanel comptage_pane = new JPanel();
		private JPanel site_pane = new JPanel();
		private JPanel synthese_pane = new JPanel();
		private JPanel buttons_panel1 = new JPanel(new BorderLayout());
		private JPanel buttons_panel2 = new JPanel(new BorderLayout());
		private JPanel buttons_panel = new JPanel(new BorderLayout());

		// this
		private Gestion_Comptage_Frame self = this;

		// Buttons
		private JButton saisie_modif_cpt = new JButton();
		private JButton consult_cpt = new JButton();
		private JButton am_chambres = new JButton();
		private JButton am_sites = new JButton();
		private JButton p_taxon = new JButton();
		private JButton p_station = new JButton();

		
		/*
		 * Constructor: Graphic Interface for counting management
		 * Params:
		 *  - locale : the current locale
		 *  - db_link : current link to database
		 *  - isTALSALIAOpened : whether the TALSALIA management frame is opened
		 */
		public Gestion_Comptage_Frame(Locale locale, String db_link, boolean isTALSALIAOpened)
		{

			this.locale = locale;
			this.db_link = db_link;
			this.TALSALIAOuvert = isTALSALIAOpened;
			
			// Must run before add_handlers() and add_buttons(). add_handlers() takes its bundle
			// from this.locale, and add_buttons() fills the content pane's layout regions.
			getContentPane().setLayout(new BorderLayout());
			

			//Add listeners for components

			add_handlers();

			//Create the menu

			add_menu();

			//Create buttons and banner

			add_buttons();


			//Translate the components according to the currently stored language

			translate(locale);

			//Draw the frame
			
			draw_frame();

			
			// What happens with regular frame closings : this frame is disposed
			this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);		
		}

		/*********************
		 * MENU SETTINGS *
		 *********************/
		
		/*
		 * Creates the menu for the main window
		 */
	private void add_menu()
		{
			// The "?" menu holds only the documentation item, so it is kept apart from the main
			// menu.
			JMenu plus = new JMenu("?");
			plus.add(notice);

			menu.add(taxons);
			menu.add(talsalia);

			menu.add(import_export);

			menu.add(close_menu_item);

			menu_bar.add(menu);
			menu_bar.add(plus);
			this.setJMenuBar(menu_bar);
		}

		
		/***********************
		 * BUTTONS SETTINGS *
		 ***********************/
		
		/*
		 * Define layoût of buttons and banner
		 */
	private void add_buttons()
		{
			am_chambres.setPreferredSize(new Dimension(140, 26));
			saisie_modif_cpt.setPreferredSize(new Dimension(140, 26));
			consult_cpt.setPreferredSize(new Dimension(140, 26));
			am_sites.setPreferredSize(new Dimension(140, 26));
			p_taxon.setPreferredSize(new Dimension(140, 26));
			p_station.setPreferredSize(new Dimension(140, 26));

			// A BoxLayout stretches children up to their maximum size, so capping every button at
			// the 140x26 preferred size keeps them all the same width.
			saisie_modif_cpt.setMaximumSize(am_sites.getPreferredSize());
			consult_cpt.setMaximumSize(am_sites.getPreferredSize());
			am_chambres.setMaximumSize(am_sites.getPreferredSize());
			p_taxon.setMaximumSize(am_sites.getPreferredSize());
			p_station.setMaximumSize(am_sites.getPreferredSize());

			//Banner
			JPanel banniere_pane = new JPanel(new FlowLayout());
			((FlowLayout) banniere_pane.getLayout()).setAlignment(FlowLayout.LEFT);
			banniere_pane.setBackground(new Color(79,236,255));
			// getResource returns null if the image is missing from the classpath, and ImageIcon
			// then fails here during construction.
			banniere = new JLabel("", new ImageIcon(getClass().getClassLoader().getResource("images/banniere.jpg")), JLabel.LEADING);
			banniere.setFont(new Font(banniere.getFont().getName(), banniere.getFont().getStyle(), 15));
			banniere_pane.add(banniere);
			getContentPane().add(banniere_pane, BorderLayout.NORTH);

			//Pane for counting buttons

			comptage_pane.setLayout(new BoxLayout(comptage_pane, BoxLayout.X_AXIS));
			comptage_pane.setBackground(new Color(79,236,255));
			comptage_pane.add(Box.createHorizontalStrut(5));
			comptage_pane.add(saisie_modif_cpt);
			comptage_pane.add(Box.createHorizontalStrut(5));
			comptage_pane.add(consult_cpt);
			comptage_pane.add(Box.createHorizontalStrut(5));
			// The 40 px vertical strut gives each pane its minimum height inside the horizontal
			// box. The same pattern is used in the panes below.
			comptage_pane.add(Box.createVerticalStrut(40));

			//Pane for "Settings" button

			settings_pane.setLayout(new BoxLayout(settings_pane, BoxLayout.X_AXIS));
			settings_pane.setBackground(new Color(79,236,255));
			settings_pane.add(Box.createHorizontalStrut(5));
			settings_pane.add(am_chambres);
			settings_pane.add(Box.createHorizontalStrut(5));
			settings_pane.add(Box.createVerticalStrut(40));

			//Pane for summary buttons

			synthese_pane.setLayout(new BoxLayout(synthese_pane, BoxLayout.X_AXIS));
			synthese_pane.setBackground(new Color(79,236,255));
			synthese_pane.add(Box.createHorizontalStrut(5));
			synthese_pane.add(p_taxon);
			synthese_pane.add(Box.createHorizontalStrut(5));
			synthese_pane.add(p_station);
			synthese_pane.add(Box.createHorizontalStrut(5));
			synthese_pane.add(Box.createVerticalStrut(40));

			//Pane for site button

			site_pane.setLayout(new BoxLayout(site_pane, BoxLayout.X_AXIS));
			site_pane.setBackground(new Color(79,236,255));
			site_pane.add(Box.createHorizontalStrut(5));
			site_pane.add(am_sites);
			site_pane.add(Box.createHorizontalStrut(5));
			site_pane.add(Box.createVerticalStrut(40));

			// add button panes to results' pane
			buttons_panel1.setBackground(new Color(79,236,255));
			// Chambers sit on the left of the top row and sites on the left of the bottom row,
			// with counting and summaries taking the rest of the width.
			buttons_panel1.add(settings_pane, BorderLayout.WEST); 
			buttons_panel1.add(comptage_pane, BorderLayout.CENTER);

			buttons_panel2.setBackground(new Color(79,236,255));
			buttons_panel2.add(site_pane, BorderLayout.WEST);
			buttons_panel2.add(synthese_pane, BorderLayout.CENTER);

			buttons_panel.add(buttons_panel1, BorderLayout.NORTH);
			buttons_panel.add(buttons_panel2, BorderLayout.SOUTH);

			getContentPane().add(buttons_panel, BorderLayout.CENTER);

			//Set logo properties and add it to frame

			ImageIcon logo_icon = new ImageIcon(getClass().getClassLoader().getResource("images/Logo_Irstea_red.png"));
			JLabel logo = new JLabel(logo_icon);
			logo.setHorizontalAlignment(SwingConstants.RIGHT);
			logo.setVerticalAlignment(SwingConstants.BOTTOM);
			getContentPane().add(logo, BorderLayout.SOUTH);
		}
		
		/*****************
		 * HANDLER SETTINGS *
		 ******************/
		
		/*
		 * Add listeners to components
		 */
		private void add_handlers()
		{

			// The bundle is fixed at handler-creation time. The PDF error messages keep this
			// locale even if translate() is later called with another one.
			ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);

			// close menu Handler
			close_menu_item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent arg0)
				{
					self.dispose();
				}
			});

			//Chambers button
			am_chambres.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The chamber and site frames are built on a new thread rather than the Swing
					// event thread. This window stays open, unlike the other actions.
					new Thread()
					{
						public void run()
						{
							new AM_Chambres_Frame(locale, db_link);
						}
					}
					.start();
				}	
			});

			//Site button
			am_sites.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e) 
				{
					new Thread()
					{
						public void run()
						{
							new AM_Site_Frame(locale, db_link);
						}
					}
					.start();
				}
			});

			//Counting consultation handler
			consult_cpt.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					Consultation_Comptage consult = new Consultation_Comptage(locale,db_link);
					consult.open();
					// Opening another screen disposes this one, so only one main-level window is
					// shown at a time.
					self.dispose();	
				}
			});

			//Summary per station
			p_station.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					new Synthese(locale, db_link);
					self.dispose();
				}
			});

			//Summary per taxon 
			p_taxon.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					new SyntheseTax(locale, db_link);
					self.dispose();
				}
			});

			//Opens PDF documentation
			notice.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The fallback assigns the same path, so a missing file still reaches
					// Desktop.open, which then throws an exception caught below.
					File pdf = new File("C:/Irstea/PHYTOBS/Docs/notice.pdf");
					if(!pdf.exists())
						pdf = new File("C:/Irstea/PHYTOBS/Docs/notice.pdf");

					// If opening files is not supported, the user gets a localized error box
					// instead of the stack trace printed for an IOException.
					if (Desktop.isDesktopSupported())
					{
						if(Desktop.getDesktop().isSupported(Desktop.Action.OPEN ))
						{
							try
							{
								Desktop.getDesktop().open(pdf);
							} catch (IOException | IllegalArgumentException ex) {	
								ex.printStackTrace();	
							}
						}else
						{
							JOptionPane jop = new JOptionPane();
							jop.showMessageDialog(self,  rb.getString("mssgErrOuvNoticePDF"), rb.getString("titreBoxErrOuvNoticePDF"), JOptionPane.ERROR_MESSAGE);		
						}
					}else 
					{
						JOptionPane jop = new JOptionPane();
						jop.showMessageDialog(self,  rb.getString("mssgErrOuvNoticePDF"), rb.getString("titreBoxErrOuvNoticePDF"), JOptionPane.ERROR_MESSAGE);
					}
				}
			});

			//Taxon management
			taxons.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e) 
				{
					new Gestion_Taxons_Frame(locale, db_link, TALSALIAOuvert);
					self.dispose();
				}
			});

			//Import/Export handler
			import_export.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{	
					new Import_Export_Frame(locale, db_link, TALSALIAOuvert);
					self.dispose();
				}
			});

			//TALSALIA frame
			talsalia.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e) 
				{
					// A new TALSALIA frame is created only when one is not already open. In both
					// cases this window is closed.
					if(!TALSALIAOuvert)
					{
						new Gestion_TALSALIA_Frame(locale, db_link, "3", "01/05/" + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), "31/10/" + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), true, false);
						self.dispose();	
					}else
					{
						self.dispose();
					}	
				}
			});

		}
		
		/*****************************
		 * DRAWING & PLACEMENT *
		 *****************************/
		
		/*
		 * Configure the frame
		*/
		private void draw_frame()
		{
			getContentPane().setBackground(new Color(79,236,255));
			//Non resizable frame
			setResizable(false);
			//Placement
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// This runs before pack(), so getWidth() and getHeight() are still 0 and the top-left
			// corner is placed at the screen centre. For example, on 1920x1080 the corner lands at
			// (960, 540).
			setLocation((d.width / 2) - (getWidth() / 2), (d.height / 2) - (getHeight() / 2));
			//Adapt to contents
			pack();
			//Visible
			setVisible(true);
		}

		/*************************
		 * TRANSLATION *
		 ************************/
		
		/*
		 * Translate components using bundle
		 * Params:
		 *  - locale: current language
		 */
	public void translate(Locale locale)
		{
			// Safe to call again at runtime: all texts and titled borders are rebuilt from the
			// bundle, then pack() resizes the frame to the new labels.
			this.locale = locale;
			ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue",locale);

			setTitle(rb.getString("titreFenetreGestionComptage"));

			//Menu component texts
			close_menu_item.setText(rb.getString("fermer"));
			notice.setText(rb.getString("notice"));
			menu.setText(rb.getString("menu"));
			taxons.setText(rb.getString("taxon"));
			import_export.setText(rb.getString("impexp"));
			talsalia.setText(rb.getString("calculTALSALIA"));

			//Banner
			banniere.setText(rb.getString("comptagePhytoplanctonique"));

			//Setting pane
			settings_pane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160, 202, 86), new Color(61, 97, 137)  ), rb.getString("chambres"), TitledBorder.CENTER, TitledBorder.TOP));
			am_chambres.setText(rb.getString("ajouterModifier"));

			//Counting pane
			comptage_pane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160, 202, 86), new Color(61, 97, 137)  ), rb.getString("comptages"), TitledBorder.CENTER, TitledBorder.TOP));
			saisie_modif_cpt.setText(rb.getString("saisirModifier"));
			consult_cpt.setText(rb.getString("consulter"));

			//Site pane
			site_pane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160, 202, 86), new Color(61, 97, 137)  ), rb.getString("sitesStations"), TitledBorder.CENTER, TitledBorder.TOP));
			am_sites.setText(rb.getString("consulterModifier"));

			//Summary pane
			synthese_pane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160, 202, 86), new Color(61, 97, 137)  ), rb.getString("syntheses"), TitledBorder.CENTER, TitledBorder.TOP));
			p_taxon.setText(rb.getString("parTaxon"));
			p_station.setText(rb.getString("parStation"));

			//Resize the frame
			pack();
		}
}
