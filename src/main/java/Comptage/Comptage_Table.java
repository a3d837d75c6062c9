package Comptage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/** 
 * Tableau "Comptage"
 * 
 */

public class Comptage_Table extends JTable {
	/**
	 * Keeps a reference to this table for the anonymous model, renderer and listeners below, which
	 * call back into it as self.
	 */
	private static final long serialVersionUID = 1L;
	private Comptage_Query cpt_query;
	private Comptage_Table self = null;
	private int id_cpt;
	private Locale locale;
	private String db_link;
	
	public Comptage_Table (final Comptage_Frame parent, Locale locale, String db_link) {
		
		self = this;
		this.locale = locale;
		this.db_link = db_link;
		// Final copy so the anonymous model can pass the database link to Creer_Taxon.
		final String db_link_f = db_link;
		cpt_query = new Comptage_Query(db_link);
		
		Object[][] default_row = new Object[][]{};
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		// Column order is fixed: every index used below (0 line number, 1 code, 4 object type, 5
		// cf, 9 biovolume, 10 mean cells per individual, 11 count, 12 personal value, 13 delete
		// icon) relies on it.
		String[] __columns = new String[] { "#", rb.getString("colCodeTaxon"), "-", "+", rb.getString("colTypeObj1"), rb.getString("colCf"), rb.getString("colNomTaxon"), rb.getString("colAuteur"), rb.getString("colCodeRef"),
				rb.getString("colBiovolParObj"), rb.getString("colNbMoyCell_ind"), rb.getString("colNbCompte"), rb.getString("colVp"), "" };
		
		final DefaultTableModel model = new DefaultTableModel(default_row, __columns){

			// Set to false while this model pushes its own column 9 and 12 values back through its
			// setValueAt, so that the inner call skips the column 9 dialog and just stores the value.
			private boolean editable = true;
			// Each edit is written to the database for the current counting id_cpt, keyed by the
			// line number in column 0. row is a model index (the table may be sorted), so the row's
			// values are read from this model, not from the table.
			public void setValueAt(Object aValue, int row, int column) {
				// On peut changer le nombre moyen de cellules par individu
				if (column == 10 && Comptage_Table.this.self.isColumnSelected(10) && editable){
					super.setValueAt(aValue, row, column);
					cpt_query.change_nb_moy_cell_ind(Comptage_Table.this.id_cpt, (Integer)getValueAt(row, 0), (Integer)aValue);
				}
				// si le nombre d'objet change, on met a jour la BD et l'affichage
				if(column == 11){
					super.setValueAt(aValue, row, column);
					cpt_query.change_nb_cpt(Comptage_Table.this.id_cpt, (Integer)getValueAt(row, 0), (Integer)aValue);
					String nb_obj = Integer.toString(calculNbObjTot());
					Comptage_Frame.nb_obj_tot.setText(nb_obj);
				}
				// si on modifie le biovolume, cela crée une nouvelle valeur personnel, donc nous affichons une fenêtre Creer_Taxon avec les bonnes informations déjà remplies
				else if (column == 9 && Comptage_Table.this.self.isColumnSelected(9) && editable){
					// si cette combinaison exite déjà en base, affiche un message d'erreur
					if (cpt_query.already_created((String)getValueAt(row, 1))){
						JOptionPane panel = new JOptionPane();
						panel.showMessageDialog(null, rb.getString("mssgTaxonDejaCree"), rb.getString("titreBoxTaxonDejaCree"), JOptionPane.ERROR_MESSAGE);
					}
					// si la combinaison n'éxiste pas en base
					else{
						JOptionPane panel2 = new JOptionPane();
						int choix = panel2.showConfirmDialog (null, rb.getString("mssgBiovolModifie"), rb.getString("titreBoxBiovolModifie"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
						// si l'utilisateur choisi "OUI", lance la création de taxons en ayant préremplis automatiquement la création du taxon
						if (choix == JOptionPane.YES_OPTION){
							String newcode = new Creer_Taxon(null,parent.oper.getText().trim(),locale,db_link_f).pre_remplir((String)getValueAt(row, 1), (String)getValueAt(row, 6), (String)getValueAt(row, 4), (String)getValueAt(row, 7),((Float)aValue).toString()).set_visible().get_code();
							// si l'utilisateur est allé au bout de la création de valeur personnel
							if (newcode != null){
								editable = false;
								setValueAt(aValue, row, column);
								setValueAt(true, row, 12);
								cpt_query.change_isUser(true, Comptage_Table.this.id_cpt, (Integer)getValueAt(row, 0));
								editable = true;
							}
						}
					}
				}
				// Si on change la valeur perso
				else if (column == 12){
					// si le code actuel n'est pas un code perso
					if (!((String)getValueAt(row, 1)).matches("NEW\\d{3}")){
						// si cette combinaison existe déjà en base, on bascule sur la valeur correspondante
						if (cpt_query.already_created((String)getValueAt(row, 1))){
							super.setValueAt(aValue, row, column);
							// The stored biovolume depends on the code, the object type in column
							// 4 and whether the personal value is used.
							String biovol = cpt_query.get_biovol((String)getValueAt(row, 1), (String)getValueAt(row, 4), (Boolean)aValue);
							setValueAt(Float.parseFloat(biovol), row, 9);
							cpt_query.change_isUser((Boolean)aValue, Comptage_Table.this.id_cpt, (Integer)getValueAt(row, 0));
						}
						// si la combinaison n'éxiste pas en base
						else{
							JOptionPane panel2 = new JOptionPane();
							int choix = panel2.showConfirmDialog (null, rb.getString("mssgPasDeValeurPerso"), rb.getString("titreBoxPasDeValeurPerso"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
							// si l'utilisateur choisi "OUI", lance la création de taxons en ayant préremplis automatiquement la création du taxon
							if (choix == JOptionPane.YES_OPTION){
								// The current biovolume from column 9 pre-fills the creation
								// window here, unlike the column 9 branch, which uses the newly
								// typed value.
								String newcode = new Creer_Taxon(null,parent.oper.getText().trim(),locale,db_link_f).pre_remplir((String)getValueAt(row, 1), (String)getValueAt(row, 6), (String)getValueAt(row, 4), (String)getValueAt(row, 7),((Float)getValueAt(row, 9)).toString()).set_visible().get_code();
								// si l'utilisateur vient de créer une nouvelle valeur perso
								if (newcode != null){
									setValueAt(true, row, 12);
									cpt_query.change_isUser(true, Comptage_Table.this.id_cpt, (Integer)getValueAt(row, 0));
								}
							}
						}
					}
					// si c'est une nouvelle valeur
					else{
						JOptionPane panel = new JOptionPane();
						panel.showMessageDialog(null, rb.getString("mssgTaxonDejaCree"), rb.getString("titreBoxTaxonDejaCree"), JOptionPane.ERROR_MESSAGE);						
					}
				}
				// Dans les autres cas on effectue le traitement de base de la classe JTable
				else{
					super.setValueAt(aValue, row, column);
				}
			}
		};
		
		// affiche une case vide pour les valeurs nulles (ou négatives pour la colonne 10)
		TableCellRenderer doubleRenderer = new DefaultTableCellRenderer(){
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				if (value instanceof Integer && (Integer)value <= 0 && column == 10)
					return super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
				if (value instanceof Float && (Float)value == 0 && column == 9)
					return super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
				setHorizontalAlignment(JLabel.RIGHT);
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
		};

		this.setModel(model);
		// Columns 2 and 3 hold the "-" and "+" buttons and column 13 the delete icon; each
		// ButtonColumn sets itself as both renderer and editor.
		new ButtonColumn(this, 2);
		new ButtonColumn(this, 3);
		new ButtonColumn(this, 13);
		this.getTableHeader().setReorderingAllowed(false);
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// A row sorter is added, so view row indices can differ from model row indices once the
		// user sorts.
		this.setAutoCreateRowSorter(true);
		
		this.getTableHeader().setResizingAllowed(false);
		this.getColumnModel().getColumn(10).setCellRenderer(doubleRenderer);
		this.getColumnModel().getColumn(9).setCellRenderer(doubleRenderer);
		
		this.getColumnModel().getColumn( 0 ).setPreferredWidth( 30 );
		this.getColumnModel().getColumn( 1 ).setPreferredWidth( 75 );
		this.getColumnModel().getColumn( 2 ).setPreferredWidth( 55 );
		this.getColumnModel().getColumn( 3 ).setPreferredWidth( 55 );
		this.getColumnModel().getColumn( 4 ).setPreferredWidth( 40 );
		this.getColumnModel().getColumn( 5 ).setPreferredWidth( 30 );
		this.getColumnModel().getColumn( 6 ).setPreferredWidth( 260 );
		this.getColumnModel().getColumn( 7 ).setPreferredWidth( 220 );
		this.getColumnModel().getColumn( 8 ).setPreferredWidth( 75 );
		this.getColumnModel().getColumn( 9 ).setPreferredWidth( 85 );
		this.getColumnModel().getColumn( 10 ).setPreferredWidth( 70 );
		this.getColumnModel().getColumn( 11 ).setPreferredWidth( 70 );
		this.getColumnModel().getColumn( 12 ).setPreferredWidth( 20 );
		this.getColumnModel().getColumn( 13 ).setPreferredWidth( 20 );
		
		int hauteur_entete = 35;
		this.getTableHeader().setPreferredSize(new Dimension(this.getTableHeader().getWidth(), hauteur_entete));
		this.setRowHeight(this.getRowHeight() + 5);
		
		// combobox pour le type d'objet
		JComboBox<String> type = new JComboBox<String>(new String[]{"Cel.", "Fil.", "Col."});
		type.addItemListener(new ItemListener(){

			@Override
			public void itemStateChanged(ItemEvent arg0) {
				// Only acts on a real selection, since -1 means no selected row.
				if (arg0.getStateChange() == ItemEvent.SELECTED && self.getSelectedRow() != -1){
					self.changeSelection(self.getSelectedRow(), 6, false, false);
					// Changing the type also changes the biovolume, so the database returns the
					// new value and column 9 is updated from it.
					float biovol = cpt_query.change_type(Comptage_Table.this.id_cpt, (Integer)self.getValueAt(self.getSelectedRow(), 0), (String)arg0.getItem(), (String)self.getValueAt(self.getSelectedRow(), 1), (Boolean)self.getValueAt(self.getSelectedRow(), 12));
					self.setValueAt(biovol, self.getSelectedRow(), 9);
					self.clearSelection();
				}
				
			}
			
		});
		this.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(type));
		
		// combobox pour le cf
		JComboBox<String> cf = new JComboBox<String>(new String[]{"", "Cf."});
		cf.addItemListener(new ItemListener(){

			@Override
			public void itemStateChanged(ItemEvent arg0) {
				if (arg0.getStateChange() == ItemEvent.SELECTED && self.getSelectedRow() != -1){
					// Only the entry "Cf." counts as true; the empty entry stores false.
					boolean cf = (((String)arg0.getItem()).compareTo("Cf.") == 0) ? true : false; 
					cpt_query.change_cf(Comptage_Table.this.id_cpt, (Integer)self.getValueAt(self.getSelectedRow(), 0), cf);
				}
				
			}
			
		});
		this.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(cf));
		
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Selects the first row so the button actions have a selected row to work on.
		this.getSelectionModel().setSelectionInterval(0,0);
	}

	/** 
	 * rafraichie les valeur de la table et ajoute toutes les valeurs, thx to @param id_cpt
	 */
	public void refresh(int id_cpt) {
		this.id_cpt = id_cpt;
		
		// Rows are removed from the last one down so the remaining indices stay valid while the
		// loop runs.
		for (int i = this.getRowCount()-1; i > -1; i--)
			((DefaultTableModel)this.getModel()).removeRow(i);
		Object[][] taxons = cpt_query.get_all_taxon(id_cpt);
		for (Object[] data : taxons) {
			// The query returns eleven values per line; the two button labels are inserted at
			// positions 2 and 3 and the delete icon is added at the end.
			Object[] row = new Object[]{data[0], data[1], "-", "+", data[2], data[3], data[4], data[5], data[6], data[7], data[8], data[9], data[10], 
					new ImageIcon(getClass().getClassLoader().getResource("images/close.png"))};	
			((DefaultTableModel)this.getModel()).addRow(row);
		}
		((DefaultTableModel)this.getModel()).fireTableDataChanged();
	}
	
	/**
	 * Permet l'ajoute d'une entrée dans le tableau Comptage
	 * @param code - code du taxon
	 * @param id_cpt - id du comptage
	 * @param cptInInd -  boolean indiquant le nombre moyen de cellule par individu dans la colonne
	 */
	public int addRow(String code, int id_cpt, boolean cptInInd) {
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		this.id_cpt = id_cpt;
		int n_l = 0;
		// vérif sur l'existance du code dans le comptage en cours
		boolean exists = false;
		for (int i = 0; i < this.getRowCount(); i++){
			// The code is compared in upper case, so it matches only if the stored codes are in
			// upper case too.
			if (((String)this.getValueAt(i, 1)).compareTo(code.toUpperCase()) == 0)
				exists = true;
		}
		// si le code n'existe pas
		if (!exists){
			// The new line number is one more than the number in the last row of the model (the
			// order of addition, whatever the sort shown): with lines 1, 2 and 5 it is 6. An empty
			// table starts at 1.
			if (this.getRowCount()==0)
				n_l = 1;
			else
				n_l = (Integer)this.getModel().getValueAt(this.getRowCount()-1,0)+1;
			
			Integer nbMoyCell_Ind = null;
			// on regarde si le nb moyen de cellules par Ind. doit etre coché, on les ajoute donc par défaut à 1
			if (cptInInd){
				String typeIndDef = cpt_query.get_indiv_def(code);
				if (typeIndDef.equals("Cel."))
					nbMoyCell_Ind = 1;
			}
			Object[] row = new Object[]{n_l, code, "-", "+", cpt_query.get_indiv_def(code), "", cpt_query.get_nom_taxon(code), cpt_query.get_auteur(code), 
					cpt_query.get_actuel(code), Float.parseFloat(cpt_query.get_biovol(code, "", false)), nbMoyCell_Ind, 0, false, new ImageIcon(getClass().getClassLoader().getResource("images/close.png"))};
			((DefaultTableModel)this.getModel()).addRow(row);
			((DefaultTableModel)this.getModel()).fireTableDataChanged();
			
			// The line is written to the database after it has been added to the table, using the
			// row just added.
			cpt_query.add_line(id_cpt, (Integer)this.getModel().getValueAt(this.getRowCount()-1,0), code, (String)this.getModel().getValueAt(this.getRowCount()-1,4));
			if (nbMoyCell_Ind != null)
				cpt_query.change_nb_moy_cell_ind(id_cpt, n_l, nbMoyCell_Ind);
		}else{
			JOptionPane panel = new JOptionPane();
			panel.showMessageDialog(null, rb.getString("mssgTaxonDejaDansListe"), rb.getString("titreBoxTaxonDejaDansListe"), JOptionPane.ERROR_MESSAGE);
		}
		// Returns 0 when the code was already in the list and nothing was added.
		return n_l;
	}
	
	/**
	 * Calcul le nombre d'objets comptés
	 * @return le nombre d'objets comptés
	 */
	public int calculNbObjTot() {
		// Sums column 11 over all rows; for example, counts 3, 0 and 7 give 10.
		int nb_obj_tot = 0;
		for (int i = 0; i < self.getRowCount(); i++){
			if ((Integer)this.getValueAt(i, 11) != 0){
				int tmp_nb = (Integer)this.getValueAt(i, 11);
				nb_obj_tot += tmp_nb;
			}
		}
		return nb_obj_tot;
	}
	
	/**
	 * Désactive l'édition de certaines cases. Evite au champs contenant des informations éditable d'être modifié.
	 * @param row ligne de la case
	 * @param col colonne de la case
	 * @return true si la case est éditable
	 */
	public boolean isCellEditable(int row, int col){
		// Columns 1, 6, 7 and 8 (code, name, author, reference code) are read-only; every other
		// column, buttons included, can be edited.
		if (col != 1 && col != 6 && col != 7 && col != 8)
			return true;
		else
			return false;
	}
	
	/**
	 * Permet l'editon d'un render pour une valeur d'une colonne défini
	 * @param column Colonne
	 * @return classe
	 */
	public Class getColumnClass(int column) { // renvoi la classe des colonnes
		// Column 10 may hold null, so its class is fixed to Integer. The other columns take the
		// class of row 0, which therefore needs at least one row.
		if (column == 10)
			return Integer.class;
		else
			return getValueAt(0, column).getClass();
	}
	
	/**
	 * Class permettant de mettre à jour une valeur dans la colonne quantité ou de supprimer une ligne. Ajoute les boutons renderer et éditor
	 */
	class ButtonColumn extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener{
		private static final long serialVersionUID = 1L;
		JTable table;
		JButton renderButton;
		JButton editButton;
		String text;

		public ButtonColumn(JTable table, int column) {
			super();
			this.table = table;
			renderButton = new JButton();

			editButton = new JButton();
			editButton.setFocusPainted( false );
			editButton.addActionListener( this );

			TableColumnModel columnModel = table.getColumnModel();
			columnModel.getColumn(column).setCellRenderer( this );
			columnModel.getColumn(column).setCellEditor( this );
		}

		/**
		 * Ajoute le bouton lisible
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// The focused button keeps the normal button colours, so it stands out from the
			// selection colours of the rest of its row.
			if (hasFocus){
				renderButton.setForeground(table.getForeground());
				renderButton.setBackground(UIManager.getColor("Button.background"));
			} else if (isSelected){
				renderButton.setForeground(table.getSelectionForeground());
				renderButton.setBackground(table.getSelectionBackground());
			} else{
				renderButton.setForeground(table.getForeground());
				renderButton.setBackground(UIManager.getColor("Button.background"));
			}
			if (value instanceof ImageIcon)
				renderButton.setIcon((ImageIcon)value);
			else
				renderButton.setText((value == null) ? "" : value.toString());
			return renderButton;
		}

		/**
		 * Ajoute le composant éditable du bouton
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			if (value instanceof ImageIcon)
				editButton.setIcon((ImageIcon)value);
			else{
				// text is set only for "-" and "+" cells; an icon cell leaves it as it was, and
				// for that case actionPerformed relies on it being null or empty.
				text = (value == null) ? "" : value.toString();
				editButton.setText( text );
			}
			return editButton;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// An empty or null text means the delete icon was clicked. Editing is stopped before
			// the row is removed, then the row is deleted from the database and the table, and the
			// total is updated.
			if (text == null || text.isEmpty()){
				stopCellEditing();
				cpt_query.remove_row(Comptage_Table.this.id_cpt, (Integer)table.getValueAt(table.getSelectedRow(), 0));
				((DefaultTableModel)table.getModel()).removeRow(table.convertRowIndexToModel(table.getSelectedRow()));
				String nb_obj = Integer.toString(calculNbObjTot());
				Comptage_Frame.nb_obj_tot.setText(nb_obj);
			}else{
				if (text.compareTo("+") == 0){
					int nb = (Integer)table.getValueAt(table.getSelectedRow(), 11) + 1;
					table.setValueAt(nb, table.getSelectedRow(), 11);
					String nb_obj = Integer.toString(calculNbObjTot());
					Comptage_Frame.nb_obj_tot.setText(nb_obj);
				}else if (text.compareTo("-") == 0 && (Integer)table.getValueAt(table.getSelectedRow(), 11) != 0){
					int nb = (Integer)table.getValueAt(table.getSelectedRow(), 11) - 1;
					table.setValueAt(nb, table.getSelectedRow(), 11);
					String nb_obj = Integer.toString(calculNbObjTot());
					Comptage_Frame.nb_obj_tot.setText(nb_obj);
				}
			}
		}

		/**
		 * Returns the button label, so the value given back when editing stops is "-", "+" or the
		 * last label used.
		 */
		public Object getCellEditorValue() {
			return text;
		}
	}

}
