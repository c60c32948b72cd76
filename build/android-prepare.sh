#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (run by antrun in generate-sources):
#  1. unpack each AAR's classes into target/classes (compile scope) or target/test-classes (test scope);
#  2. package the app's and the libraries' resources with Debian's aapt into target/resources.ap_,
#     generating the libraries' R classes into the staged sources (the checked-in R.java stays the app's R);
#  3. point Robolectric at the packaged resources (test_config.properties).
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes"

unzip_ok() { unzip -q -o "$@" || [ $? -eq 11 ]; }

for aar in "$target"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  dest=$target/test-classes
  [ -f "$target/aars/main/$name.aar" ] && dest=$target/classes
  dir=$unpacked/$name
  if [ ! -f "$dir/.done" ] || [ ! -f "$dest/.aar-$name" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip_ok "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip_ok "$dir/classes.jar" -d "$dest" -x 'META-INF/MANIFEST.MF'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip_ok "$jar" -d "$dest"; done
    # aapt v1 does not read two newer forms in the libraries' values
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i \
        -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
        -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' \
        -e 's|<attr name="android:lStar" */>|<attr name="android_lStar" format="float"/>|g'
    fi
    touch "$dir/.done" "$dest/.aar-$name"
  fi
done

# Resources: the app's manifest with Gradle's placeholder filled in, plus the host activity that
# Compose's test rule starts.
gen=$target/aapt; rm -rf "$gen"; mkdir -p "$gen/r"
sed -e 's/\${applicationId}/com.sollato.hdis/g' \
    -e 's|</application>|<activity android:name="androidx.activity.ComponentActivity" android:exported="true"/></application>|' \
    "$root/src/main/AndroidManifest.xml" > "$gen/AndroidManifest.xml"
args=(); pkgs=()
for dir in "$unpacked"/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" 2>/dev/null | head -n1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$gen/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  -S "$root/src/main/res" "${args[@]}" -J "$gen/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"
rm -f "$gen/r/com/sollato/hdis/R.java"
cp -r "$gen/r/." "$target/staged-src/"

mkdir -p "$target/test-classes/com/android/tools"
echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
