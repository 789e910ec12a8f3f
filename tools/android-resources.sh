#!/usr/bin/env bash
# Unpacks the Android libraries (AARs) onto the class paths, runs aapt over the app's and the libraries' resources
# (making every R class and the binary resources) and tells Robolectric where they are.
# Args: <manifest package> <framework-res.apk>. Run by Maven in generate-sources, from the project root.
set -euo pipefail
pkg=$1; framework=$2
t=target; mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar
res_args=(-S src/main/res); extra=com.gartaria.zrx
unpack() {  # $1 aar file, $2 classes dir
  local d=$t/aar/$(basename "$1" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qq -o -DD "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qq -o -DD "$d/classes.jar" -d "$2"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o -DD "$j" -d "$2"; done
  if [ "$2" = "$t/classes" ]; then
    # AndroidX (flexbox's androidx.core): classes only; its resources are the support library's under new formats
    # (aapt refuses both), and its R class comes from those names
    [ -d "$d/res" ] && [[ $(basename "$1") != androidx.* ]] && res_args+=(-S "$d/res")
    local p; p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && extra="$extra:$p"
  fi
  return 0
}
for a in $t/aar-files/main/*.aar; do unpack "$a" $t/classes; done
for a in $t/aar-files/test/*.aar; do
  [ -f "$t/aar-files/main/$(basename "$a")" ] || unpack "$a" $t/test-classes
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I "$framework" -F $t/resources.ap_ --extra-packages "$extra"
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=$pkg
PROPS
