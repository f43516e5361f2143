/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package kz.calvefen.searcher;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "kz.calvefen.searcher.permission.C2D_MESSAGE";
    }
}
