/*
 * Holds the app's custom permission name as a single string constant.
 */
package com.lanlevio.CouldKeyDrive;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.lanlevio.CouldKeyDrive.permission.JPUSH_MESSAGE";
  }
}
