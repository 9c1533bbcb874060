#!/bin/bash
# Build step run by pom.xml: unpacks the support library's AARs (Maven puts no AAR on a class path)
# into target/classes, Robolectric's androidx.test AARs into target/test-classes, makes R with
# aapt and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
root=$PWD
cd target/aar
for aar in *.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    case $aar in androidx.test*) out=../test-classes ;; *) out=../classes ;; esac
    mkdir -p "$out"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out"; fi
done
res=()
for lib in design appcompat-v7 cardview-v7 recyclerview-v7 transition coordinatorlayout support-media-compat support-compat; do
    res+=(-S "com.android.support.$lib-28.0.0/res")
done
mkdir -p ../generated-sources/r ../test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -S "$root/src/main/res" "${res[@]}" \
    --extra-packages android.support.v7.appcompat:android.support.design:android.support.compat:android.support.mediacompat:android.support.transition:android.support.v7.recyclerview:android.support.v7.cardview:android.support.coordinatorlayout \
    -J ../generated-sources/r -F ../resources.ap_
cat > ../test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/target/resources.ap_
android_custom_package=com.valnonix.mockfakelocation
PROPS
