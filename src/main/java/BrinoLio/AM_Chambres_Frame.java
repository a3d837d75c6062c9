/*
 * Builds a Swing window for adding, editing and deleting rows of the chambres table through an
 * AM_Chambres_Query opened on the given database link. A combo box lists an empty entry, every
 * stored room name and a localized 'new' entry. The selection puts the form into one of three
 * modes, which decide whether the fields are editable and whether the single action button inserts
 * or updates. Saving and deleting go through the query object and then refill the combo box, which
 * resets the form. The query's connection is closed from the Close menu item or from the window's
 * close button.
 */
package BrinoLio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class AM_Chambres_Frame extends JFrame {

	private static final long serialVersionUID = 1L;
	
	/**
	 * AJOUT makes the action button insert a room and MODIFICATION makes it update the selected
	 * one. DISABLE is set while the empty entry is selected and the button is off.
	 */
	private enum Mode {AJOUT, MODIFICATION, DISABLE};
	
	private JMenuBar		menu_bar			= new JMenuBar();
	private JMenu			file_menu			= new JMenu();
	private JMenuItem		close_menu_item		= new JMenuItem();

	private JLabel			label_name			= new JLabel();
	private JLabel			label_surface_ch	= new JLabel();
	private JLabel			label_surface_cp	= new JLabel();
	private JLabel			label_desc			= new JLabel();

	private JPanel			cb_panel			= new JPanel(new FlowLayout());
	private JPanel			info_panel			= new JPanel(new FlowLayout());
	private JPanel			exec_panel			= new JPanel(new FlowLayout());

	/**
	 * Lets the anonymous listeners reach the frame, where this would mean the listener itself.
	 */
	private AM_Chambres_Frame	self				= this;
	/**
	 * Holds the empty entry at index 0, then the stored names, then the localized 'nouveau' entry
	 * last. Its selected item is the key used for deleting and updating.
	 */
	private JComboBox<String>	cb_name				= new JComboBox<String>();
	private JButton			delete				= new JButton(new ImageIcon(getClass().getClassLoader().getResource("images/close.png")));
	/**
	 * One query object, and so one database connection, for each window.
	 */
	private AM_Chambres_Query	am_query;

	private JTextField		tf_name				= new JTextField();
	private JTextField		tf_surface_ch		= new JTextField();
	private JTextField		tf_surface_cp		= new JTextField();
	private JTextArea		desc				= new JTextArea(5, 20);

	private JButton 		am_button			= new JButton();

	private Locale 			locale;
	/**
	 * Starts as DISABLE to match the action button, which add_buttons disables.
	 */
	private Mode			button_mode			= Mode.DISABLE;
	private String			db_link;

	public AM_Chambres_Frame(Locale locale, String db_link) {
		this.locale = locale;
		this.db_link = db_link;
		am_query = new AM_Chambres_Query(db_link);

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setLayout(new BorderLayout());

		// Runs before the widgets are added so the title and labels already have text when the
		// frame is packed.
		translate(locale);

		add_menu();
		add_buttons();
		// Handlers are registered before add_name, so the first fill of the combo box goes through
		// the selection listener just like later refreshes do.
		add_handlers();
		add_name();

		draw_frame();
	}

	/**
	 * Loads one room into the form and switches to MODIFICATION mode. It relies on get_info
	 * returning at least four entries (name, room surface, field surface, description); if several
	 * rows match, only the first four entries are used.
	 */
	private void show_info(String name) {
		ArrayList<String> info = am_query.get_info(name);
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);

		tf_name.setText(info.get(0));
		tf_surface_ch.setText(info.get(1));
		tf_surface_cp.setText(info.get(2));
		desc.setText(info.get(3));

		tf_name.setEditable(true);
		tf_surface_ch.setEditable(true);
		tf_surface_cp.setEditable(true);
		desc.setEditable(true);

		am_button.setText(rb.getString("modifChambre"));
		button_mode = Mode.MODIFICATION;

		am_button.setEnabled(true);
		delete.setEnabled(true);
	}

	private void add_name() {
		// Fetched again on each call, so the 'nouveau' entry uses the locale current at refresh
		// time.
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);

		cb_name.removeAllItems();
		cb_name.addItem("");

		for (String s : am_query.get_chambres_name())
			cb_name.addItem(s);

		cb_name.addItem(rb.getString("nouveau"));
	}

	/**
	 * Cancelling changes nothing. After a confirmed attempt the list is refilled even when the
	 * deletion failed, so the form is reset in both cases.
	 */
	private void delete_ch(String name, ResourceBundle rb) {
		if (JOptionPane.showConfirmDialog(
			self,
			rb.getString("mssgConfirmSupprCh"),
			rb.getString("titreBoxConfirmSupprCh"),
			JOptionPane.OK_CANCEL_OPTION
		) == JOptionPane.OK_OPTION) {
			if (!am_query.delete_ch(name))
				new JOptionPane().showMessageDialog(
					self,
					rb.getString("mssgErrSupprCh"),
					rb.getString("titreBoxErrSupprCh"),
					JOptionPane.ERROR_MESSAGE
				);
			add_name();
		}
	}

/*****************************************************************************/
/******************************* AFFICHAGE FRAME *****************************/
/*****************************************************************************/
	private void add_menu() {
		file_menu.add(close_menu_item);
		menu_bar.add(file_menu);
		setJMenuBar(menu_bar);
	}

	private void add_handlers() {
		// Every listener below shares this bundle, so their texts and the comparison with the
		// 'nouveau' entry use the locale from registration time.
		final ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);

		close_menu_item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				am_query.close();
				// dispose does not fire windowClosing, so close runs only once on this path.
				self.dispose();
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				// With DISPOSE_ON_CLOSE the frame is disposed after this, so the listener only has
				// to release the connection.
				am_query.close();
			}
		});

		cb_name.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The item can be null, for example while add_name has emptied the list, and such
				// events are skipped.
				String selected = (String)((JComboBox<String>)e.getSource()).getSelectedItem();
				if (selected != null) {
					// A stored name loads that room for editing. The 'nouveau' entry clears the
					// fields and unlocks them for insertion, with delete off. The empty entry
					// clears and locks everything. A stored room whose name equals the 'nouveau'
					// text would take the new-room branch.
					if (!selected.isEmpty() && selected.compareTo(rb.getString("nouveau")) != 0)
						self.show_info(selected);
					else if (selected.compareTo(rb.getString("nouveau")) == 0) {
						delete.setEnabled(false);
						tf_name.setText("");
						tf_surface_ch.setText("");
						tf_surface_cp.setText("");
						desc.setText("");
						tf_name.setEditable(true);
						tf_surface_ch.setEditable(true);
						tf_surface_cp.setEditable(true);
						desc.setEditable(true);
						button_mode = Mode.AJOUT;
						am_button.setText(rb.getString("ajoutChambre"));
						am_button.setEnabled(true);
					} else if (selected.isEmpty()){
						tf_name.setText("");
						tf_surface_ch.setText("");
						tf_surface_cp.setText("");
						desc.setText("");
						delete.setEnabled(false);
						tf_name.setEditable(false);
						tf_surface_ch.setEditable(false);
						tf_surface_cp.setEditable(false);
						desc.setEditable(false);
						button_mode = Mode.DISABLE;
						am_button.setText(rb.getString("choisirChambre"));
						am_button.setEnabled(false);
					}
				}
			}
		});
		delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Delete is enabled only by show_info, so the selection here is a stored room
				// name.
				self.delete_ch((String)cb_name.getSelectedItem(), rb);
			}
		});
		am_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				self.modif_ch(rb);
			}
		});
	}

	/**
	 * Validates the form and builds the list the query expects: trimmed name, both surfaces
	 * normalised through Float, trimmed description, then the selected item as the old name. For
	 * example '12' becomes '12.0', while '12,5' throws NumberFormatException and shows the surface
	 * error without saving anything.
	 */
	private void modif_ch(ResourceBundle rb) {
		ArrayList<String> info = new ArrayList<String>();

		// Fields that are blank or hold only spaces stop here with the empty-fields message.
		if (!tf_name.getText().trim().isEmpty() && !tf_surface_ch.getText().trim().isEmpty() 
			&& !tf_surface_cp.getText().trim().isEmpty() && !desc.getText().trim().isEmpty()) {
			info.add(tf_name.getText().trim());
			try {
				info.add(Float.valueOf(tf_surface_ch.getText()).toString());
				info.add(Float.valueOf(tf_surface_cp.getText()).toString());
				info.add(desc.getText().trim());
				// In AJOUT mode this is the localized 'nouveau' text, which new_ch does not read.
				info.add((String)cb_name.getSelectedItem());

				// It would stay true in DISABLE mode, but the action button is disabled then.
				boolean saved = true;
				if (button_mode == Mode.MODIFICATION)
					saved = am_query.modif_ch(info);
				else if (button_mode == Mode.AJOUT) 
					saved = am_query.new_ch(info);

				// Refreshing resets the selection to empty, so the form is cleared after each
				// save; a failed save keeps the form as typed.
				if (saved)
					add_name();
				else
					new JOptionPane().showMessageDialog(
						self,
						rb.getString("mssgErrEnregCh"),
						rb.getString("titreBoxErrEnregCh"),
						JOptionPane.ERROR_MESSAGE
					);
			} catch (NumberFormatException e) {
				new JOptionPane().showMessageDialog(
					self,
					rb.getString("mssgErrSurf"),
					rb.getString("titreBoxErrSurf"),
					JOptionPane.ERROR_MESSAGE
				);
			}
		} else {
			new JOptionPane().showMessageDialog(
				self,
				rb.getString("mssgChampsVides"),
				rb.getString("titreBoxChampsVides"),
				JOptionPane.ERROR_MESSAGE
			);
		}
	}

	/**
	 * Lays out three bands: combo box and delete button at NORTH, labelled fields at CENTER,
	 * action button at SOUTH. The fields and both buttons start locked, matching the initial
	 * DISABLE mode.
	 */
	private void add_buttons() {
		delete.setPreferredSize(new Dimension(20,20));
		delete.setEnabled(false);
		cb_panel.add(cb_name);
		cb_panel.add(delete);
		cb_panel.setBackground(new Color(192,197,199));
		getContentPane().add(cb_panel, BorderLayout.NORTH);

		tf_name.setPreferredSize(new Dimension(193,20));
		tf_name.setEditable(false);
		tf_surface_ch.setPreferredSize(new Dimension(74,20));
		tf_surface_ch.setEditable(false);
		tf_surface_cp.setPreferredSize(new Dimension(50,20));
		tf_surface_cp.setEditable(false);
		JScrollPane scrollPane = new JScrollPane(desc);
		desc.setLineWrap(true);
		desc.setWrapStyleWord(true);
		desc.setEditable(false);

		((FlowLayout)info_panel.getLayout()).setAlignment(FlowLayout.CENTER);
		info_panel.setPreferredSize(new Dimension(250,160));

		label_name.setHorizontalAlignment(SwingConstants.RIGHT);
		info_panel.add(label_name);
		info_panel.add(tf_name);
		label_surface_ch.setHorizontalAlignment(SwingConstants.RIGHT);
		info_panel.add(label_surface_ch);
		info_panel.add(tf_surface_ch);
		label_surface_cp.setHorizontalAlignment(SwingConstants.RIGHT);
		info_panel.add(label_surface_cp);
		info_panel.add(tf_surface_cp);
		label_desc.setHorizontalAlignment(SwingConstants.RIGHT);
		info_panel.add(label_desc);
		info_panel.add(scrollPane);
		info_panel.setBackground(new Color(192,197,199));
		getContentPane().add(info_panel, BorderLayout.CENTER);

		am_button.setEnabled(false);
		exec_panel.add(am_button);
		exec_panel.setBackground(new Color(192,197,199));
		getContentPane().add(exec_panel, BorderLayout.SOUTH);
	}

	private void draw_frame() {
		// Not resizable, so the fixed preferred sizes from add_buttons hold, and pack sizes the
		// frame to them before it is shown.
		setResizable(false);
		setLocation(200,200);
		pack();
		setVisible(true);
	}

/*****************************************************************************/
/****************************** TRADUCTION FFRAME ****************************/
/*****************************************************************************/
	public void translate(Locale locale) {
		this.locale = locale;

		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		setTitle(rb.getString("titreFenAjoutModifChambres"));

		file_menu.setText(rb.getString("fichier"));
		close_menu_item.setText(rb.getString("fermer"));

		label_name.setText(rb.getString("champNom"));
		label_surface_ch.setText(rb.getString("champSChbre"));
		label_surface_cp.setText(rb.getString("champSChp"));
		label_desc.setText(rb.getString("champDescription"));

		am_button.setText(rb.getString("choisirChambre"));

		pack();
	}
}
