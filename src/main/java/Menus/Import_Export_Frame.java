/*
 * Builds a fixed-size Swing window for importing or backing up the database, exporting counts or
 * biovolume calculations, and purging personal data, with a menu that moves to the taxon, counting
 * and TALSALIA windows. The constructor stores the locale, database link and TALSALIA flag, then
 * wires the listeners, builds the menu and panels, sets every text from the "ressources.Langue"
 * bundle, and finally packs and shows the frame. Each action button hands the work to
 * Import_Exporter or Ouvrir_Calcul built from the same locale and link, then disposes this frame.
 * The purge item is the one action that leaves the frame open.
 */
package Menus;

import CyvaVio.Ouvrir_Calcul;

import Import_Export.Import_Exporter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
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

public class Import_Export_Frame extends JFrame
{
	private static final long               serialVersionUID = 1L;
	private Locale							  locale;
	private String                      db_link;
	/**
	 * Never changed in this class; it is forwarded unchanged to the taxon and counting frames and
	 * tested by the TALSALIA menu item.
	 */
	private boolean						   TALSALIAOuvert; 
	/**
	 * Created in add_buttons rather than at declaration, so translate would hit a null label if it
	 * ran before add_buttons.
	 */
	private JLabel								 banniere;
	private JMenuBar                 menu_bar         = new JMenuBar();
	private JMenu                    menu             = new JMenu();
	private JMenuItem                 close_menu_item = new JMenuItem();
	private JMenuItem									taxons          = new JMenuItem();
	private JMenuItem									comptage        = new JMenuItem();
	private JMenuItem		                           talsalia      = new JMenuItem();
	private JMenuItem									notice          = new JMenuItem();
	private JMenu									 opt_avancees    = new JMenu();
	private JMenuItem									 purger_base     = new JMenuItem();
	private JPanel										  buttons_panel = new JPanel();
	private JPanel										  bv = new JPanel();
	private JPanel										  main = new JPanel();
	/**
	 * Lets the anonymous listeners reach the frame, because inside them "this" is the listener.
	 */
	private Import_Export_Frame                       self = this;
	private JButton                         imp      = new JButton();
	private JButton                         export_base      = new JButton();
	private JButton                         export_libre     = new JButton();
	private JButton                         export_dce       = new JButton();
	private JButton                         export_libre_calcul     = new JButton();
	private JButton                         export_dce_calcul       = new JButton();
	
	/**
	 * isTALSALIAOpened is passed on to the taxon and counting frames and decides whether the TALSALIA
	 * menu item opens a new TALSALIA window.
	 */
	public Import_Export_Frame(Locale locale, String db_link, boolean isTALSALIAOpened)
	{
		//Layout
		getContentPane().setLayout(new BorderLayout());
		//Init. attributes
		this.locale = locale;
		this.db_link = db_link;
		this.TALSALIAOuvert = isTALSALIAOpened;
		//Init. the frame
		add_handlers();
		// Listeners are attached before the components are laid out; they read locale and db_link
		// from the fields only when clicked, so a later translate call changes the locale they
		// pass on.
		add_menu();
		add_buttons();
		// Must follow add_buttons, since it sets the text of the banner label created there.
		translate(locale);
		// Runs last so the frame is sized and shown only once every component and text is in
		// place.
		draw_frame();
		//Behavior when closed
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}
	
	private void add_menu()
	{
		opt_avancees.add(purger_base);
		JMenu plus = new JMenu("?");
		plus.add(notice);
		menu.add(taxons);
		menu.add(comptage);
		menu.add(talsalia);
		menu.add(close_menu_item);
		menu_bar.add(menu);
		menu_bar.add(opt_avancees);
		menu_bar.add(plus);
		// Ajout de la barre
		setJMenuBar(menu_bar);
	}
	
	private void add_buttons()
	{
		// The three panel titles below are read from this bundle once; translate does not touch
		// them, so they keep the constructor's language.
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		//Baniere image
		JPanel banniere_pane = new JPanel(new FlowLayout());
		((FlowLayout) banniere_pane.getLayout()).setAlignment(FlowLayout.LEFT);
		banniere_pane.setBackground(new Color(79, 236, 255));
		// getResource returns null when the image is absent from the classpath, so the banner
		// image has to be packaged with the program.
		banniere = new JLabel("", new ImageIcon(getClass().getClassLoader().getResource("images/banniere.jpg")), JLabel.TRAILING);
	    banniere.setFont(new Font(banniere.getFont().getName(), banniere.getFont().getStyle(), 15));
	    banniere_pane.add(banniere);
		//Layout
		main.setLayout(new GridLayout(4, 1));
		main.add(banniere_pane);
		JPanel export_cpt_pane = new JPanel(new FlowLayout());
		export_cpt_pane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160, 202, 86),
		        new Color(61, 97, 137)), rb.getString("comptages"), TitledBorder.CENTER, TitledBorder.TOP));
		export_cpt_pane.add(export_libre);
		export_cpt_pane.add(export_dce);
		export_cpt_pane.setBackground(new Color(79, 236, 255));
		JPanel imp_pane = new JPanel();
		imp.setMaximumSize(export_libre.getPreferredSize());
		imp_pane.add(imp);
		imp_pane.add(export_base);
		imp_pane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160, 202, 86),
		        new Color(61, 97, 137)), rb.getString("baseDeDonnees"), TitledBorder.CENTER, TitledBorder.TOP));
		imp_pane.setBackground(new Color(79, 236, 255));
		JPanel export_calcul_pane = new JPanel(new FlowLayout());
		
		export_calcul_pane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160, 202, 86),
		        new Color(61, 97, 137)), rb.getString("calculsDeBiovolume"), TitledBorder.CENTER, TitledBorder.TOP));
		export_calcul_pane.add(export_libre_calcul);
		export_calcul_pane.add(export_dce_calcul);
		export_calcul_pane.setBackground(new Color(79, 236, 255));
		// The calculation pane is added to bv twice. A Swing component has only one parent, so the
		// second add re-adds it and it still appears once.
		bv.add(export_calcul_pane);
		buttons_panel.add(imp_pane);
		buttons_panel.add(export_cpt_pane);
		bv.add(export_calcul_pane);
		main.setBackground(new Color(79, 236, 255));
		bv.setBackground(new Color(79, 236, 255));
		buttons_panel.setBackground(new Color(79, 236, 255));
		main.add(buttons_panel);
		main.add(bv);
		//Ajout du logo Irstea
		ImageIcon logo_icon = new ImageIcon(getClass().getClassLoader().getResource("images/Logo_Irstea_red.png"));
		JLabel logo = new JLabel(logo_icon);
		logo.setHorizontalAlignment(SwingConstants.RIGHT);
		logo.setVerticalAlignment(SwingConstants.BOTTOM);
		main.add(logo);
		//Add main
		getContentPane().add(main, BorderLayout.CENTER);
	}
	
	private void add_handlers()
	{
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		//Close the menu
		close_menu_item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				self.dispose();
			}
		});
		// Like the other export and import buttons, it builds a fresh Import_Exporter from the
		// current fields for each click and then closes this frame.
		export_dce.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{

				new Import_Exporter(locale, db_link).export_dce();
				self.dispose();
			
			}
		});
		imp.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{

				new Import_Exporter(locale, db_link).import_base();
				self.dispose();
			}
		});
		export_libre.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{

						new Import_Exporter(locale, db_link).export_libre();
						self.dispose();
					}
				});
		 
		export_libre_calcul.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
		
				// The two calculation buttons differ only in the third argument, true here and
				// false for export_dce_calcul.
				new Ouvrir_Calcul(null, true, true, locale, db_link);
				self.dispose();
			}
		});
		 
		export_dce_calcul.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
		
				new Ouvrir_Calcul(null, true, false, locale, db_link);
				self.dispose();
			}
		});
		export_base.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				new Import_Exporter(locale, db_link).export_base();
				self.dispose();
			}
		});
		notice.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Built from the working directory, so the notice is found only when the program
				// is started from the folder that holds Docs.
				File pdf = new File(System.getProperty("user.dir") + File.separator + "Docs/notice.pdf");

				// The fallback path is identical to the first one, so a missing notice still ends
				// up passed to Desktop.open, which rejects it; the error box is then shown.
				if(!pdf.exists())
					pdf = new File(System.getProperty("user.dir") + File.separator + "Docs/notice.pdf");
				// Two checks come before opening: Desktop support itself, then the OPEN action; a
				// failure of either shows the same "not supported" message.
				if(Desktop.isDesktopSupported()) 
		        {
					if(Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
					{
						try 
						{
							Desktop.getDesktop().open(pdf);
						}
						catch (IOException | IllegalArgumentException ex)
						{
							ex.printStackTrace();
							JOptionPane.showMessageDialog(self, rb.getString("mssgErrOuvNoticePDF"), rb.getString("titreBoxErrOuvNoticePDF"), JOptionPane.ERROR_MESSAGE);
						}
					}
					//Cas non supporte
					else
					{
						JOptionPane dialogBox = new JOptionPane();
						JOptionPane.showMessageDialog(self,rb.getString("mssgFonctionNonSupportee"), rb.getString("titreBoxFonctionNonSupp"), JOptionPane.ERROR_MESSAGE);
					}
		        }
				else
				{
					JOptionPane dialogBox = new JOptionPane();
					JOptionPane.showMessageDialog(self,rb.getString("mssgFonctionNonSupportee"), rb.getString("titreBoxFonctionNonSupp"), JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		purger_base.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Only an explicit Yes purges; No or closing the dialog returns a different value
				// and does nothing, and the frame stays open either way.
				int reponse = JOptionPane.showConfirmDialog(self, rb.getString("mssgConfirmPurgeBase"), rb.getString("titreBoxConfirmPurgeBase"), JOptionPane.YES_NO_OPTION);
				if(reponse == JOptionPane.YES_OPTION)
					new Import_Exporter(locale, db_link).purge_donnees_perso_base();
			}
		});
		taxons.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The new frame receives the same TALSALIA flag, so its state carries across
				// windows.
				new Gestion_Taxons_Frame(locale, db_link, TALSALIAOuvert);
				self.dispose();
			}
		});
		comptage.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				new Gestion_Comptage_Frame(locale, db_link, TALSALIAOuvert);
				self.dispose();
			}
		});
		talsalia.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// While an TALSALIA window is already open, the menu item only closes this frame
				// rather than opening a second TALSALIA window.
				if(!TALSALIAOuvert)
				{
					// The TALSALIA window opens with fixed defaults, "3" and a day/month range from
					// 01/05 to 31/10.
					new Gestion_TALSALIA_Frame(locale, db_link, "3", "01/05/" + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), "31/10/" + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR),true, false);
					self.dispose();
				}
				else
					self.dispose();
			}
		});
	}
	
	private void draw_frame()
	{
		getContentPane().setBackground(new Color(79, 236, 255));
		// Set before pack so the packed size is the final, fixed size.
		setResizable(false);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(d.width / 2 - this.getWidth() / 2, d.height / 2 - this.getHeight() / 2);
		pack();
		setVisible(true);
	}

	/**
	 * Public so the language can be switched after construction: it replaces the locale field that
	 * the listeners read, reloads the bundle and resets each menu and button text, then packs. For
	 * example, after translate(new Locale("en","GB")), a later export click passes the English
	 * locale to Import_Exporter.
	 */
	public void translate(Locale locale)
	{
		this.locale = locale;
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		setTitle(rb.getString("titreFenImportExport"));
		close_menu_item.setText(rb.getString("fermer"));
		notice.setText(rb.getString("notice"));
		menu.setText(rb.getString("menu"));
		taxons.setText(rb.getString("taxon"));
		comptage.setText(rb.getString("fenetreComptage"));
		talsalia.setText(rb.getString("calculTALSALIA"));
		opt_avancees.setText(rb.getString("optAvancees"));
		purger_base.setText(rb.getString("purgerBase"));
		banniere.setText(rb.getString("gestionnaireImportExport"));
		imp.setText(rb.getString("importBase"));
		export_base.setText(rb.getString("sauvegarde"));
		export_libre.setText(rb.getString("exportLibre"));
		// The count and calculation panels reuse the keys exportBDD and exportLibre, so each pair
		// shows identical labels and only the panel titles tell them apart.
		export_dce_calcul.setText(rb.getString("exportBDD"));
		export_libre_calcul.setText(rb.getString("exportLibre"));
		export_dce.setText(rb.getString("exportBDD"));
		//Resize
		pack();
	}
}
