/*
 * Version reply fields; absent keys leave 0, null or false.
 */
package com.lanmera.e.version.model;

public class VersionInfo {

    public int version;
    public String downloadUrl;
    public boolean updateAvailable;
    public boolean required;
}
