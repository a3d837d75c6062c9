package Menus;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;

/**
 * PDF report generation: builds the TALSALIA report pages, tables and charts
 * from the data tables and writes them to the given file.
 */
public class Gestion_TALSALIA_Frame extends JFrame {
	
	private Locale locale;

	/**
	 * PDF translation
	 */
	String mcs, altitude, mba, talsalia, contraintes, pdfContraintes, 
		pdfDebutContrainte, pdfFinContrainte, pdfMinCamp, pdfTaxTot, pdfTaxContrib, 
		pdfDéfaut, pdfMoyMCS, pdfAnnée, pdfBiovolRelatif, pdfBiovolTotal, pdfProfondeur, pdfClasseMBA, pdfClasseMCS, 
		pdfClasseTALSALIA, pdfMoyChloro, pdfRefChloro, pdfNbCamp, pdfNbCampUtil, pdfMCSAnnuelle, 
		pdfRefMCS, pdfRefMBA, pdfMois, pdfChloro, pdfMCSCamp, pdfContrib, pdfNonCotes, pdfInd,
		pdfNbTaxons, pdfDate, pdfBiovolRelatifContrib, pdfTaxons, pdfBiovolRelatifPourcent, 
		pdfBiovolTotalUnité, pdfRépartitionEmbranchement, pdfmcsRef, pdfGenre, pdfMoyMBA;
	
	private JTable tableauTALSALIA = new JTable();
	private JTable tableauAnalyse = new JTable();
	private JMenuItem derniereDate = new JMenuItem();
	private JDialog patienter = new JDialog();
	private JTextField debPeriode = new JTextField();
	private JTextField endPeriode = new JTextField();
	private JLabel taxonsTotaux = new JLabel();
	
    /***
     * PDF
     * @throws DocumentException 
     */
	
    public void createPdf(String filename, JTable TALSALIATable, JTable MBATable, JTable MCSTable, JTable resultatsMBA, JTable resultatsMCS, JTable MCSCamp, JTable tableMCS) throws IOException, DocumentException {

    	ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
        
    	// Création du document PDF
        Document document = new Document(PageSize.A4,0,0,0,0);
        
        // Création des différents titres
        Paragraph test = new Paragraph();
        Paragraph test2 = new Paragraph();
        Paragraph test3 = new Paragraph();
        
        // Polices
	    BaseFont bf = BaseFont.createFont(BaseFont.TIMES_ROMAN, BaseFont.CP1252,BaseFont.EMBEDDED);
	    Font fontH1=new Font(bf, 10);
	    BaseFont bf2 = BaseFont.createFont(BaseFont.TIMES_BOLD, BaseFont.CP1252,BaseFont.EMBEDDED);
	    Font fontH2=new Font(bf2, 11);
	    
	    // On vérifie que le fichier n'est pas ouvert:
	    boolean accesLibre = false;
    	// Opening and at once closing a stream on the target file checks whether another program
    	// holds it locked. If it is locked, FileNotFoundException is raised and only a warning is
    	// shown. The check creates or truncates the file before the real writer opens it.
    	FileOutputStream testFlux;
		try {
			testFlux = new FileOutputStream(filename);
			accesLibre=true;
	    	testFlux.close();
		} catch (FileNotFoundException notF) {
			accesLibre=false;
			new JOptionPane();
			JOptionPane.showMessageDialog(patienter, rb.getString("mssgPdfOuvert"), rb.getString("titreBoxPdfOuvert"), JOptionPane.WARNING_MESSAGE);
		}
	    
        if(accesLibre)
        	try {
		        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(filename));
		        document.open();
		        PdfContentByte cb = writer.getDirectContent();
		        
		        // Date format
		        SimpleDateFormat da = new SimpleDateFormat("dd/MM/yyyy");
		        
		        // Calendars
		        Calendar moisActuel = Calendar.getInstance();
		        
		        // Format decimal pour chlorophylle a
		        DecimalFormat f2=new DecimalFormat();
		        // The chlorophyll values and the reference values are printed with at most three
		        // decimals.
		        f2.setMaximumFractionDigits(3);
		        
		        // Indices pour les jeux de résultats
		        int indiceMBA = 0, indiceMCS = 0;
		        
		        // Cumuls pour résultats données embranchements
		        float baci = 0, charo = 0, chlor = 0, craspe= 0, crypto= 0, cyano= 0, dino= 0, eugleno= 0, hapto= 0, hetero= 0,rhodo= 0, nonEmbr= 0, taxonsTotaux= 0;
		        float	biovolTot= 0, biovolCon= 0;
		        
		        // Indices pour les tableaux de résultats
		        int indiceResMCS = 0, indiceResMBA = 0, indiceAnalyse = 1;
		        
		        // Indices pour les pages du graphique
		        int nbCampagnesMBA = 0, indiceMCSCampagne = 0;
		        double valeurMax = 0;
		
		        // row walks tableauAnalyse and rowMCS walks resultatsMCS. Both keep their position
		        // across lakes, so both tables must be sorted in the same lake/year order as the
		        // TALSALIA table.
		        int row = 1, rowMCS = 0;
				
				// Contraintes d'analyse
				String contraintes = pdfContraintes;
				
				// Column 1 of the first analysis row holds the period as "dd/MM?dd/MM": characters
				// 0-5 are the start and 6-11 are the end. Each setting that differs from its
				// default adds a clause. The defaults are a start of 01/05, an end of 31/10, "3"
				// as the first character of column 3, "10" in column 4 and "5" in column 5. The
				// nesting decides only where commas and line breaks go, so that the first clause
				// has no leading separator.
				if (String.valueOf(tableauAnalyse.getValueAt(0,1)).substring(0, 5).compareTo("01/05") != 0) {
					contraintes = contraintes + pdfDebutContrainte + String.valueOf(tableauAnalyse.getValueAt(0,1)).substring(0, 5) + ")";
					if (String.valueOf(tableauAnalyse.getValueAt(0,1)).substring(6, 11).compareTo("31/10") != 0) {
						contraintes = contraintes + ", " + pdfFinContrainte + String.valueOf(tableauAnalyse.getValueAt(0,1)).substring(6, 11) + ")";
					}
					if (String.valueOf(tableauAnalyse.getValueAt(0,3)).substring(0, 1).compareTo("3") != 0) {
						contraintes = contraintes + ", \n " + pdfMinCamp + String.valueOf(tableauAnalyse.getValueAt(0,3)).substring(0, 1) + ")";
					}
					if (String.valueOf(tableauAnalyse.getValueAt(0,4)).compareTo("10") != 0) {
						contraintes = contraintes + ", " + pdfTaxTot + String.valueOf(tableauAnalyse.getValueAt(0,4)) + ")";
					}
					if (String.valueOf(tableauAnalyse.getValueAt(0,5)).compareTo("5") != 0) {
						contraintes = contraintes + ", \n " + pdfTaxContrib + String.valueOf(tableauAnalyse.getValueAt(0,5)) + ")";
					}
				} else {
					if (String.valueOf(tableauAnalyse.getValueAt(0,1)).substring(6, 11).compareTo("31/10") != 0) {
						contraintes = contraintes + pdfFinContrainte + String.valueOf(tableauAnalyse.getValueAt(0,1)).substring(6, 11) + ")";
						if (String.valueOf(tableauAnalyse.getValueAt(0,3)).substring(0, 1).compareTo("3") != 0) {
							contraintes = contraintes + ", " + pdfMinCamp + String.valueOf(tableauAnalyse.getValueAt(0,3)).substring(0, 1) + ")";
						}
						if (String.valueOf(tableauAnalyse.getValueAt(0,4)).compareTo("10") != 0) {
							contraintes = contraintes + ", \n " + pdfTaxTot + String.valueOf(tableauAnalyse.getValueAt(0,4)) + ")";
						}
						if (String.valueOf(tableauAnalyse.getValueAt(0,5)).compareTo("5") != 0) {
							contraintes = contraintes + ", " + pdfTaxContrib + String.valueOf(tableauAnalyse.getValueAt(0,5)) + ")";
						}
					} else {
						if (String.valueOf(tableauAnalyse.getValueAt(0,3)).substring(0, 1).compareTo("3") != 0) {
							contraintes = contraintes + pdfMinCamp + String.valueOf(tableauAnalyse.getValueAt(0,3)).substring(0, 1) + ")";
							if (String.valueOf(tableauAnalyse.getValueAt(0,4)).compareTo("10") != 0) {
								contraintes = contraintes + ", " + pdfTaxTot + String.valueOf(tableauAnalyse.getValueAt(0,4)) + ")";
							}
							if (String.valueOf(tableauAnalyse.getValueAt(0,5)).compareTo("5") != 0) {
								contraintes = contraintes + ", \n " + pdfTaxContrib + String.valueOf(tableauAnalyse.getValueAt(0,5)) + ")";
							}
						} else {
							if (String.valueOf(tableauAnalyse.getValueAt(0,4)).compareTo("10") != 0) {
								contraintes = contraintes + pdfTaxTot + String.valueOf(tableauAnalyse.getValueAt(0,4)) + ")";
								if (String.valueOf(tableauAnalyse.getValueAt(0,5)).compareTo("5") != 0) {
									contraintes = contraintes + ", " + pdfTaxContrib + String.valueOf(tableauAnalyse.getValueAt(0,5)) + ")";
								}
							} else {
								if (String.valueOf(tableauAnalyse.getValueAt(0,5)).compareTo("5") != 0) {
									contraintes = contraintes + pdfTaxContrib + String.valueOf(tableauAnalyse.getValueAt(0,5)) + ")";
								} else {
									// Every setting is at its default, so the whole constraint
									// text is replaced by the default label instead of being
									// appended.
									contraintes = pdfDéfaut;
								}
							}
						}
					}
				}
				
				// test3 is never cleared, so the same constraint line appears on every page.
				test3.add(new Phrase(contraintes, fontH1));
		        
		        // Boucle principale
				for(int i = 0; i < TALSALIATable.getRowCount(); i++) { 
					// A row whose first cell is empty produces no page. The input cursors
					// (indiceMCS, indiceMBA and the others) are not advanced for it.
					if (TALSALIATable.getValueAt(i, 0) != null) {
						
						XYSeriesCollection dq = new XYSeriesCollection();			// Ensemble des résultats MBA
						XYSeries tada = new XYSeries("Valeurs Chlorophylle");		// Résultats MBA série 1
						XYSeries pointDépart = new XYSeries("Début axe x");			// Axe des x partie 1
						XYSeries pointFin = new XYSeries("Fin axe x");				// Axe des x partie 2
						
						// The two single-point series at x=0 and x=12 force both charts to span
						// the whole year. The same objects are added to the MBA and the MCS
						// collections.
						pointDépart.add(0,0);
						pointFin.add(12,0);
						
						XYSeriesCollection dq2 = new XYSeriesCollection();			// Ensemble des résultats MCS
						XYSeries tadb = new XYSeries("MCS_Campagne");				// Résultats MCS série 1
						
						// Ajout des indices MCS
						XYSeries H_G_MCS = new XYSeries("H/G");
						XYSeries G_M_MCS = new XYSeries("G/M");
						XYSeries M_P_MCS = new XYSeries("M/P");
						XYSeries P_B_MCS = new XYSeries("P/B");
						XYSeries refMCS = new XYSeries(pdfmcsRef);
						XYSeries MCSAnnuelle = new XYSeries(pdfMoyMCS);
						
						// Démarrage nouvelle page
						
						test.add(new Chunk( String.valueOf(tableauTALSALIA.getValueAt(i, 0))+" - "+ pdfAnnée+" "+String.valueOf(tableauTALSALIA.getValueAt(i, 1))).setTextRenderMode(PdfContentByte.TEXT_RENDER_MODE_FILL_STROKE, 0.5f, null));
						
						// Initialisation tableau résultats embranchements
					     DefaultCategoryDataset resultEmbranchement = new DefaultCategoryDataset();
					     // Dataset pour les graphiques de biovolume	
					     DefaultCategoryDataset dataset2 = new DefaultCategoryDataset();
					     DefaultCategoryDataset dataset3 = new DefaultCategoryDataset();
		    
					     // Boucle de remplissage des données du graphique de densité phytoplanctonique
					     while((String.valueOf(tableMCS.getValueAt(indiceMCS, 0)).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 0))) == 0) && (String.valueOf(tableMCS.getValueAt(indiceMCS, 1)).substring(6, 10).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 1))) == 0)) {
		    
					    	 // Column 6 is summed into the total and into the phylum named in
					    	 // column 10. Names that match none of the listed phyla go to nonEmbr.
					    	 // Empty or null values are skipped; any other text must parse as a
					    	 // float.
					    	 if (tableMCS.getValueAt(indiceMCS, 6) != null && String.valueOf(tableMCS.getValueAt(indiceMCS, 6)).compareTo("") != 0) {
					    		 if (String.valueOf(tableMCS.getValueAt(indiceMCS, 10)).compareTo("BACILLARIOPHYTA") == 0) {
					    			 baci += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					    			 taxonsTotaux += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					    		 }
					    		 else if (String.valueOf(tableMCS.getValueAt(indiceMCS, 10)).compareTo("CHAROPHYTA") == 0) {
					    			 charo += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					    			 taxonsTotaux += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        	}
					    		 else if (String.valueOf(tableMCS.getValueAt(indiceMCS, 10)).compareTo("CHLOROPHYTA") == 0) {
					    			 chlor += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					    			 taxonsTotaux += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        	}
					        	else if (String.valueOf(tableMCS.getValueAt(indiceMCS, 10)).compareTo("CRASPEDOPHYTA") == 0) {
					        		craspe += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        		taxonsTotaux += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        	}
					        	else if (String.valueOf(tableMCS.getValueAt(indiceMCS, 10)).compareTo("CRYPTOPHYTA") == 0) {
					        		
					        		crypto += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        		taxonsTotaux += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        		
					        	}
					        	else if (String.valueOf(tableMCS.getValueAt(indiceMCS, 10)).compareTo("CYANOBACTERIA") == 0) {
					        		cyano += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        		taxonsTotaux += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        	}
					        	else if (String.valueOf(tableMCS.getValueAt(indiceMCS, 10)).compareTo("DINOPHYTA") == 0) {
					        		dino += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        		taxonsTotaux += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        	}
					        	else if (String.valueOf(tableMCS.getValueAt(indiceMCS, 10)).compareTo("EUGLENOPHYTA") == 0) {
					        		eugleno += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        		taxonsTotaux += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        	}
					        	else if (String.valueOf(tableMCS.getValueAt(indiceMCS, 10)).compareTo("HAPTOPHYTA") == 0) {
					        		hapto += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        		taxonsTotaux += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        	}
					        	else if (String.valueOf(tableMCS.getValueAt(indiceMCS, 10)).compareTo("HETEROKONTOPHYTA") == 0) {
					        		hetero += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        		taxonsTotaux += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        	}
					        	else if (String.valueOf(tableMCS.getValueAt(indiceMCS, 10)).compareTo("RHODOPHYTA") == 0) {
					        		rhodo += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        		taxonsTotaux += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        	}
					        	else {
					       			nonEmbr += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					       			taxonsTotaux += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					        	}
					    	 }
					    	 
					    	 // Calculs pour biovolumes
					    	 if(tableMCS.getValueAt(indiceMCS, 8) != null && tableMCS.getValueAt(indiceMCS, 6) != null && String.valueOf(tableMCS.getValueAt(indiceMCS, 6)).compareTo("") != 0) {
					    		 biovolCon += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					    		 biovolTot += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					    	 }
					    	 else if (tableMCS.getValueAt(indiceMCS, 6) != null && String.valueOf(tableMCS.getValueAt(indiceMCS, 6)).compareTo("") != 0) {
					    		 biovolTot += Float.parseFloat(String.valueOf(tableMCS.getValueAt(indiceMCS, 6)));
					    	 }
					    	 
					    	 // After the increment the loop reads the next row, both here and in
					    	 // its condition, so tableMCS needs a row after the last block.
					    	 indiceMCS++;
					    	 
					    	 // Si changement d'analyse :
					    	 if(String.valueOf(tableMCS.getValueAt(indiceMCS, 1)).compareTo(String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1))) != 0) {
					    		 resultEmbranchement.addValue(baci/taxonsTotaux*100, "Bacilla", String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5));
					    		 resultEmbranchement.addValue(charo/taxonsTotaux*100, "Charo", String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5));
					    		 resultEmbranchement.addValue(chlor/taxonsTotaux*100, "Chloro", String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5));
					    		 resultEmbranchement.addValue(craspe/taxonsTotaux*100, "Craspe", String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5));
					    		 resultEmbranchement.addValue(crypto/taxonsTotaux*100, "Crypto", String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5));
					    		 resultEmbranchement.addValue(cyano/taxonsTotaux*100, "Cyano", String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5));
					    		 resultEmbranchement.addValue(dino/taxonsTotaux*100, "Dino", String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5));
					    		 resultEmbranchement.addValue(eugleno/taxonsTotaux*100, "Eugleno", String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5));
					    		 resultEmbranchement.addValue(hapto/taxonsTotaux*100, "Hapto", String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5));
					    		 resultEmbranchement.addValue(hetero/taxonsTotaux*100, "Hetero", String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5));
					    		 resultEmbranchement.addValue(rhodo/taxonsTotaux*100, "Rhodo", String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5));
					    		 resultEmbranchement.addValue(nonEmbr/taxonsTotaux*100, "Ind", String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5)); 
					    		 // This is the contributor biovolume as a percentage of the total.
					    		 // Example: 45 out of 90 gives 50.
					    		 dataset2.addValue((biovolCon/biovolTot)*100, pdfBiovolRelatif, String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5));
					    		 dataset3.addValue((biovolTot), pdfBiovolTotal, String.valueOf(tableMCS.getValueAt(indiceMCS-1, 1)).substring(0, 5));
					    		 
					    		 baci = 0;
					    		 charo = 0;
					    		 chlor = 0;
					    		 craspe = 0;
					    		 crypto = 0;
					    		 cyano = 0;
					    		 dino = 0;
					    		 eugleno = 0;
					    		 hapto = 0;
					    		 hetero = 0;
					    		 rhodo = 0;
					    		 nonEmbr = 0;
					    		 taxonsTotaux = 0;
					    		 biovolCon = 0;
					    		 biovolTot = 0;
					    	 }
					    	 
					     }
		    
					     // Boucle de remplissage des résultats MBA
					     while(String.valueOf(MBATable.getValueAt(indiceMBA + 1, 0)).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 0))) == 0 && (String.valueOf(MBATable.getValueAt(indiceMBA + 1, 1)).substring(6, 10).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 1))) == 0)) {
					    	 
					    	 try {
							     Date mois = da.parse(String.valueOf(MBATable.getValueAt(indiceMBA, 1)));
						         moisActuel.setTime(mois);
						         double moisActuelEntier = (double)moisActuel.get(Calendar.MONTH)+1;
						         // The x position is the month plus the fraction of the month
						         // elapsed. Example: the 15th of July gives 7 + 15/31 ≈ 7.48, and
						         // the last day of October gives 11.0. Because of this the axis
						         // runs from 0 to 12.
						         tada.add(moisActuelEntier+(double)moisActuel.get(Calendar.DAY_OF_MONTH)/moisActuel.getActualMaximum(Calendar.DAY_OF_MONTH),Double.parseDouble(String.valueOf(MBATable.getValueAt(indiceMBA, 4))));
						         
						         // valeurMax tracks the highest chlorophyll value on the page. It
						         // sets the height of the vertical period-limit lines in the MBA
						         // chart.
						         if (Double.parseDouble(String.valueOf(MBATable.getValueAt(indiceMBA, 4))) > valeurMax) {
						        	 valeurMax = Double.parseDouble(String.valueOf(MBATable.getValueAt(indiceMBA, 4)));
						         }
						         
		        	        } catch(ParseException e) {
		        	            e.printStackTrace();
		        	        }
							// This counts each campaign read in the loop. Line 388 adds one more
							// for the last campaign, which the loop leaves out.
							nbCampagnesMBA++;
							indiceMBA++;
					     }
					     
					     // Boucle de remplissage graphique MCS
					     while(String.valueOf(MCSCamp.getValueAt(indiceMCSCampagne, 0)).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 0))) == 0 && (String.valueOf(MCSCamp.getValueAt(indiceMCSCampagne, 1)).substring(6, 10).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 1))) == 0)) {
					    	 
					    	 try {
							     Date mois = da.parse(String.valueOf(MCSCamp.getValueAt(indiceMCSCampagne, 1)));
						         moisActuel.setTime(mois);
						         double moisActuelEntier = (double)moisActuel.get(Calendar.MONTH)+1;
						         tadb.add(moisActuelEntier+(double)moisActuel.get(Calendar.DAY_OF_MONTH)/moisActuel.getActualMaximum(Calendar.DAY_OF_MONTH),Double.parseDouble(String.valueOf(MCSCamp.getValueAt(indiceMCSCampagne, 2))));
		        	        } catch(ParseException e) {
		        	            e.printStackTrace();
		        	        }
							indiceMCSCampagne++;
					     }
					     
					     nbCampagnesMBA++;
					     
					     // This skips analysis rows that have no value in column 3, so that table2
					     // shows the used-campaign count from the first row that has one.
					     // indiceAnalyse is moved past that row at the end of the page.
					     while (tableauAnalyse.getValueAt(indiceAnalyse, 3) == null && tableauAnalyse.getValueAt(indiceAnalyse, 0) != null) {
					    	 indiceAnalyse++;
					     }
					     
					     // Altitude and depth are read from the last MBA row of the block, which
					     // indiceMBA still points to.
					     test2.add(new Phrase(altitude + " : " + MBATable.getValueAt(indiceMBA, 2) + " m - " + pdfProfondeur + MBATable.getValueAt(indiceMBA, 3) + " m", fontH1));
					     
					     test.setAlignment(1);
					     test2.setAlignment(1);
					     test3.setAlignment(1);
					     // These paragraphs flow from the top of the page. Everything else on the
					     // page is placed at fixed coordinates.
					     document.add(test);
					     document.add(test2);
					     document.add(test3);
					     
					     // PdfPTable pour les résultats    
					     PdfPTable table = new PdfPTable(6);
					     PdfPTable table2 = new PdfPTable(2);
					     PdfPTable table3 = new PdfPTable(2);
					     
					     // Spécifies width of each column
					     int[] w = {1, 2, 1, 2, 1, 2};
					     table.setWidths(w);
					     PdfPCell cell = null;
					     cell = new PdfPCell(new Phrase(talsalia, fontH2));
					     cell.setColspan(6);
					     cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					     table.addCell(cell);
					
					     // Entêtes
					     PdfPCell cell3 = new PdfPCell(new Phrase(mba, fontH2));
					     cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
					     table.addCell(cell3);
					     cell3 = new PdfPCell(new Phrase(pdfClasseMBA, fontH2));
					     cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
					     table.addCell(cell3);
					     cell3 = new PdfPCell(new Phrase(mcs, fontH2));
					     cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
					     table.addCell(cell3);
					     cell3 = new PdfPCell(new Phrase(pdfClasseMCS, fontH2));
					     cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
					     table.addCell(cell3);
					     cell3 = new PdfPCell(new Phrase(talsalia, fontH2));
					     cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
					     table.addCell(cell3);
					     cell3 = new PdfPCell(new Phrase(pdfClasseTALSALIA, fontH2));
					     cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
					     table.addCell(cell3);
					
					     // Résultats
					     cell3 = new PdfPCell(new Phrase(String.valueOf(tableauTALSALIA.getValueAt(i, 2)), fontH2));
					     cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
					     table.addCell(cell3);
					     
					     cell3 = new PdfPCell(new Phrase(String.valueOf(tableauTALSALIA.getValueAt(i, 3)), fontH2));
					     cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
					     table.addCell(cell3);
					     
					     cell3 = new PdfPCell(new Phrase(String.valueOf(tableauTALSALIA.getValueAt(i, 4)), fontH2));
					     cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
					     table.addCell(cell3);
					     
					     cell3 = new PdfPCell(new Phrase(String.valueOf(tableauTALSALIA.getValueAt(i, 5)), fontH2));
					     cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
					     table.addCell(cell3);
					     
					     cell3 = new PdfPCell(new Phrase(String.valueOf(tableauTALSALIA.getValueAt(i, 6)), fontH2));
					     cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
					     table.addCell(cell3);
					    
					     
					     // Column 7 holds the TALSALIA class letter, which sets the cell colour (B
					     // red, P orange, M yellow, G green, H light blue, NA uncoloured). Any
					     // other value adds no cell, and the row is left one cell short.
					     if (String.valueOf(tableauTALSALIA.getValueAt(i, 7)).compareTo("B") == 0) {
					     	PdfPCell cell2 = new PdfPCell(new Phrase("B", fontH2));
					         cell2.setBackgroundColor(BaseColor.RED);
					         cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
					         table.addCell(cell2);
					     }
					     else if (String.valueOf(tableauTALSALIA.getValueAt(i, 7)).compareTo("P") == 0) {
					     	PdfPCell cell2 = new PdfPCell(new Phrase("P", fontH2));
					         cell2.setBackgroundColor(BaseColor.ORANGE);
					         cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
					         table.addCell(cell2);
					     }
					     else if (String.valueOf(tableauTALSALIA.getValueAt(i, 7)).compareTo("M") == 0) {
					     	PdfPCell cell2 = new PdfPCell(new Phrase("M", fontH2));
					         cell2.setBackgroundColor(BaseColor.YELLOW);
					         cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
					         table.addCell(cell2);
					     }
					     else if (String.valueOf(tableauTALSALIA.getValueAt(i, 7)).compareTo("G") == 0) {
					     	PdfPCell cell2 = new PdfPCell(new Phrase("G", fontH2));
					         cell2.setBackgroundColor(BaseColor.GREEN);
					         cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
					         table.addCell(cell2);
					     }
					     else if (String.valueOf(tableauTALSALIA.getValueAt(i, 7)).compareTo("H") == 0) {
					     	PdfPCell cell2 = new PdfPCell(new Phrase("H", fontH2));
					         cell2.setBackgroundColor(new BaseColor(0, 180, 238));
					         cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
					         table.addCell(cell2);
					     }
					     else if (String.valueOf(tableauTALSALIA.getValueAt(i, 7)).compareTo("NA") == 0) {
					     	PdfPCell cell2 = new PdfPCell(new Phrase("NA", fontH2));
					         cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
					         table.addCell(cell2);
					     }
					     
					
					     // This expects the menu text to start with "yyyy-MM-dd" and prints that
					     // date as "dd/MM/yyyy".
					     cell = new PdfPCell(new Phrase(rb.getString("phytobsVer") + " - " + derniereDate.getText().substring(8, 10) + "/" + derniereDate.getText().substring(5, 7) + "/" + derniereDate.getText().substring(0, 4), fontH1));
					     cell.setColspan(6);
					     cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					     table.addCell(cell);
					     
					   
					     // Second tableau (MBA)
					     table2.setWidths(new int[] { 2, 1 });
					     
					     // Entetes
					     table2.addCell(new Phrase(mba, new Font(bf, 10, Font.BOLD)));
					     table2.addCell(new Phrase(String.valueOf(tableauTALSALIA.getValueAt(i, 2)), fontH1));
					     table2.addCell(new Phrase(pdfClasseMBA, fontH1));
					     table2.addCell(new Phrase(String.valueOf(tableauTALSALIA.getValueAt(i, 3)), fontH1));
					     table2.addCell(new Phrase(pdfMoyChloro, fontH1));
					     // The MBA summary reads resultatsMBA at row i, while the chart lines
					     // below read it at indiceResMBA.
					     table2.addCell(new Phrase(f2.format(Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(i, 2)))), fontH1));
					     table2.addCell(new Phrase(pdfRefChloro, fontH1));
					     table2.addCell(new Phrase(f2.format(Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(i, 3)))), fontH1));
					     table2.addCell(new Phrase(pdfNbCamp, fontH1));
					     table2.addCell(new Phrase(String.valueOf(nbCampagnesMBA), fontH1));
					     table2.addCell(new Phrase(pdfNbCampUtil, fontH1));
					     table2.addCell(new Phrase(String.valueOf(tableauAnalyse.getValueAt(indiceAnalyse, 3)), fontH1));
					     
					     // Troisième tableau
					     
					     table3.setWidths(new int[] { 2, 1 });
					     
					     table3.addCell(new Phrase(mcs, new Font(bf, 10, Font.BOLD)));
					     table3.addCell(new Phrase(String.valueOf(tableauTALSALIA.getValueAt(i, 4)), fontH1));
					     table3.addCell(new Phrase(pdfClasseMCS, fontH1));
					     table3.addCell(new Phrase(String.valueOf(tableauTALSALIA.getValueAt(i, 5)), fontH1));
					     table3.addCell(new Phrase(pdfMCSAnnuelle, fontH1));
					     
					     // MCS results exist only for some lakes and years. indiceResMCS moves on
					     // only when its row matches the current lake and year; otherwise the MCS
					     // table shows NA and the class lines stay empty.
					     if (String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 0)).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 0))) == 0 && (String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 1)).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 1))) == 0)) {
					    	 table3.addCell(new Phrase(f2.format(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 2)))), fontH1));
					    	 table3.addCell(new Phrase(pdfRefMCS, fontH1));
						     table3.addCell(new Phrase(f2.format(Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 3)))), fontH1));
						     table3.addCell(new Phrase(pdfNbCamp, fontH1));
						     table3.addCell(new Phrase(String.valueOf(tadb.getItemCount()), fontH1));
						     table3.addCell(new Phrase(pdfNbCampUtil, fontH1));
						     table3.addCell(new Phrase(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 12)), fontH1));
						     
						     // Each class limit is a horizontal line made of two points at x=0 and
						     // x=12.
						     H_G_MCS.add(0,Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 4))));
						     H_G_MCS.add(12,Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 4))));
						     G_M_MCS.add(0, Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 5))));
						     G_M_MCS.add(12,Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 5))));
						     M_P_MCS.add(0,Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 6))));
						     M_P_MCS.add(12,Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 6))));
						     P_B_MCS.add(0,Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 7))));
						     P_B_MCS.add(12,Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 7))));
						     refMCS.add(0,Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 3))));
						     refMCS.add(12,Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 3))));
						     MCSAnnuelle.add(0,Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 2))));
						     MCSAnnuelle.add(12,Double.parseDouble(String.valueOf(resultatsMCS.getValueAt(indiceResMCS, 2))));
						     indiceResMCS++;
					     }
					     else {
					    	 table3.addCell(new Phrase("NA", fontH1));
					    	 table3.addCell(new Phrase(pdfRefMCS, fontH1));
						     table3.addCell(new Phrase("NA", fontH1));
						     table3.addCell(new Phrase(pdfNbCamp, fontH1));
						     table3.addCell(new Phrase("NA", fontH1));
						     table3.addCell(new Phrase(pdfNbCampUtil, fontH1));
						     table3.addCell(new Phrase("NA", fontH1));
					     }
					     // This adds the last MBA campaign of the block, which the loop above
					     // leaves out. It also takes one more MCS campaign if the next MCSCamp row
					     // still belongs to this lake and year.
					     try {
						     Date mois = da.parse(String.valueOf(MBATable.getValueAt(indiceMBA, 1)));
					         moisActuel.setTime(mois);
					         double moisActuelEntier = (double)moisActuel.get(Calendar.MONTH)+1;
					         tada.add(moisActuelEntier+(double)moisActuel.get(Calendar.DAY_OF_MONTH)/moisActuel.getActualMaximum(Calendar.DAY_OF_MONTH),Double.parseDouble(String.valueOf(MBATable.getValueAt(indiceMBA, 4))));
					         
					         if (Double.parseDouble(String.valueOf(MBATable.getValueAt(indiceMBA, 4))) > valeurMax) {
					        	 valeurMax = Double.parseDouble(String.valueOf(MBATable.getValueAt(indiceMBA, 4)));
					         }
					         
					         if ((String.valueOf(MCSCamp.getValueAt(indiceMCSCampagne, 0)).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 0))) == 0) && (String.valueOf(MCSCamp.getValueAt(indiceMCSCampagne, 1)).substring(6, 10).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 1))) == 0)) {
					        	 mois = da.parse(String.valueOf(MCSCamp.getValueAt(indiceMCSCampagne, 1)));
						         moisActuel.setTime(mois);
						         moisActuelEntier = (double)moisActuel.get(Calendar.MONTH)+1;
						         tadb.add(moisActuelEntier+(double)moisActuel.get(Calendar.DAY_OF_MONTH)/moisActuel.getActualMaximum(Calendar.DAY_OF_MONTH),Double.parseDouble(String.valueOf(MCSCamp.getValueAt(indiceMCSCampagne, 2))));
						         indiceMCSCampagne++;
					         }
	        	        } catch(ParseException e) {
	        	            new JOptionPane();
	        				JOptionPane.showMessageDialog(patienter, rb.getString("mssgNbCampInsuff"), rb.getString("titreBoxNbCampInsuff"), JOptionPane.WARNING_MESSAGE);
					         break;
	        	        }
					     indiceMBA++;
					     
					     // The order of the series fixes their indices in the renderer settings
					     // below. For dq the order is 0 points, 1 and 2 axis ends, 3 mean, 4 to 7
					     // class limits, 8 and 9 period limits, and 10 reference.
					     dq.addSeries(tada);
					     dq.addSeries(pointDépart);
					     dq.addSeries(pointFin);
					     
					     dq2.addSeries(tadb);
					     dq2.addSeries(pointDépart);
					     dq2.addSeries(pointFin);
					     
					     // Ajout des indices MBA
					     XYSeries moy = new XYSeries(pdfMoyMBA);
					     XYSeries H_G = new XYSeries("H/G");
					     XYSeries G_M = new XYSeries("G/M");
					     XYSeries M_P = new XYSeries("M/P");
					     XYSeries P_B = new XYSeries("P/B");
					     XYSeries dateMin = new XYSeries("Contrainte début");
					     XYSeries dateMax = new XYSeries("Contrainte fin");
					     XYSeries refMBA = new XYSeries(pdfRefMBA);
					     
					     moy.add(0,Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 2))));
					     moy.add(12,Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 2))));
					     H_G.add(0,Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 4))));
					     H_G.add(12,Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 4))));
					     G_M.add(0, Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 5))));
					     G_M.add(12,Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 5))));
					     M_P.add(0,Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 6))));
					     M_P.add(12,Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 6))));
					     P_B.add(0,Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 7))));
					     P_B.add(12,Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 7))));
					     refMBA.add(0,Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 3))));
					     refMBA.add(12,Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 3))));
					     
					     // The P/B limit is taken into valeurMax so that the period-limit lines
					     // reach at least to that line.
					     if (Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 7))) > valeurMax) {
				        	 valeurMax = Double.parseDouble(String.valueOf(resultatsMBA.getValueAt(indiceResMBA, 7)));
				         }
					     
					     
					     XYSeries dateMinMBA = new XYSeries("");
					     XYSeries dateMaxMBA = new XYSeries("");
					     
					     dq.addSeries(moy);
					     dq.addSeries(H_G);
					     dq.addSeries(G_M);
					     dq.addSeries(M_P);
					     dq.addSeries(P_B);
					     
					     // Ajouter des contraintes
					     				     
					     try {
						     // debPeriode and endPeriode must be dd/MM/yyyy. If either one fails
						     // to parse, the period lines and the MBA reference series are not
						     // added, and the series index map above shifts.
						     Date moisMin = da.parse(debPeriode.getText());
						     Date moisMax = da.parse(endPeriode.getText());
						     moisActuel.setTime(moisMin);
						     // Both points share the same x value, which draws a vertical line
						     // from 0 to valeurMax at the period start.
						     dateMinMBA.add(moisActuel.get(Calendar.MONTH)+1+(double)moisActuel.get(Calendar.DAY_OF_MONTH)/moisActuel.getActualMaximum(Calendar.DAY_OF_MONTH),0);
						     dateMinMBA.add(moisActuel.get(Calendar.MONTH)+1+(double)moisActuel.get(Calendar.DAY_OF_MONTH)/moisActuel.getActualMaximum(Calendar.DAY_OF_MONTH),valeurMax);
						     dq.addSeries(dateMinMBA);
						     dateMin.add(moisActuel.get(Calendar.MONTH)+1+(double)moisActuel.get(Calendar.DAY_OF_MONTH)/moisActuel.getActualMaximum(Calendar.DAY_OF_MONTH),0);
						     // In the MCS chart the period lines have a fixed height of 20 rather
						     // than valeurMax.
						     dateMin.add(moisActuel.get(Calendar.MONTH)+1+(double)moisActuel.get(Calendar.DAY_OF_MONTH)/moisActuel.getActualMaximum(Calendar.DAY_OF_MONTH),20);
						     moisActuel.setTime(moisMax);
						     dateMaxMBA.add(moisActuel.get(Calendar.MONTH)+1+(double)moisActuel.get(Calendar.DAY_OF_MONTH)/moisActuel.getActualMaximum(Calendar.DAY_OF_MONTH),0);
						     dateMaxMBA.add(moisActuel.get(Calendar.MONTH)+1+(double)moisActuel.get(Calendar.DAY_OF_MONTH)/moisActuel.getActualMaximum(Calendar.DAY_OF_MONTH),valeurMax);
						     dq.addSeries(dateMaxMBA);
						     dateMax.add(moisActuel.get(Calendar.MONTH)+1+(double)moisActuel.get(Calendar.DAY_OF_MONTH)/moisActuel.getActualMaximum(Calendar.DAY_OF_MONTH),0);
						     dateMax.add(moisActuel.get(Calendar.MONTH)+1+(double)moisActuel.get(Calendar.DAY_OF_MONTH)/moisActuel.getActualMaximum(Calendar.DAY_OF_MONTH),20);
						     dq.addSeries(refMBA);
		        	        } catch(ParseException e) {
		        	            e.printStackTrace();
		        	        }
					     // For dq2 the order is 0 points, 1 and 2 axis ends, 3 and 4 period
					     // limits, 5 to 8 class limits, 9 annual mean, and 10 reference.
					     dq2.addSeries(dateMin);
					     dq2.addSeries(dateMax);
					     
					     dq2.addSeries(H_G_MCS);
					     dq2.addSeries(G_M_MCS);
					     dq2.addSeries(M_P_MCS);
					     dq2.addSeries(P_B_MCS);
					     dq2.addSeries(MCSAnnuelle);
					     dq2.addSeries(refMCS);
					     
					     JFreeChart grapheMBA = ChartFactory.createXYLineChart(mba, pdfMois, pdfChloro, dq, PlotOrientation.VERTICAL, true, false, false);
					     grapheMBA.setTitle(new TextTitle(mba, new java.awt.Font("SansSerif", Font.BOLD, 11)));
					     grapheMBA.getLegend().setItemFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 9));
					
					     XYPlot plot = grapheMBA.getXYPlot();
					     plot.setDomainGridlinePaint(Color.white);
					     plot.setRangeGridlinePaint(Color.white);
					     XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
					
					     // The 4-unit circle is centred on each data point by the offset of -2.
					     renderer.setSeriesShape(0,new Ellipse2D.Double(-2.0, -2.0, 4.0, 4.0));
					     
					     // On enlève les traits pourris et légendes inutiles :
					     renderer.setSeriesLinesVisible(0,false);
					     renderer.setSeriesShapesVisible(1, false);
					     renderer.setSeriesShapesVisible(2, false);
					     renderer.setSeriesShapesVisible(3, false);
					     renderer.setSeriesShapesVisible(4, false);
					     renderer.setSeriesShapesVisible(5, false);
					     renderer.setSeriesShapesVisible(6, false);
					     renderer.setSeriesShapesVisible(7, false);
					     renderer.setSeriesShapesVisible(8, false);
					     renderer.setSeriesShapesVisible(9, false);
					     renderer.setSeriesShapesVisible(10, false);
					     renderer.setSeriesVisibleInLegend(0, false);
					     renderer.setSeriesVisibleInLegend(1, false);
					     renderer.setSeriesVisibleInLegend(2, false);
					     renderer.setSeriesVisibleInLegend(4, false);
					     renderer.setSeriesVisibleInLegend(5, false);
					     renderer.setSeriesVisibleInLegend(6, false);
					     renderer.setSeriesVisibleInLegend(7, false);
					     renderer.setSeriesVisibleInLegend(8, false);
					     renderer.setSeriesVisibleInLegend(9, false);
					     
					     // The class limits (4 to 7) use a 6/4 dash, the period limits (8 and 9) a
					     // dotted 2/8 pattern, and the reference (10) a long 10/8 dash.
					     renderer.setSeriesStroke(
					    		 4, new BasicStroke(
							        1.0f, BasicStroke.JOIN_ROUND, BasicStroke.CAP_ROUND, 1.0f, new float[] {6.0f, 4.0f}, 0.0f
							    )
							);
					     
					     renderer.setSeriesStroke(
					    		 5, new BasicStroke(
							        1.0f, BasicStroke.JOIN_ROUND, BasicStroke.CAP_ROUND, 1.0f, new float[] {6.0f, 4.0f}, 0.0f
							    )
							);
				
					     renderer.setSeriesStroke(
					    		 6, new BasicStroke(
							        1.0f, BasicStroke.JOIN_ROUND, BasicStroke.CAP_ROUND, 1.0f, new float[] {6.0f, 4.0f}, 0.0f
							    )
							);
					     
					     renderer.setSeriesStroke(
					    		 7, new BasicStroke(
							        1.0f, BasicStroke.JOIN_ROUND, BasicStroke.CAP_ROUND, 1.0f, new float[] {6.0f, 4.0f}, 0.0f
							    )
							);
					     
					     renderer.setSeriesStroke(
					    		 8, new BasicStroke(
							        1.0f, BasicStroke.JOIN_ROUND, BasicStroke.CAP_ROUND, 1.0f, new float[] {2.0f, 8.0f}, 0.0f
							    )
							);
					     
					     renderer.setSeriesStroke(
					    		 9, new BasicStroke(
							        1.0f, BasicStroke.JOIN_ROUND, BasicStroke.CAP_ROUND, 1.0f, new float[] {2.0f, 8.0f}, 0.0f
							    )
							);
					     
					     renderer.setSeriesStroke(
					    		 10, new BasicStroke(
							        1.0f, BasicStroke.JOIN_ROUND, BasicStroke.CAP_ROUND, 1.0f, new float[] {10.0f, 8.0f}, 0.0f
							    )
							);
					     plot.setRenderer(renderer);
					
					    // Modif axes polices				
					     plot.getDomainAxis().setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
					     plot.getRangeAxis().setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
					     
					     
					     // Series 1 and 2 keep the renderer's default paint.
					     plot.getRenderer().setSeriesPaint(0,Color.BLACK); 			// Série1 (points)
					     plot.getRenderer().setSeriesPaint(3, new Color(143,89,34)); 	// Série4 (moyenne)
					     plot.getRenderer().setSeriesPaint(4, Color.BLUE); 				// Limites valeurs
					     plot.getRenderer().setSeriesPaint(5, Color.GREEN); 
					     plot.getRenderer().setSeriesPaint(6, Color.YELLOW); 
					     plot.getRenderer().setSeriesPaint(7, new Color(238,118,33));
					     plot.getRenderer().setSeriesPaint(8, Color.BLACK);
					     plot.getRenderer().setSeriesPaint(9, Color.BLACK);
					     plot.getRenderer().setSeriesPaint(10, Color.BLACK);
					     
					     
					     LegendTitle legend = grapheMBA.getLegend();
					
					     legend.setPosition(RectangleEdge.RIGHT);
					     grapheMBA.setBackgroundPaint(Color.WHITE);
					     
					     // The template is empty; it is drawn at the origin further down and adds
					     // nothing visible.
					     PdfTemplate tp = cb.createTemplate(390, 170);
					     
				 		BufferedImage img = null;
				
				 		// The chart is drawn as a 415 x 140 pixel bitmap and placed at an absolute
				 		// position. Changing the size means rechecking the positions on lines 876
				 		// and 877.
				 		img = grapheMBA.createBufferedImage(415, 140);
				
				 		Image itextImage = Image.getInstance(Toolkit.getDefaultToolkit().createImage(img.getSource()),null);
				 		
				 		JFreeChart grapheMCS = ChartFactory.createXYLineChart(mcs, pdfMois, pdfMCSCamp, dq2, PlotOrientation.VERTICAL, true, false, false);
				 		grapheMCS.setTitle(new TextTitle(mcs, new java.awt.Font("SansSerif", Font.BOLD, 11)));
				 		grapheMCS.getLegend().setItemFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 9));
				 		XYPlot plotMCS = grapheMCS.getXYPlot();
				 		XYLineAndShapeRenderer rendererMCS = new XYLineAndShapeRenderer();
				 		
				 		// Unlike the MBA chart, this marker is not centred: its corner sits on the
				 		// data point.
				 		rendererMCS.setSeriesShape(0,new Ellipse2D.Double(0.0,0.0, 4.0, 4.0));
				 		
				 		// On enlève les traits pourris et légendes inutiles :
					     rendererMCS.setSeriesLinesVisible(0,false);
					     rendererMCS.setSeriesShapesVisible(1, false);
					     rendererMCS.setSeriesShapesVisible(2, false);
					     rendererMCS.setSeriesShapesVisible(3, false);
					     rendererMCS.setSeriesShapesVisible(4, false);
					     rendererMCS.setSeriesShapesVisible(5, false);
					     rendererMCS.setSeriesShapesVisible(6, false);
					     rendererMCS.setSeriesShapesVisible(7, false);
					     rendererMCS.setSeriesShapesVisible(8, false);
					     rendererMCS.setSeriesShapesVisible(9, false);
					     rendererMCS.setSeriesShapesVisible(10, false);
				 		// Only series 9 (annual mean) and 10 (MCS reference) appear in the legend.
				 		rendererMCS.setSeriesVisibleInLegend(0, false);
				 		rendererMCS.setSeriesVisibleInLegend(1, false);
				 		rendererMCS.setSeriesVisibleInLegend(2, false);
				 		rendererMCS.setSeriesVisibleInLegend(3, false);
				 		rendererMCS.setSeriesVisibleInLegend(4, false);
				 		rendererMCS.setSeriesVisibleInLegend(5, false);
				 		rendererMCS.setSeriesVisibleInLegend(6, false);
				 		rendererMCS.setSeriesVisibleInLegend(7, false);
				 		rendererMCS.setSeriesVisibleInLegend(8, false);
				 		
				 		// The MCS chart has no stroke set for series 9, so the annual mean is
				 		// drawn with the default solid line.
				 		rendererMCS.setSeriesStroke(
				 				3, new BasicStroke(
								        1.0f, BasicStroke.JOIN_ROUND, BasicStroke.CAP_ROUND, 1.0f, new float[] {2.0f, 8.0f}, 0.0f
								    )
					     );
				
				 		rendererMCS.setSeriesStroke(
				 				4, new BasicStroke(
								        1.0f, BasicStroke.JOIN_ROUND, BasicStroke.CAP_ROUND, 1.0f, new float[] {2.0f, 8.0f}, 0.0f
								    )
					     );
				 		
				 		rendererMCS.setSeriesStroke(
				 				5, new BasicStroke(
				 				        1.0f, BasicStroke.JOIN_ROUND, BasicStroke.CAP_ROUND, 1.0f, new float[] {6.0f, 4.0f}, 0.0f
				 				    )
					     );
				 		
				 		rendererMCS.setSeriesStroke(
					 			6, new BasicStroke(
					 				        1.0f, BasicStroke.JOIN_ROUND, BasicStroke.CAP_ROUND, 1.0f, new float[] {6.0f, 4.0f}, 0.0f
					 				    )
						);
				 		
				 		rendererMCS.setSeriesStroke(
					 			7, new BasicStroke(
					 				        1.0f, BasicStroke.JOIN_ROUND, BasicStroke.CAP_ROUND, 1.0f, new float[] {6.0f, 4.0f}, 0.0f
					 				    )
						);
				 		
				 		rendererMCS.setSeriesStroke(
					 			8, new BasicStroke(
					 				        1.0f, BasicStroke.JOIN_ROUND, BasicStroke.CAP_ROUND, 1.0f, new float[] {6.0f, 4.0f}, 0.0f
					 				    )
						);
				 		
				 		rendererMCS.setSeriesStroke(
					 			10, new BasicStroke(
					 				        1.0f, BasicStroke.JOIN_ROUND, BasicStroke.CAP_ROUND, 1.0f, new float[] {10.0f, 6.0f}, 0.0f
					 				    )
						);
				 		
				 		plotMCS.setRenderer(rendererMCS);
				 		plotMCS.getDomainAxis().setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
				 		plotMCS.getRangeAxis().setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
				 		plotMCS.getRenderer().setSeriesPaint(0,Color.BLACK);
				 		plotMCS.getRenderer().setSeriesPaint(3,Color.BLACK);		// Contrainte début
				 		plotMCS.getRenderer().setSeriesPaint(4,Color.BLACK);
				 		plotMCS.getRenderer().setSeriesPaint(5,Color.BLUE);
				 		plotMCS.getRenderer().setSeriesPaint(6,Color.GREEN);
				 		plotMCS.getRenderer().setSeriesPaint(7,Color.YELLOW);	// M/P
				 		plotMCS.getRenderer().setSeriesPaint(8,new Color(238,118,33));	// P/B
				 		plotMCS.getRenderer().setSeriesPaint(9,new Color(143,89,34));	// Moyenne annuelle
				 		plotMCS.getRenderer().setSeriesPaint(10,Color.BLACK);	// Référence MCS
				 		LegendTitle legendMCS = grapheMCS.getLegend();
				 		legendMCS.setPosition(RectangleEdge.RIGHT);
				 		grapheMCS.setBackgroundPaint(Color.WHITE);
				 		
				 		BufferedImage img2 = null;
				
				 		img2 = grapheMCS.createBufferedImage(415, 140);
				
				 		Image itextImage2 = Image.getInstance(Toolkit.getDefaultToolkit().createImage(img2.getSource()),null);
				 		
				 		// The campaign counter restarts for each page.
				 		nbCampagnesMBA = 0;
				 		indiceAnalyse++;
				 		
				 		table2.setWidthPercentage(25f);
				 		table3.setWidthPercentage(25f);
				 		table.setWidthPercentage(60f);
				 		
				 		// writeSelectedRows needs a total width. The arguments are the first and
				 		// last row, then x and the top y in page points. Example: the TALSALIA table
				 		// starts at x = 595/8 ≈ 74 with its top 80 points above the bottom edge.
				 		table2.setTotalWidth(150);
				 		table2.writeSelectedRows(0, 6, 10, 740, cb);
				 		
				 		table.setTotalWidth(450);
				         table.writeSelectedRows(0, 4, (document.getPageSize().getWidth() / 8), 80, cb);
				         
				         table3.setTotalWidth(150);
				         table3.writeSelectedRows(0, 6, 10, 590, cb);
		         
				         itextImage.setAbsolutePosition(165, 615);
				         itextImage2.setAbsolutePosition(165, 470);
				         
				         // Ajout du graphique de répartition des densités phytoplanctoniques
					    	
				         DefaultCategoryDataset result = new DefaultCategoryDataset();
				         
				         
				         // When the analysis rows and resultatsMCS are on the same lake and year,
				         // each analysis row with a value in column 5 becomes one stacked bar.
				         // Column 5 gives the contributors; column 4 minus 5, 7 and 9 gives the
				         // non-rated; column 7 gives the genus; column 9 gives the indeterminate.
				         // Example: 40 in total, 25 contributors, 3 genus and 2 indeterminate give
				         // 10 non-rated. Rows without column 5 are skipped.
				         if ((String.valueOf(tableauAnalyse.getValueAt(row, 0)).compareTo(String.valueOf(resultatsMCS.getValueAt(rowMCS, 0))) == 0) && (String.valueOf(tableauAnalyse.getValueAt(row, 1)).substring(6, 10).compareTo(String.valueOf(resultatsMCS.getValueAt(rowMCS, 1))) == 0)) {
				        	 
				        	 while ((String.valueOf(tableauAnalyse.getValueAt(row, 0)).compareTo(String.valueOf(resultatsMCS.getValueAt(rowMCS, 0))) == 0) && (String.valueOf(tableauAnalyse.getValueAt(row, 1)).substring(6, 10).compareTo(String.valueOf(resultatsMCS.getValueAt(rowMCS, 1))) == 0)) {
					        	 
					        	 if(tableauAnalyse.getValueAt(row, 5) != null){
					        		result.addValue(Integer.parseInt(String.valueOf(tableauAnalyse.getValueAt(row, 5))), pdfContrib, String.valueOf(tableauAnalyse.getValueAt(row, 1)).substring(0, 5));
					        		result.addValue(Integer.parseInt(String.valueOf(tableauAnalyse.getValueAt(row, 4))) - Integer.parseInt(String.valueOf(tableauAnalyse.getValueAt(row, 5))) - Double.parseDouble(String.valueOf(tableauAnalyse.getValueAt(row, 7))) - Double.parseDouble(String.valueOf(tableauAnalyse.getValueAt(row, 9))), pdfNonCotes, String.valueOf(tableauAnalyse.getValueAt(row, 1)).substring(0, 5));
					        		result.addValue(Double.parseDouble(String.valueOf(tableauAnalyse.getValueAt(row, 7))), pdfGenre, String.valueOf(tableauAnalyse.getValueAt(row, 1)).substring(0, 5));
					        		result.addValue((Double.parseDouble(String.valueOf(tableauAnalyse.getValueAt(row, 9)))), pdfInd, String.valueOf(tableauAnalyse.getValueAt(row, 1)).substring(0, 5));
					        		row++;
					        	 }
					        	 else {
					        		 row++;
					        	 }
					         }
				        	 rowMCS++;
				         }
				         else {
				        	 while ((String.valueOf(tableauAnalyse.getValueAt(row, 0)).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 0))) == 0) && (String.valueOf(tableauAnalyse.getValueAt(row, 1)).substring(6, 10).compareTo(String.valueOf(tableauTALSALIA.getValueAt(i, 1))) == 0)) {
				        		 row++;
				        	 }
				         }
				         
				         // If the next analysis lake sorts after the current resultatsMCS lake,
				         // rowMCS moves one step forward to stay aligned with the analysis rows.
				         if ((String.valueOf(tableauAnalyse.getValueAt(row, 0)).compareTo(String.valueOf(resultatsMCS.getValueAt(rowMCS, 0))) > 0)) {
				        	 rowMCS++;
				         }
				         
					
				         // The bar renderer is shared by both category charts. The casts to
				         // BarRenderer below work because StackedBarRenderer extends it, but
				         // series colours set on one chart also apply to the other.
				         CategoryItemRenderer rendererTest = new StackedBarRenderer();
				         CategoryPlot plotTest = new CategoryPlot();
				         plotTest.setDataset(result);
				         plotTest.setRenderer(rendererTest);
				         plotTest.setDomainAxis(new CategoryAxis(pdfDate));
				         
				         plotTest.setRangeAxis(new NumberAxis(pdfNbTaxons));
				         plotTest.setOrientation(PlotOrientation.VERTICAL);
				         plotTest.setRangeGridlinesVisible(true);
				         plotTest.setDomainGridlinesVisible(true);
				
				         //axe de droite
				         CategoryItemRenderer renderer2 = new LineAndShapeRenderer();
				         // Dataset 1 (relative contributor biovolume) is drawn as a line against a
				         // second axis on the right. FORWARD order draws the bars first, so the
				         // line stays on top.
				         plotTest.setDataset(1, dataset2);
				         plotTest.setRenderer(1, renderer2);
				         plotTest.mapDatasetToRangeAxis(1, 1);
				         
				         // Inclinaison des dates à 45° :
				         CategoryAxis domainAxis = plotTest.getDomainAxis();
				         domainAxis.setCategoryLabelPositions(CategoryLabelPositions.DOWN_45);
				         
				         ValueAxis axis2 = new NumberAxis(pdfBiovolRelatifContrib);
				         plotTest.setRangeAxis(1, axis2);
				        
				         plotTest.getDomainAxis().setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
				         plotTest.getRangeAxis(0).setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
				         plotTest.getRangeAxis(1).setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
				        
				         plotTest.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
				
				         
				         
				         JFreeChart chart = new JFreeChart(plotTest);
				         chart.setBorderVisible(false);
				         
				         // Couleurs
				         final BarRenderer r = (BarRenderer) chart.getCategoryPlot().getRenderer(0);
				         r.setSeriesPaint(0,new Color(24,116,205));
				         r.setSeriesPaint(1,new Color(34,139,34));
				         r.setSeriesPaint(2,new Color(238,118,33));
				         r.setSeriesPaint(3,new Color(178,34,34));
				         chart.getLegend().setItemFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 9));
				         LegendTitle legendChart = chart.getLegend();
				         legendChart.setPosition(RectangleEdge.RIGHT);
				         
				         chart.setBackgroundPaint(Color.WHITE);
				         chart.setTitle(new TextTitle(pdfTaxons, new java.awt.Font("SansSerif", Font.BOLD, 10)));
				         
				         
				         
				         BufferedImage img3 = null;
				
				         img3 = chart.createBufferedImage(570, 200);
				
				         Image itextImage3 = Image.getInstance(Toolkit.getDefaultToolkit().createImage(img3.getSource()),null);
				         
				         itextImage3.setAbsolutePosition(10, 280);
				         
				         
				         // Graphique 2 : répartition embranchements
				         
				         CategoryPlot plotChart = new CategoryPlot();
				         plotChart.setDataset(resultEmbranchement);
				         plotChart.setRenderer(rendererTest);
				         plotChart.setDomainAxis(new CategoryAxis(pdfDate));
				         
				         plotChart.setRangeAxis(new NumberAxis(pdfBiovolRelatifPourcent));
				         plotChart.setOrientation(PlotOrientation.VERTICAL);
				         plotChart.setRangeGridlinesVisible(true);
				         plotChart.setDomainGridlinesVisible(true);
				         
				         //axe de droite
				         CategoryItemRenderer renderer3 = new LineAndShapeRenderer();
				         plotChart.setDataset(1, dataset3);
				         plotChart.setRenderer(1, renderer3);
				         plotChart.mapDatasetToRangeAxis(1, 1);
				         
				         // Inclinaison des dates à 45° :
				         CategoryAxis domainAxis2 = plotChart.getDomainAxis();
				         domainAxis2.setCategoryLabelPositions(CategoryLabelPositions.DOWN_45);
				         
				         ValueAxis axis3 = new NumberAxis(pdfBiovolTotalUnité);
				         plotChart.setRangeAxis(1, axis3);
				        
				         plotChart.getDomainAxis().setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
				         plotChart.getRangeAxis(0).setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
				         plotChart.getRangeAxis(1).setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
				        
				         plotChart.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
				
				         
				         
				         JFreeChart chartTaxons = new JFreeChart(plotChart);
				         chartTaxons.setBorderVisible(false);
				         
				         final CategoryPlot plotAa = (CategoryPlot) chartTaxons.getPlot();
				         // This is a semi-transparent band between 1 and 50 on the left percentage
				         // axis.
				         final IntervalMarker target = new IntervalMarker(50, 1);
				         target.setPaint(new Color(222, 222, 255, 128));
				         plotAa.addRangeMarker(target);
				         
				         // Couleurs
				         final BarRenderer r2 = (BarRenderer) chartTaxons.getCategoryPlot().getRenderer();
				         // These colours are indexed by the order in which the phyla were first
				         // added: Bacilla, Charo, Chloro, Craspe, Crypto, Cyano, Dino, Eugleno,
				         // Hapto, Hetero, Rhodo, and Ind, which is drawn in white.
				         r2.setSeriesPaint(0,new Color(205,133,63));
				         r2.setSeriesPaint(1,new Color(0,255,0));
				         r2.setSeriesPaint(2,new Color(34,139,34));
				         r2.setSeriesPaint(3,new Color(205,102,29));
				         r2.setSeriesPaint(4,new Color(139,69,19));
				         r2.setSeriesPaint(5,new Color(0,238,238));
				         r2.setSeriesPaint(6,new Color(24,116,205));
				         r2.setSeriesPaint(7,new Color(238,118,33));
				         r2.setSeriesPaint(8,new Color(255,48,48));
				         r2.setSeriesPaint(9,Color.ORANGE);
				         r2.setSeriesPaint(10,new Color(255, 0, 0));
				         r2.setSeriesPaint(11,Color.WHITE);
				         chartTaxons.getLegend().setItemFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 9));
				         LegendTitle legendEmbr = chartTaxons.getLegend();
				         legendEmbr.setHeight(90);
				         legendEmbr.setPosition(RectangleEdge.RIGHT);
				         chartTaxons.setBackgroundPaint(Color.WHITE);
				         chartTaxons.setTitle(new TextTitle(pdfRépartitionEmbranchement, new java.awt.Font("SansSerif", Font.BOLD, 10)));
				         
				         BufferedImage img4 = null;
				
				         img4 = chartTaxons.createBufferedImage(570, 205);
				
				         Image itextImage4 = Image.getInstance(Toolkit.getDefaultToolkit().createImage(img4.getSource()),null);
				         
				         itextImage4.setAbsolutePosition(10, 85);
				         itextImage4.setBackgroundColor(new BaseColor(0, 0, 0));
				         
				         
				         // Insertion du logo dans le coin droit
				         Image itextImage5 = Image.getInstance(getClass().getClassLoader().getResource("images/logo_irstea.jpg"));
				         itextImage5.scaleAbsolute(80, 80);
				         itextImage5.setAbsolutePosition((document.getPageSize().getWidth() - 80), (document.getPageSize().getHeight() - 80));
				         
				
				         // Images with an absolute position are drawn at those coordinates
				         // regardless of the order in which they are added.
				         document.add(itextImage5);
				         
				         document.add(itextImage);
				         
				         cb.addTemplate(tp, 0, 0);
				         document.add(itextImage2);
				         document.add(itextImage3);	
				         document.add(itextImage4);
				         
				         // Each lake/year row fills exactly one page.
				         document.newPage();
				         
				         // The title and altitude paragraphs are cleared for the next page; the
				         // constraint paragraph is reused unchanged.
				         test.clear();
				         test2.clear();
				         valeurMax = 0;
				         // indiceResMBA moves one step per page, so resultatsMBA must hold one row
				         // per page in the same order.
				         indiceResMBA++;
				         
				         // Raz cumuls pour résultats données embranchements
				 		baci = 0;
				 	    charo = 0;
				 	    chlor = 0;
				 	    craspe= 0;
				 	    crypto= 0;
				 		cyano= 0;
				 		dino= 0;
				 		eugleno= 0;
				 		hapto= 0;
				 		hetero= 0;
				 		rhodo= 0;
				 		nonEmbr= 0;
					}
				}
		         // The document is closed only on this path. A DocumentException or IOException is
		         // printed, and the file is left unclosed.
		         document.close();
		         
		        } catch (DocumentException de) {
        		      de.printStackTrace();
        		    } catch (IOException ioe) {
        		    	ioe.printStackTrace();
		    }		    
	}

}
