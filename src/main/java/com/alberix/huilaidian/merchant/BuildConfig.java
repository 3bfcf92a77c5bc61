// The build's constants (Gradle would generate this class; the Maven build keeps it here): a release
// build of the app package at the manifest's version.
package com.alberix.huilaidian.merchant;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.alberix.huilaidian.merchant";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 3039;
    public static final String VERSION_NAME = "3.0.39";

    private BuildConfig() {
    }
}
