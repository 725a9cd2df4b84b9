# Unpacks the AARs and makes R and the resource apk (target/app.ap_) that Robolectric loads.
set -e
t=target
S="" P=""
for a in $t/aar/*/*.aar; do
  d=${a%.aar}
  case $a in */test/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d $out -x 'META-INF/*'
  if [ -n "$(ls -A $d/res 2>/dev/null)" ]; then
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
  fi
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${P#:}" \
  -J $t/generated-sources/r -F $t/app.ap_
