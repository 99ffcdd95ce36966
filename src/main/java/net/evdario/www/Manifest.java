/*
 * Holds a single custom permission name as a compile-time string constant, nested under
 * permission.
 */
package net.evdario.www;

public final class Manifest {
  public static final class permission {
    /**
     * Permissions for Jpush.
     */
    public static final String JPUSH_MESSAGE =
        "com.yizan.community.life.permission.JPUSH_MESSAGE";
  }
}
