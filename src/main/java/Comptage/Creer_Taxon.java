package Comptage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The Class Creer_Taxon.
 */
public class Creer_Taxon extends JDialog {
 
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** The locale. */
	private Locale locale;//Locale choisie
	
	/** The db link. */
	private String db_link;//Base de donnée utilisée
	
	/** The code_nom. */
	private JPanel code_nom = new JPanel(new FlowLayout());//Panneau contenant le code et le nom du taxon
	
	/** The label code. */
	private JLabel labelCode = new JLabel();//Etiquette "Code"
	
	/** The label nom. */
	private JLabel labelNom = new JLabel();//Etiquette "Nom"
	
	/** The label indiv def. */
	private JLabel labelIndivDef = new JLabel();//Etiquette "Individu défini au niveau"
	
	/** The auteur. */
	private JPanel auteur = new JPanel();//Panneau contenant les informations sur l'auteur
	
	/** The embranchement. */
	private JPanel embranchement = new JPanel();
	
	/** The jcb_embranchements. */
	private JComboBox<String> jcb_embranchements = new JComboBox<String>();
	
	/** The autres. */
	private JPanel autres = new JPanel(new FlowLayout());//Panneau contenant les autres informations
	
	/** The label bio vol cel. */
	private JLabel labelBioVolCel = new JLabel();//Etiquette "Biovolume cellulaire (µm3)"
	
	/** The label bio vol ind. */
	private JLabel labelBioVolInd = new JLabel();//Etiquette "Biovolume individuel (µm3)"
	
	/** The label createur. */
	private JLabel labelCreateur = new JLabel();//Etiquette "Créateur de la fiche"
	
	/** The formes. */
	private JPanel formes = new JPanel(new FlowLayout());//Panneau contenant les boutons de modification des formes
	
	/** The label forme cel. */
	private JLabel labelFormeCel = new JLabel();
	
	/** The label forme ind. */
	private JLabel labelFormeInd = new JLabel();
	
	/** The auteur_ckb. */
	private JCheckBox auteur_ckb = new JCheckBox(); //JCheckBox qui permet de préciser si un auteur est à spécifier
	
	/** The auteur_cb. */
	private JComboBox<String> auteur_cb = new JComboBox<String>(); //JComboBox permettant de saisir le nom de l'auteur
	
	/** The code_tf. */
	private JTextField code_tf = new JTextField();//JTextField contenant le code du taxon
	
	/** The nom_tf. */
	private JTextField nom_tf = new JTextField();//JTextField contenant le nom du nouveau taxon

	/** The cpt_query. */
	private Comptage_Query cpt_query;
	
	/** The type_cb. */
	private JComboBox<String> type_cb = null; //JComboBox qui permet de définir à quel niveau d'identification est lié le nouveau taxon
	
	/** The biovolcel_tf. */
	private JTextField biovolcel_tf = new JTextField(); //JTextField contenant le biovolume cellulaire
	
	/** The biovolind_tf. */
	private JTextField biovolind_tf = new JTextField(); //JTextField contenant le biovolume individuel
	
	/** The forme_cel. */
	private JTextField forme_cel = new JTextField(); //JTextField où va s'afficher le nom de la forme choisie
	
	/** The forme_ind. */
	private JTextField forme_ind = new JTextField();
	
	/** The modif_forme_cel. */
	private JButton modif_forme_cel = new JButton(); //Bouton qui éclanche la fenêtre Choisir Forme
	
	/** The modif_forme_ind. */
	private JButton modif_forme_ind = new JButton();
	
	/** The createur_tf. */
	private JTextField createur_tf = new JTextField(); //JTextField où se trouve le créateur.ice de la fiche
	
	/** The validate. */
	private JButton validate = new JButton(); //Bouton ajouter
	
	/** The code. */
	private String code = null; //Code du nouveau taxon

	/** The self. */
	private Creer_Taxon self = null; //Cette fenêtre.
	
	/** The createur. */
	private String createur;

	/**
	 * The Constructor.
	 *
	 * @param frame La fenêtre parent
	 * @param createur Créateur.ice de la fiche
	 * @param l La locale utilisée
	 * @param db_link La base de donnée utilisée par l'appli
	 */
	public Creer_Taxon(JFrame frame, String createur, Locale l, String db_link) {
		
		//------CONFIGURATION DE LA FENETRE------// 
		
		//Nom de la fenêtre
		super(frame, "Créer nouveau taxon", true);
		// The dialog is modal (third argument of super), so set_visible blocks until it is closed.
		this.setBackground(new Color(192,197,199));
		//Fermeture de la fenêtre
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		//Layout de la fenêtre
		this.getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));
		this.getContentPane().setBackground(new Color(192,197,199));
		
		// Kept for the anonymous listeners, which use it as the parent of their messages and to
		// close the dialog.
		this.self = this;
		this.locale = l;
		this.db_link = db_link;
		// Each dialog opens its own query object on db_link.
		this.cpt_query = new Comptage_Query(db_link);
		this.createur = createur;
		
		//------REMPLISSAGE DE LA FENETRE------//
		translate(locale);
		// This must run before any use of type_cb, which stays null until it is created there.
		add_buttons();
		add_handlers();
		//------APPARENCE------//
		this.pack();
		this.setLocation(100, 100);
		this.setResizable(false);
	}// end of constructor

	/**
	 * Sets the fenetre visible.
	 */
	public Creer_Taxon set_visible() {
		// Returns only once the dialog is closed. get_code then holds the new code, or null if no
		// taxon was added.
		this.setVisible(true);
		return this;
	}

	/**
	 * Pre remplir.
	 *
	 * @param code the code
	 * @param nom the nom
	 * @param type the type
	 * @param auteur the auteur
	 * @param biovol the biovol
	 * @return the creer taxon
	 */
	public Creer_Taxon pre_remplir(String code, String nom, String type, String auteur, String biovol) {
		// Locks name, type, author and embranchement to existing values and sets the given code.
		// Only biovolumes, forms and the add button stay usable. set_visible blocks until the
		// dialog closes, so this must be called before it.
		this.setVisible(false);
		code_tf.setText(code);
		nom_tf.setText(nom);
		nom_tf.setEditable(false);
		type_cb.setSelectedItem(cpt_query.get_indiv_def(code));
		type_cb.setEnabled(false);
		// Ticking the box enables the author field through its listener, which is why it is
		// disabled afterwards. The box stays ticked, so an empty auteur makes every validation
		// fail with the empty-author message.
		auteur_ckb.setSelected(true);
		((JTextField)auteur_cb.getEditor().getEditorComponent()).setText(auteur);
		auteur_ckb.setEnabled(false);
		auteur_cb.setEnabled(false);
		((JTextField)jcb_embranchements.getEditor().getEditorComponent()).setText(cpt_query.get_embranchement(code));
		jcb_embranchements.setEnabled(false);
		// type must not be null. "Cel." puts biovol in the cell field and reads the individual
		// value with "Col.". Any other value does the reverse.
		if (type.compareTo("Cel.")==0) {
			biovolcel_tf.setText(biovol);
			biovolind_tf.setText(cpt_query.get_biovol(code, "Col.", false));
		}
		else {
			biovolind_tf.setText(biovol);
			biovolcel_tf.setText(cpt_query.get_biovol(code, "Cel.", false));
		}
		this.update(getGraphics());
		this.repaint();
		this.pack();
		return this;
	}

	/**
	 * Adds the handlers.
	 */
	private void add_handlers(){
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		auteur_ckb.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent event) {
				// When the box is unticked, the author check (step 2) is skipped, and a blank
				// author is stored as "A remplir".
				if(event.getStateChange()==ItemEvent.SELECTED)
					auteur_cb.setEnabled(true);
				else {
					auteur_cb.removeAllItems();
					auteur_cb.setEnabled(false);
				}
			}
		});
		
		auteur_cb.getEditor().getEditorComponent().addKeyListener(new KeyListener(){
			@Override
			public void keyPressed(KeyEvent arg0) {
			}

			@Override
			public void keyReleased(KeyEvent arg0) {
				String debut = ((JTextField)arg0.getSource()).getText();
				// Queries only from four characters on, e.g. "abcd" but not "abc". Backspace and
				// the arrow keys are ignored so that deleting or moving in the list does not
				// rebuild it.
				if(debut.length()>3 && arg0.getKeyCode()!=KeyEvent.VK_BACK_SPACE  && arg0.getKeyCode()!=KeyEvent.VK_DOWN  && arg0.getKeyCode()!=KeyEvent.VK_UP){
					// Each quote is prefixed with a backslash before the lookup, so "d'ab" becomes
					// "d\'ab".
					String[] auteurs = cpt_query.get_auteurs_like(debut.replaceAll("'", "\\\\'"));
					if (auteurs!=null) {
						auteur_cb.removeAllItems();
						// The typed text goes in first. On an empty list it becomes the selection,
						// so the editor keeps what was typed.
						auteur_cb.addItem(debut);
						for(String s : auteurs){
							auteur_cb.addItem(s);
						}
						// Closed and reopened so the popup shows the rebuilt list.
						auteur_cb.hidePopup();
						auteur_cb.showPopup();
					}
				}
			}

			@Override
			public void keyTyped(KeyEvent arg0) {
			}
		});
		
		jcb_embranchements.getEditor().getEditorComponent().addKeyListener(new KeyListener(){
			@Override
			public void keyPressed(KeyEvent arg0) {
			}

			@Override
			public void keyReleased(KeyEvent arg0) {
				String debut = ((JTextField)arg0.getSource()).getText().trim();
				// There is no minimum length here, so even empty text triggers a query. Enter is
				// excluded so that choosing an item does not rebuild the list.
				if(arg0.getKeyCode()!=KeyEvent.VK_BACK_SPACE && arg0.getKeyCode()!=KeyEvent.VK_ENTER && arg0.getKeyCode()!=KeyEvent.VK_DOWN && arg0.getKeyCode()!=KeyEvent.VK_UP){
					String[] embrs_correspondants = cpt_query.get_embranchement_designes(debut);
					if (embrs_correspondants!=null) {
						jcb_embranchements.removeAllItems();
						jcb_embranchements.addItem(debut);
						for(String s : embrs_correspondants){
							jcb_embranchements.addItem(s);
						}
						jcb_embranchements.hidePopup();
						jcb_embranchements.showPopup();
					}
				}
			}

			@Override
			public void keyTyped(KeyEvent arg0) {
			}
		});

		validate.addActionListener(new ActionListener(){

			// These flags live as long as the listener. Every check below reassigns its own flag
			// on each click, so no result carries over to the next click.
			boolean nom_ok		= false;
			boolean auteur_ok 	= true;
			boolean biovolcel_ok 	= true;
			boolean biovolind_ok 	= true;
			boolean createur_ok = false;
			boolean type_ok		= false;
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				//Vérifications des champs
				/*1) ************************************************/
				//nom ne doit pas être vide
				if(!nom_tf.getText().trim().isEmpty()) 
					nom_ok = true;
				else{
					JOptionPane pane = new JOptionPane();
					// Each failed check shows its own message, so one click can show several
					// messages in turn.
					pane.showMessageDialog(self, 
						rb.getString("mssgNomVide"), 
						rb.getString("titreBoxNomVide"), 
						JOptionPane.ERROR_MESSAGE);
					nom_ok = false;
				}
				/*2) ************************************************/
				//si on a choisi de spécifier un auteur
				if(auteur_ckb.isSelected()){
					//le nom de l'auteur ne doit pas être vide
					if(!((JTextField)auteur_cb.getEditor().getEditorComponent()).getText().trim().isEmpty())
						auteur_ok = true;
					else{
						JOptionPane pane = new JOptionPane();
						pane.showMessageDialog(self, 
								rb.getString("mssgNomAuteurVide"), 
								rb.getString("titreBoxNomAuteurVide"), 
								JOptionPane.ERROR_MESSAGE);
						auteur_ok = false;
					}
				}else
					auteur_ok = true;
				/*3) ************************************************/
				try{
					//On vérifie que les biovolumes soient dans un format accepatable
					if(!biovolcel_tf.getText().trim().isEmpty()){
						Float.parseFloat(biovolcel_tf.getText());
						biovolcel_ok = true;
					}else
						biovolcel_ok = true;
					if(!biovolind_tf.getText().trim().isEmpty()){
						Float.parseFloat(biovolind_tf.getText());
						biovolind_ok = true;
					}else
						biovolind_ok = true;
				}catch(NumberFormatException nfe){
					biovolcel_ok = false;
					biovolind_ok = false;
					JOptionPane pane = new JOptionPane();
					pane.showMessageDialog(self, 
							rb.getString("mssgBioVolFormat"),
							rb.getString("titreBoxBioVolFormat"), 
							JOptionPane.ERROR_MESSAGE);
				}
				/*4) ************************************************/
				//le créateur ne doit pas être vide
				if(createur_tf.getText().trim().isEmpty()){
					JOptionPane pane = new JOptionPane();
					pane.showMessageDialog(self, 
							rb.getString("mssgCreateurVide"), 
							rb.getString("titreBoxCreateurVide"), 
							JOptionPane.ERROR_MESSAGE);
					createur_ok = false;
				}else
					createur_ok = true;
				/*5) ************************************************/
				//si le type de reconnaissance n'est pas spécifié
				if(type_cb.getSelectedIndex()==0){
					JOptionPane pane = new JOptionPane();
					pane.showMessageDialog(self, 
							rb.getString("mssgTypeVide"), 
							rb.getString("titreBoxTypeVide"), 
							JOptionPane.ERROR_MESSAGE);
					type_ok = false;
				}else
					type_ok = true;
				/*********************************************************************************/
				if(nom_ok && auteur_ok && biovolcel_ok && biovolind_ok && createur_ok && type_ok){
					String nom_auteur = ((JTextField)auteur_cb.getEditor().getEditorComponent()).getText();
					String embr = ((JTextField)jcb_embranchements.getEditor().getEditorComponent()).getText();
					// Parsed again here; the checks above guarantee these parses succeed.
					Float biocel = biovolcel_tf.getText().trim().isEmpty()?0:Float.parseFloat(biovolcel_tf.getText());
					Float bioind = biovolind_tf.getText().trim().isEmpty()?0:Float.parseFloat(biovolind_tf.getText());
					if(nom_auteur.trim().isEmpty())
						nom_auteur = "A remplir";
					//On ajoute une nouvelle entrée dans taxon_cpt
					cpt_query.add_taxon_cpt(code_tf.getText(), 
							nom_tf.getText().trim(), 
							nom_auteur, 
							(String)type_cb.getSelectedItem(), 
							biocel, 
							bioind, 
							embr, 
							createur_tf.getText().trim(),
							forme_cel.getText(),
							forme_ind.getText());
					// code is set only after the row is added, so get_code stays null when the
					// dialog is closed any other way.
					code = code_tf.getText();
					self.dispose();
				}
				
			}
			
		});
		
		modif_forme_cel.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				// 0 asks for the cell form and 1 for the individual form, matching the type
				// argument of changerForme.
				new Choisir_Forme(self, null, 0, true, locale);	
			}
		});
		
		modif_forme_ind.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				new Choisir_Forme(self, null, 1, true, locale);	
			}
		});
	}
	
	/**
	 * 0 fills the cell form; any other value fills the individual form.
	 */
	public void changerForme(String new_forme, int type){
		if(type==0){
			forme_cel.setText(new_forme);
		}
		else{
			forme_ind.setText(new_forme);
		}
	}

	/**
	 * Gets the code.
	 *
	 * @return the code
	 */
	public String get_code() {
		return code;
	}

	/**
	 * Adds the buttons.
	 */
	private void add_buttons() {

		/*CODE*/
		JPanel code = new JPanel();
		code.setBackground(new Color(192,197,199));
		code.setLayout(new BoxLayout(code,BoxLayout.PAGE_AXIS));
		code.add(Box.createVerticalStrut(5));
		code.add(labelCode);
		code.add(Box.createVerticalStrut(5));
		code_tf.setEditable(false);
		code_tf.setPreferredSize(new Dimension(50,20));
		code.add(code_tf);
		// The field cannot be edited, so the stored code is either the one proposed here or the
		// one given to pre_remplir.
		code_tf.setText(cpt_query.get_last_cpt_taxon());

		/*NOM*/
		JPanel nom = new JPanel();
		nom.setBackground(new Color(192,197,199));
		nom.setLayout(new BoxLayout(nom,BoxLayout.PAGE_AXIS));
		nom.add(Box.createVerticalStrut(5));
		nom.add(labelNom);
		nom.add(Box.createVerticalStrut(5));
		nom_tf.setPreferredSize(new Dimension(200,20));
		nom.add(nom_tf);

		/*TYPE REC.*/
		JPanel type = new JPanel();
		type.setBackground(new Color(192,197,199));
		type.setLayout(new BoxLayout(type,BoxLayout.PAGE_AXIS));
		type.add(Box.createVerticalStrut(5));
		type.add(labelIndivDef);
		type.add(Box.createVerticalStrut(5));
		// The empty first entry means "not chosen" and is rejected by step 5.
		type_cb=new JComboBox<String>(new String[] {"", "Cel.", "Fil.", "Col."});
		type.add(type_cb);

		code_nom.setBackground(new Color(192,197,199));
		code_nom.add(code);
		code_nom.add(nom);
		code_nom.add(type);
		
		/*AUTEUR*/
		auteur.setBackground(new Color(192,197,199));
		auteur.setLayout(new BoxLayout(auteur, BoxLayout.PAGE_AXIS));
		auteur.add(Box.createVerticalStrut(5));
		auteur_ckb.setBackground(new Color(192,197,199));
		auteur_ckb.setAlignmentX(CENTER_ALIGNMENT);
		auteur.add(auteur_ckb);
		auteur_cb.setEnabled(false);
		auteur_cb.setEditable(true);
		auteur_cb.setPreferredSize(new Dimension(150,20));
		auteur.add(Box.createVerticalStrut(5));
		auteur.add(auteur_cb);
		
		
		
		jcb_embranchements.setEnabled(true);
		jcb_embranchements.setEditable(true);
		jcb_embranchements.setPreferredSize(new Dimension(200,20));
		
		// If the query returns no list, the box stays empty with no blank first entry. The
		// embranchement is optional and is stored as typed.
		String[] liste_emb =  cpt_query.get_embranchements();
		if (liste_emb!=null) {
			jcb_embranchements.addItem("");
			for(String s : liste_emb) {
				jcb_embranchements.addItem(s);
			}
		}
		
		/*EMBRANCHEMENT*/
		embranchement.setBackground(new Color(192,197,199));		
		embranchement.add(jcb_embranchements);
		
		/*BIOVOL CEL.*/
		JPanel biovolcel = new JPanel();
		biovolcel.setBackground(new Color(192,197,199));
		biovolcel.setLayout(new BoxLayout(biovolcel,BoxLayout.PAGE_AXIS));
		biovolcel.add(Box.createVerticalStrut(5));
		biovolcel.add(labelBioVolCel);
		biovolcel.add(Box.createVerticalStrut(5));
		biovolcel_tf.setPreferredSize(new Dimension(50,20));
		biovolcel.add(biovolcel_tf);
		
		/*BIOVOL IND.*/
		JPanel biovolind = new JPanel();
		biovolind.setBackground(new Color(192,197,199));
		biovolind.setLayout(new BoxLayout(biovolind,BoxLayout.PAGE_AXIS));
		biovolind.add(Box.createVerticalStrut(5));
		biovolind.add(labelBioVolInd);
		biovolind.add(Box.createVerticalStrut(5));
		biovolind_tf.setPreferredSize(new Dimension(50,20));
		biovolind.add(biovolind_tf);

		/*CREATEUR*/
		JPanel createur = new JPanel();
		createur.setBackground(new Color(192,197,199));
		createur.setLayout(new BoxLayout(createur,BoxLayout.PAGE_AXIS));
		createur.add(Box.createVerticalStrut(5));
		createur.add(labelCreateur);
		createur.add(Box.createVerticalStrut(5));
		createur_tf.setPreferredSize(new Dimension(200,20));
		// The field is not editable, so a blank or null createur makes step 4 fail on every click.
		createur_tf.setText(this.createur);
		createur_tf.setEditable(false);
		createur.add(createur_tf);
		
		formes.setBackground(new Color(192,197,199));
		
		/*FORME CELULE*/
		JPanel cel = new JPanel();
		cel.setBackground(new Color(192,197,199));
		cel.setLayout(new BoxLayout(cel, BoxLayout.PAGE_AXIS));
		cel.add(Box.createVerticalStrut(5));
		cel.add(labelFormeCel, BorderLayout.CENTER);
		cel.add(Box.createVerticalStrut(5));
		forme_cel.setPreferredSize(new Dimension(200,20));
		cel.add(forme_cel);
		cel.add(Box.createVerticalStrut(5));
		cel.add(Box.createHorizontalStrut(77));
		cel.add(modif_forme_cel);
		
		/*FORME INDIVIDU*/
		JPanel ind = new JPanel();
		ind.setBackground(new Color(192,197,199));
		ind.setLayout(new BoxLayout(ind, BoxLayout.PAGE_AXIS));
		ind.add(Box.createVerticalStrut(5));
		ind.add(labelFormeInd, BorderLayout.CENTER);
		ind.add(Box.createVerticalStrut(5));
		forme_ind.setPreferredSize(new Dimension(200,20));
		ind.add(forme_ind);
		ind.add(Box.createVerticalStrut(5));
		ind.add(Box.createHorizontalStrut(72));
		ind.add(modif_forme_ind);
		
		formes.add(cel, BorderLayout.NORTH);
		formes.add(ind, BorderLayout.SOUTH);
		
		autres.setBackground(new Color(192,197,199));
		autres.add(biovolcel);
		autres.add(biovolind);
		autres.add(createur);
		
		
		this.getContentPane().add(code_nom);
		this.getContentPane().add(auteur);
		this.getContentPane().add(embranchement);
		this.getContentPane().add(autres);
		this.getContentPane().add(formes);
		
		/*AJOUTER*/
		validate.setAlignmentX(CENTER_ALIGNMENT);
		this.getContentPane().add(validate);
		
		}

	/**
	 * Traduction.
	 *
	 * @param l La locale en fonction de laquelle on traduit
	 */
	public void translate(Locale l){
		
		//Récupération du document de ressources
		locale = l;
		// Can also be called later to switch language. It reapplies every label and border and
		// packs again.
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		//----------------------------------------//
		this.setTitle(rb.getString("titreFenCreerNouveauTaxon"));

		code_nom.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(
						EtchedBorder.LOWERED, 
						new Color(160,202,86), 
						new Color(61,97,137)), 
						rb.getString("denomination"),
						TitledBorder.CENTER, 
						TitledBorder.TOP));
		labelCode.setText(rb.getString("champCode"));
		labelNom.setText(rb.getString("champNom"));
		labelIndivDef.setText(rb.getString("champIndivDef"));

		auteur.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(
						EtchedBorder.LOWERED, 
						new Color(160,202,86), 
						new Color(61,97,137)), 
						rb.getString("auteur"),
						TitledBorder.CENTER, 
						TitledBorder.TOP));
		auteur_ckb.setText(rb.getString("specifierAuteur"));
		
		embranchement.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(
						EtchedBorder.LOWERED, 
						new Color(160,202,86), 
						new Color(61,97,137)), 
						rb.getString("embranchement"),
						TitledBorder.CENTER, 
						TitledBorder.TOP));
		
		autres.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(
						EtchedBorder.LOWERED, 
						new Color(160,202,86), 
						new Color(61,97,137)), 
						rb.getString("autresInfos"),
						TitledBorder.CENTER, 
						TitledBorder.TOP));
		labelBioVolCel.setText(rb.getString("champBiovolCel"));
		labelBioVolInd.setText(rb.getString("champBiovolInd"));
		labelCreateur.setText(rb.getString("champCreateur"));
		
		formes.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(
						EtchedBorder.LOWERED, 
						new Color(160,202,86), 
						new Color(61,97,137)), 
						rb.getString("formes"),
						TitledBorder.CENTER, 
						TitledBorder.TOP));
		labelFormeCel.setText(rb.getString("champFormeCel"));
		labelFormeInd.setText(rb.getString("champFormeIndiv"));
		modif_forme_cel.setText(rb.getString("choisir"));
		modif_forme_ind.setText(rb.getString("choisir"));
		
		validate.setText(rb.getString("ajouter"));
		this.pack();
	}
}
