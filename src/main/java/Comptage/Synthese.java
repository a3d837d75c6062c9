/*
 * Builds a dialog where the user picks a site, then a station, and sees the taxa recorded there in
 * a read-only table. Typing in the site combo's editor queries Comptage_Query.get_sites and
 * refills that combo. A site selection then fires an item listener that loads stations through
 * get_stations. The button, or Enter in the station editor, replaces the table data with get_taxon
 * results and reapplies column widths. The throwable flag is shared between the key listener and
 * the item listener so that programmatic refills do not start station lookups.
 */
package Comptage;

import Import_Export.Import_Exporter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

public class Synthese extends JDialog {
	private static final long serialVersionUID = 1L;
	private Locale locale;
	private String db_link;
	private Comptage_Query cpt_query;

	
	private JTable listeTax = null;
	
	private JLabel station_lbl = new JLabel();
	private JButton synthese_sta = new JButton();
	
	private JMenuBar menu_bar = new JMenuBar();
	private JMenu file_menu = new JMenu();
	private JMenuItem close_menu_item = new JMenuItem();
	private JMenuItem export = new JMenuItem();
	
	private JComboBox<String> site_filter = new JComboBox<String>();
	private JComboBox<String> st_filter = new JComboBox<String>();
	
	/**
	 * Read by the site item listener: while false, selection events are ignored, so
	 * removeAllItems/addItem calls made by the key listener do not trigger get_stations.
	 */
	private boolean throwable = true;
	
	/**
	 * Lets the anonymous listeners reach the dialog, since inside them `this` is the listener
	 * object.
	 */
	private Synthese self = null;
	
	public Synthese(Locale locale, String db_link) {
		this.locale = locale;
		this.db_link = db_link;
		this.setTitle("");
		this.cpt_query = new Comptage_Query(this.db_link);
		
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.LINE_AXIS));
		
		self = this;
	
		// translate sets texts first; add_buttons must run before the handlers are used because
		// they dereference listeTax, and pack comes after all components are added.
		this.translate(this.locale);
		this.add_buttons();
		this.add_handlers();
		this.add_menu();
		this.pack();
		this.setLocation(100, 100);
		self.setMinimumSize(new Dimension(500, 200));
		this.setResizable(false);
		this.setVisible(true);
		this.site_filter.setEditable(true);
		this.st_filter.setEditable(true);
	}
	
	private void add_menu() {
		this.file_menu.add(this.export);
		this.file_menu.add(this.close_menu_item);
		this.menu_bar.add(this.file_menu);
		
		this.setJMenuBar(this.menu_bar);	
	}

	private void add_handlers() {
		// The bundle and column names are read once here and captured by the handlers, so a later
		// translate call does not relabel the table headers.
		final ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		final String columnNames[] = {rb.getString("colCodeTaxon"), rb.getString("colCf"), 
				rb.getString("colNomTaxon"), rb.getString("colAuteur"), rb.getString("colCodeRef")};
		this.close_menu_item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) { self.dispose(); } });
		this.export.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) { 
					// Both values may be null or free text typed into the editable combos; they
					// are passed to the exporter as they are.
					String site = (String)site_filter.getSelectedItem();
					String station= (String)st_filter.getSelectedItem();
					Import_Exporter synthSta = 
							new Import_Exporter(locale, db_link);
					synthSta.export_synth_station(site, station);
			}});	
		
		//Autocompletion site
		site_filter.getEditor().getEditorComponent().addKeyListener(new KeyListener() {			
			String user_input;
			String[] sites;
			
			@Override
			public void keyTyped(KeyEvent event) { }
			
			@Override
			public void keyReleased(KeyEvent e) {
				//When typing on the keyboard, we reset the station_filter to nothing
				if(e.getKeyCode() != KeyEvent.VK_DOWN 
						&& e.getKeyCode() != KeyEvent.VK_BACK_SPACE
						&& e.getKeyCode() != KeyEvent.VK_UP ) {
					this.user_input = ((JTextField)e.getSource()).getText().trim();
					// Apostrophes are escaped before the query, e.g. typed l'eau is sent as
					// l\'eau.
					this.sites = cpt_query.get_sites(this.user_input.replaceAll("'", "\\\\'"));
					
					//Disabling the Event listener on the site filter while we 
					//change the combobox's content
					throwable = false;
					if(sites != null) {
						self.site_filter.removeAllItems();
						self.st_filter.removeAllItems();
						// With several matches the typed text stays first so the editor keeps it;
						// hiding and re-showing the popup makes it resize to the new item count.
						if(sites.length > 1) {
							self.site_filter.addItem(this.user_input);
							for(String s: sites)
								self.site_filter.addItem(s);
							
							self.site_filter.hidePopup();
							self.site_filter.showPopup();
						}
						//Enable the Event listener on the site filter only when we have 1 result
						else { 
							// The flag is raised before addItem because adding the first item to
							// an empty combo selects it, which fires the item listener and loads
							// that site's stations.
							throwable = true;
							self.site_filter.addItem(sites[0]);
						}
					}
					else {
						// When no sites are returned, the typed text and an empty item are shown
						// with the listener muted, so no station lookup runs.
						throwable = false;
						self.site_filter.removeAllItems();
						self.st_filter.removeAllItems();
						self.site_filter.addItem(this.user_input);
						self.site_filter.addItem("");					
					}						
				}
				else {
					throwable = false;
					self.st_filter.removeAllItems();
				}
				
				//Re-enabling the item listener on the site filter
				throwable = true;
			}
			
			@Override
			public void keyPressed(KeyEvent event) { }
		});
		
		//Used when the user select the site manually with the list
				this.site_filter.addItemListener(new ItemListener() {
					String selected;
					String[] stations;
					public void itemStateChanged(ItemEvent e) {
						// The flag is cleared during the work because removeAllItems and addItem
						// on st_filter must not fire the lookup again; it is set back to true at
						// the end of the body only, so a skipped call leaves it to its owner.
						if(throwable) {							
							throwable = false;
							self.st_filter.removeAllItems();
							// The selection is read from the combo, not from the event, and both
							// deselect and select events reach this code.
							this.selected = (String)((JComboBox)e.getSource()).getSelectedItem();
							if(this.selected != null) {					
								this.stations = cpt_query.get_stations(this.selected);
								if(this.stations != null) {
									for(String s: this.stations)
										self.st_filter.addItem(s);
								}
								else self.st_filter.addItem("");
								
							} else 
								st_filter.removeAllItems();
							throwable = true;
						}
					}
				});
		
		this.synthese_sta.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String site = null;
				String station = null;
				site = (String)site_filter.getSelectedItem();
				station = (String)st_filter.getSelectedItem();
				System.out.println(station);
				// The message appears only when both are null; if just one is null, that null is
				// passed to get_taxon.
				if(site== null && station==null){
					JOptionPane.showMessageDialog(self,
							rb.getString("mssgSiteStationVide"),
							rb.getString("titreBoxSiteStationVide"),
							JOptionPane.INFORMATION_MESSAGE);
				}else{
					((DefaultTableModel)listeTax.getModel()).setDataVector(cpt_query.get_taxon(site, station), columnNames);
					setTableFormat();
				}
			}
		});
		
		this.st_filter.getEditor().getEditorComponent().addKeyListener(new KeyListener() {	
			public void keyTyped(KeyEvent event) {	}	
			public void keyReleased(KeyEvent event) {	}
			// Same effect as the button but without the empty-selection check; the selections are
			// read at key press time.
			public void keyPressed(KeyEvent e) {
				String site = null;
				String station = null;
				site = (String)site_filter.getSelectedItem();
				station = (String)st_filter.getSelectedItem();
				if(e.getKeyCode() == KeyEvent.VK_ENTER) {
					((DefaultTableModel)listeTax.getModel()).setDataVector(cpt_query.get_taxon(site, station), columnNames);
					setTableFormat();
				}
			}
		});	
		
		
	}
	
	private void add_buttons() {
		JPanel all = new JPanel();
		JPanel label = new JPanel();
		label.setLayout(new BoxLayout(label, BoxLayout.LINE_AXIS));
		label.setBackground(new Color(192, 197, 199));
		label.setAlignmentX(Component.LEFT_ALIGNMENT);
		all.setLayout(new BoxLayout(all, BoxLayout.PAGE_AXIS));
		this.station_lbl.setAlignmentX(Component.LEFT_ALIGNMENT);
		label.add(this.station_lbl);
		all.add(Box.createVerticalStrut(5));
		all.add(label);
		
		this.site_filter.setMaximumSize(new Dimension(250, 20));
		this.site_filter.setPreferredSize(new Dimension(250, 20));
		this.st_filter.setMaximumSize(new Dimension(250, 20));
		this.st_filter.setPreferredSize(new Dimension(250, 20));
		
		JPanel buttons_pane = new JPanel();
		buttons_pane.setLayout(new BoxLayout(buttons_pane, BoxLayout.LINE_AXIS)); 
		buttons_pane.setAlignmentX(Component.LEFT_ALIGNMENT);
		this.synthese_sta.setPreferredSize(new Dimension(100, 20));
		buttons_pane.setBackground(new Color(192, 197, 199));
		buttons_pane.add(this.site_filter);
		buttons_pane.add(Box.createHorizontalStrut(5));
		buttons_pane.add(this.st_filter);
		buttons_pane.add(Box.createHorizontalGlue());
		buttons_pane.add(this.synthese_sta);
		buttons_pane.add(Box.createHorizontalStrut(40));
        
        all.add(Box.createVerticalStrut(5));
        all.add(buttons_pane);
		
        
		//Creation de la liste des especes de la station choisies
        DefaultTableModel model = new DefaultTableModel()
		{
        	private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex)
			{
				return false;
			}
		};
		
		this.listeTax = new JTable(model);
		listeTax.getTableHeader().setReorderingAllowed(false);
		// Resize is off and the horizontal scrollbar is never shown, so the widths set in
		// setTableFormat (80+25+260+235+80 = 680) must fit the 700-pixel preferred scroll width.
		this.listeTax.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.listeTax.getTableHeader().setResizingAllowed(true);
		JScrollPane liste_scroll = new JScrollPane(this.listeTax, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		liste_scroll.setAlignmentX(Component.LEFT_ALIGNMENT);
		liste_scroll.setPreferredSize(new Dimension(700, 600));
		
		all.add(Box.createVerticalStrut(5));
		all.add(liste_scroll);
		all.add(Box.createVerticalStrut(5));
		
		all.setBackground(new Color(192, 197, 199));
		getContentPane().add(Box.createHorizontalStrut(5));
		getContentPane().add(all);
		getContentPane().add(Box.createHorizontalStrut(5));
		
		getContentPane().setBackground(new Color(192, 197, 199));
		
		// Clicking a header sorts the rows; the sorter is rebuilt by JTable whenever setDataVector
		// changes the columns.
		this.listeTax.setAutoCreateRowSorter(true);
       
	}
	/**
	 * Assumes at least five columns, which holds only after data has been loaded with columnNames.
	 */
	private void setTableFormat(){
		// Largeurs des colonnes du tableau des taxa
		this.listeTax.getColumnModel().getColumn(0).setPreferredWidth(80);
		this.listeTax.getColumnModel().getColumn(1).setPreferredWidth(25);
		this.listeTax.getColumnModel().getColumn(2).setPreferredWidth(260);
		this.listeTax.getColumnModel().getColumn(3).setPreferredWidth(235);
		this.listeTax.getColumnModel().getColumn(4).setPreferredWidth(80);
	}
        
	/**
	 * Relabels the window, menu, label and button from the bundle for the given locale and
	 * repacks. The table column names are not changed.
	 */
	public void translate(Locale locale) {
		this.locale = locale;
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", this.locale);
		this.setTitle(rb.getString("titreFenSynthStation"));
		this.file_menu.setText(rb.getString("fichier"));
		this.export.setText(rb.getString("exporter"));
		this.close_menu_item.setText(rb.getString("fermer"));
		this.station_lbl.setText(rb.getString("saisieSitePuisStation"));
		this.synthese_sta.setText(rb.getString("synthese"));
		this.pack();
	}
}
