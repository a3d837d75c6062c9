/*
 * Swing window for entering one phytoplankton-style count: a header of site, station, date, sample
 * reference, operator, sediment volume, dilution and chamber is checked, then stored through
 * Comptage_Query, which returns the count id kept in id_cpt. Once id_cpt is non-zero the header
 * locks, taxon rows are added to Comptage_Table, and field and total counts are written to the
 * database on every change. id_cpt of 0 means no count is open, and it decides what closing,
 * exporting and quitting do. The shared throwable flag stops combo listeners from reacting to
 * their own programmatic refills. Saving or quitting a count disposes this frame and opens a fresh
 * one held in cf2.
 */
package Comptage;

import BrinoLio.AM_Chambres_Frame;

import GarleRel.AM_Site_Frame;

import NorroTia.Consultation_Perso_Frame;

import VelleNex.Consultation_Frame;
import VelleNex.Recherche_Frame;

import CyvaVio.CyvaVio_Frame;
import CyvaVio.Ouvrir_Calcul;

import Menus.Gestion_TALSALIA_Frame;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.MaskFormatter;

/**
 * Default closing is switched off in the constructor, so every close goes through the window
 * listener, which refuses while a count is open.
 */
public class Comptage_Frame extends JFrame
{
	private static final long serialVersionUID = 1L;
	
	private Locale locale;
	private String db_link;
	/**
	 * Alias of this frame for the anonymous listeners, where a bare this would name the listener
	 * object instead.
	 */
	private Comptage_Frame self = null;
	/**
	 * Fresh frame opened after a count is saved or dropped; get_closable reads its id_cpt to tell
	 * whether that new frame has a count in progress.
	 */
	private Comptage_Frame cf2 = null;
	/**
	 * Last biovolume calculation frame opened from the menu; each new one replaces the previous
	 * reference, and get_closableCalc checks only this latest one.
	 */
	private CyvaVio_Frame cbf = null;
	/**
	 * Set together with ocOuvert by the open-calculation menu item; get_closableCalc reads it only
	 * when ocOuvert is true.
	 */
	private Ouvrir_Calcul oc = null;
	
	//Menu
	private JMenuItem open = new JMenuItem(); //Ouvrir un comptage
	private JMenuItem consult_cpt = new JMenuItem(); //Consulter un comptage
	private JMenuItem save_close = new JMenuItem(); //Sauvegarder et quitter
	private JMenuItem no_save_close = new JMenuItem(); //Quitter sans sauvegarder
	private JMenuItem exportPDF = new JMenuItem(); //Exporter le comptage en PDF
	private JMenu menu = new JMenu();
		private JMenu taxons = new JMenu(); //Consulter, rechercher et gerer les taxons
		private JMenuItem talsalia = new JMenuItem(); //Ouvrir l'outil de calcul d'TALSALIA
	private JMenu menu_fichier = new JMenu();
	private JMenuItem newCalc = new JMenuItem(); //Creer un nouveau calcul de biovolume
	private JMenuItem openCalc = new JMenuItem(); //Ouvrir un calcul de biovolume
	private JMenuItem synStation = new JMenuItem(); //Creer une synthese sur une station
	private JMenuItem synTaxon = new JMenuItem(); //Ouvrir une synthese sur un taxon
	private JMenuItem consultTax = new JMenuItem(); //Consulter la bibliotheque de taxons valides
	private JMenuItem recherchTax = new JMenuItem(); //Rechercher dans la bibliotheque de taxons valides
	private JMenuItem consultTaxP = new JMenuItem(); //Gerer la bibliotheque de taxons personnels
	private JMenuItem notice = new JMenuItem(); //Ouvrir la notice d'utilisation
	/**
	 * The icon is loaded from the class path when the field is initialised; its text is filled
	 * later by translate.
	 */
	JLabel banniere = new JLabel("", new ImageIcon(getClass().getClassLoader().getResource("images/bannierev2.png")), SwingConstants.TRAILING);
	/**
	 * Relative folder, so the help PDF is looked up against the process working directory.
	 */
	private String pathDocs = new String("Docs");
	private JMenuBar menubar = new JMenuBar();
	private JMenu menu_calcul = new JMenu();
	private JMenu menu_synthese = new JMenu();
	private JMenu menu_aide = new JMenu("?");
	
	private JMenu menu_config = new JMenu();
		private JMenuItem am_chambres = new JMenuItem();
		private JMenuItem am_sites = new JMenuItem();
	
	//Cartouche
	private JLabel labelSite = new JLabel();
	private JLabel labelStation = new JLabel();
	private JLabel labelMilieu = new JLabel();
	private JLabel labelDatePrel = new JLabel();
	private JLabel labelRefEch = new JLabel();
	private JLabel labelTaxinomiste = new JLabel();
	private JLabel labelVolSed = new JLabel();
	private JLabel labelFactDilu = new JLabel();
	private JLabel labelChambre = new JLabel();
	private JLabel labelNbChamps = new JLabel();
	private JLabel labelIndivTotal = new JLabel();
	private JLabel labelCommentaire = new JLabel();
	
	/**
	 * Built in add_fields with a digit mask; the validation handler checks its text against the
	 * yyyy-MM-dd pattern.
	 */
	private JFormattedTextField date;
	private JTextField id_ech = new JTextField();
	/**
	 * Created in add_fields from the site list, so add_fields must run before add_handlers
	 * attaches listeners to it and to its editor.
	 */
	private JComboBox<String> lieu = null;
	private JComboBox<String> station = new JComboBox<String>();
	public JTextField oper = new JTextField();
	/**
	 * Also created in add_fields, with a blank first entry that validation rejects.
	 */
	private JComboBox<String> chambre = null;
	private JTextField milieu = new JTextField();
	private JTextField vol_sed= new JTextField();
	private JTextField dill = new JTextField();
	private JTextField nb_chp = new JTextField();
	/**
	 * The four field and total buttons start disabled and are enabled only once a count is
	 * validated or opened.
	 */
	private JButton nb_chp_plus = new JButton("+");
	private JButton nb_chp_moins = new JButton("-");
	private JTextField nb_tot = new JTextField();
	private JButton nb_tot_plus = new JButton("+");
	private JButton nb_tot_moins = new JButton("-");
	
	//Table
	private JLabel labelObj = new JLabel();
	/**
	 * Holds the taxon rows of the current count; save_close reads columns 0, 1, 4, 5, 9 and 12 of
	 * it, with fixed types.
	 */
	private Comptage_Table __table = null;
	private Comptage_Query cpt_query;
	/**
	 * Re-entrance guard shared by the site, station, code and name listeners: each sets it false
	 * before removing, adding or selecting items, so the item events those calls raise are
	 * ignored, and sets it true afterwards.
	 */
	private boolean throwable = true;
	/**
	 * Enabled while the header is editable; save_close refuses to close while it is enabled, so a
	 * header must be validated or left untouched first.
	 */
	private JButton validation = new JButton();
	private JButton modification = new JButton();
	
	//Ajout
	private JLabel labelCode = new JLabel();
	private JLabel labelNom = new JLabel();
	private JComboBox<String> codes = new JComboBox<String>();
	private JComboBox<String> noms = new JComboBox<String>();
	private JButton add = new JButton();
	/**
	 * Database id of the open count, 0 when none; set by add_cpt in validation or by the open
	 * dialog, and reset to 0 before the frame is disposed after a save or a drop.
	 */
	private int id_cpt = 0;
	/**
	 * These two boxes exclude each other through their listeners, but both may be left unticked.
	 */
	private JCheckBox cpt_cel = new JCheckBox();
	private JCheckBox cpt_ind = new JCheckBox();
	
	private JButton create = new JButton();
	private JTextField commentaire = new JTextField();
	/**
	 * Static, so every instance of this frame shares one total-objects field; closing a count
	 * clears it so the next frame starts blank, and opening a count refills it from the table.
	 */
	public static JTextField nb_obj_tot = new JTextField();
	private JPanel cartouche_pane=null;
	/**
	 * Frame width measured after the first pack in draw_frame; the resize listener keeps the width
	 * at this value and lets only the height change.
	 */
	private int opti_width;
	private String idLabel="";
	/**
	 * false makes validation insert a new count with add_cpt; the modification handler sets it
	 * true (only to true in this class), after which validation updates the existing count with
	 * set_cpt.
	 */
	private boolean modifInfos = false;
	/**
	 * Lets get_closableCalc skip oc until the open-calculation item has been used at least once.
	 */
	private boolean ocOuvert = false;

	/**
	 * Constructeur
	 * @param locale Locale
	 * @param db_link Lien pour la base de donnees
	 */
	public Comptage_Frame(Locale locale, String db_link)
	{
		// self must be set first, because the listeners built in add_handlers capture it.
		self = this;
		this.locale = locale;
		this.db_link = db_link;
		// The query object is needed by add_fields, which fills the site and chamber combos from
		// the database.
		cpt_query = new Comptage_Query(db_link);
		getContentPane().setLayout(new BorderLayout());
		// Closing is handled only by the windowClosing listener, so a count cannot be lost by
		// clicking the window close box.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		Toolkit.getDefaultToolkit().setDynamicLayout(true);
		// translate runs before the menu and fields are built, so its pack only sizes a
		// still-empty frame; draw_frame packs again once everything is in place.
		translate (locale);
		add_menu();
		add_fields();
		add_handlers();
		draw_frame();
		// opti_width is known only after draw_frame has packed, so the minimum size is set last;
		// the minimum height is fixed at 400.
		self.setMinimumSize(new Dimension(opti_width, 400));
	}
	
	/**Permet de verifier qu'un comptage ouvert/cree a ete correctement enregistre*/
	public boolean get_closable()
	{
		// True when no replacement frame exists or the replacement has no count: for example after
		// a save, cf2 with id_cpt 0 gives true, but once a count is validated in cf2 it gives
		// false.
		return (cf2 == null || cf2.get_id_cpt()==0);
	}

	/**Permet de verifier qu'un calcul ouvert/cree a ete correctement enregistre*/
	public boolean get_closableCalc()
	{
		// True only when the calculation frame is absent or has neither an id nor a pending new
		// calculation, and, if the open-calculation dialog was used, that dialog also reports
		// itself closable.
		return ((cbf == null  || (cbf.get_id_calcul()==0 && !cbf.new_calc()))  && (!ocOuvert || oc.get_closableCalc()));
	}

	/**
	 * Construit le menu de la fenetre Comptage
	 */
	private void add_menu()
	{
		//Menu Phytobsession
		menu.add(talsalia);
		// The taxons menu is built separately below and added straight to the menu bar, so this
		// first menu holds only the calculation-tool item.
		menubar.add(menu);
		
		//Menu "Fichier"
		menu_fichier.add(open);
		menu_fichier.add(consult_cpt);
		menu_fichier.add(exportPDF);
		menu_fichier.add(save_close);
		menu_fichier.add(no_save_close);
		menubar.add(menu_fichier);
		
		//Menu "Calcul"
		menu_calcul.add(newCalc);
		menu_calcul.add(openCalc);
		menubar.add(menu_calcul);

		//Menu "Synthese"
		menu_synthese.add(synTaxon);
		menu_synthese.add(synStation);
		menubar.add(menu_synthese);
		
		//Menu "Taxons"
		taxons.add(consultTax);
		taxons.add(recherchTax);
		taxons.add(consultTaxP);
		menubar.add(taxons);
		
		//Menu Config
		menu_config.add(am_chambres);
		menu_config.add(am_sites);
		menubar.add(menu_config);
		
		//Menu Aide
		menu_aide.add(notice);
		menubar.add(menu_aide);
		
		// No count exists yet at start-up, so there is nothing to modify until validation or
		// opening succeeds.
		modification.setEnabled(false);
		setJMenuBar(menubar);
	}
	
	/**
	 * @return the id_cpt
	 */
	public int get_id_cpt()
	{
		return this.id_cpt;
	}

	/**
	 * Ajout les gestionnaires d'evenements pour la fenetre Comptage
	 */
	private void add_handlers()
	{
		// Loaded once and made final so every anonymous listener below can read messages in the
		// frame's locale.
		final ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue",locale);
		addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent arg0)
				{
					// An open count blocks closing with a warning; the user must go through the
					// save or quit items, which reset id_cpt first.
					if (id_cpt != 0)
					{
						JOptionPane jop = new JOptionPane();
						jop.showMessageDialog(self, rb.getString("mssgComptageOuvert"), rb.getString("titreBoxComptageOuvert"), JOptionPane.WARNING_MESSAGE);
					}
					else
						self.dispose();
				}
			});
		addComponentListener(new ComponentAdapter()
			{
			    public void componentResized(ComponentEvent evt)
			    {
			    	// Resets the width after every resize, so a drag changes only the height;
			    	// opti_width is the width found by draw_frame.
			    	self.setSize(opti_width, self.getHeight());		        
			    } // end componentResized().
			});
		talsalia.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The two period strings are built as 01/05/ and 31/10/ followed by the
					// current year from Calendar; the other arguments are passed as literals.
					new Gestion_TALSALIA_Frame(locale, db_link, "3", "01/05/" + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), "31/10/" + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), true, false);
				}
			});
		taxons.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					new Consultation_Frame(locale, db_link);
				}
			});
		// Saving writes every table row, the field count, the total and the comment for the open
		// count, then swaps this frame for a fresh one; without a count it just disposes.
		save_close.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// An enabled validation button means the header has not been validated or is
					// being edited, so nothing is written and the frame stays open.
					if(validation.isEnabled()==true)
					{
						JOptionPane.showMessageDialog(self, rb.getString("mssgEssaiQuitterSansValider"), rb.getString("titreBoxEssaiQuitSansValid"), JOptionPane.WARNING_MESSAGE);
					}
					else
					{
						if (id_cpt != 0)
						{
							int i;
							float mult;
							// The multiplier is read once for the count and passed with every
							// row's biovolume to set_biovol.
							mult = cpt_query.get_multi(id_cpt);
							for (i=0; i<__table.getRowCount(); i++)
							{
								// A row counts as personal when its code in column 1 starts with
								// NEW or its column 12 flag is true; that flag is passed both to
								// set_biovol and to change_type.
								boolean perso = (__table.getValueAt(i, 1).toString().startsWith("NEW") || __table.getValueAt(i, 12).equals(true));
								cpt_query.set_biovol(id_cpt, ((Integer)__table.getValueAt(i, 0)).intValue(), ((Float)__table.getValueAt(i, 9)).floatValue(), mult, perso);
								cpt_query.change_type(id_cpt, ((Integer)__table.getValueAt(i, 0)).intValue(), ((String)__table.getValueAt(i, 4)), ((String)__table.getValueAt(i, 1)), ((Boolean)__table.getValueAt(i, 12)));
								// Column 5 holds the Cf. marker; any other text, including empty,
								// stores false.
								if ( ((String)__table.getValueAt(i, 5)).compareTo("Cf.")==0)
									cpt_query.change_cf(id_cpt, ((Integer)__table.getValueAt(i, 0)).intValue(), true);
								else
									cpt_query.change_cf(id_cpt, ((Integer)__table.getValueAt(i, 0)).intValue(), false);
							}
							
							// Parsing and printing back normalises the text before it is stored,
							// for example 007 becomes 7; a non-integer text throws
							// NumberFormatException, which this handler does not catch.
							String texte = nb_chp.getText();
							int nombre;
							nombre = Integer.parseInt(texte);
							texte = Integer.toString(nombre);
							nb_chp.setText(texte);
							cpt_query.change_nb_chp(id_cpt, Integer.parseInt(nb_chp.getText()));
							texte = nb_tot.getText();
							nombre = Integer.parseInt(texte);
							texte = Integer.toString(nombre);
							nb_tot.setText(texte);
							cpt_query.change_nb_tot(id_cpt, Integer.parseInt(nb_tot.getText()));
							cpt_query.set_commentaire(id_cpt, commentaire.getText().trim());
							//3 : aucune question n'a ete posee
							int reponse = 3;
							for (i=0; i<__table.getRowCount(); i++)
							{
								// Only the first row whose biovolume in column 9 is 0.0 raises the
								// question, because of the break below.
								if ( ((Float)__table.getValueAt(i, 9)).floatValue() == 0.0f)
								{
									reponse = JOptionPane.showConfirmDialog(self, rb.getString("mssgManqueBiovolUnit"), rb.getString("titreBoxManqueBiovolUnit"), JOptionPane.YES_NO_OPTION);
									// No keeps the count open for the user to fill biovolumes; any
									// other answer, including closing the dialog (which returns
									// -1), goes on to close the count.
									if ( reponse == JOptionPane.NO_OPTION)
									{
										self.pack();
									}
									else
									{
										// id_cpt is reset before dispose so the count is no longer
										// seen as open, and the shared static total is cleared so
										// the new frame shows no count.
										id_cpt = 0;
										nb_obj_tot.setText("");
										self.dispose();
										cf2 = new Comptage_Frame(locale, db_link);
									}
									break;
								}
							}
							// Reached with 3 only when no row had a zero biovolume, so the count
							// closes without a question.
							if (reponse == 3)
							{
								id_cpt = 0;
								nb_obj_tot.setText("");
								self.dispose();
								cf2 = new Comptage_Frame(locale, db_link);
							}
						}
						else
							self.dispose();
					}
				}
			});
		// Quitting without saving writes nothing here, but the field and total counts were already
		// written by their own handlers as they changed, so only the table-level fields and
		// comment are skipped.
		no_save_close.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (id_cpt != 0)
					{
						int reponse = JOptionPane.showConfirmDialog(self, rb.getString("mssgQuitSansSauv"), rb.getString("titreBoxQuitSansSauv"), JOptionPane.YES_NO_OPTION);
						// Only Yes drops the count; No or closing the dialog keeps it open.
						if (reponse == JOptionPane.YES_OPTION)
						{
							id_cpt = 0;
							nb_obj_tot.setText("");
							self.dispose();
							cf2 = new Comptage_Frame(locale, db_link);
						}
					}
					else
						self.dispose();
				}
			});
		exportPDF.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					//Si au moins un comptage a ete ouvert ou est en cours
					if(id_cpt != 0)
					{
						//Variable pour l'emplacement du fichier a creer
						File f = null;
						//Le fileChooser pour choisir ou enregistrer le PDF
						JFileChooser fc = new JFileChooser();
						// Only a folder is chosen; the file name is built from it below.
						fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
						fc.setMultiSelectionEnabled(false);
						if(fc.showSaveDialog(null)==JFileChooser.APPROVE_OPTION)
						{
							// The name is the chosen folder, the localised word for count, the id
							// and .pdf; for id 42 it ends with that word followed by 42.pdf.
							f=new File(fc.getSelectedFile().getAbsolutePath()+File.separator+rb.getString("comptage")+id_cpt+".pdf");
						}
						//Aucun dossier choisi
						if (f == null)
							return;
						
						//Variable pour verifier si il est possible d'acceder au PDF
						boolean accesLibre = false;
						//Document au format A4
						Document document = new Document(PageSize.A4);
						//Evenement si le fichier est deja ouvert
						try
						{
							// This writer writes the PDF below, so it first tests whether the target
							// file can be opened for writing. A FileNotFoundException here means the
							// file is locked or not writable. A DocumentException leaves accesLibre
							// false, so nothing is written and no message is shown.
							PdfWriter.getInstance(document, new FileOutputStream(f));
							accesLibre = true;
						} catch (FileNotFoundException notF)
						{
							accesLibre = false;//Acces en ecriture non autorise
							JOptionPane jop = new JOptionPane();
							jop.showMessageDialog(self, rb.getString("mssgPdfOuvert"), rb.getString("titreBoxPdfOuvert"), JOptionPane.WARNING_MESSAGE);
						}catch (DocumentException docEx)
						{
							docEx.printStackTrace();
						}
						
						//Si l'acces au PDF est autorise
						if(accesLibre)
						{
							try
							{
								//On ouvre le document
								document.open();
								//Polices de caracteres
								Font bigFont = new Font(Font.FontFamily.HELVETICA,22, Font.BOLD, BaseColor.BLUE);
								Font mediumFont = new Font(Font.FontFamily.HELVETICA,16, Font.BOLD, BaseColor.BLACK);
								Font normalBoldFont = new Font(Font.FontFamily.HELVETICA,12, Font.BOLD, BaseColor.BLACK);
								Font normalItalicFont = new Font(Font.FontFamily.HELVETICA,10, Font.ITALIC, BaseColor.BLACK);
								Font normalFont = new Font(Font.FontFamily.HELVETICA, 12, Font.NORMAL, BaseColor.BLACK);
								
								Font tinyFont = new Font(Font.FontFamily.HELVETICA, 10, Font.NORMAL, BaseColor.BLACK);
								Font tiny2Font = new Font(Font.FontFamily.HELVETICA, 5, Font.NORMAL, BaseColor.BLACK);
								
								//Le titre
								//Site et station choisis, date
								Paragraph entete = new Paragraph(lieu.getSelectedItem()+" - "+station.getSelectedItem()+" - "+date.getText());
								entete.setAlignment(Element.ALIGN_RIGHT);
								document.add(entete);
								//Le logo
								Image imgLogo = Image.getInstance(getClass().getClassLoader().getResource("images/logo_irstea.jpg"));
								imgLogo.setAlignment(Element.ALIGN_LEFT);
								// The logo is forced to 100 by 100 points, and the negative
								// spacing pulls the centred title up beside it.
								imgLogo.scaleAbsolute(100, 100);
								imgLogo.setSpacingAfter(-20f);
								document.add(imgLogo);
								//Le texte
								Paragraph title = new Paragraph(rb.getString("titreFichePDFCpt")+id_cpt+"\n\n",bigFont);
								title.setAlignment(Element.ALIGN_CENTER);
								document.add(title);
								Paragraph titreDG = new Paragraph(rb.getString("donnesGenerales"),mediumFont);
								titreDG.setAlignment(Element.ALIGN_LEFT);
								document.add(titreDG);
								Paragraph petitSautDeLigne = new Paragraph("\n",tiny2Font);
								document.add(petitSautDeLigne);
								
								//Generation du tableau des donnees generales
								PdfPTable tableauDG = new PdfPTable(4);
								tableauDG.setWidthPercentage(100f);
								tableauDG.setWidths(new float[]{22f, 28f, 20f, 28f});
								//Ligne 1
								PdfPCell champSite = new PdfPCell(new Paragraph(rb.getString("champSite"),normalBoldFont));
								tableauDG.addCell(champSite);
								PdfPCell valeurSite = new PdfPCell(new Paragraph((String)lieu.getSelectedItem(),normalFont));
								tableauDG.addCell(valeurSite);
								PdfPCell champStation = new PdfPCell(new Paragraph(rb.getString("champStation"),normalBoldFont));
								tableauDG.addCell(champStation);
								PdfPCell valeurStation = new PdfPCell(new Paragraph((String)station.getSelectedItem(),normalFont));
								tableauDG.addCell(valeurStation);
								//Ligne 2
								PdfPCell champMilieu = new PdfPCell(new Paragraph(rb.getString("champMilieu"),normalBoldFont));
								tableauDG.addCell(champMilieu);
								PdfPCell valeurMilieu = new PdfPCell(new Paragraph(milieu.getText(),normalFont));
								tableauDG.addCell(valeurMilieu);
								PdfPCell champDatePrel = new PdfPCell(new Paragraph(rb.getString("champDatePrel"),normalBoldFont));
								tableauDG.addCell(champDatePrel);
								PdfPCell valeurDatePrel = new PdfPCell(new Paragraph(date.getText(),normalFont));
								tableauDG.addCell(valeurDatePrel);
								//Ligne 3
								PdfPCell champRefEch = new PdfPCell(new Paragraph(rb.getString("champRefEch"),normalBoldFont));
								tableauDG.addCell(champRefEch);
								PdfPCell valeurRefEch = new PdfPCell(new Paragraph(id_ech.getText(),normalFont));
								tableauDG.addCell(valeurRefEch);
								PdfPCell champTaxi = new PdfPCell(new Paragraph(rb.getString("champTaxinomiste"),normalBoldFont));
								tableauDG.addCell(champTaxi);
								PdfPCell valeurTaxi = new PdfPCell(new Paragraph(oper.getText(),normalFont));
								tableauDG.addCell(valeurTaxi);
								//Ligne 4
								PdfPCell champVolSed = new PdfPCell(new Paragraph(rb.getString("champVolSed"),normalBoldFont));
								tableauDG.addCell(champVolSed);
								PdfPCell valeurVolSed = new PdfPCell(new Paragraph(vol_sed.getText()+" ml",normalFont));
								tableauDG.addCell(valeurVolSed);
								PdfPCell champFactDilu = new PdfPCell(new Paragraph(rb.getString("champFactDilu"),normalBoldFont));
								tableauDG.addCell(champFactDilu);
								PdfPCell valeurFactDilu = new PdfPCell(new Paragraph(dill.getText(),normalFont));
								tableauDG.addCell(valeurFactDilu);
								//Ligne 5
								PdfPCell champChambre = new PdfPCell(new Paragraph(rb.getString("champChambre"),normalBoldFont));
								tableauDG.addCell(champChambre);
								PdfPCell valeurChambre = new PdfPCell(new Paragraph((String) chambre.getSelectedItem(),normalFont));
								tableauDG.addCell(valeurChambre);
								PdfPCell champNbChamps = new PdfPCell(new Paragraph(rb.getString("champNbChamps"),normalBoldFont));
								tableauDG.addCell(champNbChamps);
								PdfPCell valeurNbChamps = new PdfPCell(new Paragraph(nb_chp.getText(),normalFont));
								tableauDG.addCell(valeurNbChamps);
								//Ligne 6
								PdfPCell champNbIndivTotal = new PdfPCell(new Paragraph(rb.getString("champNbIndivTotal"),normalBoldFont));
								tableauDG.addCell(champNbIndivTotal);
								PdfPCell valeurNbIndivTotal = new PdfPCell(new Paragraph(nb_tot.getText(),normalFont));
								tableauDG.addCell(valeurNbIndivTotal);
								PdfPCell champVide = new PdfPCell(new Paragraph(" "));//Case vide pour que le tableau soit complet
								tableauDG.addCell(champVide);
								PdfPCell valeurVide = new PdfPCell(new Paragraph(" "));//Case vide pour que le tableau soit complet
								tableauDG.addCell(valeurVide);
								
								//Ajout du tableau dans le document
								document.add(tableauDG);
								
								//Ajout du commentaire dans le document
								Paragraph commentairePara = new Paragraph();
								Chunk champCommCh = new Chunk(rb.getString("champCommentaire"),normalBoldFont);
								commentairePara.add(champCommCh);
								// The char plus String concatenation yields a space, the comment,
								// then two line breaks before the next heading.
								Chunk commentaireCh = new Chunk(' '+commentaire.getText()+"\n\n", normalFont);
								commentairePara.add(commentaireCh);
								document.add(commentairePara);
								
								Paragraph taxonsComptes = new Paragraph(rb.getString("taxonsCpt"),mediumFont);
								taxonsComptes.setAlignment(Element.ALIGN_LEFT);
								document.add(taxonsComptes);
								
								document.add(petitSautDeLigne);
								
								//Generation du tableau des taxons comptes
								PdfPTable tableauCpt = new PdfPTable(9);
								tableauCpt.setWidthPercentage(100f);
								tableauCpt.setWidths(new float[]{23f, 16f, 10f, 54f, 55f, 24f, 25f, 22f, 16f});
								//Header ligne 1
								PdfPCell c1 = new PdfPCell(new Paragraph(rb.getString("colCodeTaxon"),normalBoldFont));
								tableauCpt.addCell(c1);
								PdfPCell c2 = new PdfPCell(new Paragraph(rb.getString("colTypeObj"),normalBoldFont));
								tableauCpt.addCell(c2);
								PdfPCell c3 = new PdfPCell(new Paragraph(rb.getString("colCf"),normalBoldFont));
								tableauCpt.addCell(c3);
								PdfPCell c4 = new PdfPCell(new Paragraph(rb.getString("colNomTaxon"),normalBoldFont));
								tableauCpt.addCell(c4);
								PdfPCell c5 = new PdfPCell(new Paragraph(rb.getString("colAuteur"),normalBoldFont));
								tableauCpt.addCell(c5);
								PdfPCell c6 = new PdfPCell(new Paragraph(rb.getString("colCodeRef"),normalBoldFont));
								tableauCpt.addCell(c6);
								PdfPCell c7 = new PdfPCell(new Paragraph(rb.getString("colBiovolParObj"),normalBoldFont));
								tableauCpt.addCell(c7);
								PdfPCell c8 = new PdfPCell(new Paragraph(rb.getString("col1NbMoyCell_ind"),normalBoldFont));
								tableauCpt.addCell(c8);
								PdfPCell c9 = new PdfPCell(new Paragraph(rb.getString("colNbCpt"),normalBoldFont));
								tableauCpt.addCell(c9);
								
								//Recuperation des donnees
								Object[][] listeTaxonsCpt = cpt_query.get_all_taxon(id_cpt);
								
								//Pour compter le nombre de taxons ajoutes sur une page
								int cpt=0;
								//Nombre maximal de lignes sur la premiere page puis sur les suivantes
								int maxNbLignesCptPage1 = 17;
								int maxNbLignesCptPages = 30;
								boolean premierePage = true;
								
								//Version du logiciel et date d'impression
								Date aujourdhui = new Date();
							    DateFormat shortDateFormat = DateFormat.getDateTimeInstance(
							            DateFormat.SHORT,DateFormat.SHORT, locale);
								// Footer with the version label and the print time in the locale's
								// short date and time style; it follows each chunk of the table.
								Paragraph pdp = new Paragraph(rb.getString("phytobsVer")+" - "+rb.getString("dateImpress")+shortDateFormat.format(aujourdhui));
								
								//Ajout dans le PDF
								for(Object[] data : listeTaxonsCpt)
								{
									//Ligne
									tableauCpt.addCell(new Paragraph(data[1].toString(),tinyFont));
									tableauCpt.addCell(new Paragraph(data[2].toString(),tinyFont));
									tableauCpt.addCell(new Paragraph(data[3].toString(),tinyFont));
									tableauCpt.addCell(new Paragraph(data[4].toString(),normalItalicFont));
									tableauCpt.addCell(new Paragraph(data[5].toString(),tinyFont));
									tableauCpt.addCell(new Paragraph(data[6].toString(),tinyFont));
									
									String strCellBioVol;
									// A biovolume whose text is 0.0 is printed as an empty cell,
									// so only known values show.
									if(!data[7].toString().equals("0.0"))
									{
										strCellBioVol = data[7].toString();
									}
									else
									{
										strCellBioVol = "";
									}
									PdfPCell pc1 = new PdfPCell(new Paragraph(strCellBioVol,tinyFont));
									pc1.setHorizontalAlignment(Element.ALIGN_RIGHT);
									tableauCpt.addCell(pc1);
									
									String valNbMoyCell_Ind;
									// A null average count per object becomes an empty cell
									// instead of the text null.
									if(data[8]!=null)
									{
										valNbMoyCell_Ind=data[8].toString();
									}
									else
									{
										valNbMoyCell_Ind="";
									}
									PdfPCell pc2 = new PdfPCell(new Paragraph(valNbMoyCell_Ind,tinyFont));
									pc2.setHorizontalAlignment(Element.ALIGN_RIGHT);
									tableauCpt.addCell(pc2);
									
									PdfPCell pc3 = new PdfPCell(new Paragraph(data[9].toString(),tinyFont));
									pc3.setHorizontalAlignment(Element.ALIGN_RIGHT);
									tableauCpt.addCell(pc3);
									
									//On compte l'ajout et on l'ajoute dans le document si 
									//si on depasse le nombre de taxons selon la page
									cpt++;
									// cpt is checked after the row is added, so a chunk closes at
									// 18 rows on page one and 31 on later pages; with 50 rows,
									// page one gets rows 1 to 18, page two rows 19 to 49 and page
									// three row 50.
									if((cpt>maxNbLignesCptPage1 && premierePage) 
											|| (cpt>maxNbLignesCptPages && !premierePage))
									{
										//Ajout
										document.add(tableauCpt);
										pdp.setAlignment(Element.ALIGN_RIGHT);
										document.add(pdp);
										//Remise a zero
										tableauCpt.flushContent();
										cpt = 0;
										if(premierePage)
										{
											premierePage=false;
										}
										
										//Nouvelle page, avec le texte d'entete
										document.newPage();
										document.add(entete);
										//Petit saut de ligne
										document.add(petitSautDeLigne);
										
									}
								}
								
								//Ajout du tableau dans le document
								document.add(tableauCpt);
								pdp.setAlignment(Element.ALIGN_RIGHT);
								document.add(pdp);
								
								// The path in the message is rebuilt from the chooser the same way
								// as f was built above.
								JOptionPane.showMessageDialog(self, rb.getString("mssgSuccesExportPDF")+fc.getSelectedFile().getAbsolutePath()+File.separator+rb.getString("comptage")+id_cpt+".pdf", rb.getString("titreBoxSuccesExportPDF"), JOptionPane.INFORMATION_MESSAGE);
							}catch(DocumentException | IOException de)
							{
								de.printStackTrace();
								JOptionPane.showMessageDialog(self, rb.getString("mssgErreurExportPDF")+f.getAbsolutePath(), rb.getString("titreBoxErreurExportPDF"), JOptionPane.ERROR_MESSAGE);
							}
							
							//Fermeture du document
							document.close();
						}
					}
					else
					{
						// Without an open count there is nothing to export.
						JOptionPane.showMessageDialog(self, rb.getString("mssgRienAExporter"), rb.getString("titreBoxRienAExporter"), JOptionPane.ERROR_MESSAGE);
					}
				}
			});
		nb_tot_plus.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						// Adds one and writes the new total to the database at once, for example 5
						// becomes 6 and 6 is stored for id_cpt.
						nb_tot.setText(Integer.toString(Integer.parseInt(nb_tot.getText())+1));
						cpt_query.change_nb_tot(id_cpt, Integer.parseInt(nb_tot.getText()));
					}
					catch(NumberFormatException ex)
					{
						// Non-integer text shows an error and resets the field to 0 on screen; the
						// reset value is not written.
						JOptionPane.showMessageDialog(self, rb.getString("mssgNbTotalNonEntier"), rb.getString("titreBoxNbTotalNonEntier"), JOptionPane.ERROR_MESSAGE);
						nb_tot.setText("0");
					}
				}
			});
		nb_tot_moins.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// A text of exactly 0 stops the decrement, so the button cannot take a plain 0
					// below zero.
					if (nb_tot.getText().compareTo("0")!=0)
					{
						try
						{
							nb_tot.setText(Integer.toString(Integer.parseInt(nb_tot.getText())-1));
							cpt_query.change_nb_tot(id_cpt, Integer.parseInt(nb_tot.getText()));
						}
						catch(NumberFormatException ex)
						{
							JOptionPane.showMessageDialog(self, rb.getString("mssgNbTotalNonEntier"), rb.getString("titreBoxNbTotalNonEntier"), JOptionPane.ERROR_MESSAGE);
							nb_tot.setText("0");
						}
					}
				}
			});
		//Pour la modif manuelle
		nb_tot.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (nb_tot.getText().compareTo("0")!=0)
				{
					try
					{
						// Enter normalises the typed number and stores it, for example 012 is
						// shown and stored as 12; a text of exactly 0 is left alone and not
						// written.
						nb_tot.setText(Integer.toString(Integer.parseInt(nb_tot.getText())));
						cpt_query.change_nb_tot(id_cpt, Integer.parseInt(nb_tot.getText()));
					}
					catch(NumberFormatException ex)
					{
						JOptionPane.showMessageDialog(self, rb.getString("mssgNbTotalNonEntier"), rb.getString("titreBoxNbTotalNonEntier"), JOptionPane.ERROR_MESSAGE);
						nb_tot.setText("0");
					}
				}
			}
		});
		//Pour la modif manuelle sans utiliser le bouton entree
		nb_tot.addKeyListener(new KeyListener()
		{
			public void keyTyped(KeyEvent evt){}

			public void keyReleased(KeyEvent e)
			{

				// Runs on every key release, so each keystroke that leaves a valid integer is
				// stored; deleting the last digit leaves an empty text, which fails parsing, shows
				// the error and puts 0 back.
				if (nb_tot.getText().compareTo("0")!=0)
				{
					try
					{
						nb_tot.setText(Integer.toString(Integer.parseInt(nb_tot.getText())));
						cpt_query.change_nb_tot(id_cpt, Integer.parseInt(nb_tot.getText()));
					}
					catch(NumberFormatException ex)
					{
						JOptionPane.showMessageDialog(self, rb.getString("mssgNbTotalNonEntier"), rb.getString("titreBoxNbTotalNonEntier"), JOptionPane.ERROR_MESSAGE);
						nb_tot.setText("0");
					}
				}
			}


			public void keyPressed(KeyEvent evt){}
		});
		nb_chp_plus.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						// Same as the total button: plus one and an immediate write of the field
						// count for id_cpt.
						nb_chp.setText(Integer.toString(Integer.parseInt(nb_chp.getText())+1));
						cpt_query.change_nb_chp(id_cpt, Integer.parseInt(nb_chp.getText()));
					}
					catch(NumberFormatException ex)
					{
						JOptionPane.showMessageDialog(self, rb.getString("mssgNbChampsNonEntier"), rb.getString("titreBoxNbChampsNonEntier"), JOptionPane.ERROR_MESSAGE);
						nb_chp.setText("0");
					}
				}
			});
		nb_chp_moins.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// A text of exactly 0 blocks the decrement, mirroring the total buttons.
					if (nb_chp.getText().compareTo("0")!=0)
					{
						try
						{
							nb_chp.setText(Integer.toString(Integer.parseInt(nb_chp.getText())-1));
							cpt_query.change_nb_chp(id_cpt, Integer.parseInt(nb_chp.getText()));
						}
						catch(NumberFormatException ex)
						{
							JOptionPane.showMessageDialog(self, rb.getString("mssgNbChampsNonEntier"), rb.getString("titreBoxNbChampsNonEntier"), JOptionPane.ERROR_MESSAGE);
							nb_chp.setText("0");
						}
					}
				}
			});
		//Pour la modif manuelle
		nb_chp.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (nb_chp.getText().compareTo("0")!=0)
				{
					try
					{
						// Enter normalises and stores the field count; a text of exactly 0 is not
						// written.
						nb_chp.setText(Integer.toString(Integer.parseInt(nb_chp.getText())));
						cpt_query.change_nb_chp(id_cpt, Integer.parseInt(nb_chp.getText()));
					}
					catch(NumberFormatException ex)
					{
						JOptionPane.showMessageDialog(self, rb.getString("mssgNbChampsNonEntier"), rb.getString("titreBoxNbChampsNonEntier"), JOptionPane.ERROR_MESSAGE);
						nb_chp.setText("0");
					}
				}
			}
		});
		//Pour la modif manuelle sans utiliser le bouton entree
		nb_chp.addKeyListener(new KeyListener()
		{
			public void keyTyped(KeyEvent evt){}

			public void keyPressed(KeyEvent evt){}

			public void keyReleased(KeyEvent e)
			{
				// Stores the field count after each key release; an empty or non-numeric text
				// shows the error and resets the field to 0.
				if (nb_chp.getText().compareTo("0")!=0)
				{
					try
					{
						nb_chp.setText(Integer.toString(Integer.parseInt(nb_chp.getText())));
						cpt_query.change_nb_chp(id_cpt, Integer.parseInt(nb_chp.getText()));
					}
					catch(NumberFormatException ex)
					{
						JOptionPane.showMessageDialog(self, rb.getString("mssgNbChampsNonEntier"), rb.getString("titreBoxNbChampsNonEntier"), JOptionPane.ERROR_MESSAGE);
						nb_chp.setText("0");
					}
				}

			}
		});
		// The anonymous class keeps selected, milieu, launched and newStation between events, so
		// launched carries over from one selection to the next.
		station.addItemListener(new ItemListener()
		{
			String selected;
			String milieu;
			boolean launched=false;
			String newStation;
			
			public void itemStateChanged(ItemEvent e)
			{
				// Skipped while another handler refills the combos; otherwise the removeAllItems
				// and addItem calls below would run this handler again.
				if (throwable)
				{
					throwable = false;
					self.milieu.setText("");
					selected = (String)((JComboBox<String>)e.getSource()).getSelectedItem();
					// An ordinary station fills the medium field from the database for the
					// selected site and station pair.
					if (selected.compareTo(rb.getString("nouvelle")) != 0)
					{
										
						milieu = cpt_query.get_milieu((String)self.lieu.getSelectedItem(), (String)self.station.getSelectedItem());
						self.milieu.setText(milieu);

					}
					else
					{
						// launched toggles on each run that sees the new-station entry: one run
						// opens the add dialog, the next is skipped; the handler does not filter
						// on getStateChange, so deselection and selection events both reach it.
						if(!launched)
						{
							Ajout_Site AjSite = new Ajout_Site(self, true, (String)self.lieu.getSelectedItem(), locale, db_link);
							// The station list is reloaded after the dialog so a station just
							// created appears, with the new-station entry kept last.
							station.removeAllItems();
							for (String s:cpt_query.get_stations((String)self.lieu.getSelectedItem()))
								station.addItem(s);
							station.addItem(rb.getString("nouvelle"));
							newStation = AjSite.obtRepSta();
							// Selects the station name the dialog returned, then reads its medium
							// for the field.
							station.setSelectedItem(newStation);

				
							milieu = cpt_query.get_milieu((String)self.lieu.getSelectedItem(), (String)self.station.getSelectedItem());
							self.milieu.setText(milieu);
							launched=true;
						}
						else
						{
							launched=false;
						}
					}
					throwable = true;
				}
			}
		});
		// Like the station listener, its fields persist between events and launched toggles on
		// runs that see the new-site entry.
		lieu.addItemListener(new ItemListener()
			{
				String selected;
				String[] stations;
				String milieu;
				boolean launched=false;
				String newSite;
				
				public void itemStateChanged(ItemEvent e)
				{
					if (throwable)
					{
						throwable = false;
						// Any site change empties the station list and the medium first, so no
						// station from the previous site is left selectable.
						self.station.removeAllItems();
						self.milieu.setText("");
						selected = (String)((JComboBox<String>)e.getSource()).getSelectedItem();
						if (selected.compareTo(rb.getString("nouveau")) != 0)
						{
							stations = cpt_query.get_stations(selected);
							if (stations != null)
							{
								// Adding to the emptied combo selects the first station, so the
								// medium shown is that of the first station of the site.
								for (String s : stations)
									self.station.addItem(s);
								milieu = cpt_query.get_milieu((String)self.lieu.getSelectedItem(), (String)self.station.getSelectedItem());
								self.milieu.setText(milieu);
							}
							else
							{
								// A site without stations gets a blank entry so the new-station
								// entry is not auto-selected as the first item.
								self.station.addItem("");
							}
							// The new-station entry is always last, so it can be chosen to open
							// the station dialog.
							self.station.addItem(rb.getString("nouvelle"));
						}
						else
						{
							if(!launched)
							{
								// The site dialog is opened in site mode with an empty site name;
								// the site list is then reloaded in full with the new-site entry
								// last.
								Ajout_Site AjSite = new Ajout_Site(self, false, "", locale, db_link);
								lieu.removeAllItems();
								for (String s:cpt_query.get_sites(""))
								{
									lieu.addItem(s);
								}
								lieu.addItem(rb.getString("nouveau"));
								launched=true;
								newSite = AjSite.obtRep();
								// Selects the site name the dialog returned; the station combo
								// gets only the new-station entry.
								lieu.setSelectedItem(newSite);
								stations = cpt_query.get_stations(newSite);
								self.station.addItem(rb.getString("nouvelle"));
							}
							else
							{
								launched=false;
							}
						}
						throwable = true;
					}
				}
			});
		// Autocompletion on the editable site combo: each key release except the listed ones
		// queries sites matching the typed text and rebuilds the list.
		lieu.getEditor().getEditorComponent().addKeyListener(new KeyListener()
			{
				String user_input;
				String[] sites;
				public void keyPressed(KeyEvent evt){}

				public void keyReleased(KeyEvent e)
				{
					// These keys only clear the stations and milieu; they do not query the database again.
					if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_UP)
					{
						throwable = false;
						self.station.removeAllItems();
						self.milieu.setText("");
						throwable = true;
					}
					else
					{
						user_input = ((JTextField)e.getSource()).getText().trim();
						// Each single quote is sent as backslash plus quote, so typing l'eau
						// queries l\'eau.
						sites = cpt_query.get_sites(user_input.replaceAll("'", "\\\\'"));
						throwable = false;
						if (sites != null)
						{
							self.lieu.removeAllItems();
							self.station.removeAllItems();
							self.milieu.setText("");
							// Several matches: the typed text stays first so the editor keeps it,
							// the matches follow, and hiding then showing the popup makes it
							// redraw at the new size.
							if (sites.length > 1)
							{
								self.lieu.addItem(user_input);
								for (String s: sites)
									self.lieu.addItem(s);
								self.lieu.hidePopup();
								self.lieu.showPopup();
							}
							else
							{
								// throwable is set true before the add, so putting the single
								// match into the empty combo selects it and the site listener
								// loads its stations and medium.
								throwable = true;
								self.lieu.addItem(sites[0]);
							}
							
							self.lieu.addItem(rb.getString("nouveau"));
						}
						else
						{
							// No match keeps the typed text, then a blank entry and the new-site
							// entry, with listeners still held off.
							throwable = false;
							self.lieu.removeAllItems();
							self.station.removeAllItems();
							self.milieu.setText("");
							
							self.lieu.addItem(user_input);
							self.lieu.addItem("");
							self.lieu.addItem(rb.getString("nouveau"));
						}
					}
					throwable = true;
				}
				
				public void keyTyped(KeyEvent e){}	
			});
		// The check flags and parsed values are fields of this listener, so they persist between
		// clicks; each click sets every flag again before the final test.
		validation.addActionListener(new ActionListener()
			{
				boolean date_ok = false;
				boolean site_ok = false;
				boolean station_ok = false;
				boolean oper_ok = false;
				boolean volsed_ok = false;
				boolean dill_ok = false;
				boolean ch_ok = false;
				
				
				String site;
				String stations;
				String ch;
				Float vol;
				Float dillu;
				String Sdate;
				
				private final static String DATE_PATTERN = "yyyy-MM-dd";
				boolean dateFormat_valid=true;

				public void actionPerformed(ActionEvent e)
				{
					site = (String)lieu.getSelectedItem();
					stations = (String)station.getSelectedItem();
					ch = (String)chambre.getSelectedItem();

					// The pattern allows years 1000 to 2999, months 01 to 12, and days 01 to 09,
					// 10 to 31 except 30 via the 3[0-1] branch; a day not in its month, such as
					// day 30 of month 02, passes the pattern but fails the non-lenient parse
					// below.
					if (date.getText().matches("([1-2]([0-9]{3}))-((0[1-9])|(1[0-2]))-(([0-2][1-9])|10|20|(3[0-1]))"))
					{
						Sdate = date.getText();
						SimpleDateFormat sdf = new SimpleDateFormat();
						sdf.applyPattern(DATE_PATTERN);
							try
							{
								// Non-lenient parsing rejects dates that the pattern lets through
								// but the calendar does not have, instead of rolling them into the
								// next month.
								sdf.setLenient(false);
					            Date d  = sdf.parse(Sdate);
					            System.out.println(d);
							}
							catch (ParseException pe)
							{
								
								dateFormat_valid=false;
							}
					  
							
							
					    if (!dateFormat_valid)
					    {
					    	date.setBackground(Color.RED);
					    	// The flag is put back to true on both paths so the next click starts
					    	// from a valid state.
					    	dateFormat_valid=true;
					    	date_ok = false;
					    }
					    else
					    {
					    	date.setBackground(Color.WHITE);
					    	dateFormat_valid=true;
					    	date_ok = true;
					    }
					   
					    
					   
					    }
					else
					{
						date.setBackground(Color.RED);
						dateFormat_valid=true;
						date_ok = false;
					}
					
					
					// The new-site entry or an empty text is not a site, so either one marks the
					// site field red.
					if (site.compareTo(rb.getString("nouveau")) != 0 && !site.isEmpty())
					{
						site_ok = true;
						lieu.getEditor().getEditorComponent().setBackground(Color.WHITE);
					}
					else
					{
						lieu.getEditor().getEditorComponent().setBackground(Color.RED);
						site_ok = false;
					}
					
					if (ch != null && !ch.trim().isEmpty())
					{
						ch_ok = true;
						chambre.setBackground(Color.WHITE);
					}
					else
					{
						chambre.setBackground(Color.RED);
						ch_ok = false;
					}
					
					// A null, empty or new-station selection is rejected; the blank entry added
					// for sites without stations therefore fails here.
					if (stations != null && stations.compareTo(rb.getString("nouvelle")) != 0 && !stations.isEmpty())
					{
						station_ok = true;
						station.setBackground(Color.WHITE);
					}
					else
					{
						station.setBackground(Color.RED);
						station_ok = false;
					}
					
					if (!oper.getText().trim().isEmpty())
					{
						oper.setBackground(Color.WHITE);
						oper_ok = true;
					}
					else
					{
						oper.setBackground(Color.RED);
						oper_ok = false;
					}
					try
					{
						// Float.parseFloat needs a dot as decimal separator, so 2.5 passes and 2,5
						// marks the field red.
						vol = Float.parseFloat(vol_sed.getText().trim());
						volsed_ok = true;
						vol_sed.setBackground(Color.WHITE);
					}
					catch (NumberFormatException nfe)
					{
						volsed_ok = false;
						vol_sed.setBackground(Color.RED);

					}
					try
					{
						dillu = Float.parseFloat(dill.getText().trim());
						dill_ok = true;
						dill.setBackground(Color.WHITE);
					}
					catch (NumberFormatException nfe)
					{
						dill_ok = false;
						dill.setBackground(Color.RED);
					}
					
					// Only when all seven checks pass is the count stored; otherwise the failing
					// fields stay red and nothing is written.
					if (date_ok && site_ok && station_ok && oper_ok && volsed_ok && dill_ok && ch_ok)
					{
												
						// A new count takes the id returned by add_cpt; in modification mode the
						// existing id_cpt is updated in place and keeps its value.
						if (!modifInfos)
							id_cpt = cpt_query.add_cpt(((String)lieu.getSelectedItem()).trim(), ((String)station.getSelectedItem()).trim(), date.getText(), id_ech.getText().trim(), oper.getText().trim(), vol, dillu, ((String)chambre.getSelectedItem()).trim());
						else
							if (id_cpt != 0)
								cpt_query.set_cpt(id_cpt, ((String)lieu.getSelectedItem()).trim(), ((String)station.getSelectedItem()).trim(), date.getText(), id_ech.getText().trim(), oper.getText().trim(), vol, dillu, ((String)chambre.getSelectedItem()).trim());
						
						get_id_cpt();
						idLabel = rb.getString("infosCptNum")+id_cpt;
						// The panel title shows the count number, for example the localised label
						// followed by 12 for count 12.
						cartouche_pane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160, 202, 86), new Color(61, 97, 137)),idLabel, TitledBorder.CENTER, TitledBorder.TOP));
						// A zero id leaves the header editable, so the user can correct it and
						// validate again.
						if(id_cpt!=0)
						{
							nb_chp.setEditable(true);
							nb_chp_plus.setEnabled(true);
							nb_chp_moins.setEnabled(true);
							nb_tot.setEditable(true);
							nb_tot_plus.setEnabled(true);
							nb_tot_moins.setEnabled(true);
							validation.setEnabled(false);
							modification.setEnabled(true);
							date.setEditable(false);
							add.setEnabled(true);
							lieu.setEnabled(false);
							station.setEnabled(false);
							chambre.setEnabled(false);
							vol_sed.setEditable(false);
							dill.setEditable(false);
							oper.setEditable(false);
							id_ech.setEditable(false);
							create.setEnabled(true);
							codes.setEditable(true);
							noms.setEditable(true);
						}
					}
				}
			});
		modification.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					JOptionPane jop = new JOptionPane();
					// OK_OPTION and YES_OPTION are both 0, so this branch runs on Yes.
					if (jop.showConfirmDialog(self, rb.getString("mssgConfirmModifInfos"), rb.getString("titreBoxConfirmModifInfos"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION)
					{
						// Reopens only the header for editing; the count, its table and the
						// counters stay active, and the next validation updates the same count.
						validation.setEnabled(true);
						modification.setEnabled(false);
						modifInfos = true;
						lieu.setEnabled(true);
						station.setEnabled(true);
						date.setEditable(true);
						id_ech.setEditable(true);
						oper.setEditable(true);
						vol_sed.setEditable(true);
						dill.setEditable(true);
						chambre.setEnabled(true);
					}
				}
			});
		((JTextField)noms.getEditor().getEditorComponent()).addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Enter in the name editor looks up the code of the typed name and makes it
					// the only, selected code.
					if (throwable)
					{
						throwable = false;
						codes.removeAllItems();
						codes.addItem(cpt_query.get_code_taxon_nom(((JTextField)e.getSource()).getText()));
						codes.setSelectedIndex(0);
						throwable = true;
					}
				}
			});
		noms.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent evt)
				{
					// Only the selection half of a change is used, so each pick triggers one
					// lookup.
					if (evt.getStateChange() == ItemEvent.SELECTED)
					{
						if (throwable)
						{
							throwable = false;
							codes.removeAllItems();
							codes.addItem(cpt_query.get_code_taxon_nom((String)evt.getItem()));
							codes.setSelectedIndex(0);
							throwable = true;
						}
					}
				}
			});
		noms.getEditor().getEditorComponent().addKeyListener(new KeyListener()
			{
				public void keyPressed(KeyEvent evt) {}

				public void keyReleased(KeyEvent evt)
				{
					// The local noms array shadows the combo field below, so the combo is reached
					// as self.noms.
					String debut = ((JTextField)evt.getSource()).getText();
					// Searching starts at three typed characters and ignores Backspace, Enter and
					// the arrow keys, so picking from the popup with the arrows does not rebuild
					// the list.
					if (evt.getKeyCode() != KeyEvent.VK_BACK_SPACE && evt.getKeyCode() != KeyEvent.VK_ENTER && evt.getKeyCode() != KeyEvent.VK_DOWN && evt.getKeyCode() != KeyEvent.VK_UP && debut.length() > 2)
					{
						throwable = false;
						((JTextField)codes.getEditor().getEditorComponent()).setText("");
						// The code is cleared because it no longer matches the name being typed.
						codes.removeAllItems();
						String[] noms = cpt_query.get_noms_taxon_like(debut);
						self.noms.removeAllItems();
						// The typed text stays first in the list so the editor keeps showing it.
						self.noms.addItem(debut);
						
						if (noms != null)
						{
							for (String s : noms)
								self.noms.addItem(s);
							self.noms.hidePopup();
							self.noms.showPopup();
						}
						throwable = true;
					}
				}
				
				public void keyTyped(KeyEvent evt){}
			});
		noms.getEditor().getEditorComponent().addKeyListener(new KeyListener()
		{
			public void keyTyped(KeyEvent evt){}

			public void keyPressed(KeyEvent e)
			{
				// Enter adds a row only when both the code and name editors hold text; the table
				// receives the selected code and whether counting is per individual.
				if (e.getKeyCode() == KeyEvent.VK_ENTER && !((JTextField)codes.getEditor().getEditorComponent()).getText().isEmpty() && !((JTextField)noms.getEditor().getEditorComponent()).getText().isEmpty())
				{
					int ligne = __table.addRow((String)codes.getSelectedItem(), id_cpt, cpt_ind.isSelected());
					// A return of 0 means no row was added. The Cel. type and its biovolume are
					// written to the row shown for the last model row, since addRow appends to the
					// model and the table may be sorted.
					if (cpt_cel.isSelected() && ligne != 0)
					{
						int vue = __table.convertRowIndexToView(__table.getRowCount()-1);
						__table.setValueAt("Cel.", vue, 4);
						float biovol = cpt_query.change_type(id_cpt, ligne, "Cel.", (String)__table.getValueAt(vue, 1), false);
						__table.setValueAt(biovol, vue, 9);
					}
					// Emptying the names afterwards clears the form for the next taxon.
					noms.removeAllItems();
				}
			}

			public void keyReleased(KeyEvent e){}
		});
		((JTextField)codes.getEditor().getEditorComponent()).addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (throwable)
					{
						// Codes are trimmed and upper-cased before the name is looked up, so a
						// typed lowercase code shows in upper case.
						throwable = false;
						((JTextField)e.getSource()).setText(((JTextField)e.getSource()).getText().trim().toUpperCase());
						noms.removeAllItems();
						noms.addItem(cpt_query.get_nom_taxon(((JTextField)e.getSource()).getText().trim()));
						noms.setSelectedIndex(0);
						throwable = true;
					}
				}
			});
		codes.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent evt)
				{
					// Only the selection event of a change looks up the name, so one pick gives
					// one lookup.
					if (evt.getStateChange() == ItemEvent.SELECTED)
					{
						if (throwable)
						{
							throwable = false;
							noms.removeAllItems();
							noms.addItem(cpt_query.get_nom_taxon((String)evt.getItem()));
							noms.setSelectedIndex(0);
							throwable = true;
						}
					}
				}
			});
		codes.getEditor().getEditorComponent().addKeyListener(new KeyListener()
			{
				public void keyPressed(KeyEvent evt){}

				public void keyReleased(KeyEvent evt)
				{
					// The local codes array shadows the combo field, which is reached as
					// self.codes.
					String debut = ((JTextField)evt.getSource()).getText().trim();
					// Code search starts at two trimmed characters and skips navigation keys and
					// Backspace, as with names.
					if (evt.getKeyCode() != KeyEvent.VK_BACK_SPACE && evt.getKeyCode() != KeyEvent.VK_ENTER && evt.getKeyCode() != KeyEvent.VK_DOWN && evt.getKeyCode() != KeyEvent.VK_UP && debut.length() > 1)
					{
						throwable = false;
						((JTextField)noms.getEditor().getEditorComponent()).setText("");
						noms.removeAllItems();
						
						String[] codes = cpt_query.get_codes_taxon(debut);
						self.codes.removeAllItems();
						// The typed text is kept as the first entry so the editor does not lose it
						// when the list is rebuilt.
						self.codes.addItem(debut);
						if (codes != null)
						{
							for (String s : codes)
								self.codes.addItem(s);
							self.codes.hidePopup();
							self.codes.showPopup();
						}
						throwable = true;
					}
				}
				
				public void keyTyped(KeyEvent evt){}	
			});
		codes.getEditor().getEditorComponent().addKeyListener(new KeyListener()
			{
				public void keyTyped(KeyEvent evt){}

				public void keyPressed(KeyEvent e)
				{
					// Enter in the code editor adds a row the same way as Enter in the name
					// editor, then clears the code list.
					if (e.getKeyCode() == KeyEvent.VK_ENTER && !((JTextField)codes.getEditor().getEditorComponent()).getText().isEmpty() && !((JTextField)noms.getEditor().getEditorComponent()).getText().isEmpty())
					{
						int ligne = __table.addRow((String)codes.getSelectedItem(), id_cpt, cpt_ind.isSelected());
						if (cpt_cel.isSelected() && ligne != 0)
						{
							int vue = __table.convertRowIndexToView(__table.getRowCount()-1);
							__table.setValueAt("Cel.", vue, 4);
							float biovol = cpt_query.change_type(id_cpt, ligne, "Cel.", (String)__table.getValueAt(vue, 1), false);
							__table.setValueAt(biovol, vue, 9);
						}
						codes.removeAllItems();
					}
				}
				
				public void keyReleased(KeyEvent e){}
			});
		cpt_cel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Ticking cells while individuals is ticked swaps the two, so at most one
					// stays ticked; both may be unticked.
					if (cpt_ind.isSelected())
					{
						cpt_cel.setSelected(true);
						cpt_ind.setSelected(false);
					}
				}
			});
		cpt_ind.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (cpt_cel.isSelected())
					{
						cpt_ind.setSelected(true);
						cpt_cel.setSelected(false);
					}
				}
			});
		add.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The button adds the row like Enter does but leaves the code and name lists
					// as they are.
					if (!((JTextField)codes.getEditor().getEditorComponent()).getText().isEmpty() && !((JTextField)noms.getEditor().getEditorComponent()).getText().isEmpty())
					{
						int ligne = __table.addRow((String)codes.getSelectedItem(), id_cpt, cpt_ind.isSelected());
						if (cpt_cel.isSelected() && ligne != 0)
						{
							int vue = __table.convertRowIndexToView(__table.getRowCount()-1);
							__table.setValueAt("Cel.", vue, 4);
							float biovol = cpt_query.change_type(id_cpt, ligne, "Cel.", (String)__table.getValueAt(vue, 1), false);
							__table.setValueAt(biovol, vue, 9);
						}
					}
				}
			});
		open.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Ouvrir_Cpt returns 0 when no count is chosen, and then the current count
					// (0 when none) is kept.
					int courant = id_cpt;
					// The open dialog returns the chosen count id; an already open count gets
					// replaced only when another one is picked.
					id_cpt = new Ouvrir_Cpt(self, false, locale, db_link).get_cpt();
					if (id_cpt == 0)
						id_cpt = courant;
					else
					{
						Date dateCpt = cpt_query.get_dateCpt(id_cpt);
						GregorianCalendar aujourdhui = new GregorianCalendar();
						// The limit is two days before now, time of day included; a count dated
						// earlier than that needs confirmation before it is reopened.
						aujourdhui.add( GregorianCalendar.DATE, -2);
						Date dateLimite = aujourdhui.getTime();
						if (dateCpt.compareTo(dateLimite) == -1)
						{
							JOptionPane jop = new JOptionPane();
							if (jop.showConfirmDialog(self, rb.getString("mssgConfirmOuvCptValid"), rb.getString("titreBoxConfirmOuvCptValid"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION)
							{
								if (id_cpt != 0)
								{
									// The open item is disabled once a count is loaded, so this
									// frame holds at most one opened count.
									open.setEnabled(false);
									nb_chp.setEditable(true);
									nb_chp_plus.setEnabled(true);
									nb_chp_moins.setEnabled(true);
									nb_tot.setEditable(true);
									nb_tot_plus.setEnabled(true);
									nb_tot_moins.setEnabled(true);
									validation.setEnabled(false);
									modification.setEnabled(true);
									add.setEnabled(true);
									lieu.setEnabled(false);
									station.setEnabled(false);
									chambre.setEnabled(false);
									vol_sed.setEditable(false);
									dill.setEditable(false);
									oper.setEditable(false);
									date.setEditable(false);
									id_ech.setEditable(false);
									create.setEnabled(true);
									codes.setEditable(true);
									noms.setEditable(true);
									// Indexes 0 to 11 of the returned array fill site, station,
									// medium, date, sample reference, operator, sediment volume,
									// dilution, chamber, field count, total and comment, in that
									// order.
									String[] data = cpt_query.get_all_up_for_open(id_cpt);
									// Held off so replacing the site and station items does not
									// fire the combo listeners, which would reload stations and
									// overwrite the medium from the database.
									throwable = false;
									lieu.removeAllItems();
									lieu.addItem(data[0]);
									station.removeAllItems();
									station.addItem(data[1]);
									milieu.setText(data[2]);
									date.setText(data[3]);
									id_ech.setText(data[4]);
									oper.setText(data[5]);
									vol_sed.setText(data[6]);
									dill.setText(data[7]);
									chambre.removeAllItems();
									chambre.addItem(data[8]);
									nb_chp.setText(data[9]);
									nb_tot.setText(data[10]);
									commentaire.setText(data[11]);
									throwable = true;
									// The table is reloaded for the count before the object total
									// is read from it.
									__table.refresh(id_cpt);
									String nb_obj = Integer.toString(__table.calculNbObjTot());
									nb_obj_tot.setText(nb_obj);
									idLabel = rb.getString("infosCptNum")+id_cpt;
									cartouche_pane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160, 202, 86), new Color(61, 97, 137)),idLabel, TitledBorder.CENTER, TitledBorder.TOP));
								}
							}
							else
							{
								// Declining gives back the current count, so the frame stays as
								// it was.
								self.id_cpt = courant;
							}
						}
						else
						{
							if (id_cpt != 0)
							{
								open.setEnabled(false);
								nb_chp.setEditable(true);
								nb_chp_plus.setEnabled(true);
								nb_chp_moins.setEnabled(true);
								nb_tot.setEditable(true);
								nb_tot_plus.setEnabled(true);
								nb_tot_moins.setEnabled(true);
								validation.setEnabled(false);
								modification.setEnabled(true);
								add.setEnabled(true);
								lieu.setEnabled(false);
								station.setEnabled(false);
								chambre.setEnabled(false);
								vol_sed.setEditable(false);
								dill.setEditable(false);
								oper.setEditable(false);
								date.setEditable(false);
								id_ech.setEditable(false);
								create.setEnabled(true);
								codes.setEditable(true);
								noms.setEditable(true);
								String[] data = cpt_query.get_all_up_for_open(id_cpt);
								throwable = false;
								lieu.removeAllItems();
								lieu.addItem(data[0]);
								station.removeAllItems();
								station.addItem(data[1]);
								milieu.setText(data[2]);
								date.setText(data[3]);
								id_ech.setText(data[4]);
								oper.setText(data[5]);
								vol_sed.setText(data[6]);
								dill.setText(data[7]);
								chambre.removeAllItems();
								chambre.addItem(data[8]);
								nb_chp.setText(data[9]);
								nb_tot.setText(data[10]);
								commentaire.setText(data[11]);
								throwable = true;
								__table.refresh(id_cpt);
								String nb_obj = Integer.toString(__table.calculNbObjTot());
								nb_obj_tot.setText(nb_obj);
								idLabel = rb.getString("infosCptNum")+id_cpt;
								cartouche_pane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160, 202, 86), new Color(61, 97, 137)),idLabel, TitledBorder.CENTER, TitledBorder.TOP));
							}
							else
							{
								self.id_cpt = 0;
							}
						}
					}
				}
			});
		consult_cpt.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Consultation opens in its own window and does not touch the count in this
					// frame.
					Consultation_Comptage consult = new Consultation_Comptage(locale, db_link);
					consult.open();
				}
			});
		create.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The new-taxon dialog gets the operator name; a null code means no taxon was
					// created and no row is added.
					String newcode = new Creer_Taxon(self, oper.getText().trim(), locale, db_link).set_visible().get_code();
					if (newcode != null)
					{
						int ligne = __table.addRow(newcode, id_cpt, cpt_ind.isSelected());
						if (ligne != 0 && cpt_cel.isSelected())
						{
							// Unlike the other add paths, the type is written to the database
							// before the view row is found; both orders set the same row.
							float biovol = cpt_query.change_type(id_cpt, ligne, "Cel.", newcode, false);
							int vue = __table.convertRowIndexToView(__table.getRowCount()-1);
							__table.setValueAt("Cel.", vue, 4);
							__table.setValueAt(biovol, vue, 9);
						}
					}
				}
			});
		newCalc.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					// Each use replaces the reference, so get_closableCalc only checks the most
					// recent calculation frame.
					cbf = new CyvaVio_Frame(locale, db_link);
				}
			});
		openCalc.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					oc = new Ouvrir_Calcul(null, false, false, locale, db_link);
					// Marks that oc exists, so get_closableCalc may consult it from now on.
					ocOuvert = true;
				}
			});
		
		this.synStation.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				new Synthese(locale, db_link);
				
			}
		});
		this.synTaxon.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				new SyntheseTax(locale, db_link);

			}
		});
		consultTax.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				new Consultation_Frame(locale, db_link);
				
			}
		});
		recherchTax.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					new Recherche_Frame(locale, db_link);
				}
			});
		consultTaxP.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				new Consultation_Perso_Frame(locale, db_link);
			}
		});
		am_chambres.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The chamber management frame is built on a new thread, not on the Swing
					// event thread.
					new Thread()
					{
						public void run()
						{
							new AM_Chambres_Frame(locale, db_link);
						}
					}.start();
				}
			});
		am_sites.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The site management frame is likewise built on a new thread.
					new Thread()
					{
						public void run()
						{
							new AM_Site_Frame(locale, db_link);
						}
					}.start();
				}
			});
		notice.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					File pdf = new File(pathDocs +File.separator+ "notice.pdf");
					
					if(!pdf.exists())
					{
						pdf = new File(pathDocs +File.separator+ "notice.pdf");
					}
					// The desktop must support opening files; otherwise the same error message is
					// shown in both cases.
					if(Desktop.isDesktopSupported())
					{
						if(Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
						{
							try
							{
								// A missing file or failing viewer only prints a stack trace; no
								// message reaches the user.
								Desktop.getDesktop().open(pdf);
							}
							catch(IOException | IllegalArgumentException ex)
							{
								ex.printStackTrace();
							}
						}
						else
						{
							JOptionPane jop = new JOptionPane();
							jop.showMessageDialog(self, rb.getString("mssgErrOuvNoticePDF"), rb.getString("titreBoxErrOuvNoticePDF"), JOptionPane.ERROR_MESSAGE);
						}
					}
					else
					{
						JOptionPane jop = new JOptionPane();
						jop.showMessageDialog(self, rb.getString("mssgErrOuvNoticePDF"), rb.getString("titreBoxErrOuvNoticePDF"), JOptionPane.ERROR_MESSAGE);
					}
				}
			});
	}
	
	/**
	 * Ajout les champs d'informations et la table permettant de saisir un comptage
	 */
	private void add_fields()
	{
		// Builds every panel of the window; it runs before add_handlers, so filling the combos
		// here triggers no listener.
		final ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue",locale);
		//Une premiere ligne d'info
		JPanel banniere_pane = new JPanel(new FlowLayout());
		((FlowLayout)banniere_pane.getLayout()).setAlignment(FlowLayout.LEFT);
		banniere_pane.setBackground(new Color(192, 197, 199));
		banniere_pane.add(banniere);
		
		//Une deuxieme ligne d'informations
		cartouche_pane = new JPanel(new BorderLayout());
		JPanel north_pane = new JPanel(new FlowLayout());
		JPanel center_pane = new JPanel(new FlowLayout());
		JPanel south_pane = new JPanel();
		
		cartouche_pane.setBackground(new Color(192, 197, 199));
		north_pane.setBackground(new Color(192, 197, 199));
		center_pane.setBackground(new Color(192, 197, 199));
		south_pane.setBackground(new Color(192, 197, 199));
		
		((FlowLayout)south_pane.getLayout()).setAlignment(FlowLayout.LEADING);
		
		center_pane.setLayout(new BoxLayout(center_pane, BoxLayout.LINE_AXIS));
		
		north_pane.add(labelSite);
		lieu = new JComboBox<String>(cpt_query.get_sites(""));
		lieu.setPreferredSize(new Dimension(250, 20));
		lieu.setEditable(true);
		// A blank first site is ensured so nothing is preselected; the list from the database is
		// left as is when it already starts with a blank.
		if (lieu.getItemAt(0).compareTo("")!=0)
		{
			lieu.insertItemAt("", 0);
		}
		lieu.setSelectedIndex(0);
		// The new-site entry is added last, where choosing it opens the site dialog.
		lieu.addItem(rb.getString("nouveau"));
		north_pane.add(lieu);
		
		north_pane.add(labelStation);
		station.setPreferredSize(new Dimension(177, 20));
		north_pane.add(station);
		
		north_pane.add(labelMilieu);
		milieu.setPreferredSize(new Dimension(75, 20));
		milieu.setEditable(false);
		north_pane.add(milieu);
		
		north_pane.add(labelDatePrel);
		MaskFormatter formatDate;
		try
		{
			// The mask accepts only digits in the four-two-two layout, matching the yyyy-MM-dd
			// pattern checked on validation.
			formatDate = new MaskFormatter("####-##-##");
			date = new JFormattedTextField(formatDate);
		}
		catch (ParseException e1)
		{
			e1.printStackTrace();
		}
		date.setPreferredSize(new Dimension(75, 20));
		date.setToolTipText("aaaa-mm-jj");
		north_pane.add(date);
		
		north_pane.add(labelRefEch);
		id_ech.setPreferredSize(new Dimension(75, 20));
		north_pane.add(id_ech);
		
		north_pane.add(labelTaxinomiste);
		oper.setPreferredSize(new Dimension(100, 20));
		north_pane.add(oper);
		
		center_pane.add(Box.createHorizontalStrut(5));
		center_pane.add(labelVolSed);
		center_pane.add(Box.createHorizontalStrut(5));
		vol_sed.setMaximumSize(new Dimension(50, 20));
		vol_sed.setPreferredSize(new Dimension(50, 20));
		center_pane.add(vol_sed);
		
		center_pane.add(Box.createHorizontalStrut(5));
		center_pane.add(labelFactDilu);
		center_pane.add(Box.createHorizontalStrut(5));
		// Dilution defaults to 1, which passes the numeric check without any input.
		dill.setText("1");
		dill.setMaximumSize(new Dimension(50, 20));
		dill.setPreferredSize(new Dimension(50, 20));
		center_pane.add(dill);
		
		center_pane.add(Box.createHorizontalStrut(5));
		center_pane.add(labelChambre);
		center_pane.add(Box.createHorizontalStrut(5));
		chambre = new JComboBox<String>(cpt_query.get_chambres());
		// A blank first chamber forces an explicit choice, since validation rejects a blank
		// chamber.
		chambre.insertItemAt("", 0);
		chambre.setSelectedIndex(0);
		chambre.setMaximumSize(new Dimension(300, 20));
		chambre.setPreferredSize(new Dimension(300, 20));
		center_pane.add(chambre);
		center_pane.add(Box.createHorizontalGlue());
		center_pane.add(modification);
		center_pane.add(validation);
		
		//south_pane
		south_pane.add(labelNbChamps);
		nb_chp_moins.setEnabled(false);
		south_pane.add(nb_chp_moins);
		nb_chp_plus.setEnabled(false);
		south_pane.add(nb_chp_plus);
		nb_chp.setPreferredSize(new Dimension(50, 20));
		nb_chp.setEditable(false);
		// Field count starts at 1 and total at 0; both stay read-only until a count is validated
		// or opened.
		nb_chp.setText("1");
		south_pane.add(nb_chp);
		
		south_pane.add(labelIndivTotal);
		nb_tot_moins.setEnabled(false);
		south_pane.add(nb_tot_moins);
		nb_tot_plus.setEnabled(false);
		south_pane.add(nb_tot_plus);
		nb_tot.setEditable(false);
		nb_tot.setText("0");
		nb_tot.setPreferredSize(new Dimension(50, 20));
		south_pane.add(nb_tot);
		
		south_pane.add(labelCommentaire);
		commentaire.setPreferredSize(new Dimension(555, 20));
		south_pane.add(commentaire);
		
		cartouche_pane.add(north_pane, BorderLayout.NORTH);
		cartouche_pane.add(center_pane, BorderLayout.CENTER);
		cartouche_pane.add(south_pane, BorderLayout.SOUTH);
		
		cartouche_pane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160, 202, 86), new Color(61, 97, 137)),rb.getString("infosNouveauCpt"), TitledBorder.CENTER, TitledBorder.TOP));
		//Les informations sur les taxons pour chaque comptage
		__table = new Comptage_Table(self, locale, db_link);
		JPanel table_pane = new JPanel(new BorderLayout());

		//Ajout rapide 	d'un taxon (Code & Nom)	
		JPanel add_pane = new JPanel();
		add_pane.setLayout(new BoxLayout(add_pane, BoxLayout.PAGE_AXIS));
		JPanel add_pane1 = new JPanel();
		add_pane1.setLayout(new BoxLayout(add_pane1, BoxLayout.LINE_AXIS));
		JPanel add_pane2 = new JPanel();
		add_pane2.setLayout(new BoxLayout(add_pane2, BoxLayout.LINE_AXIS));
		
		add_pane1.add(labelCode);
		add_pane1.add(Box.createHorizontalStrut(2));
		codes.setPreferredSize(new Dimension(75, 20));
		codes.setMaximumSize(new Dimension(75, 20));
		codes.setMinimumSize(new Dimension(75, 20));
		// Code and name entry stay locked until a count exists, since added rows need a non-zero
		// id_cpt.
		codes.setEditable(false);
		add_pane1.add(codes);
		add_pane1.add(Box.createHorizontalStrut(5));
		add_pane1.add(labelNom);
		noms.setPreferredSize(new Dimension(400, 20));
		noms.setMaximumSize(new Dimension(400, 20));
		noms.setMinimumSize(new Dimension(400, 20));
		noms.setEditable(false);
		add_pane1.add(Box.createHorizontalStrut(2));
		add_pane1.add(noms);
		add.setPreferredSize(new Dimension(80, 10));
		add.setEnabled(false);
		add_pane1.add(Box.createHorizontalStrut(5));
		add_pane1.add(add);
		cpt_cel.setBackground(new Color(192, 197, 199));
		add_pane1.add(Box.createHorizontalStrut(5));
		add_pane1.add(cpt_cel);
		cpt_ind.setBackground(new Color(192, 197, 199));
		add_pane1.setBackground(new Color(192, 197, 199));
		create.setPreferredSize(new Dimension(100, 10));
		create.setEnabled(false);
		add_pane1.add(Box.createHorizontalStrut(5));
		add_pane1.add(create);
		add_pane1.add(Box.createHorizontalStrut(240));
		add_pane.add(add_pane1);//Ajout d'un composant sous l'autre
		
		add_pane2.setBackground(new Color(192, 197, 199));
		add_pane2.add(Box.createHorizontalStrut(610));
		add_pane2.add(cpt_ind);
		add_pane2.add(Box.createHorizontalStrut(225));
		nb_obj_tot.setPreferredSize(new Dimension(73, 20));
		nb_obj_tot.setMaximumSize(new Dimension(73, 20));
		nb_obj_tot.setMinimumSize(new Dimension(73, 20));
		nb_obj_tot.setEditable(false);
		add_pane2.add(nb_obj_tot);
		add_pane2.add(labelObj);
		add_pane.add(add_pane2);
		
		add_pane.setBackground(new Color(192, 197, 199));
		table_pane.add(add_pane, BorderLayout.NORTH);
		// Horizontal scrolling is off, so the table columns must fit the width fixed by
		// opti_width.
		JScrollPane __scrollPane = new JScrollPane(__table, javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		table_pane.setBackground(new Color(192, 197, 199));
		table_pane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160, 202, 86), new Color(61, 97, 137)),rb.getString("taxonsComptes"), TitledBorder.CENTER, TitledBorder.TOP));
		table_pane.add(__scrollPane, BorderLayout.CENTER);
		getContentPane().setBackground(new Color(192, 197, 199));

		// Stacks the banner above the header panel in the top area, leaving the centre to the
		// taxon table.
		JPanel test = new JPanel(new BorderLayout());
		test.add(banniere_pane, BorderLayout.NORTH);
		test.add(cartouche_pane, BorderLayout.SOUTH);
		getContentPane().add(test, BorderLayout.NORTH);

		getContentPane().add(table_pane , BorderLayout.CENTER);
	}

	/**
	 * Dessine la fenetre Comptage
	 */
	private void draw_frame()
	{ 
		// pack sizes the frame to its components before it is shown.
		setLocation(100, 50);
		//Taille de la fenetre selon la taille des composants
		pack();
		setVisible(true);
		
		// Measured after pack, so the resize listener and the minimum size use the natural width
		// of the laid-out window.
		opti_width = getWidth();
	}

	/** Traduit la frame 
	 * @param locale : 'Locale' pour la fenetre Comptage
	 */
	public void translate(Locale locale)
	{
		// Public, so the language can be changed later; it relabels every menu, label and button,
		// then packs, but does not update opti_width.
		this.locale=locale;
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue",locale);
		this.setTitle(rb.getString("titreFenSaisieComptages"));
		menu.setText(rb.getString("menu"));
			taxons.setText(rb.getString("taxon"));
			talsalia.setText(rb.getString("calculTALSALIA"));
		menu_fichier.setText(rb.getString("fichier"));
			open.setText(rb.getString("ouvrirModif"));
			consult_cpt.setText(rb.getString("consultComptage"));
			exportPDF.setText(rb.getString("exportPDF"));
			save_close.setText(rb.getString("sauveEtQuit"));
			no_save_close.setText(rb.getString("quitterSansMAJ"));
		menu_calcul.setText(rb.getString("calculDeBioVol"));
			newCalc.setText(rb.getString("nouveauCalcul"));
			openCalc.setText(rb.getString("ouvrirCalcul"));
		menu_synthese.setText(rb.getString("syntheses"));
			synTaxon.setText(rb.getString("syntheseTaxon"));
			synStation.setText(rb.getString("syntheseStation"));
			consultTax.setText(rb.getString("taxonsValides"));
			recherchTax.setText(rb.getString("rechercheTaxon"));
		consultTaxP.setText(rb.getString("taxonsPersonnels"));
		menu_config.setText(rb.getString("configuration"));
			am_chambres.setText(rb.getString("chambre"));
			am_sites.setText(rb.getString("site"));
		notice.setText(rb.getString("notice"));
		banniere.setText(rb.getString("titreComptage"));
		labelSite.setText(rb.getString("champSite"));
		labelStation.setText(rb.getString("champStation"));
		labelMilieu.setText(rb.getString("champMilieu"));
		labelDatePrel.setText(rb.getString("champDatePrel"));
		labelRefEch.setText(rb.getString("champRefEch"));
		labelTaxinomiste.setText(rb.getString("champTaxinomiste"));
		labelVolSed.setText(rb.getString("champVolSed"));
		labelFactDilu.setText(rb.getString("champFactDilu"));
		labelChambre.setText(rb.getString("champChambre"));
		validation.setText(rb.getString("validerInfos"));
		modification.setText(rb.getString("modifierInfos"));
		labelNbChamps.setText(rb.getString("champNbChamps"));
		labelIndivTotal.setText(rb.getString("champNbIndivTotal"));
		labelCommentaire.setText(rb.getString("champCommentaire"));
		labelCode.setText(rb.getString("champCode"));
		labelNom.setText(rb.getString("champNom"));
		add.setText(rb.getString("ajouter"));
		cpt_cel.setText(rb.getString("comptageEnCell"));
		cpt_ind.setText(rb.getString("comptageEnInd"));
		create.setText(rb.getString("creerTaxon"));
		labelObj.setText(rb.getString("objTot"));
		// In the constructor this pack runs before the menu and fields exist; on a later call it
		// refits the window to the new label lengths.
		pack();
	}
}
