/*
 * Holds the custom permission string declared for JPush messages.
 */
package com.quarenex.perfectdoc;

public final class PermissionNames {

  public static final class JPushPermission {
    public static final String JPUSH_MESSAGE = "com.quarenex.perfectdoc.permission.JPUSH_MESSAGE";
  }

}
