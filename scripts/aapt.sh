#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aar/{main,test}, puts their classes on the class path (target/classes, target/test-classes), makes
# their resources readable by Debian's aapt 0.2, and links the app's resources into target/resources.ap_
# and R classes into target/generated-sources/r. Robolectric reads the result through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; X=$T/aar-x; FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$X" "$T/generated-sources/r"; mkdir -p "$X" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res_args=(); pkgs=(); assets=()
for scope in main test; do
    dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
    for aar in "$T"/aar/$scope/*.aar; do
        [ -e "$aar" ] || continue
        d=$X/$(basename "$aar" .aar); unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*' >/dev/null 2>&1; done
        [ $scope = test ] && continue
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && pkgs+=("$pkg")
        [ -d "$d/assets" ] && assets+=("$d/assets")
        if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
    done
done
# aapt 0.2 rejects three aapt2 constructs: attr formats on android: attrs inside styleables, <id name>, and
# forward @id references (all ids are declared once more in a values file of their own).
python3 - "$X" src/main/res <<'PY'
import os, re, sys
root = sys.argv[1]; ids = set()
for dp, _, fs in [w for r in sys.argv[1:] for w in os.walk(r)]:
    if '/res/' not in dp + '/' and not dp.startswith(sys.argv[2]): continue
    for f in fs:
        if not f.endswith('.xml'): continue
        p = os.path.join(dp, f); s = open(p, encoding='utf-8').read(); o = s
        s = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', s)
        s = re.sub(r'<attr name="(android:[^"]*)" format="[^"]*"', r'<attr name="\1"', s)
        s = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', s)
        ids.update(re.findall(r'"@\+?id/([A-Za-z0-9_]+)"', s))
        if s != o and dp.startswith(root): open(p, 'w', encoding='utf-8').write(s)
os.makedirs(os.path.join(root, 'ids/values'), exist_ok=True)
with open(os.path.join(root, 'ids/values/ids.xml'), 'w') as f:
    f.write('<resources>\n' + ''.join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)) + '</resources>\n')
PY
mkdir -p $X/assets; for a in "${assets[@]}" src/main/assets; do [ -d "$a" ] && cp -r "$a"/. $X/assets/; done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" -S src/main/res "${res_args[@]}" \
    -S $X/ids -A $X/assets -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.pellevia\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
