#!/usr/bin/env bash
# Stand-in Solr server: builds the launcher (stubs/solr), lays out a Solr home whose core epages (the core that
# SolrClient.singleCorePath names) and core template use the solrconfig.xml and schema.xml that ship with the main
# code, starts the real Solr 9 on 127.0.0.1:${SOLR_PORT:-8983}/solr in the background and waits until it answers.
# Usage: stubs/solr/run.sh [solr home folder, default target/solr-home]
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
top=$(cd "$here/../.." && pwd)
home=$(mkdir -p "${1:-$top/target/solr-home}" && cd "${1:-$top/target/solr-home}" && pwd)
port=${SOLR_PORT:-8983}
conf=$top/src/main/resources/solr/conf
if curl -sf "http://127.0.0.1:$port/solr/admin/cores?action=STATUS" > /dev/null; then
	echo "Solr already runs at http://127.0.0.1:$port/solr"
	exit 0
fi

(cd "$here" && mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt)

echo '<solr/>' > "$home/solr.xml"
for dir in epages template; do
	mkdir -p "$home/$dir/conf"
	cp "$conf/solrconfig.xml" "$conf/schema.xml" "$home/$dir/conf/"
done
[ -f "$home/epages/core.properties" ] || echo "name=epages" > "$home/epages/core.properties"

nohup java -Dsolr.host=127.0.0.1 -Djetty.host=127.0.0.1 -cp "$here/target/classes:$(cat "$here/target/classpath.txt")" \
	stubs.solr.SolrLauncher "$home" "$port" > "$home/solr.log" 2>&1 &
echo $! > "$home/solr.pid"
for _ in $(seq 1 120); do
	if curl -sf "http://127.0.0.1:$port/solr/admin/cores?action=STATUS" > /dev/null; then
		echo "Solr runs at http://127.0.0.1:$port/solr (home $home, pid $(cat "$home/solr.pid"))"
		exit 0
	fi
	sleep 1
done
echo "Solr did not start; see $home/solr.log" >&2
exit 1
