/*
 * Non-modal dialog showing a grid of shape buttons; a click sends a fixed shape name and the type
 * given at construction to changerForme on either a Creer_Taxon or a Modification_Frame, then
 * closes the dialog. The isCreerTaxon flag picks which of the two receivers is stored and used, so
 * only that one needs to be non-null. The constructor builds the menu and buttons, translate sets
 * the texts that depend on the locale, add_handlers wires the clicks, and draw_frame shows the
 * window. The constructor returns at once because the dialog is not modal.
 */
package Comptage;

import NorroTia.Modification_Frame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Fenêtre de choix d'une nouvelle forme pour un taxon.
 * 
 */

public class Choisir_Forme extends JDialog{
	
	private static final long serialVersionUID = 1L;

	private Locale locale;
	
	/**
	 * Reference to self.
	 */
	private Choisir_Forme self = null;

	/**
	 * Menu bar.
	 */
	private JMenuBar menu_bar = new JMenuBar();
	
	/**
	 * Value received from the caller and passed back unchanged as the second argument of every
	 * changerForme call.
	 */
	private int type = 0;
	/**
	 * Fichier menu.
	 */
	private JMenu file_menu = new JMenu();

	/**
	 * Close menu item.
	 */
	private JMenuItem close_menu_item = new JMenuItem();


	/**
	 * Null until add_buttons creates it; translate sets a border on it, so add_buttons must run
	 * first.
	 */
	private JPanel main_pane = null;

	/**
	 * Receivers of the chosen shape: only the one matching isCreerTax is assigned, and the other
	 * stays null and is never called.
	 */
	private Creer_Taxon tmp;
	private Modification_Frame tmpp;
	boolean isCreerTax = false;
	
	/**
	 * Each icon is looked up on the classpath under images/; a missing file makes getResource
	 * return null, and ImageIcon then throws a NullPointerException, so building the dialog fails.
	 */
	private JButton sphere = new JButton( new ImageIcon( this.getClass().getClassLoader().getResource("images/sphere.png" ) ) );
	
	private JButton cymbel = new JButton( new ImageIcon( this.getClass().getClassLoader().getResource("images/cymbel.png" ) ) );
	
	private JButton cylinder = new JButton( new ImageIcon( this.getClass().getClassLoader().getResource("images/cylinder.png" ) ) );
	
	private JButton oval_cylinder = new JButton( new ImageIcon( this.getClass().getClassLoader().getResource("images/oval_cylinder.png" ) ) );

	private JButton rot_ellips = new JButton( new ImageIcon( this.getClass().getClassLoader().getResource("images/rot_ellips.png" ) ) );
	
	private JButton flat_ellips = new JButton( new ImageIcon( this.getClass().getClassLoader().getResource("images/flat_ellips.png" ) ) );
	
	private JButton ceratium_form = new JButton( new ImageIcon( this.getClass().getClassLoader().getResource("images/ceratium_form.png" ) ) );
	
	private JButton straurastrum_form = new JButton( new ImageIcon( this.getClass().getClassLoader().getResource("images/straurastrum_form.png" ) ) );
	
	private JButton dble_cone = new JButton( new ImageIcon( this.getClass().getClassLoader().getResource("images/dble_cone.png" ) ) );

	private JButton parall = new JButton( new ImageIcon( this.getClass().getClassLoader().getResource("images/parall.png" ) ) );
	
	private JButton prism_parall = new JButton( new ImageIcon( this.getClass().getClassLoader().getResource("images/prism_parall.png" ) ) );
	
	private JButton prism_triang = new JButton( new ImageIcon( this.getClass().getClassLoader().getResource("images/prism_triang.png" ) ) );
	
	private JButton cone_half_sphere = new JButton( new ImageIcon( this.getClass().getClassLoader().getResource("images/cone_half_sphere.png" ) ) );
	
	/**
	 * Constructeur
	 * 
	 * @param mainFrame
	 */
	public Choisir_Forme(Creer_Taxon mainFrame, Modification_Frame mainFrame2, int new_type, boolean isCreerTaxon, Locale locale) {
		// The owner is always the Creer_Taxon argument, even when the shape goes to a
		// Modification_Frame; this two-argument JDialog constructor makes the dialog non-modal.
		super(mainFrame, "");

		self = this;
		
		this.locale = locale;
		
		this.isCreerTax = isCreerTaxon ;
		
		if ( isCreerTaxon ) {
			tmp = mainFrame ;
		} else {
			tmpp = mainFrame2 ;
		}
		
		type = new_type;

		setBackground( new Color( 192, 197, 199 ) );

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));

		getContentPane().setBackground( new Color( 192, 197, 199 ) );

		// Order matters: add_buttons creates main_pane, which translate then borders, add_handlers
		// wires components that already exist, and draw_frame packs and shows last so the size
		// fits the translated texts.
		add_menu();

		add_buttons();

		translate(locale);

		add_handlers();

		draw_frame();

	}

	/**
	 * Ajout du menu.
	 */
	private void add_menu() {
		file_menu.add(close_menu_item);
		menu_bar.add(file_menu);
		setJMenuBar(menu_bar);
	}

	/**
	 * Fonction qui gere le comportement des boutons.
	 */
	private void add_handlers() {
		// Closing from the menu disposes without calling changerForme, leaving the receiver's
		// shape unchanged.
		close_menu_item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed( ActionEvent event ) {
				self.dispose();
			}
		});

		// All thirteen button listeners follow one pattern: send a shape name to whichever
		// receiver isCreerTax selects, then dispose. The string passed is what changerForme
		// receives; it is kept apart from the tooltip text, which is not always the same.
		sphere.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if ( isCreerTax ) {
					tmp.changerForme("Sphere" , type );
				} else {
					tmpp.changerForme("Sphere" , type );
				}
				
				self.dispose() ;
			}
		});

		cymbel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if ( isCreerTax ) {
					tmp.changerForme("Cymbelloid" , type);
				} else {
					tmpp.changerForme("Cymbelloid" , type );
				}

				self.dispose();
			}
		});
		cylinder.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if ( isCreerTax ) {
					tmp.changerForme("Cylinder" , type);
				} else {
					tmpp.changerForme("Cylinder", type);
				}
				self.dispose();
			}
		});
		
		oval_cylinder.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if ( isCreerTax ) {
					tmp.changerForme("Oval Cylinder", type);
				} else {
					tmpp.changerForme("Oval Cylinder", type);
				}
				self.dispose();
			}
		});

		rot_ellips.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The name sent is "Rotationnal Ellipsoid", while the tooltip set in add_buttons
				// reads "Rotational Ellipsoid"; a receiver comparing names sees only the string
				// passed here.
				if ( isCreerTax ) {
					tmp.changerForme("Rotationnal Ellipsoid", type);
				} else {
					tmpp.changerForme("Rotationnal Ellipsoid", type);
				}
				self.dispose();
			}
		});
		
		flat_ellips.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if ( isCreerTax ) {
					tmp.changerForme("Flattened Ellipsoid", type);
				} else {
					tmpp.changerForme("Flattened Ellipsoid", type);
				}
				self.dispose();
			}
		});
		
		ceratium_form.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// "Ceratium Form" is sent whatever the locale; only this button's tooltip comes
				// from the bundle.
				if ( isCreerTax ) {
					tmp.changerForme("Ceratium Form", type);
				} else {
					tmpp.changerForme("Ceratium Form", type);
				}
				self.dispose();
			}
		});
		
		straurastrum_form.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if ( isCreerTax ) {
					tmp.changerForme("Straurastrum", type);
				} else {
					tmpp.changerForme("Straurastrum", type);
				}
				self.dispose();
			}
		});

		dble_cone.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if ( isCreerTax ) {
					tmp.changerForme("Double Cone", type );
				} else {
					tmpp.changerForme("Double Cone", type);
				}
				self.dispose();
			}
		});
		
		parall.addActionListener(new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if ( isCreerTax ) {
				tmp.changerForme("Parallelepiped" , type);
			} else {
				tmpp.changerForme("Parallelepiped", type);
			}
			self.dispose();
				}
		});

		prism_parall.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if ( isCreerTax ) {
					tmp.changerForme("Prism on paralellogram base" , type);
				} else {
					tmpp.changerForme("Prism on paralellogram base", type);
				}
				self.dispose();
			}
		});
		
		prism_triang.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if ( isCreerTax ) {
					tmp.changerForme("Prism on triangulare base" , type);
				} else {
					tmpp.changerForme("Prism on triangulare base", type);
				}
				self.dispose();
			}
		});
		
		cone_half_sphere.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if ( isCreerTax ) {
					tmp.changerForme("Cone with half Sphere" , type);
				} else {
					tmpp.changerForme("Cone with half Sphere" , type);
				}
				self.dispose();
			}
		});
	}

	/**
	 * Construction des boutons
	 */
	private void add_buttons() {

		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		
		// The BorderLayout given here is replaced two lines below by the grid, so only the
		// GridLayout takes effect.
		main_pane = new JPanel( new BorderLayout() );
		main_pane.setBackground( new Color( 192, 197, 199 ) );
		// Four fixed rows holding thirteen buttons give (13 + 4 - 1) / 4 = 4 columns, filled left
		// to right in add order. Row one runs from sphere to oval_cylinder, row two from
		// rot_ellips to straurastrum_form, and row three from dble_cone to prism_triang.
		// cone_half_sphere sits alone at the start of row four. The gaps are 5 pixels both ways.
		main_pane.setLayout(new GridLayout(4, 4, 5, 5));
		
		main_pane.add(sphere);
		main_pane.add(cymbel);
		main_pane.add(cylinder);
		main_pane.add(oval_cylinder);
		main_pane.add(rot_ellips);
		main_pane.add(flat_ellips);
		main_pane.add(ceratium_form);
		main_pane.add(straurastrum_form);
		main_pane.add(dble_cone);
		main_pane.add(parall);
		main_pane.add(prism_parall);
		main_pane.add(prism_triang);
		main_pane.add(cone_half_sphere);
		
		sphere.setToolTipText("Sphere");
		cymbel.setToolTipText("Cymbelloid");
		cylinder.setToolTipText("Cylinder");
		oval_cylinder.setToolTipText("Oval Cylinder");
		rot_ellips.setToolTipText("Rotational Ellipsoid");
		flat_ellips.setToolTipText("Flattened Ellipsoid");
		// Only these two tooltips come from the locale bundle; the other eleven are fixed English
		// strings.
		ceratium_form.setToolTipText(rb.getString("formeRelaCeratium"));
		straurastrum_form.setToolTipText(rb.getString("formeRelaStraurastrum"));
		dble_cone.setToolTipText("Double Cone");
		parall.setToolTipText("Parallelepiped");
		prism_parall.setToolTipText("Prism on paralellogram base");
		prism_triang.setToolTipText("Prism on triangulare base");
		cone_half_sphere.setToolTipText("Cone with Half Sphere");
		
		getContentPane().setBackground(new Color(192, 197, 199));

		JPanel test = new JPanel(new BorderLayout());

		test.add(main_pane, BorderLayout.CENTER);

		// The content pane uses the vertical BoxLayout set in the constructor, which stacks
		// children top to bottom, so the NORTH constraint has no effect on placement.
		getContentPane().add(test, BorderLayout.NORTH);
	}

	/**
	 * Position de la fenetre et l'affiche.
	 */
	private void draw_frame() {
		// pack fixes the size from the grid and menu, and the window cannot be resized afterwards.
		this.setResizable(false);
		
		this.setLocation(200, 200);
		
		pack();
		setVisible(true);
	}
	
	/**
	 * Changer la langue de l'interface
	 * 
	 * @param locale
	 */
	public void translate(Locale locale) {
		// Called from the constructor after add_buttons; each call rebuilds the titled border of
		// main_pane with the new text and repacks, but the two bundle-based tooltips set in
		// add_buttons keep the locale they were built with.
		this.locale = locale;
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		
		setTitle(rb.getString("titreFenChgtFormeTaxon"));
		
		file_menu.setText(rb.getString("fichier"));
		close_menu_item.setText(rb.getString("fermer"));		
		
		main_pane.setBorder(BorderFactory.createTitledBorder(
			    BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160,202,86), new Color(61,97,137)), 
			    rb.getString("choisirNvlleForme"), TitledBorder.CENTER, TitledBorder.TOP));
		pack();
	}
}
