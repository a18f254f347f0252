#!/usr/bin/env bash
# Puts the AARs' classes on the class path (target/classes), then makes R for the app and
# every library package and the resource APK that Robolectric reads, with Debian's aapt.
set -euo pipefail
target=$1
framework=$2
cd "$(dirname "$0")/.."
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=() packages=()
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
        done
        rm -rf "$target/classes/META-INF"
    fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$(realpath "$target/resources.ap_")" \
    "$(realpath src/main/AndroidManifest.xml)" > "$target/test-classes/com/android/tools/test_config.properties"
