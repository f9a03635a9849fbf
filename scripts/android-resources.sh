#!/usr/bin/env bash
# Build step run by Maven at generate-sources: packs the assets, unpacks the AARs that copy-dependencies put in
# target/aar, puts their classes on the classpath (target/classes), runs aapt over the app's and
# the AARs' resources to make R for every package, writes BuildConfig, and writes the file through
# which Robolectric finds the packaged resources.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
main=$base/src/main
gen=$target/generated-sources/aapt
app_pkg=com.lannevik.at.epaper.derwinzer
# The library modules the app was built from; each has its own R with the app's ids.
lib_pkgs=de.syritia.blaetterkatalog.android.codebase.app:de.syritia.blaetterkatalog.android.codebase.module.shelf:de.syritia.blaetterkatalog.android.cfl:de.syritia.blaetterkatalog.android.fcm:de.syritia.blaetterkatalog.xcore.android
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen" "$target/aar-unpacked"
res_args=()
pkgs=$lib_pkgs
for aar in "$target"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$target/aar-unpacked/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    # aapt (unlike aapt2) needs "@+id/" where a layout names an id before the view that defines it
    if [ -d "$dir/res" ]; then find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +; fi
  fi
  # test-only AARs (androidx.test) go on the test classpath only
  case "$name" in monitor-*|espresso-*) out=$target/test-classes ;; *) out=$target/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs=$pkgs:$pkg
done

# assets: the app's own, and localization.zip packed from src/main/localization
rm -rf "$target/assets" && mkdir -p "$target/assets"
[ -d "$main/assets" ] && cp -r "$main/assets/." "$target/assets/"
(cd "$main/localization" && zip -qr "$target/assets/localization.zip" .)
assets=(-A "$target/assets")
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${res_args[@]}" \
  "${assets[@]}" -I "$framework" -J "$gen" -F "$target/resources.ap_" --extra-packages "$pkgs"

for pkg in $app_pkg de.syritia.blaetterkatalog.android.codebase.app; do
  dir=$gen/${pkg//.//}
  mkdir -p "$dir"
  printf 'package %s;\n\npublic final class BuildConfig {\n    public static final boolean DEBUG = false;\n    public static final String APPLICATION_ID = "%s";\n}\n' "$pkg" "$app_pkg" > "$dir/BuildConfig.java"
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$target/assets
android_custom_package=$app_pkg
PROPS

# Kotlin sources in the build: every .kt file that the pom's list of left-out sources does not name
rm -rf "$target/kotlin-src" && mkdir -p "$target/kotlin-src"
excluded=$(sed -n 's#.*<exclude>\(.*\.kt\)</exclude>.*#\1#p' "$base/pom.xml")
(cd "$main/java" && find . -name '*.kt' | sed 's#^\./##') | while read -r kt; do
  if ! grep -qxF "$kt" <<<"$excluded"; then
    mkdir -p "$target/kotlin-src/$(dirname "$kt")" && cp "$main/java/$kt" "$target/kotlin-src/$kt"
  fi
done
