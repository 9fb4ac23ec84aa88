/*
 * Holds the binding-variable ids; only _all, with id 0, exists.
 */
package com.dravovo;

public class BR {
  public static final int _all = 0;
}
