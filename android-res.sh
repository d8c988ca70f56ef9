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
  if [ -d $t/aars/$n/res ] && [ -n "$(ls $t/aars/$n/res)" ]; then
    res="$res -S $t/aars/$n/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aars/$n/AndroidManifest.xml)"
  fi
done
aapt package -f -m --auto-add-overlay ${pkgs:+--extra-packages ${pkgs#:}} -M src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
