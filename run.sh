#!/usr/bin/env bash
# Starts the app under Robolectric as a phone would and prints its screen (see src/test/java/host/AppHost.kt).
# Usage: ./run.sh [steps-file]
set -euo pipefail
cd "$(dirname "$0")"
steps=""
[ $# -gt 0 ] && steps="$(realpath "$1")"
mvn -B -q -ntp test -Dtest=host.AppHost -Dsurefire.failIfNoSpecifiedTests=false -Dtest.redirect=false -Dsteps="$steps"
