#!/bin/sh
# Unpacks the AAR libraries and makes R classes and the resource APK with Debian's aapt.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r
RES=""
for aar in $T/aar/*.aar; do
  [ -e "$aar" ] || continue
  d=${aar%.aar}
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  if [ -f "$d/res/values/values.xml" ]; then
    sed -E -i -e 's#<id name=#<item type="id" name=#g' \
      -e 's#<attr format="[a-z|]*" name="android:#<attr name="android:#g' "$d/res/values/values.xml"
  fi
  [ -d "$d/res" ] && RES="$RES -S $d/res"
done
PKGS=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/*/AndroidManifest.xml | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$PKGS" \
  -J $T/generated-sources/r -F $T/resources.ap_
