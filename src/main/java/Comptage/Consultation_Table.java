package Comptage;

import java.awt.Component;
import java.awt.Dimension;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Tableau de la fenêtre "Consultation_Comptage" (lecture seule).
 * Les lignes sont ajoutées par Consultation_Comptage à partir de Comptage_Query.get_all_for_consult ;
 * ce tableau n'interroge jamais la base.
 */
public class Consultation_Table extends JTable {

	private static final long serialVersionUID = 1L;

	/**
	 * The locale sets both the column titles and the decimal separator used by the number
	 * renderer.
	 */
	public Consultation_Table(Locale locale) {

		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		// Ordre des colonnes fixé par get_all_for_consult : 0 code Sandre, 1 code, 2 type d'objet, 3 cf,
		// 4 nom, 5 auteur, 6 code de référence, 7 niveau taxinomique, 8 cel./ml, 9 ind./ml, 10 biovolume.
		String[] __columns = new String[] { rb.getString("colCodeSandre"), rb.getString("colCodeTaxon"), rb.getString("colTypeObj"), rb.getString("colCf"),
				rb.getString("colNomTaxon"), rb.getString("colAuteur"), rb.getString("colCodeRef"), rb.getString("colNiveauTaxinomique"),
				rb.getString("colNbCel_ml"), rb.getString("colNbInd_ml"), rb.getString("colBiovol_mm3_L") };

		DefaultTableModel model = new DefaultTableModel(new Object[][]{}, __columns){
			private static final long serialVersionUID = 1L;

			// Fenêtre de consultation : aucune case n'est éditable (setValueAt reste possible par le code)
			public boolean isCellEditable(int row, int column) {
				return false;
			}

			// Classes fixes (la table est vide à la création) : le tri des colonnes numériques se fait sur les nombres
			public Class<?> getColumnClass(int column) {
				// Rows must put an Integer in column 0 and a Float in columns 8 to 10, because the
				// row sorter compares values as these classes.
				if (column == 0)
					return Integer.class;
				if (column >= 8)
					return Float.class;
				return String.class;
			}
		};
		this.setModel(model);

		// affiche une case vide pour les valeurs absentes, comme la fiche PDF : code Sandre Integer.MAX_VALUE,
		// -1 ou 0 pour les abondances (colonnes 8 et 9), 0 pour le biovolume (colonne 10). Les valeurs du modèle ne changent pas.
		final DecimalFormat formatAb = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(locale));
		final DecimalFormat formatBv = new DecimalFormat("#0.00000", DecimalFormatSymbols.getInstance(locale));
		DefaultTableCellRenderer nombreRenderer = new DefaultTableCellRenderer(){
			private static final long serialVersionUID = 1L;

			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				// The renderer receives a view index. The tests below use the model index so that
				// each format stays with its data column.
				int col = table.convertColumnIndexToModel(column);
				Object texte = value;
				// With a French locale, 1.5 in columns 8 and 9 shows as "1,50", and 0.000123 in
				// column 10 shows as "0,00012".
				if (value instanceof Integer && (Integer)value == Integer.MAX_VALUE)
					texte = "";
				else if (value instanceof Float && (col == 8 || col == 9))
					texte = ((Float)value == -1 || (Float)value == 0) ? "" : formatAb.format(value);
				else if (value instanceof Float && col == 10)
					texte = ((Float)value == 0) ? "" : formatBv.format(value);
				Component c = super.getTableCellRendererComponent(table, texte, isSelected, hasFocus, row, column);
				setHorizontalAlignment(JLabel.RIGHT);
				return c;
			}
		};

		// La colonne 7 est réécrite par Consultation_Comptage sur l'index de vue : pas de déplacement de colonnes
		this.getTableHeader().setReorderingAllowed(false);
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Tri des lignes : Consultation_Comptage convertit les index modèle/vue
		this.setAutoCreateRowSorter(true);

		// La liste de choix du niveau taxinomique est placée au-dessus de la colonne 7 : largeurs fixes
		this.getTableHeader().setResizingAllowed(false);
		// This must come after setModel, because the column objects are built from the model.
		// Columns 8 to 10 do not exist before that.
		this.getColumnModel().getColumn(0).setCellRenderer(nombreRenderer);
		this.getColumnModel().getColumn(8).setCellRenderer(nombreRenderer);
		this.getColumnModel().getColumn(9).setCellRenderer(nombreRenderer);
		this.getColumnModel().getColumn(10).setCellRenderer(nombreRenderer);

		// Colonnes 0 à 6 : environ 551 + largeur du libellé de la liste de choix (Consultation_Comptage)
		this.getColumnModel().getColumn( 0 ).setPreferredWidth( 70 );
		this.getColumnModel().getColumn( 1 ).setPreferredWidth( 70 );
		this.getColumnModel().getColumn( 2 ).setPreferredWidth( 40 );
		this.getColumnModel().getColumn( 3 ).setPreferredWidth( 30 );
		this.getColumnModel().getColumn( 4 ).setPreferredWidth( 260 );
		this.getColumnModel().getColumn( 5 ).setPreferredWidth( 210 );
		this.getColumnModel().getColumn( 6 ).setPreferredWidth( 75 );
		this.getColumnModel().getColumn( 7 ).setPreferredWidth( 150 );
		this.getColumnModel().getColumn( 8 ).setPreferredWidth( 90 );
		this.getColumnModel().getColumn( 9 ).setPreferredWidth( 90 );
		this.getColumnModel().getColumn( 10 ).setPreferredWidth( 100 );
		// La fenêtre prend la largeur de toutes les colonnes (pas de barre de défilement horizontale)
		this.setPreferredScrollableViewportSize(new Dimension(this.getPreferredSize().width, 400));

		int hauteur_entete = 35;
		// Only the 35 px height matters here. The width is just the header's current size.
		this.getTableHeader().setPreferredSize(new Dimension(this.getTableHeader().getWidth(), hauteur_entete));
		// Adds five pixels to the look-and-feel row height.
		this.setRowHeight(this.getRowHeight() + 5);
	}
}
