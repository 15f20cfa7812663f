#!/bin/sh
# Unpacks the AARs, links all resources (R.java, resources.ap_), adds the stand-ins' sources and key store.
set -e
cd target
mkdir -p r aar
res="" pkgs=""
for a in dependency/*.aar; do
  d=aar/$(basename $a .aar)
  unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && res="$res -S $d/res"
  pkgs="$pkgs:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${pkgs#:} -J r -F resources.ap_
cp -r ../stubs/firebase/com r
[ -f cover.p12 ] || keytool -genkeypair -keystore cover.p12 -storepass changeit \
  -keyalg RSA -dname CN=api.coverservice.example -ext san=dns:api.coverservice.example
