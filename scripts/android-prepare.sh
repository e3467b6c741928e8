#!/usr/bin/env bash
# Joins the AAR dependencies into the build: their classes go onto javac's and surefire's class paths
# (target/classes, test-only ones into target/test-classes) and aapt makes R for the app and every
# library package, plus the resources apk that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar-res
unpack() { # aar, class dir
    local name=$(basename "$1" .aar) dir=$t/aar-res/$(basename "$1" .aar)
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$2"; fi
    for j in "$dir"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
}
if [ ! -f $t/aars.unpacked ]; then
    for a in $t/aars/main/*.aar; do unpack "$a" $t/classes; done
    for a in $t/aars/test/*.aar; do
        if [ ! -f "$t/aars/main/$(basename "$a")" ]; then unpack "$a" $t/test-classes; fi
    done
    rm -rf $t/classes/META-INF $t/test-classes/META-INF
    touch $t/aars.unpacked
fi
res=(-S src/main/res); pkgs=()
for a in $t/aars/main/*.aar; do
    dir=$t/aar-res/$(basename "$a" .aar)
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J $t/generated-sources/r -F $t/resources.ap_
