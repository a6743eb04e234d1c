#!/usr/bin/env bash
# Starts the stand-ins that the indexing service talks to (stubs/: shop database, Solr, MongoDB), then the service
# itself in the foreground, with the conf defaults (system properties given in JAVA_OPTS override them).
# SIGTERM or Ctrl-C stops the service; the stand-ins keep running.
set -euo pipefail
cd "$(dirname "$0")"
stubs/shopdb/run.sh
stubs/solr/run.sh
stubs/mongodb/run.sh
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
# the folder of logback.xml (found in the class path's conf/), read before the logging starts
export EPAGESJ_CONFIG=${EPAGESJ_CONFIG:-conf}
exec java ${JAVA_OPTS:-} -cp "target/classes:$(cat target/classpath.txt)" com.epages.index.Main
