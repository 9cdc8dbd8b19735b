#!/usr/bin/env bash
# Android build step that Maven has no plugin for. Maven runs it (exec-maven-plugin, phase
# generate-sources) in the project folder, right after maven-dependency-plugin has listed
# the AAR files it resolved, transitive ones included: target/aars-main.txt (compile and
# runtime scope) and target/aars-all.txt (test scope too), each one line, ':'-separated.
#  1. unpacks each AAR and extracts its classes.jar (and libs/*.jar) into target/classes
#     (test-scoped AARs: target/test-classes), so javac, kotlinc and surefire see them
#     with no class-path settings;
#  2. aapt links src/main/res with every AAR's res/ against the API 29 framework-res.apk:
#     R.java for the app package and for every library package, and target/app.ap_, the
#     resource APK that Robolectric loads (see src/test/resources/com/android/tools/);
#  3. compiles those R.java files into target/classes.
set -euo pipefail
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for tool in aapt unzip javac; do
  command -v "$tool" >/dev/null || { echo "android-prep: no $tool; run: bash .ci/install-android-tools" >&2; exit 1; }
done
[ -f "$fw" ] || { echo "android-prep: no $fw; run: bash .ci/install-android-tools" >&2; exit 1; }

# aapt (v1) is stricter than the aapt2 that made these res/ folders; rewrite what it rejects.
normalize_res() {
  # <id name="x"/> shorthand -> <item type="id" name="x"/>; a format on an android: attr
  # inside a declare-styleable reads to aapt as a second definition of that attr: drop it;
  # a fraction (30%) is allowed in <item type="dimen"> only.
  find "$1" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">([^<]*%)</dimen>#<item name="\1" type="dimen">\2</item>#g' {} +
  # aapt resolves @id/x only after some @+id/x was read: make every id reference create it.
  find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
}

t=target x=target/aar-unpacked r=target/generated-sources/r

# 0. target/src-main: a fresh copy of src/main/java each run, so javac sees every source as
#    changed and recompiles all: no class keeps an R id inlined from an earlier build (the ids
#    are constants: the code switches on them).
rm -rf "$t/src-main"; mkdir -p "$t/src-main"
cp -r src/main/java/. "$t/src-main/"
rm -rf "$x" "$r" "$t/res"; mkdir -p "$x" "$r" "$t/classes" "$t/test-classes"
cp -r src/main/res "$t/res"; normalize_res "$t/res"
res=(-S "$t/res") pkgs=()
main=$(tr ':' '\n' < "$t/aars-main.txt")
while read -r aar; do
  [ -n "$aar" ] || continue
  d=$x/$(basename "$aar" .aar) dest=$t/classes
  grep -qxF "$aar" <<<"$main" || dest=$t/test-classes      # test-scoped AAR
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  [ "$dest" = "$t/test-classes" ] && continue
  # uCrop 2.2.0 is served in its support-library form only: its classes and layouts get androidx.
  if [[ "$aar" == */com/yalantis/ucrop/* ]]; then
    java tools/SupportToAndroidx.java "$dest/com/yalantis/ucrop"
    find "$d/res" -name '*.xml' -exec sed -i 's#android\.support\.v7\.widget\.#androidx.appcompat.widget.#g' {} +
  fi
  [ -d "$d/res" ] && { normalize_res "$d/res"; res+=(-S "$d/res"); }
  # A library whose R.txt lists resources has code that reads its own R class.
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
done < <(tr ':' '\n' < "$t/aars-all.txt")
# The app's code also reads its resources through these R classes.
pkgs+=(com.zy.gamlib com.tencent.qcloud.tim.uikit)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
opts=(); [ -n "$extra" ] && opts+=(--extra-packages "$extra")
[ -d src/main/assets ] && opts+=(-A src/main/assets)

# Constant R ids (the Java code switches on R.id); step 0 keeps stale classes out.
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" "${opts[@]}" -I "$fw" -J "$r" -F "$t/app.ap_"
javac -nowarn -encoding UTF-8 -d "$t/classes" $(find "$r" -name R.java)
echo "android-prep: $(ls "$x" | wc -l) AARs; R for the app and ${extra//:/ }"
