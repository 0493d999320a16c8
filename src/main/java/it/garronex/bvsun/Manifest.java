/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package it.garronex.bvsun;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "it.garronex.bvsun.permission.C2D_MESSAGE";
    }
}
