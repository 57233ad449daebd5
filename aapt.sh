#!/bin/bash
# Called by the build with the application ids to build. Unpacks the AARs that Maven copied to
# target/aar, puts their classes in target/classes and, with Debian's aapt, writes R for the app and
# each AAR, and for each id target/<id>/ with its manifest, resource apk and Robolectric's test_config.
set -e
cd "$(dirname "$0")"
t=$PWD/target
res= pkgs=
mkdir -p $t/classes $t/r
for f in $t/aar/*.aar; do
  d=${f%.aar}
  mkdir -p $d && (cd $d && jar xf $f)
  [ -f $d/classes.jar ] && (cd $t/classes && jar xf $d/classes.jar)
  [ -d $d/res ] && res="$res -S $d/res"
  pkgs="$pkgs:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)"
done
for id in "$@"; do
  d=$t/$id
  mkdir -p $d/com/android/tools
  sed "s/package=\"[^\"]*\"/package=\"$id\"/" src/main/AndroidManifest.xml > $d/AndroidManifest.xml
  aapt package -f -m -J $t/r -M $d/AndroidManifest.xml -S src/main/res $res -A src/main/assets -F $d/res.apk \
    -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
    --custom-package mx.talrolor.impulsa --extra-packages ${pkgs#:}
  printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' $d/AndroidManifest.xml $d/res.apk \
    > $d/com/android/tools/test_config.properties
done
