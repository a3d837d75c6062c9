/*
 * Shows a dialog owned by the main CyvaVio_Frame that offers thirteen cell shapes as icon buttons
 * laid out in a grid. Clicking a button stores that shape's number through the static
 * CyvaVio_Frame.setNbForme, then passes the shape's name to the owner's changeImg, then disposes
 * the dialog. The constructor builds the menu, then the buttons, then applies localized text, then
 * wires the listeners, then packs and shows the window. translate reads text from the
 * "ressources.Langue" bundle and needs main_pane to exist before it runs.
 */
package CyvaVio;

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
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class Modification_Forme_Frame extends JDialog
{
	private static final long serialVersionUID = 1L;
	private Locale locale;
	private String db_link;
	/**
	 * Holds this dialog for the anonymous listeners, where a bare this would mean the listener
	 * itself.
	 */
	private Modification_Forme_Frame self = null;
	private JMenuBar menu_bar = new JMenuBar();
	private JMenu file_menu = new JMenu();
	private JMenuItem close_menu_item = new JMenuItem();
	private JPanel main_pane = null;
	/**
	 * Owner frame that receives the chosen shape through changeImg.
	 */
	private CyvaVio_Frame tmp ;
	/**
	 * Each icon is looked up by the class loader, so the path is relative to the classpath root,
	 * not to this package.
	 */
	private JButton sphere = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("images/sphere.png")));
	private JButton cymbel = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("images/cymbel.png")));
	private JButton cylinder = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("images/cylinder.png")));
	private JButton oval_cylinder = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("images/oval_cylinder.png")));
	private JButton rot_ellips = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("images/rot_ellips.png")));
	private JButton flat_ellips = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("images/flat_ellips.png")));
	private JButton ceratium_form = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("images/ceratium_form.png")));
	private JButton straurastrum_form = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("images/straurastrum_form.png")));
	private JButton dble_cone = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("images/dble_cone.png")));
	private JButton parall = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("images/parall.png")));
	private JButton prism_parall = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("images/prism_parall.png")));
	private JButton prism_triang = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("images/prism_triang.png")));
	private JButton cone_half_sphere = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("images/cone_half_sphere.png")));


	/**
	 * The calls below must stay in this order: translate sets a border on main_pane, which
	 * add_buttons creates, and draw_frame packs only after every component and text is in place.
	 */
	public Modification_Forme_Frame(CyvaVio_Frame mainFrame, Locale locale, String db_link)
	{
		// The title starts empty and is filled in by translate from the resource bundle.
		super(mainFrame, "");
		self = this;
		this.locale = locale;
		this.db_link = db_link;
		tmp = mainFrame;
		setBackground(new Color(192, 197, 199));
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));
		getContentPane().setBackground(new Color(192, 197, 199));

		add_menu();
		add_buttons();
		translate(locale);
		add_handlers();
		draw_frame();
	}

	private void add_menu()
	{
		file_menu.add(close_menu_item);

		menu_bar.add(file_menu);
		setJMenuBar(menu_bar);
	}

	/**
	 * Buttons map to numbers 1 to 13 in the same order they are added to the grid. The string
	 * given to changeImg equals the icon file's base name, for example "sphere" for
	 * images/sphere.png. Every choice closes the dialog at once.
	 */
	private void add_handlers()
	{
		close_menu_item.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e)
			{
				// Has the same effect as closing the window, since the default close operation is
				// DISPOSE_ON_CLOSE.
				self.dispose();
			}
		});
		sphere.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e)
			{
				// The shape number is static on CyvaVio_Frame, so it is shared by every
				// instance of that frame rather than held on tmp.
				CyvaVio_Frame.setNbForme(1);
				// The shape number is stored before the owner is asked to change its image.
				tmp.changeImg("sphere");
				self.dispose();
			}
		});
		cymbel.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e)
			{
				CyvaVio_Frame.setNbForme(2);
				tmp.changeImg("cymbel");
				self.dispose();
			}
		});		
		cylinder.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e)
			{
				CyvaVio_Frame.setNbForme(3);
				tmp.changeImg("cylinder");
				self.dispose();
			}
		});
		oval_cylinder.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e)
			{
				CyvaVio_Frame.setNbForme(4);
				tmp.changeImg("oval_cylinder");
				self.dispose();
			}
		});
		rot_ellips.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e)
			{
				CyvaVio_Frame.setNbForme(5);
				tmp.changeImg("rot_ellips");
				self.dispose();
			}
		});
		flat_ellips.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e)
			{
				CyvaVio_Frame.setNbForme(6);
				tmp.changeImg("flat_ellips");
				self.dispose();
			}
		});	
		ceratium_form.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e)
			{
				CyvaVio_Frame.setNbForme(7);
				tmp.changeImg("ceratium_form");
				self.dispose();
			}
		});	
		straurastrum_form.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e)
			{
				CyvaVio_Frame.setNbForme(8);
				tmp.changeImg("straurastrum_form");
				self.dispose();
			}
		});	
		dble_cone.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e)
			{
				CyvaVio_Frame.setNbForme(9);
				tmp.changeImg("dble_cone");
				self.dispose();
			}
		});	
		parall.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e)
			{
				CyvaVio_Frame.setNbForme(10);
				tmp.changeImg("parall");
				self.dispose();
			}
		});	
		prism_parall.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e)
			{
				CyvaVio_Frame.setNbForme(11);
				tmp.changeImg("prism_parall");
				self.dispose();
			}
		});	
		prism_triang.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e)
			{
				CyvaVio_Frame.setNbForme(12);
				tmp.changeImg("prism_triang");
				self.dispose();
			}
		});	
		cone_half_sphere.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e)
			{
				CyvaVio_Frame.setNbForme(13);
				tmp.changeImg("cone_half_sphere");
				self.dispose();
			}
		});	

	}


	/**
	 * Fills main_pane with the shape buttons and their tooltips, wraps it in a BorderLayout panel
	 * and adds that panel to the content pane.
	 */
	private void add_buttons()
	{
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		// The BorderLayout given here is replaced two lines later by the GridLayout.
		main_pane = new JPanel(new BorderLayout());
		main_pane.setBackground(new Color(192, 197, 199));
		// With 4 rows and 13 buttons, GridLayout works out (13 + 4 - 1) / 4 = 4 columns. Rows one
		// to three are full and the fourth holds only cone_half_sphere, with 5 pixel gaps between
		// cells.
		main_pane.setLayout(new GridLayout(4,4,5,5));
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


		// Most tooltips are fixed English text. Only the two relative-form shapes take theirs from
		// the bundle, and translate refreshes only those two.
		sphere.setToolTipText("Sphere");
		cymbel.setToolTipText("Cymbelloid");
		cylinder.setToolTipText("Cylinder");
		oval_cylinder.setToolTipText("Oval Cylinder");
		rot_ellips.setToolTipText("Rotational Ellipsoid");
		flat_ellips.setToolTipText("Flattened Ellipsoid");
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

		getContentPane().add(test, BorderLayout.NORTH);

	}

	/**
	 * Fixes the window at its packed preferred size, places it at screen point 200,200 and shows
	 * it.
	 */
	private void draw_frame()
	{
		setResizable(false);
		setLocation(200, 200);
		pack();
		setVisible(true);
	}

	/**
	 * Can be called again with a new locale. It updates the title, the menu texts, the grid's
	 * border title and the two bundle-based tooltips. It then repacks, because a longer or shorter
	 * translated title can change the dialog's preferred size.
	 */
	public void translate(final Locale locale)
	{
		// The locale is saved so that the field matches the text now shown.
		this.locale = locale;
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);

		setTitle( rb.getString("titreFenModifForme") );
		file_menu.setText( rb.getString("fichier") );
		close_menu_item.setText( rb.getString("fermer") );
		
		// The border is a lowered etched line in two colors, with the localized prompt centered
		// along its top edge.
		main_pane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160, 202, 86), new Color(61, 97, 137)), rb.getString("choisirNouvelleForme"), TitledBorder.CENTER, TitledBorder.TOP));
		ceratium_form.setToolTipText(rb.getString("formeRelaCeratium"));
		straurastrum_form.setToolTipText(rb.getString("formeRelaStraurastrum"));

		pack();
	}

}
