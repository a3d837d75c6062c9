/*
 * Builds and runs a window for editing or deleting one taxon record through a Modification_Query
 * object made from the database link. Each constructor lays out the panels, sets texts from the
 * ressources.Langue bundle, then attaches listeners; the three-argument form also loads the given
 * taxon at once. Typing in the code, name, author or branch boxes refills their drop-down lists
 * with matches from the query, and pressing Enter in the code or name box fills the fields through
 * show_infos, which also stores the code later used as the update key. The modify button checks
 * the fields and sends them all to update_taxon_cpt, the delete button removes the taxon only if
 * the query says it is not in use, and changerForme lets another window set the two form fields.
 */
package NorroTia;

import Comptage.Choisir_Forme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Classe g&eacute;n&eacute;rant la fen&egrave;tre de modification des taxons,
 * et de suppression de ceux-ci.
 * 
 */
public class Modification_Frame extends JFrame {
	
	private static final long serialVersionUID = 1L;
	private Locale locale;
	/**
	 * Kept as given; every database call goes through cpt_query, built from this link in the
	 * constructors.
	 */
	private String db_link;          //Lien vers la BD
	
	private JPanel code_nom = new JPanel(new FlowLayout());             //Panel Code, Nom, Type
	private JPanel auteur = new JPanel();
	private JPanel embranchement = new JPanel();
	private JPanel autres = new JPanel(new FlowLayout());               //Panel Biovolumes et autres infos		
	private JPanel formes = new JPanel(new FlowLayout());                  	
	
	private JLabel labelCode = new JLabel();
	private JLabel labelNom = new JLabel();
	private JLabel labelIndDef = new JLabel();
	private JLabel labelBioVolCel = new JLabel();
	private JLabel labelBioVolInd = new JLabel();
	private JLabel labelCreateur = new JLabel();
	private JLabel labelFormeCel = new JLabel();
	private JLabel labelFormeInd = new JLabel();
	
	private JComboBox <String> auteur_cb = new JComboBox<String>();
	private JComboBox <String> jcb_embranchements = new JComboBox<String>();	
	private JComboBox <String> code_cb = new JComboBox<String>();
	private JComboBox <String> nom_cb = new JComboBox<String>();             //Nom
	private Modification_Query cpt_query;
   	/**
   	 * Created in add_buttons with a blank first entry, so it stays null until that call, and index
   	 * 0 means no organism type chosen.
   	 */
   	private JComboBox <String> type_cb = null;     //Type d'organisme
	private JTextField biovolcel_tf = new JTextField();   //Saisie du Biovolume celulaire
	private JTextField biovolind_tf = new JTextField();   //Saisie du Biovolume individuel d&eacute;fini
	private JTextField createur_tf = new JTextField();
	private JButton validate = new JButton();  //Bouton modifier
	
	/**
	 * The two form fields are filled by show_infos or changerForme and sent untrimmed to
	 * update_taxon_cpt.
	 */
	private JTextField forme_cel = new JTextField();
	private JTextField forme_ind = new JTextField();
	private JButton modif_forme_cel = new JButton();
	private JButton modif_forme_ind = new JButton();
	
	/**
	 * The icon is read from the classpath when the frame object is created, before either
	 * constructor body runs.
	 */
	private JButton delete = new JButton( new ImageIcon(getClass().getClassLoader().getResource("images/close.png")) );	
	
	/**
	 * Same object as this; lets the anonymous listeners pass the frame as dialog parent and reach
	 * the code field.
	 */
	private Modification_Frame self = null;
	/**
	 * Set to false while show_infos or the code and name key handlers rewrite the boxes, and back
	 * to true when they finish.
	 */
	private boolean throwable = true;
	/**
	 * Code of the taxon last loaded by show_infos; update_taxon_cpt uses it as the key, so typing
	 * another code without pressing Enter still updates the loaded record. It stays null until a
	 * lookup returns data.
	 */
	private String code;
	
	/**
	 * Cr&eacute;ation de la fen&egrave;tre de modification avec sa&nbsp;
	 * langue ainsi que son lien vers la bd 
	 * @param locale : la langue d'affichage
	 * @param db_link : le lien vers la BD
	 */
	public Modification_Frame ( Locale locale, String db_link ) {
		
		//Fen&ecirc;tre		
		setBackground(new java.awt.Color(192, 197, 199));
		// Closing disposes only this frame, not the whole application.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.PAGE_AXIS ) );
		getContentPane().setBackground(new java.awt.Color(192, 197, 199));
        this.self = this;  //R&eacute;f&eacute;rence &agrave; la classe
        this.locale = locale;
        this.db_link = db_link;    //ressources associ&eacute;es
        this.cpt_query  = new Modification_Query(db_link);
        
        // The order matters: add_buttons creates type_cb and fills the panels that translate then
        // gives borders and texts, and add_handlers attaches listeners to components that must
        // already exist.
        add_buttons();      //Ajout des boutons
		translate(locale);  //Traduction des textes
        add_handlers();     //Gestion des &eacute;v&eacute;nements
		
		// Sizes the window after all labels have their translated text.
		pack();
		
		setLocation(100, 100);
		setResizable(false);
		setVisible(true);
	}

	
	/**
	 * Cr&eacute;ation de la fen&egrave;tre avec sa&nbsp;
	 * langue, son lien vers la bd ainsi que le code du taxon utilis&eacute;
	 * @param locale : la langue
	 * @param db_link : le lien vers la BD
	 * @param code : le code du taxon
	 */
	public Modification_Frame ( Locale locale, String db_link, String code ) {

		//Fen&ecirc;tre		
		setBackground(new java.awt.Color(192, 197, 199));
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.PAGE_AXIS ) );
		getContentPane().setBackground(new java.awt.Color(192, 197, 199));
        this.self = this;  //R&eacute;f&eacute;rence &agrave; la classe
        this.locale = locale;
        this.db_link = db_link;    //ressources associ&eacute;es
        // Same setup as the two-argument constructor; only the final lookup differs.
        this.cpt_query  = new Modification_Query(db_link);
		       
        add_buttons();      //Ajout des boutons
		translate(locale);  //Traduction des textes
        add_handlers();     //Gestion des &eacute;v&eacute;nements
		
		pack();
		
		setLocation(100, 100);
		setResizable(false);
		setVisible(true);

		// Gives the code box focus before the given taxon is loaded into it.
		code_cb.requestFocus();
		// Runs after the window is shown; if the query finds nothing, the fields stay empty and
		// the code field stays null.
		show_infos(code);

	}

	
    /**
     * M&eacute;thode utilis&eacute;e lors de la validation du&nbsp;
     * choix du taxon pour pr&eacute;senter les donn&eacute;es&nbsp;
     * associ&eacute;es &agrave; ce taxon, strictement. 
     * @param code : le code du taxon choisi
     */
	private void show_infos(String code) {		
		// The lookup result is an array read by position: 0 code, 1 name, 2 author, 3 type, 4 cell
		// biovolume, 5 individual biovolume, 6 branch, 7 creator, 8 cell form, 9 individual form.
		throwable = false;
		String[] data = cpt_query.get_all_from_liste(code);
		// When data is null nothing is changed, so the previously loaded taxon and its code stay
		// in place.
		if(data != null ) {
			((JTextField) code_cb.getEditor().getEditorComponent()).setText(data[0]);
			((JTextField) nom_cb.getEditor().getEditorComponent()).setText(data[1]);  //nom
			((JTextField) auteur_cb.getEditor().getEditorComponent()).setText(data[2]);  //auteur
			// type_cb is not editable, so a value other than "", "Cel.", "Fil." or "Col." leaves
			// the current selection unchanged.
			type_cb.setSelectedItem(data[3]);  //type d'organisme
			//biovolume celulaire
			biovolcel_tf.setText(data[4]);
			//biovolume individuel
			biovolind_tf.setText(data[5]);
			//embranchement
			((JTextField) jcb_embranchements.getEditor().getEditorComponent()).setText(data[6]);
			//createur
			createur_tf.setText(data[7]);
			forme_cel.setText(data[8]);
			forme_ind.setText(data[9]);

			// The only place the update key is set, so it always matches the last successful
			// lookup.
			self.code = data[0];
		}
		throwable = true;
	}

	
    /**
     * M&eacute;thode permettant de g&eacute;rer les &eacute;v&eacute;nements sur&nbsp;
     * la fen&egrave;tre des modifications de taxons.
     */
	private void add_handlers() {
		// The bundle is loaded once here with the locale of that moment; later calls to translate
		// do not change the dialog messages built from it.
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		((JTextField) code_cb.getEditor().getEditorComponent()).addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Enter in the code editor loads the typed code.
				String code = ((JTextField) e.getSource()).getText();
				show_infos(code);
			}			
		});
		////Gestion de la valeur saisie dans la liste d&eacute;roulante
		code_cb.getEditor().getEditorComponent().addKeyListener ( new KeyListener() {

	        public void keyPressed(KeyEvent evt) {

	        }

	        public void keyReleased(KeyEvent evt) {
	        	throwable = false;
	        	// Arrow keys are skipped so moving through the popup does not rebuild the list and
	        	// lose the highlighted entry.
	        	if(evt.getKeyCode() != KeyEvent.VK_DOWN && evt.getKeyCode() != KeyEvent.VK_UP ) {
		        	String typed = ((JTextField) evt.getSource()).getText();
		        	// The typed text is put back as the first item so the editor keeps it; typing
		        	// "AB" gives a list of "AB" followed by every code the query returns.
		        	code_cb.removeAllItems();
		        	code_cb.addItem(typed);
		        	String[] data = cpt_query.get_codes_like(typed);
		        	if(data != null )
		        		for(String s:data )
		        			code_cb.addItem(s);
		        	// On Enter the popup is left alone; otherwise hiding and showing it again
		        	// makes it resize to the new number of items.
		        	if(evt.getKeyChar() != KeyEvent.VK_ENTER) {
			            code_cb.hidePopup();
			            code_cb.showPopup();
		        	}
	        	}
	        	throwable = true;
	        }
	        public void keyTyped(KeyEvent evt) {
	        }
	    });	
		
		((JTextField) nom_cb.getEditor().getEditorComponent()).addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The name text goes through show_infos, the same lookup used for a code.
				String nom = ((JTextField) e.getSource()).getText();
				show_infos(nom);
			}			
		});
		////Gestion de la valeur saisie dans la liste d&eacute;roulante
		nom_cb.getEditor().getEditorComponent().addKeyListener ( new KeyListener() {

	        public void keyPressed(KeyEvent evt) {

	        }

	        // Mirrors the code box handler, with matches taken from get_noms_like.
	        public void keyReleased(KeyEvent evt) {
	        	throwable = false;
	        	if(evt.getKeyCode() != KeyEvent.VK_DOWN && evt.getKeyCode() != KeyEvent.VK_UP ) {
		        	String typed = ((JTextField) evt.getSource()).getText();
		        	nom_cb.removeAllItems();
		        	nom_cb.addItem(typed);
		        	String[] data = cpt_query.get_noms_like(typed);
		        	if(data != null )
		        		for(String s:data )
		        			nom_cb.addItem(s);
		        	if(evt.getKeyChar() != KeyEvent.VK_ENTER) {
				        nom_cb.hidePopup();
				        nom_cb.showPopup();
		        	}
	        	}
	        	throwable = true;
	        }
	        public void keyTyped(KeyEvent evt) {
	        }
	    });	

		//Gestion des &eacute;v&eacute;nements sur la saisie de l'auteur		
		auteur_cb.getEditor().getEditorComponent().addKeyListener(new KeyListener(){

			@Override
			public void keyPressed(KeyEvent evt) {
			}

			@Override
			public void keyReleased(KeyEvent evt) {
				String debut = ((JTextField)evt.getSource()).getText();
				// Queries only past three characters: "abc" does nothing, "abcd" asks for matching
				// authors.
				if(debut.length() > 3 && evt.getKeyCode()!= KeyEvent.VK_DOWN && evt.getKeyCode()!= KeyEvent.VK_UP){
					String[] auteurs = cpt_query.get_auteurs_like(debut);
					// When the query returns null the previous list is kept as it was.
					if(auteurs!=null){
						auteur_cb.removeAllItems();
						auteur_cb.addItem(debut);
						for(String s:auteurs)
							auteur_cb.addItem(s);
						auteur_cb.hidePopup();
						auteur_cb.showPopup();
					}	
				}
			}

			@Override
			public void keyTyped(KeyEvent evt) {


			}        	
		});		
		
		//Gestion des &eacute;v&eacute;nements sur la saisie de l'embranchement.
		jcb_embranchements.getEditor().getEditorComponent().addKeyListener(new KeyListener(){

			public void keyPressed(KeyEvent evt) {
			}

			public void keyReleased(KeyEvent evt) {
				// The text is trimmed before the query; Backspace, Enter and the arrow keys are
				// ignored, so deleting characters never triggers a lookup.
				String debut = ((JTextField)evt.getSource()).getText().trim();
				if( evt.getKeyCode()!= KeyEvent.VK_BACK_SPACE && evt.getKeyCode()!= KeyEvent.VK_ENTER && 
						evt.getKeyCode()!= KeyEvent.VK_DOWN && evt.getKeyCode()!= KeyEvent.VK_UP ){
					String[] embrs_correspondants = cpt_query.get_embranchement_designes(debut);
					if(embrs_correspondants!=null){
						jcb_embranchements.removeAllItems();
						jcb_embranchements.addItem(debut);
						for( String s : embrs_correspondants )
							jcb_embranchements.addItem( s );
						jcb_embranchements.hidePopup();
						jcb_embranchements.showPopup();
					}
				}
			}

			
			public void keyTyped(KeyEvent evt) {
			}        	
		});		
			
		////Gestion du bouton de validation
		validate.addActionListener(new ActionListener(){
			// These flags belong to the listener object and are reassigned on every click before
			// being read.
			boolean nom_ok = false;
			// Start true because an empty biovolume is accepted and sent as 0.
			boolean biovolcel_ok = true; //Champ vide envoy&eacute; comme 0
			boolean biovolind_ok = true; //Champ vide envoy&eacute; comme 0
			boolean createur_ok = false;
			boolean type_ok = false;

			public void actionPerformed(ActionEvent arg0) {
				// Each check shows its own error dialog, so one click can show several messages in
				// turn.
				if(!( ((JTextField) nom_cb.getEditor().getEditorComponent()).getText().trim().isEmpty() ))
					nom_ok = true;
				else{
					JOptionPane fen_aff_mssg = new JOptionPane();
					fen_aff_mssg.showMessageDialog(self, rb.getString("mssgNomVide"), rb.getString("titreBoxNomVide" ), JOptionPane.ERROR_MESSAGE);
					nom_ok = false;
				}
				// One try covers both numbers: if the cell value fails to parse, the individual
				// value is not checked, both flags become false and a single message is shown.
				try{
					if(!biovolcel_tf.getText().trim().isEmpty()) {
						Float.parseFloat(biovolcel_tf.getText());  //V&eacute;rifie la conversion et renvoie une&nbsp;
						biovolcel_ok = true;                 //exception en cas d'&eacute;chec
					}
					else
						biovolcel_ok = true;
					if(!biovolind_tf.getText().trim().isEmpty()) {
						Float.parseFloat(biovolind_tf.getText());
						biovolind_ok = true;
					}
					else
						biovolind_ok = true;
				} catch(NumberFormatException nfe) {
						biovolind_ok = false;
						biovolcel_ok = false;
						JOptionPane fen_aff_mssg = new JOptionPane();
						fen_aff_mssg.showMessageDialog(self, rb.getString("mssgBioVolFormat"), rb.getString("titreBoxBioVolFormat"), JOptionPane.ERROR_MESSAGE);
				}
				if(createur_tf.getText().trim().isEmpty()) {
					JOptionPane fen_aff_mssg = new JOptionPane();
					fen_aff_mssg.showMessageDialog(self, rb.getString("mssgCreateurVide"), rb.getString("titreBoxCreateurVide"), JOptionPane.ERROR_MESSAGE);
					createur_ok = false;
				}
				else 
					createur_ok = true;

				// Index 0 is the blank entry added in add_buttons, so an unchosen type is refused.
				if(type_cb.getSelectedIndex() == 0) {
					JOptionPane fen_aff_mssg = new JOptionPane();
					fen_aff_mssg.showMessageDialog(self, rb.getString("mssgTypeVide"), rb.getString("titreBoxTypeVide"), JOptionPane.ERROR_MESSAGE);
					type_ok = false;
				}
				else
					type_ok = true;
				
				if( nom_ok && biovolcel_ok && biovolind_ok && createur_ok && type_ok) {
					String nom_auteur = ((JTextField)auteur_cb.getEditor().getEditorComponent()).getText();
					String embr = ((JTextField)jcb_embranchements.getEditor().getEditorComponent()).getText();
					// Empty text becomes 0; otherwise the value is parsed again, e.g. "12.5" gives
					// 12.5f.
					float biocel = biovolcel_tf.getText().isEmpty() ? 0 : Float.parseFloat(biovolcel_tf.getText());
					float bioind = biovolind_tf.getText().isEmpty() ? 0 : Float.parseFloat(biovolind_tf.getText());
					// A blank author is replaced by the translated text under the key ARemplir.
					if(nom_auteur.trim().isEmpty())
						nom_auteur = rb.getString("ARemplir");
					// The record is found by self.code; name and creator are trimmed, the other
					// texts are sent as typed.
					cpt_query.update_taxon_cpt(self.code, ((JTextField) nom_cb.getEditor().getEditorComponent()).getText().trim(), 
							nom_auteur, (String)type_cb.getSelectedItem(), biocel, bioind, embr, createur_tf.getText().trim(),
							forme_cel.getText(), forme_ind.getText());
					JOptionPane fen_aff_mssg = new JOptionPane();
					fen_aff_mssg.showMessageDialog(self, rb.getString("mssgModifOK"), rb.getString("titreBoxModifOK"), JOptionPane.INFORMATION_MESSAGE);					
				}
				
			}
			
		});
		
		modif_forme_cel.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Opens the form chooser with this frame and 0, the code changerForme treats as
				// the cell form.
				new Choisir_Forme(null, self, 0, false, locale);
				
			}
			
		});
		
		modif_forme_ind.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Same chooser with 1, which changerForme treats as the individual form.
				new Choisir_Forme(null, self, 1, false, locale);
				
			}
			
		});
		
		delete.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent arg0) {
				code_cb.requestFocus();
				// With no selection or an empty one the button does nothing and shows no dialog.
				if ( code_cb.getSelectedItem() == null || "".equals(code_cb.getSelectedItem()) )
					return;
				String selected;
				// Deletion goes ahead only on an explicit Yes.
				int reponse = JOptionPane.showConfirmDialog ( self , rb.getString("mssgConfirmSuppress"), rb.getString("titreBoxConfirmSuppress"), JOptionPane.YES_NO_OPTION );
				
				if ( reponse == JOptionPane.YES_OPTION ) {
					selected = code_cb.getSelectedItem().toString();
					// A taxon still in use is never deleted; the else branch shows an error
					// instead.
					if ( ! cpt_query.isUsed( selected ) ) {
						cpt_query.delTax( selected );
						code_cb.removeItem(selected);
						code_cb.repaint();
						// After deletion the lists are emptied and the type goes back to the blank
						// entry.
						code_cb.removeAllItems();
						nom_cb.removeAllItems();
			        	auteur_cb.removeAllItems();
			        	jcb_embranchements.removeAllItems();
			        	type_cb.setSelectedIndex(0);	
					}
					else {
						//Taxon d&eacute;j&agrave; utilis&eacute;, suppression refus&eacute;e
						JOptionPane.showMessageDialog ( self, rb.getString("mssgProblemSuppress"), rb.getString("titreBoxProblemSuppress"), JOptionPane.ERROR_MESSAGE );
					}
				}
				
			}
			
		});

	}
	
	/**
	 * Met &agrave; jour la forme cellulaire (type 0) ou individuelle (autre type).
	 * @param new_forme : la nouvelle forme
	 * @param type : 0 pour la forme cellulaire, sinon la forme individuelle
	 */
	public void changerForme(String new_forme, int type) {
		// Only 0 selects the cell form; any other value, such as 1 or 5, sets the individual form.
		if(type==0)
			forme_cel.setText(new_forme);
		else 
			forme_ind.setText(new_forme);
	}
	
    /**
     * M&eacute;thode utilis&eacute;e pour cr&eacute;er et afficher chaque bouton, &nbsp;
     * que ce soit pour la gestion de certaines donn&eacute;es propre &agrave; un taxon,  
     * ou pour la validation du choix d'un taxon.
     */
	private void add_buttons() {
		
		// Each field is built the same way: a vertical box with a gap, its label, another gap and
		// the input, on the shared grey background.
		JPanel code = new JPanel();       
		code.setBackground(new java.awt.Color(192, 197, 199));
		code.setLayout(new BoxLayout(code, BoxLayout.PAGE_AXIS));
		code.add(Box.createVerticalStrut(5));
		code.add(labelCode);
		code.add(Box.createVerticalStrut(5));
		code_cb.setEditable(true);
		code_cb.setPreferredSize(new Dimension(80, 20));
		code.add(code_cb);
		
		JPanel nom = new JPanel();
		nom.setBackground(new java.awt.Color(192, 197, 199));
		nom.setLayout(new BoxLayout(nom, BoxLayout.PAGE_AXIS));	
		nom.add(Box.createVerticalStrut(5));
		nom.add(labelNom);
		nom.add(Box.createVerticalStrut(5));
		nom_cb.setPreferredSize(new Dimension(200, 20));
		nom_cb.setEditable(true);
		nom.add(nom_cb);

		JPanel type = new JPanel();
		type.setBackground(new java.awt.Color(192, 197, 199));
		type.setLayout(new BoxLayout(type, BoxLayout.PAGE_AXIS));
		type.add(Box.createVerticalStrut(5));
		type.add(labelIndDef);
		type.add(Box.createVerticalStrut(5));
		// The blank first entry stands for no choice and is what the validation rejects.
		String [] types = new String[]{"", "Cel.", "Fil.", "Col."};
		type_cb = new JComboBox<String>(types);
		type.add(type_cb);
		
		code_nom.setBackground(new java.awt.Color(192, 197, 199));
		code_nom.add(code);
		code_nom.add(nom);
        code_nom.add(type);
        
		auteur.setBackground(new java.awt.Color(192, 197, 199));
		auteur.setLayout(new BoxLayout(auteur, BoxLayout.PAGE_AXIS));
		auteur.add(Box.createVerticalStrut(5));
		auteur_cb.setEditable(true);
		auteur_cb.setPreferredSize(new Dimension(150, 20));
		auteur.add(Box.createVerticalStrut(5));
		auteur.add(auteur_cb);
		
		jcb_embranchements.setEnabled(true);
		jcb_embranchements.setEditable(true); 
		jcb_embranchements.setPreferredSize(new Dimension(200, 20));
		embranchement.setBackground(new java.awt.Color(192, 197, 199));
		embranchement.add(jcb_embranchements);

		
		JPanel biovolcel = new JPanel();
		biovolcel.setBackground(new java.awt.Color(192, 197, 199));
		biovolcel.setLayout(new BoxLayout(biovolcel, BoxLayout.PAGE_AXIS));
		biovolcel.add(Box.createVerticalStrut(5));
		biovolcel.add(labelBioVolCel);
		biovolcel.add(Box.createVerticalStrut(5));
		biovolcel_tf.setPreferredSize(new Dimension(50, 20));
		biovolcel.add(biovolcel_tf);

		JPanel biovolind = new JPanel();
		biovolind.setBackground(new java.awt.Color(192, 197, 199));
		biovolind.setLayout(new BoxLayout(biovolind, BoxLayout.PAGE_AXIS));
		biovolind.add(Box.createVerticalStrut(5));
		biovolind.add(labelBioVolInd);
		biovolind.add(Box.createVerticalStrut(5));
		biovolind_tf.setPreferredSize(new Dimension(50, 20));
		biovolind.add(biovolind_tf);
		
		JPanel createur = new JPanel();
		createur.setBackground(new java.awt.Color(192, 197, 199));
		createur.setLayout(new BoxLayout(createur, BoxLayout.PAGE_AXIS));
		createur.add(Box.createVerticalStrut(5));
		createur.add(labelCreateur);
		createur.add(Box.createVerticalStrut(5));
		createur_tf.setPreferredSize(new Dimension(200, 20));
		createur.add(createur_tf);
		
		formes.setBackground(new java.awt.Color(192, 197, 199));
		
		JPanel cel = new JPanel();
		cel.setBackground(new java.awt.Color(192, 197, 199));
		cel.setLayout(new BoxLayout(cel, BoxLayout.PAGE_AXIS));	
		cel.add(Box.createVerticalStrut(5));
		// BoxLayout places components in the order they are added, so the constraint argument has
		// no effect on position.
		cel.add(labelFormeCel, BorderLayout.CENTER);
		cel.add(Box.createVerticalStrut(5));
		forme_cel.setPreferredSize(new Dimension(200, 20));
		cel.add(forme_cel);
		cel.add(Box.createVerticalStrut(5));
		cel.add(Box.createHorizontalStrut(77));
		cel.add(modif_forme_cel);

		JPanel ind = new JPanel();
		ind.setBackground(new java.awt.Color(192, 197, 199));
		ind.setLayout(new BoxLayout(ind, BoxLayout.PAGE_AXIS));	
		ind.add(Box.createVerticalStrut(5));
		ind.add(labelFormeInd, BorderLayout.CENTER);
		ind.add(Box.createVerticalStrut(5));
		forme_ind.setPreferredSize(new Dimension(200, 20));
		ind.add(forme_ind);
		ind.add(Box.createVerticalStrut(5));
		ind.add(Box.createHorizontalStrut(72));
		ind.add(modif_forme_ind);
		
		
		// FlowLayout puts the cell and individual boxes side by side in add order.
		formes.add(cel, BorderLayout.NORTH);
		formes.add(ind, BorderLayout.SOUTH);
		
		autres.setBackground(new java.awt.Color(192, 197, 199));
		autres.add(biovolcel);
		autres.add(biovolind);
		autres.add(createur);

		JPanel buttons = new JPanel( new FlowLayout());
		buttons.setBackground(new java.awt.Color(192, 197, 199));
		// The wide strut pushes the modify and delete buttons toward the right of the row.
		buttons.add(Box.createHorizontalStrut(315));
		validate.setPreferredSize(new Dimension(80, 20));
		validate.setAlignmentX(CENTER_ALIGNMENT);
		buttons.add(validate);
		delete.setPreferredSize(new Dimension(20, 20));
		buttons.add(delete);
		
		
		// The content pane stacks panels vertically in add order, so the button row sits above the
		// fields.
		getContentPane().add(buttons);
		getContentPane().add(code_nom);
        getContentPane().add(auteur);
        getContentPane().add(embranchement);
        getContentPane().add(autres);
        getContentPane().add(formes);
	}
	

    /**
     * M&eacute;thode utilis&eacute;e pour traduire chaque mot pr&eacute;sent dans&nbsp;
     * la&nbsp;fen&egrave;tre.
     * @param locale
     */
	public void translate(Locale locale) {
		// Stores the new locale for later form chooser windows.
		this.locale = locale;
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		setTitle(rb.getString("titreFenModifTaxons"));
		validate.setText(rb.getString("modifier"));
		// All five section borders share the same etched colours and centred titles.
		code_nom.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED,new Color(160, 202, 86),new Color(61, 97, 137))
				, rb.getString("denomination"), TitledBorder.CENTER, TitledBorder.TOP ) );
		auteur.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED,new Color(160, 202, 86),new Color(61, 97, 137))
				, rb.getString("auteur"), TitledBorder.CENTER, TitledBorder.TOP ) );
		embranchement.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED,new Color(160, 202, 86),new Color(61, 97, 137))
				, rb.getString("embranchement"), TitledBorder.CENTER, TitledBorder.TOP ) );
		// This title sits just below the top edge instead of on it.
		autres.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED,new Color(160, 202, 86),new Color(61, 97, 137))
				, rb.getString("autresInfos"), TitledBorder.CENTER, TitledBorder.BELOW_TOP ) );
		formes.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED,new Color(160, 202, 86),new Color(61, 97, 137))
				, rb.getString("formes"), TitledBorder.CENTER, TitledBorder.TOP ) );
		labelCode.setText(rb.getString("champCode"));
		labelNom.setText(rb.getString("champNom"));
		labelIndDef.setText(rb.getString("champIndivDef"));
		labelBioVolCel.setText(rb.getString("champBiovolCel"));
		labelBioVolInd.setText(rb.getString("champBiovolInd"));
		labelCreateur.setText(rb.getString("champCreateur"));
		labelFormeCel.setText(rb.getString("champFormeCel"));
		labelFormeInd.setText(rb.getString("champFormeIndiv"));
		modif_forme_cel.setText(rb.getString("changer"));
		modif_forme_ind.setText(rb.getString("changer"));
		// Packs again because new texts can change the preferred sizes.
		pack();
	}
}
