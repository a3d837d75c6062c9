-- Schéma de la base phyto_db_cpt, pour MariaDB (testé sur 10.11 de Debian 12).
-- À exécuter en root : mysql -uroot < phyto_db_cpt.sql (voir db/setup.sh).
-- Rejouable : rien n'est supprimé, les tables existantes et leurs lignes restent en place.
--
-- Règles imposées par le code (détail dans les commentaires des tables) :
--  * les INSERT sans liste de colonnes fixent le nombre et l'ordre des colonnes ;
--  * les NATURAL JOIN joignent sur tous les noms communs : un nom de colonne ne se répète
--    d'une table à l'autre que pour les clés voulues (id_lieu, id_station, code_taxon...) ;
--  * aucune clé étrangère : la purge fait des TRUNCATE (refusés sur une table référencée)
--    et les suppressions se font parent d'abord ;
--  * le mot de passe du compte est celui de utils.Define.get_pass().

CREATE DATABASE IF NOT EXISTS phyto_db_cpt DEFAULT CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;

-- Compte de l'application. Créé en '%' seulement : une sauvegarde mysqldump écrit les vues
-- avec DEFINER='phyto_cpt_user'@'%', et la restauration par ce même compte n'est permise
-- que si la connexion s'authentifie sous ce nom exact (sinon ERROR 1227).
CREATE USER IF NOT EXISTS 'phyto_cpt_user'@'%' IDENTIFIED BY 'DB_PASSWORD_PLACEHOLDER';
ALTER USER 'phyto_cpt_user'@'%' IDENTIFIED BY 'DB_PASSWORD_PLACEHOLDER';
GRANT SELECT, INSERT, UPDATE, DELETE, CREATE, DROP, ALTER, INDEX, CREATE VIEW, SHOW VIEW,
	LOCK TABLES, TRIGGER, REFERENCES
	ON phyto_db_cpt.* TO 'phyto_cpt_user'@'%';

USE phyto_db_cpt;

-- ---------------------------------------------------------------------------------------
-- Listes de référence (jamais écrites par le programme ; livrées vides sauf formes).
-- ---------------------------------------------------------------------------------------

-- Les 13 formes de biovolume ; id 1..13 codés en dur, nom cherché par égalité.
CREATE TABLE IF NOT EXISTS formes (
	id_forme INT NOT NULL,
	nom_forme VARCHAR(100) NOT NULL,
	formule_forme VARCHAR(255) NULL,
	PRIMARY KEY (id_forme),
	UNIQUE KEY uk_nom_forme (nom_forme)
) ENGINE=InnoDB;

-- Auteurs des taxons de référence (liés à liste_taxa par id_auteur).
CREATE TABLE IF NOT EXISTS auteurs (
	id_auteur INT NOT NULL AUTO_INCREMENT,
	nom_auteur VARCHAR(255) NULL,
	PRIMARY KEY (id_auteur)
) ENGINE=InnoDB;

-- Lue par position (SELECT * puis colonnes 2 à 8) : l'ordre est imposé.
CREATE TABLE IF NOT EXISTS taxinomie (
	id_taxinomie INT NOT NULL,
	regne VARCHAR(100) NULL,
	sous_regne VARCHAR(100) NULL,
	embranchement VARCHAR(100) NULL,
	classe VARCHAR(100) NULL,
	ordre VARCHAR(100) NULL,
	sous_ordre VARCHAR(100) NULL,
	famille VARCHAR(100) NULL,
	PRIMARY KEY (id_taxinomie)
) ENGINE=InnoDB;

-- Taxons de référence. Ni nom_auteur, ni embranchement (ou autre colonne de taxinomie),
-- ni colonne de ligne_cpt : elles fausseraient les NATURAL JOIN.
-- code_sandre en INT signé (lu en Integer).
CREATE TABLE IF NOT EXISTS liste_taxa (
	code_sandre INT NULL,
	code_taxon VARCHAR(20) NOT NULL,
	nom_taxon VARCHAR(255) NULL,
	id_auteur INT NULL,
	id_taxinomie INT NULL,
	indiv_defaut VARCHAR(10) NULL,
	biovolcel FLOAT NULL,
	biovolind FLOAT NULL,
	groupe_algual INT NULL,
	code_omnidia VARCHAR(20) NULL,
	date_maj DATE NULL,
	coef_stenoecie FLOAT NULL,
	cote_specifique FLOAT NULL,
	trophie FLOAT NULL,
	slad_s FLOAT NULL,
	slad_v INT NULL,
	valide TINYINT(1) NULL,
	id_forme_cel INT NULL,
	id_forme_ind INT NULL,
	PRIMARY KEY (code_taxon),
	KEY idx_liste_taxa_auteur (id_auteur),
	KEY idx_liste_taxa_taxinomie (id_taxinomie)
) ENGINE=InnoDB;

-- Un code (valide ou synonyme) vers son code valide ; un taxon valide pointe sur lui-même.
CREATE TABLE IF NOT EXISTS synonymes (
	code_taxon VARCHAR(20) NOT NULL,
	code_taxon_ref VARCHAR(20) NULL,
	PRIMARY KEY (code_taxon),
	KEY idx_synonymes_ref (code_taxon_ref)
) ENGINE=InnoDB;

-- ---------------------------------------------------------------------------------------
-- Tables écrites par le programme.
-- ---------------------------------------------------------------------------------------

-- Chambres de comptage. Pas de colonne commentaire (NATURAL JOIN avec comptage).
CREATE TABLE IF NOT EXISTS chambres (
	id_chambre INT NOT NULL AUTO_INCREMENT,
	nom_chambre VARCHAR(100) NOT NULL,
	surface_chambre FLOAT NULL,
	surface_champ FLOAT NULL,
	descriptif TEXT NULL,
	PRIMARY KEY (id_chambre),
	UNIQUE KEY uk_nom_chambre (nom_chambre)
) ENGINE=InnoDB;

-- INSERT INTO lieux VALUES (NULL, nom) : 2 colonnes.
CREATE TABLE IF NOT EXISTS lieux (
	id_lieu INT NOT NULL AUTO_INCREMENT,
	nom_lieu VARCHAR(255) NOT NULL,
	PRIMARY KEY (id_lieu),
	UNIQUE KEY uk_nom_lieu (nom_lieu)
) ENGINE=InnoDB;

-- INSERT INTO stations VALUES (NULL, nom, id_lieu, milieu) : 4 colonnes.
CREATE TABLE IF NOT EXISTS stations (
	id_station INT NOT NULL AUTO_INCREMENT,
	nom_station VARCHAR(255) NOT NULL,
	id_lieu INT NULL,
	milieu VARCHAR(255) NULL,
	PRIMARY KEY (id_station),
	UNIQUE KEY uk_station_lieu (id_lieu, nom_station)
) ENGINE=InnoDB;

-- INSERT INTO echantillons VALUES (NULL, date, ref, id_station) : 4 colonnes.
CREATE TABLE IF NOT EXISTS echantillons (
	id_echantillon INT NOT NULL AUTO_INCREMENT,
	date_prelevement DATE NULL,
	ref_etude VARCHAR(255) NULL,
	id_station INT NULL,
	PRIMARY KEY (id_echantillon),
	KEY idx_echantillons_station (id_station)
) ENGINE=InnoDB;

-- INSERT INTO comptage VALUES (NULL, id_ech, date, volsed, dill, 1, 0, oper, id_ch, NULL).
CREATE TABLE IF NOT EXISTS comptage (
	id_cpt INT NOT NULL AUTO_INCREMENT,
	id_echantillon INT NULL,
	date_cpt DATE NULL,
	vol_sedimente FLOAT NULL,
	facteur_dillution FLOAT NULL,
	nb_champs INT NULL,
	nb_indiv_total INT NULL,
	nom_operateur VARCHAR(255) NULL,
	id_chambre INT NULL,
	commentaire TEXT NULL,
	PRIMARY KEY (id_cpt),
	KEY idx_comptage_echantillon (id_echantillon),
	KEY idx_comptage_chambre (id_chambre)
) ENGINE=InnoDB;

-- INSERT INTO ligne_cpt VALUES (id_ligne, id_cpt, code, 0, type, 0, NULL, NULL, 0).
-- id_ligne est numéroté par le programme dans chaque comptage ; la clé (id_cpt, id_ligne)
-- donne l'ordre des lignes lu sans ORDER BY.
CREATE TABLE IF NOT EXISTS ligne_cpt (
	id_ligne INT NOT NULL,
	id_cpt INT NOT NULL,
	code_taxon VARCHAR(20) NULL,
	nb_cpt INT NULL,
	type VARCHAR(10) NULL,
	cf TINYINT(1) NULL,
	nb_cell_moy_ind INT NULL,
	biovol_calcule FLOAT NULL,
	taxon_cpt TINYINT(1) NULL,
	PRIMARY KEY (id_cpt, id_ligne),
	KEY idx_ligne_cpt_taxon (code_taxon)
) ENGINE=InnoDB;

-- Taxons créés par l'utilisateur (NEWnnn) et valeurs personnelles de taxons de référence.
-- INSERT INTO liste_taxa_cpt VALUES (NULL, ...10) : 11 colonnes.
CREATE TABLE IF NOT EXISTS liste_taxa_cpt (
	id_taxon_cpt INT NOT NULL AUTO_INCREMENT,
	code_taxon VARCHAR(20) NOT NULL,
	nom_taxon VARCHAR(255) NULL,
	nom_auteur VARCHAR(255) NULL,
	indiv_defaut VARCHAR(10) NULL,
	biovolcel FLOAT NULL,
	biovolind FLOAT NULL,
	embranchement VARCHAR(100) NULL,
	createur VARCHAR(255) NULL,
	id_forme_cel INT NULL,
	id_forme_ind INT NULL,
	PRIMARY KEY (id_taxon_cpt),
	UNIQUE KEY uk_liste_taxa_cpt_code (code_taxon)
) ENGINE=InnoDB;

-- Calculs de biovolume ; INSERT de 13 valeurs. date reste en VARCHAR : le programme y écrit
-- le masque de saisie brut ('    -  -  ') ou '' (refusés par DATE en mode strict).
CREATE TABLE IF NOT EXISTS calcul_biovol (
	id_calcul INT NOT NULL AUTO_INCREMENT,
	code_taxon VARCHAR(20) NULL,
	type VARCHAR(10) NULL,
	id_station INT NULL,
	date VARCHAR(10) NULL,
	ref_etude VARCHAR(255) NULL,
	nom_operateur VARCHAR(255) NULL,
	commentaire TEXT NULL,
	biovol_moy FLOAT NULL,
	biovol_max FLOAT NULL,
	biovol_min FLOAT NULL,
	nb_cellule_moy FLOAT NULL,
	id_forme_choisie INT NULL,
	PRIMARY KEY (id_calcul),
	KEY idx_calcul_biovol_taxon (code_taxon)
) ENGINE=InnoDB;

-- Lignes de mesure d'un calcul ; INSERT de 24 valeurs (id_ligne, id_calcul, 22 mesures).
-- La clé (id_calcul, id_ligne) garde le même ordre aux SELECT successifs d'une colonne.
CREATE TABLE IF NOT EXISTS ligne_calcul (
	id_ligne INT NOT NULL,
	id_calcul INT NOT NULL,
	d FLOAT NULL,
	d1 FLOAT NULL,
	d2 FLOAT NULL,
	d3 FLOAT NULL,
	d4 FLOAT NULL,
	d5 FLOAT NULL,
	l FLOAT NULL,
	l1 FLOAT NULL,
	l2 FLOAT NULL,
	l3 FLOAT NULL,
	l4 FLOAT NULL,
	h FLOAT NULL,
	h1 FLOAT NULL,
	h2 FLOAT NULL,
	h3 FLOAT NULL,
	h4 FLOAT NULL,
	a FLOAT NULL,
	b FLOAT NULL,
	w FLOAT NULL,
	nb_cellule INT NULL,
	biovol_objet FLOAT NULL,
	nb_epine INT NULL,
	PRIMARY KEY (id_calcul, id_ligne)
) ENGINE=InnoDB;

-- ---------------------------------------------------------------------------------------
-- Vues : taxons de référence et taxons de l'utilisateur réunis, une ligne par code.
-- Pour un code présent dans les deux tables, la ligne de liste_taxa l'emporte.
-- DEFINER = le compte de l'application, pour qu'une sauvegarde faite par lui se restaure.
-- ---------------------------------------------------------------------------------------

CREATE OR REPLACE DEFINER = 'phyto_cpt_user'@'%' SQL SECURITY DEFINER VIEW tous_codes_taxon AS
	SELECT r.code_taxon AS code_taxon, r.nom_taxon AS nom_taxon
	FROM liste_taxa r
	UNION
	SELECT c.code_taxon AS code_taxon, c.nom_taxon AS nom_taxon
	FROM liste_taxa_cpt c
	WHERE NOT EXISTS (SELECT 1 FROM liste_taxa r2 WHERE r2.code_taxon = c.code_taxon);

CREATE OR REPLACE DEFINER = 'phyto_cpt_user'@'%' SQL SECURITY DEFINER VIEW tous_embranchements AS
	SELECT r.code_taxon AS code_taxon, t.embranchement AS embranchement
	FROM liste_taxa r
	LEFT JOIN taxinomie t ON t.id_taxinomie = r.id_taxinomie
	UNION
	SELECT c.code_taxon AS code_taxon, c.embranchement AS embranchement
	FROM liste_taxa_cpt c
	WHERE NOT EXISTS (SELECT 1 FROM liste_taxa r2 WHERE r2.code_taxon = c.code_taxon);

-- ---------------------------------------------------------------------------------------
-- Les 13 formes : noms exacts de Choisir_Forme (fautes comprises), formules des calculs
-- de CyvaVio_Frame (affichées seulement).
-- ---------------------------------------------------------------------------------------

INSERT IGNORE INTO formes (id_forme, nom_forme, formule_forme) VALUES
	(1, 'Sphere', 'pi*d^3/6'),
	(2, 'Cymbelloid', 'pi*w^2*l*(2*asin(h/(2*w))/360)/1.5'),
	(3, 'Cylinder', 'pi*d^2*h/4'),
	(4, 'Oval Cylinder', 'pi*d1*d2*h/4'),
	(5, 'Rotationnal Ellipsoid', 'pi*d^2*h/6'),
	(6, 'Flattened Ellipsoid', 'pi*d1*d2*h/6'),
	(7, 'Ceratium Form', 'pi*d^2*h/6 + pi*(d1^2*h1 + d2^2*h2 + d3^2*h3 + d4^2*h4)/12'),
	(8, 'Straurastrum', '2*pi*h1*(d2^2 + d2*d1 + d1^2)/12 + nb_epine*pi*d^2*h/12'),
	(9, 'Double Cone', 'pi*d^2*h/12'),
	(10, 'Parallelepiped', 'l*w*h'),
	(11, 'Prism on paralellogram base', 'l*w*h/2'),
	(12, 'Prism on triangulare base', 'l*w*h/2'),
	(13, 'Cone with half Sphere', 'pi*d^2*h/12');
