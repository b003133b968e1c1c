#!/bin/sh
# Unpacks the AAR dependencies, puts their classes on the compile path and builds R and the resource APK with aapt.
set -e
T=target
rm -rf $T/ex && mkdir -p $T/ex $T/gen $T/classes
S=""; P=""
for a in $T/aars/*.aar; do
  n=$(basename $a .aar); unzip -o -q $a -d $T/ex/$n
  [ -f $T/ex/$n/classes.jar ] && unzip -o -q $T/ex/$n/classes.jar -d $T/classes -x 'META-INF/*'
  [ -d $T/ex/$n/res ] && S="$S -S $T/ex/$n/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/ex/$n/AndroidManifest.xml)"
done
aapt package -f -m -J $T/gen -M src/main/AndroidManifest.xml -S src/main/res $S --auto-add-overlay \
  --extra-packages app.core.common.base:com.quamevo.libs.api$P -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.quamevo.transfer\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
