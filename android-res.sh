#!/usr/bin/env bash
# Android resource/AAR step, run by exec-maven-plugin in generate-sources right after
# maven-dependency-plugin wrote target/aars.txt (':'-separated paths of every AAR Maven
# resolved, direct and transitive, all scopes). It
#  1. unpacks each AAR to target/aar/<name>/ and its classes.jar (+ libs/*.jar) into
#     target/classes, so javac, surefire and exec see the library classes;
#  2. links app + library res/ with Debian's aapt v1 against framework-res (API 29)
#     into target/resources.ap_, with R.java for the app and each library package;
#  3. writes com/android/tools/test_config.properties (Robolectric binary resources).
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
cfg=$t/test-classes/com/android/tools/test_config.properties
manifest=$base/src/main/AndroidManifest.xml
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $manifest | head -1)
if [ -f $t/resources.ap_ ] && [ -f $cfg ] && [ -d $t/classes/androidx ] && [ -z "$(find \
    $base/android-res.sh $t/aars.txt $manifest $base/src/main/res $base/src/main/assets \
    -newer $t/resources.ap_ | head -1)" ]; then
  echo "android-res: up to date"; exit 0
fi
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f $fw ] || sh $base/.ci/setup
rm -rf $t/aar $t/classes $t/generated-sources/r   # no stale AAR versions
mkdir -p $t/aar $t/classes $t/generated-sources/r $(dirname $cfg)
res=() pkgs=()
for a in $(tr ':' ' ' < $t/aars.txt); do
  d=$t/aar/$(basename $a .aar)
  unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $t/classes; fi
  done
  if [ -d $d/res ]; then
    # aapt v1 dialect: no <id name=".."/> shorthand (aapt2 only); no format= where a
    # declare-styleable re-declares a framework attr (constraintlayout 2.x); and an
    # @id/ reference only resolves after its @+id/ was seen, so layouts define them all.
    find $d/res -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name=#<item type="id" name=#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find $d/res -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S $d/res)
  fi
  # library code reads <package>.R only if its R.txt lists symbols
  if [ -s $d/R.txt ]; then pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)); fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M $manifest -S $base/src/main/res "${res[@]}" -A $base/src/main/assets \
  -I $fw -J $t/generated-sources/r -F $t/resources.ap_
# Library R classes: instead of aapt --extra-packages (a full copy of the app's R per
# package, ~2 MB of source each) make the app's R.<type> classes non-final and give each
# library package R.<type> subclasses; getstatic resolves the inherited constants.
appR=$t/generated-sources/r/${app//.//}/R.java
sed -i 's/public static final class /public static class /' $appR
types=$(sed -n 's/^ *public static class \([a-z]*\) {.*/\1/p' $appR)
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  mkdir -p $t/generated-sources/r/${p//.//}
  { echo "package $p; public final class R {"
    for ty in $types; do echo "  public static class $ty extends $app.R.$ty {}"; done
    echo "}"; } > $t/generated-sources/r/${p//.//}/R.java
done
cat > $cfg <<P
android_merged_manifest=$manifest
android_resource_apk=$t/resources.ap_
android_custom_package=$app
P
echo "android-res: linked $app with $((${#res[@]} / 2)) AAR res dirs; R for ${#pkgs[@]} library packages"
