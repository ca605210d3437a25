/*
 * Holds the custom cloud-to-device message permission name as a nested string constant.
 */
package angtrim.com.stealthappfree;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="angtrim.com.stealthappfree.permission.C2D_MESSAGE";
    }
}
