#!/bin/bash
# Unzips the AARs' classes onto the class paths, then runs Debian's aapt over the app's res/ and assets/ plus
# every AAR's res/: R.java for the app and each AAR package, and the resource apk that Robolectric reads.
set -euo pipefail; cd "$(dirname "$0")"; T="${1:-target}"; FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
unpack() { mkdir -p "$2"; for aar in "$1"/*.aar; do [ -f "$aar" ] || continue; d="${aar%.aar}"; rm -rf "$d"; unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi; done; done; rm -f "$2/META-INF/MANIFEST.MF"; }
unpack "$T/aars" "$T/classes"; unpack "$T/aars-test" "$T/test-classes"
res=(-S src/main/res) pkgs=()   # the app's res first: the first -S wins
for d in "$T"/aars/*/; do if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"); done
assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-crunch -0 tflite -M src/main/AndroidManifest.xml -I $FW "${res[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}" | sed 's/::*/:/g; s/^://; s/:$//')" -J "$T/generated-sources/r" -F "$T/resources.ap_"
