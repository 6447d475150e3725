# Run by Maven in generate-sources: puts the classes of every AAR on the class path and links the app's
# res/ with theirs through Debian's aapt into R and a resource apk, which Robolectric finds.
set -e
mkdir -p target/classes && cd target/aar
res= packages=
for aar in *.aar; do
  dir=${aar%.aar}
  rm -rf $dir && mkdir $dir && (cd $dir && jar xf ../$aar)
  [ ! -f $dir/classes.jar ] || (cd ../classes && jar xf ../aar/$dir/classes.jar)
  [ ! -d $dir/res ] || res="$res -S target/aar/$dir/res"
  [ ! -s $dir/R.txt ] || packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)"
done
cd ../..
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay --extra-packages ${packages#:} -M src/main/AndroidManifest.xml \
  -S src/main/res $res -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/target/resources.ap_" \
  "$PWD/src/main/AndroidManifest.xml" > target/test-classes/com/android/tools/test_config.properties
