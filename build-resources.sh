#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes in
# target/aar-classes, and compiles and links every resource with aapt2 into target/resources.ap_
# and the R classes under target/generated-sources/r. The ids in src/main/stable-ids.txt stay fixed.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p "$T/aar-classes" "$T/generated-sources/r" "$T/res"
packages=com.pelravo.mediaselect
libs=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aars/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/aar-classes" -x 'META-INF/*'
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            aapt2 compile --dir "$dir/res" -o "$T/res/$name.zip"
        fi
    fi
    if [ -f "$T/res/$name.zip" ]; then
        libs+=(-R "$T/res/$name.zip")
        packages+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
rm -f "$T/res/app.zip"
aapt2 compile --dir src/main/res -o "$T/res/app.zip"
mkdir -p src/main/assets
aapt2 link -o "$T/resources.ap_" -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml -A src/main/assets --java "$T/generated-sources/r" \
    --extra-packages "$packages" --auto-add-overlay --stable-ids src/main/stable-ids.txt \
    "${libs[@]}" -R "$T/res/app.zip"
