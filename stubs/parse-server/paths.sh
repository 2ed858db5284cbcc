# Where start.sh and stop.sh find what they run; sourced from this folder.
run=$PWD/.run
pg_bin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)
pg_data=$(getent passwd postgres | cut -d: -f6)/sayerproducts-$(echo "$PWD" | cksum | cut -d' ' -f1)
