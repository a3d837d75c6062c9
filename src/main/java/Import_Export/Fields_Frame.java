package Import_Export;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal dialog that lets the user pick and order export fields. Because it is modal and the
 * constructor calls setVisible(true), the constructor does not return until the dialog is closed,
 * so get_fields() can be read right after construction.
 */
public class Fields_Frame extends JDialog
{
	
	  /*-----------------*
	   * GLOBAL VARIABLE *
	   * ----------------*/

	private Locale locale;	
	
    private JList<String> chosen;       	// list containing fields  selected by user
    private JList<String> all;          	// list containing all fields that can be exported

    private JButton up = new JButton("^");  // move selected field(s) up within chosen
    private JButton down = new JButton("v");// move selected fields(s) down within chosen
    private JButton left = new JButton("<-");// move selected field(s) from "chosen" to "all"
    private JButton right = new JButton("->");// move selected field(s) from "all" to "chosen"
    private JButton ok = new JButton();  	// confirm selection and end user input
    // the list which is returned when the frame closes (contains selected fields at spectified indexes)
    private ArrayList<Integer> chosen_fields = null;
    /**
     * Kept so the anonymous listeners can dispose this dialog, since "this" inside them is the
     * listener.
     */
    private Fields_Frame self = null;		// store this
    // global array of all fields (used to find the index of each chosen field)
    private ArrayList<Object> arr = null;
    // field strings
    private String[] champs = null;

	/********************
	 * CONSTRUCTOR LIST *
	 * ******************
	 */

	/*
	 * Creates a new frame allowing user to select fields for export
	 * Params :
	 *  - isCalcul : boolean, true for counting calculations, false otherwise
	 *  - locale : current locale
	 */
	public Fields_Frame(boolean isCalcul, Locale locale)
	{ 
		this.locale = locale;
		// Sets the title and the ok label, then packs once early; the constructor packs again
		// after the lists are built.
		translate(locale);
		
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);

		setModal(true);
		
		setLayout(new FlowLayout());
		
		JPanel export = new JPanel(); 
		JPanel export_left_right = new JPanel();
		JPanel up_down = new JPanel();
		
		self = this;
		// Field labels in their original order; the ok handler turns each chosen label into its
		// index here, so arr must keep the exact order of the champs array.
		arr = new ArrayList();

		// all fields
		DefaultListModel<String> m = new DefaultListModel();		

		if (isCalcul)
		{
			// This local array shadows the champs field, which stays null. The order here fixes
			// the indexes returned by get_fields(), so inserting or moving a label shifts every
			// index after it.
			String [] champs = {
				rb.getString("colNumCalcul"), rb.getString("colNomSite"), rb.getString("colNomStation"), rb.getString("colMilieu"), rb.getString("colDate"), rb.getString("colRefEch"), rb.getString("colTaxinomiste"), rb.getString("colCommentaire"), rb.getString("colCodeTaxon"), rb.getString("colNomTaxon"), rb.getString("colNomAuteur"), rb.getString("colIndivDefaut"), rb.getString("colCodeOMNIDIA"), rb.getString("colDateMaJ"), rb.getString("colRegne"), rb.getString("colSousRegne"), rb.getString("colEmbranchement"), rb.getString("colClasse"), rb.getString("colOrdre"), rb.getString("colSousOrdre"), rb.getString("colFamille"), rb.getString("colCodeSandre"), rb.getString("colBioVolCel"), rb.getString("colBioVolIn"), rb.getString("colGrpAlgal"), rb.getString("colCoefSteno"), rb.getString("colCoteSpec"), rb.getString("colSladV"), rb.getString("colTrophie"), rb.getString("colSladS"), rb.getString("colIndivChoisi"), rb.getString("colForme"), rb.getString("colBioVolMoy"), rb.getString("colBioVolMax"), rb.getString("colBioVolMin"), rb.getString("colNbCellMoy")
			};
			// Filling arr and the "all" model from the same array keeps both in one order before
			// the user moves anything.
			addChampsInArr(champs);
			addChampsInM(champs, m);
		}else
		{
			// The counting variant has a different list and length, so the same index means a
			// different column than in the calculation variant.
			String [] champs = {
				rb.getString("colNomSite"), rb.getString("colNomStation"), rb.getString("colMilieu"), rb.getString("colDatePrel"), rb.getString("colRefEch") , rb.getString("colDateCpt"), rb.getString("colTaxinomiste"), rb.getString("colCommentaire"), rb.getString("colNomChambre"), rb.getString("colCodeTaxon"), rb.getString("colNomTaxon"), rb.getString("colCodeTaxonRef"), rb.getString("colNomTaxonRef"), rb.getString("colNomAuteur"), rb.getString("colIndivDefaut"), rb.getString("colCodeOMNIDIA"), rb.getString("colDateMaJ"), rb.getString("colCreateur"), rb.getString("colRegne"), rb.getString("colSousRegne"), rb.getString("colEmbranchement"), rb.getString("colClasse"), rb.getString("colOrdre"), rb.getString("colSousOrdre"), rb.getString("colFamille"), rb.getString("colTypeCpt"), rb.getString("colNbChamps"), rb.getString("colNbIndivTotal"), rb.getString("colCodeSandre"),  rb.getString("colBioVolCel"), rb.getString("colBioVolIn"), rb.getString("colGrpAlgal"), rb.getString("colCoefSteno"), rb.getString("colCoteSpec"), rb.getString("colNumCpt"), rb.getString("colSladV"), rb.getString("colCf"), rb.getString("colNbCpt"), rb.getString("colValeurPerso"), rb.getString("colVolSed"), rb.getString("colFactDilu"), rb.getString("colTrophie"), rb.getString("colSladS"), rb.getString("col1Biovol_mm3_L"), rb.getString("col1NbMoyCell_ind"), rb.getString("col1NbInd_ml"), rb.getString("col1NbCel_ml")
			};
			addChampsInArr(champs);
			addChampsInM(champs, m);
		}
		up_down.setLayout(new BoxLayout(up_down, BoxLayout.Y_AXIS));
		up_down.add(up);
		up_down.add(down);

		// selected fields
		chosen = new JList(new DefaultListModel());	
		JScrollPane chosen_pane = new JScrollPane(chosen);
		
		export_left_right.setLayout(new BoxLayout(export_left_right, BoxLayout.X_AXIS));
		export_left_right.add(left);
		export_left_right.add(right);  
        export_left_right.setAlignmentX(Component.LEFT_ALIGNMENT);

		export.setLayout(new BoxLayout(export, BoxLayout.Y_AXIS));
		export.setAlignmentX(Component.LEFT_ALIGNMENT);
		export.add(export_left_right);
		export.add(Box.createVerticalStrut(20));
        ok.setAlignmentX(Component.LEFT_ALIGNMENT);
		export.add(ok);
		
		// all fields
		all = new JList<String>(m);
		JScrollPane all_pane = new JScrollPane(all);
		add(all_pane);
		add(export);
		add(chosen_pane);
		add(up_down);
		// Gives the empty chosen list the same size as the filled list; an empty JList would
		// otherwise pack to almost nothing.
		chosen_pane.setPreferredSize(all_pane.getPreferredSize());

		// actions of buttons
		
		add_handlers();	
		
		// Creation of main frame
		
		pack();
		// Must stay last: on a modal dialog setVisible(true) blocks, so any statement after it
		// runs only once the dialog is closed.
		setLocation(100, 100);
		setResizable(false);
		setVisible(true);

	}

	/*
	 * Get the chosen fields
	 * Result : the ArrayList of selected fields at specified indexes in global arr (user choice ends when this frame is closed)
	 */
	public ArrayList<Integer> get_fields()
	{
		// Stays null if the dialog was closed without pressing ok, so callers must handle null as
		// "cancelled".
		return chosen_fields;
	}

	/***********************
	 * VARIOUS FUNCTIONS   *
	 ***********************
	 */
	   	
	private void add_handlers() 
	{
		// Handler for move right
		
		right.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// Selected indices are ascending. They are walked from the end so that removing an
				// element does not shift the indices still to be processed.
				int selected[] = all.getSelectedIndices();
				
				// Every item is inserted at the old end of chosen. Since the loop runs backwards,
				// each new item goes in front of those added before it, so the selection keeps its
				// original order. For example, selecting indices 2 and 5 appends 2 then 5.
				int nb_elem = ((DefaultListModel)(chosen.getModel())).size();
				
				for (int i = selected.length - 1; i > -1; i--)
				{
					    // add chosen field to "chosen" list
					    ((DefaultListModel) (chosen.getModel())).add(nb_elem, ((DefaultListModel)(all.getModel())).elementAt(selected[i]));
						// delete value from all list
						((DefaultListModel)(all.getModel())).removeElementAt(selected[i]);
				}					
			}
		});

		// Handler for move left
		
		left.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// Walked backwards for the same index-shift reason. Items go to the end of "all"
				// in reverse selection order, not back to their original place.
				int selected[] = chosen.getSelectedIndices();
				
				for (int i = selected.length - 1; i > -1; i--)
				{
					// add chosen field to "all" list
					((DefaultListModel)(all.getModel())).addElement(((DefaultListModel)(chosen.getModel())).elementAt(selected[i]));
					// delete value from chosen list
					((DefaultListModel)(chosen.getModel())).removeElementAt(selected[i]);
				}
			}
		});

		// Handler for move up
		
		up.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				// Only the first selected index moves, even when several rows are selected.
				int selected = chosen.getSelectedIndex();
				
				// move chosen field up
				if (selected > 0)
				{
					((DefaultListModel) (chosen.getModel())).add(selected - 1, (((DefaultListModel)chosen.getModel()).elementAt(selected)));
					((DefaultListModel)(chosen.getModel())).removeElementAt(selected + 1);
					// Keeps the moved row selected so repeated clicks keep moving it.
					chosen.setSelectedIndex(selected - 1);
				}
			}
		});

		// Handler for move down

		down.addActionListener(new ActionListener()
		{
			// move selected field down
			public void actionPerformed(ActionEvent e)
			{
				// Only one row moves. At the last row nothing happens, and -1 means nothing is
				// selected.
				int selected = chosen.getSelectedIndex();
				
				// move chosen field down
				if (selected != -1 && selected != ((DefaultListModel)(chosen.getModel())).size() - 1)// not last element
				{
					((DefaultListModel) (chosen.getModel())).add(selected + 2, (((DefaultListModel)chosen.getModel()).elementAt(selected)));
					((DefaultListModel)(chosen.getModel())).removeElementAt(selected);
					// Inserting at selected+2 before removing at selected gives the element a
					// final position of selected+1. For example, from 1 in [a,b,c], b is inserted
					// at 3 giving [a,b,c,b], then index 1 is removed giving [a,c,b].
					chosen.setSelectedIndex(selected + 1);
				}
			}
		});

		// Handler for button "ok"

		ok.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// Builds the result in display order: the position in chosen_fields is the export
				// order and each value is the field's index in arr. Pressing ok with nothing
				// chosen returns an empty list, not null.
				Object out[] = ((DefaultListModel)chosen.getModel()).toArray();
				chosen_fields = new ArrayList<Integer>();

				for (int i = 0; i < out.length; i++)
					chosen_fields.add(arr.indexOf(out[i]));
				
				//end selection
				self.dispose();
			}
		});	 
	}
	
	/*********************
	 * TRANSLATION       *
	 ********************* 
	 */
	
	/*
	 * Context: when the user selects a new language
	 * Result: change the language of components
	 */
	public void translate(Locale locale)
	{
		// Reads the title and ok text from the ressources.Langue bundle. A missing key makes
		// getString throw MissingResourceException.
		this.locale = locale;
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		
		setTitle(rb.getString("titreFenSelectChamps"));
		
		ok.setText(rb.getString("exporter"));

		// Resize the frame
		pack();
	}
	
	/*
	 * Add fields from array to ArrayList of all fields
	 * Params:
	 *  - champs : array of strings containing all fields that can be exported
	 */
	public void addChampsInArr(String [] champs)
	{
		// Appends without clearing, so calling this again would duplicate entries and leave
		// indexOf returning the first copy.
		for (String item : champs)
		  arr.add(item);
	}
	
	/*
	 * Add fields from array to DefaultListModel of all fields
	 * Params:
	 *  - champs : array of strings containing all fields that can be exported
	 *  - m : DefaultListModel where to add the fields
	 */
	public void addChampsInM(String [] champs, DefaultListModel<String> m)
	{
		// Appends to m and never clears it.
		for (String item : champs)
		  m.addElement(item);
	}
}
