/*
 * Holds the C2D_MESSAGE permission name as a string constant that code can refer to.
 */
package com.nortalor.klondike.patience.solitaire;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.nortalor.klondike.patience.solitaire.permission.C2D_MESSAGE";
    }
}
