#!/usr/bin/env bash
# Called by Maven at generate-sources: unpacks the support AARs, builds the bundled database from its SQL,
# runs Debian's aapt (R classes and the resource APK Robolectric reads) and makes the device folder.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
    echo "aapt or framework-res.apk missing: apt-get install -y aapt android-framework-res" >&2
    exit 1
fi

# AAR classes go straight into the class output folders, so they are on the compile and test class paths.
unpack() { # $1 = folder of copied .aar files, $2 = class output folder
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        dir="$T/aars/$(basename "$aar" .aar)"
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
        # The android.arch AARs carry an empty res/; aapt would make useless R classes for them.
        if [ -d "$dir/res" ] && [ -z "$(ls -A "$dir/res")" ]; then rmdir "$dir/res"; fi
    done
}
unpack "$T/aar/main" "$T/classes"
unpack "$T/aar/test" "$T/test-classes"

# Assets: the app's own, plus the database made from src/main/sql.
rm -rf "$T/assets" && mkdir -p "$T/assets"
cp -r src/main/assets/. "$T/assets/"
python3 -c 'import sqlite3, sys; c = sqlite3.connect(sys.argv[1]); c.executescript(open(sys.argv[2], encoding="utf-8").read()); c.close()' \
    "$T/assets/EnglishGradeNine.db" src/main/sql/EnglishGradeNine.sql

# One aapt call: app res first so it wins, then each library's res; one ':'-joined --extra-packages list.
res_args=() packages=()
for dir in "$T"/aars/*/; do
    [ -d "$dir/res" ] || continue
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${res_args[@]}" -A "$T/assets" -J "$T/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$T/resources.ap_"

mkdir -p "$T/device/data/data/com.sydeza.englishtestgrade9"
