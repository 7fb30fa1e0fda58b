#!/bin/sh
# Builds libCcallJava.so (the stand-in native library of the Lua bridge, see ccalljava.c)
# into the directory given as argument, over Debian's liblua5.4.
set -e
out="${1:?usage: build.sh OUTPUT_DIR}"
if [ -z "$JAVA_HOME" ]; then
	JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall \
	-I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -I/usr/include/lua5.4 \
	"$(dirname "$0")/ccalljava.c" -llua5.4 -o "$out/libCcallJava.so"
