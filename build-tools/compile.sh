#!/usr/bin/env bash
# Compiles src/main/java and stubs/java into target/classes: Kotlin first (with the
# kotlin-android-extensions plugin reading src/main/res), then Java against the Kotlin classes.
# Env: PLUGIN_CLASSPATH (kotlin-compiler-embeddable), COMPILE_CLASSPATH.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
ROOTS=(src/main/java)
[ -d stubs/java ] && ROOTS+=(stubs/java)

find "${ROOTS[@]}" -type f \( -name '*.kt' -o -name '*.java' \) | sort > $T/sources.txt
grep '\.java$' $T/sources.txt > $T/java-sources.txt || true

stamp=$( (cat $T/sources.txt | xargs sha1sum; cat $T/resources.stamp; echo "$COMPILE_CLASSPATH") | sha1sum | cut -d' ' -f1)
if [ -f $T/compile.stamp ] && [ "$(cat $T/compile.stamp)" = "$stamp" ]; then
    exit 0
fi
rm -f $T/compile.stamp
rm -rf $T/kotlin-classes
mkdir -p $T/kotlin-classes
java -Xmx2g -cp "$PLUGIN_CLASSPATH" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -d $T/kotlin-classes -classpath "$COMPILE_CLASSPATH" -jvm-target 11 -no-stdlib -no-reflect \
    -Xskip-metadata-version-check -nowarn -Xnullability-annotations=@android.annotation:warn \
    -Xplugin=$T/kotlin-plugins/kotlin-android-extensions.jar \
    -P plugin:org.jetbrains.kotlin.android:package=qiqiersan.com.lishi \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
    $(cat $T/sources.txt)
cp -r $T/kotlin-classes/. $T/classes/
if [ -s $T/java-sources.txt ]; then
    javac -nowarn -encoding UTF-8 --release 11 -d $T/classes -cp "$COMPILE_CLASSPATH" @$T/java-sources.txt
fi
echo "$stamp" > $T/compile.stamp
