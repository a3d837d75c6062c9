package TALSALIA;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Frame showing data in a JTable, with JTable_Renderer on the "MBA EQR" and "MBA normalisé"
 * columns.
 */
public class Gestion_TALSALIA_Display extends JFrame {
	private static final long serialVersionUID = 1L;
	public Gestion_TALSALIA_Display (Object[][] data, String[] title)  {
		//Fixe la position de la fenêtre
		this.setLocationRelativeTo(null);
		// Overrides the centring from the line above, so the frame always opens at the top-left
		// corner.
		this.setLocation(0, 0);
		this.setTitle("JTable");
		//défini la taille de la fenêtre du JTable
		this.setSize(1280, 1024);
		//Création du tableau
		JTable tableau = new JTable(data, title);
		JTable_Renderer ren= new JTable_Renderer();
		for(int i = 0; i < tableau.getRowCount(); i++){
			for(int j = 0; j <tableau.getColumnCount(); j++){
				// Column titles are matched exactly, so renamed headers lose the renderer.
				if("MBA EQR".equals(title[j]) || "MBA normalisé".equals(title[j]))
				{
					Object value = tableau.getModel().getValueAt( i, j );
					// The returned component is discarded; coloring happens when Swing paints
					// through the renderer set on the column.
					ren.getTableCellRendererComponent(tableau, value,true, true, i, j);
					System.out.println(tableau.getModel().getValueAt( i, j ));
					tableau.getColumnModel().getColumn(j).setCellRenderer(ren);
				}
			}
		}
		//Ajout du tableau dans une barre de défilement
		this.getContentPane().add(new JScrollPane(tableau));
		this.setVisible(true);
	}
}
