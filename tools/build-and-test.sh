#!/usr/bin/env bash
# Installs what the build needs (Debian's aapt and framework-res), then builds the app and runs its tests.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res
fi
export MAVEN_OPTS="${MAVEN_OPTS:-} -Xmx10g"
mvn -B -ntp install "$@"
