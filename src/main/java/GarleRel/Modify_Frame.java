/*
 * Modal dialog for renaming a site and for renaming a station and changing its milieu, with each
 * change written through an AM_Site_Query opened on the given database link. The constructor
 * builds the layout and fills the fields from the values passed in. It then installs the listeners
 * via add_handlers and shows the dialog, so it returns only after the modal dialog closes. The
 * listeners use old_site and old_station as the keys for the update calls, and old_site can change
 * while the dialog is open. Each path that ends the dialog also closes the query object.
 */
package GarleRel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class Modify_Frame extends JDialog {
	private static final long serialVersionUID = 1L;
	private Locale locale ;
	private String db_link ;
	/**
	 * The site and station names as they were when the dialog opened, used to identify the records
	 * to update; old_site is replaced after a successful rename by Enter in the site field.
	 */
	private String old_site ;
	private String old_station ;
	AM_Site_Query am ;
	
	private JButton modif_site = new JButton() ;
	private JButton modif_station = new JButton() ;
	
	private JLabel labelSite1 = new JLabel() ;
	private JLabel labelSite2 = new JLabel() ;
	private JLabel labelStation = new JLabel() ;
	private JLabel labelMilieu = new JLabel() ;
	
	private JTextField site_name = new JTextField() ;
	private JTextField station_name = new JTextField() ;
	private JTextField station_site_name = new JTextField() ;
	private JTextField tf_milieu = new JTextField() ;
	
	/**
	 * Lets the anonymous listeners in add_handlers reach the dialog and its fields.
	 */
	private Modify_Frame self = null ;

	/**
	 * All String parameters are trimmed before display, so none may be null. Inside the
	 * constructor the parameters site_name and station_name hide the text fields of the same name,
	 * which is why the widgets are reached through this.
	 */
	public Modify_Frame(JFrame f, final String site_name, final String station_name, final String milieu, final Locale locale, final String db_link) {
		super(f, "Modifications", true);
		self = this ;
		this.locale = locale ;
		this.db_link = db_link ;
		// The query object is created before any listener is installed, so every handler can use
		// it.
		am = new AM_Site_Query(this.db_link) ;
		old_site = site_name ;
		old_station = station_name ;
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE) ;
		// Sets the title, button and label texts from the ressources.Langue bundle before the
		// components are laid out.
		translate(locale) ;
		getContentPane().setLayout(new BorderLayout()) ;
		
		JPanel site = new JPanel(new FlowLayout()) ;
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale) ;
		site.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160, 202, 86), new Color(61, 97, 137)), rb.getString("modifNomSite"), TitledBorder.CENTER, TitledBorder.TOP)) ;
		
		site.add(labelSite1) ;
		
		site.setBackground(new Color(192, 197, 199)) ;
		
		this.site_name.setPreferredSize(new Dimension(260, 20)) ;
		this.site_name.setText(site_name.trim()) ;
		site.add(this.site_name) ;
		site.add(modif_site) ;
		
		getContentPane().add(site, BorderLayout.NORTH) ;
		
		
		JPanel stations = new JPanel(new BorderLayout()) ;
		stations.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160, 202, 86), new Color(61, 97, 137)), rb.getString("modifStation"), TitledBorder.CENTER, TitledBorder.TOP)) ;
		
		stations.setBackground(new Color(192, 197, 199)) ;
		
		JPanel stations_name_pane = new JPanel(new FlowLayout()) ;
		((FlowLayout) stations_name_pane.getLayout()).setAlignment(FlowLayout.LEADING) ;
		JPanel stations_milieu_pane = new JPanel() ;
		
		JPanel stations_site_pane = new JPanel(new FlowLayout()) ;
		((FlowLayout) stations_site_pane.getLayout()).setAlignment(FlowLayout.LEADING) ;
		
		stations_name_pane.add(labelStation) ;
		stations_name_pane.setBackground(new Color(192, 197, 199)) ;
		this.station_name.setPreferredSize(new Dimension(230, 20));
		this.station_name.setText(station_name.trim()) ;
		stations_name_pane.add(this.station_name) ;
		
		stations.add(stations_name_pane, BorderLayout.NORTH) ;
		
		stations_site_pane.add(labelSite2) ;
		stations_site_pane.setBackground(new Color(192, 197, 199)) ;
		station_site_name.setPreferredSize(new Dimension(260, 20)) ;
		// The station's site field starts with the same site name and is read-only; it changes
		// only when the site is renamed with Enter.
		station_site_name.setText(site_name.trim());
		stations_site_pane.add(station_site_name) ;
		station_site_name.setEditable(false) ;
		
		stations.add(stations_site_pane, BorderLayout.CENTER) ;
		
		stations_milieu_pane.setLayout(new BoxLayout(stations_milieu_pane, BoxLayout.LINE_AXIS));
		stations_milieu_pane.add(Box.createHorizontalStrut(5));
		stations_milieu_pane.add(labelMilieu) ;
		stations_milieu_pane.add(Box.createHorizontalStrut(5));
		stations_milieu_pane.setBackground(new Color(192, 197, 199)) ;
		// The maximum size stops BoxLayout from stretching the milieu field, and the glue after it
		// pushes the button to the right.
		tf_milieu.setMaximumSize(new Dimension(100, 20)) ;
		tf_milieu.setPreferredSize(new Dimension(100, 20)) ;
		tf_milieu.setText(milieu.trim()) ;
		stations_milieu_pane.add(tf_milieu) ;
		stations_milieu_pane.add(Box.createHorizontalGlue());
		stations_milieu_pane.add(modif_station) ;
		stations_milieu_pane.add(Box.createHorizontalStrut(5));
		
		stations.add(stations_milieu_pane, BorderLayout.SOUTH) ;
		
		getContentPane().add(stations, BorderLayout.SOUTH) ;
		
		add_handlers() ;
		
		pack() ;
		setLocation(150, 150) ;
		
		// For a modal dialog setVisible(true) blocks until the dialog closes, so every component
		// and listener must be set up before this call.
		setVisible(true) ;
	}
	
	public void add_handlers() {
		// Closing through the window frame disposes the dialog and closes the query here;
		// dispose() in the buttons does not fire windowClosing, so those handlers call close
		// themselves.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				self.am.close() ;
			}
		}) ;
		
		modif_site.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The boolean result is ignored here, unlike the Enter path below, because the
				// dialog ends either way.
				self.am.modify_site(site_name.getText().trim(), self.old_site.trim()) ;
				self.dispose() ;
				self.am.close() ;
			}
		}) ;
		
		modif_station.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The rename runs first, and the milieu and site updates then receive the newly
				// typed name. For example, with old_station "A" and "B" typed, the calls are
				// modify_station_name("B", "A", site), then modify_station_milieu("B", site,
				// milieu) and modify_station_site("B", siteField, site).
				self.am.modify_station_name(station_name.getText().trim(), self.old_station.trim(), self.old_site.trim()) ;
				self.am.modify_station_milieu(station_name.getText().trim(), self.old_site.trim(), tf_milieu.getText().trim()) ;
				self.am.modify_station_site(station_name.getText().trim(), station_site_name.getText().trim(), self.old_site.trim()) ;
				self.dispose() ;
				self.am.close() ;
			}
		}) ;
		
		site_name.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					// The dialog stays open: once renamed, the site is looked up by its new name.
					if (self.am.modify_site(site_name.getText().trim(), self.old_site.trim())) {
						// Later station updates are keyed by the renamed site, and the read-only
						// site field mirrors it.
						self.old_site = site_name.getText().trim() ;
						station_site_name.setText(self.old_site) ;
					}
					// Moves focus from the button to the next component in the focus order.
					modif_site.transferFocus() ;
				}
			}
			
			public void keyReleased(KeyEvent e) { }
			public void keyTyped(KeyEvent e) { }
		}) ;
		
		tf_milieu.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					// Enter in the milieu field performs the same three updates, in the same
					// order, as the station button, and then closes the dialog.
					self.am.modify_station_name(station_name.getText().trim(), self.old_station.trim(), self.old_site.trim()) ;
					self.am.modify_station_milieu(station_name.getText().trim(), self.old_site.trim(), tf_milieu.getText().trim()) ;
					self.am.modify_station_site(station_name.getText().trim(), station_site_name.getText().trim(), self.old_site.trim()) ;
					self.dispose() ;
					self.am.close() ;
				}
			}
			
			public void keyReleased(KeyEvent e) { }
			public void keyTyped(KeyEvent e) { }
		}) ;
		
	}
	
	/**
	 * Looks up each text key in the bundle for the given locale, so a key missing from the bundle
	 * throws MissingResourceException; pack then resizes the dialog to fit the new text lengths.
	 */
	public void translate(final Locale locale) {
		this.locale = locale ;
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale) ;
		setTitle(rb.getString("titreFenModifStation")) ;
		modif_site.setText(rb.getString("modifier")) ;
		labelSite1.setText(rb.getString("champNomSite")) ;
		labelSite2.setText(rb.getString("champNomSite")) ;
		modif_station.setText(rb.getString("modifier")) ;
		labelStation.setText(rb.getString("champNomStation")) ;
		labelMilieu.setText(rb.getString("champMilieu")) ;
		pack() ;
	}
}
