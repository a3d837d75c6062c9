package TALSALIA;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 *  La classe ExcelAdapter ajoute au JTable le copier (Ctrl+C) et le coller (Ctrl+V)
 *  d'un bloc de cellules au format tableur (cellules séparées par des tabulations,
 *  lignes terminées par un retour à la ligne).
 *
 */
public class ExcelAdapter implements ActionListener {
	private JTable table;

	public ExcelAdapter(JTable table) {
		this.table = table;
		// Ctrl précisément : les items Copier / Coller du menu Fichier pressent VK_CONTROL avec un Robot
		KeyStroke copier = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
		KeyStroke coller = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
		// WHEN_FOCUSED means the shortcuts act only while the table itself holds focus. The
		// command strings given here are the ones actionPerformed matches.
		table.registerKeyboardAction(this, "Copy", copier, JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, "Paste", coller, JComponent.WHEN_FOCUSED);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().compareTo("Copy") == 0) {
			copier();
		}
		else if (e.getActionCommand().compareTo("Paste") == 0) {
			coller();
		}
	}

	//Copie le bloc sélectionné dans le presse-papiers
	private void copier() {
		int[] lignes = table.getSelectedRows();
		int[] colonnes = table.getSelectedColumns();
		if (lignes.length == 0 || colonnes.length == 0) {	// rien de sélectionné
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lignes.length; i++) {
			for (int j = 0; j < colonnes.length; j++) {
				// Rows and columns are view indexes, as getValueAt expects, so the copy follows
				// the on-screen order. Unselected rows or columns lying between selected ones are
				// left out.
				Object o = table.getValueAt(lignes[i], colonnes[j]);
				if (j > 0) {
					sb.append('\t');
				}
				sb.append(o == null ? "" : String.valueOf(o));	// une cellule vide est copiée comme ""
			}
			sb.append('\n');
		}
		StringSelection selection = new StringSelection(sb.toString());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}

	//Colle le texte du presse-papiers à partir de la première cellule sélectionnée
	private void coller() {
		int[] lignes = table.getSelectedRows();
		int[] colonnes = table.getSelectedColumns();
		if (lignes.length == 0 || colonnes.length == 0) {	// rien de sélectionné : pas de point de départ
			return;
		}
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		if (!clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
			return;
		}
		String texte;
		try {
			texte = (String) clipboard.getData(DataFlavor.stringFlavor);
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// Une cellule en cours d'édition écraserait la valeur collée à la fin de l'édition
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		int ligne = lignes[0];
		int colonne = colonnes[0];
		// CRLF, LF and CR line ends are all accepted. split drops trailing empty strings, so the
		// newline copier writes after the last row adds no line: "a\tb\n" pastes as one row.
		for (String l : texte.split("\r?\n|\r")) {
			if (ligne >= table.getRowCount()) {	// le tableau a un nombre fixe de lignes
				break;
			}
			// Une ligne vide n'est pas écrite : la colonne 0 non nulle marquerait la ligne comme utilisée
			if (l.trim().isEmpty()) {
				continue;
			}
			String[] cellules = l.split("\t", -1);	// -1 garde les champs vides ("") à leur place
			// Cells beyond the table's last column are dropped, and each value is written as a
			// String whatever the column holds.
			for (int j = 0; j < cellules.length && colonne + j < table.getColumnCount(); j++) {
				table.setValueAt(cellules[j], ligne, colonne + j);
			}
			// A skipped blank line does not advance the target row, so blank lines leave no gap.
			ligne++;
		}
	}
}
