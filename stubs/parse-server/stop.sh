#!/usr/bin/env bash
# Ends what start.sh started: parse-server by its pid, then PostgreSQL.
cd "$(dirname "$0")"
run=$PWD/.run
[ -f "$run/parse-server.pid" ] && kill "$(cat "$run/parse-server.pid")" 2>/dev/null && rm -f "$run/parse-server.pid"
pg_data=$(getent passwd postgres | cut -d: -f6)/sayerproducts-$(echo "$PWD" | cksum | cut -d' ' -f1)
[ -f "$pg_data/postmaster.pid" ] && runuser -u postgres -- "$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)/pg_ctl" -D "$pg_data" -w stop >/dev/null
exit 0
