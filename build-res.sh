#!/usr/bin/env bash
# The build's resource step (the pom runs it after copying the AARs to target/aars): unpacks each
# AAR's classes into the build, links the app's res with theirs through Debian's aapt into R and a
# resource apk, and points Robolectric at that apk.
set -e
t=$PWD/target
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=()
pkgs=()
for f in $t/aars/*.aar; do
  d=$t/aar/$(basename $f .aar)
  unzip -qo $f -d $d
  case $f in
    # androidx.test's AARs (monitor, espresso-idling-resource), which Robolectric brings, are the tests' alone.
    */androidx.test.*) unzip -qo $d/classes.jar -d $t/test-classes; continue;;
  esac
  unzip -qo $d/classes.jar -d $t/classes
  [ -d $d/res ] && res+=(-S $d/res)
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  -F $t/resources.ap_ --extra-packages $(IFS=:; echo "${pkgs[*]}")
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.lorlerex
PROPS
