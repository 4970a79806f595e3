#!/bin/bash
# Creates a program user (login dialog at the start), the way usuarios.Class_Usuarios.Save_User
# does: USERS row with the MD5 hex of the password, default DESKTOP_BACKGROUND colours and an
# empty DALRENEX rights row (all rights). The first user created gets USER_ID 1 (administrator).
# Usage: bash scripts/create-user.sh LOGIN "Full Name" PASSWORD
# The database is slot 01 of database.ini; its tables must exist (first start or `mvn test`).
set -euo pipefail
cd "$(dirname "$0")/.."
[ $# -eq 3 ] || { echo "usage: $0 LOGIN \"Full Name\" PASSWORD" >&2; exit 1; }
ini() { sed -n "s/^\[01\.$1\] *= *//p" database.ini | tr -d '\r'; }
DSN="$(ini ip)/$(ini porta):$(ini local)"
q() { printf "%s" "$1" | sed "s/'/''/g"; }
HASH=$(printf "%s" "$3" | md5sum | cut -d' ' -f1)
/usr/bin/isql-fb -q -bail -user SYSDBA -password '<DB_PASSWORD>' "$DSN" <<SQL
set term ^ ;
execute block as
declare id int;
begin
  -- USERS_BI numbers a user only when no id is given (counter + store id): the first one is 1
  if (not exists(select 1 from USERS)) then id = 1;
  insert into USERS (USER_ID, USER_NAME, USER_LOGIN, USER_PASSWORD) values (:id, '$(q "$2")', '$(q "$1")', '$HASH') returning USER_ID into :id;
  insert into DESKTOP_BACKGROUND (DESKTOP_BACKGROUND_USER, DESKTOP_BACKCOLOR_MAIN, DESKTOP_BACKCOLOR_BAR, DESKTOP_BACKCOLOR_ICON, DESKTOP_JANELA_RESIZE) values (:id, '0,153,153', '204,204,204', '255,255,255', 'N');
  insert into DALRENEX (ACES_USER) values (:id);
end^
set term ; ^
commit;
SQL
echo "user $1 created"
