#!/usr/bin/env bash
# Android step of the Maven build, run by exec-maven-plugin in generate-sources from the project dir,
# after maven-dependency-plugin copied the AARs/apklibs to target/android-libs/{main,test}.
#  1. unpacks every AAR / apklib next to itself (with the JDK's jar tool);
#  2. merges each AAR's classes.jar (and libs/*.jar) into target/classes (test AARs: target/test-classes);
#  3. copies apklib Java sources to target/generated-sources/apklib (minus $APKLIB_EXCLUDES);
#  4. runs aapt v1 over the app's res + every library res: R.java for the app package, for each
#     library package whose code uses R, and target/resources.ap_
#     (binary manifest, resources.arsc, res/, assets/) that Robolectric loads.
set -euo pipefail
T=${T:-$PWD/target}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-prepare: needs /usr/bin/aapt and $FRAMEWORK_RES (apt-get install aapt android-framework-res)" >&2
  exit 1
fi

unpack() { # archive -> directory next to it, named like the archive without its extension
  local d=${1%.*}
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$1")
}
merge_classes() { # unpacked-lib-dir output-dir
  local j
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$2" && jar xf "$j"); fi
  done
}
package_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1/AndroidManifest.xml" | head -n1; }

mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/apklib"
res=(-S src/main/res)          # aapt v1: the first -S wins when two define the same resource
pkgs=()

while IFS= read -r f; do
  unpack "$f"; d=${f%.*}
  case "$f" in
    *.aar)
      merge_classes "$d" "$T/classes"
      if [ -s "$d/R.txt" ]; then pkgs+=("$(package_of "$d")"); fi ;;
    *.apklib)
      if [ -n "${APKLIB_EXCLUDES:-}" ]; then find "$d/src" -name "$APKLIB_EXCLUDES" -delete; fi
      cp -R "$d/src/." "$T/generated-sources/apklib/"
      pkgs+=("$(package_of "$d")") ;;
  esac
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done < <(find "$T/android-libs/main" -name '*.aar' -o -name '*.apklib' | sort)

if [ -d "$T/android-libs/test" ]; then
  while IFS= read -r f; do
    unpack "$f"; merge_classes "${f%.*}" "$T/test-classes"
  done < <(find "$T/android-libs/test" -name '*.aar' | sort)
fi

rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I "$FRAMEWORK_RES" \
  -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$T/resources.ap_"
