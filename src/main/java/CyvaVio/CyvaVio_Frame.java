package CyvaVio;

import Comptage.Ajout_Site;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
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
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.MaskFormatter;

public class CyvaVio_Frame extends JFrame 
{
	/* Identifiant unique de la classe (Compatibilité pour la sérialisation) */
	private static final long serialVersionUID = 1L;
	/* ------------------------------- Variables globales -------------------------------- */
	private Locale locale;
	private String db_link;
	private CyvaVio_Frame self = null;
	/* Conteneur des différents menus de la fenêtre */
	private JMenu menu_fichier = new JMenu();
	/* Conteneur du menu pour sauvegarder et quitter la fenêtre */
	private JMenuItem save_close = new JMenuItem();
	/* Conteneur du menu pour quitter la fenêtre sans sauvegarder */
	private JMenuItem no_save_close = new JMenuItem();
	/* Conteneur du menu pour ouvrir un calcul de biovolume existant */
	private JMenuItem open = new JMenuItem();
	/* Conteneur de la bannière de la fenêtre */
	private JLabel banniere = new JLabel();
	/* Onglet contenant les informations sur le taxon ainsi que les infos pour le calcul (facultatives) */
	private JPanel infosTaxon_pane = null;
	/* Panneau contenant les champs du taxon et l'image de la forme */
	private JPanel tmp_pane = null;
	/* Onglet contenant les calcul ainsi que les dimensions saisies */
	private JPanel table_pane = null;
	/* Conteneur pour la barre de défilement */
	private JScrollPane __scrollPane = null;
	/* Bouton permettant de modifier la forme du taxon */
	private JButton modif_forme = new JButton();
	/* Bouton permettant de valider les informations saisies pour le calcul */
	private JButton validation = new JButton();
	/* Bouton permettant de modifier les informations saisies pour le calcul */
	private JButton modification = new JButton();
	/* Bouton permettant d'ajouter une ligne (dimension + calcul) au calcul */
	private JButton ajouter_ligne = new JButton(" + ");
	/* Bouton permettant de lancer le calcul */
	private JButton calculer = new JButton();
	/* Requêtes pour le calcul de biovolume */
	private CyvaVio_Query calcul_biovol_query;
	/* Table contenant les dimensions et les calculs associés */
	private CyvaVio_Table __table = null;
	/* Largeur optimale de la fenêtre */
	private int opti_width;
	/* Identifiant du calcul (cette variable doit être initialisée à 0 pour un calcul non sauvegardé) */
	private int id_calcul = 0;
	/* Type du taxon */
	private String typeTaxon = null;
	/* Label pour le code dominant */
	private JLabel labelCode = new JLabel();
	/* Label pour le nom du taxon */
	private JLabel labelNom = new JLabel();
	/* Label pour l'auteur du taxon */
	private JLabel labelAuteur = new JLabel();
	/* Label pour le nom du taxinomiste */
	private JLabel labelTaxinomiste = new JLabel();
	/* Label pour l'objet de mesure (Cellule - Colonie - Filament) */
	private JLabel labelObjMes = new JLabel();
	/* Label pour le nom de la forme */
	private JLabel labelForme = new JLabel();
	/* Label pour la formule de calcul */
	private JLabel labelFormule = new JLabel();
	/* Label pour le biovolume (µm^3) par cellule */
	private JLabel labelBiovolCel = new JLabel();
	/* Label pour le biovolume (µm^3) par individu (colonie ou filament) */
	private JLabel labelBiovolInd = new JLabel();
	/* Label pour les commentaires et remarques */
	private JLabel labelCom = new JLabel();
	JLabel labelRens = new JLabel();
	/* Label pour le nom du site de prélèvement */
	private JLabel labelSite = new JLabel();
	/* Label pour l'identifiant de la station de prélèvement */
	private JLabel labelStation = new JLabel();
	/* Label pour le milieu de prélèvement de l'échantillon */
	private JLabel labelMilieu = new JLabel();
	/* Label pour la date de prélèvement de l'échantillon */
	private JLabel labelDate = new JLabel();
	/* Label pour la référence de l'échantillon */
	private JLabel labelRefEch = new JLabel();
	/* Label pour le biovolume moyen (µm^3) */
	private JLabel labelBiovolMoy = new JLabel();
	/* Label pour le biovolume minimum (µm^3) */
	private JLabel labelBiovolMin = new JLabel();
	/* Label pour le biovolume maximum (µm^3) */
	private JLabel labelBiovolMax = new JLabel();
	/* Label pour le nombre moyen de cellule par ind. */
	private JLabel labelNbCellMoy = new JLabel();
	/* Champ de saisie du commentaire pour le calcul */
	private JTextField commentaire = new JTextField("");
	/* Champ de saisie pour l'auteur du taxon */
	private JTextField auteur = new JTextField();
	/* Champ de saisie pour le nom de la forme */
	private JTextField forme = new JTextField();
	/* Champ de saisie pour la formule de calcul */
	private JTextField formule = new JTextField();
	/* Nom du milieu de prélèvement de l'échantillon */
	private JTextField milieu = new JTextField();
	/* Champ pour la zone de saisie du nom du taxinomiste (Utilisateur) */
	private JTextField taximoniste = new JTextField();
	/* Champ de selection pour le biovolume par cellule */
	private JTextField biovolcel_outil = new JTextField();
	/* Champ de selection pour le biovolume par individu */
	private JTextField biovolind_outil = new JTextField();
	/* Champ de saisie pour la date de prélèvement */
	private JFormattedTextField date = null;
	/* Champ de saisie pour la référence de l'échantillon */
	private JTextField ref_ech = new JTextField();
	/* Format de description des décimales */
	private DecimalFormat df = (DecimalFormat) DecimalFormat.getNumberInstance();
	/* Boolean permettant de savoir si on est en train de faire un calcul */
	private boolean calculEnCours = false;
	/* Champ de selection pour le biovolume moyen */
	private JTextField biovol_moy = new JTextField();
	/* Champ de selection pour le biovolume minimum */
	private JTextField biovol_min = new JTextField();
	/* Champ de selection pour le biovolume maximum */
	private JTextField biovol_max = new JTextField();
	/* Champ de selection pour le nombre moyen de cellule par ind. */
	private JTextField nb_cellule_moy = new JTextField();
	/* Menu déroulant pour choisir la station du prélèvement */
	private JComboBox<String> station = new JComboBox<String>();
	/* Champ de saisie pour le code du taxon dominant */
	private JComboBox<String> code = new JComboBox<String>();
	/* Menu déroulant pour choisir l'objet de mesure */
	private JComboBox<String> objet_mesure = null;
	/* Menu déroulant pour choisir le site du prélèvement */
	private JComboBox<String> lieu = null;
	/* Champ de saisie pour le nom du taxon en cas de recherche par nom */
	private JComboBox<String> nom = new JComboBox<String>();
	/* Image de base */
	private ImageIcon _image = new ImageIcon(getClass().getClassLoader().getResource("images/no_img.png"));

	private JLabel ImgLabel = new JLabel(_image);
	/* Hauteur de la fenêtre */
	private int frameHeight;
	private int frameWidth;
	/* Booléen permettant de définir si ce sont des colonies ou pas */
	private boolean isCol = false;
	/* Booléen empêchant les écouteurs de se relancer pendant une mise à jour des champs */
	private boolean throwable = true;
	/* Code du taxon dominant */
	private static String tmp_code = null;
	/* Tableau contenant les biovolumes (cf __table.calculBiovols()) */
	private String[] biovols = null;
	/* Catégorie de la forme du taxon */
	private static int nb_forme = 0;
	/* Vaut "true" si il s'agit d'un calcul déjà existant */
	private boolean enModif = false;
	/* Vaut "true" quand les informations du calcul sont en cours de modification */
	private boolean enModification = false;
	/* Vaut "true" dans le cas où la forme change de catégorie */
	private boolean chgtForme = false;
	
	/* ------------------------------- Déclaration du constructeur --------------------------------- */
	public CyvaVio_Frame(Locale locale, String db_link) 
	{
		/* Récupération de cet objet en variable */
		self = this;
		/* On affecte la valeur du paramètre "locale" à la variable du même nom (globale) */
		this.locale = locale;
		/* Définition du DB Link */
		this.db_link = db_link;
		/* Initialisation de la requête sur le calcul de biovolume */
		calcul_biovol_query = new CyvaVio_Query(db_link);
		
		this.getContentPane().setLayout(new BorderLayout());
		// Closing is handled by the windowClosing listener, which may ask for confirmation or
		// delete the calculation, so the default close action is turned off.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		/* On rend la fenêtre dynamique */
		Toolkit.getDefaultToolkit().setDynamicLayout(true);

		/* ---------------------- INITIALISATION DE LA FENETRE -------------------------- */
		this.add_menu();
		this.add_fields();

		/* Appel à la fonction translate(), création des handlers, et dessin de la fenêtre */
		this.translate(locale);
		// Handlers are attached after add_fields, because lieu, objet_mesure, date and __table are
		// created there and are null before.
		this.add_handlers();
		this.draw_frame();
		this.setResizable(true);

		frameWidth=this.getWidth();
		// The minimum height is the packed height minus 300 px. componentResized restores it, and
		// setMinimumSize below uses the same value.
		frameHeight=this.getHeight()-300;
		
		df.applyPattern("0.0");
		
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(symbols);

		// Must run after draw_frame, because pack() is what gives getWidth and getHeight their
		// real values.
		this.self.setMinimumSize(new Dimension(this.getWidth(), this.getHeight()-300));
	}
	
	/**
	 * A window is closable when it is gone, or when no calculation has been saved yet (id 0) and
	 * validation is disabled. Validation is also disabled at startup, so a fresh window counts as
	 * closable.
	 */
	public boolean get_closableCalc() {
		return (self == null|| (self.get_id_calcul() == 0 && !self.new_calc()));
	}

	/* ------------------------------------- Ajout du menu ---------------------------------------- */
	private void add_menu() 
	{
		JMenuBar menubar = new JMenuBar();
		menu_fichier.add(open);
		menu_fichier.add(save_close);
		menu_fichier.add(no_save_close);
		save_close.setEnabled(false);
		
		menubar.add(menu_fichier);
		setJMenuBar(menubar);
		modification.setEnabled(false);
	}

	/* ----------------------------- Ajout de la gestion des évènements --------------------------- */
	private void add_handlers() 
	{
		/* On récupère le fichier contenant les phrases dans la bonne langue */
		final ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		/* On ajoute un "écouteur" pour garder une hauteur minimale et la largeur optimale de la fenêtre */
		addComponentListener(new ComponentAdapter(){
			public void componentResized(ComponentEvent evt)
			{
				// Below the minimum height, frameWidth is reapplied along with the height.
				if(self.getHeight() < frameHeight)
				{
					self.setSize(frameWidth, frameHeight);
				}
				// The width is always forced back to the packed width, so only the height can
				// really be resized.
				self.setSize(self.opti_width, getHeight());
			}
		});
		
		/* On ajoute un "écouteur" pour savoir si la fenêtre se ferme et faire les actions en fonction de ça */
		addWindowListener(new WindowAdapter() 
		{
			public void windowClosing(WindowEvent evt) 
			{
				if(calculEnCours)
				{
					// enModif means the calculation was opened from the database, so cancelling
					// just closes the window. A new calculation, by contrast, is deleted from the
					// database before closing.
					if(enModif)
					{
						int reponse = JOptionPane.showConfirmDialog(self, rb.getString("mssgAnnulationCalcul"), rb.getString("titreBoxAnnulationCalcul"), JOptionPane.YES_NO_OPTION);
						if (reponse == JOptionPane.YES_OPTION) 
						{
							closeCalcul();
						}
					}
					else
					{
						int reponse = JOptionPane.showConfirmDialog(self, rb.getString("mssgQuitCalcul"), rb.getString("titreBoxQuitCalcul"), JOptionPane.YES_NO_OPTION);
						if (reponse == JOptionPane.YES_OPTION) 
						{
							/* On supprime le calcul de la base de données */
							calcul_biovol_query.delCalcul(id_calcul);
							closeCalcul();
						}
					}
				}
				else
				{
					closeCalcul();
				}
			}
		});

		/* On ajoute "un écouteur" sur la combinaison "Ctrl + B" pour ajouter une ligne de saisie des dimensions */
		__table.addKeyListener(new KeyAdapter() 
		{
			public void keyPressed(KeyEvent ke) 
			{
				// getModifiers must equal CTRL_MASK exactly, so Ctrl+Shift+B does not add a line.
				if (ke.getModifiers() == KeyEvent.CTRL_MASK && ke.getKeyCode() == KeyEvent.VK_B) 
				{
					/* Si la touche "b" est pressée, alors on ajoute la ligne et on calcul le biovolume */
					self.__table.addEmptyLine();
					// The new empty line is last, so the row just filled is the second to last
					// one. With a single row there is nothing to compute yet.
					if (self.__table.getRowCount() > 1) 
					{
						calculBiovolRow(self.__table.getRowCount() - 2);
					}
				}
			}
		});

		/* Pour le champ "Station" */
		station.addItemListener(new ItemListener() 
		{
			String selected, milieu, newStation;
			/* Booléen pour savoir si l'autre écouteur à été lancé */
			boolean launched = false;
			@SuppressWarnings("unchecked")
			public void itemStateChanged(ItemEvent e) 
			{
				// throwable blocks reentry: the removeAllItems and addItem calls below fire this
				// listener and the others again. It must be set back to true on every path.
				if (throwable) 
				{
					throwable = false;
					self.milieu.setText("");
					selected = (String) ((JComboBox<String>) e.getSource()).getSelectedItem();
					/* Si l'utilisateur ne choisi pas "Nouvelle" alors on va chercher le milieu correspondant dans la base */
					if (selected.compareTo(rb.getString("nouvelle")) != 0) 
					{
						milieu = calcul_biovol_query.get_milieu((String) self.lieu.getSelectedItem(), (String) self.station.getSelectedItem());
						self.milieu.setText(milieu);
					}
					/* Dans le cas contraire, on l'ajoute */
					else if (!launched)
					{
						// Ajout_Site blocks here when it is modal, a flag that appears to be the
						// second argument. obtRepSta is read afterwards to get the station that
						// was created.
						Ajout_Site AjSite = new Ajout_Site(self, true, (String) self.lieu.getSelectedItem(), locale, db_link);
						station.removeAllItems();
						for(String s : calcul_biovol_query.get_stations((String) self.lieu.getSelectedItem()))
						{
							station.addItem(s);
						}
						/* On ajoute "nouvelle" à la liste des stations */
						station.addItem(rb.getString("nouvelle"));
						// launched absorbs the extra selection event produced when the list is
						// refilled, so the add dialog does not open twice in a row.
						launched = true;
						newStation = AjSite.obtRepSta();
						station.setSelectedItem(newStation);
						milieu = calcul_biovol_query.get_milieu((String) self.lieu.getSelectedItem(), (String) self.station.getSelectedItem());
						self.milieu.setText(milieu);
					}
					else
					{
						launched = false;
					}
					throwable = true;
				}
			}
		});

		/* Pour le champ "Lieu" (site du prélèvement) */
		lieu.addItemListener(new ItemListener() 
		{
			String selected, newSite;
			String[] stations;
			String milieu;
			/* Booléen pour savoir si l'autre écouteur à été lancé */
			boolean launched = false;
			@SuppressWarnings("unchecked")
			public void itemStateChanged(ItemEvent e) 
			{
				if (throwable) 
				{
					throwable = false;
					// Changing the site always clears the station list and milieu. The station
					// list is rebuilt for the new site and ends with "nouvelle".
					self.station.removeAllItems();
					self.milieu.setText("");
					selected = (String) ((JComboBox<String>) e.getSource()).getSelectedItem();
					/* Si l'utilisateur ne choisi pas "Nouveau" alors on va chercher le milieu correspondant dans la base */
					if (selected.compareTo(rb.getString("nouveau")) != 0) 
					{
						stations = calcul_biovol_query.get_stations(selected);
						if(stations != null)
						{
							for(String s : stations) 
							{
								self.station.addItem(s);
							}
							milieu = calcul_biovol_query.get_milieu((String) self.lieu.getSelectedItem(), (String) self.station.getSelectedItem());
							self.milieu.setText(milieu);
						}
						else
						{
							// An empty entry is added when the site has no station, so the list
							// never contains only "nouvelle", which would open the add dialog at
							// once.
							self.station.addItem("");
						}
						/* On ajoute "nouvelle" à la liste des stations */
						self.station.addItem(rb.getString("nouvelle"));
					}
					/* Dans le cas contraire, on l'ajoute */
					else if (!launched)
					{
						Ajout_Site AjSite = new Ajout_Site(self, false, "", locale, db_link);
						lieu.removeAllItems();
						for(String s : calcul_biovol_query.get_sites(""))
						{
							lieu.addItem(s);
						}
						lieu.addItem(rb.getString("nouveau"));
						launched = true;
						
						newSite = AjSite.obtRep();
						lieu.setSelectedItem(newSite);
						stations = calcul_biovol_query.get_stations(newSite);
					}
					else
					{
						launched = false;
					}
					throwable = true;
				}
			}
		});
		
		/* Pour le champ "Lieu" (site du prélèvement) en mode recherche */
		lieu.getEditor().getEditorComponent().addKeyListener(new java.awt.event.KeyListener()
		{
			String[] sites;
			String user_input;
			public void keyPressed(java.awt.event.KeyEvent evt){}
			public void keyReleased(java.awt.event.KeyEvent evt){
				// Backspace and the arrow keys do not trigger a search: the arrows navigate the
				// suggestion list, and backspace only clears the dependent fields.
				if((evt.getKeyCode() != java.awt.event.KeyEvent.VK_BACK_SPACE) && (evt.getKeyCode() != java.awt.event.KeyEvent.VK_UP) && (evt.getKeyCode() != java.awt.event.KeyEvent.VK_DOWN))
				{
					user_input = ((JTextField)evt.getSource()).getText().trim();
					// Single quotes are escaped before being passed to the site search.
					sites = calcul_biovol_query.get_sites(user_input.replaceAll("'", "\\\\'"));
					throwable = false;
					if(sites != null) 
					{
						self.lieu.removeAllItems();
						self.station.removeAllItems();
						self.milieu.setText("");
						// With several results, the typed text is kept as the first item so the
						// editor is not replaced by a suggestion. With a single result, throwable
						// is set back to true first, so adding that site fires the site listener
						// and loads its stations.
						if(sites.length > 1) {
							lieu.addItem(user_input);
							for (String s : sites) {
								lieu.addItem(s);
							}
							lieu.hidePopup();
							lieu.showPopup();
						}else {
							throwable = true;
							// sites must not be empty here: a zero-length array would throw on
							// index 0.
							lieu.addItem(sites[0]);
							
						}
						
						self.lieu.addItem(rb.getString("nouveau"));	
					}
					else
					{
						throwable = false;
						self.lieu.removeAllItems();
						self.station.removeAllItems();
						self.milieu.setText("");
						self.date.setText(null);
						self.lieu.addItem(user_input);
						self.lieu.addItem("");
						self.lieu.addItem(rb.getString("nouveau"));
					}
				}
				else
				{
					throwable = false;
					self.station.removeAllItems();
					self.milieu.setText("");
					self.date.setText(null);
				}
				throwable = true;
			}
			public void keyTyped(java.awt.event.KeyEvent evt){}
		});
		
		modif_forme.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) {
				if(enModification) {
					chgtForme = true;
				}else {
					chgtForme = false;
				}
				// Stored dimension rows no longer match a new shape; they are replaced when the
				// calculation is saved, and kept if it is closed without saving.
				if(calcul_biovol_query.getNbLines(id_calcul)>0) {
					System.out.println("cas1"+chgtForme);
					new Modification_Forme_Frame(self, locale, db_link);
				}else {
					System.out.println("cas2"+chgtForme);
					new Modification_Forme_Frame(self, locale, db_link);
				}
				
			}
		});

		validation.addActionListener(new ActionListener() 
		{
			String Sdate;
			boolean dateFormat_valid=true;
			private static final String DATE_PATTERN = "yyyy-MM-dd";
			public void actionPerformed(ActionEvent e) 
			{
				date.setBackground(Color.WHITE);
				forme.setBackground(Color.WHITE);
				formule.setBackground(Color.WHITE);
				taximoniste.setBackground(Color.WHITE);
				/* Si aucune forme n'est choisie ou si le champ "taxinomiste" est vide alors on renvoie un message d'erreur */
				if(nb_forme <1)
				{
					forme.setBackground(Color.RED);
					formule.setBackground(Color.RED);
					JOptionPane.showMessageDialog(self, rb.getString("mssgChampNonRens"), rb.getString("titreBoxChampNonRens"), JOptionPane.ERROR_MESSAGE);	
				}
				else if(taximoniste.getText().compareTo("") == 0 || taximoniste.getText() == null)
				{
					taximoniste.setBackground(Color.RED);
					JOptionPane.showMessageDialog(self, rb.getString("mssgChampTaxiNonRens"), rb.getString("titreBoxChampTaxiNonRens"), JOptionPane.ERROR_MESSAGE);	
				} 
				else 
				{
					
					// This compares references with "", not contents. The empty first item
					// inserted in add_fields is the same literal, so it usually matches when no
					// site is chosen.
					if(lieu.getSelectedItem() != "") 
					{
						// Pre-check of the "yyyy-MM-dd" form. Days ending in 0 are only allowed as
						// 10, 20 or 30, so a day such as 00 is rejected. The strict parse below
						// then rejects impossible dates such as 2023-02-30.
						if(!date.getText().matches("([1-2]([0-9]{3}))-((0[1-9])|(1[0-2]))-(([0-2][1-9])|10|20|(3[0-1]))")) 
						{
							System.out.println(date.getText());
							JOptionPane.showMessageDialog(self, rb.getString("mssgMauvaiseDate"), rb.getString("titreBoxMauvaiseDate"), JOptionPane.ERROR_MESSAGE);
							
							
							date.setBackground(Color.RED);
						}else 
						{
							Sdate=date.getText();
							SimpleDateFormat sdf = new SimpleDateFormat();
							sdf.applyPattern(DATE_PATTERN);
							// setLenient(false) makes parse throw instead of rolling over to a
							// later date.
							try {sdf.setLenient(false);
							    Date d = sdf.parse(Sdate);
							    System.out.println(Sdate);
							    System.out.println(d);
							} catch (ParseException pe) {
							    dateFormat_valid = false;
							}
							if(!dateFormat_valid) {
								date.setBackground(Color.RED);
								dateFormat_valid=true;
							}else {
								date.setBackground(Color.WHITE);
								dateFormat_valid=true;

									// Items 2 and 3 are "Col." and "Fil." and switch to colony
									// mode. isCol controls both the table layout and the
									// calculation of the statistics.
									if(objet_mesure.getSelectedItem() != objet_mesure.getItemAt(2) && objet_mesure.getSelectedItem() != objet_mesure.getItemAt(3))
									{
										/* Si on est en train de modifier les informations et que la nouvelle forme est différente */
										if(enModification)
										{
											if(chgtForme) {
												updateCalc();
												disableAll();
												
												//on peut afficher la table avec les nouvelles formes
												__table.refresh(nb_forme, id_calcul, false);
												chgtForme=false;
												isCol = false;
											}else {
												updateCalc();
												disableAll();
												isCol = false;
											}
										}
										else 
										{
											// addCalcul creates the row in the database and sets
											// id_calcul, which refresh needs in order to link the
											// dimension lines.
											addCalcul();
											
											disableAll();
											__table.refresh(nb_forme, id_calcul,false);
											isCol = false;
										}
									}
									else
									{
										if(enModification)
										{
											if(chgtForme) 
											{
												updateCalc();
												disableAll();
												__table.refresh(nb_forme, id_calcul,true);
												chgtForme=false;
												isCol = true;
											}else {
												updateCalc();
												disableAll();
												isCol = true;
											}
										}else 
										{
										addCalcul();
										
										disableAll();
										__table.refresh(nb_forme,id_calcul,true);
										isCol = true;
										}
								}
							}
						}
					}
					else 
					{ 
						System.out.println(enModification);
						// "    -  -  " is the empty text of the "####-##-##" mask. Without a site,
						// entering a date is refused.
						if(date.getText().compareTo("    -  -  ") != 0) 
						{
							nom.setBackground(Color.RED);
							date.setBackground(Color.RED);
						}
						else
						{
							if(objet_mesure.getSelectedItem() != objet_mesure.getItemAt(2) && objet_mesure.getSelectedItem() != objet_mesure.getItemAt(3))
							{
								/* Si on est en train de modifier les informations et que la nouvelle forme est différente */
								if(enModification)
								{
									if(chgtForme) {
										updateCalc();
										disableAll();
										
										//on peut afficher la table avec les nouvelles formes
										__table.refresh(nb_forme, id_calcul, false);
										chgtForme=false;
										isCol = false;
									}else {
										updateCalc();
										disableAll();
										isCol = false;
									}
								}
								else 
								{
									addCalcul();
									
									disableAll();
									__table.refresh(nb_forme,id_calcul,false);
									isCol = false;
								}
							}
							else
							{
								if(enModification)
								{
									if(chgtForme) 
									{
										updateCalc();
										disableAll();
										__table.refresh(nb_forme,id_calcul,true);
										chgtForme=false;
										isCol = true;
									}else {
										updateCalc();
										disableAll();
										isCol = true;
									}
								}else 
								{
								addCalcul();
								
								disableAll();
								__table.refresh(nb_forme,id_calcul,true);
								isCol = true;
								}
						}
					}
				}
			}
		}
		});

		modification.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				@SuppressWarnings("unused")
				JOptionPane dialogue = new JOptionPane();
				int reponse = JOptionPane.showConfirmDialog(self,
						rb.getString("mssgConfirmModifInfos"),
						rb.getString("titreBoxConfirmModifInfos"), JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE);
				// OK_OPTION and YES_OPTION have the same value, so the answer "yes" is accepted.
				if (reponse == JOptionPane.OK_OPTION) 
				{
					enModification = true;
					reactiveAll();
				}                	
			}
		});

		open.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				new Ouvrir_Calcul(self, false, false, locale, db_link);
			}
		});

		no_save_close.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				if(calculEnCours)
				{
					if(enModif)
					{
						int reponse = JOptionPane.showConfirmDialog(self,
								rb.getString("mssgAnnulationCalcul"),
								rb.getString("titreBoxAnnulationCalcul"), JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE);
						if (reponse == JOptionPane.OK_OPTION)
						{
							closeCalcul();
						}
					}
					else
					{
						int reponse = JOptionPane.showConfirmDialog(self,
								rb.getString("mssgQuitCalcul"),
								rb.getString("titreBoxQuitCalcul"), JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE);
						if (reponse == JOptionPane.OK_OPTION)
						{
							/* On supprime le calcul de la base de données */
							calcul_biovol_query.delCalcul(id_calcul);
							
							closeCalcul();
						}
					}
				}
				else
				{
					closeCalcul();
				}
			}
		});

		save_close.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				/* On crée un booleen qui permettra de ne pas sauvegarder si une dimension est incomplète */
				boolean emptyDim = false;
				float f;
				// Every row is recalculated before saving, so the stored biovolumes match the
				// dimensions even if a row was edited after being calculated.
				for(int i = 0 ; i < self.__table.getRowCount() ; i++)
				{
					/* On lance le calcul pour chaque ligne des dimensions*/
					calculBiovolRow(i);
					if(self.__table.dimEmpty(i))
					{
						emptyDim = true;
					}
				}
				if(!emptyDim && self.__table.getRowCount() > 0) 
				{
					/* On lance le calcul du biovolume moyen, min et max et nbcel/ind moyen */
					self.biovols = self.__table.calculBiovols(isCol);
					biovol_moy.setText(self.biovols[0]);
					biovol_max.setText(self.biovols[1]);
					biovol_min.setText(self.biovols[2]);
					nb_cellule_moy.setText(self.biovols[3]);
					if(enModif)
					{
						System.out.println("en modif");
						if(enModification) 
						{
							// After an information edit, stored rows are replaced by the table's
							// (update_lines deletes them first); with none stored they are inserted.
							if(calcul_biovol_query.getNbLines(id_calcul)>0) 
							{
								__table.updateLines(id_calcul);
								enModification=false;
							}else 
							{
								__table.addLines(id_calcul);	
								enModification=false;
							}
						}else 
						{
							__table.updateLines(id_calcul);
						}
					}else 
					{
						System.out.println("pas en modif");
						__table.addLines(id_calcul);
					}
					/* Mise à jour du calcul */
					calcul_biovol_query.updateCalcul(id_calcul, Float.parseFloat(biovol_moy.getText()), Float.parseFloat(biovol_min.getText()), Float.parseFloat(biovol_max.getText()),
							nb_cellule_moy.getText(), commentaire.getText(), isCol);
					calcul_biovol_query.set_dateNull(id_calcul);
					/* Fermeture du calcul */
					closeCalcul();
				}
				else if(self.__table.getRowCount() == 0)
				{
					int reponse = JOptionPane.showConfirmDialog(self,
							rb.getString("mssgComptageVide"),
							rb.getString("titreBoxComptageVide"), JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);
					if (reponse == JOptionPane.OK_OPTION) 
					{
						if(enModif)
						{
							System.out.println("en modif");
							__table.updateLines(id_calcul);
						}else 
						{
							System.out.println("pas en modif");
							__table.addLines(id_calcul);
						}
						// Zero everywhere and "0" cells per individual for an empty calculation.
						f = 0.0F;
						/* Mise à jour du calcul */
						calcul_biovol_query.updateCalcul(id_calcul, f, f, f, "0", commentaire.getText(), isCol);
						calcul_biovol_query.set_dateNull(id_calcul);
						/* Fermeture du calcul */
						closeCalcul();
					}
				}
				else if(self.__table.getRowCount() > 0 && emptyDim)
				{
					JOptionPane.showMessageDialog(self, rb.getString("mssgCasesVides"), rb.getString("titreBoxCasesVides"), JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					calcul_biovol_query.set_dateNull(id_calcul);
					/* Fermeture du calcul */
					closeCalcul();
				}
			}
		});

		ajouter_ligne.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				self.__table.addEmptyLine();
				/* Si le nombre de ligne du tableau est strictement supérieur à 1 */
				if (self.__table.getRowCount() > 1) 
				{
					/* On calcul le biovolume de l'avant-dernière ligne */
					calculBiovolRow(self.__table.getRowCount() - 2);
				}
			}
		});

		calculer.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				System.out.println(self.__table.getRowCount());
				/* Pareil que pour "save_close" */
				boolean emptyDim = false;
				// The loop bound comes from model while the other loops use getRowCount(). If the
				// table is filtered or sorted, both counts and indexes must stay aligned.
				for(int i = 0 ; i < self.__table.model.getRowCount() ; i++)
				{
					calculBiovolRow(i);
					if(self.__table.dimEmpty(i))
					{
						emptyDim = true;
					}
				}
				// Incomplete rows only cause a warning here; the statistics are still computed,
				// unlike saving, which is refused.
				if(emptyDim)
				{
					JOptionPane.showMessageDialog(self, rb.getString("mssgDimManquantes"), rb.getString("titreBoxDimManquantes"), JOptionPane.WARNING_MESSAGE);
				}
				self.biovols = self.__table.calculBiovols(isCol);
				biovol_moy.setText(self.biovols[0]);
				biovol_max.setText(self.biovols[1]);
				biovol_min.setText(self.biovols[2]);
				nb_cellule_moy.setText(self.biovols[3]);
			}
		});

		/* ---------------------------------------------------------------------------- */
		((JTextField) this.code.getEditor().getEditorComponent()).addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				/* Quand l'utilisateur valide sa saisie dans le JComboBox, on ajoute le nom
				 * du taxon correspondant au code tapé pour le dominant.
				 */
				if (throwable) 
				{
					/* Permet d'éviter de relancer les méthodes associées, notamment items listerners */
					throwable = false;
					((JTextField) e.getSource()).setText(((JTextField) e.getSource()).getText().trim().toUpperCase());
					nom.removeAllItems();
					nom.addItem(calcul_biovol_query.get_nom_taxon(((JTextField) e.getSource()).getText().trim()));
					nom.setSelectedIndex(0);
					throwable = true;
				}	
			}
		});

		code.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				if(evt.getStateChange() == ItemEvent.SELECTED && throwable)
				{
					throwable = false;
					tmp_code = (String)evt.getItem();
					nom.removeAllItems();
					nom.addItem(calcul_biovol_query.get_nom_taxon((String)evt.getItem()));
					auteur.setText(calcul_biovol_query.get_auteur((String)evt.getItem()));
					// Codes starting with "NEW" are looked up as custom taxa for the reference
					// biovolumes.
					boolean perso = ((String)evt.getItem()).startsWith("NEW");
					biovolcel_outil.setText(calcul_biovol_query.get_biovolcel((String)evt.getItem(), perso));
					biovolind_outil.setText(calcul_biovol_query.get_biovolind((String)evt.getItem(), perso));

					// Changing the taxon resets the measurement object, shape and formula, so a
					// shape from the previous taxon cannot stay attached.
					objet_mesure.setSelectedItem(objet_mesure.getItemAt(0));
					forme.setText(null);
					formule.setText(null);
					/* Initialisation du type du taxon */
					nb_forme = 0;
					modif_forme.setEnabled(false);

					changeImg_bis(nb_forme);
					nom.setSelectedIndex(0);
					auteur.setToolTipText(auteur.getText());
					biovolcel_outil.setToolTipText(biovolcel_outil.getText());
					biovolind_outil.setToolTipText(biovolind_outil.getText());
					throwable = true ;
				}
			}
		});


		this.code.getEditor().getEditorComponent().addKeyListener(new java.awt.event.KeyListener()
		{
			public void keyPressed(java.awt.event.KeyEvent evt){}
			public void keyReleased(java.awt.event.KeyEvent evt){
				String debut = ((JTextField) evt.getSource()).getText().trim();
				// The code is searched from 2 characters on. Enter is excluded because the action
				// listener handles it.
				if((evt.getKeyCode() != java.awt.event.KeyEvent.VK_BACK_SPACE) && (debut.length() > 1) && (evt.getKeyCode() != java.awt.event.KeyEvent.VK_UP) && (evt.getKeyCode() != java.awt.event.KeyEvent.VK_DOWN) && evt.getKeyCode() != java.awt.event.KeyEvent.VK_ENTER)
				{
					throwable = false;
					((JTextField) nom.getEditor().getEditorComponent()).setText("");
					nom.removeAllItems();
					String[] codes = calcul_biovol_query.get_codes_taxon(debut);
					self.code.removeAllItems();
					self.code.addItem(debut);
					if(codes != null)
					{
						for (String s : codes) 
						{
							self.code.addItem(s);
						}
						self.code.hidePopup();
						self.code.showPopup();
					}
					throwable = true;
				}
			}
			public void keyTyped(java.awt.event.KeyEvent evt){}
		});

		objet_mesure.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent evt) 
			{
				// tmp_code must be set, so a measurement object chosen before a taxon does
				// nothing.
				if(evt.getStateChange() == ItemEvent.SELECTED && tmp_code != null) 
				{
					// Changing the object during an information edit marks a shape change, because
					// the columns depend on the shape; the stored rows are only replaced on saving.
					if(enModification) 
					{
						chgtForme = true;
					}else {
						chgtForme = false;
					}
					// Strings are compared by reference; this works because the items are the same
					// literals added in add_fields.
					if(evt.getItem() == "Cel.") 
					{
						formule.setText(calcul_biovol_query.get_formule(tmp_code, -1, false));
						forme.setText(calcul_biovol_query.get_forme(tmp_code, -1, false));
						// -1 lets the query return the taxon's default shape, in cell or colony
						// mode depending on the last argument.
						setNbForme(calcul_biovol_query.get_idForme(tmp_code, false));
						modif_forme.setEnabled(true);
					}
					else if(evt.getItem() == "Col." || evt.getItem() == "Fil.") 
					{
						formule.setText(calcul_biovol_query.get_formule(tmp_code, -1, true));
						forme.setText(calcul_biovol_query.get_forme(tmp_code, -1, true));
						setNbForme(calcul_biovol_query.get_idForme(tmp_code, true));
						modif_forme.setEnabled(true);
					}
					else 
					{
						modif_forme.setEnabled(false);
						formule.setText("");
						forme.setText("");
						nb_forme = 0;
					}
					// changeImg rewrites forme and formule using the colony flag false, even for
					// "Col." and "Fil.".
					changeImg_bis(nb_forme);
					typeTaxon = (String)evt.getItem();
				}
			}
		});
		
		this.nom.getEditor().getEditorComponent().addKeyListener(new java.awt.event.KeyListener()
		{
			public void keyPressed(java.awt.event.KeyEvent evt){}
			public void keyReleased(java.awt.event.KeyEvent evt){
				String debut = ((JTextField) evt.getSource()).getText();
				// The name is searched from 3 characters on; the code is cleared so the two fields
				// do not disagree.
				if((evt.getKeyCode() != java.awt.event.KeyEvent.VK_BACK_SPACE) &&  (evt.getKeyCode() != java.awt.event.KeyEvent.VK_ENTER) && (evt.getKeyCode() != java.awt.event.KeyEvent.VK_UP) && (evt.getKeyCode() != java.awt.event.KeyEvent.VK_DOWN) && (debut.length() > 2))
				{
					throwable = false;
					((JTextField) code.getEditor().getEditorComponent()).setText("");
					code.removeAllItems();
					String[] nom = calcul_biovol_query.get_noms_taxon_like(debut);
					self.nom.removeAllItems();
					self.nom.addItem(debut);
					if(nom != null)
					{
						for (String s : nom) 
						{
							self.nom.addItem(s);
						}
						self.nom.hidePopup();
						self.nom.showPopup();
					}
					throwable = true;
				}
			}
			public void keyTyped(java.awt.event.KeyEvent evt){}
		});

		/* On ajoute une écoute sur la saisie du nom au clavier */
		((JTextField) this.nom.getEditor().getEditorComponent()).addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				if (throwable) 
				{
					/* On bloque les autres écoutes */
					throwable = false;
					/* On vide le champ */
					code.removeAllItems();
					/* On ajoute */
					code.addItem(calcul_biovol_query.get_code_taxon_nom(((JTextField) e.getSource()).getText()));
					/* On sélectionne */
					code.setSelectedIndex(0);
					/* On autorise les autres écoutes */
					throwable = true;
				}	
			}
		});

		/* Dans le cas où l'utilisateur sélectionne une autre ligne du JComboBox (nom du dominant et code*/
		nom.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent evt) 
			{
				if(evt.getStateChange() == ItemEvent.SELECTED && throwable) 
				{
					throwable = false;
					code.removeAllItems();
					code.addItem(calcul_biovol_query.get_code_taxon_nom((String)evt.getItem()));
					
					code.setSelectedIndex(0);
					
					throwable = false;
					// tmp_code is taken from the name, because the code listener does not run
					// while throwable is false.
					tmp_code = calcul_biovol_query.get_code_taxon_nom((String)evt.getItem());
					auteur.setText(calcul_biovol_query.get_auteur(tmp_code));
					// The "NEW" test is done on the name here, whereas the code listener does it
					// on the code.
					boolean perso = ((String)evt.getItem()).startsWith("NEW");
					biovolcel_outil.setText(calcul_biovol_query.get_biovolcel(tmp_code, perso));
					biovolind_outil.setText(calcul_biovol_query.get_biovolind(tmp_code, perso));
					/* On remet les valeurs par défaut */
					objet_mesure.setSelectedItem(objet_mesure.getItemAt(0));
					forme.setText(null);
					formule.setText(null);
					nb_forme = 0;
					modif_forme.setEnabled(false);
					changeImg_bis(nb_forme);
					auteur.setToolTipText(auteur.getText());
					biovolcel_outil.setToolTipText(biovolcel_outil.getText());
					biovolind_outil.setToolTipText(biovolind_outil.getText());
					throwable = true;
					throwable = true;
				}
			}
		});
	}

	public void calculBiovolRow(int row) 
	{
		int tmp_row = row;
		float biovol = 0;

		// Rows with an incomplete dimension are skipped entirely, so their biovolume cell keeps
		// its previous value instead of being reset.
		if(!self.__table.dimEmpty(tmp_row)) 
		{
			// nb_forme selects both the formula and which table columns hold the dimensions; the
			// column order per case must match what CyvaVio_Table builds for the same
			// shape, otherwise values are read from the wrong cells. Column 1 receives the result,
			// so dimensions start at column 2. Any value outside 1 to 13 leaves biovol at 0 and
			// still writes "0.0".
			switch (nb_forme) 
			{
			/* Dans le cas d'une sphère */
			case 1:
				float d = Float.parseFloat((String) self.__table.getValueAt(tmp_row, 2));
				// Sphere volume from the diameter: pi·d³/6. Example: d = 2 gives about 4.19, shown
				// as "4.2".
				biovol = (float) (Math.PI * Math.pow(d, 3) / 6);
				break;
				/* Dans le cas d'une cymbelle */
			case 2:
				float l, h, w;
				l = Float.parseFloat((String) self.__table.getValueAt(tmp_row, 2));
				h = Float.parseFloat((String) self.__table.getValueAt(tmp_row, 3));
				w = Float.parseFloat((String) self.__table.getValueAt(tmp_row, 4));
				// The angle is taken in degrees, as the division by 360 expects; h/(2w) must stay
				// within [-1, 1], otherwise asin yields NaN and the cell shows NaN.
				biovol =  (float) (Math.PI * Math.pow(w, 2) * l * (2 * Math.toDegrees(Math.asin(h/ (w * 2))) / 360) / 1.5);
				break;
				/* Dans le cas d'un cylindre */
			case 3:
				d = Float.parseFloat((String) self.__table.getValueAt(tmp_row, 2));
				h = Float.parseFloat((String) self.__table.getValueAt(tmp_row, 3));
				biovol = (float) (Math.PI * Math.pow(d, 2) * h / 4);
				break;
			case 4:
				/* Dans le cas d'un cylindre à base ovale */
				float d1 = Float.parseFloat((String) self.__table.getValueAt(tmp_row, 2));
				float d2 = Float.parseFloat((String) self.__table.getValueAt(tmp_row, 3));
				h = Float.parseFloat((String) self.__table.getValueAt(tmp_row, 4));
				biovol =  (float) (Math.PI * d1 * d2 * h / 4);
				break;
				/* Dans le cas d'une ellispsoïde de révolution (rotation) autour de l'axe B */
			case 5:
				d = Float.parseFloat((String) self.__table.getValueAt(tmp_row, 2));
				h = Float.parseFloat((String) self.__table.getValueAt(tmp_row, 3));
				biovol =  (float) (Math.PI * Math.pow(d, 2) * h / 6);
				break;
				/* Dans le cas d'une ellipsoïde d'axe ABC */
			case 6:
				d1 = Float.parseFloat((String) self.__table.getValueAt(tmp_row, 2));
				d2 = Float.parseFloat((String) self.__table.getValueAt(tmp_row, 3));
				h = Float.parseFloat((String) self.__table.getValueAt(tmp_row, 4));
				biovol =  (float) (Math.PI * d1 * d2 * h / 6);
				break;
				/* Pour Ceratium */
			case 7:
				/* Corps : ellipsoïde de révolution */
				d =  Float.parseFloat((String) self.__table.getValueAt(tmp_row, 2));
				h =  Float.parseFloat((String) self.__table.getValueAt(tmp_row, 3));
				/* Cornes : cônes (diamètres puis hauteurs) */
				float d3, d4 ;
				float h1, h2, h3, h4;
				d1 =  Float.parseFloat((String) self.__table.getValueAt(tmp_row, 4));
				d2 =  Float.parseFloat((String) self.__table.getValueAt(tmp_row, 6));
				d3 =  Float.parseFloat((String) self.__table.getValueAt(tmp_row, 8));
				d4 =  Float.parseFloat((String) self.__table.getValueAt(tmp_row, 10));
				h1 =  Float.parseFloat((String) self.__table.getValueAt(tmp_row, 5));
				h2 =  Float.parseFloat((String) self.__table.getValueAt(tmp_row, 7));
				h3 =  Float.parseFloat((String) self.__table.getValueAt(tmp_row, 9));
				h4 =  Float.parseFloat((String) self.__table.getValueAt(tmp_row, 11));
				// Body volume (pi·d²·h/6) plus four cones (pi·dᵢ²·hᵢ/12 each). The cone diameters
				// sit in the even columns 4 to 10 and their heights in the following odd columns 5
				// to 11.
				biovol =  (float) (Math.PI * Math.pow(d, 2) * h / 6 +  Math.PI * Math.pow(d1, 2) * h1/ 12 + 
						Math.PI * Math.pow(d2, 2) * h2/ 12 +  Math.PI * Math.pow(d3, 2) * h3/ 12 +
						Math.PI * Math.pow(d4, 2) * h4/ 12);
				break;
			case 8:
				/* Dans le cas d'un straurastrum */
				float nb_epine;
				d1 = Float.parseFloat((String) self.__table.getValueAt(tmp_row, 5));
				d =  Float.parseFloat((String) self.__table.getValueAt(tmp_row, 2));
				h =  Float.parseFloat((String) self.__table.getValueAt(tmp_row, 3));
				d2 = Float.parseFloat((String) self.__table.getValueAt(tmp_row, 4));
				h1 = Float.parseFloat((String) self.__table.getValueAt(tmp_row, 6));
				// The spine count is parsed as an integer, so a decimal entry such as "3.0" throws
				// NumberFormatException here, where the other dimensions would accept it.
				nb_epine = Integer.parseInt((String) self.__table.getValueAt(tmp_row, 7));
				// Two truncated cones with diameters d2 and d1 and height h1, plus nb_epine spines
				// of pi·d²·h/12 each. Example: d1=d2=2, h1=3, no spines gives 2·pi·3·12/12, about
				// 18.8.
				biovol =  (float) ( 2*(Math.PI * h1 * (Math.pow(d2, 2) + d2 * d1 + Math.pow(d1, 2)) / 12) + nb_epine *(Math.PI * Math.pow(d, 2) * h / 12));
				break;
			case 9:
				/* Dans le cas d'un double cone */
				d =  Float.parseFloat((String) self.__table.getValueAt(tmp_row, 2));
				h =  Float.parseFloat((String) self.__table.getValueAt(tmp_row, 3));
				biovol =  (float) (Math.PI * Math.pow(d, 2) * h / 12);
				break;
			case 10:
				/* Dans le cas d'un parallélépipède */
				l =  Float.parseFloat((String) self.__table.getValueAt(tmp_row, 2));
				h =  Float.parseFloat((String) self.__table.getValueAt(tmp_row, 3));
				w =  Float.parseFloat((String) self.__table.getValueAt(tmp_row, 4));
				biovol =  l * w * h;
				break;
			case 11:
				/* Dans le cas d'un prisme à base parallélogramme */
				l =  Float.parseFloat((String) self.__table.getValueAt(tmp_row, 2));
				h =  Float.parseFloat((String) self.__table.getValueAt(tmp_row, 3));
				w =  Float.parseFloat((String) self.__table.getValueAt(tmp_row, 4));
				// Cases 11 and 12 use the same formula l·w·h/2.
				biovol =  l * w * (h/2);
				break;
			case 12:
				/* Dans le cas d'un prisme à bases triangles */
				l =  Float.parseFloat((String) self.__table.getValueAt(tmp_row, 2));
				h =  Float.parseFloat((String) self.__table.getValueAt(tmp_row, 3));
				w =  Float.parseFloat((String) self.__table.getValueAt(tmp_row, 4));
				biovol =  l * w * (h/2);
				break;
			case 13:
				/* Dans le cas d'un cone */
				d =  Float.parseFloat((String) self.__table.getValueAt(tmp_row, 2));
				h =  Float.parseFloat((String) self.__table.getValueAt(tmp_row, 3));
				biovol =  (float) (Math.PI * Math.pow(d, 2) * h / 12);
				break;
			default:
				break;
			}
			// df is set to the pattern "0.0" with '.' as separator in the constructor. The
			// separator is forced so that Float.parseFloat can read the text back, whatever the
			// locale.
			self.__table.setValueAt(df.format(biovol), tmp_row, 1);
		}
	}

	/**
	 * Resets the shared state before dispose(). nb_forme is static, so leaving it set would carry
	 * the shape over to the next window. Resetting id_calcul to 0 also makes get_closableCalc
	 * consider this window closable.
	 */
	public void closeCalcul() 
	{
		/* On remet les valeurs par défaut pour les calculs */
		self.__table.setNb(0);
		nb_forme = 0;
		/* On remet l'image par défaut */
		changeImg("no_img");
		
		id_calcul = 0;
		
		validation.setEnabled(false);

		/* Cloture du calcul */
		self.dispose();
	}

	public int get_id_calcul()
	{
		return id_calcul;
	}

	/**
	 * Validation is enabled while the information is being edited (reactiveAll) and disabled once
	 * it is validated or closed.
	 */
	public boolean new_calc() {
		System.out.println("Booléen retourné : "+validation.isEnabled());
		return validation.isEnabled();	
	}

	public void ouvrirCalcul(int id_calcul) 
	{
		// datas is read by fixed position: 0 code, 1 date, 2 sample reference, 3 taxonomist, 4
		// comment, 5/6/7 mean/max/min, 8 shape category, 9 measurement object, 11 mean cells,
		// 12/13 site/station, 15 the "has_station" flag. The array must have at least 16 entries.
		String[] datas = calcul_biovol_query.get_all_up_for_open(id_calcul);
		this.id_calcul = id_calcul;
		enModif = true;
		// Selecting the code fires the code listener, which resets the measurement object, shape
		// and nb_forme. That is why nb_forme and objet_mesure are restored afterwards, not before.
		code.setSelectedItem(datas[0]);
		// datas[1] != "" compares references, so an empty string from the query is not filtered by
		// this test.
		if(datas[1] != null && datas[1] != "") 
		{
			date.setText(datas[1]);
		}
		ref_ech.setText(datas[2]);
		taximoniste.setText(datas[3]);
		commentaire.setText(datas[4]);
		if(datas[15].compareTo("has_station") == 0)
		{
			/* Si une station à été associée à l'échantillon, alors on l'ajoute */
			lieu.setSelectedItem(datas[12]);
			station.setSelectedItem(datas[13]);
		}
		biovol_moy.setText(datas[5]);
		biovol_max.setText(datas[6]);
		biovol_min.setText(datas[7]);
		nb_cellule_moy.setText(datas[11]);
		objet_mesure.setSelectedItem(datas[9]);
		// Set after objet_mesure.setSelectedItem, because the measurement-object listener may
		// overwrite nb_forme with the database value.
		nb_forme = Integer.parseInt(datas[8]);
		changeImg_bis(nb_forme);
		// Items 2 and 3 are "Col." and "Fil."; either one switches the table and the statistics to
		// colony mode. This relies on the item order set in add_fields.
		if(objet_mesure.getSelectedItem() != objet_mesure.getItemAt(2) && objet_mesure.getSelectedItem() != objet_mesure.getItemAt(3))
		{
			disableAll();
			/* On charge les informations existantes pour le tableau */
			__table.refresh(nb_forme, id_calcul, false);
			isCol = false;
		}
		else
		{
			disableAll();
			/* On charge les informations existantes pour le tableau */
			__table.refresh(nb_forme,id_calcul,true);
			isCol = true;
		}
		// Row values are loaded only after refresh has rebuilt the columns for nb_forme.
		__table.showLines(id_calcul);
	}

	/* Fonction permettant d'ajouter toutes les informations du calcul dans "tbl_calcul" */
	public void addCalcul() 
	{
		// These comparisons with "" are reference comparisons, not content comparisons. When there
		// is no site or station, null is sent for both.
		if(lieu.getSelectedItem() != null && lieu.getSelectedItem() != "" && station.getSelectedItem() != null) {
			id_calcul = calcul_biovol_query.add_calcul(code.getSelectedItem().toString(), taximoniste.getText(), typeTaxon,
					nb_forme, lieu.getSelectedItem().toString(), station.getSelectedItem().toString(),date.getText(), ref_ech.getText());
		}else {
			id_calcul = calcul_biovol_query.add_calcul(code.getSelectedItem().toString(), taximoniste.getText(), typeTaxon,
					nb_forme, null, null, date.getText(), ref_ech.getText());
		}
		
	}

	public void updateCalc() 
	{
		if(lieu.getSelectedItem() != null && lieu.getSelectedItem() != "" && station.getSelectedItem() != null) {
			// The identifier returned by the query replaces id_calcul, so later row saves and
			// deletions target whatever identifier it returns.
			id_calcul = calcul_biovol_query.updateCalc(id_calcul, code.getSelectedItem().toString(), taximoniste.getText(), objet_mesure.getSelectedItem().toString(), nb_forme, commentaire.getText(), 
					lieu.getSelectedItem().toString(),station.getSelectedItem().toString(),date.getText(), ref_ech.getText());
		}else {
			// Without a site or station, only those two are sent as null; the date and sample
			// reference are sent as in addCalcul.
			id_calcul = calcul_biovol_query.updateCalc(id_calcul, code.getSelectedItem().toString(), taximoniste.getText(), objet_mesure.getSelectedItem().toString(), nb_forme, commentaire.getText(), 
					null,null,date.getText(), ref_ech.getText());
		}
	}

	/**
	 * Locks the taxon and sample fields after validation and switches the window to the
	 * dimension-entry step. Setting calculEnCours makes closing ask for confirmation.
	 */
	public void disableAll() 
	{
		milieu.setEditable(false);
		taximoniste.setEditable(false);
		date.setEditable(false);
		ref_ech.setEditable(false);
		station.setEnabled(false);
		code.setEnabled(false);
		objet_mesure.setEnabled(false);
		lieu.setEnabled(false);
		/* On désactive aussi le nom */
		nom.setEnabled(false);
		calculer.setEnabled(true);
		ajouter_ligne.setEnabled(true);
		open.setEnabled(false);
		validation.setEnabled(false);
		modification.setEnabled(true);
		modif_forme.setEnabled(false);
		save_close.setEnabled(true);
		calculEnCours = true;
	}

	/**
	 * Reopens the information for editing. enModification makes the next validation call
	 * updateCalc instead of creating a new calculation. Code and name stay disabled, so the taxon
	 * cannot change.
	 */
	public void reactiveAll() 
	{
		milieu.setEditable(true);
		taximoniste.setEditable(true);
		date.setEditable(true);
		ref_ech.setEditable(true);
		station.setEnabled(true);
		objet_mesure.setEnabled(true);
		lieu.setEnabled(true);
		calculer.setEnabled(false);
		ajouter_ligne.setEnabled(false);
		open.setEnabled(false);
		validation.setEnabled(true);
		modification.setEnabled(false);
		modif_forme.setEnabled(true);
		save_close.setEnabled(false);
		calculEnCours = true;
		enModification = true;

	}
	
	/**
	 * Reports whether the shape changed during an information edit; chgtForme is only set while
	 * enModification is true.
	 */
	public boolean changementForme() 
	{
		boolean changement = false;
		if(chgtForme)
		{
			changement = true;	
		}else
			changement = false;
		return changement;
	}
	

	/**
	 * Maps a shape category (1 to 13, same numbering as calculBiovolRow) to an image file name in
	 * the images resources. Any other value, including 0, shows "no_img".
	 */
	public void changeImg_bis(int id_forme) {
		switch (id_forme) {
		case 1:
			changeImg("sphere");
			break;
		case 2:
			changeImg("cymbel");
			break;
		case 3:
			changeImg("cylinder");
			break;
		case 4:
			changeImg("oval_cylinder");
			break;
		case 5:
			changeImg("rot_ellips");
			break;
		case 6:
			changeImg("flat_ellips");
			break;
		case 7:
			changeImg("ceratium_form");
			break;
		case 8:
			changeImg("straurastrum_form");
			break;
		case 9:
			changeImg("dble_cone");
			break;
		case 10:
			changeImg("parall");
			break;
		case 11:
			changeImg("prism_parall");
			break;
		case 12:
			changeImg("prism_triang");
			break;
		case 13:
			changeImg("cone_half_sphere");
			break;

		default:
			changeImg("no_img");

		}
	}
	
	public void changeImg(String new_img) {
		_image = new ImageIcon(getClass().getClassLoader().getResource("images/"+new_img+".png"));
		ImgLabel.setIcon(_image);
		// This uses tmp_code and the static nb_forme with the colony flag always false, so the
		// shape and formula fields are rewritten after every image change. When tmp_code is null,
		// the value comes straight from the query.
		forme.setText(calcul_biovol_query.get_forme(tmp_code, nb_forme, false));
		formule.setText(calcul_biovol_query.get_formule(tmp_code, nb_forme,  false));
		formule.setToolTipText(formule.getText());
		forme.setToolTipText(forme.getText());
	}

	/**
	 * Static setter, so the shape chosen in another window, such as the shape-change window, is
	 * visible to every instance of this frame.
	 */
	public static void setNbForme(int new_int) {
		nb_forme = new_int;
	}

	/* ----------------------------------- Ajout des différents champs à la fenêtre ------------------------------------------ */
	private void add_fields() 
	{
		final ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		JPanel banniere_pane = new JPanel(new FlowLayout());
		((FlowLayout) banniere_pane.getLayout()).setAlignment(FlowLayout.LEFT);
		banniere_pane.setBackground(new Color(192,197,199));
		banniere = new JLabel("", new ImageIcon(getClass().getClassLoader().getResource("images/bannierev2.png")), JLabel.LEADING);
		banniere.setFont(new Font(banniere.getFont().getName(), banniere.getFont().getStyle(), 15));
		banniere_pane.add(banniere);
		infosTaxon_pane = new JPanel(new BorderLayout());
		JPanel first_column = new JPanel(new BorderLayout());
		JPanel second_column = new JPanel(new BorderLayout());
		tmp_pane = new JPanel(new BorderLayout());
		JPanel north_pane = new JPanel(new FlowLayout());
		JPanel center_pane = new JPanel(new FlowLayout());
		JPanel south_pane = new JPanel(new FlowLayout());
		infosTaxon_pane.setBackground(new Color(192,197,199));
		tmp_pane.setBackground(new Color(192,197,199));
		north_pane.setBackground(new Color(192,197,199));
		center_pane.setBackground(new Color(192,197,199));
		south_pane.setBackground(new Color(192,197,199));
		first_column.setBackground(new Color(192,197,199));
		second_column.setBackground(new Color(192,197,199));
		((FlowLayout) center_pane.getLayout()).setAlignment(FlowLayout.LEADING);
		((FlowLayout) south_pane.getLayout()).setAlignment(FlowLayout.LEADING);
		((FlowLayout) north_pane.getLayout()).setAlignment(FlowLayout.LEADING);
		tmp_pane.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(5, 10, 0, 5);
		
		/* -------------------------------------- Partie WEST - NORTH ---------------------------------------------- */
		north_pane.add(labelCode);
		
		
		code.setPreferredSize(new Dimension(82, 20));
		code.setEditable(true);		
		north_pane.add(code);
		north_pane.add(labelNom);
		nom.setPreferredSize(new Dimension(260, 20));
		nom.setEditable(true);
		north_pane.add(nom);
		north_pane.add(labelAuteur);
		auteur.setPreferredSize(new Dimension(220, 20));
		auteur.setEditable(false);
		north_pane.add(auteur);
		north_pane.add(labelTaxinomiste);
		taximoniste.setPreferredSize(new Dimension(142, 20));
		taximoniste.setEditable(true);
		north_pane.add(taximoniste);

		/* -------------------------------------- Partie WEST - CENTER ---------------------------------------------- */
		center_pane.add(labelObjMes);
		objet_mesure = new JComboBox<String>();
		objet_mesure.addItem("    ");
		objet_mesure.addItem("Cel.");
		objet_mesure.addItem("Col.");
		objet_mesure.addItem("Fil.");
		objet_mesure.setPreferredSize(new Dimension(75, 20));
		center_pane.add(objet_mesure);
		center_pane.add(labelForme);
		forme.setPreferredSize(new Dimension(180, 20));
		forme.setEditable(false);
		center_pane.add(forme);
		center_pane.add(labelFormule);
		formule.setPreferredSize(new Dimension(351, 20));
		formule.setEditable(false);
		center_pane.add(formule);
		center_pane.add(modif_forme);
		modif_forme.setEnabled(false);

		/* -------------------------------------- Partie WEST - SOUTH ---------------------------------------------- */
		south_pane.add(labelBiovolCel);
		biovolcel_outil.setPreferredSize(new Dimension(90, 20));
		biovolcel_outil.setEditable(false);
		south_pane.add(biovolcel_outil);
		south_pane.add(labelBiovolInd);
		biovolind_outil.setPreferredSize(new Dimension(90, 20));
		biovolind_outil.setEditable(false);
		south_pane.add(biovolind_outil);
		south_pane.add(labelCom);
		commentaire.setPreferredSize(new Dimension(436, 20));
		south_pane.add(commentaire);

		/* Ajout des 3 panneaux */
		first_column.add(north_pane, "North");
		first_column.add(center_pane, "Center");
		first_column.add(south_pane, "South");

		second_column.add(ImgLabel, "Center");
		tmp_pane.add(first_column, c);
		tmp_pane.add(second_column, c);

		/* Ajout du panneau au panneau général */
		infosTaxon_pane.add(tmp_pane, "North");

		__table = null;
		/* --------------------------------------- PARTIE INFERIEURE DE LA FENETRE -------------------------------------------------- */
		/* --------------------------------- Partie infos : renseignements facultatifs -------------------------------------------- */
		JPanel rens_pane = new JPanel(new FlowLayout());
		JPanel label_pane = new JPanel(new FlowLayout());
		rens_pane.setBackground(new Color(192,197,199));
		((FlowLayout) rens_pane.getLayout()).setAlignment(FlowLayout.LEADING);
		label_pane.setBackground(new Color(192,197,199));
		((FlowLayout) label_pane.getLayout()).setAlignment(FlowLayout.LEADING);

		/* -------------------------------------- Label avec l'info supplémentaires ------------------------------ */
		/* On crée un conteneur pour les label */
		label_pane.add(Box.createHorizontalStrut(6)); // ecart en px
		labelRens.setFont(new Font("sansserif", Font.BOLD, 12));
		label_pane.add(labelRens);
		label_pane.add(Box.createHorizontalStrut(750));
		label_pane.add(validation);
		/* On ajoute les champs de saisies supplémentaires */
		rens_pane.add(Box.createHorizontalStrut(6)); 
		rens_pane.add(labelSite);
		// get_sites("") must return a non-empty array, because item 0 is read right after.
		lieu = new JComboBox<String>(calcul_biovol_query.get_sites(""));
		lieu.setPreferredSize(new Dimension(230, 20));
		lieu.setEditable(true); 
		// An empty first item guarantees a "no site" choice, which validation and addCalcul rely
		// on.
		if(lieu.getItemAt(0).compareTo("") != 0) 
		{
			lieu.insertItemAt("", 0);
		}
		lieu.setSelectedIndex(0);
		lieu.addItem(rb.getString("nouveau"));
		rens_pane.add(lieu);
		rens_pane.add(labelStation);
		station.setPreferredSize(new Dimension(211, 20));
		rens_pane.add(station);
		rens_pane.add(labelMilieu);
		milieu.setPreferredSize(new Dimension(75, 20));
		milieu.setEditable(false);
		rens_pane.add(milieu);
		rens_pane.add(labelDate);
		try {
			// If the mask fails, date stays null and the next line throws NullPointerException.
			MaskFormatter formatDate = new MaskFormatter("####-##-##");
			date = new JFormattedTextField(formatDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		date.setToolTipText("aaaa-mm-jj");
		date.setPreferredSize(new Dimension(75, 20));
		rens_pane.add(date); 
		rens_pane.add(labelRefEch);
		ref_ech.setPreferredSize(new Dimension(75, 20));
		rens_pane.add(ref_ech);
		/* Ajout d'un espace et du bouton de modification des infos */
		rens_pane.add(Box.createHorizontalStrut(5));
		rens_pane.add(modification);

		/* Ajout des labels */
		infosTaxon_pane.add(label_pane, "Center");
		infosTaxon_pane.add(rens_pane, "South");

		/* ---------------------------------------- Panneau supérieur : informations sur le calcul --------------------------------------- */
		/* On crée un conteneur */
		table_pane = new JPanel(new BorderLayout());
		/* Premier panneau : infos sur le calcul */
		JPanel infos_calcul_pane = new JPanel(new FlowLayout());
		infos_calcul_pane.setBackground(new Color(192,197,199));
		((FlowLayout) infos_calcul_pane.getLayout()).setAlignment(FlowLayout.LEADING);
		/* Ajout des infos */
		infos_calcul_pane.add(labelBiovolMoy);
		biovol_moy.setPreferredSize(new Dimension(115, 20));
		biovol_moy.setEditable(false);
		infos_calcul_pane.add(biovol_moy);
		infos_calcul_pane.add(Box.createHorizontalStrut(10));
		infos_calcul_pane.add(labelBiovolMin);
		biovol_min.setPreferredSize(new Dimension(115, 20));
		biovol_min.setEditable(false);
		infos_calcul_pane.add(biovol_min);
		infos_calcul_pane.add(Box.createHorizontalStrut(10));
		infos_calcul_pane.add(labelBiovolMax);
		biovol_max.setPreferredSize(new Dimension(115, 20));
		biovol_max.setEditable(false);
		infos_calcul_pane.add(biovol_max);
		infos_calcul_pane.add(Box.createHorizontalStrut(10));
		infos_calcul_pane.add(labelNbCellMoy);
		nb_cellule_moy.setPreferredSize(new Dimension(75, 20));
		nb_cellule_moy.setEditable(false);
		infos_calcul_pane.add(nb_cellule_moy);
		infos_calcul_pane.add(Box.createHorizontalStrut(67));
		infos_calcul_pane.add(Box.createHorizontalStrut(10));
		infos_calcul_pane.add(calculer);
		/* Ajout du panneau au conteneur */
		table_pane.add(infos_calcul_pane, "North");
		/* ---------------------------------------- Panneau inférieur : Dimensions et table associée ---------------------------------------- */
		/* On écrit la table à l'aide de la classe CyvaVio_Table */
		__table = new CyvaVio_Table(self, nb_forme, db_link);
		__scrollPane = new JScrollPane(__table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		/* On ajoute la table au conteneur */
		table_pane.setBackground(new Color(192,197,199));
		table_pane.add(__scrollPane, "Center");
		/* On ajoute tous ça à la fenêtre */
		this.getContentPane().setBackground(new Color(192,197,199));
		JPanel test=new JPanel(new BorderLayout());
		test.add(banniere_pane,"North");
		test.add(infosTaxon_pane,"South");
		getContentPane().add(test, "North");
		getContentPane().add(table_pane, "Center");
		/* On désactive les boutons "Calculer" et "Ajouter" */
		calculer.setEnabled(false);
		ajouter_ligne.setEnabled(false);

	}

	/* --------------------------------- Permet de dessiner la fenêtre --------------------------------- */
	private void draw_frame() {
		this.setLocation(100, 50);
		this.pack();
		this.setVisible(true);
		// The packed width becomes the fixed width imposed by componentResized.
		opti_width = this.getWidth();
	}

	/* Permet de traduire la fenêtre */
	public void translate(Locale locale) 
	{
		this.locale = locale;
		/* On récupère le fichier contenant les phrases dans la bonne langue */
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		/* On traduit chaque élément de la fenêtre */
		this.setTitle(rb.getString("titreFenCalculDeBioVol"));
		menu_fichier.setText(rb.getString("fichier"));
		open.setText(rb.getString("ouvrir"));
		save_close.setText(rb.getString("sauveEtQuit"));
		no_save_close.setText(rb.getString("quitSansSauv"));
		banniere.setText(rb.getString("titreCalculDeBiovol"));
		infosTaxon_pane.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED
						, new Color(160,202,86)
						,new Color(61,97,137))
				, rb.getString("infoSurLeTaxon")
				,TitledBorder.CENTER,TitledBorder.TOP));
		labelCode.setText(rb.getString("champCode"));
		labelNom.setText(rb.getString("champNom"));
		labelAuteur.setText(rb.getString("champAuteur"));
		labelTaxinomiste.setText(rb.getString("champTaxinomiste"));
		labelObjMes.setText(rb.getString("champObjetMesure"));
		labelForme.setText(rb.getString("champForme"));
		labelFormule.setText(rb.getString("champFormule"));
		modif_forme.setText(rb.getString("changerForme"));
		labelBiovolCel.setText(rb.getString("champBiovolCel"));
		labelBiovolInd.setText(rb.getString("champBiovolInd"));
		labelCom.setText(rb.getString("champCommentaires"));
		labelRens.setText(rb.getString("rensFacult"));
		labelSite.setText(rb.getString("champSite"));
		labelStation.setText(rb.getString("champStation"));
		labelMilieu.setText(rb.getString("champMilieu"));
		labelDate.setText(rb.getString("champDate"));
		labelRefEch.setText(rb.getString("champRefEch"));
		validation.setText(rb.getString("validerInfos"));
		modification.setText(rb.getString("modifierInfos"));
		table_pane.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED
						, new Color(160,202,86)
						,new Color(61,97,137))
				,  rb.getString("calculBioVol")
				,TitledBorder.CENTER,TitledBorder.TOP));
		labelBiovolMoy.setText(rb.getString("champBiovolMoy"));
		labelBiovolMin.setText(rb.getString("champBiovolMin"));
		labelBiovolMax.setText(rb.getString("champBiovolMax"));
		labelNbCellMoy.setText(rb.getString("champNbCelMoy"));
		calculer.setText(rb.getString("calculer"));
		// pack() again because the translated texts change the preferred sizes.
		this.pack();
	}
}
