package TALSALIA;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 *  La classe JTable_Renderer est la classe qui gère les couleurs du JTable
 *  
 *
 */
public class JTable_Renderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus,row, column);

		if( row == 0 ) //test si c'est la ligne de référence
		{
			Color clr = new Color( 190, 190, 190 );
			component.setBackground( clr );		//coloriage en gris de la ligne de référence
		}
		// Columns 1, 3, 4 and 5 set their own color below, so they are skipped here.
		if( column != 1 && column != 3 && column != 4 && column != 5	 && row > 0 ) //test si on n'est pas dans les colonnes 1, 3, 4, 5 et si on n'est pas dans la ligne de référence
		{
			Color clr = new Color( 255, 255, 255, 255 );		//attribution de la couleur blanche
			component.setBackground( clr );	//coloriage du fond blanc
		}

		if(column == 1 || column == 3 ){ //test si on est dans la colonne 1 ou 3
			Object o = table.getValueAt( row, 1 );
			if( o != null && component instanceof JLabel && column == 1 && row > 0){	// Test si la cellule et différente de null et row > 0
				SimpleDateFormat da = new SimpleDateFormat("dd/MM/yyyy");
				Calendar cal = Calendar.getInstance();
				Calendar debut = Calendar.getInstance();
				Calendar fin= Calendar.getInstance();
				try {
					Date d = null;
					d = da.parse(String.valueOf(table.getValueAt( row, 1 )));
					cal.setTime(d);
					DateFormat ndf = new SimpleDateFormat("dd/MM/yyyy");
					// Row 0 column 1 must read "dd/MM-dd/MM", e.g. "01/05-30/09": characters 0 to
					// 5 give the start and 6 to 11 the end, both set in the sample's year.
					Date debutPeriode = ndf.parse(String.valueOf(table.getValueAt( 0, 1 )).substring(0,5)+"/"+cal.get(Calendar.YEAR));
					debut.setTime(debutPeriode);
					Date finPeriode = ndf.parse(String.valueOf(table.getValueAt( 0, 1 )).substring(6, 11)+"/"+cal.get(Calendar.YEAR));
					fin.setTime(finPeriode);
					// Same month as a boundary, but before the start day or after the end day,
					// marks the sample red.
					if((cal.get(Calendar.MONTH) == debut.get(Calendar.MONTH) && cal.get(Calendar.DAY_OF_MONTH) < debut.get(Calendar.DAY_OF_MONTH))	|| (cal.get(Calendar.MONTH) == fin.get(Calendar.MONTH) && cal.get(Calendar.DAY_OF_MONTH) > fin.get(Calendar.DAY_OF_MONTH)))
					{
						Color clr2 = new Color( 255, 150, 150 );
						component.setBackground( clr2 );
					}

					// A month outside the start-to-end months is red too; the test assumes the
					// period does not wrap past December.
					if((cal.get(Calendar.MONTH) < debut.get(Calendar.MONTH) || cal.get(Calendar.MONTH) > fin.get(Calendar.MONTH))	)
					{
						Color clr2 = new Color( 255, 150, 150 );
						component.setBackground( clr2 );
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
			else if(o != null && component instanceof JLabel && column == 3 && table.getValueAt( row, 3 ) != null && row > 0)
			{
				// Compares only the first character, e.g. "2b" is read as 2; a non-digit throws
				// NumberFormatException.
				if(Float.parseFloat(String.valueOf(table.getValueAt(row, 3)).substring(0, 1)) < Float.parseFloat(String.valueOf(table.getValueAt( 0, 3 )).substring(0, 1)))	// Comparaison du premier caractère avec la référence
				{
					Color clr2 = new Color( 255, 150, 150 );
					component.setBackground( clr2 );
				}	
			}
		}
		else if(column == 4 || column == 5 || column== 8 ||(column == 10 && row > 0))					
		{
			Object o = table.getValueAt( row, 1 );
			//Comparaison taxons avec la référence

			if( o != null && component instanceof JLabel && column == 4 && table.getValueAt( row, 4) != null)	// Test si la cellule et différente de null pour le nombre de taxon
			{
				// Fewer taxa than the reference is red. Values must be integer text or parseInt
				// throws.
				if(Integer.parseInt(String.valueOf(table.getValueAt(row, 4))) < Integer.parseInt(String.valueOf(table.getValueAt( 0, 4 )))&& row >0)	// Gestion du nombre de taxons
				{
					Color clr2 = new Color( 255, 150, 150 );
					component.setBackground( clr2 );
				}
				else if(row > 0)
				{
					Color clr = new Color( 255,255, 255);
					component.setBackground( clr );
				}
			}
			else if(column == 4 && table.getValueAt( row, 4) == null )
			{
				Color clr = new Color( 255,255, 255);
				component.setBackground( clr );
			}
			if( o != null && component instanceof JLabel && column == 5 && table.getValueAt( row, 5) != null)	// Test si la cellule et différente de null pour la Densité
			{
				// Values are trimmed before parsing; a density below the reference is red.
				if(Integer.parseInt(String.valueOf(table.getValueAt(row, 5)).trim()) < Integer.parseInt(String.valueOf(table.getValueAt( 0, 5 )).trim())&& row > 0)	// Gestion de la Densité
				{
					Color clr2 = new Color( 255, 150, 150 );
					component.setBackground( clr2 );
				}
				else if( row >0)
				{
					Color clr = new Color( 255,255, 255);
					component.setBackground( clr );
				}
			}
			else if(column == 5 && table.getValueAt( row, 5) == null)
			{
				Color clr = new Color( 255,255, 255);
				component.setBackground( clr );
			}
			if( o != null && component instanceof JLabel && column == 8 && table.getValueAt( row, 8) != null)	// Test si la cellule et différente de null pour le MBA
			{
				// Only an MBA higher than the reference is flagged, in yellow.
				if(Double.parseDouble(String.valueOf(table.getValueAt(row, 8)).trim()) > Double.parseDouble(String.valueOf(table.getValueAt( 0, 8 )).trim())&& row > 0)	// Gestion du MBA
				{
					Color clr2 = new Color( 255, 255, 75 );
					component.setBackground( clr2 );		}	
				else if(row > 0)
				{
					Color clr = new Color( 255,255, 255);
					component.setBackground( clr );
				}
			}
			else if(column == 8 && table.getValueAt( row, 8) == null )
			{
				Color clr = new Color( 255,255, 255);
				component.setBackground( clr );
			}

			// Column 10 reaches this branch only for rows after the reference.
			if( o != null && component instanceof JLabel && column == 10 && table.getValueAt( row, 10) != null){	// Test si la cellule et différente de null pour le % de diatomées
				if(Double.parseDouble(String.valueOf(table.getValueAt( row, 10 ))) > Double.parseDouble(String.valueOf(table.getValueAt( 0, 10 )))&& row > 0)	// Gestion du % de diatomées
				{
					Color clr2 = new Color( 255, 255, 75 );
					component.setBackground( clr2 );		}	
				else if(row > 0)
				{
					Color clr = new Color( 255,255, 255);
					component.setBackground( clr );
				}
			}
			else if(column == 10 && table.getValueAt( row, 10) == null )
			{
				Color clr = new Color( 255,255, 255);
				component.setBackground( clr );
			}
		}
			
		

		return component;
	}

}
