#!/bin/bash
# Runs in generate-sources after maven-dependency-plugin unpacked every AAR to target/aars/<artifactId>-<version>/.
#  1. puts each AAR's classes.jar (+ libs/*.jar) into target/classes (test-only AARs into target/test-classes)
#  2. aapt-packages app res + all AAR res into target/resources.ap_ and generates R.java for every
#     library package (into target/generated-sources/aapt); the app package's own R.java is deleted
#     because the hand-written src/main/java/<app>/R.java is the real one (ids pinned by res/values/public.xml)
#  0. copies src/main/java less the excluded sources to target/java-src
#  3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric binary resources
set -euo pipefail
BASE=$1; T=$2; APP_PKG=$3; EXCLUDES=${4:-}

# -1. the sources that are compiled: src/main/java less pom.xml's exclude list (build.excludes)
rm -rf "$T/java-src"; mkdir -p "$T/java-src"; cp -r "$BASE/src/main/java/." "$T/java-src/"
for f in $EXCLUDES; do rm -rf "$T/java-src/$f"; done
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

# 0. unzip target/aar-files/{main,test}/*.aar (copied there by maven-dependency-plugin) to target/{aars,test-aars}/<name>/
for kind in main test; do
  out="$T/aars"; [ $kind = test ] && out="$T/test-aars"
  rm -rf "$out"; mkdir -p "$out"
  for aar in "$T/aar-files/$kind"/*.aar; do
    [ -f "$aar" ] || continue
    n=$(basename "$aar" .aar); mkdir -p "$out/$n"; unzip -qo "$aar" -d "$out/$n"
  done
done

# 0b. aapt v1 fix-ups of library res (aapt2 tolerates these, aapt v1 does not)
#  - <attr format="x" name="android:foo"/> inside declare-styleable: "Attribute android:foo has already been defined"
for f in "$T"/aars/*/res/values*/*.xml; do
  [ -f "$f" ] || continue
  #  - <id name="x"/> shorthand (aapt2 only): "Found tag id where item is expected"
  sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g;
             s/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' "$f"
done

# 1. classes: every classes.jar / libs/*.jar of main AARs -> target/classes, of test AARs -> target/test-classes
extract() {  # keep META-INF/*.kotlin_module (kotlinc needs them to see top-level functions); unzip exit 11 = nothing excluded
  unzip -qo "$1" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || [ $? -eq 11 ]
}
mkdir -p "$T/classes" "$T/test-classes"
for jar in "$T"/aars/*/classes.jar "$T"/aars/*/libs/*.jar; do
  if [ -f "$jar" ]; then extract "$jar" "$T/classes"; fi
done
for jar in "$T"/test-aars/*/classes.jar "$T"/test-aars/*/libs/*.jar; do
  if [ -f "$jar" ]; then extract "$jar" "$T/test-classes"; fi
done

# 2. resources
GEN="$T/generated-sources/aapt"
rm -rf "$GEN"; mkdir -p "$GEN"
# app res = copy of src/main/res + values/public.xml generated from the hand-written R.java, so that aapt
# assigns exactly the ids the hand-written R.java declares (aapt v1 honours public.xml)
APP_RES="$T/app-res"
rm -rf "$APP_RES"; mkdir -p "$APP_RES"; cp -r "$BASE/src/main/res/." "$APP_RES/"; mkdir -p "$APP_RES/values"
R_JAVA="$BASE/src/main/java/${APP_PKG//.//}/R.java"
# aapt v1 does not resolve forward references @id/x to an id that another file creates with @+id/x
# (material: "No resource found that matches the given name ... @id/material_timepicker_ok_button"): declare all ids
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  cat "$BASE"/src/main/res/*/*.xml "$T"/aars/*/res/*/*.xml 2>/dev/null | grep -o '@+\{0,1\}id/[A-Za-z0-9_]*' \
    | sed 's#.*id/##' | sort -u | sed 's#.*#    <item type="id" name="&" />#'
  echo '</resources>'
} > "$APP_RES/values/aapt-all-ids.xml"
RES_ARGS=(-S "$APP_RES")
PKGS=()
for d in "$T"/aars/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
AAPT_ARGS=(package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" "${RES_ARGS[@]}")

# pass 1 (no public.xml): which resource types exist at all
PASS1="$T/aapt-pass1"; rm -rf "$PASS1"; mkdir -p "$PASS1"
aapt "${AAPT_ARGS[@]}" -J "$PASS1"
# R field names turn '.' into '_' (style Theme.App -> Theme_App): map back using the names declared in the res
DOTTED=$(cat "$BASE"/src/main/res/values*/*.xml "$T"/aars/*/res/values*/*.xml 2>/dev/null \
         | grep -o 'name="[^"]*\.[^"]*"' | sed 's/name="\(.*\)"/\1/' | sort -u || true)
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  awk -v dotted="$DOTTED" -f "$BASE/src/build/public-xml.awk" "$PASS1/${APP_PKG//.//}/R.java" "$R_JAVA"
  echo '</resources>'
} > "$APP_RES/values/public.xml"

# pass 2: the real resource apk + R.java for every library package (same ids as the apk)
aapt "${AAPT_ARGS[@]}" -A "$BASE/src/main/assets" --extra-packages "$EXTRA" -J "$GEN" -F "$T/resources.ap_"
# the hand-written R.java is the app's R
rm -f "$GEN/${APP_PKG//.//}/R.java"

# 3. Robolectric binary resources config
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
