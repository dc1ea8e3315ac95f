#!/usr/bin/env bash
# Starts the real Elasticsearch 6.8.23 OSS (from Maven Central) on localhost:9200 for the catalog,
# unless something answers there already. `scripts/elasticsearch.sh stop` ends the one it started.
set -eu
cd "$(dirname "$0")/.."
home=target/elasticsearch/elasticsearch-6.8.23
pidfile="$PWD/target/elasticsearch/es.pid"
user=elasticsearch

if [ "${1:-}" = stop ]; then
    [ -f "$pidfile" ] && kill "$(cat "$pidfile")" 2>/dev/null || true
    exit 0
fi

curl -fs http://localhost:9200 >/dev/null && exit 0

[ -d "$home" ] || mvn -B -q dependency:unpack \
    -Dartifact=org.elasticsearch.distribution.zip:elasticsearch-oss:6.8.23:zip \
    -DoutputDirectory=target/elasticsearch -Dmdep.overWriteReleases=true

start=("$home/bin/elasticsearch" -d -p "$pidfile" -Ediscovery.type=single-node)
export ES_JAVA_OPTS="-Xms512m -Xmx512m" JAVA_HOME="$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")"
if [ "$(id -u)" = 0 ]; then
    id "$user" >/dev/null 2>&1 || useradd --system --no-create-home "$user"
    chown -R "$user" target/elasticsearch
    # The server's user must be able to pass through every folder above its own.
    dir="$PWD/target"; while [ "$dir" != / ]; do chmod o+x "$dir"; dir=$(dirname "$dir"); done
    runuser -u "$user" -- "${start[@]}"
else
    "${start[@]}"
fi

for _ in $(seq 120); do
    curl -fs http://localhost:9200 >/dev/null && exit 0
    sleep 1
done
echo "Elasticsearch did not answer on localhost:9200" >&2
tail -n 50 "$home/logs/elasticsearch.log" >&2 || true
exit 1
