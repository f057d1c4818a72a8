/*
 * Holds a fixed list of six Android application package names in a public static array, differing
 * only in their last segment.
 */
package app.util;

public abstract class PackageNames {
    public static final String[] packageNames = {
            "jp.co.yamahamotor.yamahamotorcycleconnect.sccu.yconnect.dev",
            "jp.co.yamahamotor.yamahamotorcycleconnect.sccu.yconnect.st",
            "jp.co.yamahamotor.yamahamotorcycleconnect.sccu.yconnect.stg",
            "jp.co.yamahamotor.yamahamotorcycleconnect.sccu.yconnect.prd",
            "jp.co.yamahamotor.yamahamotorcycleconnect.sccu.yconnect.baseapp1",
            "jp.co.yamahamotor.yamahamotorcycleconnect.sccu.yconnect.baseapp2"
    };
}
