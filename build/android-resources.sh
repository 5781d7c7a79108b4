#!/usr/bin/env bash
# Build step run by Maven at `initialize`: unpacks the AARs that maven-dependency-plugin copied to
# target/aars (their classes.jar and libs/*.jar into target/classes; test-only AARs into
# target/test-classes), then runs Debian's aapt over the
# SDK's resources and the AARs' resources: it makes ai.literal.core.R and each AAR's own R class
# (target/generated-sources/r) and the resource apk that Robolectric loads (test_config.properties).
set -euo pipefail
target="$1"; framework="$2"
base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=(-S "$base/src/main/res"); packages=()
for aar in "$target"/aars/*.aar; do
  name="$(basename "$aar" .aar)"; dir="$target/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qqo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF' || true
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qqo "$jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF' || true; done
    # aapt 10 reads <item type="id"> but not the shorter <id> tag of newer AARs
    find "$dir" -path '*/res/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# AARs that only the tests use (androidx.test for Robolectric): their classes go to target/test-classes
for aar in "$target"/test-aars/*.aar; do
  [ -e "$aar" ] && [ ! -e "$target/aars/$(basename "$aar")" ] || continue
  unzip -p "$aar" classes.jar > "$target/test-aar.jar" && unzip -qqo "$target/test-aar.jar" -d "$target/test-classes" -x 'META-INF/MANIFEST.MF' || true
done
rm -f "$target/test-aar.jar"
extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/literal-resources.apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/literal-resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=ai.literal.core
PROPS
