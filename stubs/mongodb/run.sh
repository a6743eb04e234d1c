#!/usr/bin/env bash
# Stand-in MongoDB: builds the launcher (stubs/mongodb) and starts mongo-java-server (H2 backend, in memory) on
# 127.0.0.1:${MONGO_PORT:-27017} in the background, as conf/mongodb.conf expects; waits until it listens.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
port=${MONGO_PORT:-27017}
if (exec 3<>/dev/tcp/127.0.0.1/$port) 2> /dev/null; then
	echo "MongoDB already listens on 127.0.0.1:$port"
	exit 0
fi
(cd "$here" && mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt)
nohup java -cp "$here/target/classes:$(cat "$here/target/classpath.txt")" stubs.mongodb.MongoLauncher "$port" \
	> "$here/target/mongodb.log" 2>&1 &
echo $! > "$here/target/mongodb.pid"
for _ in $(seq 1 60); do
	if (exec 3<>/dev/tcp/127.0.0.1/$port) 2> /dev/null; then
		echo "MongoDB stand-in listens on 127.0.0.1:$port (pid $(cat "$here/target/mongodb.pid"))"
		exit 0
	fi
	sleep 1
done
echo "MongoDB stand-in did not start; see $here/target/mongodb.log" >&2
exit 1
