#!/bin/bash
# Builds the app's resources with Debian's aapt (run by Maven before compiling): unpacks the AARs
# that Maven copied to target/aar, puts their classes on the class path (target/classes), makes R
# for the app and each AAR, the resource APK, and the config that tells Robolectric where they are.
set -e
cd "$(dirname "$0")"
T=$PWD/target
RES=()
PACKAGES=()
for aar in "$T"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$T/classes"; fi
    if [ -d "$dir/res" ]; then RES+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
mkdir -p "$T/generated-sources/r" "$T/classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
    -F "$T/resources.ap_" --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")"
printf '%s\n' "android_merged_manifest=$PWD/src/main/AndroidManifest.xml" \
    "android_resource_apk=$T/resources.ap_" "android_custom_package=com.robot.countdown" \
    > "$T/classes/com/android/tools/test_config.properties"
