package TALSALIA;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 *  Cette classe gère la couleur de fond des cellules
 *  
 *
 */
public class JTable_TALSALIA_Renderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus,row, column);
		
		// Rows whose column 1 is null get no class color.
		Object o = table.getValueAt( row, 1 );
		// Column 7 cells holding any other value keep the previous background, because the
		// renderer component is reused.
		if( o != null && component instanceof JLabel && column == 7){	// Test si la colonne de la cellule est 7.
			if( String.valueOf(table.getValueAt( row, 7 )).compareTo("H") == 0) //test si c'est H
			{
				component.setBackground( new Color( 24, 116, 205 ));
			}	
			else if( String.valueOf(table.getValueAt( row, 7 )).compareTo("G") == 0)// test si c'est G
			{
				component.setBackground( new Color( 34, 139, 34) );
			}	
			else if( String.valueOf(table.getValueAt( row, 7 )).compareTo("M") == 0)// test si c'est M
			{
				component.setBackground(Color.YELLOW);
			}	
			else if( String.valueOf(table.getValueAt( row, 7 )).compareTo("P") == 0)// test si c'est P
			{
				component.setBackground(new Color(238,118,33));
			}
			else if( String.valueOf(table.getValueAt( row, 7 )).compareTo("B") == 0)// test si c'est B
			{
				component.setBackground(new Color(178,34,34));
			}	
		}
		else if(column != 7){
			component.setBackground(Color.WHITE);
		}
		return component;
	}
}
