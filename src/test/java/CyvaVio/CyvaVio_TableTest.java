package CyvaVio;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import utils.Banc;

/**
 * Les colonnes de mesure de la table selon la forme, en cellule et en colonie (CyvaVio_Table),
 * et le nombre moyen de cellules par individu d'une colonie.
 */
public class CyvaVio_TableTest {

	private CyvaVio_Table table;

	@Before
	public void preparer() throws Exception {
		Banc.viderBase();
		CyvaVio_Frame f = Banc.edt(() -> new CyvaVio_Frame(Locale.FRANCE, Banc.LIEN));
		table = Banc.champ(f, "__table");
	}

	@After
	public void fermer() throws Exception {
		Banc.fermerTout();
		// The form count is static, so it is reset for the next test.
		CyvaVio_Frame.setNbForme(0);
	}

	/**
	 * Choisit la forme comme la fenêtre à la validation, et rend les colonnes de mesure (sans #,
	 * biovolume et les deux boutons).
	 */
	private List<String> mesures(int forme, boolean colonie) throws Exception {
		Banc.edt(() -> {
			// The form count is set before the refresh, in the same order the window uses when it
			// validates.
			CyvaVio_Frame.setNbForme(forme);
			table.refresh(forme, 0, colonie);
			return null;
		});
		// The column names are copied so the sublists below are views of this copy.
		List<String> noms = new ArrayList<String>(CyvaVio_FrameTest.colonnes(table));
		assertEquals(Arrays.asList("#", "Biovol.(µm³)"), noms.subList(0, 2));
		assertEquals(Arrays.asList("", ""), noms.subList(noms.size() - 2, noms.size()));
		return noms.subList(2, noms.size() - 2);
	}

	@Test
	public void colonnesParForme() throws Exception {
		String[][] attendues = {
				{ "d" }, // 1 Sphere
				{ "l", "h", "w" }, // 2 Cymbelloid
				{ "d", "h" }, // 3 Cylinder
				{ "d1", "d2", "h" }, // 4 Oval Cylinder
				{ "d", "h" }, // 5 Rotationnal Ellipsoid
				{ "d1", "d2", "h" }, // 6 Flattened Ellipsoid
				{ "d", "h", "d1", "h1", "d2", "h2", "d3", "h3", "d4", "h4" }, // 7 Ceratium Form
				{ "d", "h", "d1", "d2", "h1", "nb_epine" }, // 8 Straurastrum
				{ "d", "h" }, // 9 Double Cone
				{ "l", "h", "w" }, // 10 Parallelepiped
				{ "l", "h", "w" }, // 11 Prism on paralellogram base
				{ "l", "h", "w" }, // 12 Prism on triangulare base
				{ "d", "h" } }; // 13 Cone with half Sphere
		// Forms are numbered from 1 to 13, while the array starts at 0.
		for (int forme = 1; forme <= 13; forme++) {
			List<String> cellule = Arrays.asList(attendues[forme - 1]);
			List<String> colonie = new ArrayList<String>(cellule);
			colonie.add("nb_cellule");
			// En colonie, le nombre de cellules s'ajoute avant les boutons ; il repart en cellule
			assertEquals("forme " + forme, colonie, mesures(forme, true));
			assertEquals("forme " + forme, cellule, mesures(forme, false));
		}
	}

	@Test
	public void moyenneDesCellulesParIndividuEnColonie() throws Exception {
		// Form 3 in colony mode puts d in column 2, h in column 3 and nb_cellule in column 4.
		mesures(3, true);
		CyvaVio_FrameTest.saisir(table, 0, 2, "2");
		CyvaVio_FrameTest.saisir(table, 0, 3, "3");
		CyvaVio_FrameTest.saisir(table, 0, 4, "4");
		CyvaVio_FrameTest.plus(table, 0);
		CyvaVio_FrameTest.saisir(table, 1, 2, "2");
		CyvaVio_FrameTest.saisir(table, 1, 3, "6");
		CyvaVio_FrameTest.saisir(table, 1, 4, "10");
		CyvaVio_FrameTest.plus(table, 1);
		// L'ajout d'une ligne calcule la précédente : π·2²·3/4 = 9,42 et π·2²·6/4 = 18,85
		assertEquals("9.4", Banc.edt(() -> table.getValueAt(0, 1)));
		// Volumes show one decimal: 6π = 18.8496 shows as 18.8.
		assertEquals("18.8", Banc.edt(() -> table.getValueAt(1, 1)));
		// Moyenne, max, min ; la ligne vide ajoutée ne compte pas ; (4 + 10) / 2 cellules
		assertEquals(Arrays.asList("14.1", "18.8", "9.4", "7.0"), Arrays.asList(Banc.edt(() -> table.calculBiovols(true))));
		// Outside colony mode the fourth value is N/A.
		assertEquals(Arrays.asList("14.1", "18.8", "9.4", "N/A"), Arrays.asList(Banc.edt(() -> table.calculBiovols(false))));
	}
}
