#!/bin/bash
# Run by exec-maven-plugin in generate-sources.
# 1. unpack every AAR of the build (lists from dependency:build-classpath):
#    main AARs: classes.jar (+ libs/*.jar) -> target/classes, res -> aapt;
#    test-only AARs (e.g. androidx.test:monitor): classes -> target/test-classes.
# 2. make the AAR res (built for aapt2) acceptable to aapt v1 (fixres.py).
# 3. aapt v1 against the API 29 framework: R.java for the app package, every AAR
#    package and EXTRA_PACKAGES, plus target/resources.ap_ for Robolectric.
# usage: aapt.sh BASEDIR BUILDDIR MAIN_AAR_LIST TEST_AAR_LIST [EXTRA_PACKAGES a:b] [SKIP_PACKAGES a:b]
#   SKIP_PACKAGES: AAR packages whose R class the sources hold (no second R is written)
set -euo pipefail
BASE=$1; T=$2; MAIN=$3; TEST=$4; EXTRA=${5:-}; SKIP=${6:-}
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }
HERE=$(cd "$(dirname "$0")" && pwd)
AAR=$T/aar; GEN=$T/generated-sources/r
rm -rf "$AAR" "$GEN"; mkdir -p "$AAR" "$GEN" "$T/classes" "$T/test-classes"
# build-classpath writes one line of paths separated by ':'
tr ':' '\n' < "$MAIN" | grep -v '^$' > "$AAR/main.txt" || true
tr ':' '\n' < "$TEST" | grep -v '^$' | grep -v -x -F -f "$AAR/main.txt" > "$AAR/test.txt" || true

unpack_classes() { # aar-dir dest; keeps META-INF/*.kotlin_module (kotlinc needs them)
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    if [ -f "$j" ]; then
      unzip -qq -o "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 2>&1 | { grep -v 'excluded filename not matched' >&2 || true; }
      [ "${PIPESTATUS[0]}" -le 1 ] || { echo "unzip failed: $j" >&2; exit 1; }
    fi
  done
}
RES_DIRS=(); PKGS=()
while read -r f; do
  d=$AAR/$(basename "$f" .aar); mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  unpack_classes "$d" "$T/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_DIRS+=("$d/res"); fi
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then   # its classes refer to <package>.R
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ]; then PKGS+=("$p"); fi
  fi
done < "$AAR/main.txt"
if [ ${#RES_DIRS[@]} -gt 0 ]; then python3 "$HERE/fixres.py" "$FW" "${RES_DIRS[@]}"; fi
while read -r f; do
  d=$AAR/test/$(basename "$f" .aar); mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  unpack_classes "$d" "$T/test-classes"
done < "$AAR/test.txt"

EXTRA_ALL=$(printf '%s\n' ${EXTRA//:/ } "${PKGS[@]}" | grep -v '^$' | grep -v -x -F -f <(printf '%s\n' ${SKIP//:/ } _none_) | sort -u | paste -sd: -)
APP=(-S "$BASE/src/main/res"); RES_ARGS=()
for r in "${RES_DIRS[@]}"; do RES_ARGS+=(-S "$r"); done
if [ -d "$BASE/src/main/assets" ]; then APP+=(-A "$BASE/src/main/assets"); fi
# -S order = precedence: app first, then the AARs in dependency order.
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" \
  "${APP[@]}" "${RES_ARGS[@]}" \
  -J "$GEN" --extra-packages "$EXTRA_ALL" -F "$T/resources.ap_"
echo "aapt: $(wc -l < "$AAR/main.txt") AARs, $(wc -l < "$AAR/test.txt") test AARs, $(find "$GEN" -name R.java | wc -l) R.java, $T/resources.ap_"
