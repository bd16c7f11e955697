/*
 * Holds one permission name string in a nested permission class.
 */
package raltebex.logomaker3d;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "raltebex.logomaker3d.permission.C2D_MESSAGE";
    }
}
