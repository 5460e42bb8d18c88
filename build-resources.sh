#!/usr/bin/env bash
# Unpacks the AndroidX AARs into target/classes and links their resources with the app's into one
# resources apk plus R classes (aapt2); writes the file that tells Robolectric where they are.
set -e
cd target
rm -rf aar-res && mkdir -p aar-res classes test-classes/com/android/tools generated-sources/r
packages=() res=()
for aar in aars/*.aar; do
    name=$(basename "$aar" .aar) dir=aar-res/$name
    mkdir -p "$dir" && (cd "$dir" && jar xf "../../$aar")
    for lib in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$lib" ] && (cd classes && jar xf "../$lib")
    done
    if [ -d "$dir/res" ]; then
        aapt2 compile --dir "$dir/res" -o "$dir/res.zip"
        res+=(-R "$dir/res.zip")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
aapt2 compile --dir ../src/main/res -o app-res.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest ../src/main/AndroidManifest.xml \
    --java generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" --auto-add-overlay \
    "${res[@]}" -R app-res.zip -o resources.apk
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.apk
android_custom_package=com.telrotra.lifetime
PROPS
