#!/bin/sh
# Unpacks the AARs and the pull-to-refresh apklib that Maven copied under target/aar, then runs
# Debian's aapt to make R and the resource apk that Robolectric loads.
# Usage: android-prep.sh <basedir> <build dir> <framework-res.apk>
set -e
base=$1
out=$2
framework=$3
x=$out/aar-x

# classes of the AARs: main ones into target/classes, test ones into target/test-classes
explode() { # <aar> <classes dir>
  name=$(basename "$1" .aar)
  [ -f "$x/$name.done" ] && return 0
  rm -rf "$x/$name" && mkdir -p "$x/$name" "$2"
  unzip -qo "$1" 'classes.jar' 'libs/*.jar' 'res/*' -d "$x/$name" 2>/dev/null || true
  for jar in "$x/$name"/classes.jar "$x/$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$2"
  done
  touch "$x/$name.done"
}
for aar in "$out"/aar/main/*.aar; do explode "$aar" "$out/classes"; done
for aar in "$out"/aar/test/*.aar; do [ -f "$aar" ] && explode "$aar" "$out/test-classes"; done

if [ ! -d "$out/apklib/library" ]; then
  mkdir -p "$out/apklib/library"
  unzip -qo "$out"/aar/apklib/library.apklib -d "$out/apklib/library"
fi

# resources: the app's first, then each support, data binding and circleimageview AAR, then the apklib
res="-S $base/src/main/res"
for aar in "$out"/aar/res/*.aar; do
  name=$(basename "$aar" .aar)
  [ -d "$x/$name/res" ] && res="$res -S $x/$name/res"
done
res="$res -S $out/apklib/library/res"
mkdir -p "$out/generated-sources/aapt"
assets=
[ -d "$base/src/main/assets" ] && assets="-A $base/src/main/assets"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" $res $assets \
  -I "$framework" -J "$out/generated-sources/aapt" -F "$out/resources.ap_" \
  --extra-packages com.welrenix.library:android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coreui:android.support.coreutils:android.support.fragment:android.support.mediacompat:android.support.v4:android.support.graphics.drawable:android.support.graphics.drawable.animated:com.android.databinding.library:de.hdodenhof.circleimageview:com.handmark.pulltorefresh.library
