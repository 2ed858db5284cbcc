#!/usr/bin/env bash
# Starts the app's Parse server on this machine: PostgreSQL from Debian's packages, then the real
# parse-server from npm, both on 127.0.0.1 only. A new database gets the sample catalogue
# (catalogue.json). Starts nothing that already runs; stop.sh ends what this started.
set -euo pipefail
cd "$(dirname "$0")"
source ./paths.sh
pg_port=54329
export APP_ID=sayerproducts MASTER_KEY=sayer-master-key CLIENT_KEY=sayer-client-key
export SERVER_URL=http://127.0.0.1:1337/parse
database=postgres://sayer@127.0.0.1:$pg_port/sayer

if curl -sf "$SERVER_URL/health" >/dev/null; then echo "Parse server already runs"; exit 0; fi
[ -d node_modules ] || npm ci --no-audit --no-fund

# PostgreSQL refuses to run as root: its cluster belongs to the postgres user, in its home.
mkdir -p "$run"
pg() { runuser -u postgres -- "$pg_bin/$@"; }
[ -f "$pg_data/PG_VERSION" ] || { install -d -o postgres -m 700 "$pg_data"; pg initdb -D "$pg_data" -A trust -U postgres >/dev/null; }
pg pg_ctl -D "$pg_data" status >/dev/null || pg pg_ctl -D "$pg_data" -l "$pg_data/server.log" -w \
  -o "-c listen_addresses=127.0.0.1 -p $pg_port -k /tmp" start >/dev/null
new=
if ! psql -h 127.0.0.1 -p $pg_port -U postgres -tAc "SELECT 1 FROM pg_database WHERE datname='sayer'" | grep -q 1; then
  psql -h 127.0.0.1 -p $pg_port -U postgres -qc "CREATE ROLE sayer LOGIN" -c "CREATE DATABASE sayer OWNER sayer"
  new=1
fi

node_modules/.bin/parse-server --appId "$APP_ID" --masterKey "$MASTER_KEY" --clientKey "$CLIENT_KEY" \
  --databaseURI "$database" --host 127.0.0.1 --port 1337 --mountPath /parse >"$run/parse-server.log" 2>&1 &
echo $! >"$run/parse-server.pid"
for _ in $(seq 120); do curl -sf "$SERVER_URL/health" >/dev/null && break; sleep 1; done
curl -sf "$SERVER_URL/health" >/dev/null || { cat "$run/parse-server.log"; exit 1; }
[ -z "$new" ] || node seed.js
echo "Parse server on $SERVER_URL"
