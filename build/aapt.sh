#!/usr/bin/env bash
# Android resources for the Maven build (run by the pom in generate-sources).
# Unpacks the AARs and the PullToRefresh apklib that the pom copied under target/, puts the AARs' classes on
# the class path (target/classes), and runs Debian's aapt over the app's res and the libraries' res: the R
# classes of com.belleto.ui, com.belleto, com.zc.sdk.belleto and of each library package (same ids), the
# resource apk that Robolectric reads, and the test config that points Robolectric at it; Robolectric's own
# AARs' classes go to target/test-classes.
set -euo pipefail
target=$1
framework=$2
top=$(cd "$(dirname "$0")/.." && pwd)
x=$target/aar-x
gen=$target/generated-sources/r
mkdir -p "$x" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res=()
packages=com.belleto:com.zc.sdk.belleto
for aar in "$target"/aars/*.aar; do
  d=$x/$(basename "$aar" .aar)
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$aar" -d "$d"; }
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d "$target/classes" || [ $? = 11 ]; }
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    packages+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
# Robolectric's own AARs (androidx.test) go on the test class path only.
for aar in "$target"/test-aars/*.aar; do
  [ -e "$aar" ] || continue
  unzip -qo "$aar" classes.jar -d "$x/test-$(basename "$aar" .aar)"
  unzip -qo "$x/test-$(basename "$aar" .aar)/classes.jar" -d "$target/test-classes"
done
ptr=$target/apklib-x/pulltorefresh
[ -d "$ptr" ] || { mkdir -p "$ptr"; unzip -qo "$target"/apklibs/library-2.1.1.apklib -d "$ptr"; }
res+=(-S "$ptr/res")
packages+=":com.handmark.pulltorefresh.library"

aapt package -f -m --auto-add-overlay \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" -I "$framework" \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$packages"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.belleto.ui
PROPS
