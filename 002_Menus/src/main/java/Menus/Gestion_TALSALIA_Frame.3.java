package Menus;

import VelleNex.Consultation_Frame;

import Comptage.Comptage_Frame;

import TALSALIA.Database;
import TALSALIA.JTable_TALSALIA_Renderer;
import TALSALIA.JTable_Renderer;
import TALSALIA.MCS_Query;
import com.itextpdf.text.DocumentException;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class Gestion_TALSALIA_Frame extends JFrame {
	private Locale locale;
	private boolean TALSALIAOuvert = true;
	private MCS_Query c_query;
	public String db_link;
	private String pathDocs = new String("Docs");
	private Gestion_TALSALIA_Frame self = this;

	// Libellés
	String nomLac;
	String date;
	String code6L;
	String nomTaxon;
	String confer;
	String nomAuteur;
	String Biovol;
	String codeRef;
	String année;
	String mcs;
	String etat;
	String altitude;
	String profondeur;
	String chloa;
	String mba;
	String talsalia;
	String periode;
	String priseEnCompteTitre;
	String nombreCampagnes;
	String taxTotal;
	String taxContributifs;
	String pourcentContributifs;
	String nbSp;
	String pourcentSp;
	String nbIndic;
	String pourcentIndic;
	String embranchement;
	String classeMBA;
	String classeMCS;
	String classeTALSALIA;
	String coteSpec;
	String coefSteno;
	String MCSc;
	String limHG;
	String limGM;
	String limMP;
	String limPB;
	String critèresBloquants;
	String critèresInformatifs;
	String mcsBrute;
	String mcsRef;
	String nbCampsHP;
	String nbCampsValides;
	String moyenneChloro;
	String mbaRef;
	String veuillezPatienter;
	String contraintes;
	String préparationDonnées;
	String préparationDonnéesMBA;
	String préparationDonnéesMCS;
	String taxonManquant;
	String dateManquanteMCS;
	String planEauManquant;
	String dateManquanteMBA;
	String altProfManquante;
	String altProfDifférente;
	String chloroManquanteMBA;
	String ligneMBAManquante;
	String calculMBA;
	String calculMCS;
	String calculTALSALIAEnCours;
	String analyseResultats;
	String horsPériode;
	String nbTaxonsIndé;
	String nbTaxGenres;
	String nbTaxTot;
	String nbTaxContrib;
	String donnéesUtilisateurMBA;
	String donnéesUtilisateurMCS;
	String donnéesListeCote;
	String analyseDonnéesFichier;
	String sortieMCSCamp;
	String sortieMCS;
	String sortieMBA;
	String sortieTALSALIA;
	String ficheSynthetique;
	String modifierContraintes;
	String créationFichiers;
	String et;

	private JTable tableauMBA = new JTable();
	private JTable tableauMCS = new JTable();
	private JTable tableauTALSALIA = new JTable();
	private JTable tableauAnalyse = new JTable();
	JTabbedPane onglets = new JTabbedPane(JTabbedPane.TOP);
	
	// Items du menu
	private JMenuItem copier = new JMenuItem(copierTexte);
	private JMenuItem coller = new JMenuItem(collerTexte);
	private JMenuItem close_menu_item = new JMenuItem(fermer);
	private JMenuItem purge_mba = new JMenuItem();
	private JMenuItem purge_mcs = new JMenuItem();
	private JMenuItem calcul_talsalia = new JMenuItem();
	private JMenuItem import_données = new JMenuItem();
	private JMenuItem contraintes_par_défaut = new JRadioButtonMenuItem();
	private JMenuItem contraintes_modifier = new JRadioButtonMenuItem();
	private JMenuItem notice = new JMenuItem();
	private JMenuItem comptage = new JMenuItem();
	private JMenuItem taxons = new JMenuItem();

	// Boites de dialogue
	private JDialog modifier_les_contraintes = new JDialog();
	private JDialog patienter = new JDialog();

	// Autres composants
	private JPanel pannel2 = new JPanel();
	private JCheckBox contrainte_nb = new JCheckBox();
	private JCheckBox contrainte_début = new JCheckBox();
	private JCheckBox contrainte_fin = new JCheckBox();
	private JCheckBox contrainte_contributifs = new JCheckBox();
	private JCheckBox contrainte_total = new JCheckBox();
	private JCheckBox contrainte_pourc_sp = new JCheckBox();
	private JCheckBox contrainte_pourc_ind = new JCheckBox();
	private JTextField campMin = new JTextField();
	private JTextField debPeriode = new JTextField();
	private JTextField endPeriode = new JTextField();
	private JTextField camp_Min_ = new JTextField();
	private JTextField deb_Periode_ = new JTextField();
	private JTextField end_Periode_ = new JTextField();
	private JTextField taxContrib = new JTextField();
	private JTextField taxTot = new JTextField();
	private JTextField tax_Contrib_ = new JTextField();
	private JTextField tax_Tot_ = new JTextField();
	private JTextField pourcSp = new JTextField();
	private JTextField pourcInd = new JTextField();
	private JLabel finPeriode = new JLabel();
	private JButton valider = new JButton();
	private Comptage_Frame cf = null;
	
	// Variable globale qui initialise le nombre minimum de campagnes
	int nbCampagnesMini;

	/**
	 * Wires every menu item, checkbox and button of the frame. It must run once, because each call
	 * adds another listener to the same components.
	 */
	private void add_handlers() {
		// Si on clique sur la croix
		addWindowListener(new WindowAdapter() {
			
			@Override
			public void windowClosing(WindowEvent event) {
				// The close-item handler already clears TALSALIAOuvert and disposes the frame, so
				// closing with the window's cross and closing from the menu end the same way.
				close_menu_item.doClick();
				TALSALIAOuvert = false;
				self.dispose();
			}
		});

		purge_mba.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// A row counts as filled if any of the lake, date or altitude cells holds a value.
				// Only such rows are cleared, in every column.
				for (int i = 0; i < tableauMBA.getRowCount(); i++) {
					if (tableauMBA.getValueAt(i, 0) != null || tableauMBA.getValueAt(i, 1) != null
							|| tableauMBA.getValueAt(i, 2) != null) {
						for (int j = 0; j < tableauMBA.getColumnCount(); j++) {
							tableauMBA.setValueAt(null, i, j);
						}
					}
				}
				// Puts the selection back on the first cell once the purge is done.
				tableauMBA.changeSelection(0, 0, false, false);
			}

		});

		purge_mcs.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				for (int i = 0; i < tableauMCS.getRowCount(); i++) {
					// In the MCS table only the lake column decides whether a row is cleared.
					if (tableauMCS.getValueAt(i, 0) != null) {
						for (int j = 0; j < tableauMCS.getColumnCount(); j++) {
							tableauMCS.setValueAt(null, i, j);
						}
					}
				}
				tableauMCS.changeSelection(0, 0, false, false);
			}

		});

		calcul_talsalia.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each stage below changes the title of the waiting dialog, so whatever title is
				// left when a check returns early tells the user which check stopped the
				// calculation.
				patienter.setTitle(veuillezPatienter);

				miseEnPlaceAttente();
				tableauAnalyse.setEnabled(true);
				// Both result tables are emptied first so rows from a previous run do not mix with
				// the new one.
				empty_table(tableauAnalyse); // Vide le tableau d'analyse d'un calcul précédent
				empty_table(tableauTALSALIA);

				// Préparation des colonnes pour les tables MBA et MCS
				String[] columnNames = { nomLac, date, altitude, profondeur, chloa, "nom auteur" };

				String[] nomColonnes = { nomLac, date, "Moy Chloro", "Ref", "H/G seuil", "G/M seuil", "M/P seuil",
						"P/B seuil", "H/G EQR", "G/M EQR", "M/P EQR", "P/B EQR", "MBA EQR", "MBA normalisée",
						"ClasseMBA", etat };
				String[] nomColonnesTMCS = { nomLac, date, code6L, confer, nomTaxon, nomAuteur, Biovol, codeRef,
						coteSpec, coefSteno, embranchement };
				String[] nomColonnesCampagne = { "colCoteSpec", "colCoefSteno", "colCodeRef" };
				String[] nomColonnesRésultats = { nomLac, date, "MCS_brute", "MCS_Ref", "H/G", "G/M", "M/P", "P/B",
						"MCS EQR", "MCSnEQR", "ClasseMCS", "Nb_camp_HP", "Nb_camp_valide", "Valide" };
				String[] nomColonnesIntermédiaire = { nomLac, date, "MCSc", "Etat", "Bloquant", "Informatif" };
				String[] colonnesRéférence = { "code6L", "codeRef", "embranchement" };
				String[] TALSALIAFichier = { nomLac, année, mba, classeMBA, mcs, classeMCS, talsalia, classeTALSALIA,
						"Critères bloquants", "Critères informatifs", "Contraintes" };
				// Every work table has a fixed 50000 rows. The loops further down stop at the
				// first row whose lake cell is null, so input beyond that row count cannot be
				// held.
				JTable tableMCS = new JTable(new Object[50000][nomColonnesTMCS.length], nomColonnesTMCS);
				JTable listeCote = new JTable(new Object[50000][nomColonnesCampagne.length], nomColonnesCampagne);
				JTable miseAJourCodes = new JTable(new Object[50000][colonnesRéférence.length], colonnesRéférence);
				JTable resultatsMCS = new JTable(new Object[50000][nomColonnesRésultats.length], nomColonnesRésultats);
				JTable MCS_campagne = new JTable(new Object[50000][nomColonnesIntermédiaire.length],
						nomColonnesIntermédiaire);
				JTable tableTALSALIA = new JTable(new Object[50000][TALSALIAFichier.length], TALSALIAFichier);

				// Récupération des cotes et des codes de référence

				DefaultTableModel model = new DefaultTableModel();
				// These two tables get an empty DefaultTableModel in place of the fixed array, so
				// fill_table can add as many rows as the reference data needs.
				listeCote.setModel(model);
				((DefaultTableModel) listeCote.getModel()).setColumnIdentifiers(nomColonnesCampagne);

				DefaultTableModel modèle = new DefaultTableModel();
				miseAJourCodes.setModel(modèle);
				((DefaultTableModel) miseAJourCodes.getModel()).setColumnIdentifiers(colonnesRéférence);

				// listeCote receives the scores and codes per reference, and miseAJourCodes the
				// code6L to codeRef and phylum mapping that is used further down.
				c_query.fill_table(listeCote, miseAJourCodes);

				/////////////////////////////////////////////////////////
				/////////////////////// MCS Camp ////////////////////////
				/////////////////////////////////////////////////////////

				// Paramètres de calculs MCS
				double numerateur = 0; // Variables qui serviront au calcul du MCSc
				double denominateur = 0;
				double sommeCampagnes = 0;

				int nbTaxonsTotaux = 0; // Permet de prendre en compte les taxons totaux
				int nbTaxonsInd = 0; // Permet de prendre en compte les taxons indétermines
				int nbTaxonsContrib = 0; // Permet de prendre en compte les taxons contributifs
				int nbTaxonsSp = 0; // Permet de prendre en compte les taxons differents par genre/espece

				int nbCampagnes = 0; // Comptage du nombre de campagne
				int nbCampagnesHorsPériode = 0;
				int indiceMCSCampagne = 1; // Indice de parcours de la table des resultats du MCS par campagne
				int fin = 0; // Indice de la ligne de somme
				int placeFinal = 0;

				////////////////// TALSALIA //////////////////////////

				int indiceMBA = 0; // Indice de parcours de la table resultat MBA
				int indiceMCS = 0; // Indice de parcours de la table resultat MCS

				int ligneTALSALIA = 0;

				////////////////// MEF //////////////////////////

				DecimalFormat f2 = new DecimalFormat(); // Permet de gerer les décimaux à 3 chiffres après la virgule.
				f2.setMaximumFractionDigits(3);
				DecimalFormat f = new DecimalFormat(); // Permet de gerer les décimaux à 1 chiffre après la virgule.
				f.setMaximumFractionDigits(1);

				float refChloro = 0; // Valeur de référence de la chlorophylle
				JTable tableMBA = new JTable(new Object[50000][nomColonnes.length], nomColonnes);
				int nbChloro = 0; // Compte le nombre de campagne chlorophylle valides (de mai à octobre)
				int place = 0;
				// Nombre minimum de campagnes
				nbCampagnesMini = Integer.parseInt(campMin.getText());

				float moyChloro = 0;

				///////////////////////////////////////////////////////////////////////////
				////////////////////////// TRAITEMENTS ////////////////////////////////////
				///////////////////////////////////////////////////////////////////////////
				patienter.setTitle(préparationDonnées);

				try {
					/////////////////////////////////////////////////////////////////////////////////
					// Recupere les contraintes de periode et obtient sous forme de date des fins de
					// période
					SimpleDateFormat da = new SimpleDateFormat("dd/MM/yyyy");

					// Debut période
					Date périodeDébut = da.parse(debPeriode.getText());
					Calendar contrainteDébut = Calendar.getInstance();

					// Fin période
					Calendar contrainteFin = Calendar.getInstance();
					Date périodeFin = da.parse(endPeriode.getText());
					contrainteDébut.setTime(périodeDébut);
					contrainteFin.setTime(périodeFin);

					//////////////////////////////////////////////////////////////////////////////////
					// Gere les dates pour les comparer
					Calendar cal = Calendar.getInstance();
					Calendar calDeb = Calendar.getInstance();
					Calendar calFin = Calendar.getInstance();

					// Début période
					Date debutPeriode = da.parse(debPeriode.getText());
					calDeb.setTime(debutPeriode);
					Date finPeriode = da.parse(endPeriode.getText());

					// Fin de période
					calFin.setTime(finPeriode);

					/////////////////////////////////////////////////////////////////////////
					//////////////////////////// Préparation des tables ////////////////////
					/////////////////////////////////////////////////////////////////////////

					int i, j; // Indices de parcours des différentes tables
					patienter.setTitle(préparationDonnéesMBA);
					// Tri de la table MBA
					trierMBA(tableauMBA, columnNames);

					patienter.setTitle(préparationDonnéesMCS);
					
					trierMCS(tableauMCS, nomColonnesTMCS);
					
					// Vérification que les entrées ne soient pas vides ou nulles
					for (i = 0; i < tableauMCS.getRowCount(); i++) {
						if (tableauMCS.getValueAt(i, 0) != null) {
							for (j = 0; j < tableauMCS.getColumnCount(); j++) {

								// Si le taxon est manquant
								if (String.valueOf(tableauMCS.getValueAt(i, 2)).isEmpty()) {
									patienter.setTitle(taxonManquant);
									return;

								} else if (String.valueOf(tableauMCS.getValueAt(i, 1)).isEmpty()) {
									patienter.setTitle(dateManquanteMCS);
									return;

								} else
									tableMCS.setValueAt(tableauMCS.getValueAt(i, j), i, j);
							}
						}

						// A row with a date or taxon but no lake name is rejected. For a row whose
						// lake cell is null this test sees "null" and lets the row through.
						if (tableauMCS.getValueAt(i, 1) != null || tableauMCS.getValueAt(i, 2) != null) {

							if (String.valueOf(tableauMCS.getValueAt(i, 0)).isEmpty()) {
								patienter.setTitle(planEauManquant);
								return;
							}
						}
					}

					for (i = 0; i < tableauMBA.getRowCount(); i++) {
						// Si pas toute la ligne est vide
						if (tableauMBA.getValueAt(i, 0) != null) {
							for (j = 0; j < tableauMBA.getColumnCount(); j++) {

								// Si la date est manquante
								if (String.valueOf(tableauMBA.getValueAt(i, 1)).isEmpty()) {
									patienter.setTitle(dateManquanteMBA);
									return;
								}
								if ((String.valueOf(tableauMBA.getValueAt(i, 2)).isEmpty()) // Si l'altitude est
																								// vide
										|| (String.valueOf(tableauMBA.getValueAt(i, 3)).isEmpty())) // Si la profondeur
																									// est vide
								{
									patienter.setTitle(altProfManquante);
									return;
								}
								// Même plan d'eau que la ligne précédente avec une altitude ou une profondeur
								// différente
								if (i > 0 && String.valueOf(tableauMBA.getValueAt(i, 0)).toUpperCase().compareTo(
										String.valueOf(tableauMBA.getValueAt(i - 1, 0)).toUpperCase()) == 0
										&& (String.valueOf(tableauMBA.getValueAt(i, 2))
												.compareTo(String.valueOf(tableauMBA.getValueAt(i - 1, 2))) != 0
												|| String.valueOf(tableauMBA.getValueAt(i, 3)).compareTo(
														String.valueOf(tableauMBA.getValueAt(i - 1, 3))) != 0)) {
									patienter.setTitle(altProfDifférente);
									return;
								}
								// Si la chlorophylle est manquante
								if (String.valueOf(tableauMBA.getValueAt(i, 4)).isEmpty()) {
									patienter.setTitle(chloroManquanteMBA);
									return;
								}
							}
						}

						// A date or altitude without a lake name is rejected, with the same
						// message as for the MCS table.
						if ((tableauMBA.getValueAt(i, 1) != null || tableauMBA.getValueAt(i, 2) != null)
								&& String.valueOf(tableauMBA.getValueAt(i, 0)).isEmpty()) {
							patienter.setTitle(planEauManquant);
							return;
						}
					}
					//// CONTROLE ANNEXE : y a t-il une correspodance entre les deux tables (les
					//// lignes MBA correspondent elles à des lignes MCS) ?
					for (i = 0; i < tableauMCS.getRowCount(); i++) {
						boolean testPE = false; // Vrai si le plan d'eau est présent dans la table MBA
						// Si le plan d'eau existe dans la table
						if (tableauMCS.getValueAt(i, 0) != null) {
							// Parcourir la table et voir si le plan d'eau existe bien
							for (j = 0; j < tableauMBA.getRowCount(); j++) {
								// Every lake in the MCS table must also appear in the MBA table.
								// This comparison is case sensitive, unlike the check on
								// consecutive MBA rows above.
								if (String.valueOf(tableauMCS.getValueAt(i, 0))
										.compareTo(String.valueOf(tableauMBA.getValueAt(j, 0))) == 0) {
									testPE = true;
								}
							}
							if (!testPE) {
								patienter.setTitle(ligneMBAManquante);
								return;
							}
						}
					}

					for (i = 0; i < tableMCS.getRowCount(); i++) {
						if (tableMCS.getValueAt(i, 0) != null) {
							for (j = 0; j < miseAJourCodes.getRowCount(); j++) {
								if (String.valueOf(tableMCS.getValueAt(i, 2))
										.compareTo(String.valueOf(miseAJourCodes.getValueAt(j, 0))) == 0) {
									// Column 2 of the copy switches from code6L to the reference
									// code, so the calculations below work on reference codes. The
									// loop near the end of the try block writes the original code
									// back from tableauMCS.
									tableMCS.setValueAt(miseAJourCodes.getValueAt(j, 1), i, 2); // Mise à jour codeRef
									// The author is looked up only when the biovolume cell is null
									// and a taxon code is present. It is written to both the copy
									// and the user's table.
									if (tableauMCS.getValueAt(i, 6) == null && tableauMCS.getValueAt(i, 2) != null) {
										tableMCS.setValueAt(c_query.auteurTaxon(String.valueOf(tableMCS.getValueAt(i, 2))), i, 5);
										tableauMCS.setValueAt(c_query.auteurTaxon(String.valueOf(tableauMCS.getValueAt(i, 2))), i, 5);
									}
									tableMCS.setValueAt(miseAJourCodes.getValueAt(j, 2), i, 10); // mise à jour
																									// embranchement
								}
							}
						}
					}
					////////////////////////////////////////////////////////////////////////////
					////// MBA ////////////
					///////////////////////////////////////////////////////////////////////////
					patienter.setTitle(calculMBA);
					// Only the first MBA row is checked here, and only its chlorophyll seeds the
					// running mean. The period test compares day of year and ignores the year. For
					// example 15/07/2019 is day 196, which lies between 01/05 (day 121) and 31/10
					// (day 304) in a non-leap year; in a leap year both limits shift by one day.
					Date d = da.parse(String.valueOf(tableauMBA.getValueAt(0, 1)));
					cal.setTime(d);
					if (cal.get(Calendar.DAY_OF_YEAR) >= calDeb.get(Calendar.DAY_OF_YEAR)
							&& cal.get(Calendar.DAY_OF_YEAR) <= calFin.get(Calendar.DAY_OF_YEAR)) {
						moyChloro = Float.parseFloat(String.valueOf(tableauMBA.getValueAt(0, 4)));
						nbChloro = 1;	
					}

					// Java passes these primitives by value, so nothing calculerMBA does to them
					// changes the locals here. Only the tables it fills carry results back.
					calculerMBA(refChloro, moyChloro, nbChloro, tableMBA, place);

					/////////////////////////////////////////////////////////////////////////
					/////////////////////////////// MCS ///////////////////////////////////////
					/////////////////////////////////////////////////////////////////////////

					int u1 = 0; // Curseur utilisé pour déterminer la moyenne annuelle des MCS ponderes
					patienter.setTitle(calculMCS);
					// The MCS counters and accumulators are handed over the same way, by value.
					// resultatsMCS and MCS_campagne are what hold the output.
					calculerMCS(fin, u1, nbTaxonsTotaux, nbTaxonsContrib, nbTaxonsInd, nbTaxonsSp, numerateur,
							denominateur, sommeCampagnes, nbCampagnes, nbCampagnesHorsPériode, indiceMCSCampagne,
							tableMCS, listeCote, MCS_campagne, resultatsMCS, placeFinal);

					/////////////////////////////////////////////////////////////////////////
					//////////////////////////// TALSALIA //////////////////////////////////////
					/////////////////////////////////////////////////////////////////////////
					// Parcourir la table MBA totale et inserer dans TALSALIA la moyenne annuelle,
					// masse algale et TALSALIA pour les plans d'eau contenus dans MBA et MCS
					patienter.setTitle(calculTALSALIAEnCours);
					calculerTALSALIA(indiceMBA, indiceMCS, ligneTALSALIA, tableMBA, resultatsMCS, tableTALSALIA);
					/////////////////////////////////////////////////////////////////////////
					//////////////////// Analyse des tables ////////////////////////////////
					/////////////////////////////////////////////////////////////////////////

					////// Analyse des données tableTALSALIA ////////////
					indiceMBA = 0;
					indiceMCS = 0;
					int indiceAnalyse = 1;
					int priseEnCompte = 0;
					int placeSomme = 1;
					nbTaxonsTotaux = 0;
					nbTaxonsInd = 0;
					nbTaxonsContrib = 0;
					nbTaxonsSp = 0;
					indiceMCSCampagne = 0;
					ligneTALSALIA = 0;
					patienter.setTitle(analyseResultats);
					analyserDonnées(indiceMBA, indiceMCS, indiceAnalyse, placeSomme, priseEnCompte, ligneTALSALIA,
							nbTaxonsTotaux, nbTaxonsContrib, nbTaxonsSp, nbTaxonsInd, indiceMCSCampagne, tableTALSALIA,
							tableMCS, listeCote, MCS_campagne);

					////////////////////////////////////////////////////////////////////////
					//////////////// Incertitudes ////////////////////////////////////
					////////////////////////////////////////////////////////////////////////

					//////// Table MCS ///////////////////

					for (i = 0; i < tableauMCS.getRowCount(); i++) {
						// Convertir le code taxon pour le réinscrire à l'origine
						if (tableauMCS.getValueAt(i, 2) != null)
							tableMCS.setValueAt(String.valueOf(tableauMCS.getValueAt(i, 2)), i, 2);
					}

					///////// MCS_campagne //////////

					// Parcours de la table MCSCAmp
					// MAJ de la table TALSALIA
					indiceMCSCampagne = 0;
					ligneTALSALIA = 0;
					// Walks the per-campaign results until the first row with no lake, and merges
					// each campaign's warnings into the matching TALSALIA row.
					while (MCS_campagne.getValueAt(indiceMCSCampagne, 0) != null) {

						// Changement de plan d'eau ou d'année : avancer dans la table TALSALIA
						if (indiceMCSCampagne > 0 && (String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 0))
								.compareTo(String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne - 1, 0))) != 0
								|| String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 1)).substring(6, 10)
										.compareTo(String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne - 1, 1))
												.substring(6, 10)) != 0)) {

							// Avancer jusqu'à la ligne TALSALIA correspondante
							while (String.valueOf(tableTALSALIA.getValueAt(ligneTALSALIA, 0))
									.compareTo(String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 0))) != 0
									&& String.valueOf(tableTALSALIA.getValueAt(ligneTALSALIA, 1))
											.compareTo(String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 1))
													.substring(6, 9)) != 0) {
								ligneTALSALIA++;
							}
						}

						//////////////// Vérifier si la colonne nb_taxons_totaux n'est pas vide
						//////////////// ///////////////////
						if (MCS_campagne.getValueAt(indiceMCSCampagne, 4) != null) {
							// Tableau TALSALIA vide
							if (tableTALSALIA.getValueAt(ligneTALSALIA, 8) == null) {
								tableTALSALIA.setValueAt(String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4)),
										ligneTALSALIA, 8);

							} else { // tableau non vide, il faut regarder lequel contient ou non les trois
										// ensemble

								// Chaine déja remplie avec période
								if (String.valueOf(tableTALSALIA.getValueAt(ligneTALSALIA, 8)).compareTo(horsPériode) == 0) {
									// Contains sur une string primaire qui ne contient que horsPériode (car cette
									// ligne de code n'est parcourue qu'ssi l'incertitude est hors période)

									// Cas numéro 2
									if (String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
											.contains(nbTaxContrib)
											&& !String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
													.contains(nbTaxTot)) {
										tableTALSALIA.setValueAt(
												horsPériode + et + " " + nbTaxContrib + taxContrib.getText(),
												ligneTALSALIA, 8);

									} // cas numéro 3
									else if (!String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
											.contains(nbTaxContrib)
											&& String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
													.contains(nbTaxTot)) {
										tableTALSALIA.setValueAt(horsPériode + et + " " + nbTaxTot + taxTot.getText(),
												ligneTALSALIA, 8);

									} // cas numéro 4
									else if (String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
											.contains(nbTaxContrib)
											&& String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
													.contains(nbTaxTot)) {
										tableTALSALIA.setValueAt(horsPériode + ", " + nbTaxContrib + taxContrib.getText()
												+ " " + et + " " + nbTaxTot + taxTot.getText(), ligneTALSALIA, 8);
									}

								} ///////////// Critère numéro 2: taxons contributifs < contraintes ////////////////
								else if (String.valueOf(tableTALSALIA.getValueAt(ligneTALSALIA, 8))
										.compareTo(nbTaxContrib + taxContrib.getText()) == 0) {
									// Cas numéro 2
									if (String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
											.contains(horsPériode)
											&& !String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
													.contains(nbTaxTot)) {
										tableTALSALIA.setValueAt(
												horsPériode + et + " " + nbTaxContrib + taxContrib.getText(),
												ligneTALSALIA, 8);
									}
									// cas numéro 3
									else if (!String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
											.contains(horsPériode)
											&& String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
													.contains(nbTaxTot)) {
										tableTALSALIA.setValueAt(
												nbTaxContrib + taxContrib.getText() + " " + et + " " + nbTaxTot
														+ taxTot.getText(),
												ligneTALSALIA, 8);
									}
									// cas numéro 4
									else if (String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
											.contains(horsPériode)
											&& String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
													.contains(nbTaxTot)) {
										tableTALSALIA.setValueAt(horsPériode + ", " + nbTaxContrib + taxContrib.getText()
												+ " " + et + " " + nbTaxTot + taxTot.getText(), ligneTALSALIA, 8);
									}
								} else if (String.valueOf(tableTALSALIA.getValueAt(ligneTALSALIA, 8))
										.compareTo(nbTaxTot + taxTot.getText()) == 0) {
									// Cas numéro 2
									if (String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
											.contains(horsPériode)
											&& !String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
													.contains(nbTaxContrib)) {
										tableTALSALIA.setValueAt(horsPériode + et + " " + nbTaxTot + taxTot.getText(),
												ligneTALSALIA, 8);
									}
									// cas numéro 3
									else if (!String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
											.contains(horsPériode)
											&& String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
													.contains(nbTaxContrib)) {
										tableTALSALIA.setValueAt(
												nbTaxContrib + taxContrib.getText() + " " + et + " " + nbTaxTot
														+ taxTot.getText(),
												ligneTALSALIA, 8);
									}
									// cas numéro 4
									else if (String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
											.contains(horsPériode)
											&& String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
													.contains(nbTaxContrib)) {
										tableTALSALIA.setValueAt(horsPériode + ", " + nbTaxContrib + taxContrib.getText()
												+ " " + et + " " + nbTaxTot + taxTot.getText(), ligneTALSALIA, 8);
									}
								} else if (String.valueOf(tableTALSALIA.getValueAt(ligneTALSALIA, 8)).contains(horsPériode)
										&& String.valueOf(tableTALSALIA.getValueAt(ligneTALSALIA, 8))
												.contains(nbTaxContrib)) {
									if (String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
											.contains(nbTaxTot)) {
										tableTALSALIA.setValueAt(
												horsPériode + ", " + nbTaxContrib + taxContrib.getText() + " " + et
														+ " " + nbTaxTot + taxTot.getText(),
												ligneTALSALIA, 8);
									}
								} else if (String.valueOf(tableTALSALIA.getValueAt(ligneTALSALIA, 8)).contains(horsPériode)
										&& String.valueOf(tableTALSALIA.getValueAt(ligneTALSALIA, 8)).contains(nbTaxTot)) {
									if (String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
											.contains(nbTaxContrib)) {
										tableTALSALIA.setValueAt(
												horsPériode + ", " + nbTaxContrib + taxContrib.getText() + " " + et
														+ " " + nbTaxTot + taxTot.getText(),
												ligneTALSALIA, 8);
									}
								} else if (String.valueOf(tableTALSALIA.getValueAt(ligneTALSALIA, 8))
										.contains(nbTaxContrib)
										&& String.valueOf(tableTALSALIA.getValueAt(ligneTALSALIA, 8)).contains(nbTaxTot)
										&& String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 4))
												.contains(horsPériode)) {
									tableTALSALIA.setValueAt(
											horsPériode + ", " + nbTaxContrib + taxContrib.getText() + " " + et + " "
													+ nbTaxTot + taxTot.getText(),
											ligneTALSALIA, 8);
								}
							}
						}
						//////// Vérifier si la colonne percentGenre n'est pas vide
						//////// ////////////////////////
						if (MCS_campagne.getValueAt(indiceMCSCampagne, 5) != null) { // Vérifier que la cellule
																						// MCS_campagne n'est pas
																						// vide.
							// Tableau TALSALIA vide
							if (tableTALSALIA.getValueAt(ligneTALSALIA, 9) == null) {
								tableTALSALIA.setValueAt(String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 5)),
										ligneTALSALIA, 9);
							}

							// Tableau non vide, il faut regarder lequel contient ou non les ensemble
							if (String.valueOf(tableTALSALIA.getValueAt(ligneTALSALIA, 9)).contains(nbTaxGenres)) { // si
																												// celui-ci
																												// contient
																												// nbTaxGenres,
																												// est-ce
																												// qu'il
																												// contient
																												// également
																												// nbTaxonsIndé
								if (String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 5))
										.contains(nbTaxonsIndé)) {
									// The text shows the thresholds as doubles, so "30" is printed
									// as "30.0%".
									tableTALSALIA.setValueAt(
											nbTaxGenres + Double.parseDouble(pourcSp.getText()) + "% " + et + " "
													+ nbTaxonsIndé + (Double.parseDouble(pourcInd.getText()) + "%"),
											ligneTALSALIA, 9);
								}
							} else if (String.valueOf(tableTALSALIA.getValueAt(ligneTALSALIA, 9)).contains(nbTaxonsIndé)
									&& String.valueOf(MCS_campagne.getValueAt(indiceMCSCampagne, 5))
											.contains(nbTaxGenres)) {
								tableTALSALIA.setValueAt(
										nbTaxGenres + Double.parseDouble(pourcSp.getText()) + "% " + et + " "
												+ nbTaxonsIndé + (Double.parseDouble(pourcInd.getText()) + "%"),
										ligneTALSALIA, 9);
							}

						}

						indiceMCSCampagne++;
					}

				} catch (ParseException e1) {
					// A bad date hides the waiting dialog, but execution carries on and the files
					// below are still written from whatever the tables hold at that point.
					patienter.setVisible(false);
					e1.printStackTrace();
				}

				patienter.setTitle(créationFichiers);

				///////////////////////////////////////////////////////////////////////////////////
				//////////////////////////////////////// Création fichiers
				///////////////////////////////////////////////////////////////////////////////////

				// Fichiers d'entrée

				/* Table MBA (entrée) */
				ecrire("Entree", "Entree" + File.separator + donnéesUtilisateurMBA + ".csv",
						nomLac + ";" + date + ";" + altitude + ";" + profondeur + ";" + chloa, tableauMBA);

				/* Table MCS (entrée) */
				ecrire("Entree", "Entree" + File.separator + donnéesUtilisateurMCS + ".csv",
						nomLac + ";" + date + ";" + code6L + ";" + confer + ";" + nomTaxon + ";" + nomAuteur + ";"
								+ Biovol + ";" + codeRef + ";" + coteSpec + ";" + coefSteno + ";" + embranchement,
						tableMCS);

				/* Liste des cotes (entrée) */
				ecrire("Entree", "Entree" + File.separator + donnéesListeCote + ".csv",
						coteSpec + ";" + coefSteno + ";" + codeRef, listeCote);

				/* Table analyse */
				ecrire("Entree", "Entree" + File.separator + analyseDonnéesFichier + ".csv",
						nomLac + ";" + periode + ";" + priseEnCompteTitre + ";" + nombreCampagnes + ";" + taxTotal
								+ ";" + taxContributifs + ";" + pourcentContributifs + ";" + nbSp + ";" + pourcentSp
								+ ";" + nbIndic + ";" + pourcentIndic,
						tableauAnalyse);

				// Fichiers de sortie

				/* mcsCampagne */
				ecrire("Sortie", "Sortie" + File.separator + sortieMCSCamp + ".csv",
						nomLac + ";" + date + ";" + MCSc + ";" + etat + ";" + critèresBloquants + ";"
								+ critèresInformatifs,
						MCS_campagne);

				/* mcs */
				ecrire("Sortie", "Sortie" + File.separator + sortieMCS + ".csv",
						nomLac + ";" + année + ";" + mcsBrute + ";" + mcsRef + ";" + limHG + ";" + limGM + ";" + limMP
								+ ";" + limPB + ";" + "MCS_EQR" + ";" + "MCSnEQR" + ";" + classeMCS + ";" + nbCampsHP
								+ ";" + nbCampsValides + ";" + etat,
						resultatsMCS);

				/* mba */
				ecrire("Sortie", "Sortie" + File.separator + sortieMBA + ".csv",
						nomLac + ";" + année + ";" + moyenneChloro + ";" + mbaRef + ";" + limHG + ";" + limGM + ";"
								+ limMP + ";" + limPB + ";" + "H/G_EQR" + ";" + "G/M_EQR" + ";" + "M/P_EQR" + ";"
								+ "P/B_EQR" + ";" + "MBA_EQR" + ";" + "MBA_nEQR" + ";" + classeMBA + ";" + etat,
						tableMBA);

				/* TALSALIA */
				ecrire("Sortie", "Sortie" + File.separator + sortieTALSALIA + ".csv", nomLac + ";" + année + ";" + mba
						+ ";" + classeMBA + ";" + mcs + ";" + classeMCS + ";" + talsalia + ";" + classeTALSALIA + ";"
						+ critèresBloquants + ";" + critèresInformatifs + ";" + contraintes, tableTALSALIA);

				// Fiche synthétique
				try {
					// The PDF summary is built from the user's tables and from the computed ones.
					// A failure is only printed and does not stop the display of the results.
					createPdf("Sortie" + File.separator + ficheSynthetique + ".pdf", tableauTALSALIA, tableauMBA,
							tableauMCS, tableMBA, resultatsMCS, MCS_campagne, tableMCS);
				} catch (IOException | DocumentException e1) {
					e1.printStackTrace();
				}

				tableauAnalyse.setDefaultRenderer(Object.class, new JTable_Renderer());

				// Permet de mettre en forme la table TALSALIA
				tableauTALSALIA.setDefaultRenderer(Object.class, new JTable_TALSALIA_Renderer());
				patienter.setVisible(false);
				// Index 2 is the TALSALIA results tab.
				onglets.setSelectedIndex(2);
			}
		});

		close_menu_item.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				TALSALIAOuvert = false;
				self.dispose();
			}

		});

		contraintes_par_défaut.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Default constraints are at least 3 campaigns, a period from 01/05 to 31/10 of
				// the current year, 5 contributing taxa, 10 taxa in total, 30% and 10%.
				campMin.setText("3");
				debPeriode.setText("01/05/" + Calendar.getInstance().get(Calendar.YEAR));
				endPeriode.setText("31/10/" + Calendar.getInstance().get(Calendar.YEAR));
				taxContrib.setText("5");
				taxTot.setText("10");
				pourcSp.setText("30");
				pourcInd.setText("10");

				contrainte_nb.setSelected(false);
				contrainte_début.setSelected(false);
				contrainte_fin.setSelected(false);
				contrainte_contributifs.setSelected(false);
				contrainte_total.setSelected(false);
				contrainte_pourc_sp.setSelected(false);
				contrainte_pourc_ind.setSelected(false);
				camp_Min_.setEditable(false);
				deb_Periode_.setEditable(false);
				end_Periode_.setEditable(false);
				tax_Contrib_.setEditable(false);
				tax_Tot_.setEditable(false);
				pourcSp.setEditable(false);
				pourcInd.setEditable(false);

				contraintes_par_défaut.setSelected(true);
				contraintes_modifier.setSelected(false);
			}

		});

		contraintes_modifier.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The dialog fields show only the first character of the campaign minimum and the
				// "dd/MM" part of each date. A value shorter than that throws
				// StringIndexOutOfBoundsException.
				camp_Min_.setText(campMin.getText().substring(0, 1));
				deb_Periode_.setText(debPeriode.getText().substring(0, 5));
				end_Periode_.setText(endPeriode.getText().substring(0, 5));
				tax_Contrib_.setText(taxContrib.getText());
				tax_Tot_.setText(taxTot.getText());

				modifier_les_contraintes.setTitle(modifierContraintes);

				//////////////////////////////// DESIGN

				// Recupère la résolution de la taille de l'écran
				Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

				// Positionner la fenetre d'options au centre
				modifier_les_contraintes.setSize(400, 250);
				modifier_les_contraintes.setFocusableWindowState(true);
				modifier_les_contraintes.setLocation((d.width / 2) - modifier_les_contraintes.getWidth() / 2,
						(d.height / 2) - (modifier_les_contraintes.getHeight() / 2));
				modifier_les_contraintes.getContentPane().add(pannel2);
				modifier_les_contraintes.setBackground(new Color(192, 197, 199));
				modifier_les_contraintes.setResizable(false);
				// The dialog is modal, so setVisible blocks here, and the radio-item updates below
				// run only after the dialog closes.
				modifier_les_contraintes.setModal(true);
				modifier_les_contraintes.setVisible(true);

				contraintes_par_défaut.setSelected(false);
				contraintes_modifier.setSelected(true);

				modifier_les_contraintes.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

			}

		});

		contrainte_nb.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// S'il est coché, peut modifier
				if (contrainte_nb.isSelected() == true) {
					camp_Min_.setEditable(true);
				} // Sinon remet à zero
				else {
					camp_Min_.setEditable(false);
					camp_Min_.setText("3");
					campMin.setText("3");
				}
			}

		});

		contrainte_début.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// S'il est coché, peut modifier
				if (contrainte_début.isSelected() == true) {
					deb_Periode_.setEditable(true);
				} // Sinon remet à zero
				else {
					deb_Periode_.setEditable(false);
					deb_Periode_.setText("01/05");
					debPeriode.setText("01/05" + "/" + (Calendar.getInstance().get(Calendar.YEAR)));
				}
			}

		});

		contrainte_fin.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// S'il est coché, peut modifier
				if (contrainte_fin.isSelected() == true) {
					end_Periode_.setEditable(true);
				} // Sinon remet à zero
				else {
					end_Periode_.setEditable(false);
					end_Periode_.setText("31/10");
					endPeriode.setText("31/10" + "/" + (Calendar.getInstance().get(Calendar.YEAR)));
				}
			}

		});

		contrainte_contributifs.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// S'il est coché, peut modifier
				if (contrainte_contributifs.isSelected() == true) {
					tax_Contrib_.setEditable(true);
				} // Sinon remet à zero
				else {
					tax_Contrib_.setEditable(false);
					tax_Contrib_.setText("5");
					taxContrib.setText("5");
				}
			}

		});

		contrainte_total.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// S'il est coché, peut modifier
				if (contrainte_total.isSelected() == true) {
					tax_Tot_.setEditable(true);
				} // Sinon remet à zero
				else {
					tax_Tot_.setEditable(false);
					tax_Tot_.setText("10");
					taxTot.setText("10");
				}
			}

		});

		contrainte_pourc_sp.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// S'il est coché, peut modifier
				if (contrainte_pourc_sp.isSelected() == true) {
					pourcSp.setEditable(true);
				} // Sinon remet à zero
				else {
					pourcSp.setText("30");
					pourcSp.setEditable(false);
				}
			}

		});

		contrainte_pourc_ind.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// S'il est coché, peut modifier
				if (contrainte_pourc_ind.isSelected() == true) {
					pourcInd.setEditable(true);
				} // Sinon remet à zero
				else {
					pourcInd.setText("10");
					pourcInd.setEditable(false);
				}
			}

		});

		valider.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				campMin.setText(camp_Min_.getText());
				// The dialog edits "dd/MM" only. The current year is appended on validation, which
				// is the dd/MM/yyyy form the calculation parses.
				debPeriode.setText(deb_Periode_.getText() + "/" + (Calendar.getInstance().get(Calendar.YEAR)));
				endPeriode.setText(end_Periode_.getText() + "/" + (Calendar.getInstance().get(Calendar.YEAR)));
				taxContrib.setText(tax_Contrib_.getText());
				taxTot.setText(tax_Tot_.getText());
				modifier_les_contraintes.dispose();

				contraintes_par_défaut.setSelected(false);
				contraintes_modifier.setSelected(true);

			}

		});

		coller.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// Copy and paste send Ctrl+V or Ctrl+C as system key events, so they act on
					// whichever component has the keyboard focus.
					Robot robot = new Robot();
					robot.keyPress(KeyEvent.VK_CONTROL);
					robot.keyPress(KeyEvent.VK_V);
					robot.keyRelease(KeyEvent.VK_CONTROL);
					robot.keyRelease(KeyEvent.VK_V);
				} catch (AWTException e1) {
					e1.printStackTrace();
				}

			}

		});

		copier.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					Robot robot = new Robot();
					robot.keyPress(KeyEvent.VK_CONTROL);
					robot.keyPress(KeyEvent.VK_C);
					robot.keyRelease(KeyEvent.VK_CONTROL);
					robot.keyRelease(KeyEvent.VK_C);
				} catch (AWTException e1) {
					e1.printStackTrace();
				}

			}

		});

		import_données.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Recherche de la premiere ligne null
				int indiceNull;
				// Finds the first row whose lake cell is null. If no such row exists, getValueAt
				// fails once the index runs past the last row.
				for (indiceNull = 0; tableauMCS.getValueAt(indiceNull, 0) != null; indiceNull++) {
				}
				// The export receives that row index, which marks where the filled rows end.
				new Database(locale, db_link).export_dce(tableauMCS, indiceNull);
			}

		});

		notice.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);
				File pdf = new File(pathDocs + File.separator + "notice.pdf");

				// The fallback builds the same path, so a missing notice still ends up in
				// Desktop.open, which throws IOException.
				if (!pdf.exists()) {
					pdf = new File(pathDocs + File.separator + "notice.pdf");
				}
				// The notice opens only where the desktop supports the OPEN action. Otherwise a
				// localized error box is shown.
				if (Desktop.isDesktopSupported()) {
					if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
						try {
							Desktop.getDesktop().open(pdf);
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					} else {
						new JOptionPane();
						JOptionPane.showMessageDialog(self, rb.getString("mssgFonctionNonSupportee"),
								rb.getString("titreBoxFonctionNonSupp"), JOptionPane.ERROR_MESSAGE);
					}

				} else {
					new JOptionPane();
					JOptionPane.showMessageDialog(self, rb.getString("mssgFonctionNonSupportee"),
							rb.getString("titreBoxFonctionNonSupp"), JOptionPane.ERROR_MESSAGE);
				}

			}

		});

		comptage.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Each click creates a new counting frame and replaces the reference kept in cf.
				cf = new Comptage_Frame(locale, db_link);

			}

		});

		taxons.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				new Consultation_Frame(locale, db_link);

			}

		});

	}
}
