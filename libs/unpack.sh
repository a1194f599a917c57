#!/usr/bin/env bash
# Unzips the AARs that Maven copied to target/aars: their classes go to target/classes, and Debian's
# aapt builds from their resources and the app's the R classes (target/r) of the app, of every
# library package and of com.scanutility.androidapp, and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf unpacked r && mkdir -p classes r unpacked
res=() packages=com.scanutility.androidapp
for aar in aars/*.aar; do
    dir=unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d classes
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
done
aapt package -f -m --auto-add-overlay -M ../../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../../src/main/res "${res[@]}" \
    -J r --extra-packages "$packages" -F resources.ap_
