#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files, puts their classes in target/classes
# (test AARs in target/test-classes), links the app's and the AARs' resources with Debian's aapt
# into target/resources.ap_ and compiles the R classes into target/classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=qiqiersan.com.lishi
# Packages with constant holders in src/main/java (R$anim, R$string, ...): no R is made for them.
SKIP_PACKAGES=" com.bumptech.glide com.code.cuasq.xteowdrjkvh "

stamp=$( (ls -l $T/aar-files/*/; find src/main/res src/main/assets src/main/AndroidManifest.xml \
    build-tools -type f -print0 2>/dev/null | sort -z | xargs -0 sha1sum) | sha1sum | cut -d' ' -f1 || true)
if [ -f $T/resources.stamp ] && [ "$(cat $T/resources.stamp)" = "$stamp" ]; then
    exit 0
fi
rm -rf $T/aar $T/generated-sources/r $T/resources.ap_ $T/resources.stamp
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r

unpack() { # aar, classes dir
    local name dir
    name=$(basename "$1" .aar)
    dir=$T/aar/$name
    mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    return 0
}
for aar in $T/aar-files/main/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/aar-files/test/*.aar; do [ -f "$aar" ] && unpack "$aar" $T/test-classes; done
python3 build-tools/fix-aar.py $T/aar $T/classes $T/test-classes

res_args=(-S src/main/res)
extra=
for dir in $T/aar/*/; do
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -s "$dir/R.txt" ] && [ -n "$pkg" ] && [[ "$SKIP_PACKAGES" != *" $pkg "* ]]; then
        extra="${extra:+$extra:}$pkg"
    fi
done
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res_args[@]}" "${asset_args[@]}" -I "$FRAMEWORK" \
    --min-sdk-version 23 --target-sdk-version 29 --custom-package $APP_PACKAGE \
    --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_

find $T/generated-sources/r -name R.java > $T/r-sources.txt
javac -nowarn -encoding UTF-8 --release 11 -d $T/classes @$T/r-sources.txt
echo "$stamp" > $T/resources.stamp
