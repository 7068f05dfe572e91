package cn.galnenia.faster;

/**
 * Build settings of this program (a Gradle build would generate this class).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "cn.galnenia.faster";
}
