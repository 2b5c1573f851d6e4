#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes (with META-INF/*.kotlin_module,
# which Kotlin's top-level functions need) into target/classes, their res/ folders beside them; then
# Debian's aapt builds R for the app, the packages named in $1 (colon-separated) and every library and the
# resource table target/resources.ap_ that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/aar $t/generated-sources/r
# classes of the project's own packages from an earlier build go, so a file left out can't be
# compiled against a stale copy of itself
rm -rf $t/classes/unnamed $t/classes/team $t/classes/cn/zenbedex $t/classes/com/bridenia \
  $t/classes/com/okash $t/classes/com/sunfusheng
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  [ -d "$d" ] && [ "$d" -nt "$a" ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' -d $t/classes
  done
  # Debian's aapt reads no <id> tag: the same id as an <item type="id">
  [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=\("[^"]*"\)[ ]*\/>/<item type="id" name=\1\/>/g' {} +
  touch "$d"
done
res=(-S src/main/res)
for r in $t/aar/*/res; do
  [ -n "$(ls -A "$r")" ] && res+=(-S "$r")
done
# the libraries' own R packages, read from their manifests
pk="$1:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar/*/AndroidManifest.xml | sort -u | paste -sd:)"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r --extra-packages "$pk" -F $t/resources.ap_
