/*
 * Modal dialog that adds a site and then a station through Comptage_Query, and hands the chosen
 * site and station names back to its caller. The constructor lays out a site row and a station
 * block, runs translate for the texts, wires the listeners in add_handlers, then shows itself.
 * Because the dialog is modal, setVisible(true) blocks until dispose, so the caller reads obtRep
 * and obtRepSta after the constructor returns. In half mode the site is given and only the station
 * block is usable; otherwise a click on the site button unlocks the station block.
 */
package Comptage;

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
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class Ajout_Site extends JDialog {

	private static final long serialVersionUID = 1L;
	private Locale locale;
	private String db_link;

    /**
     * Query helper built from db_link; a false result from add_site or add_station is treated as
     * failure and shown as an error box.
     */
    Comptage_Query am;

	private JPanel site = new JPanel(new FlowLayout());

	private JLabel labelNomSite = new JLabel();

	JPanel stations = new JPanel(new BorderLayout());

	private JLabel labelNomStation = new JLabel();

	private JLabel labelMilieu = new JLabel();

	private JButton ajout_site = new JButton();

	private JButton ajout_station = new JButton();

	private JTextField site_name = new JTextField();

	private JTextField station_name = new JTextField();

	/**
	 * Read-only field naming the site a new station goes to; it is filled from site_n in half mode
	 * or from the site field after a site click, and it must be non-empty for the dialog to record
	 * a result.
	 */
	private JTextField station_site_name = new JTextField();

	private JTextField tf_milieu = new JTextField();

	private Ajout_Site self = null;
	
	/**
	 * Empty until a station is added or the window closes with a site name filled in. They then
	 * hold the site name shown above the station (the given site in half mode) and the station
	 * field text, not trimmed.
	 */
	public String rep = "" ;
	public String repSta = "" ;

	/**
	 * Constructeur.
	 */
	public Ajout_Site(JFrame f, boolean half, String site_n, Locale locale, String db_link) {
		super(f, "", true);
		this.self = this;
		this.locale = locale;
		this.db_link = db_link ;
		this.am = new Comptage_Query(db_link);
		

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		getContentPane().setLayout(new BorderLayout());

		site.add(labelNomSite);
		site.setBackground( new Color( 192, 197, 199 ) );
		site_name.setPreferredSize(new Dimension(100, 20));
		site.add(site_name);
		site.add(ajout_site);

		// rendre non editables les autres champs parmis si le site n'existe pas
		// sinon proposer d'ajouter une station
		if (half == true) {
			ajout_site.setEnabled(false);
			site_name.setEditable(false);
			station_site_name.setText(site_n);
		} else {
			station_name.setEditable(false);
			tf_milieu.setEditable(false);
			ajout_station.setEnabled(false);
		}

		getContentPane().add(site, BorderLayout.NORTH);

		stations.setBackground( new Color( 192, 197, 199 ) );

		JPanel stations_name_pane = new JPanel(new FlowLayout());
		( (FlowLayout)stations_name_pane.getLayout()).setAlignment(FlowLayout.LEADING );
		JPanel stations_milieu_pane = new JPanel(new FlowLayout());
		( (FlowLayout)stations_milieu_pane.getLayout()).setAlignment(FlowLayout.LEADING );
		JPanel stations_site_pane = new JPanel(new FlowLayout());
		( (FlowLayout)stations_site_pane.getLayout()).setAlignment(FlowLayout.LEADING );

		stations_name_pane.add(labelNomStation);
		stations_name_pane.setBackground( new Color( 192, 197, 199 ) );
		station_name.setPreferredSize(new Dimension(100, 20));
		stations_name_pane.add(station_name);

		stations.add(stations_name_pane, BorderLayout.NORTH);

		stations_site_pane.add(labelNomSite);
		stations_site_pane.setBackground( new Color( 192, 197, 199 ) );
		station_site_name.setPreferredSize(new Dimension(100, 20));
		station_site_name.setEditable(false);
		stations_site_pane.add(station_site_name);

		stations.add(stations_site_pane, BorderLayout.CENTER);

		stations_milieu_pane.add(labelMilieu);
		stations_milieu_pane.setBackground( new Color( 192, 197, 199 ) );
		tf_milieu.setPreferredSize(new Dimension(100, 20));
		stations_milieu_pane.add(tf_milieu);
		((FlowLayout)stations_milieu_pane.getLayout()).setHgap(20 );
		stations_milieu_pane.add(ajout_station);

		stations.add(stations_milieu_pane, BorderLayout.SOUTH);

		getContentPane().add(stations, BorderLayout.SOUTH);

		// translate needs the panels built above because it sets their borders and label texts,
		// and add_handlers needs the locale already stored to load its message bundle.
		translate(locale);

		add_handlers();

		pack();
		
		setLocation(150, 150);

		setVisible(true);
	}

	/**
	 * Ajouter des gestionnaires d'evenements aux boutons ajouter de site ajout
	 * de station et a la fenetre.
	 */
	public void add_handlers() {
		
		// Loaded once and captured by the listeners, so a later translate call does not change the
		// language of these message boxes.
		final ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		
		ajout_site.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
						
				// The name is trimmed for insertion, but the untrimmed text is copied to the
				// station site field below. Success and failure both go on to unlock the station
				// fields, so a station can still be tried after the site was refused.
				if (self.am.add_site(self.site_name.getText().trim()) == false) {
					JOptionPane.showMessageDialog(self,rb.getString("mssgErreurAjoutSite"),  rb.getString("titreBoxErreurAjoutSite"),  JOptionPane.ERROR_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(self, rb.getString("mssgSuccesAjoutSite"),  rb.getString("titreBoxSuccesAjoutSite"),  JOptionPane.INFORMATION_MESSAGE);
				}
				self.station_site_name.setText(self.site_name.getText());
				self.station_name.setText("");
				self.station_name.setEditable(true);
				self.tf_milieu.setText("");
				self.tf_milieu.setEditable(true);
				self.ajout_station.setEnabled(true);
				self.ajout_site.transferFocus();
			}
		});

		site_name.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyPressed(KeyEvent e) {
				// Enter in the site field runs the site button's listener through doClick.
				if (e.getKeyCode() == e.VK_ENTER) {
					self.ajout_site.doClick();
				}	
			}
		});

		ajout_station.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				// All three values are trimmed before insertion. On success the result is recorded
				// only when the site field is non-empty; with an empty site the dialog stays open
				// and shows no message.
				if (self.am.add_station(self.station_site_name.getText().trim(), self.station_name.getText().trim(),
						self.tf_milieu.getText().trim()) == false) {
					JOptionPane.showMessageDialog(self,rb.getString("mssgErreurAjoutStation"),  rb.getString("titreBoxErrAjoutStation"),  JOptionPane.ERROR_MESSAGE);
				} else {
					if (!self.station_site_name.getText().isEmpty()) {
						// The stored values are the untrimmed texts, so with "  A " in the site
						// field rep is "  A " while add_station received "A".
						rep = self.station_site_name.getText() ;
						repSta = self.station_name.getText() ;
						self.dispose();
					}
				}
			}
		});
		
		tf_milieu.addKeyListener(new KeyListener() {
			
			@Override
			public void keyTyped(KeyEvent e) {
			}
			
			@Override
			public void keyReleased(KeyEvent e) {
			}
			
			@Override
			public void keyPressed(KeyEvent e) {
				// Enter in the milieu field submits all three station values through the station
				// button.
				if (e.getKeyCode() == e.VK_ENTER) {
					self.ajout_station.doClick();
				}
				
			}
		});
		
		self.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {

				// DISPOSE_ON_CLOSE closes the window anyway; this listener only copies the texts
				// first, and with an empty site field both results stay empty.
				if (!self.station_site_name.getText().isEmpty()) {
					rep = self.station_site_name.getText() ;
					repSta = self.station_name.getText() ;
					self.dispose();
				}
			}
		});

	}

	/**
	 * Read after the modal dialog has closed; empty when no result was recorded.
	 */
	public String obtRep() {
		return rep ;
	}
	
	public String obtRepSta() {
		return repSta ;
	}
	
	

	/**
	 * Changer la langue de l'interface
	 * 
	 * @param locale
	 */
	public void translate(Locale locale) {
		// Stores the new locale but does not reach the bundle the listeners already hold; pack
		// then resizes the dialog to the new text widths.
		this.locale = locale;
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);

		setTitle(rb.getString("titreFenAjoutNouvSite"));
		site.setBorder(BorderFactory.createTitledBorder(
			    BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160,202,86), new Color(61,97,137)), 
			    rb.getString("ajoutDuSite"), TitledBorder.CENTER, TitledBorder.TOP));
		labelNomSite.setText(rb.getString("champNomSite"));
		ajout_site.setText(rb.getString("ajouter"));
		
		stations.setBorder(BorderFactory.createTitledBorder(
			    BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160,202,86), new Color(61,97,137)), 
			    rb.getString("ajoutStation"), TitledBorder.CENTER, TitledBorder.TOP));
		labelNomStation.setText(rb.getString("champNomStation"));
		labelMilieu.setText(rb.getString("champMilieu"));
		ajout_station.setText(rb.getString("ajouter"));
		pack();
	}

}
