#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, process-test-classes phase): compiles the JNI stand-in
# stubs/native/pbconfig.c with the machine's gcc into $OUT/libpbconfig.so, with the JNI headers of
# the JDK that runs Maven, and lays out $OUT/lib -> slots/0 (a hard link of the library), the
# directory that surefire puts on java.library.path. Each load of the library moves the lib link
# on to a new slot, so that every Robolectric sandbox (class loader) can load it (see pbconfig.c).
set -euo pipefail
SRC=$1; OUT=$2; JAVA_HOME_DIR=$3
INC=$JAVA_HOME_DIR/include
[ -f "$INC/jni.h" ] || INC=$(dirname "$JAVA_HOME_DIR")/include   # ${java.home} may be .../jre
mkdir -p "$OUT"
LIB=$OUT/libpbconfig.so
if [ ! -f "$LIB" ] || [ "$SRC/pbconfig.c" -nt "$LIB" ]; then
  ${CC:-gcc} -shared -fPIC -O2 -Wall -I"$INC" -I"$INC/linux" -o "$LIB" "$SRC/pbconfig.c"
fi
rm -rf "$OUT/slots" "$OUT/lib"
mkdir -p "$OUT/slots/0"
ln "$LIB" "$OUT/slots/0/libpbconfig.so"
ln -s slots/0 "$OUT/lib"
