package VelleNex;

import NorroTia.Consultation_Perso_Frame;

import CyvaVio.CyvaVio_Frame;
import CyvaVio.Ouvrir_Calcul;

import Comptage.Comptage_Frame;

import Menus.Gestion_TALSALIA_Frame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * <b>Consultation_Frame</b> - Fenêtre de recherche parmi les taxons validés.<br/>
 * Contient la liste de tous les taxons validés dans la base
 */

public class Consultation_Frame extends JFrame {
	/**
	 * Toujours utiliser un numéro de version pour cette classe qui hérite de JFrame.
	 */
	private static final long serialVersionUID = 1L;					//Version de la class
	private Locale locale;												//La localisation 
	private String db_link;
//*************LES SOUS CLASSES*************//
	/**
	 * <b>FloatComparator</b> - La classe de comparaison sur les chaines de caractères représentant des floats. Utilisé pour faire le 
	 * tri dans la JTable.
	 */
	public class FloatComparator implements Comparator<String>				//Classe interne de comparaison sur les float
	{
		/**
		 * Each value is parsed again for every test, so a cell that is not a number throws
		 * NumberFormatException while the sort runs. This includes a null cell, which the query
		 * returns for a NULL column.
		 */
		public int compare(String o1, String o2)							//Comparaison de floats
		{
			if(Float.parseFloat(o1) < Float.parseFloat(o2)) return -1;		//En inf?
			else if(Float.parseFloat(o1) > Float.parseFloat(o2)) return 1;	//En sup?
			return 0;														//En égalité?
		};
	}
	
	/**
	 * <b>IntComparator</b> - La classe de comparaison sur les chaines de caractères représentant des entiers. Utilisé pour faire le 
	 * tri dans la JTable.
	 */
	public class IntComparator implements Comparator<String>				//Classe interne de comparaison sur les int
	{
		/**
		 * Same rule for integers. "007" and "7" compare equal here, and a cell past the int range
		 * or with a decimal point throws NumberFormatException.
		 */
		public int compare(String o1, String o2)							//comparaison de int
		{
			if(Integer.parseInt(o1) < Integer.parseInt(o2)) return -1;		//En inf?
			else if(Integer.parseInt(o1) > Integer.parseInt(o2)) return 1;	//En sup?
			return 0;														//En égalité?
		};
	}
//*************DES ATTRIBUTS DE LA CLASSE*************//
	private String pathDocs = new String("Docs");
	
	private Comptage_Frame cf = null;
	private CyvaVio_Frame cbf = null;
	private Ouvrir_Calcul oc = null;
	private JMenuBar menu_bar = new JMenuBar();							//La barre de menu
	private JMenu menu = new JMenu();									//Le premier menu 
	private JMenuItem comptage = new JMenuItem();						//Le comptage
	private JMenuItem talsalia = new JMenuItem();							//Le calcul du TALSALIA
	private JMenuItem fermer = new JMenuItem();							//Fermer la fenêtre
	private JMenu menu_calcul = new JMenu();							//Le Menu du biovolume
	private JMenuItem newCalc = new JMenuItem();						//Nouveau Calcul
	private JMenuItem openCalc = new JMenuItem();						//Ouvrir un calcul déjà existant
	private JMenu taxons = new JMenu();									//Le menu taxon
	private JMenuItem recherchTax = new JMenuItem();					//Faire une recherche d'un taxon
	private JMenu taxon_perso = new JMenu();							//Le menu pour les taxons personnels
	private JMenuItem consult_tax_perso = new JMenuItem();				//Consulter / modifier les taxons personnels
	private JMenu apropos = new JMenu("?");								//Le menu d'information
	private JMenu version = new JMenu();								//Affiche des informations par rapport à la version pour une mise à jour
	private JMenuItem date = new JMenuItem();							//La date
	private JMenuItem notice = new JMenuItem();							//La notice
	private JMenuItem biblio = new JMenuItem();							//La bibliographie
	private JTextField cdsandre_filter = new JTextField();				//Le filtre sur les codes Sandre
	private JTextField code_filter = new JTextField();					//Le filtre sur les codes
	private JTextField nom_filter = new JTextField();					//Le filtre sur les noms
	private JLabel recherche_lbl = new JLabel();						//Le label sur la recherche
	private Consultation_Frame self = null;								//Une référence sur elle meme
	private JTable table = new JTable();								//La table avec les données
	private Consultation_Query c_query;									//L'objet pour les requetes MySQL
	private boolean ocOuvert = false;
//*************LE CONSTRUCTEUR DE LA CLASSE*************//
	/**
	 * Constructeur de la classe Consultation_Frame
	 * @param locale :	La localisation pour la traduction
	 * @param db_link :	Le lien vers la base de données
	 */
	public Consultation_Frame(Locale locale, String db_link)
	{
		this.self = this;
		this.locale = locale;
		this.db_link = db_link;
		c_query = new Consultation_Query(db_link);
		this.setLayout(new BorderLayout());							//Le bon paramètre pour la fenêtre
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		add_menu();													//Ajoute la barre de menu
		add_rech_table();
		translate(locale);											//Utilise les bonnes ressources pour la localisation
		add_handlers();
		show_frame();												//Affiche la fenêtre
	}
	
	public boolean get_closable()
	{
		// The frame counts as closable when no counting window was opened from it, or when the one
		// opened has id 0. Only the last window opened is tracked, because each menu click
		// replaces cf.
		return (this.cf == null || this.cf.get_id_cpt() == 0);
	}
	
	public boolean get_closableCalc()
	{
		// Closable only when there is no biovolume window, or it has id 0 and is not a new
		// calculation, and also when no open-calculation dialog was launched or that dialog
		// reports itself closable. ocOuvert stays true after the first open, so oc is always
		// checked from then on.
		return ((this.cbf == null || this.cbf.get_id_calcul() == 0 && !this.cbf.new_calc()) && (!this.ocOuvert || this.oc.get_closableCalc()));
	}
	
	private void add_menu()
	{
		menu.add(comptage);
		menu.add(talsalia);
		menu.add(fermer);
		menu_bar.add(menu);														//Le premier menu
		menu_calcul.add(newCalc);
		menu_calcul.add(openCalc);
		menu_bar.add(menu_calcul);												//Le menu calcul de bio-volume
		taxons.add(recherchTax);
		menu_bar.add(taxons);													//Le menu d'affichage des taxons
		taxon_perso.add(consult_tax_perso);
		menu_bar.add(taxon_perso);												//Le menu pour les taxons personnels
		// This runs a query during construction, so c_query must already exist. If the query
		// fails, the date item shows no text.
		date.setText(c_query.get_last_date());									//La date
		version.add(date);
		apropos.add(version);
		apropos.add(notice);
		apropos.add(biblio);
		menu_bar.add(apropos);													//Le menu de la version
		this.setJMenuBar(menu_bar);												//Ajoute la barre à la fenêtre
	}
	
	private void add_handlers()
	{
		// The bundle is read once with the locale current at this point. A later translate() call
		// does not change the messages the handlers show.
		final ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue",this.locale);
		comptage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event)
			{
				// Each click opens a new counting window and overwrites cf, so get_closable only
				// sees the most recent one.
				cf = new Comptage_Frame(locale, db_link);
			}
		});
		talsalia.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event)
			{
				// These fixed arguments are passed unchanged to the TALSALIA window every time it is
				// opened from this menu.
				new Gestion_TALSALIA_Frame(locale, db_link, "3", "01/05/" + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), "31/10/" + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), true, false);
			}
		});
		fermer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event)
			{
				self.dispose();
			}
		});
		newCalc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event)
			{
				cbf = new CyvaVio_Frame(locale, db_link);
			}
		});
		openCalc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event)
			{
				// ocOuvert is set only after the dialog is built, so get_closableCalc never calls
				// oc while it is still null.
				oc = new Ouvrir_Calcul(null, false, false, locale, db_link);
				ocOuvert = true;
			}
		});
		recherchTax.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evenement)
			{
				new Recherche_Frame(locale, db_link);
			}
		});
		consult_tax_perso.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event)
			{
				new Consultation_Perso_Frame(locale, db_link);
			}
		});
		notice.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				File bibli = new File(pathDocs + File.separator +"notice.pdf");
				// The fallback path is the same as the first one, so a missing file still reaches
				// Desktop.open, which then throws an exception that is only printed.
				if(!bibli.exists()) bibli = new File(pathDocs + File.separator +"notice.pdf");
				System.out.println(bibli.getAbsolutePath());
				// Two cases lead to the same error dialog: there is no Desktop at all, or the
				// Desktop cannot open files.
				if(Desktop.isDesktopSupported()){
					if(Desktop.getDesktop().isSupported(Desktop.Action.OPEN)){
						try {
							Desktop.getDesktop().open(bibli);
						} catch (IOException | IllegalArgumentException ex) {
							ex.printStackTrace();
						}
					}else{
						JOptionPane.showMessageDialog(self, rb.getString("mssgFonctionNonSupportee"), rb.getString("titreBoxFonctionNonSupp"),JOptionPane.ERROR_MESSAGE);
					}
				}else{
					JOptionPane.showMessageDialog(self,rb.getString("mssgFonctionNonSupportee"), rb.getString("titreBoxFonctionNonSupp"),JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		biblio.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				File bibli = new File(pathDocs + File.separator +"biblio.pdf");
				// Same situation as the notice: the retry builds an identical path.
				if(!bibli.exists()) bibli = new File(pathDocs + File.separator +"biblio.pdf");
				System.out.println(bibli.getAbsolutePath());
				if(Desktop.isDesktopSupported()){
					if(Desktop.getDesktop().isSupported(Desktop.Action.OPEN)){
						try {
							Desktop.getDesktop().open(bibli);
						} catch (IOException | IllegalArgumentException ex) {
							ex.printStackTrace();
						}
					}else{
						JOptionPane.showMessageDialog(self, rb.getString("mssgFonctionNonSupportee"), rb.getString("titreBoxFonctionNonSupp"),JOptionPane.ERROR_MESSAGE);
					}
				}else{
					JOptionPane.showMessageDialog(self,rb.getString("mssgFonctionNonSupportee"), rb.getString("titreBoxFonctionNonSupp"),JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		cdsandre_filter.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent event){}
			public void keyPressed(KeyEvent event){}
			public void keyReleased(KeyEvent event)
			{
				String text = ((JTextField)event.getSource()).getText();
				// An empty field does nothing. Clearing the field leaves the last sort and
				// selection in place.
				if(!text.isEmpty())
				{
					// Typing in one field clears the other two, so only one column drives the sort
					// and the search at a time.
					code_filter.setText("");
					nom_filter.setText("");
					List<RowSorter.SortKey> keys = new ArrayList<RowSorter.SortKey>();
					keys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
					// Rows are sorted ascending on the searched column first, so the first prefix
					// match found in view order is the one selected. Column 0 sorts with
					// IntComparator, so any non-numeric Sandre code throws during this sort.
					table.getRowSorter().setSortKeys(keys);
					Consultation_Frame.IntComparator intCompare = new IntComparator();
					for(int i = 0; i < table.getRowCount(); i++)
					{
						// getValueAt uses view indexes, which follow the sort just applied. Null
						// Sandre codes are skipped.
						String code_table = (String) table.getValueAt(i, 0);
						if(code_table != null && code_table.startsWith(text))
						{
							// Scrolling to the row five below the match leaves some rows visible
							// under it. getCellRect returns an empty rectangle past the last row,
							// so a match near the end may not scroll into view.
							self.table.scrollRectToVisible(self.table.getCellRect(i+5, 0, true));
							self.table.getSelectionModel().setSelectionInterval(i, i);
							return;
						}
					}
				}
			}
		});
		code_filter.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent event){}
			public void keyPressed(KeyEvent event){}
			public void keyReleased(KeyEvent event)
			{
				String text = ((JTextField)event.getSource()).getText();
				if(!text.isEmpty())
				{
					cdsandre_filter.setText("");
					nom_filter.setText("");
					List<RowSorter.SortKey> keys = new ArrayList<RowSorter.SortKey>();
					keys.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));
					table.getRowSorter().setSortKeys(keys);
					for(int i = 0; i < table.getRowCount(); i++)
					{
						// The match is a case-insensitive prefix test. A null code in column 1
						// throws NullPointerException here, because this column has no null check.
						if(((String) table.getValueAt(i, 1)).toUpperCase().startsWith(text.toUpperCase()))
						{
							self.table.scrollRectToVisible(self.table.getCellRect(i+5, 1, true));
							self.table.getSelectionModel().setSelectionInterval(i, i);
							return;
						}
					}
				}
			}
		});
		nom_filter.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent event){}
			public void keyPressed(KeyEvent event){}
			public void keyReleased(KeyEvent event)
			{
				String text = ((JTextField)event.getSource()).getText();
				if(!text.isEmpty())
				{
					code_filter.setText("");
					cdsandre_filter.setText("");
					List<RowSorter.SortKey> keys = new ArrayList<RowSorter.SortKey>();
					keys.add(new RowSorter.SortKey(2, SortOrder.ASCENDING));
					table.getRowSorter().setSortKeys(keys);
					for(int i = 0; i < table.getRowCount(); i++)
					{
						// Same prefix test on names in column 2. A null name throws
						// NullPointerException.
						if(((String) table.getValueAt(i, 2)).toUpperCase().startsWith(text.toUpperCase()))
						{
							self.table.scrollRectToVisible(self.table.getCellRect(i+5, 2, true));
							self.table.getSelectionModel().setSelectionInterval(i, i);
							return;
						}
					}
				}
			}
		});
	}

	private void add_rech_table()
	{
		JPanel all = new JPanel();
		JPanel label = new JPanel();
		label.setLayout(new BoxLayout(label, BoxLayout.LINE_AXIS));				//Le layout de la fenêtre
		label.setBackground(new Color(192,197,199));
		label.setAlignmentX(LEFT_ALIGNMENT);
		all.setLayout(new BoxLayout(all, BoxLayout.PAGE_AXIS));				//Le layout de la fenêtre
		all.setBackground(new Color(192,197,199));								//La couleur de fond
		recherche_lbl.setAlignmentX(LEFT_ALIGNMENT);
		label.add(recherche_lbl);
		all.add(Box.createVerticalStrut(5));
		all.add(label);
		cdsandre_filter.setMaximumSize(new Dimension(70,20));
		cdsandre_filter.setPreferredSize(new Dimension(70,20));
		code_filter.setMaximumSize(new Dimension(70,20));
		code_filter.setPreferredSize(new Dimension(70,20));
		nom_filter.setMaximumSize(new Dimension(300,20));
		nom_filter.setPreferredSize(new Dimension(300,20));
		JPanel recherche_pane = new JPanel();
		recherche_pane.setLayout(new BoxLayout(recherche_pane, BoxLayout.LINE_AXIS));
		recherche_pane.setAlignmentX(LEFT_ALIGNMENT);
		recherche_pane.setBackground(new Color(192,197,199));
		recherche_pane.add(Box.createHorizontalStrut(2));
		recherche_pane.add(cdsandre_filter);
		recherche_pane.add(Box.createHorizontalStrut(3));
		recherche_pane.add(code_filter);
		recherche_pane.add(Box.createHorizontalStrut(3));
		recherche_pane.add(nom_filter);
		recherche_pane.add(Box.createHorizontalGlue());
		all.add(Box.createVerticalStrut(5));
		all.add(recherche_pane);
		all.add(Box.createVerticalStrut(3));
		JScrollPane pane = new JScrollPane(table);
		/**********TABLE************/
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", this.locale);
		final String[] header = {
				rb.getString("colCodeSandre"),
				rb.getString("colCodeTaxon"),
				rb.getString("colNom"),
				rb.getString("colAuteur"),
				rb.getString("colInd"),
				rb.getString("colBioVolCel"),
				rb.getString("colBioVolIn"),
				rb.getString("colCodeRef"),
				rb.getString("colFormeCel"),
				rb.getString("colFormeInd"),
				rb.getString("colCoteSpec"),
				rb.getString("colCoefSteno"),
				rb.getString("colTrophie"),
				rb.getString("colSladS"),
				rb.getString("colSladV"),
				rb.getString("colRegne"),
				rb.getString("colSousRegne"),
				rb.getString("colEmbranchement"),
				rb.getString("colClasse"),
				rb.getString("colOrdre"),
				rb.getString("colSousOrdre"),
				rb.getString("colFamille"),
				rb.getString("colGrpAlgal"),
				rb.getString("colCodeO"),
				rb.getString("colDateMaJ"),
				rb.getString("validite")
				};
		// Cells are read-only, so the table only displays data and the double-click handler can
		// open a search on a row.
		DefaultTableModel model = new DefaultTableModel() {
			private static final long serialVersionUID = 1L;
			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;											//Interdit d'écrire sur la table
			}
		};
		// The column identifiers must be set before fill_table, because addRow fills columns by
		// position against this 26-column header.
		table.setModel(model);
		((DefaultTableModel)table.getModel()).setColumnIdentifiers(header);
		c_query.fill_table(table);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().setReorderingAllowed(false);
		// The automatic sorter is replaced a few lines below by an explicit TableRowSorter, which
		// is the one that carries the numeric comparators.
		table.setAutoCreateRowSorter(true);
		
		table.getColumnModel().getColumn(1).setPreferredWidth(70);
		table.getColumnModel().getColumn(2).setPreferredWidth(300);
		table.getColumnModel().getColumn(3).setPreferredWidth(270);
		table.getColumnModel().getColumn(4).setPreferredWidth(40);
		table.getColumnModel().getColumn(7).setPreferredWidth(70);
		table.getColumnModel().getColumn(8).setPreferredWidth(100);
		table.getColumnModel().getColumn(9).setPreferredWidth(100);
		table.getColumnModel().getColumn(15).setPreferredWidth(90);
		table.getColumnModel().getColumn(16).setPreferredWidth(120);
		table.getColumnModel().getColumn(17).setPreferredWidth(150);
		table.getColumnModel().getColumn(18).setPreferredWidth(150);
		table.getColumnModel().getColumn(19).setPreferredWidth(150);
		table.getColumnModel().getColumn(20).setPreferredWidth(120);
		table.getColumnModel().getColumn(21).setPreferredWidth(150);
		table.getColumnModel().getColumn(22).setPreferredWidth(60);
		table.getColumnModel().getColumn(23).setPreferredWidth(60);
		table.getColumnModel().getColumn(25).setPreferredWidth(50);

		final TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(table.getModel()); 
		table.setRowSorter(sorter);
		// Columns 0, 14 and 22 must hold integer strings, and columns 5 and 6 plus 10 to 13 must
		// hold float strings. A NULL or blank value from the database makes sorting on that column
		// throw.
		sorter.setComparator(0, new IntComparator());	//Pour la colonne du code Sandre
		sorter.setComparator(5, new FloatComparator());	//Pour la colonne du biovolume cellulaire
		sorter.setComparator(6, new FloatComparator()); //Pour la colonne du biovolume individuel
		sorter.setComparator(10, new FloatComparator());//Pour la colonne de la cote spécifique
		sorter.setComparator(11, new FloatComparator());//Pour la colonne du coef de steno
		sorter.setComparator(12, new FloatComparator());//Pour la colonne du trophie
		sorter.setComparator(13, new FloatComparator());//Pour le slad en s
		sorter.setComparator(14, new IntComparator());	//Pour le slad en v
		sorter.setComparator(22, new IntComparator());	//Pour le groupe algal
		
		this.add(all,BorderLayout.NORTH);															//Ajoute la barre de recherche en haut
		this.add(pane,BorderLayout.CENTER);		//Ajoute la table au centre
		table.addMouseListener(new MouseAdapter() {
		    public void mousePressed(MouseEvent e) {
		        if (e.getClickCount() == 2) {
		        	// A double-click also fires a first press, which has already selected the row.
		        	// If nothing is selected, getSelectedRow returns -1 and getValueAt throws. The
		        	// row index is a view index, so the code is read from the sorted view.
		        	String code_choisi = (String) table.getValueAt(table.getSelectedRow(), 1);
		        	new Recherche_Frame(locale, db_link, code_choisi); 
		        }
		    }
		});
	}
	
	private void show_frame()
	{
		pack();																		//Replace chaque composant proprement
		// The fixed 1280x1024 size replaces the packed size, but pack is still needed to make the
		// frame displayable first.
		self.setSize(new Dimension(1280,1024));
		setVisible(true);															//Visibilité de la fenêtre
	}
//*************LES MUTATEURS DE LA CLASSE*************//
	public void translate(Locale locale)
	{
		// Storing the locale means handlers built later use it. Those already built keep their own
		// bundle.
		this.locale = locale;
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		this.setTitle(rb.getString("titreFenConsultTaxValid"));
		menu.setText(rb.getString("menu"));
		talsalia.setText(rb.getString("calculTALSALIA"));
		comptage.setText(rb.getString("fenetreComptage"));
		fermer.setText(rb.getString("fermer"));
		menu_calcul.setText(rb.getString("calculDeBioVol"));
		newCalc.setText(rb.getString("nouveauCalcul"));
		openCalc.setText(rb.getString("ouvrirCalcul"));
		taxons.setText(rb.getString("taxonsValides"));
		recherchTax.setText(rb.getString("rechercheTaxon"));
		notice.setText(rb.getString("notice"));
		biblio.setText(rb.getString("bibliographie"));
		version.setText(rb.getString("versionDu"));
		taxon_perso.setText(rb.getString("taxonsPersonnels"));
		consult_tax_perso.setText(rb.getString("consulterEtModifier"));
		recherche_lbl.setText(rb.getString("saisieCodeOuNom"));
		pack();
	}
}
