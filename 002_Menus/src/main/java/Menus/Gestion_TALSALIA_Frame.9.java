package Menus;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * Main frame of the application. It holds the menus, the preference labels and every translated
 * text used by dialogs, tables and PDF output. All of them are filled from the "ressources.Langue"
 * bundle for the chosen locale.
 */
public class Gestion_TALSALIA_Frame extends JFrame {
    private Locale locale;

    //textes traduits
    String nomLac;
    String date;
    String code6L;
    String nomTaxon;
    String confer;
    String nomAuteur;
    String Biovol;
    String codeRef;
    String année;
    String calculNum;
    String calculDeno;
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
    String fermer;
    String analyse;
    String veuillezPatienter;
    String contraintes;
    String minimum;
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
    String non;
    String nbCampValide;
    String calculMCS;
    String calculTALSALIAEnCours;
    String debPer;
    String finPer;
    String nbreCampMin;
    String nbreTaxTot;
    String nbreTaxContrib;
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
    String pdfContraintes;
    String pdfDebutContrainte;
    String pdfFinContrainte;
    String pdfMinCamp;
    String pdfTaxTot;
    String pdfTaxContrib;
    String pdfDéfaut;
    String pdfMoyMCS;
    String pdfAnnée;
    String créationFichiers;
    String pdfBiovolRelatif;
    String pdfBiovolTotal;
    String pdfProfondeur;
    String pdfClasseMBA;
    String pdfClasseMCS;
    String pdfClasseTALSALIA;
    String pdfMoyChloro;
    String pdfRefChloro;
    String pdfNbCamp;
    String pdfNbCampUtil;
    String pdfMCSAnnuelle;
    String pdfRefMCS;
    String pdfRefMBA;
    String pdfMois;
    String pdfChloro;
    String pdfMCSCamp;
    String pdfContrib;
    String pdfNonCotes;
    String pdfInd;
    String pdfNbTaxons;
    String pdfDate;
    String pdfBiovolRelatifContrib;
    String pdfTaxons;
    String pdfBiovolRelatifPourcent;
    String pdfBiovolTotalUnité;
    String pdfRépartitionEmbranchement;
    String pdfmcsRef;
    String et;
    String pdfGenre;
    String pdfMoyMBA;

    //bannière
    JLabel banniere = new JLabel("", new ImageIcon(getClass().getClassLoader().getResource("images/banniere.jpg")), 11);

    //creation des menus
    JMenu file_menu = new JMenu(fichier);
    JMenu outils = new JMenu();
    JMenu apropos = new JMenu();
    JMenu pref = new JMenu();
    JMenu version = new JMenu();
    JMenu menu = new JMenu();

    //fichier
    private JMenuItem copier = new JMenuItem(copierTexte);
    private JMenuItem coller = new JMenuItem(collerTexte);
    /**
     * Field initializers run before any call to translate(), so fermer is still null here. The
     * item's visible label comes from the setText call in translate(), not from this argument.
     */
    private JMenuItem close_menu_item = new JMenuItem(fermer);

    //outils
    private JMenuItem purge_mba = new JMenuItem();
    private JMenuItem purge_mcs = new JMenuItem();
    private JMenuItem calcul_talsalia = new JMenuItem();
    private JMenuItem import_données = new JMenuItem();

    JMenuItem infos = new JMenuItem();
    /**
     * These two items are created as radio-button items, so they show a selection mark, but they
     * are typed as JMenuItem. Reading their state works through isSelected(), which JMenuItem
     * inherits.
     */
    private JMenuItem contraintes_par_défaut = new JRadioButtonMenuItem();
    private JMenuItem contraintes_modifier = new JRadioButtonMenuItem();
    private JMenuItem notice = new JMenuItem();
    private JMenuItem comptage = new JMenuItem();
    private JMenuItem taxons = new JMenuItem();

    //items préférences
    private JLabel nbCamps = new JLabel();
    private JLabel debut = new JLabel();
    private JLabel finPeriode = new JLabel();
    private JLabel taxonsContributifs = new JLabel();
    private JLabel taxonsTotaux = new JLabel();
    private JLabel pourcentageSp = new JLabel();
    private JButton valider = new JButton();

    /**
     * Loads every user-visible text for the current locale. locale must be set before this runs: a
     * null locale makes getBundle throw. A missing bundle or any missing key throws
     * MissingResourceException, and no later assignments in this method are made. Widgets get
     * their text through setText here, and the plain String fields are filled here. Code that
     * copies one of these strings must run after this call. Calling it again after changing locale
     * relabels the widgets and refreshes the fields, but strings already copied elsewhere keep the
     * old language.
     */
    private void translate() {
        ResourceBundle rb = ResourceBundle.getBundle("ressources.Langue", locale);

        //bannière
        banniere.setText(rb.getString("calculTALSALIA"));
        altitude = rb.getString("altitude");
        profondeur = rb.getString("profondeur");
        chloa = rb.getString("chloa");
        mba = rb.getString("mba");
        talsalia = rb.getString("talsalia");
        critèresBloquants = rb.getString("criteresBloquants");
        critèresInformatifs = rb. getString("criteresInformatifs");

        //titres tabpane
        nomLac = rb.getString("nomLac");
        date = rb.getString("date");
        code6L = rb.getString("code6L");
        confer = rb.getString("confer");
        nomTaxon = rb.getString("nomTaxon");
        nomAuteur = rb.getString("nomAuteur");
        Biovol = rb.getString("biovol");
        codeRef = rb.getString("codeRef");
        embranchement = rb.getString("embranchement");
        année = rb.getString("année");
        coteSpec = rb.getString("coteSpec");
        coefSteno = rb.getString("coefSteno");
        calculNum = rb.getString("calculNum");
        calculDeno = rb.getString("calculDeno");
        mcs = rb.getString("mcs");
        etat = rb.getString("etat");
        periode = rb.getString("periode");
        priseEnCompteTitre = rb.getString("priseEnCompte");
        nombreCampagnes = rb.getString("nombreCampagnes");
        taxTotal = rb.getString("taxTotal");
        taxContributifs = rb.getString("taxContributifs");
        pourcentContributifs = rb.getString("pourcentContributifs");
        nbSp = rb.getString("nbSp");
        pourcentSp = rb.getString("pourcentSp");
        nbIndic = rb.getString("nbIndic");
        pourcentIndic = rb.getString("pourcentIndic");
        classeMBA = rb.getString("classeMBA");
        classeMCS = rb.getString("classeMCS");
        classeTALSALIA = rb.getString("classeTALSALIA");
        MCSc = rb.getString("MCSc");
        mcsBrute = rb.getString("mcsBrute");
        mcsRef = rb.getString("mcsRef");
        nbCampsHP = rb.getString("nbCampsHP");
        nbCampsValides = rb.getString("nbCampsValides");
        // nbCampValide and nbCampsValides come from two distinct keys and can hold different
        // wording.
        nbCampValide = rb.getString("nbCampValide");
        moyenneChloro = rb.getString("moyenneChloro");
        mbaRef = rb.getString("mbaRef");
        limHG = rb.getString("limHG");
        limGM = rb.getString("limGM");
        limMP = rb.getString("limMP");
        limPB = rb.getString("limPB");

        //labels préférences
        nbCamps.setText(rb.getString("nbCampMinAcceptées"));
        debut.setText(rb.getString("debPériodeAcceptée"));
        finPeriode.setText(rb.getString("finPériodeAcceptée"));
        taxonsContributifs.setText(rb.getString("minTaxonsContributifs"));
        taxonsTotaux.setText(rb.getString("minTaxonsTotaux"));
        pourcentageSp.setText(rb.getString("pourcentageSp"));
        pourcentageIndéterminés.setText(rb.getString("pourcentageIndéterminés"));
        contraintes_par_défaut.setText(rb.getString("contraintesDéfaut"));
        contraintes_modifier.setText(rb.getString("modifierContraintes"));

        //menus
        menu.setText(rb.getString("menu"));

        //file menu + options
        file_menu.setText(rb.getString("fichier"));
        close_menu_item.setText(rb.getString("fermer"));

        comptage.setText(rb.getString("fenetreComptage"));
        taxons.setText(rb.getString("taxon"));

        //Préférences
        pref.setText(rb.getString("preferences"));

        //version du logiciel + A propos
        apropos.setText(rb.getString("aProposFenetreTALSALIA"));
        infos.setText(rb.getString("aProposTALSALIA"));
        // Only the prefix text of the version menu comes from the bundle.
        version.setText(rb.getString("versionDu"));
        notice.setText(rb.getString("notice"));
        créationFichiers = rb.getString("créationFichiers");

        //outils
        outils.setText(rb.getString("outils"));

        copier.setText(rb.getString("copier"));
        coller.setText(rb.getString("coller"));
        // Reassigned after close_menu_item has already been labelled, so changing fermer here does
        // not change that item's text. The item takes the same key directly at the earlier setText
        // call.
        fermer = rb.getString("fermer");

        // Only the labels of the tool items are set here; their actions are attached elsewhere.
        purge_mba.setText(rb.getString("purgerMBA"));
        purge_mcs.setText(rb.getString("purgerMCS"));
        calcul_talsalia.setText(rb.getString("calculerTALSALIA"));
        import_données.setText(rb.getString("importPhytobs"));

        valider.setText(rb.getString("validerTexte"));

        analyse = rb.getString("analyse");
        veuillezPatienter = rb.getString("veuillezPatienter");
        contraintes = rb.getString("contraintes");
        minimum = rb.getString("minimum");
        préparationDonnées = rb.getString("préparationDonnées");
        préparationDonnéesMBA = rb.getString("préparationDonnéesMBA");
        préparationDonnéesMCS = rb.getString("préparationDonnéesMCS");
        taxonManquant = rb.getString("taxonManquant");
        dateManquanteMCS = rb.getString("dateManquanteMCS");
        planEauManquant = rb.getString("planEauManquant");
        dateManquanteMBA = rb.getString("dateManquanteMBA");
        altProfManquante = rb.getString("altProfManquante");
        altProfDifférente = rb.getString("altProfDifférente");
        chloroManquanteMBA = rb.getString("chloroManquanteMBA");
        ligneMBAManquante = rb.getString("ligneMBAManquante");
        calculMBA = rb.getString("calculMBA");
        calculMCS = rb.getString("calculMCS");
        calculTALSALIAEnCours = rb.getString("calculTALSALIAEnCours");
        non = rb.getString("non");
        debPer = rb.getString("debPer");
        finPer = rb.getString("finPer");
        nbreCampMin = rb.getString("nbreCampMin");
        nbreTaxTot = rb.getString("nbreTaxTot");
        nbreTaxContrib = rb.getString("nbreTaxContrib");
        analyseResultats = rb.getString("analyseResultats");
        horsPériode = rb.getString("horsPériode");

        nbTaxonsIndé = rb.getString("nbTaxonsIndé");
        nbTaxGenres = rb.getString("nbTaxGenres");
        nbTaxTot = rb.getString("nbTaxTot");
        nbTaxContrib = rb.getString("nbTaxContrib");

        donnéesUtilisateurMBA = rb.getString("donnéesUtilisateurMBA");
        donnéesUtilisateurMCS = rb.getString("donnéesUtilisateurMCS");
        donnéesListeCote = rb.getString("donnéesListeCote");
        analyseDonnéesFichier = rb.getString("analyseDonnéesFichier");
        sortieMCSCamp = rb.getString("sortieMCSCamp");
        sortieMCS = rb.getString("sortieMCS");
        sortieMBA = rb.getString("sortieMBA");
        sortieTALSALIA = rb.getString("sortieTALSALIA");
        ficheSynthetique = rb.getString("ficheSynthetique");

        // Reads the same key as the label of contraintes_modifier, so the menu entry and this text
        // always match.
        modifierContraintes = rb.getString("modifierContraintes");

        pdfContraintes = rb.getString("pdfContraintes");
        pdfDebutContrainte = rb.getString("pdfDebutContrainte");
        pdfFinContrainte = rb.getString("pdfFinContrainte");
        pdfMinCamp = rb.getString("pdfMinCamp");
        pdfTaxTot = rb.getString("pdfTaxTot");
        pdfTaxContrib = rb.getString("pdfTaxContrib");

        pdfDéfaut = rb.getString("pdfDéfaut");
        // Key "pdfmcsRef" is also read into pdfRefMCS further down.
        pdfmcsRef = rb.getString("pdfmcsRef");
        pdfMoyMCS = rb.getString("pdfMoyMCS");
        pdfAnnée = rb.getString("pdfAnnée");
        pdfBiovolRelatif = rb.getString("pdfBiovolRelatif");
        pdfBiovolTotal = rb.getString("pdfBiovolTotal");
        pdfProfondeur = rb.getString("pdfProfondeur");
        pdfClasseMBA = rb.getString("pdfClasseMBA");
        pdfClasseMCS = rb.getString("pdfClasseMCS");
        pdfClasseTALSALIA = rb.getString("pdfClasseTALSALIA");
        
        pdfMoyChloro = rb.getString ("pdfMoyChloro");
        pdfRefChloro = rb.getString ("pdfRefChloro");
        pdfNbCamp = rb.getString("pdfNbCamp");
        pdfNbCampUtil = rb.getString("pdfNbCampUtil");
        pdfMCSAnnuelle = rb.getString("pdfMCSAnnuelle");
        pdfMoyMBA = rb.getString("pdfMoyMBA");
        
        pdfMois = rb.getString("pdfMois");
        pdfChloro = rb.getString("pdfChloro");
        pdfMCSCamp = rb.getString("pdfMCSCamp");
        pdfRefMBA = rb.getString("pdfRefMBA");
        
        pdfContrib = rb. getString("pdfContrib");
        pdfNonCotes = rb.getString("pdfNonCotes");
        pdfGenre = rb.getString("pdfGenre");
        pdfInd = rb.getString("pdfInd");
        
        pdfDate = rb.getString("pdfDate");
        pdfNbTaxons = rb.getString("pdfNbTaxons");
        pdfBiovolRelatifContrib = rb.getString("pdfBiovolRelatifContrib");
        pdfTaxons = rb.getString("pdfTaxons");
        pdfBiovolRelatifPourcent = rb.getString("pdfBiovolRelatifPourcent");
        pdfBiovolTotalUnité = rb.getString("pdfBiovolTotalUnité");
        pdfRépartitionEmbranchement = rb.getString("pdfRépartitionEmbranchement");
        
        // Reads the key "pdfmcsRef", the same key as pdfmcsRef above, so the two fields always
        // hold the same text.
        pdfRefMCS = rb.getString("pdfmcsRef");
        et = rb.getString("et");
    }
}
