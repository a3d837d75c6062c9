package NorroTia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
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
 * <b>Consultation_Perso_Frame</b> - Liste des taxons personnels (table liste_taxa_cpt).<br/>
 * Un double-clic sur une ligne ouvre la fenêtre de modification / suppression du taxon (Modification_Frame).
 */
public class Consultation_Perso_Frame extends JFrame {

	private static final long serialVersionUID = 1L;
	private Locale locale;
	private String db_link;
	private Consultation_Perso_Query c_query;								//L'objet pour les requetes MySQL
	private JTable table = new JTable();									//La table des taxons personnels
	private JTextField code_filter = new JTextField();						//Recherche sur les codes
	private JTextField nom_filter = new JTextField();						//Recherche sur les noms
	private JLabel recherche_lbl = new JLabel();

	/**
	 * Constructeur : construit et affiche la fenêtre
	 * @param locale :	La localisation pour la traduction
	 * @param db_link :	Le lien vers la base de données
	 */
	public Consultation_Perso_Frame(Locale locale, String db_link) {
		this.locale = locale;
		this.db_link = db_link;
		c_query = new Consultation_Perso_Query(db_link);
		this.setLayout(new BorderLayout());
		// Les appelants ne gardent pas de référence (Gestion_Taxons_Frame se ferme juste après) : jamais EXIT_ON_CLOSE
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		add_rech_table();
		add_handlers();
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
		this.setTitle(rb.getString("taxonsPersonnels"));
		recherche_lbl.setText(rb.getString("saisieCodeOuNomPerso"));
		pack();
		setLocation(50, 50);
		setVisible(true);
	}

	private void add_rech_table() {
		JPanel all = new JPanel();
		all.setLayout(new BoxLayout(all, BoxLayout.PAGE_AXIS));
		all.setBackground(new Color(192,197,199));
		JPanel label = new JPanel();
		label.setLayout(new BoxLayout(label, BoxLayout.LINE_AXIS));
		label.setBackground(new Color(192,197,199));
		label.setAlignmentX(LEFT_ALIGNMENT);
		label.add(Box.createHorizontalStrut(2));
		label.add(recherche_lbl);
		label.add(Box.createHorizontalGlue());
		code_filter.setMaximumSize(new Dimension(70,20));
		code_filter.setPreferredSize(new Dimension(70,20));
		nom_filter.setMaximumSize(new Dimension(300,20));
		nom_filter.setPreferredSize(new Dimension(300,20));
		JPanel recherche_pane = new JPanel();
		recherche_pane.setLayout(new BoxLayout(recherche_pane, BoxLayout.LINE_AXIS));
		recherche_pane.setAlignmentX(LEFT_ALIGNMENT);
		recherche_pane.setBackground(new Color(192,197,199));
		recherche_pane.add(Box.createHorizontalStrut(2));
		recherche_pane.add(code_filter);
		recherche_pane.add(Box.createHorizontalStrut(3));
		recherche_pane.add(nom_filter);
		recherche_pane.add(Box.createHorizontalGlue());
		all.add(Box.createVerticalStrut(5));
		all.add(label);
		all.add(Box.createVerticalStrut(5));
		all.add(recherche_pane);
		all.add(Box.createVerticalStrut(3));

		/**********TABLE************/
		ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", this.locale);
		// Ordre des colonnes de Consultation_Perso_Query.fill_table
		final String[] header = {
				rb.getString("colCodeTaxon"),
				rb.getString("colNom"),
				rb.getString("colAuteur"),
				rb.getString("colInd"),
				rb.getString("colBioVolCel"),
				rb.getString("colBioVolIn"),
				rb.getString("colEmbranchement"),
				rb.getString("colCreateur"),
				rb.getString("colFormeCel"),
				rb.getString("colFormeInd")
				};
		DefaultTableModel model = new DefaultTableModel() {
			private static final long serialVersionUID = 1L;
			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;											//Interdit d'écrire sur la table
			}
		};
		// Les identifiants de colonnes doivent exister avant fill_table, qui ajoute les lignes par position
		table.setModel(model);
		model.setColumnIdentifiers(header);
		// Rows are loaded only here. Nothing in this class reloads them after a taxon is changed
		// or deleted.
		c_query.fill_table(table);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Keeps the widths below as set and lets the scroll pane scroll sideways instead of
		// squeezing the columns.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().setReorderingAllowed(false);

		// Indexes 0 to 9 follow the ten header entries, so a new header entry needs its own width
		// here.
		table.getColumnModel().getColumn(0).setPreferredWidth(70);
		table.getColumnModel().getColumn(1).setPreferredWidth(250);
		table.getColumnModel().getColumn(2).setPreferredWidth(200);
		table.getColumnModel().getColumn(3).setPreferredWidth(40);
		table.getColumnModel().getColumn(4).setPreferredWidth(80);
		table.getColumnModel().getColumn(5).setPreferredWidth(80);
		table.getColumnModel().getColumn(6).setPreferredWidth(130);
		table.getColumnModel().getColumn(7).setPreferredWidth(100);
		table.getColumnModel().getColumn(8).setPreferredWidth(100);
		table.getColumnModel().getColumn(9).setPreferredWidth(100);
		// With auto-resize off, the preferred width is the sum of the ten column widths:
		// 70+250+200+40+80+80+130+100+100+100 = 1150 pixels, shown 500 high.
		table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredSize().width, 500));

		// rechercher calls getRowSorter().setSortKeys, so this sorter must be set before any
		// search runs. Without it getRowSorter() returns null.
		table.setRowSorter(new TableRowSorter<TableModel>(table.getModel()));

		this.add(all, BorderLayout.NORTH);										//Ajoute la barre de recherche en haut
		this.add(new JScrollPane(table), BorderLayout.CENTER);					//Ajoute la table au centre
	}

	private void add_handlers() {
		code_filter.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent event) {
				String text = code_filter.getText();
				// Une seule zone de recherche active à la fois
				if (!text.isEmpty()) {
					nom_filter.setText("");
					rechercher(text, 0);
				}
			}
		});
		nom_filter.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent event) {
				String text = nom_filter.getText();
				// Une seule zone de recherche active à la fois
				if (!text.isEmpty()) {
					code_filter.setText("");
					rechercher(text, 1);
				}
			}
		});
		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int ligne = table.rowAtPoint(e.getPoint());
				// Every double-click opens a further Modification_Frame, even for a code that is
				// already open.
				if (e.getClickCount() == 2 && ligne != -1) {
					// index de vue -> index du modèle (la table peut être triée)
					String code_choisi = (String) table.getModel().getValueAt(table.convertRowIndexToModel(ligne), 0);
					if (code_choisi != null) {
						new Modification_Frame(locale, db_link, code_choisi);
					}
				}
			}
		});
	}

	/**
	 * Trie sur la colonne et sélectionne la première ligne dont la valeur commence par le texte saisi (sans tenir compte de la casse)
	 * @param text : le texte saisi
	 * @param colonne : 0 pour le code, 1 pour le nom
	 */
	private void rechercher(String text, int colonne) {
		List<RowSorter.SortKey> keys = new ArrayList<RowSorter.SortKey>();
		keys.add(new RowSorter.SortKey(colonne, SortOrder.ASCENDING));
		// Replaces any sort picked by clicking a header.
		table.getRowSorter().setSortKeys(keys);
		// getValueAt works on view indexes, so after the sort above the first match is the lowest
		// value in ascending order. That also lets i go straight to the selection model.
		for (int i = 0; i < table.getRowCount(); i++) {
			// Values in the searched column must be Strings or this cast fails.
			String valeur = (String) table.getValueAt(i, colonne);
			// Case-insensitive prefix test: "ab" matches "ABC". When nothing matches, the earlier
			// selection stays.
			if (valeur != null && valeur.toUpperCase().startsWith(text.toUpperCase())) {
				table.scrollRectToVisible(table.getCellRect(i, colonne, true));
				table.getSelectionModel().setSelectionInterval(i, i);
				return;
			}
		}
	}
}
