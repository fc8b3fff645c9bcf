#!/usr/bin/env bash
# Team-only compile check (not committed): javac the given dirs/files against Android, the libraries and R.
cd /work/main
[ -s /tmp/team/cp.txt ] || mvn -q dependency:build-classpath -Dmdep.outputFile=/tmp/team/cp.txt -Dmdep.includeScope=test >/dev/null
files=$(for a in "$@"; do if [ -d "$a" ]; then find "$a" -name '*.java'; else echo "$a"; fi; done)
r=$(find target/generated-sources/r -name '*.java' 2>/dev/null)
out=$(mktemp -d)
javac -nowarn -encoding UTF-8 -source 8 -target 8 -d "$out" -cp "target/classes:$(cat /tmp/team/cp.txt)" -sourcepath "src/main/java:stubs/java:stubs/server/java:target/generated-sources/r" $files $r 2>&1 | grep -v "^warning\|^Note:\|bootstrap class path" | head -${LINES_MAX:-60}
rm -rf "$out"
