/*
 * Shows a dialog that lists stored biovolume calculations and lets the user either open one in the
 * main CyvaVio_Frame or export several at once. The constructor sets the mode, loads labels from
 * the "ressources.Langue" bundle, builds the menu, then the table and buttons, then the listeners,
 * and finally shows the window. Table rows come from CyvaVio_Query.get_data(), and the
 * hidden-looking "#" column (model index 6) carries the calculation id that open, delete and
 * export all read. The two text fields jump to and select the first row whose code or name starts
 * with the typed text. Deleting reloads the whole table and reinstalls the numeric sorter.
 */
package CyvaVio;

import Import_Export.Import_Exporter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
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
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class Ouvrir_Calcul extends JDialog {
	
	//--------------------------------------------------------------------------
	// Attributs necessaires a la fenetre
	//--------------------------------------------------------------------------
	
	private static final long 		serialVersionUID = 1L;
	
	// Langue
	private Locale locale;
		
	/**
	 * Database location handed to every CyvaVio_Query, CyvaVio_Frame and Import_Exporter this
	 * dialog creates.
	 */
	private String db_link;
		
	// CyvaVio_Frame frame necessaire pour le traitement
	private CyvaVio_Frame mainFrame;
		
	//query necessaire pour les requetes
	private CyvaVio_Query calcul_biovol_query;
	
	/**
	 * Orders cells numerically instead of as text, so "9.5" sorts before "10.2"; a cell that does
	 * not parse as a float makes parseFloat throw NumberFormatException.
	 */
	public class FloatComparator implements Comparator<String> {
		
		public int compare(String o1, String o2) {
			if(Float.parseFloat(o1) < Float.parseFloat(o2))
				return -1;
			if(Float.parseFloat(o1) > Float.parseFloat(o2))
				return 1;
			return 0;
		}
	}
    
    /**
     * Same idea for integer cells: 9 sorts before 10, whereas text order would put "10" first.
     */
    public class IntComparator implements Comparator<String> {
		
		public int compare(String o1, String o2) {
			if(Integer.parseInt(o1) < Integer.parseInt(o2))
				return -1;
			if(Integer.parseInt(o1) > Integer.parseInt(o2))
				return 1;
			return 0;
		}
	}
	
	// self
	private Ouvrir_Calcul 		self = null;
	
	
	private JMenuBar 			menu_bar 				= new JMenuBar();
	private JMenu 				file_menu 				= new JMenu();
	private JMenuItem 			close_menu_item			= new JMenuItem();
	private JMenuItem 			imprimer				= new JMenuItem();

	// Tableau
	private JTable 				liste;
	
	
	// Boutons
	private JButton 			ouvrir_calcul 			= new JButton();
	/**
	 * The icon is loaded through the class loader, so "images/close.png" must be on the classpath
	 * or getResource returns null.
	 */
	private JButton 			delete 					= new JButton(new ImageIcon(getClass().getClassLoader().getResource("images/close.png")));

	// Saisie
	private JTextField			code_filter				= new JTextField(); 
	private JTextField			nom_filter				= new JTextField();
	
	// Label statique
	private JLabel				recherche_lbl			= new JLabel();
	private JLabel				labelSelectMulti		= new JLabel();
	
	/**
	 * Id of the calculation last opened, read from column 6 of the selected row in openCalcul.
	 */
	private int 				id_calcul;
	
	// export de calcul
	boolean isLibre = false;
	/**
	 * Filled in export mode with one id per selected row, in selection order.
	 */
	private int[] ids = null;
	private boolean inExport = false;
	/**
	 * Static, so the value is shared by every instance; setImg changes it for all dialogs at once.
	 */
	public static String img = "half_sphere.png";

	//--------------------------------------------------------------------------
	// Constructeur
	//--------------------------------------------------------------------------
	public Ouvrir_Calcul(CyvaVio_Frame mainFrame, boolean export, boolean isLibre, Locale locale, String db_link){
		
		// The empty title is replaced straight after, and again by translate with the localized
		// text.
		super(mainFrame, "");
		
		this.isLibre = isLibre;
		
		if(export){
			setTitle("Exporter un calcul de biovolume");
			ouvrir_calcul.setText("Export");
		}
		else
			setTitle("Ouvrir un calcul");
		
		if(mainFrame != null)
			this.mainFrame = mainFrame;
		
		self = this;
		
		this.locale = locale;
		
		this.db_link = db_link;
		
		calcul_biovol_query = new CyvaVio_Query(db_link);
		
		this.inExport = export;
		
		setBackground(new Color(192,197,199));

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));
		getContentPane().setBackground(new Color(192,197,199));
		
		// translate must run before add_buttons and draw_frame so that pack sizes the window
		// around the final localized texts.
		translate(locale, export);
		
		this.locale = locale;
		
		ResourceBundle rb  = ResourceBundle.getBundle(
				"ressources.Langue", locale);
		
		String [] columnNames = {rb.getString("colCodeTaxon"), rb.getString("colNom"), rb.getString("colType"), rb.getString("biovolMoy"), rb.getString("colDateEch"), rb.getString("colTaxinomiste"), "#"};
							
		add_menu();
		
		// add_buttons creates liste, so it has to run before add_handlers, which attaches a mouse
		// listener to liste.
		add_buttons(columnNames);
		
		add_handlers(columnNames);
		
		
		draw_frame();
		
		setResizable(false);
		
		// Set after draw_frame has already packed and shown the window, so it only limits later
		// size changes.
		self.setMinimumSize(new Dimension(670,200));
	}
	
	
//--------------------------------------------------------------------------
// Methodes necessaires au code
//--------------------------------------------------------------------------
	
	public boolean get_closableCalc(){
		
		// True when no main frame is attached, or when the main frame holds no calculation (id 0)
		// and is not working on a new one.
		if((mainFrame == null) || ((mainFrame.get_id_calcul() == 0) && (mainFrame.new_calc() == false)))
			return true;
		else 
			return false;
		
	}
	
	
	private void add_menu(){
		
		
		file_menu.add(imprimer);
		file_menu.add(close_menu_item);
		menu_bar.add(file_menu);
		
		setJMenuBar(menu_bar);
		
	}
	
	/**
	 * columnNames is final because the delete listener reuses it to rebuild the model after a
	 * deletion.
	 */
	private void add_handlers(final String [] columnNames){ 
		ResourceBundle rb  = ResourceBundle.getBundle(
				"ressources.Langue", locale);
		
		close_menu_item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
            	self.dispose();
            }
        });
		
		imprimer.addActionListener(new ActionListener(){ 
			public void actionPerformed(ActionEvent e)
			{
				// The footer pattern ends with "{0}", which JTable.print fills with the page
				// number; the dialog closes only when print returns true, meaning the job was not
				// cancelled.
				MessageFormat header = new MessageFormat(rb.getString("listeCalculsPerso"));
				MessageFormat footer = new MessageFormat(
					  (new SimpleDateFormat("dd/MM/yyyy")).format(new Date())+
					  "                                "+rb.getString("phytobsVer")+"                        "+
					  "                    "+"{0}");
	            try {
					if (liste.print(JTable.PrintMode.FIT_WIDTH, header, footer))
					{ self.dispose(); }
						
				} catch (PrinterException ex) {	ex.printStackTrace();}
			}
		});
		
		ouvrir_calcul.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
        		openCalcul();
            }
        });

		
		liste.addMouseListener(new MouseAdapter() { 
			public void mousePressed(MouseEvent e) {
		        if (e.getClickCount() == 2) {
		        	openCalcul();
		         }
		      }
		});
		

		delete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	
            	// getSelectedRow and getValueAt both use view indexes, so the id read from column
            	// 6 belongs to the clicked row even when the table is sorted.
            	if(self.liste.getSelectedRow() != -1) {
            		
            		
                	int reponse = JOptionPane.showConfirmDialog(self, rb.getString("mssgSuppressCalcul"),rb.getString("titreBoxSuppressCalcul"), JOptionPane.YES_NO_OPTION);
                	
                	// OK_OPTION and YES_OPTION share the value 0, so this branch runs when the
                	// user answers Yes.
                	if(reponse == JOptionPane.OK_OPTION) {
                		
                		// suppression du calcul en base
                 		calcul_biovol_query.delCalcul(Integer.parseInt(liste.getValueAt(liste.getSelectedRow(), 6).toString()));
        				
                 		((DefaultTableModel)liste.getModel()).setDataVector(calcul_biovol_query.get_data(), columnNames);
                		
                 		// setDataVector rebuilds the columns, dropping the preferred widths, so
                 		// widths are set again and a fresh sorter with the numeric comparators is
                 		// installed; the new sorter has no sort keys, so rows keep get_data order
                 		// until a header is clicked.
                 		setTableFormat();
                 		
                		methodeTri();
                		
                	}
	
            	}
            	else 
            		JOptionPane.showMessageDialog(self,rb.getString("mssgErrOuvertureCalcul"), rb.getString("titreBoxErrOuvCalcul"), JOptionPane.ERROR_MESSAGE);
            }
        });
		
		
		code_filter.addKeyListener(new KeyListener(){
			public void keyPressed(KeyEvent event){}
			public void keyReleased(KeyEvent event){
				
				// The search runs on key release so the field already contains the typed
				// character.
				String text = ((JTextField)event.getSource()).getText();
				
				if(!text.isEmpty()){
					
					// Only one search field is active at a time; typing in one clears the other.
					nom_filter.setText("");
					
					List <RowSorter.SortKey> keys = new ArrayList<RowSorter.SortKey>();
					// Sorting by code ascending groups every code sharing a prefix together, so
					// the first match found is the alphabetically first one.
					keys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
					liste.getRowSorter().setSortKeys(keys);
					
					
					for(int i = 0; i < liste.getRowCount(); i++){
						
						// Case-insensitive prefix test on the view row; for example with sorted
						// codes "AA1", "AB2", "AB3", typing "ab" selects view row 1. The cast
						// requires the code cells to be Strings.
						if(((String)liste.getValueAt(i, 0)).toUpperCase().startsWith(text.toUpperCase())){
							self.liste.scrollRectToVisible(
									self.liste.getCellRect(i+5, 0, true));
							self.liste.getSelectionModel().setSelectionInterval(i, i);
							break;
						}
					}
					
				}
				
			}
			public void keyTyped(KeyEvent event){}
		});  
		
		nom_filter.addKeyListener(new KeyListener(){
			public void keyPressed(KeyEvent event){}
			public void keyReleased(KeyEvent event){
				
				String text = ((JTextField)event.getSource()).getText();
				
				if(!text.isEmpty()){
					
					code_filter.setText("");
					
					List <RowSorter.SortKey> keys = new ArrayList<RowSorter.SortKey>();
					// Same search as the code field, but sorted and matched on the name column
					// (index 1).
					keys.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));
					liste.getRowSorter().setSortKeys(keys);
					
					
					for(int i = 0; i < liste.getRowCount(); i++){
						
						
						if(((String)liste.getValueAt(i, 1)).toUpperCase().startsWith(text.toUpperCase())){
							self.liste.scrollRectToVisible(
									self.liste.getCellRect(i+5, 1, true));
							self.liste.getSelectionModel().setSelectionInterval(i, i);
							break;
						}
					}

				}
			}
			public void keyTyped(KeyEvent event){}
		});
	}
	
	private void openCalcul(){
		ResourceBundle rb  = ResourceBundle.getBundle(
				"ressources.Langue", locale);
		// In open mode only the lead selected row counts; in export mode every selected row is
		// exported.
		if(inExport==false){
			if(liste.getSelectedRow() != -1) {
			
				
				if(mainFrame == null){
					// Without an owning frame (the dialog was opened standalone), a new main frame
					// is created to show the calculation.
					mainFrame = new CyvaVio_Frame(locale,db_link);
				}
				
				id_calcul = Integer.parseInt(liste.getValueAt(liste.getSelectedRow(), 6).toString());

				// The dialog is disposed only after the main frame has been asked to load the
				// calculation.
				mainFrame.ouvrirCalcul(id_calcul);
				
				self.dispose();
	
			}
			else 
				JOptionPane.showMessageDialog(self,rb.getString("mssgErrOuvertureCalcul"), rb.getString("titreBoxErrOuvCalcul"), JOptionPane.ERROR_MESSAGE);
		}
		else {
			if(liste.getSelectedRowCount() > 0) {
				
				int nb=self.liste.getSelectedRowCount();
				this.ids = new int[nb];
				int index = 0;
				for(int row : self.liste.getSelectedRows()) {
					this.ids[index] = Integer.parseInt(self.liste.getValueAt(row, 6).toString());
					index++;
				}
				// isLibre chooses between the two Import_Exporter formats; both receive the same
				// id array.
				if (isLibre)
					new Import_Exporter(locale, db_link).export_libre_calcul(this.ids);
				else
					new Import_Exporter(locale, db_link).export_dce_calcul(this.ids);
		
				self.dispose();
	
			}
			else 
				JOptionPane.showMessageDialog(self,rb.getString("mssgSelectLignes"), rb.getString("titreBoxSelectLignes"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	private void add_buttons(String [] columnNames){
		
		JPanel all = new  JPanel();
		JPanel table_pane				= new JPanel(new BorderLayout());

    	JPanel label 					= new JPanel();
    	
    	all.setLayout(new BoxLayout(all, BoxLayout.PAGE_AXIS));
    	all.setBackground(new Color(192,197,199));
    	
		((FlowLayout)label.getLayout()).setAlignment(FlowLayout.LEFT);
        label.setBackground(new Color(192,197,199));
        recherche_lbl.setHorizontalAlignment(SwingConstants.CENTER);
		label.add(recherche_lbl);
		
        JPanel liste_pane				= new JPanel();
                
        liste_pane.setBackground(new Color(192,197,199));
        liste_pane.setLayout(new BoxLayout(liste_pane, BoxLayout.LINE_AXIS));
        liste_pane.setAlignmentX(Component.LEFT_ALIGNMENT);
         
        // Filter widths of 70 and 225 match the preferred widths of columns 0 and 1 in
        // setTableFormat, so each field sits above the column it searches.
        code_filter.setMaximumSize(new Dimension(70,20));
        code_filter.setPreferredSize(new Dimension(70,20));
       
        nom_filter.setMaximumSize(new Dimension(225,20));
        nom_filter.setPreferredSize(new Dimension(225,20));

        liste_pane.add(Box.createHorizontalStrut(2));
        liste_pane.add(code_filter);
        liste_pane.add(Box.createHorizontalStrut(3));
        liste_pane.add(nom_filter);
        
        all.add(label);
        all.add(liste_pane);
        all.add(Box.createVerticalStrut(5));
        all.add(table_pane);
        
        // Cells are read-only so a double click opens the calculation instead of starting an edit.
        DefaultTableModel model = new DefaultTableModel(){
			private static final long serialVersionUID = 1L;

			public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        };
       
        liste = new JTable(model);
        
		((DefaultTableModel)liste.getModel()).setDataVector(calcul_biovol_query.get_data(), columnNames);
        
		// The automatic sorter is replaced in methodeTri right after, which adds the numeric
		// comparators.
		liste.setAutoCreateRowSorter(true);
		liste.getTableHeader().setReorderingAllowed(false);
        liste.getTableHeader().setResizingAllowed(true);
        
 
        setTableFormat();

        methodeTri();
       
        List <RowSorter.SortKey> keys = new ArrayList<RowSorter.SortKey>();
        // Initial order is by name ascending.
        keys.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));
        liste.getRowSorter().setSortKeys(keys);

        
        // Export mode shows a multi-selection hint and no delete button; open mode pushes the open
        // and delete buttons to the right with a 270-pixel strut.
        if(inExport){
        	liste_pane.add(labelSelectMulti);
        	ouvrir_calcul.setPreferredSize(new Dimension(75,20));
			liste_pane.add(ouvrir_calcul);
        	
        }
        	
        else{
			ouvrir_calcul.setPreferredSize(new Dimension(69,20));
			delete.setPreferredSize(new Dimension(20,20));

			liste_pane.add(Box.createHorizontalStrut(270));
			liste_pane.add(ouvrir_calcul);
			liste_pane.add(Box.createHorizontalStrut(3));
			liste_pane.add(delete);
        }
                
        
        // The content pane uses BoxLayout, so the BorderLayout constraint has no effect and label
        // and table_pane stack top to bottom in the order added.
        add(label, BorderLayout.NORTH);
        table_pane.add(liste_pane, BorderLayout.NORTH);
        
        // With the horizontal scrollbar disabled, the table is always fitted to the viewport
        // width.
        JScrollPane scrollPane = new JScrollPane(liste, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        
 	    
        table_pane.setBackground(new Color(192,197,199));
        table_pane.setBorder(BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160, 202, 86), new Color(61, 97, 137)), "", TitledBorder.CENTER, TitledBorder.TOP));
        table_pane.add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(table_pane,BorderLayout.CENTER);
	
	}
	
	private void setTableFormat(){
		// Preferred widths add up to 645 pixels, just under the 670-pixel minimum window width.
		liste.getColumnModel().getColumn(0).setPreferredWidth(70);
		liste.getColumnModel().getColumn(1).setPreferredWidth(225);
		liste.getColumnModel().getColumn(2).setPreferredWidth(40);
		liste.getColumnModel().getColumn(3).setPreferredWidth(75);
		liste.getColumnModel().getColumn(4).setPreferredWidth(75);
		liste.getColumnModel().getColumn(5).setPreferredWidth(120);
		liste.getColumnModel().getColumn(6).setPreferredWidth(40);
	}
	
	
	private void methodeTri(){
		
        // A new sorter is built around the current model each call; comparators are keyed by model
        // column index, 3 for the mean biovolume and 6 for the id.
        TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(liste.getModel());
        liste.setRowSorter(sorter);
        
        sorter.setComparator(3, new FloatComparator());
        sorter.setComparator(6, new IntComparator());
		
	}
	
	 private void draw_frame(){    
	        setResizable(false);
	        setLocation(200, 200);
	        // pack runs before setVisible so the window opens at its final size at the fixed
	        // position (200, 200).
	        pack();
	        setVisible(true);
	    }
	
	public void setImg (String new_img){
		img = new_img;
	}

	public static String getImg (){
		return img;
	}
	
	
	 /**
	  * Also called by the constructor; in export mode the button gets the localized "export" text,
	  * otherwise "ouvrir". pack at the end resizes the window to fit the new labels.
	  */
	 public void translate(Locale locale, boolean export){
	        this.locale = locale;
	    	ResourceBundle rb  = ResourceBundle.getBundle(
	                "ressources.Langue", locale);
	    	
	    	if(export){
	    		setTitle(rb.getString("titreFenOuvCalculExport"));
	    		ouvrir_calcul.setText(rb.getString("export"));
	    	}			
	    	else
	    		setTitle(rb.getString("titreFenOuvertureCalcul"));
	    	
	    	file_menu.setText(rb.getString("fichier"));
	    	imprimer.setText(rb.getString("imprimer"));
	    	close_menu_item.setText(rb.getString("fermer"));
	    	// en mode export le bouton garde le libelle "export"
	    	if(!export)
	    		ouvrir_calcul.setText(rb.getString("ouvrir"));
	    	recherche_lbl.setText(rb.getString("saisieCodeOuNomPerso"));
	    	labelSelectMulti.setText(rb.getString("selectInterMultCalcAExport"));
	    	pack();
	}

}
