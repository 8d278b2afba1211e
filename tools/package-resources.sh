#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/, puts their classes on the class path, merges
# their assets and makes R for the app and every library with Debian's aapt.
# Usage: package-resources.sh <framework-res.apk>
set -e
t=target
rm -rf $t/aar $t/merged-assets
mkdir -p $t/aar $t/merged-assets $t/classes $t/test-classes $t/generated-sources/r
res=""
pkgs=""
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    # unzip answers 11 when a jar has no META-INF to leave out
    if [ -f "$j" ]; then unzip -qo "$j" -x 'META-INF/*' -d $t/classes || [ $? -eq 11 ]; fi
  done
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." $t/merged-assets/; fi
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
# androidx.test, which Robolectric brings as AARs, goes on the test class path
for a in $t/test-aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -x 'META-INF/*' -d $t/test-classes || [ $? -eq 11 ]
done
cp -r src/main/assets/. $t/merged-assets/
# the app's res comes first, the libraries' are overlays
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A $t/merged-assets -I "$1" -J $t/generated-sources/r -F $t/resources.apk \
  --extra-packages "${pkgs#:}"
