#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml). It:
#  1. links every source file of src/main/java that pom.xml's excluded.sources doesn't name into
#     target/included-src, which kotlinc and javac compile;
#  2. unpacks each AAR that Maven copied into target/aars (classes onto the compile and test class paths);
#  3. runs Debian's aapt over the app's resources and the AARs' resources: R for the app, its picshow
#     package and every AAR package, and the resource APK that Robolectric reads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
excluded=" $(echo ${1:-}) "
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $framework ] || { echo "prepare.sh: needs Debian's aapt and android-framework-res" >&2; exit 1; }

# 1. sources
rm -rf "$target/included-src"
(cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | while read -r f; do
  case "$excluded" in *" src/main/java/$f "*) continue ;; esac
  mkdir -p "$target/included-src/$(dirname "$f")"
  ln -s "$base/src/main/java/$f" "$target/included-src/$f"
done

# 2. AARs
mkdir -p "$target/classes" "$target/test-classes" "$target/aar"
unpack() { # aar, class folder
  local name; name=$(basename "$1" .aar)
  local dir=$target/aar/$name
  [ -f "$dir/.done" ] && return
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -d "$2" || [ $? -eq 11 ]; }
  done
  if [ -d "$dir/res" ]; then # aapt 1 can't read two aapt2 forms
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's|<id name="([^"]*)"[^/]*/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="(android:[^"]*)"/>|<attr name="\1"/>|g' \
      -e 's|<attr name="(android:[^"]*)" format="[^"]*"/>|<attr name="\1"/>|g' {} +
  fi
  touch "$dir/.done"
}
for aar in "$target"/aars/main/*.aar; do [ -f "$aar" ] && unpack "$aar" "$target/classes"; done
for aar in "$target"/aars/test/*.aar; do
  [ -f "$aar" ] && [ ! -f "$target/aars/main/$(basename "$aar")" ] && unpack "$aar" "$target/test-classes"
done

# 3. resources
gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen" "$target/r-txt"
res_args=(-S "$base/src/main/res")
for aar in "$target"/aars/main/*.aar; do
  d=$target/aar/$(basename "$aar" .aar)
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" -I $framework \
  "${res_args[@]}" "${assets[@]}" -J "$gen" --extra-packages com.example.xiaoke.picshow \
  --output-text-symbols "$target/r-txt" -F "$target/resources.ap_"
# each AAR package gets its R from its own R.txt, with the app's values
for aar in "$target"/aars/main/*.aar; do
  d=$target/aar/$(basename "$aar" .aar)
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ ! -f "$gen/${pkg//.//}/R.java" ] || continue
  mkdir -p "$gen/${pkg//.//}"
  awk -v pkg="$pkg" '
    FNR == NR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); app[$2 " " $3] = v; next }
    { type = $2; if (!(type in seen)) { seen[type] = 1; order[++n] = type }
      v = ($2 " " $3) in app ? app[$2 " " $3] : ($1 == "int[]" ? "{ }" : "0")
      body[type] = body[type] "    public static final " $1 " " $3 " = " v ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
          for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
          print "}" }' "$target/r-txt/R.txt" "$d/R.txt" > "$gen/${pkg//.//}/R.java"
done

# Robolectric reads these from the test class path
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=cn.com.obdenex.android.forpublic
PROPS
