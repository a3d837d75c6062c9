package Comptage;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import utils.Banc;

/**
 * Règles de calcul d'un comptage dans Comptage_Query : multiplicateur, abondances par ml selon le
 * type d'objet compté, biovolume de chaque ligne.
 */
public class Comptage_QueryTest {

	private Comptage_Query q;

	@Before
	public void preparer() throws Exception {
		// The base is emptied before each test, so comptages and lines from another test never add
		// to these counts.
		Banc.viderBase();
		Banc.chambreStationEtTaxons();
		Banc.taxonReference(3, "COLSPX", "Coelosphaerium sp.", "Kutzing", "Cyanobacteria", "Col.", 20f, 1f, 1f);
		Banc.taxonReference(4, "CYCSPX", "Cyclotella sp.", "Kutzing", "Bacillariophyta", "Cel.", null, 1f, 1f);
		// These unit biovolumes are used in biovolumeParLigne: 600 is split by the mean cell count
		// of the CYCSPX row, and 1000 is used as is for the COLSPX row without a mean count.
		Banc.sql("UPDATE liste_taxa SET biovolind = 1000 WHERE code_taxon = 'COLSPX'");
		Banc.sql("UPDATE liste_taxa SET biovolind = 600 WHERE code_taxon = 'CYCSPX'");
		// This is a personal taxon. Its unit biovolume of 150 comes from liste_taxa_cpt, not from
		// liste_taxa.
		Banc.sql("INSERT INTO liste_taxa_cpt VALUES (NULL, 'NEW001', 'Mon taxon', 'Moi', 'Cel.', 150, NULL, NULL, 'Moi', NULL, NULL)");
		q = new Comptage_Query(Banc.LIEN);
	}

	@After
	public void fermer() {
		// Closed after each test, so every test works with a fresh Comptage_Query on the shared
		// link.
		q.close();
	}

	/** Un comptage de la chambre Ch1 (500 / 0,1) ; rend son id. */
	private int comptage(float volSed, float dilution, int nbChamps) throws Exception {
		return Banc.echantillonEtComptage("2024-06-16", volSed, dilution, nbChamps, 0, null);
	}

	private void ligne(int id, int ligne, String code, int nb, String type, Integer nbMoy, boolean perso) throws Exception {
		// The column order is: line, comptage, code, count, type, 0, mean cells per individual,
		// biovol_calcule left NULL, personal flag.
		Banc.sql("INSERT INTO ligne_cpt VALUES (?, ?, ?, ?, ?, 0, ?, NULL, ?)", ligne, id, code, nb, type, nbMoy, perso);
	}

	/**
	 * Multiplicateur = surface chambre * dilution / (surface champ * volume * champs * 10^6) ;
	 * objets par ml = compte * multiplicateur * 10^6. Cellules ou individus : l'autre grandeur se
	 * déduit du nombre moyen de cellules par individu, -1 quand il manque.
	 */
	@Test
	public void multiplicateurEtAbondancesParMl() throws Exception {
		// 500 * 2 / (0,1 * 10 * 4 * 10^6) = 2,5e-4 : un objet compté vaut 250 par ml
		int id = comptage(10, 2, 4);
		assertEquals(2.5e-4f, q.get_multi(id), 1e-10f);
		ligne(id, 1, "ACHSPX", 4, "Cel.", null, false);
		ligne(id, 2, "ANASPX", 2, "Fil.", null, false);
		ligne(id, 3, "COLSPX", 2, "Col.", 10, false);
		ligne(id, 4, "CYCSPX", 8, "Cel.", 4, false);
		ligne(id, 5, "NEW001", 1, "Cel.", null, true);
		Banc.sql("UPDATE ligne_cpt SET biovol_calcule = 0.5 WHERE code_taxon = 'ACHSPX'");

		Object[][] l = q.get_all_for_consult(id, "Embranchement");
		assertEquals(5, l.length);
		// At 250 per ml, 4 cells give 1000 cells/ml. There is no mean count, so individuals/ml is
		// -1.
		verifier(l[0], 1001, "ACHSPX", "Cel.", "Bacillariophyta", 1000f, -1f, 0.5f);
		verifier(l[1], 1002, "ANASPX", "Fil.", "Cyanobacteria", -1f, 500f, 0f);
		// 2 colonies give 500 individuals/ml. At 10 cells each, that is 5000 cells/ml.
		verifier(l[2], 1003, "COLSPX", "Col.", "Cyanobacteria", 5000f, 500f, 0f);
		// 8 cells give 2000 cells/ml. Divided by 4 cells per individual, that is 500
		// individuals/ml.
		verifier(l[3], 1004, "CYCSPX", "Cel.", "Bacillariophyta", 2000f, 500f, 0f);
		// taxon personnel : pas de code Sandre (Integer.MAX_VALUE), pas d'embranchement
		verifier(l[4], Integer.MAX_VALUE, "NEW001", "Cel.", "", 250f, -1f, 0f);
		// Row 2 is COLSPX. Column 7 follows whatever level name is passed in.
		assertEquals("Classe3", q.get_all_for_consult(id, "Classe")[2][7]);
		// niveau vide : la colonne du niveau reste vide, le reste est là
		Object[][] vide = q.get_all_for_consult(id, "");
		assertEquals(5, vide.length);
		assertEquals("", vide[0][7]);
		assertEquals(1000f, (Float) vide[0][8], 1e-3f);
	}

	/**
	 * Biovolume d'une ligne = biovolume unitaire * multiplicateur * compte ; avec un nombre moyen de
	 * cellules par individu, il se déduit de l'autre type d'objet ; un taxon personnel prend ses
	 * valeurs dans liste_taxa_cpt.
	 */
	@Test
	public void biovolumeParLigne() throws Exception {
		// 500 / (0,1 * 10 * 1 * 10^6) = 5e-4
		int id = comptage(10, 1, 1);
		float m = q.get_multi(id);
		assertEquals(5e-4f, m, 1e-10f);
		ligne(id, 1, "ACHSPX", 3, "Cel.", null, false);
		ligne(id, 2, "COLSPX", 2, "Col.", 10, false);
		ligne(id, 3, "CYCSPX", 4, "Cel.", 3, false);
		ligne(id, 4, "COLSPX", 2, "Col.", null, false);
		ligne(id, 5, "NEW001", 1, "Cel.", 2, true);

		q.set_biovol(id, 1, 200f, m, false); // la valeur de la table : 200 * 5e-4 * 3
		q.set_biovol(id, 2, 1000f, m, false); // colonie de 10 cellules de 20 : 200 * 5e-4 * 2
		q.set_biovol(id, 3, 0f, m, false); // cellule sans biovolume : 600 / 3 = 200 ; * 5e-4 * 4
		q.set_biovol(id, 4, 1000f, m, false); // sans nombre moyen : la valeur de la table, 1000 * 5e-4 * 2
		q.set_biovol(id, 5, 150f, m, true); // taxon personnel : 150 * 5e-4 * 1

		// Ordered by id_ligne, so index i holds line i+1 of the count.
		Object[] b = Banc.lignes("SELECT biovol_calcule FROM ligne_cpt WHERE id_cpt = ? ORDER BY id_ligne", id).stream().map(r -> r[0]).toArray();
		float[] attendu = { 0.3f, 0.2f, 0.4f, 1.0f, 0.075f };
		for (int i = 0; i < attendu.length; i++)
			assertEquals("ligne " + (i + 1) + " " + Arrays.toString(b), attendu[i], (Float) b[i], 1e-6f);
	}

	/** Niveau Embranchement : un taxon compté sur deux lignes (cellules, colonies) donne son embranchement à chacune, les lignes suivantes gardent le leur. */
	@Test
	public void embranchementDeChaqueLigne() throws Exception {
		int id = comptage(10, 1, 1);
		ligne(id, 1, "COLSPX", 3, "Cel.", null, false);
		ligne(id, 2, "COLSPX", 2, "Col.", 10, false);
		ligne(id, 3, "CYCSPX", 4, "Cel.", null, false);
		Object[][] l = q.get_all_for_consult(id, "Embranchement");
		// Both COLSPX lines, cells and colonies, get its phylum. The CYCSPX line after them keeps
		// its own.
		assertEquals("[Cyanobacteria, Cyanobacteria, Bacillariophyta]", Arrays.toString(new Object[] { l[0][7], l[1][7], l[2][7] }));
	}

	/** Une ligne de get_all_for_consult : code Sandre, code, type, niveau, cellules/ml, individus/ml, biovolume. */
	private static void verifier(Object[] r, int sandre, String code, String type, String niveau, float cel, float ind, float biovol) {
		String nom = code + " " + Arrays.toString(r);
		assertEquals(nom, sandre, r[0]);
		assertEquals(nom, code, r[1]);
		assertEquals(nom, type, r[2]);
		assertEquals(nom, niveau, r[7]);
		assertEquals(nom, cel, (Float) r[8], 1e-2f);
		assertEquals(nom, ind, (Float) r[9], 1e-2f);
		assertEquals(nom, biovol, (Float) r[10], 1e-6f);
	}
}
