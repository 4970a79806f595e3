#!/usr/bin/env bash
# Sets up the database server of the program on a Debian machine (run as root; safe to run again):
# installs Firebird 3 and Xvfb, starts Firebird on 127.0.0.1:3050, sets SYSDBA's password to the
# one banco_de_dados.Class_Conexao uses and creates the empty WIN1252 database that database.ini
# names. The tables come from the program's own schema update (brinemex.Class_Atualizar_Tabelas_BD).
#   scripts/setup-db.sh           set up; keep an existing database
#   scripts/setup-db.sh --fresh   set up and recreate the database empty
set -euo pipefail

DB_DIR=/var/lib/firebird/3.0/data
DB_FILE=$DB_DIR/erp.fdb
DB_PASSWORD='<DB_PASSWORD>'
FRESH=0
case "${1:-}" in
  --fresh) FRESH=1 ;;
  "") ;;
  *) echo "usage: $0 [--fresh]" >&2; exit 2 ;;
esac

if [ "$(id -u)" -ne 0 ]; then
  if command -v sudo >/dev/null 2>&1; then exec sudo -n "$0" "$@"; fi
  echo "setup-db.sh must run as root" >&2; exit 1
fi

export DEBIAN_FRONTEND=noninteractive
PKGS="firebird3.0-server firebird3.0-utils xvfb"

missing=""
for p in $PKGS; do
  dpkg-query -W -f='${Status}' "$p" 2>/dev/null | grep -q 'install ok installed' || missing="$missing $p"
done
if [ -n "$missing" ]; then
  # Server enabled, no password asked: the installer writes a random one to SYSDBA.password.
  echo "firebird3.0-server shared/firebird/enabled boolean true" | debconf-set-selections
  for p in $missing; do
    apt-cache policy "$p" 2>/dev/null | grep -q 'Candidate: [0-9]' || { apt-get update; break; }
  done
  apt-get install -y --no-install-recommends $missing || { apt-get update; apt-get install -y --no-install-recommends $missing; }
fi

listening() { (exec 3<>/dev/tcp/127.0.0.1/3050) 2>/dev/null; }

if ! listening; then
  install -d -o firebird -g firebird -m 0770 /run/firebird3.0
  su -s /bin/sh firebird -c '/usr/sbin/fbguard -daemon -forever'
  for _ in $(seq 1 60); do listening && break; sleep 0.5; done
  listening || { echo "Firebird does not listen on 127.0.0.1:3050" >&2; exit 1; }
fi

ISQL=/usr/bin/isql-fb
DSN="127.0.0.1/3050:$DB_FILE"
# Runs SQL read from stdin on the database with the given SYSDBA password.
sql() { "$ISQL" -q -bail -user SYSDBA -password "$1" "$DSN"; }
can_connect() { echo "select 1 from rdb\$database;" | sql "$1" >/dev/null 2>&1; }
create_db() {
  echo "create database '$DSN' user 'SYSDBA' password '$1' page_size 8192 default character set WIN1252;" | \
    "$ISQL" -q -bail >/dev/null 2>&1
}

INSTALL_PW=""
if [ -f /etc/firebird/3.0/SYSDBA.password ]; then
  INSTALL_PW=$(. /etc/firebird/3.0/SYSDBA.password; echo "${ISC_PASSWORD:-}")
fi

install -d -o firebird -g firebird -m 0770 "$DB_DIR"
if [ "$FRESH" = 1 ] && [ -e "$DB_FILE" ]; then
  for pw in "$DB_PASSWORD" "$INSTALL_PW"; do
    echo "drop database;" | sql "$pw" >/dev/null 2>&1 && break
  done
  rm -f "$DB_FILE"
fi

# The password that works now: the code's after a first run, the installer's before it.
PW=""
for pw in "$DB_PASSWORD" "$INSTALL_PW"; do
  if [ -e "$DB_FILE" ]; then can_connect "$pw" && { PW=$pw; break; }
  else create_db "$pw" && { PW=$pw; break; }
  fi
done
[ -n "$PW" ] || { echo "cannot log in to Firebird as SYSDBA ($DSN)" >&2; exit 1; }

if [ "$PW" != "$DB_PASSWORD" ]; then
  echo "alter user SYSDBA password '$DB_PASSWORD';" | sql "$PW"
  can_connect "$DB_PASSWORD" || { echo "SYSDBA password change failed" >&2; exit 1; }
  # The installer's file is kept in step with the security database, as it asks.
  sed -i "s/^ISC_PASSWORD=.*/ISC_PASSWORD=\"$DB_PASSWORD\"/" /etc/firebird/3.0/SYSDBA.password
fi
echo "select count(*) from rdb\$relations;" | sql "$DB_PASSWORD" >/dev/null
echo "Firebird ready: 127.0.0.1/3050:$DB_FILE"
