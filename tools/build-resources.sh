#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AndroidX and Material AARs, lets Debian's aapt1 read
# their resources, makes R and target/resources.ap_ (the app's res first, so it wins), and puts the
# AARs' classes where javac and surefire see them.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1: folder of .aar files, $2: where their classes go
    for f in "$1"/*.aar; do
        [ -e "$f" ] || continue
        d=$T/aar/$(basename "$f" .aar)
        rm -rf "$d" && mkdir -p "$d" && unzip -qo "$f" -d "$d"
        mkdir -p "$2"
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
        for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$2"; done
        echo "$d"
    done
}

rm -rf $T/aar
app_aars=$(unpack $T/aar-files $T/classes)
unpack $T/aar-test-files $T/test-classes >/dev/null

# aapt2-only forms that aapt1 can't read
find $T/aar -path '*/res/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
find $T/aar -path '*/res/layout*' -name '*.xml' -exec sed -i 's#="@id/#="@+id/#g' {} +

res=() packages=()
for d in $app_aars; do
    [ -d "$d/res" ] && res+=(-S "$d/res")
    packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done

rm -rf $T/r-new && mkdir -p $T/r-new
aapt package -f -m --auto-add-overlay -I $FRAMEWORK -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $T/r-new -F $T/resources.ap_

# R.java files are copied only when they changed, so a plain rebuild does not recompile them all
(cd $T/r-new && find . -name R.java) | while read -r f; do
    dest=$T/generated-sources/r/$f
    if ! cmp -s "$T/r-new/$f" "$dest"; then mkdir -p "$(dirname "$dest")" && cp "$T/r-new/$f" "$dest"; fi
done
