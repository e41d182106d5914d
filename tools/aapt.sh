#!/usr/bin/env bash
# Builds the Android side that Maven cannot: unpacks the AARs' classes onto the class paths,
# compiles their resources and the app's with aapt2, links them against Debian's framework-res.apk,
# generates the libraries' R classes and tells Robolectric where the result is.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-x $T/res-flat $T/generated-sources/r
mkdir -p $T/aar-x $T/res-flat $T/generated-sources/r $T/classes $T/test-classes/com/android/tools

unpack() { # aar dir, class output
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        local x=$T/aar-x/$(basename "$aar" .aar)
        mkdir -p "$x" && (cd "$x" && jar xf "$OLDPWD/$aar")
        for j in "$x"/classes.jar "$x"/libs/*.jar; do
            [ -e "$j" ] && (cd "$2" && jar xf "$OLDPWD/$j")
        done
        rm -rf "$2/META-INF"
    done
}
unpack $T/aars $T/classes
unpack $T/test-aars $T/test-classes

# Plain libraries first, then appcompat, then material, the app last: with -R the last one wins.
libs=() ; late=() ; packages=()
for x in $T/aar-x/*; do
    name=$(basename "$x")
    [ -f "$x/AndroidManifest.xml" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ] || continue
    aapt2 compile --dir "$x/res" -o "$T/res-flat/$name.zip"
    case "$name" in
        appcompat-1*) late=("-R" "$T/res-flat/$name.zip" "${late[@]}") ;;
        material-*) late+=("-R" "$T/res-flat/$name.zip") ;;
        *) libs+=("-R" "$T/res-flat/$name.zip") ;;
    esac
done
aapt2 compile --dir src/main/res -o $T/res-flat/app.zip

extra=$(printf '%s\n' "${packages[@]}" | grep -v '^$' | sort -u | paste -sd: -)
aapt2 link -o $T/resources.ap_ --manifest src/main/AndroidManifest.xml -I $FRAMEWORK \
    --auto-add-overlay --no-version-vectors --non-final-ids \
    --java $T/generated-sources/r --extra-packages "$extra" \
    "${libs[@]}" "${late[@]}" -R $T/res-flat/app.zip

# The app's own R classes are the given ones in src/main/java.
rm -rf $T/generated-sources/r/tc $T/generated-sources/r/com/dordalio

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=tc.wo.mbseo.calorieapp2
EOF
