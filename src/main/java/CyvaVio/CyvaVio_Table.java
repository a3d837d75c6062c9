/*
 * Edits the cell measurements for one biovolume shape in a Swing table. refresh picks a column
 * layout from the shape number, rebuilds the model, installs renderers and button editors, and
 * adds the first blank row. Each row holds a line number, a computed biovolume, the shape's
 * dimensions, an optional cell count and two button cells that delete the row or append a new one.
 * The counters nb and id_line track the next row position and line number; addEmptyLine, the
 * delete button and showLines keep them in step, and selectNextCell relies on nb to put the editor
 * on the newest row. Rows are stored and loaded through CyvaVio_Query, and calculBiovols
 * summarises the biovolume column.
 */
package CyvaVio;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class CyvaVio_Table extends JTable  {
	private static final long serialVersionUID = 1L;
	private String db_link;
	/**
	 * Stores and loads rows for a calculation id; built from the same db_link in the constructor.
	 */
	private CyvaVio_Query calcul_biovol_query;
	/**
	 * Reference to this table, used by the methods and the button columns to reach the table's
	 * model and column model.
	 */
	private CyvaVio_Table self = null;
	private CyvaVio_Frame frame;

	/**
	 * Each layout starts with the line number and biovolume columns, then the shape's dimensions,
	 * and ends with two blank-titled columns for the delete and add buttons; code that relies on
	 * this indexes the buttons as size-1 and size-2.
	 */
	private Vector<String> __columns_sphere = new Vector<String>(Arrays.asList("#", "Biovol.(µm³)", "d", "", "")); 
	private Vector<String> __columns_cymbel = new Vector<String>(Arrays.asList("#","Biovol.(µm³)", "l", "h", "w", "", ""));
	private Vector<String> __columns_cylinder = new Vector<String>(Arrays.asList("#", "Biovol.(µm³)", "d", "h", "", ""));
	private Vector<String> __columns_oval_cylinder = new Vector<String>(Arrays.asList("#", "Biovol.(µm³)", "d1", "d2", "h", "", ""));
	private Vector<String> __columns_rot_ellips = new Vector<String>(Arrays.asList("#", "Biovol.(µm³)", "d", "h", "", ""));
	private Vector<String> __columns_flat_ellips = new Vector<String>(Arrays.asList("#", "Biovol.(µm³)", "d1", "d2", "h", "", ""));
	private Vector<String> __columns_ceratium_form = new Vector<String>(Arrays.asList("#", "Biovol.(µm³)", "d", "h", "d1", "h1", "d2", "h2", "d3", "h3", "d4", "h4", "", ""));
	private Vector<String> __columns_straurastrum_form = new Vector<String>(Arrays.asList("#", "Biovol.(µm³)", "d", "h", "d1", "d2", "h1", "nb_epine", "", ""));
	private Vector<String> __columns_dble_cone = new Vector<String>(Arrays.asList("#", "Biovol.(µm³)", "d", "h", "", ""));
	private Vector<String> __columns_parall = new Vector<String>(Arrays.asList("#", "Biovol.(µm³)", "l", "h", "w", "", ""));
	private Vector<String> __columns_prism_parall = new Vector<String>(Arrays.asList("#", "Biovol.(µm³)", "l", "h", "w", "", ""));
	private Vector<String> __columns_prism_triang = new Vector<String>(Arrays.asList("#", "Biovol.(µm³)", "l", "h", "w", "", ""));
	private Vector<String> __columns_cone_half_sphere = new Vector<String>(Arrays.asList("#", "Biovol.(µm³)", "d", "h", "", ""));
	/**
	 * Layout with no columns, used before a shape is chosen and for unknown shape numbers;
	 * configColumns skips it.
	 */
	private Vector<String> __columns_empty = new Vector<String>(); 
	/**
	 * The layout currently shown; it is one of the vectors above, not a copy, so chooseColumns'
	 * edits reach it.
	 */
	private Vector<String> __columns = new Vector<String>();
	public int id_calcul = 0;

	
	/**
	 * One more than the number of rows added since the last reset, so the newest row sits at nb-2;
	 * for example after three rows nb is 4 and the newest row is row 2.
	 */
	int nb = 1;
	/**
	 * Number written in column 0 of the next row; deleting a row lowers nb but not id_line, so
	 * line numbers are not reused.
	 */
	int id_line = 1;
	public DefaultTableModel model; 
	
	
	

	
	/**
	 * Whether the layout carries the nb_cellule column; set by refresh.
	 */
	private boolean isCol = false;
	  
	public CyvaVio_Table(CyvaVio_Frame parent, int forme, String db_link) {
		frame = parent;
		this.db_link = db_link;
		this.calcul_biovol_query = new CyvaVio_Query(db_link);
		self = this;

		
		
		// The table starts with no columns until refresh picks a shape.
		this.__columns = this.__columns_empty;
		
		model = new DefaultTableModel(null, this.__columns) {
			private static final long serialVersionUID = 1L;

			// The column class is read from row 0's value.
			@Override
			public Class getColumnClass(int c) {
				return getValueAt(0,c).getClass();
			}
			@Override
			public boolean isCellEditable(int row, int col){
				// The line number and the computed biovolume are not typed by the user.
				if (col==0 || col == 1)
					return false;
				return true;
			}
		};
		this.setModel(model);
		 
		
	}
	
	public void nextCell() {

		
		
		selectNextCell();
		
	}
	
	
	public void addEmptyLine() {
	
		boolean chgt=false;
		
		// When the frame reports a shape change, numbering restarts at 1 for both the row position
		// and the line number.
		chgt = frame.changementForme();
		
		if(chgt) {
			nb=1;
			id_line = 1;
		}
		
		

		// the last two columns hold the delete and add buttons
		Object[] row = {id_line, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",};
		// Sixteen slots cover the widest layout (ceratium with nb_cellule has 15 columns); the
		// model trims a row to its column count. For the sphere layout (5 columns) row[4] gets "+"
		// and row[3] the delete icon.
		row[__columns.size()-1] = "+";
		row[__columns.size()-2] = new ImageIcon(getClass().getClassLoader().getResource("images/close.png"));
		
		model.addRow(row);
		

		model.fireTableRowsInserted(0, 0);



		// Both counters move together here; selectNextCell below uses the new nb to find the row
		// just added.
		nb += 1;
		id_line += 1;
		
		
			

			selectNextCell();
		

		// Once a new row exists, the row before it is taken as finished and the frame computes its
		// biovolume.
		if(self.getRowCount() > 1)
			frame.calculBiovolRow(self.getRowCount()-2);

	}
	
	
	
	public void addLines(int id_calcul) {
		Vector data = model.getDataVector();
		
		// Hands the model's live row vectors, the layout and the row counter to the query for the
		// given calculation.
		calcul_biovol_query.add_lines(id_calcul, data, this.__columns, nb);

	}
	
	
	public void updateLines(int id_calcul) {
		Vector data = model.getDataVector();
		
		calcul_biovol_query.update_lines(id_calcul, data, this.__columns, nb);

	}
	
	public void showLines(int id_calcul) {
		// Nothing is replaced when the calculation has no stored lines.
		int nbLines = calcul_biovol_query.getNbLines(id_calcul);
		
		if(nbLines>0) {
			
			
			// Rows are removed from the end so the remaining indexes stay valid during the loop.
			for (int i = model.getRowCount()-1; i >= 0 ; i--) {
				model.removeRow(i);
			}
			
			for(int i=0; i<nbLines;i++) {
				// Each stored line first gets a blank row (with its buttons and counter updates),
				// then columns 0 up to size-2 are overwritten as strings; the add button column is
				// left as it is.
				addEmptyLine();
				
				for(int j=0; j<this.__columns.size()-1;j++) {
					
					if(calcul_biovol_query.getLineDatas(id_calcul, nbLines, this.__columns)[i][j] != null)
						model.setValueAt(calcul_biovol_query.getLineDatas(id_calcul, nbLines, this.__columns)[i][j].toString() ,i,j);
				}
			}
			
	
			
			// Counters are rebuilt from what was loaded: three rows whose last line number is 5
			// give nb 4 and id_line 6.
			nb = model.getRowCount() + 1; 
			id_line = Integer.parseInt(model.getValueAt(model.getRowCount()-1, 0).toString()) +1 ;
			
		}
	}
	
	
	public void configColumns() {
		if(this.__columns != this.__columns_empty) {
			// Button columns go on the last two columns; everything before them gets the number
			// renderer below.
			new ButtonColumn(self, this.__columns.size()-1);
			new ButtonColumn(self, this.__columns.size()-2);
		
			
			self.getTableHeader().setReorderingAllowed(false);
			self.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			self.getTableHeader().setResizingAllowed(true);
			self.getColumnModel().getColumn(0).setPreferredWidth(30);
			self.getColumnModel().getColumn(0).setCellEditor(null);
			self.getColumnModel().getColumn(1).setPreferredWidth(110);
			self.getColumnModel().getColumn(this.__columns.size()-2).setPreferredWidth(20);
			self.getColumnModel().getColumn(this.__columns.size()-1).setPreferredWidth(45);
			
			// For the sphere layout (size 5) columns 0 to 2 get NbCellRenderer, and only column 2
			// is widened to 80.
			for (int i=0; i<=this.__columns.size()-3; i++) {
				self.getColumnModel().getColumn(i).setCellRenderer(new NbCellRenderer());
				if(i>=2)	self.getColumnModel().getColumn(i).setPreferredWidth(80);
			}
			
	
	
		}
		
	  
	}
	
	
	
	
	
	public String getToolTipText(MouseEvent e) {
        Point p = e.getPoint();
        int rowIndex = rowAtPoint(p);
        int colIndex = columnAtPoint(p);
        // Third-from-last column is the last data column; it is named nb_epine only for the
        // staurastrum layout without the nb_cellule column, so the arms hint only shows there.
        int colIndEp = this.__columns.size()-3;
        String ep = this.getColumnName(colIndEp);
        
        if (colIndex==__columns.size()-1 && rowIndex==getRowCount()-1){
                return "Raccourci : Ctrl + b";
        }
        if (colIndex==__columns.size()-3 && rowIndex==getRowCount()-1 && ep=="nb_epine"){
            return "ou nombre de bras";
        } else {
                return null;
        }
}

	 
	

	
	/**
	 * Returns {mean, max, min, mean cells}, each formatted with one decimal and a '.' separator
	 * (12.345 gives "12.3"), or all "N/A" when no row has a biovolume. The parameter isCol and the
	 * local nb hide the fields of the same names.
	 */
	public String[] calculBiovols(boolean isCol) {
		
		float moy = 0;
		float max=0, min, som=0, nb=0, tmp_float=0, nb_cel=0, som_cel=0; 
		String tmp_string;
		boolean empty = true;
		DecimalFormat df = (DecimalFormat)DecimalFormat.getNumberInstance();
		df.applyPattern("0.0");
		// Min starts above any biovolume, so the first row that has one sets it; rows without a
		// biovolume are skipped below.
		min=Float.MAX_VALUE;
		
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(symbols);
		
		for(int i=0; i<self.getRowCount(); i++) {
			// Biovolumes are read back from the string in column 1; rows with an empty biovolume
			// are left out of every statistic.
			if(((String)self.getValueAt(i, 1)).isEmpty() == false) {
				tmp_string = (String) self.getValueAt(i, 1);
				tmp_float = Float.parseFloat(tmp_string);

				if(tmp_float>max) {
					max=tmp_float;
				}
				if(tmp_float<min)
					min=tmp_float;
				som+=tmp_float;
				nb+=1;
				
				empty=false;
				
			}
			
			if(isCol ) {
				// With a cell count column, som_cel counts rows that have a count and nb_cel sums
				// the counts; counts 4 and 6 give 10 / 2 = 5.0 cells per row.
				if(((String)self.getValueAt(i, this.__columns.size()-3)).isEmpty() == false) {
					som_cel+=1;
					nb_cel+=Integer.parseInt((String) self.getValueAt(i, this.__columns.size()-3));
				}
			}
		}
		if(empty) {
			String[] biovols_empty = {"N/A", "N/A", "N/A", "N/A"};
			return biovols_empty;
			
		} else if(isCol) {
			moy=som/nb;
			// Float division by zero does not throw; the next line sets the result to 0 when no
			// row had a count.
			nb_cel = nb_cel/som_cel; 
			if(som_cel==0) nb_cel=0;
			
			String[] biovols = {df.format(moy), df.format(max), df.format(min), df.format(nb_cel)};
			return biovols;
		} else {
			moy=som/nb;
			String[] biovols = {df.format(moy), df.format(max), df.format(min), "N/A"};
			return biovols;
		}
	}

	public void selectNextCell() {
		
		// Starts editing the first dimension column of the newest row (nb-2) and selects that row
		// and column, so typing goes straight into it.
		model.fireTableRowsInserted(0, self.getRowCount());
		self.editCellAt(nb-2, 2);
		self.getSelectionModel().setSelectionInterval(nb-2, nb-2);
        self.getColumnModel().getSelectionModel().setSelectionInterval(2, 2);
	}
	
	public void refresh(int forme, int id_calcul, boolean isCol) {
		this.isCol = isCol;
		this.id_calcul = id_calcul;
		// The chosen layout may have nb_cellule added or removed before it is used.
		__columns = chooseColumns(forme, isCol);
		
		
		
		model = new DefaultTableModel(null, __columns) {
			private static final long serialVersionUID = 1L;

			@Override
			public Class getColumnClass(int c) {
				return getValueAt(0,c).getClass();
			}
			@Override
			public boolean isCellEditable(int row, int col){
				if (col==0 || col == 1)
					return false;
				return true;
			}
		};
		// setModel rebuilds the table columns, so configColumns must run after it or its renderers
		// and editors would be lost.
		self.setModel(model);
		
		
		
		configColumns();

		
		// Every refresh begins with one blank row ready for input.
		this.addEmptyLine();
		
		self.setCellSelectionEnabled(true);
	}
	
	/**
	 * Returns true when the vector already holds the "nb_cellule" column.
	 */
	public boolean hasColCel(Vector<String> tmp) {
		boolean hasColCel = false;
    	// Scans each entry; the result decides whether chooseColumns may insert the column again.
    	for(int i=0; i<tmp.size(); i++)
    		if(tmp.get(i) == "nb_cellule")
    			hasColCel = true;
    	return hasColCel;
	}


	public Vector<String> get_columns() {
		return this.__columns;
	}
	
	public void setNb(int new_nb) {
		this.nb = new_nb;
	}
	
	public int getNb() {
		return this.nb;
	}
	
	public boolean dimEmpty(int row) {
		System.out.println(row);
		boolean empty = false;
		// Looks at the dimension columns only (index 2 up to size-3), ignoring nb_cellule; one
		// empty cell makes the row count as empty. For the sphere layout only column 2 is checked.
		for(int i=2; i<__columns.size()-2; i++) {
			if(((String)getValueAt(row, i)).isEmpty() && getColumnName(i)!="nb_cellule" ) {
				empty = true;	
			}	
		}
		return empty;
	}
	
	public Vector<String> chooseColumns(int forme, boolean isCol) {

    	Vector<String> tmp=null;
    	
    	switch(forme) {
	    	case 1:
	    		tmp = __columns_sphere;
	    		
	    	break;
	    	case 2:
	    		tmp = __columns_cymbel;
	    	break;
	    	case 3:
	    		tmp = __columns_cylinder;
	    	break;
	    	case 4:
	    		tmp = __columns_oval_cylinder;
	    	break;
	    	case 5:
	    		tmp = __columns_rot_ellips;
	    	break;
	    	case 6:
	    		tmp = __columns_flat_ellips;
	    	break;
	    	case 7:
	    		tmp = __columns_ceratium_form;
	    	break;
	    	case 8:
	    		tmp = __columns_straurastrum_form;
	    	break;
	    	case 9:
	    		tmp = __columns_dble_cone;
	    	break;
	    	case 10:
	    		tmp = __columns_parall;
	    	break;
	    	case 11:
	    		tmp = __columns_prism_parall;
	    	break;
	    	case 12:
	    		tmp = __columns_prism_triang;
	    	break;
	    	case 13:
	    		tmp = __columns_cone_half_sphere;
	    	break;
	    	// Unknown shape numbers fall back to the empty layout.
	    	default:
	    		tmp= __columns_empty;
	    	break;
    	}
    	
    	// the cell count column goes just before the two button columns
    	if(isCol && !hasColCel(tmp)) {
    		// Insertion goes before the two button columns: the sphere layout becomes "#",
    		// "Biovol.(µm³)", "d", "nb_cellule", "", "". The check keeps repeated refreshes from
    		// adding it twice, since the shared layout vector itself is changed.
    		tmp.add(tmp.size()-2,"nb_cellule");
    	} else if( !isCol)
    		tmp.remove("nb_cellule");
    	
    	return tmp;
    }

	/**
	 * Renders and edits one button column, registering itself as both renderer and editor in the
	 * constructor; clicks delete the selected row or append a new one.
	 */
	class ButtonColumn extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener {
		private static final long serialVersionUID = 1L;
		CyvaVio_Table table;
	 	JButton renderButton;
	    JButton editButton;
		String text;
	
	      public ButtonColumn(CyvaVio_Table table2, int column) {
	         this.table = table2;
	         
	         renderButton = new JButton(new ImageIcon("images/close.png"));
	         editButton = new JButton(new ImageIcon("images/close.png"));
	         editButton.setFocusPainted( false );
	         editButton.addActionListener( this );
	         TableColumnModel columnModel = table2.getColumnModel();
	         columnModel.getColumn(column).setCellRenderer( this );
	         columnModel.getColumn(column).setCellEditor( this );
	          
	         
	      }
	
	      public Component getTableCellRendererComponent(
	         JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	          
	    	 // Only the delete column on every row and the add column on the last row get a
	    	 // button; other cells of the add column return null, so the add button appears only
	    	 // on the last row.
	    	 if(column != table.getColumnCount() - 2 && !(column == table.getColumnCount()-1 && row == table.getRowCount()-1)) {
	    		 return null;
	    	 } else {
	 	         if (hasFocus) {
	 	            renderButton.setForeground(table.getForeground());
	 	            renderButton.setBackground( UIManager.getColor("Button.background") );
	 	         } else if (isSelected) {
	 	            renderButton.setForeground(table.getSelectionForeground());
	 	            renderButton.setBackground(table.getSelectionBackground());
	 	         } else {
	 	            renderButton.setForeground(table.getForeground());
	 	            renderButton.setBackground(UIManager.getColor("Button.background"));
	 	         }
	 	         // Icon values (the delete cells) show as an icon, others such as "+" as text.
	 	         if( value instanceof ImageIcon ) {
	 	            renderButton.setIcon( (ImageIcon)value );
	 	         } else {
	 	            renderButton.setText( (value == null) ? "" : value.toString() );
	 	         }
	 	         return renderButton;
	    	 }
	    	 
	      }

	 
	    public Component getTableCellEditorComponent(
	         JTable table, Object value, boolean isSelected, int row, int column) 
	    {
	         if( value instanceof ImageIcon ) {
	            editButton.setIcon( (ImageIcon)value );
	         } else {
	            // text is only updated for non-icon values, and getCellEditorValue returns it.
	            text = (value == null) ? "" : value.toString();
	            editButton.setText( text );
	         }
	          
	         return editButton;
	    }
	     
	    
	    
	    public void actionPerformed(ActionEvent e) {
	         
	    	// Editing is stopped before the row goes away so the editor is not left on a removed
	    	// row; nb drops so the newest row stays at nb-2.
	    	if(table.getSelectedColumn() == table.getColumnCount()-2 && table.getRowCount() != 0) {
	    		 stopCellEditing();
	    		 ((DefaultTableModel)table.getModel()).removeRow(table.getSelectedRow());
	    		 nb--;
	    	} else if(table.getSelectedColumn() == table.getColumnCount()-1) {
	    		table.addEmptyLine();
	    	}
	        
	    }
	    
	     
	    public Object getCellEditorValue() 
	    { 
	         return text; 
	    }
	}
	
	


	/**
	 * Shades the line number column grey and shows the biovolume column in bold on a lighter grey;
	 * configColumns gives each data column its own instance.
	 */
	class NbCellRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		 public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	            // The base call resets the font from the table on each call, so the bold font does
	            // not stack.
	            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	            if (column == 0) {
	                c.setBackground(new Color(192, 197, 199));

	            }
	            if(column == 1) {
	            	c.setFont(c.getFont().deriveFont(Font.BOLD));
	            	c.setBackground(new Color(230, 230, 230));

	            }
	            return c;
	         }
	}


}
