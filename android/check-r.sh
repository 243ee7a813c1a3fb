#!/bin/bash
# Checks that aapt makes, from each folder here, an R with the same ids as the committed R.java.
# Needs Debian's aapt (apt-get install aapt), mvn, unzip and zip. Run from anywhere: bash android/check-r.sh
set -e
here=$(cd "$(dirname "$0")" && pwd)
src=$here/../src/main/java/org/pelbelix/android/ketabche
v=4.1.2_r1-robolectric-r1
jar=$HOME/.m2/repository/org/robolectric/android-all/$v/android-all-$v.jar
work=$(mktemp -d)
trap 'rm -rf "$work"' EXIT
[ -f "$jar" ] || mvn -q dependency:get -Dartifact=org.robolectric:android-all:$v
# PLATFORM: the framework's resources.arsc and a compiled manifest of package android
mkdir "$work/min"
echo '<manifest package="android"/>' > "$work/min/AndroidManifest.xml"
aapt package -M "$work/min/AndroidManifest.xml" -F "$work/min.apk"
mkdir "$work/platform"
(cd "$work/platform" && unzip -q "$jar" resources.arsc && unzip -q "$work/min.apk" AndroidManifest.xml && zip -q ../platform.zip resources.arsc AndroidManifest.xml)
# each id as class.name=value, sorted
ids() { awk '/ class [a-z]+ *\{/ { c = $(NF-1) } /int [a-z_]+ *=/ { gsub(/[ ;]/, ""); sub(/.*int/, ""); print c "." $0 }' "$1" | sort; }
status=0
for p in nod32 romankhoneh; do
  mkdir "$work/$p"
  aapt package -m -J "$work/$p" -M "$here/$p/AndroidManifest.xml" -S "$here/$p/res" -I "$work/platform.zip"
  if diff <(ids "$work/$p/org/pelbelix/android/ketabche/$p/R.java") <(ids "$src/$p/R.java"); then
    echo "$p: same ids"
  else
    echo "$p: ids differ"; status=1
  fi
done
exit $status
