#!/bin/sh
# Unpacks the AAR and apklib dependencies that Maven copied into target/libs (and target/test-libs),
# puts their classes on the class path, builds R for the app and every library with aapt, compiles
# the apklib sources against the old SDK stubs, and tells Robolectric where the resources are.
# Called by the pom in generate-sources with the compile class path as $1 and the app package as $2.
set -e
CP="$1"; PKG="$2"; T=target
for f in $T/libs/*.aar $T/libs/*.apklib $T/test-libs/*.aar; do
  [ -f "$f" ] || continue
  d=${f%.*}; mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$f")")
done
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
for j in $T/libs/*/classes.jar; do (cd $T/classes && jar xf "../../$j"); done
for j in $T/test-libs/*/classes.jar; do (cd $T/test-classes && jar xf "../../$j"); done
RES=""; PKGS=""
for d in $T/libs/*/; do
  [ -d "$d/res" ] || continue
  RES="$RES -S $d/res"
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
# The libraries' assets (the date picker's fonts) go into the package, as an app build does.
mkdir -p $T/assets
for d in $T/libs/*/assets; do [ -d "$d" ] || continue; cp -r "$d/." $T/assets/; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES -A $T/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "${PKGS#:}"
# The app keeps its own generated Manifest (permission names) in src/main/java.
rm -f $T/generated-sources/r/com/seltarel/socialgame/www/Manifest.java
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s/%s/resources.ap_\nandroid_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_custom_package=%s\n' \
  "$PWD" $T "$PWD" "$PKG" > $T/test-classes/com/android/tools/test_config.properties
# The apklibs were written against the public SDK: compile them against its stubs jar first on the path.
SRC=$(find $T/libs/*/src -name '*.java' 2>/dev/null || true)
if [ -n "$SRC" ]; then
  javac -nowarn -encoding UTF-8 -source 8 -target 8 -d $T/classes -cp "$T/sdk/android-sdk-stubs.jar:$CP" $SRC \
    $T/generated-sources/r/com/viewpagerindicator/R.java $T/generated-sources/r/com/handmark/pulltorefresh/library/R.java
fi
