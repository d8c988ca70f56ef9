#!/bin/sh
# Writes a few small sample boot animation zips (with sidecar .properties) into the folder given
# (default target/server/zips), for runs of the catalogue server stand-in.
exec java "$(dirname "$0")/SampleZips.java" "${1:-target/server/zips}"
