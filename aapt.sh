#!/bin/bash
# Unpacks the AARs that the pom copied, merges their classes into target/classes, and has aapt build R and the resource package.
set -e
cd target/aar
libs=() pkgs=()
for a in *.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir "$d"; (cd "$d" && jar xf "../$a")
  [ -d "$d/res" ] && libs+=(-S "target/aar/$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -s "$d/R.txt" ] && pkgs+=("$p")
done
mkdir -p ../classes && (cd ../classes && for j in ../aar/*/classes.jar; do jar xf "$j"; done)
cd ../..
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${libs[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/resources.ap_
