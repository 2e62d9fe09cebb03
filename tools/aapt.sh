#!/usr/bin/env bash
# Compiles an app's res/ together with the res/ of every unpacked AAR in AAR_DIR (Debian's aapt),
# writes R.java for the app's package, for each AAR's package and for EXTRA (colon-separated),
# and the resource apk that Robolectric reads.
# Usage: aapt.sh MANIFEST APP_RES AAR_DIR GEN_DIR OUT_APK EXTRA
set -euo pipefail
manifest=$1 appres=$2 aars=$3 gen=$4 out=$5 extra=${6:-}
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
args=(-S "$appres")
packages=$extra
for dir in "$aars"/*/; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages${packages:+:}$pkg"
done
packages=$(tr : "\n" <<<"$packages" | awk "NF && !seen[\$0]++" | paste -sd:)
mkdir -p "$gen" "$(dirname "$out")"
aapt package -f -m --auto-add-overlay -J "$gen" -M "$manifest" "${args[@]}" -I "$framework" \
  --extra-packages "$packages" -F "$out"
