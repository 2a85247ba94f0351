#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied into
# target/aar/main and target/aar/test, puts their classes on the class paths (target/classes, and
# target/aar/test/classes, which surefire adds), and has Debian's aapt make R (for the app and each
# library) and the resource package that Robolectric loads.
set -euo pipefail
t=target
for scope in main test; do
  out=$t/classes
  [ "$scope" = test ] && out=$t/aar/test/classes
  mkdir -p "$out"
  for aar in "$t"/aar/"$scope"/*/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
    done
  done
done

res=() pkgs=()
for d in "$t"/aar/main/*/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/generated-sources/r" -F "$t/resources.ap_"

# Robolectric finds the app's resources only through this file.
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.prirofen.cpratt
PROPS
