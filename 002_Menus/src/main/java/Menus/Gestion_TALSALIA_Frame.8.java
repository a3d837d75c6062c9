package Menus;
import java.text.DecimalFormat;
import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * Window that holds the TALSALIA result table and the analysis table. Its period and count labels are
 * put in front of the analysis values when each output row's column 10 text is built.
 */
public class Gestion_TALSALIA_Frame extends JFrame {
	private JTable tableauTALSALIA = new JTable();
	private JTable tableauAnalyse = new JTable();
	String debPer;
	String finPer;
	String nbreCampMin;
	String nbreTaxTot;
	String nbreTaxContrib;

	// Fusionne ligne par ligne les résultats MBA et MCS (triés par commune puis parcelle)
	// dans les tableaux tableauTALSALIA et table_1
	private void calculerTALSALIA(int indiceMBA, int indiceMCS,
			int ligneTableTALSALIA, JTable tableMBA, JTable resultatsMCS,
			JTable table_1) {
		// Shared by every branch. It keeps at most 3 fraction digits for the display values in
		// tableauTALSALIA. table_1 mostly gets the full Double text, so 0.123456 shows as "0.123" in
		// tableauTALSALIA and "0.123456" in table_1.
		DecimalFormat f2 = new DecimalFormat();
		f2.setMaximumFractionDigits(3);
		// Two-pointer merge over the MBA rows and the MCS rows. Each pass writes exactly one
		// output row at ligneTableTALSALIA and moves forward one or both inputs. The indices are
		// local copies, so the caller's values do not change. The loop ends when a bound is passed
		// or when both column-0 cells are null.
		while (indiceMBA < tableMBA.getRowCount() + 1 && indiceMCS < resultatsMCS.getRowCount() + 1) {		
			// Both rows have a commune code. The order between the two rows chooses the branch:
			// communes are compared as strings and parcels as integers. This gives the right
			// result only if both inputs are sorted on that same key.
			if (tableMBA.getValueAt(indiceMBA, 0) != null && resultatsMCS.getValueAt(indiceMCS, 0) != null)	{												
				// Remplissage de la colonne 10 du tableau table_1 (période et paramètres de l'analyse)
				table_1.setValueAt(debPer
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 1))
								.substring(0, 5))
						+ finPer
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 1))
								.substring(6, 11))
						+ nbreCampMin
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 3))
								.substring(0, 1))
								+ nbreTaxTot
								+ (String.valueOf(tableauAnalyse.getValueAt(0, 4)))
										+ nbreTaxContrib
										+ (String.valueOf(tableauAnalyse.getValueAt(0,
												5)))
												, ligneTableTALSALIA, 10);
				
				// Same commune and same parcel: one row joins both sources, and both indices move
				// forward together. Parcel numbers go through Integer.parseInt, so a parcel cell
				// that is not an integer throws NumberFormatException.
				if (((String.valueOf(tableMBA.getValueAt(indiceMBA, 0))).compareTo(String.valueOf(resultatsMCS.getValueAt(indiceMCS,0))))==0 && Integer.parseInt(String.valueOf(tableMBA.getValueAt(indiceMBA,1))) == Integer.parseInt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,1))))
				{
					// Remplissage du tableau tableauTALSALIA (code commune et numéro parcelle)
					tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,0))
							,ligneTableTALSALIA, 0);					
					tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,1))
							,ligneTableTALSALIA, 1);
					
					// Remplissage du tableau table_1 (code commune et numéro parcelle)
					table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,0))
							,ligneTableTALSALIA, 0);
					table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,1))
							,ligneTableTALSALIA, 1);					


					// The TI and TI1 values count only when the MBA status column 15 equals "Ok"
					// exactly. Any other text, including "null" from an empty cell, gives "NA".
					if(String.valueOf(tableMBA.getValueAt(indiceMBA,15)).compareTo("Ok") == 0)
					{
						// Remplissage de la colonne TI du tableau tableauTALSALIA
						if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) >= 0 && Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) <= 1)
						{
							// TI is in [0,1] here. The comma is replaced because DecimalFormat
							// uses the locale's decimal separator, and a comma would not parse
							// back as a Double later.
							tableauTALSALIA.setValueAt(String
									.valueOf(f2.format(Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))))).replace(",","."), ligneTableTALSALIA, 2);
							
							// Remplissage de la colonne TI du tableau table_1
							table_1.setValueAt(String.valueOf(Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13)))).replace(",","."), ligneTableTALSALIA, 2);
							
						}
						else
						{
							// Out-of-range TI is clamped: below 0 becomes 0 and above 1 becomes 1.
							// tableauTALSALIA gets an Integer while table_1 gets the String "0" or
							// "1". A NaN value matches no branch and leaves column 2 untouched.
							if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) < 0)
							{
								tableauTALSALIA.setValueAt(0, ligneTableTALSALIA, 2);
								
								// Remplissage de la colonne TI du tableau table_1
								table_1.setValueAt("0", ligneTableTALSALIA, 2);
							}
							else if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) > 1)
							{
								tableauTALSALIA.setValueAt(1, ligneTableTALSALIA, 2);
								
								// Remplissage de la colonne TI du tableau table_1
								table_1.setValueAt("1", ligneTableTALSALIA, 2);
							}
						}
						// Remplissage de la colonne TI1 du tableau tableauTALSALIA
						tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,14	)), ligneTableTALSALIA, 3);
						
						// Remplissage de la colonne TI1 du tableau table_1
						table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,14)),ligneTableTALSALIA, 3);
						
					}
					else
					{
						// Remplissage des colonnes TI et TI1 du tableau tableauTALSALIA
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 2);
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 3);
						
						// Remplissage des colonnes TI et TI1 du tableau table_1
						table_1.setValueAt("NA", ligneTableTALSALIA, 2);
						table_1.setValueAt("NA", ligneTableTALSALIA, 3);
					}
					// Same rule for the MCS side. The status is in column 13, SA is in column 9
					// and SA1 is in column 10.
					if (String.valueOf(resultatsMCS.getValueAt(indiceMCS,13)).compareTo("Ok") == 0)
					{
						// Remplissage de la colonne SA du tableau tableauTALSALIA
						if ((Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9)))>= 0) && (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) <= 1))
						{	
							tableauTALSALIA.setValueAt(String.valueOf(f2.format(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))))).replace(",","."), ligneTableTALSALIA, 4);
							// Remplissage de la colonne SA du tableau table_1
							table_1.setValueAt(String.valueOf(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9)))).replace(",","."), ligneTableTALSALIA, 4);
						}
						else
						{
							// SA is clamped like TI: -0.2 stores 0 and 1.4 stores 1.
							if (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) <0 )
							{
								tableauTALSALIA.setValueAt(0, ligneTableTALSALIA, 4);
								// Remplissage de la colonne SA du tableau table_1
								table_1.setValueAt("0", ligneTableTALSALIA, 4);
							}
							else if (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) >1 )
							{
								tableauTALSALIA.setValueAt(1, ligneTableTALSALIA, 4);
								// Remplissage de la colonne SA du tableau table_1
								table_1.setValueAt("1", ligneTableTALSALIA, 4);
							}
						}
						// Remplissage de la colonne SA1 du tableau tableauTALSALIA
						tableauTALSALIA.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 10)), ligneTableTALSALIA, 5);
						// Remplissage de la colonne SA1 du tableau table_1
						table_1.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 10)), ligneTableTALSALIA, 5);
					}
					else
					{
						// Remplissage des colonnes SA et SA1 du tableau tableauTALSALIA
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 4);
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 5);  
						// Remplissage des colonnes SA et SA1 du tableau table_1
						table_1.setValueAt("NA", ligneTableTALSALIA, 4);
						table_1.setValueAt("NA", ligneTableTALSALIA, 5);  	
					}
					// DA is only computed when neither TI nor SA was written as "NA" just above.
					if ((String.valueOf(tableauTALSALIA.getValueAt(ligneTableTALSALIA, 2)) != "NA") && (String.valueOf(tableauTALSALIA.getValueAt(ligneTableTALSALIA, 4)) 
							!= "NA"))
					{
						// Remplissage de la colonne DA du tableau tableauTALSALIA
						if (((0.7*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS,9)))+0.3*Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))))) >= 0 && (0.7*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS,9)))+0.3*Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13)))) <= 1)
						{

							// The stored DA is rebuilt from table_1 columns 4 and 2, which already
							// hold the clamped SA and TI. Those columns must therefore be filled
							// before this line. With SA 1.4 and TI 0.5, the raw sum is
							// 0.98+0.15=1.13, but the clamped values give 0.7+0.15=0.85.
							tableauTALSALIA.setValueAt(String.valueOf(f2.format((0.7* Double.parseDouble(String.valueOf(table_1.getValueAt(ligneTableTALSALIA,4)))+0.3*Double.parseDouble(String.valueOf(table_1.getValueAt(ligneTableTALSALIA,2))))))
									.replace(",", "."), ligneTableTALSALIA, 6);
							// Remplissage de la colonne DA du tableau table_1
							table_1.setValueAt(String.valueOf(0.7* Double.parseDouble(String.valueOf(table_1.getValueAt(ligneTableTALSALIA,4)))+0.3*Double.parseDouble(String.valueOf(table_1.getValueAt(ligneTableTALSALIA,2)))).replace(",", "."), ligneTableTALSALIA, 6);
						}

						else
						{
							// A raw sum out of range stores 0 or 1 instead. The class below then
							// reads that stored value, so 0 gives "B" and 1 gives "H".
							if (((0.7*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS,9)))+0.3*Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13)))		)) < 0)
							{
								tableauTALSALIA.setValueAt(0, ligneTableTALSALIA, 6);
								// Remplissage de la colonne DA du tableau table_1
								table_1.setValueAt("0", ligneTableTALSALIA, 6);
							}
							else if (((0.7*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS,9)))+0.3*Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13)))		)) > 1)
							{
								tableauTALSALIA.setValueAt(1, ligneTableTALSALIA, 6);
								// Remplissage de la colonne DA du tableau table_1
								table_1.setValueAt("1", ligneTableTALSALIA, 6);
							}
						}
						// renseignement du champ pré-classement code B,P,M,G ou H des tableaux tableauTALSALIA et table_1
						if (Double.parseDouble(String.valueOf(table_1.getValueAt(ligneTableTALSALIA,6))) < 0.2)
						{
							tableauTALSALIA.setValueAt("B", ligneTableTALSALIA, 7);
							table_1.setValueAt("B",ligneTableTALSALIA,7);
						}
						else if (Double.parseDouble(String.valueOf(table_1.getValueAt(ligneTableTALSALIA,6))) >= 0.2 && Double.parseDouble(String.valueOf(table_1.getValueAt(ligneTableTALSALIA,6))) < 0.4)
						{
							tableauTALSALIA.setValueAt("P", ligneTableTALSALIA, 7);
							table_1.setValueAt("P",ligneTableTALSALIA,7);
						}
						else if (Double.parseDouble(String.valueOf(table_1.getValueAt(ligneTableTALSALIA,6))) >= 0.4 && Double.parseDouble(String.valueOf(table_1.getValueAt(ligneTableTALSALIA,6))) < 0.6)
						{
							tableauTALSALIA.setValueAt("M", ligneTableTALSALIA, 7);
							table_1.setValueAt("M",ligneTableTALSALIA,7);
						}
						else if (Double.parseDouble(String.valueOf(table_1.getValueAt(ligneTableTALSALIA,6))) >= 0.6 && Double.parseDouble(String.valueOf(table_1.getValueAt(ligneTableTALSALIA,6))) < 0.8)
						{
							tableauTALSALIA.setValueAt("G", ligneTableTALSALIA, 7);
							table_1.setValueAt("G",ligneTableTALSALIA,7);
						}
						else if (Double.parseDouble(String.valueOf(table_1.getValueAt(ligneTableTALSALIA,6))) >= 0.8)
						{
							tableauTALSALIA.setValueAt("H", ligneTableTALSALIA, 7);
							table_1.setValueAt("H",ligneTableTALSALIA,7);
						}
					}
					else
					{
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 6);
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 7);
						// Remplissage de la colonne DA et pré-classement du tableau table_1
						table_1.setValueAt("NA", ligneTableTALSALIA, 6);
						table_1.setValueAt("NA", ligneTableTALSALIA, 7);
					}						
					// A matched row uses up one row from each source.
					indiceMBA++;
					indiceMCS++;
					ligneTableTALSALIA++;
				}
				else if (((String.valueOf(tableMBA.getValueAt(indiceMBA, 0))).compareTo(String.valueOf(resultatsMCS.getValueAt(indiceMCS,0))))==0 && Integer.parseInt(String.valueOf(tableMBA.getValueAt(indiceMBA,1))) < Integer.parseInt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,1))))
				{
					tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA, 0))
							,ligneTableTALSALIA, 0);

					tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA, 1))
							,ligneTableTALSALIA, 1);
					// Remplissage du tableau table_1 (code commune et numéro parcelle)
					table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA, 0))
							,ligneTableTALSALIA, 0);
					table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA, 1))
							,ligneTableTALSALIA, 1);
					if(String.valueOf(tableMBA.getValueAt(indiceMBA,15)).compareTo("Ok") == 0)
					{
						// Remplissage des colonnes TI et TI1 du tableau tableauTALSALIA
						if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) >= 0 && Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) <= 1)
						{
								tableauTALSALIA.setValueAt(String
										.valueOf(f2.format(Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))))).replace(",","."),ligneTableTALSALIA, 2);
								// Remplissage des colonnes TI et TI1 du tableau table_1
								table_1.setValueAt(String.valueOf(Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13)))).replace(",","."), ligneTableTALSALIA, 2);
								
						}
						else
						{	
							if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) < 0)
							{
								tableauTALSALIA.setValueAt(0, ligneTableTALSALIA, 2);
								// Remplissage des colonnes TI et TI1 du tableau table_1
								table_1.setValueAt("0", ligneTableTALSALIA, 2);
							}
							else if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) > 1)
							{
								tableauTALSALIA.setValueAt(1, ligneTableTALSALIA, 2);
								// Remplissage des colonnes TI et TI1 du tableau table_1
								table_1.setValueAt("1", ligneTableTALSALIA, 2);
							}
						}
						tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,14)), ligneTableTALSALIA, 3);
						// Remplissage des colonnes TI et TI1 du tableau table_1
						table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,14)), ligneTableTALSALIA, 3);
					}
					else
					{
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 2);
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 3);
						// Remplissage des colonnes TI et TI1 du tableau table_1
						table_1.setValueAt("NA", ligneTableTALSALIA, 2);
						table_1.setValueAt("NA", ligneTableTALSALIA, 3);
					}
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 4);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 5);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 6);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 7);
					// Remplissage des colonnes SA, SA1, DA et pré-classement du tableau table_1
					table_1.setValueAt("NA", ligneTableTALSALIA, 4);
					table_1.setValueAt("NA", ligneTableTALSALIA, 5);
					table_1.setValueAt("NA", ligneTableTALSALIA, 6);
					table_1.setValueAt("NA", ligneTableTALSALIA, 7);
					// The MCS row is kept for the next pass.
					indiceMBA++;
					ligneTableTALSALIA++;
				}
				else if (((String.valueOf(tableMBA.getValueAt(indiceMBA,0))).compareTo(String.valueOf(resultatsMCS.getValueAt(indiceMCS,0))))==0 && Integer.parseInt(String.valueOf(tableMBA.getValueAt(indiceMBA,1))) > Integer.parseInt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,1))))
				{
					// Column 0 takes the MBA commune, which equals the MCS commune in this branch.
					tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA, 0))
							,ligneTableTALSALIA, 0);					
					tableauTALSALIA.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,1))
							,ligneTableTALSALIA, 1);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA,2);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA,3);
					table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA, 0))
							,ligneTableTALSALIA, 0);					
					table_1.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,1))
							,ligneTableTALSALIA, 1);
					table_1.setValueAt("NA", ligneTableTALSALIA,2);
					table_1.setValueAt("NA", ligneTableTALSALIA,3);
					if (String.valueOf(resultatsMCS.getValueAt(indiceMCS,13)).compareTo("Ok") == 0)
					{
						if ((Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9)))>= 0) && (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) <= 1))
						{	
							tableauTALSALIA.setValueAt(String.valueOf(f2.format(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))))).replace(",","."), ligneTableTALSALIA, 4);
							table_1.setValueAt(String.valueOf(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9)))).replace(",","."), ligneTableTALSALIA, 4);
						}
						else
						{	
							if (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) <0 )
							{
								tableauTALSALIA.setValueAt(0, ligneTableTALSALIA, 4);
								table_1.setValueAt("0", ligneTableTALSALIA, 4);
							}
							else if (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) >1 )
							{
								tableauTALSALIA.setValueAt(1, ligneTableTALSALIA, 4);
								table_1.setValueAt("1", ligneTableTALSALIA, 4);
							}
						}
						tableauTALSALIA.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,10)), ligneTableTALSALIA, 5);
						table_1.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,10)), ligneTableTALSALIA, 5);
					}
					else
					{		
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 4);
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 5);
						table_1.setValueAt("NA", ligneTableTALSALIA, 4);
						table_1.setValueAt("NA", ligneTableTALSALIA, 5);
					}
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 6);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 7);
					table_1.setValueAt("NA", ligneTableTALSALIA, 6);
					table_1.setValueAt("NA", ligneTableTALSALIA, 7);
					indiceMCS++;
					ligneTableTALSALIA++;
				}				
				// changement de commune au niveau du tableau table_1
				else if(String.valueOf(tableMBA.getValueAt(indiceMBA,0)).compareTo(String.valueOf(resultatsMCS.getValueAt(indiceMCS,0)))<0)
				{
					tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,0)),ligneTableTALSALIA, 0);
					tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,1)),ligneTableTALSALIA, 1);					
					table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,0)),ligneTableTALSALIA, 0);
					table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,1)),ligneTableTALSALIA, 1);					

					if(String.valueOf(tableMBA.getValueAt(indiceMBA,15)).compareTo("Ok") == 0)
					{
						if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) >= 0 && Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) <= 1)
						{
							tableauTALSALIA.setValueAt(String.valueOf(f2.format(Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))))).replace(",","."),ligneTableTALSALIA, 2);
							table_1.setValueAt(String.valueOf(Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13)))).replace(",","."), ligneTableTALSALIA, 2);
						}
						else
						{
							if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) < 0)
							{
								tableauTALSALIA.setValueAt(0, ligneTableTALSALIA, 2);
								// Remplissage des colonnes TI et TI1 du tableau table_1
								table_1.setValueAt("0", ligneTableTALSALIA, 2);
							}
							else if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) > 1)
							{
								tableauTALSALIA.setValueAt(1, ligneTableTALSALIA, 2);
								// Remplissage des colonnes TI et TI1 du tableau table_1
								table_1.setValueAt("1", ligneTableTALSALIA, 2);
							}
						}
						tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,14)), ligneTableTALSALIA, 3);
						table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,14)), ligneTableTALSALIA, 3);						
					}
					else
					{
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 2);
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 3);
						table_1.setValueAt("NA", ligneTableTALSALIA, 2);
						table_1.setValueAt("NA", ligneTableTALSALIA, 3);
					}
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 4);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 5);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 6);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 7);
					table_1.setValueAt("NA", ligneTableTALSALIA, 4);
					table_1.setValueAt("NA", ligneTableTALSALIA, 5);
					table_1.setValueAt("NA", ligneTableTALSALIA, 6);
					table_1.setValueAt("NA", ligneTableTALSALIA, 7);
					indiceMBA++;
					ligneTableTALSALIA++;
				}				
				// changement de commune au niveau du tableau table_1
				else if (String.valueOf(tableMBA.getValueAt(indiceMBA,0)).compareTo(String.valueOf(resultatsMCS.getValueAt(indiceMCS,0)))>0)
				{
					tableauTALSALIA.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,0)),ligneTableTALSALIA, 0);
					tableauTALSALIA.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,1)),ligneTableTALSALIA, 1);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 2);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 3);
					table_1.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,0)),ligneTableTALSALIA, 0);
					table_1.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,1)),ligneTableTALSALIA, 1);
					table_1.setValueAt("NA", ligneTableTALSALIA, 2);
					table_1.setValueAt("NA", ligneTableTALSALIA, 3);
					if (String.valueOf(resultatsMCS.getValueAt(indiceMCS,13)).compareTo("Ok") == 0)
					{
						if ((Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9)))	>= 0) && (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) <= 1))
						{	
							tableauTALSALIA.setValueAt(String.valueOf(f2.format(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))))).replace(",","."), ligneTableTALSALIA, 4);
							table_1.setValueAt(String.valueOf(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9)))).replace(",","."), ligneTableTALSALIA, 4);
						}
						else
						{	if (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) <0 )
						{
							tableauTALSALIA.setValueAt(0, ligneTableTALSALIA, 4);
							table_1.setValueAt("0", ligneTableTALSALIA, 4);
						}
						else if (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) >1 )
						{
							tableauTALSALIA.setValueAt(1, ligneTableTALSALIA, 4);
							table_1.setValueAt("1", ligneTableTALSALIA, 4);
						}
						}
						tableauTALSALIA.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,10)), ligneTableTALSALIA, 5);
						table_1.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,10)), ligneTableTALSALIA, 5);
					}
					else
					{
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 4);
						tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 5);
						table_1.setValueAt("NA", ligneTableTALSALIA, 4);
						table_1.setValueAt("NA", ligneTableTALSALIA, 5);
					}
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 6);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 7);
					table_1.setValueAt("NA", ligneTableTALSALIA, 6);
					table_1.setValueAt("NA", ligneTableTALSALIA, 7);
					indiceMCS++;
					ligneTableTALSALIA++;
				}
			}
			else if((String.valueOf(tableMBA.getValueAt(indiceMBA,0)).compareTo(String.valueOf(resultatsMCS.getValueAt(indiceMCS,0)))!=0) && (String.valueOf(tableMBA.getValueAt(indiceMBA,0)).compareTo(String.valueOf(tableauTALSALIA.getValueAt(ligneTableTALSALIA-1,0)))==0))
			{
				// Column 10 is built again here because the text at the top of the loop is only
				// written when both communes are present.
				table_1.setValueAt(debPer
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 1))
								.substring(0, 5))
						+ finPer
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 1))
								.substring(6, 11))
						+ nbreCampMin
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 3))
								.substring(0, 1))
								+ nbreTaxTot
								+ (String.valueOf(tableauAnalyse.getValueAt(0, 4)))
										+ nbreTaxContrib
										+ (String.valueOf(tableauAnalyse.getValueAt(0,
												5)))
												, ligneTableTALSALIA, 10);

				tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,0)),ligneTableTALSALIA, 0);
				tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,1)),ligneTableTALSALIA, 1);
				table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,0)),ligneTableTALSALIA, 0);
				table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,1)),ligneTableTALSALIA, 1);
				if(String.valueOf(tableMBA.getValueAt(indiceMBA,15)).compareTo("Ok") == 0)
				{
					if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) >= 0 && Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) <= 1)
					{
						tableauTALSALIA.setValueAt(String.valueOf(f2.format(Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))))).replace(",","."),ligneTableTALSALIA, 2);
						// This branch stores the raw cell text in table_1 without parsing it to a
						// Double first.
						table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,13)).replace(",","."), ligneTableTALSALIA, 2);
					}
					else
					{
						if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) < 0)
						{
							tableauTALSALIA.setValueAt(0, ligneTableTALSALIA, 2);
							// Remplissage des colonnes TI et TI1 du tableau table_1
							table_1.setValueAt("0", ligneTableTALSALIA, 2);
						}
						else if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) > 1)
						{
							tableauTALSALIA.setValueAt(1, ligneTableTALSALIA, 2);
							// Remplissage des colonnes TI et TI1 du tableau table_1
							table_1.setValueAt("1", ligneTableTALSALIA, 2);
						}
					}
					tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,14)), ligneTableTALSALIA, 3);
					table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,14)), ligneTableTALSALIA, 3);						
				}
				else
				{
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 2);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 3);
					table_1.setValueAt("NA", ligneTableTALSALIA, 2);
					table_1.setValueAt("NA", ligneTableTALSALIA, 3);
				}
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 4);
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 5);
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 6);
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 7);
				table_1.setValueAt("NA", ligneTableTALSALIA, 4);
				table_1.setValueAt("NA", ligneTableTALSALIA, 5);
				table_1.setValueAt("NA", ligneTableTALSALIA, 6);
				table_1.setValueAt("NA", ligneTableTALSALIA, 7);
				indiceMBA++;
				ligneTableTALSALIA++;
			}
			else if((String.valueOf(tableMBA.getValueAt(indiceMBA,0)).compareTo(String.valueOf(resultatsMCS.getValueAt(indiceMCS,0)))!=0) && (String.valueOf(resultatsMCS.getValueAt(indiceMCS,0)).compareTo(String.valueOf(tableauTALSALIA.getValueAt(ligneTableTALSALIA-1,0)))==0))
			{
				table_1.setValueAt(debPer
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 1))
								.substring(0, 5))
						+ finPer
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 1))
								.substring(6, 11))
						+ nbreCampMin
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 3))
								.substring(0, 1))
								+ nbreTaxTot
								+ (String.valueOf(tableauAnalyse.getValueAt(0, 4)))
										+ nbreTaxContrib
										+ (String.valueOf(tableauAnalyse.getValueAt(0,
												5)))
												, ligneTableTALSALIA, 10);

				tableauTALSALIA.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,0)),ligneTableTALSALIA, 0);
				tableauTALSALIA.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,1)),ligneTableTALSALIA, 1);
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 2);
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 3);
				table_1.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,0)),ligneTableTALSALIA, 0);
				table_1.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,1)),ligneTableTALSALIA, 1);
				table_1.setValueAt("NA", ligneTableTALSALIA, 2);
				table_1.setValueAt("NA", ligneTableTALSALIA, 3);
				if (String.valueOf(resultatsMCS.getValueAt(indiceMCS,13)).compareTo("Ok") == 0)
				{
					if ((Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9)))	>= 0) && (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) <= 1))
					{	
						tableauTALSALIA.setValueAt(String.valueOf(f2.format(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))))).replace(",","."), ligneTableTALSALIA, 4);
						table_1.setValueAt(String.valueOf(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9)))).replace(",","."), ligneTableTALSALIA, 4);
					}
					else
					{	if (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) <0 )
					{
						tableauTALSALIA.setValueAt(0, ligneTableTALSALIA, 4);
						table_1.setValueAt("0", ligneTableTALSALIA, 4);
					}
					else if (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) >1 )
					{
						tableauTALSALIA.setValueAt(1, ligneTableTALSALIA, 4);
						table_1.setValueAt("1", ligneTableTALSALIA, 4);
					}
					}
					tableauTALSALIA.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,10)), ligneTableTALSALIA, 5);
					table_1.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,10)), ligneTableTALSALIA, 5);
				}
				else
				{
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 4);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 5);
					table_1.setValueAt("NA", ligneTableTALSALIA, 4);
					table_1.setValueAt("NA", ligneTableTALSALIA, 5);
				}
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 6);
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 7);
				table_1.setValueAt("NA", ligneTableTALSALIA, 6);
				table_1.setValueAt("NA", ligneTableTALSALIA, 7);
				indiceMCS++;
				ligneTableTALSALIA++;
			}
			else if (tableMBA.getValueAt(indiceMBA, 0)==null&&resultatsMCS.getValueAt(indiceMCS, 0)!=null)
			{						
				table_1.setValueAt(debPer
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 1))
								.substring(0, 5))
						+ finPer
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 1))
								.substring(6, 11))
						+ nbreCampMin
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 3))
								.substring(0, 1))
								+ nbreTaxTot
								+ (String.valueOf(tableauAnalyse.getValueAt(0, 4)))
										+ nbreTaxContrib
										+ (String.valueOf(tableauAnalyse.getValueAt(0,
												5)))
												, ligneTableTALSALIA, 10);
				tableauTALSALIA.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,0)),ligneTableTALSALIA, 0);
				tableauTALSALIA.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,1)),ligneTableTALSALIA, 1);
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA,2);
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA,3);
				table_1.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,0)),ligneTableTALSALIA, 0);
				table_1.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,1)),ligneTableTALSALIA, 1);
				table_1.setValueAt("NA", ligneTableTALSALIA,2);
				table_1.setValueAt("NA", ligneTableTALSALIA,3);
				if (String.valueOf(resultatsMCS.getValueAt(indiceMCS,13)).compareTo("Ok") == 0){
					if ((Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9)))	>= 0) && (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) <= 1))
					{	
						tableauTALSALIA.setValueAt(String.valueOf(f2.format(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))))).replace(",","."), ligneTableTALSALIA, 4);
						// Here table_1 gets the 3-digit formatted SA, not the full-precision
						// value.
						table_1.setValueAt(String.valueOf(f2.format(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))))).replace(",","."), ligneTableTALSALIA, 4);
					}
					else
					{	if (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) <0 )
					{
						tableauTALSALIA.setValueAt(0, ligneTableTALSALIA, 4);
						table_1.setValueAt("0", ligneTableTALSALIA, 4);
					}
					else if (Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceMCS, 9))) >1 )
					{
						tableauTALSALIA.setValueAt(1, ligneTableTALSALIA, 4);
						table_1.setValueAt("1", ligneTableTALSALIA, 4);
					}
					}
					tableauTALSALIA.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,10)), ligneTableTALSALIA, 5);
					table_1.setValueAt(String.valueOf(resultatsMCS.getValueAt(indiceMCS,10)), ligneTableTALSALIA, 5);

				}
				else
				{
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 4);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 5);
					table_1.setValueAt("NA", ligneTableTALSALIA, 4);
					table_1.setValueAt("NA", ligneTableTALSALIA, 5);
				}
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 6);
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 7);
				table_1.setValueAt("NA", ligneTableTALSALIA, 6);
				table_1.setValueAt("NA", ligneTableTALSALIA, 7);
				indiceMCS++;
				ligneTableTALSALIA++;	
			}
			else if (resultatsMCS.getValueAt(indiceMCS, 0)==null&&tableMBA.getValueAt(indiceMBA, 0)!=null)
			{
				table_1.setValueAt(debPer
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 1))
								.substring(0, 5))
						+ finPer
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 1))
								.substring(6, 11))
						+ nbreCampMin
						+ (String.valueOf(tableauAnalyse.getValueAt(0, 3))
								.substring(0, 1))
								+ nbreTaxTot
								+ (String.valueOf(tableauAnalyse.getValueAt(0, 4)))
										+ nbreTaxContrib
										+ (String.valueOf(tableauAnalyse.getValueAt(0,
												5)))
												, ligneTableTALSALIA, 10);

				tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,0)),ligneTableTALSALIA, 0);
				tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,1)),ligneTableTALSALIA, 1);
				table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,0)),ligneTableTALSALIA, 0);
				table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,1)),ligneTableTALSALIA, 1);
				if(String.valueOf(tableMBA.getValueAt(indiceMBA,15)).compareTo("Ok") == 0)
				{
					if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) >= 0 && Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) <= 1)
					{
						tableauTALSALIA.setValueAt(String.valueOf(f2.format(Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))))).replace(",","."),ligneTableTALSALIA, 2);
						table_1.setValueAt(String.valueOf(Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13)))).replace(",","."), ligneTableTALSALIA, 2);
					}
					else
					{
						if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) < 0)
						{
							tableauTALSALIA.setValueAt(0, ligneTableTALSALIA, 2);
							// Remplissage des colonnes TI et TI1 du tableau table_1
							table_1.setValueAt("0", ligneTableTALSALIA, 2);
						}
						else if (Double.parseDouble(String.valueOf(tableMBA.getValueAt(indiceMBA,13))) > 1)
						{
							tableauTALSALIA.setValueAt(1, ligneTableTALSALIA, 2);
							// Remplissage des colonnes TI et TI1 du tableau table_1
							table_1.setValueAt("1", ligneTableTALSALIA, 2);
						}
					}
					tableauTALSALIA.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,14)), ligneTableTALSALIA, 3);
					table_1.setValueAt(String.valueOf(tableMBA.getValueAt(indiceMBA,14)), ligneTableTALSALIA, 3);						
				}
				else
				{
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 2);
					tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 3);
					table_1.setValueAt("NA", ligneTableTALSALIA, 2);
					table_1.setValueAt("NA", ligneTableTALSALIA, 3);
				}
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 4);
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 5);
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 6);
				tableauTALSALIA.setValueAt("NA", ligneTableTALSALIA, 7);
				table_1.setValueAt("NA", ligneTableTALSALIA, 4);
				table_1.setValueAt("NA", ligneTableTALSALIA, 5);
				table_1.setValueAt("NA", ligneTableTALSALIA, 6);
				table_1.setValueAt("NA", ligneTableTALSALIA, 7);
				indiceMBA++;
				ligneTableTALSALIA++;	
			}
			else if (tableMBA.getValueAt(indiceMBA,0)==null&&resultatsMCS.getValueAt(indiceMCS,0)==null)
			{
				indiceMBA=tableMBA.getRowCount()+1;
				indiceMCS=resultatsMCS.getRowCount()+1;
			}
		}
	}
}
