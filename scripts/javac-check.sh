#!/usr/bin/env bash
# Development aid: compiles the named files against Android, the libraries and the sources that exist,
# and prints the errors in those files only.
cd "$(dirname "$0")/.."
bash scripts/android-prepare.sh >/dev/null 2>&1 || echo "(aapt could not make R yet: resources incomplete)"
cp=$(cat target/classpath.txt):target/classes
out=$(mktemp -d)
javac -nowarn -proc:none -d "$out" -cp "$cp" -implicit:none \
  -sourcepath src/main/java:stubs/libraries/java:target/generated-sources/r:stubs/weather-service/java \
  "$@" 2>&1 | awk -v files="$*" 'BEGIN{n=split(files,f," ");for(i=1;i<=n;i++)want[f[i]]=1}
  /^[^ ].*\.java:[0-9]+: /{split($0,p,":"); show=(p[1] in want)} show{print}'
rm -rf "$out"
