#!/bin/bash
# Run by Maven (generate-sources): unpacks the AARs that copy-dependencies left in target/aars
# (main) and target/test-aars (test), puts their classes on the class path, and links the app's
# res with every AAR's res through Debian's aapt 1 into target/resources.ap_, with R classes for
# each library package. The app keeps its own R.java; a pin that differs from aapt's id fails.
set -euo pipefail
export LC_ALL=C
base=$1
target=$base/target
out=$target/aar
gen=$target/generated-sources/r
rm -rf "$out" "$gen"
mkdir -p "$out" "$gen" "$target/classes" "$target/test-classes"

unpack() { # aar, dir for its classes
    local dir=$out/$(basename "$1" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$1")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$j" ] && (cd "$2" && jar xf "$j")
    done
    rm -rf "$2/META-INF"
    return 0
}
for a in "$target"/test-aars/*.aar; do [ -f "$a" ] && unpack "$a" "$target/test-classes"; done
res=(-S "$base/src/main/res")
pkgs=()
# material and appcompat first: later AARs overlay nothing they define
for a in $(ls "$target"/aars/material-*.aar "$target"/aars/appcompat-*.aar; ls "$target"/aars/*.aar | grep -v -e /material- -e /appcompat-); do
    unpack "$a" "$target/classes"
    dir=$out/$(basename "$a" .aar)
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    [ -d "$dir/res" ] || continue
    # aapt 1 reads these forms only
    find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
        's/(<attr\b[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"/$1/g; s/(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:)/$1$2/g; s/<id name=/<item type="id" name=/g' {} +
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

# every id of the app's R.java that aapt also made must have aapt's value
app=$gen/com/pro/roomcard/turnamnt/R.java
ids() { awk '/class [a-z]+ *\{/ {c=$0; sub(/.*class /,"",c); sub(/ .*/,"",c)}
    /int [A-Za-z0-9_]+ *= *0x/ {l=$0; sub(/.*int /,"",l); gsub(/[ ;]/,"",l); print c "." l}' "$1" | sort -t= -k1,1; }
bad=$(join -t= <(ids "$base/src/main/java/com/pro/roomcard/turnamnt/R.java") <(ids "$app") | awk -F= '$2 != $3')
if [ -n "$bad" ]; then echo "ids that differ from R.java: $bad" >&2; exit 1; fi
rm "$app"
