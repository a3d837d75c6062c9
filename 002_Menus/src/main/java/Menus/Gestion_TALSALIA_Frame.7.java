package Menus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

public class Gestion_TALSALIA_Frame extends JFrame 
{ 
	private JTable tableauMBA = new JTable();
	private JTable tableauMCS = new JTable();
	private JTextField  campMin  = new JTextField();
	private JTextField  debPeriode = new JTextField();
    private JTextField  endPeriode = new JTextField(); 
	private JTextField taxContrib = new JTextField();
    private JTextField taxTot = new JTextField();
	String non; 
	private JLabel finPeriode = new JLabel();
	
	/*
	 * Walks the MCS table row by row, works out campaign values within the chosen
	 * period, and fills the results table with scores and ratings.
	 */
	private void calculerMCS (int fin, int i, int nbTaxonsTotaux, int nbTaxonsContrib, int nbTaxonsInd, int nbTaxonsSp, double numerateur, double  denominateur, double sommeCampagnes, int nbCampagnes, int nbCampagnesHorsPériode, int indiceMCSCampagne, JTable tableMCS, JTable listeCote, JTable MCS_campagne, JTable resultatsMCS, int placeFinal){

	try{
	int j;
	SimpleDateFormat da=new SimpleDateFormat("dd/MM/yyyy");
	Date debutPer=null, finPer=null, datePrec=null;
	Date périodeDébut=null, périodeFin=null, date=null;
	Calendar calFin,calDeb,contrainteDébut,contrainteFin,cal,calPrec;
	calFin=Calendar.getInstance();
	calDeb=Calendar.getInstance();
	contrainteDébut=Calendar.getInstance();
	contrainteFin=Calendar.getInstance();
	cal=Calendar.getInstance(); 
	calPrec=Calendar.getInstance(); 

	
	périodeDébut = da.parse(debPeriode.getText());
	contrainteDébut.setTime(périodeDébut);
	
	périodeFin = da.parse(endPeriode.getText());
	contrainteFin.setTime(périodeFin);
	
	debutPer = da.parse(debPeriode.getText());
	calDeb.setTime(debutPer);
	finPer = da.parse(endPeriode.getText());
	calFin.setTime(finPer);   
	
	placeFinal=0;
	
	while(tableauMCS.getValueAt(fin,0)!=null)
	{		
		 
		// The loop test reads row fin but each pass works on row i; fin is kept equal to i after
		// every increment, so the loop stops at the first row whose column 0 is null. A table with
		// no such null row would run past its last row.
		date=da.parse(String.valueOf(tableauMCS.getValueAt(i,1))); //initialisation du champ date  
		contrainteDébut.setTime(périodeDébut);
		contrainteFin.setTime(périodeFin);
		cal.setTime(date);
		 
		// The first row opens the first campaign: the taxon count starts at 1 and its weighted
		// values seed the numerator and denominator that the later rows add to.
		if(i==0)
		{
		nbTaxonsTotaux=1;
		// A taxon contributes only when its code in column 2 matches a row of listeCote and its
		// abundance in column 6 is neither null, empty nor "0". numerateur gathers abundance ×
		// listeCote column 0 × column 1 and denominateur gathers abundance × column 1, so their
		// ratio is a weighted mean of column 0. Example: abundance 3 with values 10 and 2 adds 60
		// and 6, a ratio of 10.
		for(j=0; j<listeCote.getRowCount();j++)
			   {     if  (String.valueOf(tableMCS.getValueAt(i,2)).compareTo(String.valueOf(listeCote.getValueAt(j,2)))==0)
				     {  if  ((tableMCS.getValueAt(i,6)!=null) && (String.valueOf(tableMCS.getValueAt(i,6)).compareTo("")!=0) && (String.valueOf(tableMCS.getValueAt(i,6)).compareTo("0")!=0))
				        {  numerateur += Double.parseDouble(String.valueOf(tableMCS.getValueAt(i,6)))*Double.parseDouble(String.valueOf(listeCote.getValueAt(j,0)))*Double.parseDouble(String.valueOf(listeCote.getValueAt(j,1)));
	                       denominateur += Double.parseDouble(String.valueOf(tableMCS.getValueAt(i,6)))*Double.parseDouble(String.valueOf(listeCote.getValueAt(j,1))); 
				           tableMCS.setValueAt(String.valueOf(listeCote.getValueAt(j,2)),i,7);
                           tableMCS.setValueAt(String.valueOf(listeCote.getValueAt(j,0)),i,8);
						   tableMCS.setValueAt(String.valueOf(listeCote.getValueAt(j,1)),i,9);						  						  
						   nbTaxonsContrib++;
						   System.out.println("1erligneMCS= "+nbTaxonsContrib);	   					        					
		                }  						  
	                }
			   }	
		
		// Taxa whose code starts with "IND" or ends with "SPX" are counted separately; both
		// counters are reset whenever a new campaign starts.
		if (String.valueOf(tableauMCS.getValueAt(i,2)).startsWith("IND")) 
	     nbTaxonsInd++;
	
		if (String.valueOf(tableauMCS.getValueAt(i,2)).endsWith("SPX")) 
	     nbTaxonsSp++;
			
			// The first row is consumed here, so the i>0 branch below processes row 1 in the same
			// pass.
			i++;
			fin=i;
		}
		
		// A row continues the current campaign only if it has the same column-0 key as the
		// previous row, the same year and the same day of year. A different day on the same key
		// and year closes the campaign. A different key or year, in the outer else, closes both
		// the campaign and the result row.
		if(i>0)
		{ 
		 datePrec=da.parse(String.valueOf(tableauMCS.getValueAt(i-1,1))); 
		 calPrec.setTime(datePrec);
		
		// Only the year and the day of year are compared. The dates are parsed with the dd/MM/yyyy
		// pattern, so the order of rows in the table decides where campaigns split.
		if (((String.valueOf(tableauMCS.getValueAt(i,0)) ).compareTo( String.valueOf(tableauMCS.getValueAt(i-1,0)))==0) && (cal.get(Calendar.YEAR) ==  calPrec.get(Calendar.YEAR)) )				
			{    		
				if (cal.get(Calendar.DAY_OF_YEAR) ==  calPrec.get(Calendar.DAY_OF_YEAR)) 
				{   nbTaxonsTotaux++;
					for(j=0; j<listeCote.getRowCount();j++)
			          {     if  (String.valueOf(tableMCS.getValueAt(i,2)).compareTo(String.valueOf(listeCote.getValueAt(j,2)))==0)
				            {  if  ((tableMCS.getValueAt(i,6)!=null) && (String.valueOf(tableMCS.getValueAt(i,6)).compareTo("")!=0) && (String.valueOf(tableMCS.getValueAt(i,6)).compareTo("0")!=0))
				               {  numerateur += Double.parseDouble(String.valueOf(tableMCS.getValueAt(i,6)))*Double.parseDouble(String.valueOf(listeCote.getValueAt(j,0)))*Double.parseDouble(String.valueOf(listeCote.getValueAt(j,1)));
	                              denominateur += Double.parseDouble(String.valueOf(tableMCS.getValueAt(i,6)))*Double.parseDouble(String.valueOf(listeCote.getValueAt(j,1))); 
								  tableMCS.setValueAt(String.valueOf(listeCote.getValueAt(j,2)),i,7); 
                                  tableMCS.setValueAt(String.valueOf(listeCote.getValueAt(j,0)),i,8); 
								  tableMCS.setValueAt(String.valueOf(listeCote.getValueAt(j,1)),i,9); 								  							  
								  nbTaxonsContrib++;
								   System.out.println("1TaxContrib= "+nbTaxonsContrib);	          					                          
		                        }  						  
	                        }
			            }	
						
						if (String.valueOf(tableauMCS.getValueAt(i,2)).startsWith("IND")) 
	                    nbTaxonsInd++;
	
	                    if (String.valueOf(tableauMCS.getValueAt(i,2)).endsWith("SPX")) 
	                    nbTaxonsSp++;
				}
					
			else {	
				
					// A closed campaign counts toward the mean only if its day of year falls
					// inside the chosen period and it reaches both minimum taxon counts. A
					// campaign outside the period is counted apart. A campaign inside the period
					// that fails a minimum is counted in neither total.
					if ((calPrec.get(Calendar.DAY_OF_YEAR) >= contrainteDébut.get(Calendar.DAY_OF_YEAR)) && 	(calPrec.get(Calendar.DAY_OF_YEAR) <= contrainteFin.get(Calendar.DAY_OF_YEAR)) && (nbTaxonsContrib >= Integer.parseInt(taxContrib.getText())) && (nbTaxonsTotaux >= Integer.parseInt(taxTot.getText()))) 				
				    {
					    // If no taxon contributed, denominateur is 0.0, and this adds NaN, or
					    // Infinity, to sommeCampagnes for the rest of the group.
					    sommeCampagnes += numerateur/denominateur; 
						nbCampagnes++;
					    System.out.println("1erCamp= "+nbCampagnes);	
						System.out.println("NbTaxContrib-1erCamp= "+nbTaxonsContrib);
					}							
					
					else if (((calPrec.get(Calendar.DAY_OF_YEAR) < contrainteDébut.get(Calendar.DAY_OF_YEAR)) || (calPrec.get(Calendar.DAY_OF_YEAR) > contrainteFin.get(Calendar.DAY_OF_YEAR)))) 
					{  System.out.println("CampHorsPer= "+calPrec.get(Calendar.MONTH) );
						System.out.println("CampHorsPer= "+calPrec.get(Calendar.DAY_OF_YEAR) ); 
						System.out.println("CampHorsPer= "+contrainteDébut.get(Calendar.DAY_OF_YEAR) );  
						nbCampagnesHorsPériode++;
						System.out.println("CampHorsPer= "+nbCampagnesHorsPériode);
					}
				
				  // Each closed campaign writes its key, date and ratio to row indiceMCSCampagne-1
				  // of MCS_campagne. The index moves on by one for each campaign, whether or not
				  // the campaign was kept.
				  MCS_campagne.setValueAt(tableauMCS.getValueAt(i-1,0),indiceMCSCampagne-1,0);
                  MCS_campagne.setValueAt(tableauMCS.getValueAt(i-1,1),indiceMCSCampagne-1,1);
				  MCS_campagne.setValueAt(String.valueOf(numerateur/denominateur),indiceMCSCampagne-1,2);
						
				// The new campaign starts from the current row, so its values are assigned with =
				// rather than added. nbTaxonsContrib becomes 1 only when this row itself
				// contributes.
				nbTaxonsTotaux=1;

               	//********** Remise à zéro des taxons contributifs***************   
               nbTaxonsContrib=0;
			   numerateur=0.0;
			   denominateur=0.0;							
			   for(j=0; j<listeCote.getRowCount();j++)
			   {     if  (String.valueOf(tableMCS.getValueAt(i,2)).compareTo(String.valueOf(listeCote.getValueAt(j,2)))==0)
				     {  if  ((tableMCS.getValueAt(i,6)!=null) && (String.valueOf(tableMCS.getValueAt(i,6)).compareTo("")!=0) && (String.valueOf(tableMCS.getValueAt(i,6)).compareTo("0")!=0))
				        {   numerateur = Double.parseDouble(String.valueOf(tableMCS.getValueAt(i,6)))*Double.parseDouble(String.valueOf(listeCote.getValueAt(j,0)))*Double.parseDouble(String.valueOf(listeCote.getValueAt(j,1)));
	                        denominateur = Double.parseDouble(String.valueOf(tableMCS.getValueAt(i,6)))*Double.parseDouble(String.valueOf(listeCote.getValueAt(j,1))); 
							tableMCS.setValueAt(String.valueOf(listeCote.getValueAt(j,2)),i,7);
							tableMCS.setValueAt(String.valueOf(listeCote.getValueAt(j,0)),i,8); 
							tableMCS.setValueAt(String.valueOf(listeCote.getValueAt(j,1)),i,9); 
							nbTaxonsContrib = 1;
							 System.out.println("1bisTaxContrib= "+nbTaxonsContrib);	        					                           
		                }  						  
	                 }
			   }
					nbTaxonsInd = 0; 
	                nbTaxonsSp = 0; 
					indiceMCSCampagne++; 
					
					
				} 
				
				// Counts the current row once for both cases above, because the reset branch sets
				// the counters back to 0 before this point.
				if (String.valueOf(tableauMCS.getValueAt(i,2)).startsWith("IND")) 
	            nbTaxonsInd++;
	
	            if (String.valueOf(tableauMCS.getValueAt(i,2)).endsWith("SPX")) 
	            nbTaxonsSp++;
			
				
				i++;			
				fin=i;			
		}
		
		else 
		{   if ((calPrec.get(Calendar.DAY_OF_YEAR) >= contrainteDébut.get(Calendar.DAY_OF_YEAR)) && 	(calPrec.get(Calendar.DAY_OF_YEAR) <= contrainteFin.get(Calendar.DAY_OF_YEAR)) && (nbTaxonsContrib >= Integer.parseInt(taxContrib.getText())) && (nbTaxonsTotaux >= Integer.parseInt(taxTot.getText()))) 				
				{ sommeCampagnes += numerateur/denominateur; 
				  nbCampagnes++;
					System.out.println("derniereCamp= "+nbCampagnes);	
					System.out.println("NbTaxContribDernierCamp= "+nbTaxonsContrib);		 
				}
			  else if ((calPrec.get(Calendar.DAY_OF_YEAR) < contrainteDébut.get(Calendar.DAY_OF_YEAR)) || (calPrec.get(Calendar.DAY_OF_YEAR) > contrainteFin.get(Calendar.DAY_OF_YEAR))) 
			    {  	nbCampagnesHorsPériode++;
				}
			
				MCS_campagne.setValueAt(tableauMCS.getValueAt(i-1,0),indiceMCSCampagne-1,0);
                MCS_campagne.setValueAt(tableauMCS.getValueAt(i-1,1),indiceMCSCampagne-1,1);
				MCS_campagne.setValueAt(String.valueOf(numerateur/denominateur),indiceMCSCampagne-1,2);		
			
						
		// The key and year go to row placeFinal even when no matching MBA row is found, so this
		// result row may hold only these two cells.
		resultatsMCS.setValueAt(String.valueOf(tableauMCS.getValueAt(i-1,0)), placeFinal,0);			
		resultatsMCS.setValueAt(String.valueOf(calPrec.get(Calendar.YEAR)), placeFinal,1);
		
		for(j=0; j<tableauMBA.getRowCount();j++)	
		{   if ((String.valueOf(tableauMCS.getValueAt(i-1,0))).compareTo(String.valueOf(tableauMBA.getValueAt(j,0)))==0)
			{   if (((String.valueOf(tableauMBA.getValueAt(j,2))).compareTo("null")!=0) && ((String.valueOf(tableauMBA.getValueAt(j,3))).compareTo("null")!=0))
		    	{	 
		            // A result row is filled only if its key or year differs from the row above.
		            // Otherwise the group is treated as already written.
		            if (placeFinal>0)
					{ if ((calPrec.get(Calendar.YEAR)!=Integer.parseInt(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 1)))) ||  ((String.valueOf(tableauMCS.getValueAt(i-1,0))).compareTo(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 0)))!=0))
		              {					
					    resultatsMCS.setValueAt(tableauMCS.getValueAt(i-1,0), placeFinal, 0);			
		                resultatsMCS.setValueAt(String.valueOf(calPrec.get(Calendar.YEAR)), placeFinal, 1);
		                resultatsMCS.setValueAt(String.valueOf(sommeCampagnes / nbCampagnes), placeFinal, 2);
		                // Column 3 is the reference value 10.134 + 2.603·log10(MBA col 3 + 1) +
		                // 0.3148·log10(MBA col 2 + 1). Adding 1 keeps log10 finite when a value is
		                // 0. Example: with both values 0 the result is 10.134.
		                resultatsMCS.setValueAt(String.valueOf(10.134+2.603*Math.log10(Double.parseDouble(String.valueOf(tableauMBA.getValueAt(j,3)))+ 1)+0.3148*Math.log10(Double.parseDouble(String.valueOf(tableauMBA.getValueAt(j,2)))+ 1)), placeFinal, 3);
		                // Column 8 is the mean campaign value divided by the reference. Column 9
		                // rescales it linearly as x·1.2048561 − 0.3318232. Example: a ratio of 1
		                // gives about 0.873.
		                resultatsMCS.setValueAt(String.valueOf((sommeCampagnes/nbCampagnes)/Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))), placeFinal, 8);
		                resultatsMCS.setValueAt(String.valueOf(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 8)))*1.2048561-0.3318232), placeFinal, 9); 
			            
					   // If nbCampagnes is 0, the mean is 0/0 = NaN, so column 9 is cleared and no
					   // class letter is written. Otherwise column 10 gets H for 0.8 or more, G
					   // for at least 0.6, M for at least 0.4, P for at least 0.2 and B below
					   // that. The comparisons are made on float values.
					   if (String.valueOf(resultatsMCS.getValueAt(placeFinal,9)).compareTo("NaN")==0)
		                resultatsMCS.setValueAt(null, placeFinal, 9); 
		               else if (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.8) 
		                resultatsMCS.setValueAt("H", placeFinal, 10); 
		              else if ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.8) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.6))
		                resultatsMCS.setValueAt("G", placeFinal, 10); 
		              else if ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.6) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.4))
		                resultatsMCS.setValueAt("M", placeFinal, 10);   
		              else if  ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.4) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.2))
		                resultatsMCS.setValueAt("P", placeFinal, 10); 
		              else if  ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.2))
		                resultatsMCS.setValueAt("B", placeFinal, 10); 
          
		             // Columns 4 to 7 are the reference values that match the class bounds 0.8,
		             // 0.6, 0.4 and 0.2: they invert column 9 at that bound, (bound + 0.3318232) /
		             // 1.2048561 × reference.
		             resultatsMCS.setValueAt(String.valueOf(1.1318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 4);
		             resultatsMCS.setValueAt(String.valueOf(0.9318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 5);
		             resultatsMCS.setValueAt(String.valueOf(0.7318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 6);
		             resultatsMCS.setValueAt(String.valueOf(0.5318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 7);
		             resultatsMCS.setValueAt(String.valueOf(nbCampagnesHorsPériode), placeFinal, 11);
		             resultatsMCS.setValueAt(String.valueOf(nbCampagnes), placeFinal, 12);
		            
		             System.out.println("SortieNbCampValid1= " +nbCampagnes);
			          // Column 13 is "Ok" only when the kept campaigns reach the minimum typed in
			          // campMin. Otherwise it gets the field non, which is never assigned in this
			          // class.
			          if (nbCampagnes >= Integer.parseInt(campMin.getText())) {
			          resultatsMCS.setValueAt("Ok", placeFinal, 13);}
			          else
			          resultatsMCS.setValueAt(non, placeFinal, 13);
		         }
				}
			 else if (placeFinal == 0)
			    {    resultatsMCS.setValueAt(String.valueOf(sommeCampagnes / nbCampagnes), placeFinal, 2);
		             resultatsMCS.setValueAt(String.valueOf(10.134+2.603*Math.log10(Double.parseDouble(String.valueOf(tableauMBA.getValueAt(j,3)))+ 1)+0.3148*Math.log10(Double.parseDouble(String.valueOf(tableauMBA.getValueAt(j,2)))+ 1)), placeFinal, 3);
		             resultatsMCS.setValueAt(String.valueOf((sommeCampagnes/nbCampagnes)/Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))), placeFinal, 8);
		             resultatsMCS.setValueAt(String.valueOf(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 8)))*1.2048561-0.3318232), placeFinal, 9); 
		            if (String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)).compareTo("NaN")==0)
		             resultatsMCS.setValueAt(null, placeFinal, 9); 
		            else if (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.8) 
		             resultatsMCS.setValueAt("H", placeFinal, 10); 
		            else if ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.8) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.6))
		             resultatsMCS.setValueAt("G", placeFinal, 10); 
		            else if ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.6) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.4))
		            resultatsMCS.setValueAt("M", placeFinal, 10);   
		            else if  ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.4) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.2))
		            resultatsMCS.setValueAt("P", placeFinal, 10); 
		            else if  ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.2))
		            resultatsMCS.setValueAt("B", placeFinal, 10); 
          
		            resultatsMCS.setValueAt(String.valueOf(1.1318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 4);
		            resultatsMCS.setValueAt(String.valueOf(0.9318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 5);
		            resultatsMCS.setValueAt(String.valueOf(0.7318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 6);
		            resultatsMCS.setValueAt(String.valueOf(0.5318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 7);
		            resultatsMCS.setValueAt(String.valueOf(nbCampagnesHorsPériode), placeFinal, 11);
		            resultatsMCS.setValueAt(String.valueOf(nbCampagnes), placeFinal, 12);
		           
		            System.out.println("SortieNbCampValid0= "+nbCampagnes );
		            System.out.println("SortieNbCampHorsPer0= "+nbCampagnesHorsPériode);
		            if (nbCampagnes >= Integer.parseInt(campMin.getText())) {
			           resultatsMCS.setValueAt("Ok", placeFinal, 13);}
			           else
			           resultatsMCS.setValueAt(non, placeFinal, 13);	
				} 
			}
		}
		}
			// A new group starts at row i. Every accumulator is reset and the row's own values are
			// assigned directly, as when a campaign ends.
			placeFinal++; 
			nbTaxonsTotaux=1;
               	//********** Remise à zéro des taxons contributifs***************   
               nbTaxonsContrib=0;
					nbCampagnes=0;
					nbCampagnesHorsPériode=0;
					sommeCampagnes=0;
					numerateur=0.0;
					denominateur=0.0;
               
				  
					for(j=0; j<listeCote.getRowCount();j++)
			   {     if  (String.valueOf(tableMCS.getValueAt(i,2)).compareTo(String.valueOf(listeCote.getValueAt(j,2)))==0)
				     {  if  ((tableMCS.getValueAt(i,6)!=null) && (String.valueOf(tableMCS.getValueAt(i,6)).compareTo("")!=0) && (String.valueOf(tableMCS.getValueAt(i,6)).compareTo("0")!=0))
				        {  numerateur = Double.parseDouble(String.valueOf(tableMCS.getValueAt(i,6)))*Double.parseDouble(String.valueOf(listeCote.getValueAt(j,0)))*Double.parseDouble(String.valueOf(listeCote.getValueAt(j,1)));
	                       denominateur = Double.parseDouble(String.valueOf(tableMCS.getValueAt(i,6)))*Double.parseDouble(String.valueOf(listeCote.getValueAt(j,1))); 
						    tableMCS.setValueAt(String.valueOf(listeCote.getValueAt(j,2)),i,7); 
                            tableMCS.setValueAt(String.valueOf(listeCote.getValueAt(j,0)),i,8); 
						   tableMCS.setValueAt(String.valueOf(listeCote.getValueAt(j,1)),i,9); 	
				           nbTaxonsContrib=1;						  						  
	                  }	
						
					  }
				}		   
			nbTaxonsInd = 0; 
	        nbTaxonsSp = 0;
					
				if (String.valueOf(tableauMCS.getValueAt(i,2)).startsWith("IND")) 
	             nbTaxonsInd++;
	
	            if (String.valueOf(tableauMCS.getValueAt(i,2)).endsWith("SPX")) 
	            nbTaxonsSp++;
				
				indiceMCSCampagne++; 
				i++;			
				fin=i;
		}
	}	
	}
		// After the loop, the last campaign and the last group are still open. If no result row
		// was ever written, the single group is closed here using MBA row 0 rather than a matching
		// key.
		if (placeFinal == 0) 
			{  if((calPrec.get(Calendar.DAY_OF_YEAR) >= contrainteDébut.get(Calendar.DAY_OF_YEAR)) && 	(calPrec.get(Calendar.DAY_OF_YEAR) <= contrainteFin.get(Calendar.DAY_OF_YEAR)) && (nbTaxonsContrib >= Integer.parseInt(taxContrib.getText())) && (nbTaxonsTotaux >= Integer.parseInt(taxTot.getText())))
               {sommeCampagnes += numerateur/denominateur; 
				nbCampagnes++;
				System.out.println("3erOcc= "+nbCampagnes);	 }	
				// This block runs whether or not the final campaign passed the tests above, so a
				// group with no kept campaign still gets a row with a NaN mean.
				resultatsMCS.setValueAt(tableauMCS.getValueAt(i-1,0), placeFinal,0);			
		        resultatsMCS.setValueAt(String.valueOf(calPrec.get(Calendar.YEAR)), placeFinal,1);
				resultatsMCS.setValueAt(String.valueOf(sommeCampagnes/nbCampagnes), placeFinal,2);
                resultatsMCS.setValueAt(String.valueOf(10.134+2.603*Math.log10(Double.parseDouble(String.valueOf(tableauMBA.getValueAt(0,3)))+ 1)+0.3148*Math.log10(Double.parseDouble(String.valueOf(tableauMBA.getValueAt(0,2)))+ 1)), placeFinal, 3);
				resultatsMCS.setValueAt(String.valueOf((sommeCampagnes/nbCampagnes)/Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))), placeFinal, 8);
		        resultatsMCS.setValueAt(String.valueOf(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 8)))*1.2048561-0.3318232), placeFinal, 9); 
		
				if (String.valueOf(resultatsMCS.getValueAt(placeFinal,9)).compareTo("NaN")==0)
		         resultatsMCS.setValueAt(null, placeFinal, 9); 
		        else if (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.8) 
		         resultatsMCS.setValueAt("H", placeFinal, 10); 
				else if ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.8) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.6))
		        resultatsMCS.setValueAt("G", placeFinal, 10); 
			    else if ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.6) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.4))
		        resultatsMCS.setValueAt("M", placeFinal, 10);  
			    else if  ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.4) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.2))
		        resultatsMCS.setValueAt("P", placeFinal, 10);
				else if  ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.2))
		        resultatsMCS.setValueAt("B", placeFinal, 10);
		
			    resultatsMCS.setValueAt(String.valueOf(1.1318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 4);
		        resultatsMCS.setValueAt(String.valueOf(0.9318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 5);
			    resultatsMCS.setValueAt(String.valueOf(0.7318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 6);
			    resultatsMCS.setValueAt(String.valueOf(0.5318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 7); 
		        resultatsMCS.setValueAt(String.valueOf(nbCampagnesHorsPériode), placeFinal, 11);
		        resultatsMCS.setValueAt(String.valueOf(nbCampagnes), placeFinal, 12);
				
		        System.out.println("2-SortieNbCampValid0= "+nbCampagnes );
		        System.out.println("2-SortieNbCampHorsPer0= "+nbCampagnesHorsPériode);
		        if (nbCampagnes >= Integer.parseInt(campMin.getText())){
			    resultatsMCS.setValueAt("Ok", placeFinal, 13);}
			    else
			    resultatsMCS.setValueAt(non, placeFinal, 13);
				
				placeFinal++;
			}
		   else if((calPrec.get(Calendar.DAY_OF_YEAR) >= contrainteDébut.get(Calendar.DAY_OF_YEAR)) && 	(calPrec.get(Calendar.DAY_OF_YEAR) <= contrainteFin.get(Calendar.DAY_OF_YEAR)) && (nbTaxonsContrib >= Integer.parseInt(taxContrib.getText())) && (nbTaxonsTotaux >= Integer.parseInt(taxTot.getText()))) 	
				{sommeCampagnes += numerateur/denominateur; 
				nbCampagnes++;
				 System.out.println("4-NbCampValid= "+nbCampagnes);	
						 }
				 else if ((calPrec.get(Calendar.DAY_OF_YEAR) < contrainteDébut.get(Calendar.DAY_OF_YEAR)) || (calPrec.get(Calendar.DAY_OF_YEAR) > contrainteFin.get(Calendar.DAY_OF_YEAR))) 
				 nbCampagnesHorsPériode++;
				 
				 MCS_campagne.setValueAt(tableauMCS.getValueAt(i-1,0),indiceMCSCampagne-1,0);
                 MCS_campagne.setValueAt(tableauMCS.getValueAt(i-1,1),indiceMCSCampagne-1,1);
				 MCS_campagne.setValueAt(String.valueOf(numerateur/denominateur),indiceMCSCampagne-1,2);
			     
				 // This re-applies the class letter to the row above before a possible new row is
				 // added. The letter is set only for a non-null column 9, because parsing a null
				 // cell would fail.
				 if (resultatsMCS.getValueAt(placeFinal-1,9)!=null)	                 
			       if (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))>= 0.8) 
		            resultatsMCS.setValueAt("H",placeFinal-1, 10); 
		          else if ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))< 0.8) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))>= 0.6))
		            resultatsMCS.setValueAt("G",placeFinal-1, 10); 
		          else if ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))< 0.6) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))>= 0.4))
		            resultatsMCS.setValueAt("M",placeFinal-1, 10);   
		          else if  ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))< 0.4) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))>= 0.2))
		            resultatsMCS.setValueAt("P",placeFinal-1, 10); 
		          else if  ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))< 0.2))
		            resultatsMCS.setValueAt("B",placeFinal-1, 10); 	
		
               for(j=0; j<tableauMBA.getRowCount();j++)	
		        {   if ((String.valueOf(tableauMCS.getValueAt(i-1,0))).compareTo(String.valueOf(tableauMBA.getValueAt(j,0)))==0)
			           {if ((String.valueOf(tableauMBA.getValueAt(j,2)).compareTo("null")!=0) && (String.valueOf(tableauMBA.getValueAt(j,3)).compareTo("null")!=0))
		    	          { if ((calPrec.get(Calendar.YEAR)!=Integer.parseInt(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 1)))) ||  ((String.valueOf(tableauMCS.getValueAt(i-1,0))).compareTo(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 0)))!=0))
		                      {  resultatsMCS.setValueAt(tableauMCS.getValueAt(i-1,0), placeFinal,0);			
		                         resultatsMCS.setValueAt(String.valueOf(calPrec.get(Calendar.YEAR)), placeFinal,1);
				                 resultatsMCS.setValueAt(String.valueOf(sommeCampagnes/nbCampagnes), placeFinal,2);
                                 resultatsMCS.setValueAt(String.valueOf(10.134+2.603*Math.log10(Double.parseDouble(String.valueOf(tableauMBA.getValueAt(j,3)))+ 1)+0.3148*Math.log10(Double.parseDouble(String.valueOf(tableauMBA.getValueAt(j,2)))+ 1)), placeFinal, 3);
				                 resultatsMCS.setValueAt(String.valueOf((sommeCampagnes/nbCampagnes)/Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))), placeFinal, 8);
		                         resultatsMCS.setValueAt(String.valueOf(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 8)))*1.2048561-0.3318232), placeFinal, 9); 
		
				                 if (String.valueOf(resultatsMCS.getValueAt(placeFinal,9)).compareTo("NaN")==0)
		                          resultatsMCS.setValueAt(null, placeFinal, 9); 
		                         else if (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.8) 
		                          resultatsMCS.setValueAt("H", placeFinal, 10); 
				                 else if ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.8) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.6))
		                          resultatsMCS.setValueAt("G", placeFinal, 10); 
			                     else if ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.6) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.4))
		                          resultatsMCS.setValueAt("M", placeFinal, 10);  
			                     else if  ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.4) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))>= 0.2))
		                          resultatsMCS.setValueAt("P", placeFinal, 10);
				                 else if  ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal, 9)))< 0.2))
		                          resultatsMCS.setValueAt("B", placeFinal, 10);
		
			                     resultatsMCS.setValueAt(String.valueOf(1.1318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 4);
		                         resultatsMCS.setValueAt(String.valueOf(0.9318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 5);
			                     resultatsMCS.setValueAt(String.valueOf(0.7318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 6);
			                     resultatsMCS.setValueAt(String.valueOf(0.5318232*Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(placeFinal, 3)))/1.2048561), placeFinal, 7); 
		                         resultatsMCS.setValueAt(String.valueOf(nbCampagnesHorsPériode), placeFinal, 11);
		                         resultatsMCS.setValueAt(String.valueOf(nbCampagnes), placeFinal, 12);
				
		                         System.out.println("5-SortieNbCampValid= "+nbCampagnes );
		                         System.out.println("5-SortieNbCampHorsPer= "+nbCampagnesHorsPériode);
		                         if (nbCampagnes >= Integer.parseInt(campMin.getText())){
			                     resultatsMCS.setValueAt("Ok", placeFinal, 13);}
			                     else
			                     resultatsMCS.setValueAt(non, placeFinal, 13);	
				
			                    placeFinal++; 
			                  } 
				         }
			           }
		         }
		   // This refreshes the class of the last result row written. When a new row was added it
		   // repeats what the block above already set; when none was added it repeats the earlier
		   // letter.
		   if 	((resultatsMCS.getValueAt(placeFinal-1,9)!=null))
			  {
			     if (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))>= 0.8) 
		            resultatsMCS.setValueAt("H",placeFinal-1, 10); 
		          else if ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))< 0.8) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))>= 0.6))
		            resultatsMCS.setValueAt("G",placeFinal-1, 10); 
		          else if ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))< 0.6) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))>= 0.4))
		            resultatsMCS.setValueAt("M",placeFinal-1, 10);   
		          else if  ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))< 0.4) && (Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))>= 0.2))
		            resultatsMCS.setValueAt("P",placeFinal-1, 10); 
		          else if  ((Float.parseFloat(String.valueOf(resultatsMCS.getValueAt(placeFinal-1, 9)))< 0.2))
		            resultatsMCS.setValueAt("B",placeFinal-1, 10); 
			   }
		
		}
		   
		catch (ParseException  e) {}
		
	}
	
}
