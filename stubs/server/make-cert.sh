#!/bin/sh
# Makes, in the folder given (default target/server), what runs and tests need to reach the
# catalogue server stand-in under the app's own host names:
#   server.p12      the server's key and self-signed certificate (password changeit)
#   truststore.p12  that certificate alone, for -Djavax.net.ssl.trustStore
#   hosts           the four hosts (and localhost) on this machine, for -Djdk.net.hosts.file
set -e
out=${1:-target/server}
mkdir -p "$out"
if [ ! -f "$out/truststore.p12" ]; then
  rm -f "$out/server.p12" "$out/server.crt"
  keytool -genkeypair -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit \
    -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=animations.example" \
    -ext "SAN=dns:animations.example,dns:api.example,dns:catalog.example,dns:downloads.example"
  keytool -exportcert -keystore "$out/server.p12" -storepass changeit -alias server -file "$out/server.crt"
  keytool -importcert -noprompt -keystore "$out/truststore.p12" -storetype PKCS12 -storepass changeit \
    -alias server -file "$out/server.crt"
fi
printf '127.0.0.1 localhost %s\n127.0.0.1 animations.example catalog.example downloads.example api.example\n' \
  "$(hostname)" > "$out/hosts"
