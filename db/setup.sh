#!/usr/bin/env bash
# Met en place la base phyto_db_cpt sur le serveur MariaDB local (rejouable).
# Prérequis (non installés ici) : apt-get install -y mariadb-server mariadb-client ; en root.
# Démarre le serveur s'il ne répond pas, puis joue le script SQL en root par le socket unix.
set -euo pipefail

SQL="$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)/src/main/sql/phyto_db_cpt.sql"

ping_db() { mysqladmin ping --silent >/dev/null 2>&1; }

if ! ping_db; then
	# Sans systemd : le script init.d (service), sinon mariadbd-safe / mysqld_safe en arrière-plan.
	if ! service mariadb start >/dev/null 2>&1; then
		mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
		safe="$(command -v mariadbd-safe || command -v mysqld_safe)"
		nohup "$safe" >/dev/null 2>&1 &
	fi
	for _ in $(seq 60); do ping_db && break; sleep 1; done
	ping_db || { echo "setup.sh : le serveur MariaDB ne répond pas" >&2; exit 1; }
fi

mysql -uroot < "$SQL"
echo "phyto_db_cpt prête"
