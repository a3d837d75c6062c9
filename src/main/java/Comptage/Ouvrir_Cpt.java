/*
 * Shows a modal dialog listing records loaded through Comptage_Query, one row per record, with its
 * integer id in the last column "#". The user selects one row, or several when multi is true, by
 * clicking or by typing a site prefix and then a station prefix. The chosen id or ids are stored
 * before the dialog is disposed, and in single mode the selected record can also be deleted, after
 * which the table reloads. Because the dialog is modal and made visible in the constructor, the
 * constructor returns only after the dialog closes; the caller then reads get_cpt or get_cpts.
 */
package Comptage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class Ouvrir_Cpt extends JDialog
{
	
	private static final long serialVersionUID = 1L;
	
	private Locale locale;
	private String db_link;
	private Comptage_Query cpt_query;
	
	/**
	 * Orders id strings by their integer value, so "9" sorts before "10" rather than after it as
	 * plain string order would put it; any non-numeric value makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public class IntComparator implements Comparator<String> 
	{
		public int compare(String o1, String o2) 
		{
			if(Integer.parseInt(o1) < Integer.parseInt(o2))
			{
				return -1;
			}
			if(Integer.parseInt(o1) > Integer.parseInt(o2))
			{
				return 1;
			}
			return 0;
		}
	}
	
	private JTable liste = null;
    private Consultation_Comptage consult;
    
	private JLabel site_lbl = new JLabel();
	private JButton open_entry = new JButton();

	private JTextField name_filter = new JTextField();
	private JTextField st_filter = new JTextField();
	
	/**
	 * Holds this dialog so the anonymous listeners can reach its fields; it has the same effect as
	 * Ouvrir_Cpt.this.
	 */
	private Ouvrir_Cpt self = null;
	
	/**
	 * Stays 0 unless a row is confirmed in single mode, so a caller reading 0 can tell the dialog
	 * was closed without a choice.
	 */
	private int id_cpt = 0;
	/**
	 * Stays null unless rows are confirmed in multi mode; when set, its length equals the number
	 * of selected rows.
	 */
	private int[] ids_cpt = null;
	private boolean multi = false;
	
	private JButton delete;
	private JLabel labelSelectMult;


	/**
	 * Passing true for multi turns on multiple selection and export labels and hides the delete
	 * button; false allows a single selection with deletion.
	 */
	public Ouvrir_Cpt(JFrame f, boolean multi, Locale locale, String db_link)
	{
		super(f, null, true);
		this.delete = new JButton(new ImageIcon(getClass().getClassLoader().getResource("images/close.png")));
		this.labelSelectMult = new JLabel();
		this.locale = locale;
		this.db_link = db_link;
		this.cpt_query= new Comptage_Query(db_link);
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		// The seventh column, "#", holds the record id that every selection and delete path reads
		// with getValueAt(row, 6).
		final String[] columnNames = { 
				rb.getString("colNomSite"), 
				rb.getString("colNomStation"), 
				rb.getString("colDatePrel"), 
				rb.getString("colRefEch"), 
				rb.getString("colDateCpt"), 
				rb.getString("colTaxinomiste"), 
				"#" };
		f = this.consult;
		this.multi=multi;
		this.translate(locale);
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.getContentPane().setLayout(new BoxLayout(this.getContentPane(), BoxLayout.LINE_AXIS));
		this.self = this;
		// add_buttons must run first because it creates liste, and add_handlers attaches a mouse
		// listener to it.
		add_buttons(columnNames);
		add_handlers(columnNames);
		pack();
		setLocation(100,100);
		self.setMinimumSize(new Dimension(740,200));
		this.setResizable(false);
		// On a modal dialog this call blocks until dispose, so the constructor returns only once a
		// choice has been made or the window has been closed.
		this.setVisible(true);
	}
	
	public int get_cpt()
	{
		return id_cpt;
	}
	
	public int[] get_cpts()
	{
		return ids_cpt;
	}
	
	private void add_handlers(final String[] columnNames)
	{
		final ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		st_filter.addKeyListener(new KeyListener()
		{
			public void keyPressed(KeyEvent arg0) {}
			// Searches column 1 starting at the row the site filter selected, so the station match
			// is the first one at or after that site's first row. For example, with the site match
			// on row 3, the loop checks rows 3, 4, 5 and so on.
			public void keyReleased(KeyEvent arg0) 
			{
				String text = ((JTextField)arg0.getSource()).getText();
				
				if(!text.isEmpty())
				{								
					for(int i = liste.getSelectedRow(); i < liste.getRowCount(); i++)
					{

						if(((String)liste.getValueAt(i, 1)).toUpperCase().startsWith(text.toUpperCase()))
						{
							// Scrolls to the cell five rows below the match so the match is not
							// left at the bottom edge of the viewport.
							self.liste.scrollRectToVisible(self.liste.getCellRect(i+5, 0,	true));
						
							self.liste.getSelectionModel().setSelectionInterval(i,i);
							return;
						}
					}
				}
			}
			public void keyTyped(KeyEvent arg0) {}
		});
		
		name_filter.addKeyListener(new KeyListener()
		{
			public void keyPressed(KeyEvent arg0) {}
			// Selects the first row whose column 0 starts with the typed text, ignoring case, and
			// scanning from row 0 on each key release.
			public void keyReleased(KeyEvent arg0) 
			{
				String text = ((JTextField)arg0.getSource()).getText();
				System.out.println(text);
				if(!text.isEmpty())
				{
					for(int i = 0; i < liste.getRowCount(); i++)
					{
						if(((String)liste.getValueAt(i, 0)).toUpperCase().startsWith(text.toUpperCase()))
						{
							self.liste.scrollRectToVisible(self.liste.getCellRect(i+5, 0,	true));
		
							self.liste.getSelectionModel().setSelectionInterval(i,i);
							
							// The station filter is enabled only after a site match, since its
							// search starts from the selected row.
							self.st_filter.setEditable(true);
							return;
						}
					}
				}
				else
				{
					// Clearing the site text disables the station filter again; text that matches
					// nothing leaves it unchanged.
					self.st_filter.setEditable(false);
				}
			}
			public void keyTyped(KeyEvent arg0) {}
		});
		
		open_entry.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				int nb;
				// With no selection, nothing happens and the dialog stays open.
				if(( nb = self.liste.getSelectedRowCount() ) != 0)
				{
					if(multi)
					{					
						// Ids are read through JTable view indices, so they follow the sorted
						// display order, not the model order.
						ids_cpt = new int[nb];
						int id = 0;
						
						for(int l : self.liste.getSelectedRows())
						{
							ids_cpt[id] = Integer.parseInt(self.liste.getValueAt(l, 6).toString());
							
							id++;
						}
					}
					else
					{
						self.id_cpt = Integer.parseInt(self.liste.getValueAt(self.liste.getSelectedRow(), 6).toString());
					}

					// The query is closed before dispose, so the dialog does not use it after this
					// point.
					cpt_query.close();
					self.dispose();
				}

			}
			
		});
		
		liste.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				int nb;
				
				// Only a double click confirms; single clicks just change the selection. The
				// outcome is the same as pressing the open button.
				if(e.getClickCount() == 2)
				{ 
					if(( nb = self.liste.getSelectedRowCount() ) != 0)
					{
						
						if(multi)
						{					
							ids_cpt = new int[nb];
							int id = 0;
							
							for(int l : self.liste.getSelectedRows())
							{
								ids_cpt[id] = Integer.parseInt(self.liste.getValueAt(l, 6).toString());
								
								id++;
							}
						}
						else
						{
							self.id_cpt = Integer.parseInt(self.liste.getValueAt(self.liste.getSelectedRow(), 6).toString());
						}
						
						cpt_query.close();
						self.dispose();
					}
				}
				
			}
		});
		
		delete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// getSelectedRow returns -1 when nothing is selected, which leads to the error
				// message instead of the confirmation.
				if(self.liste.getSelectedRow()!=-1)
				{
					int reponse = JOptionPane.showConfirmDialog(self, rb.getString("mssgConfirmSupprCpt"), rb.getString("titreBoxConfirmSupprCpt"), JOptionPane.YES_NO_OPTION);
					if(reponse == JOptionPane.YES_OPTION)
					{
				    	cpt_query.delCpt(Integer.parseInt(liste.getValueAt(liste.getSelectedRow(),6).toString()));
						((DefaultTableModel) liste.getModel()).setDataVector(cpt_query.get_data(), columnNames);
						// setDataVector rebuilt the columns, so the integer sorter and the column
						// widths must be applied again.
						methodeTri();
						setTableFormat();
				    }
				}
				else
				{

			        JOptionPane.showMessageDialog(self, rb.getString("mssgErrSelectionCpt"), rb.getString("titreBoxErrSelectionCpt"), JOptionPane.ERROR_MESSAGE);
			        
				}
			}
		});
	}
	
	/**
	 * Fills id_cpt or ids_cpt from the selection in the same way as the open button and passes
	 * id_cpt to a new Consultation_Comptage. It then disposes that instance in every case,
	 * including when nothing is selected.
	 */
	public void openConsult(String[] columnNames)
	{
		consult = new Consultation_Comptage(locale,db_link);
		int nb;
			
		if(( nb = self.liste.getSelectedRowCount() ) != 0)
		{
			if(multi)
			{					
				ids_cpt = new int[nb];
				int id = 0;
				
				for(int l :self.liste.getSelectedRows())
				{
					ids_cpt[id] = Integer.parseInt((String)self.liste.getValueAt(l, 6));
					
					id++;
				}
			}
			else
			{
				self.id_cpt = Integer.parseInt((String)self.liste.getValueAt(self.liste.getSelectedRow(), 6));
			}
			
			consult.setId(self.id_cpt);
			cpt_query.close();
			self.dispose();
			consult.toFront();
		}
		
		consult.dispose();
	}
	
	private void add_buttons(final String[] columnNames)
	{
		
		JPanel all = new JPanel();
		
		JPanel label = new JPanel();
		label.setLayout(new BoxLayout(label, BoxLayout.LINE_AXIS));
		label.setBackground(new Color(192, 197, 199));
		label.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		
		all.setLayout(new BoxLayout(all, BoxLayout.PAGE_AXIS));
		
		site_lbl.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		
		label.add(site_lbl);
		
		// The hint label about multiple selection appears only in multi mode, pushed to the right
		// by the glue.
		if(multi)
		{
			label.add(Box.createHorizontalGlue());
			label.add(this.labelSelectMult);
		}
		
		all.add(Box.createVerticalStrut(5));
		all.add(label);
		
		name_filter.setMaximumSize(new Dimension(200,20));
		name_filter.setPreferredSize(new Dimension(200,20));
		st_filter.setMaximumSize(new Dimension(145,20));
		st_filter.setPreferredSize(new Dimension(145,20));
		
		st_filter.setEditable(false);
		
		JPanel buttons_pane = new JPanel();
		buttons_pane.setLayout(new BoxLayout(buttons_pane, BoxLayout.LINE_AXIS));
		buttons_pane.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		
		open_entry.setPreferredSize(new Dimension(80,20));
		
		buttons_pane.setBackground(new Color(192,197,199));
				
		buttons_pane.add(name_filter);
		buttons_pane.add(Box.createHorizontalStrut(5));
		buttons_pane.add(st_filter);
		buttons_pane.add(Box.createHorizontalStrut(207));
		buttons_pane.add(Box.createHorizontalGlue());
		buttons_pane.add(open_entry);
		buttons_pane.add(Box.createHorizontalStrut(40));
		
		// Deletion is offered only in single mode.
		if(!multi)
		{
			delete.setPreferredSize(new Dimension(20,20));
			buttons_pane.add(delete);
		}
		
		all.add(Box.createVerticalStrut(5));
		all.add(buttons_pane);

		// Returning false for every cell makes double clicks select rows instead of starting an
		// edit.
		DefaultTableModel model = new DefaultTableModel()
		{
			private static final long serialVersionUID = 1L;

			// Rend la table non-éditable
		    public boolean isCellEditable(int rowIndex, int columnIndex) 
		    {
		        return false;
		    }
		}; 
		
		liste = new JTable(model);

		((DefaultTableModel) liste.getModel()).setDataVector(cpt_query.get_data(), columnNames);
		liste.getTableHeader().setReorderingAllowed(false);
		
		if(multi)
		{
			liste.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		else
		{
			liste.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		// With auto-resize off, the preferred widths set in setTableFormat are used as given.
		liste.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		liste.getTableHeader().setResizingAllowed(true);
				
		setTableFormat();
		
		JScrollPane liste_scroll = new JScrollPane(liste, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		liste_scroll.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);
		liste_scroll.setPreferredSize(new Dimension(700,600));
		
		all.add(Box.createVerticalStrut(5));
		all.add(liste_scroll);
		
		all.add(Box.createVerticalStrut(5));
		
		all.setBackground(new Color(192, 197, 199));
		
		this.getContentPane().add(Box.createHorizontalStrut(5));
		this.getContentPane().add(all);
		this.getContentPane().add(Box.createHorizontalStrut(5));
		
		this.getContentPane().setBackground(new Color(192, 197, 199));
		
		// The automatic sorter is immediately replaced by the one from methodeTri, which adds
		// numeric ordering for the id column.
		liste.setAutoCreateRowSorter(true);		
		methodeTri();
	}
	
	private void methodeTri()
	{
		//on effectue le tri des données
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(liste.getModel());
		liste.setRowSorter(sorter);
		// Column 6 is the "#" id column; the other columns keep the sorter's default comparison.
		sorter.setComparator(6,new IntComparator());
	}

	private void setTableFormat()
	{
		liste.getColumnModel().getColumn(0).setPreferredWidth(200);
		liste.getColumnModel().getColumn(1).setPreferredWidth(150);
		// The width of 49 applies to the last column, "#", located by the column count.
		liste.getColumnModel().getColumn((liste.getColumnCount()-1)).setPreferredWidth(49);
	}
	
	/**
	 * Sets the title and the open button text according to multi, updates both labels, and
	 * repacks, so it can be called again to switch language.
	 */
	public void translate(Locale locale)
	{
		this.locale = locale;
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		
		if(multi)
		{
			setTitle(rb.getString("comptageAExporter"));
			open_entry.setText(rb.getString("export"));
		}
		else
		{
			setTitle(rb.getString("ouvrirComptage"));
			open_entry.setText(rb.getString("ouvrir"));
		}
		
		site_lbl.setText(rb.getString("rechercheParSite"));
		labelSelectMult.setText(rb.getString("selectInterMultCptAExport"));
		
		pack();
	}

}
