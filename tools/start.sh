#!/usr/bin/env bash
# Starts the program under Robolectric with the backend stand-in (stubs/backend), whose URL it prints: the launcher
# activity, then each activity it starts; prints what each screen shows and saves a picture of it under
# app/target/screens/. Run tools/build-and-test.sh once first.
set -euo pipefail
cd "$(dirname "$0")/.."
export MAVEN_OPTS="${MAVEN_OPTS:-} -Xmx6g"
mvn -B -ntp -q -pl app -am test -Dtest=AppTour -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false "$@"
