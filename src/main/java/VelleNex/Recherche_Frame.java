/*
 * Shows a window for looking up one taxon by code or by name and displaying its stored record.
 * Recherche_Query supplies the record, suggestions, neighbours, author, taxonomy, reference and
 * parent codes, while Consultation_Query supplies the date in the version menu. Each constructor
 * builds the panels, wires the listeners, builds the menu, sets the texts from the
 * "ressources.Langue" bundle and packs the frame. show_infos is the single path that fills every
 * display field. It is reached from Enter in the combo box, from the previous and next buttons,
 * and from the three-argument constructor.
 */
package VelleNex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class Recherche_Frame extends JFrame
{
	private static final long serialVersionUID = 1L;

	/**
	 * Locale last passed to add_panels or translate; add_listeners reads it to pick the bundle for
	 * its error dialogs.
	 */
	private Locale locale;
	private String db_link;
	/**
	 * Code given to the three-argument constructor, loaded as a code once the window is visible.
	 */
	private String code_choisi;
	
	JMenu file_menu = new JMenu();
	JMenu apropos = new JMenu("?");
	JMenu version = new JMenu();
	
	JPanel recherche = new JPanel(new FlowLayout());
	JPanel infos = new JPanel(new BorderLayout());
	
	JLabel labelMAJ = new JLabel();
	JLabel labelCodeSandre = new JLabel();
	JLabel labelNom = new JLabel();
	JLabel labelAuteur = new JLabel();
	JLabel labelCodeTaxon = new JLabel();
	JLabel labelCodeRef = new JLabel();
	JLabel labelCodeOmnidia = new JLabel();
	JLabel labelGrpAlgal = new JLabel();
	JLabel labelCodesSyn = new JLabel();
	JLabel labelFormeCel = new JLabel();
	JLabel labelFormeInd = new JLabel();
	/**
	 * These eight labels sit in the bottom grid and return CENTER whatever alignment is set on
	 * them.
	 */
	JLabel labelTypeInd = new JLabel(){@Override
	public int getHorizontalAlignment() {
		return CENTER;
	}};
	JLabel labelCoefSteno = new JLabel(){@Override
	public int getHorizontalAlignment() {
		return CENTER;
	}};
	JLabel labelSladS = new JLabel(){@Override
	public int getHorizontalAlignment() {
		return CENTER;
	}};
	JLabel labelBioVolCel = new JLabel(){@Override
	public int getHorizontalAlignment() {
		return CENTER;
	}};
	JLabel labelCoteSpec = new JLabel(){@Override
	public int getHorizontalAlignment() {
		return CENTER;
	}};
	JLabel labelSladV = new JLabel(){@Override
	public int getHorizontalAlignment() {
		return CENTER;
	}};
	JLabel labelBiovolInd = new JLabel(){@Override
	public int getHorizontalAlignment() {
		return CENTER;
	}};
	JLabel labelTrophie = new JLabel(){@Override
	public int getHorizontalAlignment() {
		return CENTER;
	}};
	

	
	/**
	 * Editable combo box used both as the search field and as the suggestion list; its selected
	 * item is also what the previous and next buttons step from.
	 */
	private JComboBox<String> code_nom = new JComboBox<String>();
	private JButton previous = new JButton("<");
	private JButton next = new JButton(">");
	
	private JTextField date = new JTextField();
	private JCheckBox isValide = new JCheckBox();
	
	private JTextField nom = new JTextField();
	private JTextField code = new JTextField();
	private JTextField sandre = new JTextField();
	private JTextField omnidia = new JTextField();

	private JTextField auteur = new JTextField();
	private JTextField code_ref = new JTextField();
	private JTextField grp_algal = new JTextField();

	/**
	 * Created in add_panels, so show_infos can run only after add_panels has run.
	 */
	private JTable regne = null;
	/**
	 * Lets the anonymous listeners reach the frame, to dispose it or to parent a dialog.
	 */
	private Recherche_Frame self = null;
	private JList<String> ref = new JList<String>();

	private JTextField indiv = new JTextField();
	private JTextField biovolcel = new JTextField();
	private JTextField biovolind = new JTextField();
	private JTextField coef = new JTextField();
	private JTextField cote = new JTextField();
	private JTextField trophie = new JTextField();
	private JTextField slads = new JTextField();
	private JTextField sladv = new JTextField();
	private JTextField forme_ind = new JTextField();
	private JTextField forme_cel = new JTextField();
	
	/**
	 * Backs the ref list; show_infos clears and refills it with the parent codes of the displayed
	 * taxon.
	 */
	private DefaultListModel<String> model = new DefaultListModel<String>();
	
	private Recherche_Query rq;
			
	private Boolean throwable = true;
	
	private JMenuItem close_menu_item = new JMenuItem();
	private JMenuItem biblio = new JMenuItem();
	
	private JMenuItem date_version = new JMenuItem();
	
	private Consultation_Query c_query;
	
	/**
	 * The order of steps matters: the query objects must exist before add_menu reads the last
	 * date, and translate must set the texts before pack so that the sizes include them.
	 */
	public Recherche_Frame(Locale locale, String db_link)
	{
		super();
		self = this;
		
		this.locale = locale;
		this.db_link = db_link;
		
		rq = new Recherche_Query(db_link);
		c_query = new Consultation_Query(db_link);
		
		setLayout(new BorderLayout());
		setBackground(new Color(192, 197, 199));
		getContentPane().setBackground(new Color(192, 197, 199));
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		add_panels(locale);
		add_listeners();
		add_menu();
		translate(locale);
		
		pack();
		setResizable(false);
		setLocation(200, 200);

		// Widens the packed frame by 100 pixels; a later call to translate packs again and drops
		// this extra width.
		setSize(new Dimension(this.getWidth() + 100, this.getHeight()));
		setVisible(true);
	}
	
	/**
	 * Same construction as the two-argument constructor, followed by loading the given code.
	 */
	public Recherche_Frame(Locale locale, String db_link, String code)
	{
		super();
		self = this;
		
		this.locale = locale;
		this.db_link = db_link;
		this.code_choisi = code;
		
		rq = new Recherche_Query(db_link);
		c_query = new Consultation_Query(db_link);
		
		setLayout(new BorderLayout());
		setBackground(new Color(192, 197, 199));
		getContentPane().setBackground(new Color(192, 197, 199));
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		add_panels(locale);
		add_listeners();
		add_menu();
		translate(locale);
		
		pack();
		setResizable(false);
		setLocation(200, 200);

		setSize(new Dimension(this.getWidth() + 100, this.getHeight()));
		setVisible(true);
		
		// Runs after setVisible, so the window appears first; if the query returns null, the
		// fields stay empty.
		show_infos(this.code_choisi, true);
	}
	
	private void add_menu()
	{
		JMenuBar menu_bar = new JMenuBar();
		
		file_menu.add(close_menu_item);
		
		menu_bar.add(file_menu);
		menu_bar.add(apropos);
		
		// The date is fetched once, when the menu is built, and is not refreshed afterwards.
		date_version.setText(c_query.get_last_date());
		
		version.add(date_version);
		apropos.add(version);
		apropos.add(biblio);
		
		this.setJMenuBar(menu_bar);
	}
	
	/**
	 * Loads one taxon and fills every field. isCode tells the query whether the text is a code or
	 * a name. Single quotes are escaped with a backslash before the query, so O'x becomes O\'x.
	 */
	private void show_infos(String code, boolean isCode)
	{
		throwable = false;
		String[] data = rq.get_all_from_liste(code.replaceAll("'", "\\\\'"), isCode);
		if(data != null)
		{
			sandre.setText(data[0] == null ? "" : data[0]);
			this.code.setText(data[1]);
			nom.setText(data[2]);
			nom.setFont(nom.getFont().deriveFont(Font.ITALIC));
			
			// Entries 3 and 4 are numeric ids for the author and the taxonomy row; a non-integer
			// string makes parseInt throw NumberFormatException.
			int id_auteur = Integer.parseInt(data[3]);
			int id_taxinomie = Integer.parseInt(data[4]);
			
			indiv.setText(data[5]);
			// Zero values are shown as blank, but only on an exact string match: "0.0" gives an
			// empty field, while "0.00" would still be displayed.
			biovolcel.setText(data[6].compareTo("0.0") == 0 ? "" : data[6]);
			biovolind.setText(data[7].compareTo("0.0") == 0 ? "" : data[7]);
			grp_algal.setText(data[8].compareTo("0") == 0 ? "" : data[8]);
			omnidia.setText(data[9] == null ? "" : data[9]);
			date.setText(data[10]);
			coef.setText(data[11].compareTo("0.0") == 0 ? "" : data[11]);
			cote.setText(data[12].compareTo("0.0") == 0 ? "" : data[12]);
			trophie.setText(data[13].compareTo("0.0") == 0 ? "" : data[13]);
			slads.setText(data[14].compareTo("0.0") == 0 ? "" : data[14]);
			sladv.setText(data[15].compareTo("0") == 0 ? "" : data[15]);
			// Entry 16 checks the box for any value other than the exact string "0".
			isValide.setSelected(data[16].compareTo("0") != 0);
			forme_cel.setText(data[17].compareTo("0") == 0 ? "" : data[17]);
			forme_ind.setText(data[18].compareTo("0") == 0 ? "" : data[18]);
			
			auteur.setText(rq.get_auteur(id_auteur));
			
			// Removing row 0 before adding keeps the taxonomy table at a single row, since rows
			// are only added here.
			if(regne.getRowCount() > 0)
			{
				((DefaultTableModel) regne.getModel()).removeRow(0);
			}
			
			((DefaultTableModel) regne.getModel()).addRow(rq.get_taxinomie(id_taxinomie));
			
			((DefaultTableModel) regne.getModel()).fireTableDataChanged();
			
			// The reference and parent codes are looked up by data[1], the taxon code from the
			// record, so a search by name still uses the code.
			code_ref.setText(rq.get_ref(data[1]));
			
			String[] d = rq.get_parents(data[1]);
			model.clear();
			for(String s : d)
			{
				model.addElement(s);
			}
			// The combo is reset to one item, the search text, upper-cased when it was a code:
			// "abcdef" becomes "ABCDEF".
			code_nom.removeAllItems();
			if(isCode)
			{
				code_nom.addItem(code.toUpperCase());
			}
			else
			{
				code_nom.addItem(code);
			}
		}
		throwable = true;
	}
	
	private void add_listeners()
	{
		// The bundle is chosen once, here, so the dialog messages keep this locale even if
		// translate is called later.
		final ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		
		close_menu_item.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				self.dispose();
			}
		});
		
		((JTextField)code_nom.getEditor().getEditorComponent()).addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				String text = ((JTextField)e.getSource()).getText();
				// Exactly six characters are looked up as a code; any other length, such as seven,
				// is looked up as a name.
				show_infos(text, text.length() == 6);
			}
		});
		
		code_nom.getEditor().getEditorComponent().addKeyListener(new KeyListener()
		{
			@Override
			public void keyTyped(KeyEvent arg0){}
			
			@Override
			public void keyReleased(KeyEvent e)
			{
				throwable = false;
				// Arrow keys are skipped so that moving through the popup does not rebuild the
				// list under the selection.
				if(e.getKeyCode() != KeyEvent.VK_DOWN && e.getKeyCode() != KeyEvent.VK_UP)
				{
					String typed = ((JTextField)e.getSource()).getText();
					// The typed text is re-added first because the first item added to an empty
					// combo becomes selected; this keeps the editor showing what the user typed.
					code_nom.removeAllItems();
					code_nom.addItem(typed);
					String[] data = rq.get_noms_codes_like(typed.replaceAll("'", "\\\\'"));
					if(data != null)
					{
						for(String s : data)
						{
							code_nom.addItem(s);
						}
					}
					// The popup is not reopened on Enter, so it does not cover the result just
					// loaded by the action listener.
					if(e.getKeyChar() != KeyEvent.VK_ENTER)
					{
						// Hiding and then showing the popup makes it open again sized for the new
						// item count.
						code_nom.hidePopup();
						code_nom.showPopup();
					}
				}
				throwable = true;
			}

			@Override
			public void keyPressed(KeyEvent arg0){}

		});
		
		next.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				String text = (String) code_nom.getSelectedItem();
				// Texts of five characters or fewer are ignored. get_next returns "" when there is
				// no next entry, and the code-or-name choice follows the length of the current
				// text, not of the returned value.
				if(text != null &&  text.length() > 5)
				{
					String code = rq.get_next(text);
					if(code.compareTo("") != 0)
					{
						show_infos(code, text.length() == 6);
					}
				}	
			}
		});
		
		previous.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				String text = (String) code_nom.getSelectedItem();
				// Mirror of the next handler, using get_previous; an empty result leaves the
				// display unchanged.
				if(text != null &&  text.length() > 5)
				{
					String code = rq.get_previous(text);
					if(code.compareTo("") != 0)
					{
						show_infos(code, text.length() == 6);
					}
				}
			}
		});
		
		biblio.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Looks for the PDF under Docs relative to the working directory, then falls back
				// to the working directory itself; the absolute path chosen is printed to standard
				// output.
				File bibli = new File("Docs/biblio.pdf");
				if(!bibli.exists())
				{
					bibli = new File("biblio.pdf");
				}
				System.out.println(bibli.getAbsolutePath());
				
				if (Desktop.isDesktopSupported())
				{	    
	    			if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
	    			{
	    				try
		    			{
		    				// Desktop.open throws IllegalArgumentException when the file does not
		    				// exist and IOException when no application can open it; both are
		    				// printed, not shown to the user.
		    				Desktop.getDesktop().open(bibli);	
		    			}
	    		        catch (IOException | IllegalArgumentException ex)
	    		        {
	    		        	ex.printStackTrace();
	    		        }
	    			}
	    			else
	    			{
	    		    	// The same message is shown whether the desktop API is missing entirely or
	    		    	// only the open action is unsupported.
	    		    	JOptionPane.showMessageDialog(self, rb.getString("mssgFonctionNonSupportee"), rb.getString("titreBoxFonctionNonSupp"), JOptionPane.ERROR_MESSAGE);
	    			}	    
				}
				else
				{
			    	JOptionPane.showMessageDialog(self, rb.getString("mssgFonctionNonSupportee"), rb.getString("titreBoxFonctionNonSupp"), JOptionPane.ERROR_MESSAGE);
				}
			}
		});
	}
	
	/**
	 * Builds three regions: the search bar in the north, the taxon details in the centre and the
	 * indicator grid in the south. The texts that can change are set later by translate.
	 */
	private void add_panels(Locale locale)
	{
		this.locale = locale;
		
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		
		recherche.setBackground(new Color(192, 197, 199));
		code_nom.setPreferredSize(new Dimension(300, 20));
		code_nom.setEditable(true);
		recherche.add(code_nom);
		recherche.add(previous);
		recherche.add(next);
		recherche.add(labelMAJ);
		date.setPreferredSize(new Dimension(75, 20));
		date.setEditable(false);
		recherche.add(date);
		isValide.setEnabled(false);
		isValide.setBackground(new Color(192, 197, 199));
		recherche.add(isValide);
		
		infos.setBackground(new Color(192, 197, 199));
		
		JPanel up = new JPanel(new FlowLayout());
		up.setBackground(new Color(192, 197, 199));
		sandre.setEditable(false);
		sandre.setPreferredSize(new Dimension(50, 20));
		up.add(labelCodeSandre);
		up.add(sandre);
		nom.setPreferredSize(new Dimension(250, 20));
		nom.setEditable(false);
		up.add(labelNom);
		up.add(nom);
		up.add(labelAuteur);
		auteur.setPreferredSize(new Dimension(250, 20));
		auteur.setEditable(false);
		up.add(auteur);
		infos.add(up, BorderLayout.NORTH);
		
		JPanel left = new JPanel(new FlowLayout());
		left.setBackground(new Color(192, 197, 199));
		code.setEditable(false);
		code.setPreferredSize(new Dimension(75, 20));
		left.add(labelCodeTaxon);
		left.add(code);
		left.add(labelCodeRef);
		code_ref.setPreferredSize(new Dimension(60, 20));
		code_ref.setEditable(false);
		left.add(code_ref);
		omnidia.setEditable(false);
		omnidia.setPreferredSize(new Dimension(50, 20));
		left.add(labelCodeOmnidia);
		left.add(omnidia);
		left.add(labelGrpAlgal);
		grp_algal.setPreferredSize(new Dimension(50, 20));
		grp_algal.setEditable(false);
		left.add(grp_algal);
		
		// The column headers are read from the bundle only here; translate does not update them.
		String col[] = {	rb.getString("colRegne"),
							rb.getString("colSousRegne"),
							rb.getString("colEmbranchement"), 
							rb.getString("colClasse"), 
							rb.getString("colOrdre"), 
							rb.getString("colSousOrdre"), 
							rb.getString("colFamille")};
		String row[][]= null;
		// The table is read-only, with fixed column order and widths, and holds the taxonomy row
		// filled by show_infos.
		regne = new JTable(new DefaultTableModel(row, col))
		{
			@Override
			public boolean isCellEditable(int row, int col)
			{
				return false;
		    }
		};
		regne.getTableHeader().setReorderingAllowed(false);
		regne.getTableHeader().setResizingAllowed(false);
		regne.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Seven columns of 150 pixels make 1050 pixels in a 500-pixel viewport; this is why the
		// horizontal scrollbar is always shown.
		for(int i = 0; i < col.length; i++)
		{
			regne.getColumnModel().getColumn(i).setPreferredWidth(150);
		}
		
		JPanel btm = new JPanel(new FlowLayout());
		btm.setBackground(new Color(192, 197, 199));
		
		btm.add(labelFormeCel);
		btm.add(forme_cel);
		forme_cel.setPreferredSize(new Dimension(170, 20));
		btm.add(Box.createHorizontalStrut(5));
		
		btm.add(Box.createHorizontalStrut(5));
		
		btm.add(labelFormeInd);
		btm.add(forme_ind);
		forme_ind.setPreferredSize(new Dimension(170, 20));
		btm.add(Box.createHorizontalStrut(5));
		
		JScrollPane center = new JScrollPane(regne, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		center.setBackground(new Color(192, 197, 199));
		center.setPreferredSize(new Dimension(500, 55));
		
		JPanel syn = new JPanel();
		syn.setLayout(new BoxLayout(syn, BoxLayout.PAGE_AXIS));
		syn.setBackground(new Color(192, 197, 199));
		JScrollPane list = new JScrollPane(ref);
		list.setPreferredSize(new Dimension(30, 50));
		syn.add(labelCodesSyn);
		// Binding the model here lets show_infos change the list contents through model alone.
		ref.setModel(model);
		syn.add(list);
		left.add(syn);

		JPanel l = new JPanel(new BorderLayout());
		l.setBackground(new Color(192, 197, 199));
		l.add(left, BorderLayout.NORTH);
		l.add(btm, BorderLayout.CENTER);
		
		l.add(center, BorderLayout.SOUTH);
		
		infos.add(l, BorderLayout.CENTER);
		
			// The grid has 3 rows of 6 cells for 8 label and field pairs, that is 16 components,
			// so the last row holds only two pairs.
			JPanel autres = new JPanel(new GridLayout(3,6));
			autres.setBackground(new Color(192, 197, 199));
			autres.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160, 202, 86), new Color(61, 97, 137)));	
			
			autres.add(labelTypeInd);
				indiv.setEditable(false);
				autres.add(indiv);
			autres.add(labelBioVolCel);
					biovolcel.setEditable(false);
					autres.add(biovolcel);
			autres.add(labelBiovolInd);
					biovolind.setEditable(false);
					autres.add(biovolind);
			
			autres.add(labelCoefSteno);
				coef.setEditable(false);
				autres.add(coef);
			autres.add(labelCoteSpec);
				cote.setEditable(false);
				autres.add(cote);
			autres.add(labelTrophie);		
					trophie.setEditable(false);
					autres.add(trophie);
							
			autres.add(labelSladS);
				slads.setEditable(false);
				autres.add(slads);
			autres.add(labelSladV);
				sladv.setEditable(false);
				autres.add(sladv);
				
			add(recherche, BorderLayout.NORTH);
			add(infos, BorderLayout.CENTER);
			add(autres, BorderLayout.SOUTH);
	}
	
	/**
	 * Sets the title, menu texts, section borders and field labels from the bundle for the given
	 * locale, then packs again. The packing resizes the frame to its preferred size, which removes
	 * the extra width added by the constructors.
	 */
	public void translate(Locale locale)
	{
		this.locale = locale;
		
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		
		setTitle(rb.getString("titreFenRechercheTaxons"));
		
		file_menu.setText(rb.getString("fichier"));
		close_menu_item.setText(rb.getString("fermer"));
		biblio.setText(rb.getString("bibliographie"));
		version.setText(rb.getString("versionDu"));
		isValide.setText(rb.getString("valide"));
		
		recherche.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160, 202, 86), new Color(61, 97, 137)), rb.getString("sectionCodeNom"), TitledBorder.LEADING, TitledBorder.TOP));
		infos.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(160, 202, 86), new Color(61, 97, 137)), rb.getString("infos"), TitledBorder.CENTER, TitledBorder.TOP));
		
		labelMAJ.setText(rb.getString("champMAJ"));
		labelCodeSandre.setText(rb.getString("champCodeSandre"));
		labelNom.setText(rb.getString("champNom"));
		labelAuteur.setText(rb.getString("champAuteur"));
		labelCodeTaxon.setText(rb.getString("champCodeTaxon"));
		labelCodeRef.setText(rb.getString("champCodeRef"));
		labelCodeOmnidia.setText(rb.getString("champCodeOMNIDIA"));
		labelGrpAlgal.setText(rb.getString("champGrpAlgal"));
		labelCodesSyn.setText(rb.getString("champCodeSyn"));
		labelFormeCel.setText(rb.getString("champFormeCel"));
		labelFormeInd.setText(rb.getString("champFormeIndiv"));
		labelTypeInd.setText(rb.getString("champTypeIndiv"));
		labelCoefSteno.setText(rb.getString("champCoefSteno"));
		labelSladS.setText(rb.getString("champSladS"));
		labelBioVolCel.setText(rb.getString("champBiovolCel"));
		labelCoteSpec.setText(rb.getString("champCoteSpec"));
		labelSladV.setText(rb.getString("champSladV"));
		labelBiovolInd.setText(rb.getString("champBiovolInd"));
		labelTrophie.setText(rb.getString("champTrophie"));
		
		this.pack();
	}
}
