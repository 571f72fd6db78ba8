// Stand-in for android.support.multidex.MultiDexApplication (not served as a jar): on the JVM
// all classes sit in one class path, so there is nothing to install.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
