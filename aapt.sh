#!/bin/sh
# Run by Maven (generate-sources) after dependency:build-classpath listed every aar in target/aars.txt.
# 1) each aar's classes.jar -> target/classes  2) aapt -> R.java (app + libraries, compiled into target/classes) + resources.ap_
# 3) Robolectric's com/android/tools/test_config.properties (binary resources mode)
set -e
cd "$(dirname "$0")"
T=$PWD/target GEN=$PWD/target/generated-sources/r
rm -rf "$T/aar" "$GEN"; mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$GEN"
RES="" PKGS=""
for a in $(tr ':' ' ' < "$T/aars.txt"); do
  d=$T/aar/$(basename "$a" .aar); unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d "$T/classes"; done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${PKGS#:}" -J "$GEN" -F "$T/resources.ap_"
find "$GEN" -name Manifest.java -delete   # aapt also writes <pkg>.Manifest when the manifest declares a <permission>
javac -nowarn -d "$T/classes" $(find "$GEN" -name R.java)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n1)
P
