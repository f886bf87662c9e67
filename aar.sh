#!/bin/sh
# Run by Maven (generate-sources) after dependency:copy-dependencies put every AAR in target/aars/.
# 1) unzips each AAR; its classes.jar (and libs/*.jar) go into target/classes, so javac and surefire see them;
# 2) aapt v1 links app + library res against framework-res (API 29): R.java for the app and
#    every library package -> target/generated-sources/r, resource apk -> target/resources.ap_
set -e
cd "$(dirname "$0")"
T=target FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FW ]; then
  export DEBIAN_FRONTEND=noninteractive  # as root; elsewhere install these three packages by hand
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
rm -rf $T/generated-sources/r && mkdir -p $T/classes $T/generated-sources/r
S="" P=""
for a in $T/aars/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi; done
  if [ -d $d/res ]; then S="$S -S $d/res"
    # aapt v1 knows no <id name=x/>, rejects a format on a framework attr inside declare-styleable,
    # and wants @+id/ where an id is used before it is declared
    find $d/res -name '*.xml' -exec sed -i -e 's#<id name=#<item type="id" name=#g' -e 's#"@id/#"@+id/#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  fi
  if [ -s $d/R.txt ]; then P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -I $FW -M src/main/AndroidManifest.xml \
  -S src/main/res $S --extra-packages "${P#:}" -J $T/generated-sources/r -F $T/resources.ap_
