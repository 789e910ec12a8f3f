#!/usr/bin/env bash
# Starts one entry point of the app under Robolectric and prints what the screen shows after each step.
# Usage: [DATA=backend data file or folder] bash start.sh Class.method '[JSON arguments after the Context]' ['click:id or text;type:id=text;...'] [-Dlogin=userId]
set -eu
cd "$(dirname "$0")"
mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dentry="$1" -Dargs="${2:-[]}" -Dsteps="${3:-}" -Ddata="${DATA:-stubs/server/sample-data}" "${@:4}" \
  2>&1 | sed -e 's/\x1b\[[0-9;]*m//g' | grep -v -e '^caution:' -e '^\[Robolectric\] WARN' -e '^$' || true
