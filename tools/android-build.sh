#!/usr/bin/env bash
# Build step that Maven runs before Kotlin compiles (there is no Android Gradle plugin here):
#  - puts the classes of every AAR on the class path (main AARs into target/classes, test-only ones
#    into target/test-classes),
#  - links src/main/res with each AAR's res/ through Debian's aapt into target/resources.ap_ and writes
#    R.java for the app and for each library package that has resources,
#  - tells Robolectric where that resource APK is.
set -euo pipefail
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r $T/merged-assets
mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-classes/com/android/tools $T/merged-assets

unpack() { # aar file, destination of its classes
  local name; name=$(basename "$1" .aar); local d=$T/aar/$name
  mkdir -p "$d" && unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    # Each jar's .kotlin_module is renamed after its AAR: several AARs name theirs alike (library_release).
    rm -rf "$d/x" && mkdir -p "$d/x" && unzip -qo "$j" -d "$d/x"
    rm -f "$d"/x/META-INF/*.SF "$d"/x/META-INF/*.RSA "$d"/x/META-INF/*.DSA "$d"/x/META-INF/MANIFEST.MF "$d"/x/module-info.class
    for m in "$d"/x/META-INF/*.kotlin_module; do [ -f "$m" ] && mv "$m" "$d/x/META-INF/${name}_$(basename "$j" .jar)_$(basename "$m")"; done
    cp -r "$d/x/." "$2/" && rm -rf "$d/x"
  done
  echo "$d"
}
RES_ARGS=(); PKGS=()
for aar in $T/aars/main/*.aar; do
  d=$(unpack "$aar" $T/classes)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  [ -d "$d/assets" ] && cp -r "$d/assets/." $T/merged-assets/
  if [ -s "$d/R.txt" ]; then PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
for aar in $T/aars/all/*.aar; do
  [ -f "$T/aars/main/$(basename "$aar")" ] || unpack "$aar" $T/test-classes > /dev/null
done

# Debian's aapt (API 29 framework) rejects a few aapt2-era constructs in library resources.
find $T/aar -path '*/res/values*' -name '*.xml' -print0 | xargs -0 sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
  -e '/android:lStar|"lStar"/d'
grep -rlE 'android:lStar' $T/aar --include='*.xml' | xargs -r sed -i -E 's# android:lStar="[^"]*"##g' || true

[ -d src/main/assets ] && cp -r src/main/assets/. $T/merged-assets/
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$EXTRA" \
  -A $T/merged-assets -F $T/resources.ap_

echo "android_resource_apk=$(realpath $T/resources.ap_)" > $T/test-classes/com/android/tools/test_config.properties
