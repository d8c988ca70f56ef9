#!/bin/sh
# Unpacks the AAR dependencies (classes into target/classes, res for aapt), then makes R.java and resources.ap_ with aapt.
set -e
t=target
rm -rf $t/aars && mkdir -p $t/aars $t/classes $t/generated-sources/r
res="-S src/main/res"; pkgs=""
for f in $t/aar/*.aar; do
  n=$(basename "$f" .aar); mkdir -p $t/aars/$n; (cd $t/aars/$n && unzip -q -o "../../../$f")
  # exit code 11: the jar holds nothing outside META-INF
  [ -f $t/aars/$n/classes.jar ] && (cd $t/classes && unzip -q -o ../aars/$n/classes.jar -x 'META-INF/*' || [ $? = 11 ])
  # ActionBarSherlock declares seven attributes that AppCompat and Material declare too, with other
  # formats; aapt keeps one definition per attribute, so ABS's are dropped (top level) or become plain
  # references (in its styleables) to theirs, whose enum and flag names are a superset of ABS's.
  [ $n = actionbarsherlock-4.4.0 ] && awk '
    /<attr name="(background|navigationMode|displayOptions|itemBackground|actionBarSize|windowMinWidthMajor|windowMinWidthMinor)"/ {
      match($0, /<attr name="[^"]*"/); if ($0 !~ /^    <attr/) print substr($0, 1, RSTART + RLENGTH - 1) " />"
      if ($0 !~ /\/>/) skip = 1; next }
    skip { if ($0 ~ /<\/attr>/) skip = 0; next }
    { print }' $t/aars/$n/res/values/values.xml > $t/aars/$n/values.tmp && mv $t/aars/$n/values.tmp $t/aars/$n/res/values/values.xml
  if [ -d $t/aars/$n/res ] && [ -n "$(ls $t/aars/$n/res)" ]; then
    res="$res -S $t/aars/$n/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aars/$n/AndroidManifest.xml)"
  fi
done
# apklibs (sources and res): sources to generated-sources/apklib, res to aapt. IcsLinearLayout's private
# hasDividerBeforeChildAt meets the platform's public (hidden) method of that name, so it is made public.
rm -rf $t/generated-sources/apklib && mkdir -p $t/generated-sources/apklib
for f in $t/apklib/*.apklib; do
  [ -f "$f" ] || continue
  n=$(basename "$f" .apklib); mkdir -p $t/aars/$n; (cd $t/aars/$n && unzip -q -o "../../../$f")
  cp -r $t/aars/$n/src/. $t/generated-sources/apklib/
  res="$res -S $t/aars/$n/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aars/$n/AndroidManifest.xml)"
done
sed -i 's/private boolean hasDividerBeforeChildAt/public boolean hasDividerBeforeChildAt/' \
  $t/generated-sources/apklib/com/viewpagerindicator/IcsLinearLayout.java 2>/dev/null || true
aapt package -f -m --auto-add-overlay ${pkgs:+--extra-packages ${pkgs#:}} -M src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
