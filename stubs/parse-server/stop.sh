#!/usr/bin/env bash
# Ends what start.sh started: parse-server by its pid, then PostgreSQL.
cd "$(dirname "$0")"
source ./paths.sh
[ -f "$run/parse-server.pid" ] && kill "$(cat "$run/parse-server.pid")" 2>/dev/null && rm -f "$run/parse-server.pid"
[ -f "$pg_data/postmaster.pid" ] && runuser -u postgres -- "$pg_bin/pg_ctl" -D "$pg_data" -w stop >/dev/null
exit 0
