#!/usr/bin/env bash
# Starts the stand-ins (the mail service, BlueCove's emulator server and nearby phones) and then the
# MIDlet in MicroEmulator. PHONES=N starts N phones (1 by default); REFUSE=1 adds one that refuses.
# What the stand-ins receive lands under $OUT (/tmp/romankhoneh by default).
set -e
cd "$(dirname "$0")"
mvn -q -B package -DskipTests
L=target/lib
CP=$L/microemulator-2.0.4.jar:$L/bluecove-2.1.0.jar:$L/bluecove-emu-2.1.0.jar
BT="-Dbluecove.stack=emulator -Dbluecove.emu.rmiRegistryHost=localhost -Dbluecove.emu.rmiRegistryPort=8090"
OUT=${OUT:-/tmp/romankhoneh}
mkdir -p "$OUT/mail"
trap 'kill $(jobs -p) 2>/dev/null' EXIT
java stubs/mail/MailServer.java 8025 "$OUT/mail" &
java -cp $CP com.intel.bluetooth.emu.EmuServer --port 8090 &
sleep 2
for i in $(seq 1 "${PHONES:-1}"); do
  mkdir -p "$OUT/phone$i"
  java -cp $CP $BT stubs/phone/NearbyPhone.java "$OUT/phone$i" &
done
if [ -n "${REFUSE:-}" ]; then
  mkdir -p "$OUT/refusing"
  java -cp $CP $BT stubs/phone/NearbyPhone.java "$OUT/refusing" refuse &
fi
java -cp $CP $BT org.microemu.app.Main --appclasspath target/romankhoneh.jar \
  --propertiesjad target/romankhoneh.jad ketabche.romankhoneh
