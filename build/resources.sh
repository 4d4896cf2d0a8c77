#!/bin/bash
# Builds target/resources.ap_ with aapt, giving every resource the id that the
# committed R.java holds: aapt first lists what src/main/res defines (-J), then a
# values/public.xml pins each of those, and every R.id, to R.java's number.
# Usage: build/resources.sh TARGET_DIR FRAMEWORK_RES_APK
set -e
target=$1 framework=$2
r=src/main/java/com/pelberix/cex/module/R.java
gen=$target/res-gen pub=$target/res-public
rm -rf "$gen" "$pub" && mkdir -p "$gen" "$pub/values"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  -I "$framework" -J "$gen"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  awk '
    FNR == 1 { file++ }
    /static final class/ { type = $5 }
    /static final int .*0x/ {
      line = $0; sub(/.*static final int /, "", line); gsub(/[ ;]/, "", line)
      split(line, kv, "=")
      if (file == 1) id[type "/" kv[1]] = kv[2]
      else if (type != "styleable" && type != "attr") {
        if (!((type "/" kv[1]) in id)) { print "not in R.java: " type "/" kv[1] > "/dev/stderr"; bad = 1 }
        else if (type != "id") printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, kv[1], id[type "/" kv[1]]
      }
    }
    END {
      for (k in id) if (k ~ /^id\//) {
        n = substr(k, 4)
        printf "  <item type=\"id\" name=\"%s\"/>\n  <public type=\"id\" name=\"%s\" id=\"%s\"/>\n", n, n, id[k]
      }
      exit bad
    }' "$r" $(find "$gen" -name R.java)
  echo '</resources>'
} > "$pub/values/public.xml"
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S "$pub" \
  -I "$framework" -F "$target/resources.ap_"
