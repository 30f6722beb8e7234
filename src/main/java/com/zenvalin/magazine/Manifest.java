/*
 * Exposes one permission name string as a constant for other code to reference.
 */
package com.zenvalin.magazine;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.australianaviation.au.permission.C2D_MESSAGE";
  }
}
