/*
 * A Swing menu window that sends the user on to taxon consultation, search, personal-taxon
 * editing, biovolume calculation, counting, TALSALIA and import/export windows, handing each the
 * same locale and database link. The constructor first wires listeners, then builds the menu bar
 * and button panels, then sets all visible text from the "ressources.Langue" bundle, and finally
 * centres and shows the frame. Every button, and the counting, TALSALIA and import/export items,
 * disposes this frame after acting. The notice and bibliography items instead open PDFs from the
 * working directory's Docs folder through the desktop. The TALSALIA-open flag given at
 * construction is never changed here and is only read by handlers.
 */
package Menus;

import NorroTia.Consultation_Perso_Frame;
import NorroTia.Modification_Frame;

import VelleNex.Consultation_Frame;
import VelleNex.Recherche_Frame;

import CyvaVio.CyvaVio_Frame;
import CyvaVio.Ouvrir_Calcul;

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

public class Gestion_Taxons_Frame extends JFrame {
	private static final long serialVersionUID = 1L;
	private Locale	locale; //lang
	private String db_link;
	/**
	 * Read by the counting, TALSALIA and import/export handlers; set once in the constructor.
	 */
	private boolean TALSALIAOuvert;

	/**
	 * The label's text is empty until translate fills it; the image is loaded from the classpath,
	 * and TRAILING places the text after the icon.
	 */
	private JLabel banniere = new JLabel("", new ImageIcon(getClass().getClassLoader().getResource("images/banniere.jpg")), SwingConstants.TRAILING); // banniere
	private JPanel valides_pane = new JPanel(new FlowLayout()); // bouton liste et recherche
	private JPanel user_pane = new JPanel(new FlowLayout());
	private JPanel calcul_pane = new JPanel(new FlowLayout());
	private JMenuBar menu_bar = new JMenuBar(); // menu bar
	private JMenu menu = new JMenu(); // menu
	private JMenuItem close_menu_item = new JMenuItem(); // item pour fermer
	private JMenuItem notice = new JMenuItem();
	private JMenuItem biblio = new JMenuItem();
	private JMenuItem comptage = new JMenuItem();
	private JMenuItem talsalia = new JMenuItem();
	private JMenuItem import_export = new JMenuItem();
	private JPanel buttons_panel = new JPanel();
	private JPanel bv_pane = new JPanel();
	private JPanel main = new JPanel();
	/**
	 * Anonymous listeners use this alias because inside them `this` is the listener, not the
	 * frame.
	 */
	private Gestion_Taxons_Frame self = this;

	private JButton liste_taxons = new JButton();
	private JButton recherche_taxon = new JButton();
	private JButton modif_taxons = new JButton();
	private JButton consulter_taxons = new JButton();
	private JButton calcul_bv = new JButton();
	private JButton consult_bv = new JButton();
	/**
	 * Stays null until the new-calculation button is pressed; get_closable reads it to decide
	 * whether closing is allowed.
	 */
	private CyvaVio_Frame cbf=null;

	/**
	 * The order matters: translate packs the frame, giving it a real size, before draw_frame uses
	 * getWidth and getHeight to centre it; without that pack the frame would be placed with its
	 * top-left corner at the screen centre.
	 */
	public Gestion_Taxons_Frame(Locale _locale,String db_link, boolean TALSALIAOuvert){
		locale = _locale;
		this.db_link=db_link;
		this.TALSALIAOuvert=TALSALIAOuvert;
		getContentPane().setLayout(new BorderLayout());
		add_handlers();
		add_menu();
		add_buttons();
		translate(locale);
		draw_frame();

		// Closing the window releases only this frame rather than ending the JVM.
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

	private void add_menu(){
		// The "?" title is fixed text and is not relabelled by translate.
		JMenu plus = new JMenu("?");

		plus.add(biblio);
		plus.add(notice);

		menu.add(comptage);
		menu.add(talsalia);
		menu.add(import_export);
		menu.add(close_menu_item);

		menu_bar.add(menu);
		menu_bar.add(plus);

		setJMenuBar(menu_bar);
	}

	private void add_buttons(){
		JPanel banniere_pane = new JPanel(new FlowLayout());
		((FlowLayout)banniere_pane.getLayout()).setAlignment(FlowLayout.LEFT);
		banniere_pane.setBackground(new Color(79, 236, 255));
		banniere.setFont(new Font(banniere.getFont().getName(),
				banniere.getFont().getStyle(),15));
		banniere_pane.add(banniere);

		// Four rows of equal height, filled in order: banner, taxon button groups, biovolume
		// group, logo.
		main.setLayout(new GridLayout(4, 1));
		main.add(banniere_pane);
		buttons_panel.setBackground(new Color(79, 236, 255));
		main.setBackground(new Color(79, 236, 255));
		bv_pane.setBackground(new Color(79, 236, 255));
		valides_pane.setBackground(new Color(79, 236, 255));
		valides_pane.add(liste_taxons);
		valides_pane.add(recherche_taxon);
		// buttons_panel keeps JPanel's default FlowLayout, so the valid-taxon and personal-taxon
		// groups sit side by side.
		buttons_panel.add(valides_pane);
		user_pane.setBackground(new Color(79, 236, 255));
		user_pane.add(consulter_taxons);
		user_pane.add(modif_taxons);
		buttons_panel.add(user_pane);
		calcul_pane.setBackground(new Color(79, 236, 255));
		calcul_pane.add(calcul_bv);
		calcul_pane.add(consult_bv);
		calcul_pane.setBackground(new Color(79, 236, 255));
		bv_pane.add(calcul_pane);

		main.add(buttons_panel);
		main.add(bv_pane);

		/* Ajout du logo en fond de main*/
		ImageIcon logo_icon = new ImageIcon(getClass().getClassLoader().getResource("images/Logo_Irstea_red.png")); // le logo dans un icone
		JLabel logo =new JLabel(logo_icon); // le logo dans un label
		logo.setHorizontalAlignment(SwingConstants.RIGHT); // logo en bas a droite du label
		logo.setVerticalAlignment(SwingConstants.BOTTOM);
		main.add(logo); // on ajoute le label avec le logo a main

		getContentPane().add(main, BorderLayout.CENTER);

	}

	private void add_handlers(){
		// Built once with the constructor's locale, so the error dialogs below keep that language
		// even if translate is later called with another locale.
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);

		close_menu_item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				self.dispose();
			}
		});

		liste_taxons.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each navigation handler follows the same pattern: open the target window, then
				// dispose this menu without keeping a reference to the new frame.
				new Consultation_Frame(locale,db_link);
				self.dispose();

			}
		});
		recherche_taxon.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new Recherche_Frame(locale,db_link);
				self.dispose();

			}
		});

		consulter_taxons.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new Consultation_Perso_Frame(locale,db_link);
				self.dispose();

			}
		});

		modif_taxons.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new Modification_Frame(locale,db_link);
				self.dispose();

			}

		});

		calcul_bv.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Unlike the other handlers, the new frame is kept in cbf, so get_closable can
				// still query it after this frame is disposed.
				cbf= new CyvaVio_Frame(locale,db_link);
				self.dispose();

			}
		});

		consult_bv.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The null and the two false flags are passed exactly as given.
				new Ouvrir_Calcul (null, false, false,locale,db_link);
				self.dispose();

			}
		});

		notice.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// If the file is missing, Desktop.open throws IllegalArgumentException, which is
				// caught and only printed, so no dialog appears.
				File pdf=new File(System.getProperty("user.dir")+File.separator+"Docs/notice.pdf");
				if(!pdf.exists()){
					pdf=new File(System.getProperty("user.dir")+File.separator+"Docs/notice.pdf");

				}
				// Two separate checks: the desktop API must exist and must support OPEN; failing
				// either one shows the same localized error dialog.
				if(Desktop.isDesktopSupported())
				{

					if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) //Vérification que la méthode d'ouverture est supportée par le système

						try {

							Desktop.getDesktop().open(pdf);

						} catch (IOException | IllegalArgumentException e1) {
							e1.printStackTrace();

						}
					else{
						JOptionPane jop = new JOptionPane();
						// The dialog is parented to this frame so it appears over it.
						jop.showMessageDialog(self,rb.getString("mssgFonctionNonSupportee"),rb.getString("titreBoxFonctionNonSupp"),JOptionPane.ERROR_MESSAGE);
					}
				}
				else{
					JOptionPane jop = new JOptionPane();
					jop.showMessageDialog(self,rb.getString("mssgFonctionNonSupportee"),rb.getString("titreBoxFonctionNonSupp"),JOptionPane.ERROR_MESSAGE);
				}

			}
		});
		biblio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				File bibli=new File(System.getProperty("user.dir")+File.separator+"Docs/biblio.pdf");
				if(!bibli.exists())
				{
					bibli=new File(System.getProperty("user.dir")+File.separator+"Docs/biblio.pdf");

				}
				// The resolved path is printed to standard output before any attempt to open it.
				System.out.println(bibli.getAbsolutePath());
				if(Desktop.isDesktopSupported())
				{
					if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) //Vérification que la méthode d'ouverture est supportée par le système
						try {
							Desktop.getDesktop().open(bibli);
						} catch (IOException | IllegalArgumentException e1) {
							e1.printStackTrace();

						}
					else{
						JOptionPane jop = new JOptionPane();
						jop.showMessageDialog(self,rb.getString("mssgFonctionNonSupportee"),rb.getString("titreBoxFonctionNonSupp"),JOptionPane.ERROR_MESSAGE);
					}

				}
				else{
					JOptionPane jop = new JOptionPane();
					jop.showMessageDialog(self,rb.getString("mssgFonctionNonSupportee"),rb.getString("titreBoxFonctionNonSupp"),JOptionPane.ERROR_MESSAGE);
				}


			}
		});
		// The TALSALIA flag is handed on unchanged, just as in the import/export handler.
		comptage.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The TALSALIA-open flag is passed on so the counting frame knows the same state.
				new Gestion_Comptage_Frame(locale, db_link,TALSALIAOuvert);
				self.dispose();

			}
		});
		// The two period strings are built by appending the year read from Calendar to fixed
		// day/month prefixes, so they follow the current year.
		talsalia.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// When an TALSALIA frame is already open, this frame is only closed instead of
				// opening a second one.
				if(!TALSALIAOuvert){
				// The literal arguments are passed unchanged to the TALSALIA frame.
				new Gestion_TALSALIA_Frame(locale, db_link, "3", "01/05/" + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), "31/10/" + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), true, false);
				self.dispose();
				}
				else{
					// Both branches end by disposing this frame, so the menu always closes.
					self.dispose();
				}

			}
		});
		import_export.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				new Import_Export_Frame(locale, db_link,TALSALIAOuvert);
				self.dispose();

			}
		});
	}

	/**
	 * Public so the window can be relabelled later; storing the locale means windows opened
	 * afterwards receive the new one. The two consult buttons share the key "consulter" and are
	 * told apart only by their titled group borders. The final pack resizes the frame to fit the
	 * new text lengths.
	 */
	public void translate(Locale locale){
		this.locale = locale;
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);		setTitle(rb.getString("titreFenetreGestionTaxons"));

		banniere.setText(rb.getString("titreMenuGestionTaxons"));
		valides_pane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160, 202, 86), new Color(61, 97, 137)), rb.getString("taxonsValides"), TitledBorder.CENTER, TitledBorder.TOP));
		user_pane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160, 202, 86), new Color(61, 97, 137)), rb.getString("taxonsPersonnels"), TitledBorder.CENTER, TitledBorder.TOP));
		calcul_pane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160, 202, 86), new Color(61, 97, 137)), rb.getString("biovolume"), TitledBorder.CENTER, TitledBorder.TOP));
		menu.setText(rb.getString("menu"));
		close_menu_item.setText(rb.getString("fermer"));
		notice.setText(rb.getString("notice"));
		biblio.setText(rb.getString("bibliographie"));
		comptage.setText(rb.getString("fenetreComptage"));
		talsalia.setText(rb.getString("calculTALSALIA"));
		import_export.setText(rb.getString("impexp"));

		liste_taxons.setText(rb.getString("consulter"));
		recherche_taxon.setText(rb.getString("rechercher"));
		modif_taxons.setText(rb.getString("modifier"));
		consulter_taxons.setText(rb.getString("consulter"));
		calcul_bv.setText(rb.getString("nouveauCalcul"));
		consult_bv.setText(rb.getString("consulterEtModifier"));
		this.pack();
	}

	public boolean get_closable(){
		// True when no calculation frame was opened; otherwise true only if cbf reports
		// calculation id 0 and new_calc() is false. For example, with cbf open, id 0 and
		// new_calc() true, the result is false.
		return cbf==null ? true : ((cbf.get_id_calcul() == 0 && !cbf.new_calc()) ? true : false);
	}

	private void draw_frame(){
		this.getContentPane().setBackground(new Color(79, 236, 255));
		setResizable(false);
		// Centre = half the screen minus half the frame; for a 1920x1080 screen and a 600x400
		// frame, the location is (960-300, 540-200) = (660, 340).
		final Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		this.setLocation((d.width / 2) - (getWidth() / 2),
				(d.height / 2) - (getHeight() / 2));
		this.pack();
		// Shown last so the window appears already sized, placed and labelled.
		this.setVisible(true);
	}

}
