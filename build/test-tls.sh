#!/usr/bin/env bash
# TLS material for the local HTTPS stand-ins: a self-signed key pair for the services' host names
# (server.p12) and a trust store holding its certificate (truststore.p12), which surefire's argLine
# makes the JVM default (-Djavax.net.ssl.trustStore). Made fresh by keytool on every build.
# usage: test-tls.sh <dir>
set -euo pipefail
DIR=$1
PASS=changeit
rm -rf "$DIR"; mkdir -p "$DIR"
keytool -genkeypair -noprompt -alias api -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=api.openweathermap.org" \
  -ext "SAN=dns:api.openweathermap.org,dns:www.googleapis.com,dns:ads.example,dns:localhost,ip:127.0.0.1" \
  -keystore "$DIR/server.p12" -storetype PKCS12 -storepass "$PASS" -keypass "$PASS" 2>/dev/null
keytool -exportcert -noprompt -alias api -keystore "$DIR/server.p12" -storepass "$PASS" -rfc \
  -file "$DIR/server.pem" 2>/dev/null
keytool -importcert -noprompt -alias api -file "$DIR/server.pem" \
  -keystore "$DIR/truststore.p12" -storetype PKCS12 -storepass "$PASS" 2>/dev/null
echo "test-tls: $DIR/server.p12 and $DIR/truststore.p12"
