#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project's root: puts the AARs' classes on the class
# paths, makes R with Debian's aapt (androidx.cardview keeps the first commit's R.java and ids),
# packs the fonts that the custom views load (copies of Debian's DejaVu Sans) as assets and builds
# native-lib for this machine. $1 = the JDK's home (for the JNI headers).
set -euo pipefail
jdk=$1
t=target
rm -rf "$t/aar" "$t/generated-sources/r" "$t/assets"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/native" "$t/assets"
fonts=/usr/share/fonts/truetype/dejavu
cp "$fonts/DejaVuSans.ttf" "$t/assets/sofia_pro_medium.ttf"
cp "$fonts/DejaVuSans-Bold.ttf" "$t/assets/sofia_pro_bold.ttf"

res=()
pkgs=()
for aar in "$t"/aars/*.aar; do
    d="$t/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
    done
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)
    [ "$pkg" != androidx.cardview ] && pkgs+=("$pkg")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A "$t/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/app.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# aapt 1 puts attrs at type 0x01; cardview's R.java has them at 0x03.
"$jdk/bin/java" scripts/SwapAttrType.java "$t/app.ap_" "$t/generated-sources/r"

gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
    -o "$t/native/libnative-lib.so" src/main/cpp/native-lib.c
