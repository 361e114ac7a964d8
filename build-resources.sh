#!/bin/bash
# Called by the Maven build (pom.xml, generate-sources). Unpacks the AARs that
# maven-dependency-plugin copied into $1/compile and $1/test (their classes into target/classes
# and target/test-classes), compiles src/main/res with the AARs' resources into R sources in $2
# and target/resources.ap_ with Debian's aapt against the framework-res.apk $3, and tells
# Robolectric where the manifest and the resources are.
set -eo pipefail
aars=$1 rsources=$2 framework=$3
mkdir -p "$rsources" target/classes target/test-classes/com/android/tools
res=() pkgs=()
for scope in compile test; do
  for aar in "$aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    out=target/classes; [ $scope = compile ] || out=target/test-classes
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d $out -x 'META-INF/*'
    [ $scope = compile ] || continue
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    if [ -d "$dir/res" ]; then
      # aapt v1 does not know <id name="..."/> in values files.
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
      res+=(-S "$dir/res")
    fi
  done
done
aapt package -f -m --auto-add-overlay -I "$framework" -M src/main/AndroidManifest.xml -J "$rsources" \
  -F target/resources.ap_ -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
  "$PWD/target/resources.ap_" > target/test-classes/com/android/tools/test_config.properties
