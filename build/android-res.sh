#!/usr/bin/env bash
# Android build steps that Maven has no plugin for; run by exec-maven-plugin from a module's folder.
#   main <framework-res.apk> <R package> <extra R packages>: unpack the compile-scope AARs (classes into
#        target/classes), then one aapt run over the module's res/ and every AAR's res/: R classes, resources.ap_.
#   test: unpack the test-scope AARs' classes into target/test-classes.
set -euo pipefail
mode=$1
t=target
unpack_classes() { # aar, destination
  local dir=$t/aar/$(basename "$1" .aar)
  mkdir -p "$dir" "$2"
  unzip -qo "$1" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    # exit 11: nothing matched (support-v4's umbrella jar is empty); the caution it prints is noise
    unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]
  fi
}
if [ "$mode" = test ]; then
  for aar in $t/aars/test/*.aar; do
    [ -e "$t/aars/main/$(basename "$aar")" ] || unpack_classes "$aar" $t/test-classes
  done
  exit 0
fi
framework=$2
custom=$3
packages=$4
res=(-S src/main/res)
for aar in $t/aars/main/*.aar; do
  unpack_classes "$aar" $t/classes
  dir=$t/aar/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
  -J $t/generated-sources/r --custom-package "$custom" -F $t/resources.ap_ --extra-packages "${packages#:}"
