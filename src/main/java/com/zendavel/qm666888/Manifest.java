/*
 * Declares the app's custom permission names as string constants in a nested permission class, so
 * other code can refer to each full package-prefixed name through one field.
 */
package com.zendavel.qm666888;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.zendavel.qm666888.permission.JPUSH_MESSAGE";

    public static final String MIPUSH_RECEIVE="com.zendavel.qm666888.permission.MIPUSH_RECEIVE";

    public static final String PROCESS_PUSH_MSG="com.zendavel.qm666888.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER="com.zendavel.qm666888.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER="com.zendavel.qm666888.permission.PUSH_WRITE_PROVIDER";
  }
}
