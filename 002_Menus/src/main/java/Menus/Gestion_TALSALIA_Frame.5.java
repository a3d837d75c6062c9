package Menus;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

public class Gestion_TALSALIA_Frame extends JFrame {

	String contraintes;
	String minimum;

	private JTable tableauAnalyse = new JTable();
	private JDialog patienter = new JDialog();
	private JTextField campMin = new JTextField();
	private JTextField debPeriode = new JTextField();	
	private JTextField endPeriode = new JTextField();
	private JTextField taxContrib = new JTextField();
	private JTextField taxTot = new JTextField();
	private JTextField pourcSp = new JTextField();
	private JTextField pourcInd = new JTextField();

	//tri des lignes par code employeur puis par date
	private void trierMBA(JTable tableauMBA, String[] columnNames) {

		// Only row 0 of this table is used, as a holding row for the line picked in each pass, so
		// the swap below does not lose it.
		JTable trier = new JTable(new Object[50000][columnNames.length], columnNames);

		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		SimpleDateFormat da = new SimpleDateFormat("dd/MM/yyyy");
		Date tab1;
		Date tab2;

		int tri = 0;

		try {

			//boucle parcourant la sous table
			for(int i =0 ; i < tableauMBA.getRowCount() ; i++) {

				// Rows with no employer code are left where they are and never picked as the start
				// of a pass.
				if (tableauMBA.getValueAt(i, 0) != null){

					// Any date that fails to parse ends the whole sort through the empty catch;
					// rows already moved stay moved and the rest keep their order.
					tab1 = da.parse(String.valueOf(tableauMBA.getValueAt(i, 1)));
					cal1.setTime(tab1);
					tri = i;
					//recherche du salaire dont la date est la plus petite et (ssi même employeur que sous la boucle actuelle)
					//recherche du plus petit code employeur par orde decroissant de numero
					for (int j = i ; j < tableauMBA.getRowCount() ;j++) {
						// Rows with no employer code or an empty date are never picked.
						if (tableauMBA.getValueAt(j, 0) != null && !String.valueOf(tableauMBA.getValueAt(j, 1)).isEmpty()) {
							tab2 = da.parse(String.valueOf(tableauMBA.getValueAt(j, 1)));
							cal2.setTime(tab2);
							//si code employeur de la boucle j est le meme que celui de la ligne tri
							if(String.valueOf(tableauMBA.getValueAt(tri, 0)).toUpperCase().compareTo(String.valueOf(tableauMBA.getValueAt(j, 0)).toUpperCase()) == 0 
									&& cal2.before(cal1) && j > i) {
								tri = j;
								cal1.setTime(tab2);
								//si code employeur de la ligne tri est supérieur à celui de la boucle j
							}else if (String.valueOf(tableauMBA.getValueAt(tri, 0)).toUpperCase().compareTo(String.valueOf(tableauMBA.getValueAt(j, 0)).toUpperCase()) > 0){
								tri = j;
								cal1.setTime(tab2);
							}
						}
					}
					//remplissage du tableau de tri avec la ligne trouvée
					trier.setValueAt(String.valueOf(Normalizer.normalize(String.valueOf(tableauMBA.getValueAt(tri, 0)), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toUpperCase()), 0, 0);
					trier.setValueAt(String.valueOf(tableauMBA.getValueAt(tri, 1)), 0, 1);
					trier.setValueAt(String.valueOf(tableauMBA.getValueAt(tri, 2)), 0, 2);
					trier.setValueAt(String.valueOf(tableauMBA.getValueAt(tri, 3)), 0, 3);
					trier.setValueAt(String.valueOf(tableauMBA.getValueAt(tri, 4)), 0, 4);
					//echange de la ligne i et de la ligne tri
					tableauMBA.setValueAt(String.valueOf(tableauMBA.getValueAt(i, 0)), tri, 0);
					tableauMBA.setValueAt(String.valueOf(tableauMBA.getValueAt(i, 1)), tri, 1);
					tableauMBA.setValueAt(String.valueOf(tableauMBA.getValueAt(i, 2)), tri, 2);
					tableauMBA.setValueAt(String.valueOf(tableauMBA.getValueAt(i, 3)), tri, 3);
					tableauMBA.setValueAt(String.valueOf(tableauMBA.getValueAt(i, 4)), tri, 4);
					tableauMBA.setValueAt(String.valueOf(trier.getValueAt(0, 0)), i, 0);
					tableauMBA.setValueAt(String.valueOf(trier.getValueAt(0, 1)), i, 1);
					tableauMBA.setValueAt(String.valueOf(trier.getValueAt(0, 2)), i, 2);
					tableauMBA.setValueAt(String.valueOf(trier.getValueAt(0, 3)), i, 3);
					tableauMBA.setValueAt(String.valueOf(trier.getValueAt(0, 4)), i, 4);
				}
			}

		} catch (ParseException e) {
		}
	}

	//tri des lignes par code employeur puis par date
	private void trierMCS(JTable tableauMCS, String[] columnNames) {

		JTable trier = new JTable(new Object[50000][columnNames.length], columnNames);

		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		SimpleDateFormat da = new SimpleDateFormat("dd/MM/yyyy");
		Date tab1;
		Date tab2;

		int tri = 0;

		try {
			//boucle parcourant la sous table
			for(int i =0 ; i< tableauMCS.getRowCount() ; i++) {

				if (tableauMCS.getValueAt(i, 0) != null){

					tab1 = da.parse(String.valueOf(tableauMCS.getValueAt(i, 1)));
					cal1.setTime(tab1);
					tri = i;
					//recherche de la date de salaire la plus petite et (ssi même employeur que sous la boucle actuelle)
					//recherche du plus petit code employeur par orde decroissant de numero
					for (int j = i ; j < tableauMCS.getRowCount() ;j++) {
						// Unlike trierMBA, only the date cell is checked. A row with no employer
						// code can still be picked, and its code is compared as the text "null".
						if (tableauMCS.getValueAt(j, 1) != null) {
							tab2 = da.parse(String.valueOf(tableauMCS.getValueAt(j, 1)));
							cal2.setTime(tab2);
							//si code employeur de la boucle j est le meme que celui de la ligne tri
							if(String.valueOf(tableauMCS.getValueAt(tri, 0)).toUpperCase().compareTo(String.valueOf(tableauMCS.getValueAt(j, 0)).toUpperCase()) == 0 
									&& cal2.before(cal1) && j > i) {
								tri = j;
								cal1.setTime(tab2);
								//si code employeur de la ligne tri est supérieur à celui de la boucle j
							}else if (String.valueOf(tableauMCS.getValueAt(tri, 0)).toUpperCase().compareTo(String.valueOf(tableauMCS.getValueAt(j, 0)).toUpperCase()) > 0){
								tri = j;
								cal1.setTime(tab2);
							}
						}
					}
					//remplissage du tableau de tri avec la ligne trouvée
					trier.setValueAt(String.valueOf(Normalizer.normalize(String.valueOf(tableauMCS.getValueAt(tri, 0)), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toUpperCase()), 0, 0);
					trier.setValueAt(String.valueOf(tableauMCS.getValueAt(tri, 1)), 0, 1);
					// Column 2 is also upper-cased here, unlike in trierMBA.
					trier.setValueAt(String.valueOf(tableauMCS.getValueAt(tri, 2)).toUpperCase(), 0, 2);
					trier.setValueAt(String.valueOf(tableauMCS.getValueAt(tri, 3)), 0, 3);
					trier.setValueAt(String.valueOf(tableauMCS.getValueAt(tri, 4)), 0, 4);
					trier.setValueAt(String.valueOf(tableauMCS.getValueAt(tri, 5)), 0, 5);
					trier.setValueAt(String.valueOf(tableauMCS.getValueAt(tri, 6)), 0, 6);
					//echange de la ligne i et de la ligne tri
					tableauMCS.setValueAt(String.valueOf(tableauMCS.getValueAt(i, 0)), tri, 0);
					tableauMCS.setValueAt(String.valueOf(tableauMCS.getValueAt(i, 1)), tri, 1);
					tableauMCS.setValueAt(String.valueOf(tableauMCS.getValueAt(i, 2)), tri, 2);
					tableauMCS.setValueAt(String.valueOf(tableauMCS.getValueAt(i, 3)), tri, 3);
					tableauMCS.setValueAt(String.valueOf(tableauMCS.getValueAt(i, 4)), tri, 4);
					tableauMCS.setValueAt(String.valueOf(tableauMCS.getValueAt(i, 5)), tri, 5);
					tableauMCS.setValueAt(String.valueOf(tableauMCS.getValueAt(i, 6)), tri, 6);
					tableauMCS.setValueAt(String.valueOf(trier.getValueAt(0, 0)), i, 0);
					tableauMCS.setValueAt(String.valueOf(trier.getValueAt(0, 1)), i, 1);
					tableauMCS.setValueAt(String.valueOf(trier.getValueAt(0, 2)), i, 2);
					tableauMCS.setValueAt(String.valueOf(trier.getValueAt(0, 3)), i, 3);
					tableauMCS.setValueAt(String.valueOf(trier.getValueAt(0, 4)), i, 4);
					// String.valueOf turns a null cell into "null". Both "null" and "#N/A" are put
					// back as a real null, so column 5 never holds those markers.
					if(String.valueOf(trier.getValueAt(0, 5)).compareTo("null") != 0 && String.valueOf(trier.getValueAt(0, 5)).compareTo("#N/A") != 0)
						tableauMCS.setValueAt(String.valueOf(trier.getValueAt(0, 5)), i, 5);
					else
						tableauMCS.setValueAt(null, i, 5);
					// In column 6, "null" and "0.0" are both stored as null.
					if(String.valueOf(trier.getValueAt(0, 6)).compareTo("null") != 0 && String.valueOf(trier.getValueAt(0, 6)).compareTo("0.0") != 0)
						tableauMCS.setValueAt(String.valueOf(trier.getValueAt(0, 6)), i, 6);
					else
						tableauMCS.setValueAt(null, i, 6);
				}
			}

		} catch (ParseException e) {
		}

	}

	/**
	 * Clears only the rows whose first cell is filled, then writes the summary values into row 0
	 * of tableauAnalyse.
	 */
	private void empty_table(JTable table){
		//remise à vide des lignes non vides du tableau
		for(int i=0; i<table.getRowCount() ; i++)
			if (table.getValueAt(i, 0) != null)
				for(int j=0; j<table.getColumnCount(); j++)
					table.setValueAt(null, i, j);

		tableauAnalyse.setValueAt(contraintes, 0, 0);
		// Both period fields must hold at least five characters, or substring throws. A value
		// "01/03/2020" gives "01/03".
		tableauAnalyse.setValueAt(debPeriode.getText().substring(0, 5) + "-" + endPeriode.getText().substring(0, 5), 0, 1);
		tableauAnalyse.setValueAt(campMin.getText() + " " + minimum, 0, 3);
		tableauAnalyse.setValueAt(taxTot.getText(), 0, 4);
		tableauAnalyse.setValueAt(taxContrib.getText(), 0, 5);
		tableauAnalyse.setValueAt(pourcSp.getText(), 0, 8);
		tableauAnalyse.setValueAt(pourcInd.getText(), 0, 10);
	}

	//affichage de la fenêtre d'attente au centre de l'écran
	private void miseEnPlaceAttente() {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// With a height of 0 the vertical centring uses the screen height alone.
		patienter.setSize(600, 0);
		patienter.setLocation(dim.width/2-patienter.getWidth()/2, dim.height/2-patienter.getHeight()/2);
		patienter.setAlwaysOnTop(true);
		patienter.setResizable(false);

		// The window is shown only after its size and position are set, so it first appears
		// already centred.
		patienter.setVisible(true);

	}

}
