#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars onto the class path and
# compiles the app's resources with theirs through Debian's aapt into R and a
# resource apk. Called by pom.xml; $1 is target/.
set -e
T="$1"; BASE="$(cd "$(dirname "$0")/.." && pwd)"
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes" "$T/exploded" "$T/tmp" "$T/generated-sources/r"
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar); dir="$T/exploded/$name"
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
        # test-only AARs (androidx.test) go on the test class path alone
        case "$name" in androidx.*) out="$T/test-classes";; *) out="$T/classes";; esac
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$out" 2>/dev/null
        done
        touch "$dir/.done"
    fi
done
# aapt: the app's res first (leftmost wins), then each library's
RES=(-S "$BASE/src/main/res"); PKGS=()
for dir in "$T"/exploded/*; do
    case "$(basename "$dir")" in androidx.*) continue;; esac
    [ -d "$dir/res" ] && RES+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
APK="$T/resources.ap_"
if [ ! -f "$APK" ] || [ -n "$(find "$BASE/src/main/res" "$BASE/src/main/AndroidManifest.xml" -newer "$APK" 2>/dev/null | head -1)" ]; then
    aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" \
        "${RES[@]}" -J "$T/generated-sources/r" -F "$APK" \
        --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
fi
