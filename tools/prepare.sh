#!/usr/bin/env bash
# Build step run by the pom in generate-sources: unpacks the AARs that
# maven-dependency-plugin copied to target/aar, puts their classes on the
# class path (target/classes), and has Debian's aapt make R.java for the
# manifest's package and every other R package the code uses.
set -eu
base=$1; out=$base/target
mkdir -p "$out/classes" "$out/generated-sources/r"
res=(-S "$base/src/main/res")
pkgs=""
for aar in "$out"/aar/*.aar; do
  name=$(basename "$aar" .aar); dir=$out/aar/$name
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
  fi
done
extra=$(tr -d ' \n' < "$base/tools/r-packages.txt")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$out/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${extra}${pkgs}" -F "$out/resources.ap_"
