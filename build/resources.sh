#!/usr/bin/env bash
# Puts the unpacked AARs' classes on the class path and makes R and the resource package with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
# the sources: src/main/java with the stand-ins in stubs/, one folder a library (the config server
# is the tests' and the README's)
rm -rf "$T/main-java" && cp -r src/main/java "$T/main-java"
for d in stubs/*/; do [ "$d" = stubs/config-server/ ] || cp -r "$d". "$T/main-java/"; done
mkdir -p "$T/classes" "$T/test-aar-classes" "$T/generated-sources/r"
unpack() { # $1 = unpacked AAR, $2 = where its classes go
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  return 0
}
for f in "$T"/aar-files/*.aar "$T"/test-aar-files/*.aar; do
  d=${f%-files/*}s/$(basename "$f" .aar)
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$f" -d "$d"; }
done
res=() pkgs=()
for d in "$T"/aars/*; do
  unpack "$d" "$T/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 rejects <id name="x"/> in values
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for d in "$T"/test-aars/*; do unpack "$d" "$T/test-aar-classes"; done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" -I "$FW" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=photo.jigsaw.cutting.tool
P
