#!/bin/sh
# Makes R for com.alsania.ui (and the packages the code imports R from) and the resource table
# target/resources.ap_ that Robolectric reads, with the res/ of every unpacked AAR of ../libs.
set -e
cd "$(dirname "$0")"
res=""
packages="com.alsania:com.sjmedia:com.taltatec:com.jalmeza:com.sobot.chat:com.sssp.pushsdklibrary:com.qq.e"
for d in ../libs/target/aar/*/; do
  [ -d "$d/res" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && packages="$packages:$p"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages "$packages"
