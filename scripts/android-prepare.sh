#!/usr/bin/env bash
# Called by Maven (maven-antrun-plugin, phase generate-sources) from the project directory.
# Needs: bash, unzip, aapt + android-framework-res (Debian packages). Nothing arch-specific.
#
#   scripts/android-prepare.sh <build dir> <file listing main AARs> <file listing test AARs>
#
# The two list files are written just before by maven-dependency-plugin:build-classpath
# (paths of the resolved .aar files in the local repository, ':'-separated, in Maven's
# class path order: direct dependencies first).
#
# It does what the Android Gradle plugin would do for AAR dependencies:
#  1. unzips every AAR to <build>/aars/<name>/
#  2. extracts classes.jar (and libs/*.jar) of main AARs into <build>/classes (so javac and
#     the tests see them) and of test-only AARs into <build>/test-classes
#  3. runs Debian's aapt once over the app's res/ plus every AAR's res/ (as overlays),
#     writing R.java for the app package and for every AAR package (--extra-packages) to
#     <build>/generated-sources/r and the compiled resources to <build>/resources.ap_
#     (which Robolectric loads through android_resource_apk in test_config.properties).
set -euo pipefail

BUILD_DIR=${1:?build dir}
MAIN_LIST=${2:?main aar list}
TEST_LIST=${3:?test aar list}

MANIFEST=src/main/AndroidManifest.xml
APP_RES=src/main/res
APP_ASSETS=src/main/assets
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install -y unzip" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

AAR_DIR=$BUILD_DIR/aars
GEN_DIR=$BUILD_DIR/generated-sources/r
rm -rf "$AAR_DIR" "$GEN_DIR"
# tmp: java.io.tmpdir of the test JVM (see surefire argLine)
mkdir -p "$AAR_DIR" "$GEN_DIR" "$BUILD_DIR/classes" "$BUILD_DIR/test-classes" "$BUILD_DIR/tmp"

# The list files hold one line of ':'-separated paths (no trailing newline: read returns 1).
main_aars=()
test_aars=()
IFS=: read -r -a main_aars < "$MAIN_LIST" || true
IFS=: read -r -a test_aars < "$TEST_LIST" || true

# Unzips one AAR and extracts its jars into $2; prints the unpacked dir.
unpack_aar() {
  local aar=$1 classes_dir=$2
  local dir=$AAR_DIR/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  local jar
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes_dir"
  done
  echo "$dir"
}

res_args=(-S "$APP_RES")
packages=()
for aar in "${main_aars[@]}"; do
  [ -n "$aar" ] || continue
  dir=$(unpack_aar "$aar" "$BUILD_DIR/classes")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  # An AAR's classes use <its package>.R; R.txt lists the fields they expect.
  if [ -s "$dir/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages+=("$pkg")
  fi
done

for aar in "${test_aars[@]}"; do
  [ -n "$aar" ] || continue
  case ":$(cat "$MAIN_LIST"):" in *":$aar:"*) continue ;; esac
  unpack_aar "$aar" "$BUILD_DIR/test-classes" >/dev/null
done

extra_args=()
if [ ${#packages[@]} -gt 0 ]; then
  extra_args=(--extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)")
fi

asset_args=()
[ -d "$APP_ASSETS" ] && asset_args=(-A "$APP_ASSETS")

aapt_cmd=("$AAPT" package -f -m
  --auto-add-overlay
  --no-version-vectors
  -M "$MANIFEST"
  -I "$FRAMEWORK_RES"
  "${res_args[@]}"
  "${asset_args[@]}"
  -J "$GEN_DIR"
  "${extra_args[@]}"
  --output-text-symbols "$BUILD_DIR"
  -F "$BUILD_DIR/resources.ap_")
if ! "${aapt_cmd[@]}"; then
  echo "aapt failed; the command was:" >&2
  printf ' %q' "${aapt_cmd[@]}" >&2
  echo >&2
  exit 1
fi
# For reference (and for RECIPE.md): the exact command of the last run.
printf '%q ' "${aapt_cmd[@]}" > "$BUILD_DIR/aapt-command.txt"
echo >> "$BUILD_DIR/aapt-command.txt"
