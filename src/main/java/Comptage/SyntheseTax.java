/*
 * A Swing dialog where the user picks a taxon by code or by name, then sees every matching
 * counting row in a read-only, sortable table. Each combo box offers suggestions from
 * Comptage_Query as the user types. Picking or entering a value in one box replaces the other box
 * with the matching name or code. The shared flag throwable keeps these box-to-box updates from
 * echoing back and forth. The Synthèse button, or Enter in the code box, loads rows from
 * get_all_for_taxon for the code. The File menu exports the selected code through Import_Exporter
 * or closes the dialog.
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
import java.text.DecimalFormat;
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
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class SyntheseTax  extends JDialog {

    private static final long serialVersionUID = 1L;

    private Locale locale;

    private String db_link;

    /**
     * Serves every lookup in the dialog: suggestions, code-to-name, name-to-code, and the rows of
     * the table.
     */
    private Comptage_Query cpt_query;

    /**
     * Built in add_buttons. It stays null until then, and every listener that fills it runs only
     * after the constructor has finished.
     */
    private JTable listeSta = null;
    
    private JButton synthese_tax = new JButton();
       
    private JMenuBar menu_bar = new JMenuBar();
    
    private JMenu file_menu = new JMenu();
    
    private JMenuItem close_menu_item = new JMenuItem();
    
    private JMenuItem export = new JMenuItem();
    
    private JLabel taxon_lbl = new JLabel();
    
    private JComboBox<String> code_filter = new JComboBox<String>();
    
    private JComboBox<String> nom_filter = new JComboBox<String>();
  
    /**
     * When false, the action and item listeners on both combos do nothing. Each handler that
     * refills a combo sets it false first, so the selection events caused by removeAllItems,
     * addItem and setSelectedIndex do not start another lookup.
     */
    private boolean throwable = true;
    
    /**
     * Points to the dialog so the anonymous listeners can reach it where this would mean the
     * listener itself.
     */
    private SyntheseTax self = null;

  
	public SyntheseTax(Locale locale, String db_link) {
		super();
	
		this.locale = locale;
		this.db_link = db_link;
		
		setTitle("Synthèse pour un taxon");
		
		cpt_query = new Comptage_Query(db_link);
		
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.LINE_AXIS));
		
		self = this;

		// Runs before the components are laid out, so the menu, button and label already carry
		// their texts when add_buttons and pack size them.
		translate(locale);
		add_buttons();
		add_handlers();
		add_menu();
		
		pack();
		setLocation(100, 100);
		// Set after pack, so it only keeps later resizes from going below 500 by 200.
		self.setMinimumSize(new Dimension(500, 200));
		setResizable(false);
		
		setVisible(true);
		
	    code_filter.setEditable(true);	    
	    nom_filter.setEditable(true);	    	    
	}

	
	private void add_menu() {
		
		file_menu.add(export);
		file_menu.add(close_menu_item);
    	menu_bar.add(file_menu);
    			
		setJMenuBar(menu_bar);
	}
	

	private void add_handlers() {
		
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		// Read once here and captured by the loading listeners. A later call to translate
		// therefore changes neither these ten headers nor the message texts, and their order must
		// match the column classes set in add_buttons.
		String[] columnNames =	{rb.getString("colNumCpt"),
								 rb.getString("colNomSite"),
								 rb.getString("colNomStation"),
								 rb.getString("colDatePrel"),
								 rb.getString("colRefEch"),
								 rb.getString("colCf"),
								 rb.getString("colNbMoyCell_ind"),
								 rb.getString("colNbCpt"),
								 rb.getString("colType"),
								 rb.getString("colBiovol_mm3_L")};
		
		close_menu_item.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				
				self.dispose();
			}
		});
		
		export.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				
				// Can be null when nothing is selected, or text typed into the editor. It is
				// passed on unchanged.
				String code = (String)code_filter.getSelectedItem();

				Import_Exporter synthTax = new Import_Exporter(locale, db_link);
				
				synthTax.export_synth_taxon(code);
			}
		});
		
		((JTextField)code_filter.getEditor().getEditorComponent()).addActionListener(
			new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					
					// On Enter in the code editor, the text is trimmed and upper-cased in place.
					// The name combo is then replaced by the one name found for that code and set
					// to it, and the name combo's item listener skips that event because the flag
					// is down.
					if (throwable) {

						throwable = false;
						
						((JTextField)e.getSource()).setText(((JTextField)e.getSource()).getText().trim().toUpperCase());
						
						nom_filter.removeAllItems();
						nom_filter.addItem(cpt_query.get_nom_taxon(((JTextField)e.getSource()).getText().trim()));
						nom_filter.setSelectedIndex(0);
						
						throwable = true;
					}
				}
			}
		);
			
		code_filter.addItemListener(new ItemListener() {
			
			public void itemStateChanged(ItemEvent event) {
				
				// Only SELECTED events count. The DESELECTED event raised by the same change is
				// ignored.
				if (event.getStateChange() == ItemEvent.SELECTED) {
					
					if (throwable) {

						throwable = false;
						
						nom_filter.removeAllItems();
						nom_filter.addItem(cpt_query.get_nom_taxon((String)event.getItem()));
						nom_filter.setSelectedIndex(0);
						
						throwable = true;
					}
				}
			}
		});
			
		code_filter.getEditor().getEditorComponent().addKeyListener(new KeyListener() {
			
			public void keyReleased(KeyEvent event) {

				String debut = ((JTextField)event.getSource()).getText().trim();
				
				// Backspace, Enter and the arrow keys are skipped, so deleting or moving through
				// the list keeps the current suggestions. The trimmed text needs at least two
				// characters: "AB" starts a lookup, "A" does not.
				if ((event.getKeyCode() != KeyEvent.VK_BACK_SPACE)
					&& (event.getKeyCode() != KeyEvent.VK_ENTER)
					&& (event.getKeyCode() != KeyEvent.VK_DOWN)
					&& (event.getKeyCode() != KeyEvent.VK_UP)
					&& (debut.length() > 1)) {
					
					// The flag is lowered but not checked. Rebuilding the code list below would
					// otherwise make the code item listener look up a name for the typed prefix.
					throwable = false;
					
					((JTextField)nom_filter.getEditor().getEditorComponent()).setText("");
					nom_filter.removeAllItems();
					String[] codes = cpt_query.get_codes_taxon(debut);
					
					self.code_filter.removeAllItems();
					// The typed text goes back in as the first item, so the editor keeps what the
					// user wrote, followed by the suggestions.
					self.code_filter.addItem(debut);
					
					if (codes != null) {
						for (String s : codes)
							self.code_filter.addItem(s);
						
						// Hiding and reopening the popup makes it show the rebuilt list. When no
						// suggestions come back the popup is left alone.
						self.code_filter.hidePopup();
						self.code_filter.showPopup();
					}
					
					throwable = true;
				}
			}
			
			public void keyTyped(KeyEvent event) {}
			
			public void keyPressed(KeyEvent event) {}
		});
				
		((JTextField)nom_filter.getEditor().getEditorComponent()).addActionListener(
			new ActionListener() {
				
				// On Enter in the name editor, the code combo is replaced by the single code found
				// for the untrimmed text, and that code is selected.
				public void actionPerformed(ActionEvent e) {
					
					if (throwable) {

						throwable = false;

						code_filter.removeAllItems();
						code_filter.addItem(cpt_query.get_code_taxon_nom(((JTextField)e.getSource()).getText()));
						code_filter.setSelectedIndex(0);
							
						throwable = true;
					}
				}
			}
		);
					
		nom_filter.addItemListener(new ItemListener() {
			
			public void itemStateChanged(ItemEvent event) {
				
				if (event.getStateChange() == ItemEvent.SELECTED) {
					
					if (throwable) {

						throwable = false;
						
						code_filter.removeAllItems();
						code_filter.addItem(cpt_query.get_code_taxon_nom((String)event.getItem()));
						code_filter.setSelectedIndex(0);
	
						throwable = true;
					}
				}
			}
		});
		
		nom_filter.getEditor().getEditorComponent().addKeyListener(new KeyListener() {
			
			public void keyReleased(KeyEvent event) {

				// Unlike the code box, the text here is not trimmed, and it needs three characters
				// before suggestions are fetched.
				String debut = ((JTextField)event.getSource()).getText();
				if ((event.getKeyCode() != KeyEvent.VK_BACK_SPACE)
					&& (event.getKeyCode() != KeyEvent.VK_ENTER)
					&& (event.getKeyCode() != KeyEvent.VK_DOWN)
					&& (event.getKeyCode() != KeyEvent.VK_UP)
					&& (debut.length() > 2)) {
					
					throwable = false;
					
					((JTextField)code_filter.getEditor().getEditorComponent()).setText("");
					code_filter.removeAllItems();					
					
					String[] noms = cpt_query.get_noms_taxon_like(debut);
					
					self.nom_filter.removeAllItems();
					self.nom_filter.addItem(debut);
					
					if (noms != null) {
						for (String s : noms)
							self.nom_filter.addItem(s);
						self.nom_filter.hidePopup();
						self.nom_filter.showPopup();
					}
					
					throwable = true;
				}
			}
			public void keyTyped(KeyEvent event) {}			
			public void keyPressed(KeyEvent event) {}
		});				
		
        synthese_tax.addActionListener(new ActionListener() {
            
        	public void actionPerformed(ActionEvent e) {
        		
            	String code_taxon = null;
            	code_taxon = (String)code_filter.getSelectedItem();
            	System.out.println(code_taxon);

            	// setDataVector replaces both rows and columns, and the table then rebuilds its
            	// columns. This drops widths and the decimal renderer, so setTableFormat must
            	// follow every load.
            	if (code_taxon != null) {
            		((DefaultTableModel)listeSta.getModel()).setDataVector(cpt_query.get_all_for_taxon(code_taxon), columnNames);
            		setTableFormat();
            	} else {
            		JOptionPane.showMessageDialog(self, rb.getString("mssgTaxonNonSaisit"), rb.getString("titreBoxTaxonNonSaisit"), JOptionPane.INFORMATION_MESSAGE);
            	}
            }
         });
        
        // This second key listener on the code editor also loads the table on Enter. It runs at
        // key press, before the combo takes the typed text as its item, so it reads the editor
        // text, trimmed and upper-cased as the action listener above does.
        code_filter.getEditor().getEditorComponent().addKeyListener(new KeyListener() {
			
			public void keyTyped(KeyEvent event) {}
			
        	public void keyPressed(KeyEvent e) {

        		String code_taxon = null;
            	code_taxon = ((JTextField)e.getSource()).getText().trim().toUpperCase();
            	System.out.println(code_taxon);

        		// The text is computed on every key press, but only Enter loads the table. An
        		// empty code is still sent to the query.
        		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            		((DefaultTableModel)listeSta.getModel()).setDataVector(cpt_query.get_all_for_taxon(code_taxon), columnNames);
            		setTableFormat();          			
        		}
        	}
        	
			public void keyReleased(KeyEvent event) {}
		});        
	}
	
	
	/**
	 * Stacks a label row, a row holding the two combos and the button, and the scrolling table,
	 * all on one grey background.
	 */
	private void add_buttons() {
				
		JPanel all = new JPanel();
		
	    JPanel label = new JPanel();
	    label.setLayout(new BoxLayout(label, BoxLayout.LINE_AXIS));
	    label.setBackground(new Color(192, 197, 199));
	    label.setAlignmentX(LEFT_ALIGNMENT);
	    
		all.setLayout(new BoxLayout(all, BoxLayout.PAGE_AXIS));

	    taxon_lbl.setAlignmentX(LEFT_ALIGNMENT);
	    label.add(taxon_lbl);
		all.add(Box.createVerticalStrut(5));
	    all.add(label);
		
		// The maximum sizes stop BoxLayout from stretching the combos across the row, so the glue
		// pushes the button to the right.
		code_filter.setMaximumSize(new Dimension(100, 20));
		code_filter.setPreferredSize(new Dimension(100, 20));
		nom_filter.setMaximumSize(new Dimension(250, 20));
		nom_filter.setPreferredSize(new Dimension(250, 20));

	    JPanel buttons_pane = new JPanel();
		buttons_pane.setLayout(new BoxLayout(buttons_pane, BoxLayout.LINE_AXIS));
		buttons_pane.setAlignmentX(LEFT_ALIGNMENT);
		synthese_tax.setPreferredSize(new Dimension(100, 20));
		buttons_pane.setBackground(new Color(192, 197, 199));
        buttons_pane.add(code_filter);
        buttons_pane.add(Box.createHorizontalStrut(5));
        buttons_pane.add(nom_filter);        
        buttons_pane.add(Box.createHorizontalGlue());
        buttons_pane.add(synthese_tax);
        buttons_pane.add(Box.createHorizontalStrut(40));
        all.add(Box.createVerticalStrut(5));
        all.add(buttons_pane);
		
		DefaultTableModel model = new DefaultTableModel() {
        	private static final long serialVersionUID = 1L;
        	@Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
            	return false;
            }
		};
        
        listeSta = new JTable(model);
        
        // This model replaces the one just passed to the constructor, and keeps its cells read-only.
        // Its column classes drive sorting and default rendering. The ten entries must stay in the
        // same order as columnNames, and column 9 must hold numbers for DecimalFormatRenderer.
        listeSta.setModel(new DefaultTableModel() {
       		private static final long serialVersionUID = 1L;
        	@Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
            	return false;
            }
       		Class[] types = new Class[] { Integer.class,
       									  String.class,
       									  String.class,
       									  String.class,
       									  String.class,
       									  Integer.class,
       									  Integer.class,
       									  Integer.class,
       									  String.class,
       									  Float.class};
       		
			// The index must be 0 to 9. An index past the ten entries in types is out of range.
			public Class getColumnClass(int columnIndex) {
				return types[columnIndex];
			}
        });
        
        // With reordering off, view column indexes stay equal to model indexes. setTableFormat and
        // the column == 9 check in the renderer rely on this.
        listeSta.getTableHeader().setReorderingAllowed(false);     
        // Without auto-resize the preferred widths set in setTableFormat hold, and the horizontal
        // scrollbar appears when they exceed the viewport.
        listeSta.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        listeSta.getTableHeader().setResizingAllowed(true);
        
        JScrollPane liste_scroll = new JScrollPane(listeSta, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        liste_scroll.setAlignmentX(LEFT_ALIGNMENT);
        liste_scroll.setPreferredSize(new Dimension(805+20, 600));
		all.add(Box.createVerticalStrut(5));
        all.add(liste_scroll);
		all.add(Box.createVerticalStrut(5));

        all.setBackground(new Color(192, 197, 199));
        getContentPane().add(Box.createHorizontalStrut(5));
        getContentPane().add(all);
        getContentPane().add(Box.createHorizontalStrut(5));
        getContentPane().setBackground(new Color(192, 197, 199));
        
        // The sorter compares cells using the column classes above, so the Integer and Float
        // columns sort by number rather than as text.
        listeSta.setAutoCreateRowSorter(true);       
	}
	

    /**
     * Shows numbers with at least one integer digit and exactly five decimals: 0.1234567 becomes
     * "0.12346" and 3 becomes "3.00000". The value is cast to Number, so the column it renders
     * must hold numbers only.
     */
    static class DecimalFormatRenderer extends DefaultTableCellRenderer {
    	
		private static final long serialVersionUID = 1L;
		
		private static final DecimalFormat formatter = new DecimalFormat("#0.00000");
    	
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    		value =formatter.format((Number)value);
            // The alignment is set only for column 9, where this renderer is installed.
            if (column == 9)
            	setHorizontalAlignment(SwingConstants.RIGHT);
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        } 
    }

    /**
     * Sets widths in pixels for the ten columns and installs the decimal renderer on the last one.
     * It must run after each setDataVector because the rebuilt columns lose these settings.
     */
    private void setTableFormat() {
    	
        listeSta.getColumnModel().getColumn(0).setPreferredWidth(45);        
    	listeSta.getColumnModel().getColumn(1).setPreferredWidth(160);
    	listeSta.getColumnModel().getColumn(2).setPreferredWidth(160);
    	listeSta.getColumnModel().getColumn(3).setPreferredWidth(70);
    	listeSta.getColumnModel().getColumn(4).setPreferredWidth(80);
    	listeSta.getColumnModel().getColumn(5).setPreferredWidth(30);
    	listeSta.getColumnModel().getColumn(6).setPreferredWidth(80);
    	listeSta.getColumnModel().getColumn(7).setPreferredWidth(80);
    	listeSta.getColumnModel().getColumn(8).setPreferredWidth(32);
    	
    	listeSta.getColumnModel().getColumn(9).setPreferredWidth(80);
    	listeSta.getColumnModel().getColumn(9).setCellRenderer(new DecimalFormatRenderer());

    	int hauteur_entete = 35;
    	// Keeps the header's current width and makes it 35 pixels tall, so longer translated
    	// titles have room.
    	listeSta.getTableHeader().setPreferredSize(new Dimension(listeSta.getTableHeader().getWidth(), hauteur_entete));
    }
    
    
   
    /**
     * Can be called again to switch language. It updates the title, menu, label and button, and
     * pack then resizes the dialog to fit the new texts.
     */
    public void translate(Locale locale) {
    	
		this.locale = locale;
  	
    	ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
    	
    	setTitle(rb.getString("titreFenSynthTaxon"));

    	file_menu.setText(rb.getString("fichier"));		
    	export.setText(rb.getString("exporter"));		
    	close_menu_item.setText(rb.getString("fermer"));

    	taxon_lbl.setText(rb.getString("saisieCodeNomTaxon"));
    	
    	synthese_tax.setText(rb.getString("synthese"));
    	
    	pack();
    }
}
