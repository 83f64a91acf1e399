/*
 * Holds data-binding variable ids; only the catch-all id 0, `_all`.
 */
package us.rensatia;

public class BR {
 public static final int _all = 0;
}
