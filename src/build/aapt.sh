#!/usr/bin/env bash
# Resource step of the build, run by exec-maven-plugin in generate-sources.
# In:  $BUILD_DIR/aar-files/*.aar (copied by maven-dependency-plugin),
#      $MANIFEST, $APP_RES, $APP_ASSETS (optional), $APP_PACKAGE, $AAPT, $FRAMEWORK_RES
# Out: $BUILD_DIR/generated-sources/r/**/R.java   (app package + every AAR package with an R.txt)
#      $BUILD_DIR/resources.ap_                    (resources apk: resources.arsc, res/, manifest)
#      $BUILD_DIR/generated-test-resources/robolectric/com/android/tools/test_config.properties
set -euo pipefail
: "${AAPT:=/usr/bin/aapt}"
: "${FRAMEWORK_RES:=/usr/share/android-framework-res/framework-res.apk}"
HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
# R sources are written to r.new, then copied to generated-sources/r only where they changed,
# so that incremental Kotlin compilation sees unchanged R classes as unchanged
GEN_OUT="$BUILD_DIR/generated-sources/r"
GEN="$BUILD_DIR/generated-sources/r.new"
CFG_DIR="$BUILD_DIR/generated-test-resources/robolectric/com/android/tools"
APK="$BUILD_DIR/resources.ap_"
rm -rf "$GEN"; mkdir -p "$GEN" "$CFG_DIR"

# unpack every AAR (copied by maven-dependency-plugin) into aars/<groupId>.<artifactId>-<version>/
mkdir -p "$BUILD_DIR/aars"
for f in "$BUILD_DIR"/aar-files/*.aar; do
  d="$BUILD_DIR/aars/$(basename "$f" .aar)"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "$f")
    # aapt v1 compatibility of the AAR's values (see aapt1-values-fix.awk)
    for x in "$d"/res/values*/*.xml; do
      [ -f "$x" ] || continue
      awk -f "$HERE/aapt1-values-fix.awk" "$x" > "$x.tmp" && mv "$x.tmp" "$x"
    done
  fi
done

# aapt v1 knows no res/navigation type: stage the app's res, move navigation*/ graphs to xml*/
# and rewrite @navigation/ references to @xml/; R.navigation is added to R.java after aapt.
STAGE="$BUILD_DIR/app-res"
rm -rf "$STAGE"; cp -r "$APP_RES" "$STAGE"
nav_names=()
for nd in "$STAGE"/navigation*; do
  [ -d "$nd" ] || continue
  xd="$STAGE/xml${nd#"$STAGE"/navigation}"
  mkdir -p "$xd"
  for g in "$nd"/*.xml; do
    [ -e "$xd/$(basename "$g")" ] && { echo "aapt.sh: $(basename "$g") is both a navigation and an xml resource" >&2; exit 1; }
    nav_names+=("$(basename "$g" .xml)"); mv "$g" "$xd/"
  done
  rmdir "$nd"
done
if [ ${#nav_names[@]} -gt 0 ]; then
  { grep -rl --include='*.xml' '@navigation/' "$STAGE" | while read -r x; do sed -i 's#@navigation/#@xml/#g' "$x"; done; } || true
fi

res_args=(-S "$STAGE")

# aapt v1 rejects an @id/x that is used before its @+id/x (material 1.4 layouts, navigation
# graphs' startDestination): declare every id named anywhere up front, in the staged app res.
mkdir -p "$STAGE/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  find "$STAGE" "$BUILD_DIR"/aars/*/res -name '*.xml' -print0 2>/dev/null \
    | xargs -0 grep -ohE '@\+?id/[A-Za-z_][A-Za-z0-9_.]*' \
    | sed -E 's#@\+?id/##' | sort -u \
    | while read -r id; do echo "    <item type=\"id\" name=\"$id\"/>"; done
  echo '</resources>'
} > "$STAGE/values/aapt1_all_ids.xml"
libs=()   # "<package> <aar dir>" of every AAR that has resources or an R.txt
for d in "$BUILD_DIR"/aars/*/; do
  d="${d%/}"
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ] && [ "$pkg" != "$APP_PACKAGE" ]; then
    libs+=("$pkg $d")
  fi
done

asset_args=()
# aapt's default pattern skips directories named _*; the built-in mini-programs live in apps/__UNI__*.
[ -d "${APP_ASSETS:-/nonexistent}" ] && asset_args=(-A "$APP_ASSETS" --ignore-assets '!.svn:!.git:.*:!CVS:!thumbs.db:!picasa.ini:!*~')

echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs (app + AARs)"
SYM="$BUILD_DIR/r-symbols"
rm -rf "$SYM"; mkdir -p "$SYM"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${asset_args[@]}" \
  -J "$GEN" --output-text-symbols "$SYM" \
  -F "$APK"

# Library R classes (their code reads them at run time): one R.java per library package, with
# the symbols of that library's R.txt and the app's final ids. (aapt --extra-packages would give
# every package a copy of the whole table: 27 x 42,000 lines for this sample.)
n_lib=0
for entry in "${libs[@]}"; do
  pkg="${entry%% *}"; d="${entry#* }"
  out="$GEN/$(echo "$pkg" | tr . /)/R.java"
  [ -f "$out" ] && continue   # two AARs with one package (e.g. -ktx): first one wins
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" -f "$HERE/r-txt-to-java.awk" "$SYM/R.txt" "$d/R.txt" > "$out"
  n_lib=$((n_lib + 1))
done

# R.navigation.<graph> = R.xml.<graph>, appended to the app's R class
if [ ${#nav_names[@]} -gt 0 ]; then
  RJ="$GEN/$(echo "$APP_PACKAGE" | tr . /)/R.java"
  names=$(printf '%s\n' "${nav_names[@]}" | sort -u | paste -sd' ' -)
  awk -v names="$names" '
    BEGIN { n = split(names, want, " ") }
    /public static final class xml \{/ { inxml = 1 }
    inxml && /public static final int/ {
      line = $0; sub(/.*public static final int /, "", line); sub(/;.*/, "", line)
      split(line, kv, "="); ids[kv[1]] = kv[2]
    }
    inxml && /^    \}/ { inxml = 0 }
    { lines[NR] = $0 }
    END {
      last = NR; while (lines[last] !~ /^\}/) last--
      for (i = 1; i < last; i++) print lines[i]
      print "    public static final class navigation {"
      for (i = 1; i <= n; i++) print "        public static final int " want[i] "=" ids[want[i]] ";"
      print "    }"
      for (i = last; i <= NR; i++) print lines[i]
    }' "$RJ" > "$RJ.tmp" && mv "$RJ.tmp" "$RJ"
fi
# Packages whose code reads the app's resources under their own R (same ids): copies of the app's R
RJ="$GEN/$(echo "$APP_PACKAGE" | tr . /)/R.java"
for pkg in $(echo "${EXTRA_PACKAGES:-}" | tr ':' ' '); do
  out="$GEN/$(echo "$pkg" | tr . /)/R.java"
  mkdir -p "$(dirname "$out")"
  sed "s/^package $APP_PACKAGE;/package $pkg;/" "$RJ" > "$out"
done
echo "aapt: app R + $n_lib library R classes, $(cat $(find "$GEN" -name R.java) | wc -l) lines, apk $(stat -c %s "$APK") bytes"

mkdir -p "$GEN_OUT"
(cd "$GEN" && find . -name '*.java') | while read -r f; do
  if ! cmp -s "$GEN/$f" "$GEN_OUT/$f"; then mkdir -p "$(dirname "$GEN_OUT/$f")"; cp "$GEN/$f" "$GEN_OUT/$f"; fi
done
(cd "$GEN_OUT" && find . -name '*.java') | while read -r f; do [ -f "$GEN/$f" ] || rm -f "$GEN_OUT/$f"; done

# Robolectric reads this from the test class path (org.robolectric.internal.DefaultManifestFactory);
# 4.18.1 reads exactly these three keys (android_merged_resources / android_merged_assets are no
# longer read: resources and assets come from the resources apk).
{
  echo "android_merged_manifest=$MANIFEST"
  echo "android_resource_apk=$APK"
  echo "android_custom_package=$APP_PACKAGE"
} > "$CFG_DIR/test_config.properties"
