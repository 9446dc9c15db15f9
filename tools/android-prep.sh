#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources phase) after maven-dependency-plugin has
# copied the AARs to target/aar-files/main (compile/runtime scope) and target/aar-files/test (all
# scopes; those also in main are skipped there). It
#  1. builds target/main-src: symlinks to src/main/java minus the files listed in
#     tools/excluded-sources.txt (or the list given as $4), the source root of kotlinc and javac;
#  2. empties target/classes (no stale classes of files that are now excluded), unzips each AAR to
#     target/aar/ and extracts its classes.jar and libs/*.jar into target/classes (test-only AARs:
#     target/test-classes), which puts the library classes on the compile and test class paths;
#     the same for the jars that jarjar rewrote into target/jetifier (Glide, see pom.xml);
#  3. rewrites the few aapt2-only forms in AAR resources that Debian's aapt (aapt1) rejects;
#  4. links src/main/res with every AAR's res/ against Debian's framework-res.apk (API 29) into
#     target/android/resources.ap_ (read by Robolectric) and the app's R.java (final ids);
#  5. writes an R class for every library package (the AAR's R.txt symbols, ids of the table).
set -euo pipefail
BASEDIR=$1; TARGET=$2; FRAMEWORK_RES=$3; EXCLUDED=${4:-$BASEDIR/tools/excluded-sources.txt}
AAPT=${AAPT:-aapt}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
GEN=$TARGET/generated-sources/aapt
APK=$TARGET/android/resources.ap_
if command -v unzip >/dev/null; then
  x() { unzip -qo "$1" -d "$2"; }
else
  JAR=jar; [ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/jar" ] && JAR=$JAVA_HOME/bin/jar
  x() { (cd "$2" && "$JAR" xf "$1"); }
fi
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

# 1. filtered source root
SRC=$BASEDIR/src/main/java
OUT=$TARGET/main-src
rm -rf "$OUT"; mkdir -p "$OUT"
declare -A skip=()
if [ -f "$EXCLUDED" ]; then
  while read -r p _; do
    [[ -z "$p" || "$p" == \#* ]] || skip[$p]=1
  done < "$EXCLUDED"
fi
n_in=0
if [ -d "$SRC" ]; then
  while IFS= read -r -d '' f; do
    rel=${f#"$SRC"/}
    [ -n "${skip[$rel]:-}" ] && continue
    mkdir -p "$OUT/$(dirname "$rel")"
    ln -s "$f" "$OUT/$rel"
    n_in=$((n_in + 1))
  done < <(find "$SRC" -type f \( -name '*.java' -o -name '*.kt' \) -print0)
fi
echo "android-prep: $n_in source files of src/main/java in the build, ${#skip[@]} listed in $(basename "$EXCLUDED")"

# 2. AAR classes
# $1 = dir of .aar files, $2 = where to unzip them, $3 = class output dir, $4 = dir to skip from
unpack() {
  [ -d "$1" ] || return 0
  mkdir -p "$2" "$3"
  local f d j
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    [ -n "${4:-}" ] && [ -f "$4/$(basename "$f")" ] && continue   # already in main
    d=$2/$(basename "$f" .aar)
    rm -rf "$d"; mkdir -p "$d"
    x "$f" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && x "$j" "$3"
    done
  done
  rm -f "$3/META-INF/MANIFEST.MF"
}
rm -rf "$TARGET/aar" "$TARGET/classes"
unpack "$TARGET/aar-files/main" "$TARGET/aar/main" "$TARGET/classes"
unpack "$TARGET/aar-files/test" "$TARGET/aar/test" "$TARGET/test-classes" "$TARGET/aar-files/main"
# jars rewritten by jarjar (pom.xml, jetify-glide: android.support.v4.app -> androidx.fragment.app)
for j in "$TARGET"/jetifier/*.jar; do
  [ -f "$j" ] && x "$j" "$TARGET/classes"
done
rm -f "$TARGET/classes/META-INF/MANIFEST.MF"

# 3. AARs are built for aapt2; rewrite the aapt2-only forms that aapt1 rejects (same meaning):
#   <id name="x"/>                          -> <item type="id" name="x"/>
#   <attr format="..." name="android:x"/>   -> <attr name="android:x"/>  (framework attr re-declared)
#   <dimen name="x">30%</dimen>             -> <item type="dimen" format="fraction" ...>30%</item>
# and, in layouts, forward references "@id/x" -> "@+id/x" (aapt1 wants the id defined first).
find "$TARGET/aar/main" -path '*/res/values*/*.xml' -exec sed -i -E \
    -e 's#<id[[:space:]]+name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr[[:space:]]+name="(android:[^"]*)"[[:space:]]+format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen[[:space:]]+name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
    {} +
find "$TARGET/aar/main" -path '*/res/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +

# 4. link: the app's res first (highest priority), then the libraries'
RES_ARGS=()
[ -d "$BASEDIR/src/main/res" ] && [ -n "$(ls -A "$BASEDIR/src/main/res")" ] && RES_ARGS+=(-S "$BASEDIR/src/main/res")
for d in "$TARGET"/aar/main/*/; do
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then
    RES_ARGS+=(-S "${d}res")
  fi
done
ASSET_ARGS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSET_ARGS=(-A "$BASEDIR/src/main/assets")

rm -rf "$GEN"; mkdir -p "$GEN" "$(dirname "$APK")"
# -m -J: R.java of the app package with final ids (ButterKnife's @BindView and switch need them);
# --output-text-symbols: the same table as R.txt, used below for the library R classes.
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -J "$GEN" --output-text-symbols "$(dirname "$APK")" \
  -F "$APK"
SYMBOLS=$(dirname "$APK")/R.txt

# 5. one R class per library package (from its AndroidManifest.xml) with the symbols of the AAR's
# R.txt and the ids of the linked table (aapt --extra-packages would write the whole table into
# every package: ~2 MB of source each).
n=0
for d in "$TARGET"/aar/main/*/; do
  [ -s "${d}R.txt" ] && [ -f "${d}AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
  [ -n "$p" ] || continue
  out=$GEN/${p//.//}/R.java
  [ -f "$out" ] && continue   # two AARs with one package: the first wins
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$p" '
    FNR == NR { want[$2 " " $3] = 1; next }            # library R.txt: type name
    ($2 " " $3) in want {
      t = $2; name = $3; found[$2 " " $3] = 1
      if (!(t in seen)) { seen[t] = 1; types[++nt] = t }
      if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); body[t] = body[t] "    public static final int[] " name " = " v ";\n" }
      else body[t] = body[t] "    public static final int " name " = " $4 ";\n"
    }
    END {
      print "/* Generated by tools/android-prep.sh from the AAR R.txt and the linked table. */"
      print "package " pkg ";\n\npublic final class R {\n  private R() {}"
      for (i = 1; i <= nt; i++) printf "  public static final class %s {\n    private %s() {}\n%s  }\n", types[i], types[i], body[types[i]]
      print "}"
    }' "${d}R.txt" "$SYMBOLS" > "$out"
  n=$((n + 1))
done
echo "android-prep: $(( ${#RES_ARGS[@]} / 2 )) res dirs linked into $APK; R.java for the app and $n library packages"
