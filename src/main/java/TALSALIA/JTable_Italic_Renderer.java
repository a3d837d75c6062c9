package TALSALIA;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 *  Cette classe affiche en italique la colonne du nom de taxon (nomTaxon)
 *  
 *
 */
public class JTable_Italic_Renderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * Swing calls this for every painted cell, so the italic style is decided cell by cell.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus,row, column);

		// super remet la police du tableau à chaque appel : les autres colonnes restent droites.
		// Les colonnes peuvent être déplacées, on teste donc la colonne du modèle.
		if( table.convertColumnIndexToModel(column) == 4 ){	// Test si c'est la colonne nomTaxon
			// deriveFont keeps the current family and size and changes only the style.
			component.setFont(component.getFont().deriveFont(Font.ITALIC));
		}
		return component;
	}
}
