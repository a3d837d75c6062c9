package TALSALIA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.datatransfer.StringSelection;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Test;

import utils.Banc;

/**
 * Le coller d'un bloc de tableur (Ctrl+V) dans un tableau de la fenêtre TALSALIA : les règles
 * que le bloc suit quand il touche le bord du tableau ou qu'une cellule est en cours d'édition.
 */
public class ExcelAdapterTest {

	/** Presse Ctrl+touche sur le tableau, comme le fait sa liaison de clavier. */
	private static void ctrl(JTable t, int touche) {
		// The action is taken from the WHEN_FOCUSED map, so no real keyboard focus is needed. This
		// only works if ExcelAdapter binds Ctrl+V there; otherwise the action is null.
		KeyStroke k = KeyStroke.getKeyStroke(touche, InputEvent.CTRL_DOWN_MASK);
		Action a = t.getActionMap().get(t.getInputMap(JComponent.WHEN_FOCUSED).get(k));
		KeyEvent e = new KeyEvent(t, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, touche, KeyEvent.CHAR_UNDEFINED);
		SwingUtilities.notifyAction(a, k, e, t, InputEvent.CTRL_DOWN_MASK);
	}

	/**
	 * Sans cellule choisie, rien n'est collé. Un bloc aux fins de ligne Windows (\r\n) collé près
	 * du bord : les cellules qui sortent du tableau sont laissées, la ligne vide est sautée, et la
	 * cellule qui était en cours d'édition garde la valeur collée.
	 */
	@Test
	public void collerAuBordDuTableau() throws Exception {
		JTable t = Banc.edt(() -> new JTable(new Object[4][3], new String[] { "a", "b", "c" }));
		// The constructor installs itself on the table; the instance is not kept.
		new ExcelAdapter(t);
		// The block is three cells, a blank line, then two cells, all with CRLF line ends.
		StringSelection s = new StringSelection("x1\tx2\tx3\r\n\r\ny1\ty2\r\n");
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(s, s);
		Banc.edt(() -> {
			ctrl(t, KeyEvent.VK_V);
			return null;
		});
		// No cell is selected yet, so the whole table must still be null.
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 3; j++)
				assertNull(t.getValueAt(i, j));

		Banc.edt(() -> {
			// The paste is anchored at (1,1). x3 would fall past the last column and is dropped.
			// The skipped blank line puts y1 on row 2, not row 3.
			t.changeSelection(1, 1, false, false);
			t.editCellAt(1, 1);
			ctrl(t, KeyEvent.VK_V);
			return null;
		});
		// Editing has stopped, and the cell keeps the pasted x1 rather than the editor's text.
		assertFalse(t.isEditing());
		assertEquals(Arrays.asList(null, "x1", "x2"), Arrays.asList(t.getValueAt(1, 0), t.getValueAt(1, 1), t.getValueAt(1, 2)));
		assertEquals(Arrays.asList(null, "y1", "y2"), Arrays.asList(t.getValueAt(2, 0), t.getValueAt(2, 1), t.getValueAt(2, 2)));
		assertNull(t.getValueAt(3, 1));
	}
}
