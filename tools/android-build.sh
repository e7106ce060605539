#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and has Debian's aapt write R and the resources file.
# Run by Maven (maven-antrun-plugin) in generate-sources; $1 is the build directory.
set -euo pipefail
out=$1
cd "$(dirname "$0")/.."
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/aar/x"
res_args=() packages=()
for aar in "$out"/aar/main/*.aar "$out"/aar/test/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar) dir="$out/aar/x/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        # This aapt reads ids only in the older form: <item type="id" name="..."/>.
        [ -d "$dir/res/values" ] && sed -i 's|<id name="\([^"]*\)"[^>]*/>|<item type="id" name="\1"/>|g' "$dir"/res/values/*.xml
    fi
    case "$aar" in */test/*) dest="$out/test-classes" ;; *) dest="$out/classes" ;; esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest"
    case "$aar" in */test/*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
# The packages whose R the code imports, besides the app's own.
packages+=(org.cyritra.bloc.usercenter com.zz.sdk2)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
