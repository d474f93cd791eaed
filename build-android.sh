#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the library AARs' classes into target/classes (test-only
# ones into target/test-classes) and makes R and the resource package with Debian's aapt.
set -euo pipefail
base=$1 target=$2
aars=$target/aars lib=$target/aar-res gen=$target/generated-sources/r
rm -rf "$lib" "$gen"
mkdir -p "$lib" "$gen" "$target/classes" "$target/test-classes"

unpack() { # aar, classes folder
    local name work
    name=$(basename "$1" .aar) work=$target/aar-unzip/$name
    rm -rf "$work" && mkdir -p "$work" && unzip -qo "$1" -d "$work"
    for jar in "$work"/classes.jar "$work"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$2" > /dev/null
    done
    if [ -d "$work/res" ] && [ -s "$work/R.txt" ]; then
        cp -r "$work/res" "$lib/$name"
        sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/AndroidManifest.xml" | head -1 >> "$lib/packages"
    fi
}

for aar in "$aars"/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$aars"/test/*.aar; do
    [ -f "$aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

# Library resources that aapt 1 rejects, rewritten to forms it reads.
find "$lib" -maxdepth 2 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
for xml in $(grep -rl --include='*.xml' . "$lib" || true); do
    sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' \
        "$xml"
done
# format= on android: attrs inside declare-styleable clashes with the framework's definition.
for xml in $(grep -rl --include='*.xml' 'declare-styleable' "$lib" || true); do
    sed -i -E -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' "$xml"
done
# Ids that a library layout uses before the layout declares them with @+id.
mkdir -p "$lib/ids/values"
{
    echo '<resources>'
    grep -rhoE '"@id/[A-Za-z0-9_]+"' "$lib" | sort -u | sed -E 's#"@id/(.*)"#<item type="id" name="\1"/>#'
    echo '</resources>'
} > "$lib/ids/values/ids.xml"

res_args=(-S "$base/src/main/res")
for dir in "$lib"/*/; do res_args+=(-S "$dir"); done
packages=$(sort -u "$lib/packages" | grep -v '^$' | paste -sd: -)

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res_args[@]}" -A "$base/src/main/assets" \
    -J "$gen" --extra-packages "$packages" \
    -F "$target/resources.ap_"
