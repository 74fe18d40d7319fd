#!/bin/sh
# Starts the game's start activity on the device stand-in (stubs/device) and reads commands from standard
# input: tap x y | drag x1 y1 x2 y2 | back | wait seconds | press <dialog button text> | type <text>;
# end of input quits.
# Java options may follow, e.g. -Dactivity=some.OtherActivity (default com.inkling.mobstory.MainActivity).
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/console.cp </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED "$@" \
    -cp target/test-classes:target/classes:"$(cat target/console.cp)" device.Console
