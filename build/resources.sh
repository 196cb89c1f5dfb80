#!/usr/bin/env bash
# Maven puts no AAR on a class path and Debian's aapt links the resources: this unpacks the AARs
# that Maven copied to target/aar, puts their classes on the class paths, runs aapt over the app's
# res and theirs (the resources apk and the library R classes), and points Robolectric at both.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar/x $t/generated-sources/r
mkdir -p $t/aar/x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=()
packages=()
for aar in $t/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/x/$name
  unzip -qo "$aar" -d "$dir"
  # Robolectric's own AARs (androidx.test) go on the test class path alone.
  [ -e $t/aar/main/$name.aar ] || { unzip -qo "$dir/classes.jar" -d $t/test-classes; continue; }
  unzip -qo "$dir/classes.jar" -d $t/classes
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  # The support 28 AARs serve GraphView two classes; their res clash with androidx core's.
  [ -d "$dir/res" ] && [[ $name != support-* ]] || continue
  # aapt v1 rejects parts of the values and layouts as shipped.
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
  find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
  res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
# The committed R.java is the app's R.
rm $t/generated-sources/r/com/selveno/batterycheck/R.java
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.selveno.batterycheck
PROPERTIES
