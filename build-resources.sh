#!/bin/sh
# Run by Maven in generate-sources: unpacks the aar dependencies onto the class path and makes
# R for the app and each aar with aapt, against Debian's framework-res.apk.
set -e
T=target
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
RES=""
PKGS=""
for f in $T/aar-files/*.aar; do
    d=$T/aar/$(basename "$f" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$f" -d "$d"
    case "$d" in */monitor-*|*/espresso-*) out=$T/test-classes ;; *) out=$T/classes ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d $out
    done
    [ -d "$d/res" ] && RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
    --extra-packages "${PKGS#:}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_
