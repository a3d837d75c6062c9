/*
 * Shows every site with its stations and medium in a read-only, sortable table filled from
 * AM_Site_Query.get_data, and acts on the selected row. Typing in the filter field selects the
 * first row whose site name starts with the text. Modify opens Modify_Frame on the row's values,
 * and delete asks the query object to remove the station. After either action the whole model is
 * reloaded from the database with the same translated column names. The query object is built
 * first in the constructor because filling the table needs it.
 */
package GarleRel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Window that lists every site with its stations and medium, and lets a station be edited or
 * deleted. It opens its own database connection, which File > Close or the window's close
 * button releases.
 */
public class AM_Site_Frame extends JFrame {

	private static final long serialVersionUID = 1L;

	// Parent
	private Locale locale;
	/**
	 * Kept only to hand to Modify_Frame along with the current locale.
	 */
	private String db_link;

	// Self
	private AM_Site_Frame self = null;

	// Menu elements
	private JMenuBar menu_bar = new JMenuBar();
	private JMenu file_menu = new JMenu();
	private JMenuItem close_menu_item = new JMenuItem();

	// Content
	private JLabel site_lbl = new JLabel();
	private JTable liste = null;
	private JButton modif_entry = new JButton();
	/**
	 * The icon is looked up on the classpath when the frame is constructed, before the constructor
	 * body runs.
	 */
	private JButton delete = new JButton(new ImageIcon(getClass().getClassLoader().getResource("images/close.png")));
	private JTextField name_filter = new JTextField();

	// Query
	private AM_Site_Query am_query;

	public AM_Site_Frame(Locale locale, String db_link) {
		self = this;
		this.locale = locale;
		this.db_link = db_link;
		// Must exist before add_buttons, which fills the table from it.
		this.am_query = new AM_Site_Query(db_link);

		// Frame properties
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.LINE_AXIS));

		translate(this.locale);

		// Table
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		// The same array is reused on every reload, so headers keep the locale given here even if
		// translate is called later.
		String[] column_name = { rb.getString("colNomSite"), rb.getString("colNomStation"), rb.getString("colMilieu") };

		add_menu();
		add_buttons(column_name);
		add_handlers(column_name);
		draw_frame();
	}

	/**
	 * Adds menu to frame
	 */
	private void add_menu() {
		file_menu.add(close_menu_item);
		menu_bar.add(file_menu);
		setJMenuBar(menu_bar);
	}

	/**
	 * Adds handlers for modification and deletion
	 * 
	 * @param column_name
	 */
	private void add_handlers(String[] column_name) {

		// The menu item and the window's close button both close the connection.
		close_menu_item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// dispose does not fire windowClosing, so this path and the window listener each
				// close the query once.
				self.dispose();
				self.am_query.close();
			}
		});
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				self.am_query.close();
			}
		});

		// Name filter listener
		name_filter.addKeyListener(new KeyListener() {

			@Override
			public void keyPressed(KeyEvent event) {
			}

			@Override
			public void keyReleased(KeyEvent event) {
				// On key release the field already holds the typed character.
				String text = ((JTextField) event.getSource()).getText();
				// Look for strings begining by the text
				if (!text.isEmpty()) {
					for (int i = 0; i < liste.getRowCount(); i++) {
						// Each test is a case-sensitive prefix match against the text lowercased,
						// uppercased or as typed. For example, "lac" matches "lac..." and "LAC..."
						// but not "Lac...". Rows are scanned in view order, and the break keeps
						// only the first hit.
						if (((String) liste.getValueAt(i, 0)).startsWith(text.toLowerCase())
								|| ((String) liste.getValueAt(i, 0)).startsWith(text.toUpperCase())
								|| ((String) liste.getValueAt(i, 0)).startsWith(text)) {
							self.liste.scrollRectToVisible(self.liste.getCellRect(i, 0, true));
							self.liste.getSelectionModel().setSelectionInterval(i, i);
							break;
						}
					}
				}
			}

			@Override
			public void keyTyped(KeyEvent event) {
			}
		});

		modif_entry.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// getSelectedRow returns -1 when nothing is selected, so the button does nothing
				// then.
				if (self.liste.getSelectedRow() != -1) {
					String s_n = (String) self.liste.getValueAt(self.liste.getSelectedRow(), 0);
					String st_n = (String) self.liste.getValueAt(self.liste.getSelectedRow(), 1);
					String m = (String) self.liste.getValueAt(self.liste.getSelectedRow(), 2);
					// The table is reloaded right after Modify_Frame is constructed. That frame
					// also gets this frame and the current locale.
					new Modify_Frame(self, s_n, st_n, m, locale, db_link);
					((DefaultTableModel) self.liste.getModel()).setDataVector(am_query.get_data(), column_name);
					// setDataVector rebuilds the columns, so widths fall back to the default
					// TableColumn width of 75. They are then set to 75*2+60=210, 75*2+20=170 and
					// 75*2-80=70.
					liste.getColumnModel().getColumn(0).setPreferredWidth(liste.getColumnModel().getColumn(0).getWidth() * 2 + 60);
					liste.getColumnModel().getColumn(1).setPreferredWidth(liste.getColumnModel().getColumn(1).getWidth() * 2 + 20);
					liste.getColumnModel().getColumn(2).setPreferredWidth(liste.getColumnModel().getColumn(2).getWidth() * 2 - 80);
				}
			}
		});

		delete.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (self.liste.getSelectedRow() != -1) {
					String site_name = (String) self.liste.getValueAt(self.liste.getSelectedRow(), 0);
					String station_name = (String) self.liste.getValueAt(self.liste.getSelectedRow(), 1);
					// delete_station refuses a station still referenced by samples. The table is
					// reloaded whether or not anything was removed.
					self.am_query.delete_station(site_name, station_name);
					((DefaultTableModel) self.liste.getModel()).setDataVector(am_query.get_data(), column_name);
				}
			}
		});
	}

	/**
	 * Adds buttons and creates panels
	 * 
	 * @param column_name
	 */
	private void add_buttons(String[] column_name) {

		JPanel all = new JPanel();
		all.setLayout(new BoxLayout(all, BoxLayout.PAGE_AXIS));
		site_lbl.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		all.add(Box.createVerticalStrut(5));
		all.add(site_lbl);
		name_filter.setMaximumSize(new Dimension(200, 20));

		// Addind buttons
		JPanel buttons_pane = new JPanel();
		buttons_pane.setLayout(new BoxLayout(buttons_pane, BoxLayout.LINE_AXIS));
		buttons_pane.setAlignmentX(JComponent.LEFT_ALIGNMENT);

		// Sizes
		delete.setPreferredSize(new Dimension(20, 20));
		modif_entry.setPreferredSize(new Dimension(80, 20));
		name_filter.setPreferredSize(new Dimension(260, 20));

		buttons_pane.setBackground(new Color(192, 197, 199));
		buttons_pane.add(name_filter);
		buttons_pane.add(Box.createHorizontalGlue());
		buttons_pane.add(modif_entry);
		buttons_pane.add(Box.createHorizontalStrut(5));
		buttons_pane.add(delete);

		all.add(Box.createVerticalStrut(5));
		all.add(buttons_pane);

		// Table
		liste = new JTable(new DefaultTableModel()) {
			private static final long serialVersionUID = 1L;
			// Uneditable cells
			@Override
			public boolean isCellEditable(int rowIndex, int colIndex) {
				return false;
			}
		};
		((DefaultTableModel) self.liste.getModel()).setDataVector(am_query.get_data(), column_name);
		liste.getTableHeader().setReorderingAllowed(false);
		liste.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		liste.getTableHeader().setResizingAllowed(false);
		// With the sorter, getValueAt and getSelectedRow both use view indices, so the values read
		// from a selected row stay consistent after sorting.
		liste.setAutoCreateRowSorter(true);
		// Same width formula as after each reload: the first column gets the most room and the
		// third the least.
		liste.getColumnModel().getColumn(0).setPreferredWidth(liste.getColumnModel().getColumn(0).getWidth() * 2 + 60);
		liste.getColumnModel().getColumn(1).setPreferredWidth(liste.getColumnModel().getColumn(1).getWidth() * 2 + 20);
		liste.getColumnModel().getColumn(2).setPreferredWidth(liste.getColumnModel().getColumn(2).getWidth() * 2 - 80);

		JScrollPane liste_scroll = new JScrollPane(liste);
		liste_scroll.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		liste_scroll.setPreferredSize(new Dimension(600, 400));
		all.add(Box.createVerticalStrut(5));
		all.add(liste_scroll);
		all.add(Box.createVerticalStrut(5));
		all.setBackground(new Color(192, 197, 199));

		// Addind panels and space
		getContentPane().add(Box.createHorizontalStrut(5));
		getContentPane().add(all);
		getContentPane().add(Box.createHorizontalStrut(5));
		getContentPane().setBackground(new Color(192, 197, 199));

		liste.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// The first press of a double click has already selected the row read below.
				if (e.getClickCount() == 2) {
					String s_n = (String) self.liste.getValueAt(self.liste.getSelectedRow(), 0);
					String st_n = (String) self.liste.getValueAt(self.liste.getSelectedRow(), 1);
					String m = (String) self.liste.getValueAt(self.liste.getSelectedRow(), 2);
					new Modify_Frame(self, s_n, st_n, m, locale, db_link);
					((DefaultTableModel) self.liste.getModel()).setDataVector(am_query.get_data(), column_name);
					liste.getColumnModel().getColumn(0).setPreferredWidth(liste.getColumnModel().getColumn(0).getWidth() * 2 + 60);
					liste.getColumnModel().getColumn(1).setPreferredWidth(liste.getColumnModel().getColumn(1).getWidth() * 2 + 20);
					liste.getColumnModel().getColumn(2).setPreferredWidth(liste.getColumnModel().getColumn(2).getWidth() * 2 - 80);
				}
			}
		});
	}

	private void draw_frame() {
		setResizable(false);
		setLocation(200, 200);
		// pack must precede setVisible so the frame opens at the preferred sizes set above, and it
		// stays fixed since resizing is off.
		pack();
		setVisible(true);
	}

	/** Translates all the text displayed */
	public void translate(Locale locale) {
		// Stored so later Modify_Frame windows open in the new locale.
		this.locale = locale;
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		setTitle(rb.getString("titreFenConsultModifSites"));
		// Menu
		file_menu.setText(rb.getString("fichier"));
		close_menu_item.setText(rb.getString("fermer"));
		// Panel
		site_lbl.setText(rb.getString("triParSite"));
		modif_entry.setText(rb.getString("modifier"));

		// Repacks because translated labels can change the preferred sizes.
		pack();
	}

}
