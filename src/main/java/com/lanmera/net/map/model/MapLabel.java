/*
 * One key/value pair, its key taken from a name list by index.
 */
package com.lanmera.net.map.model;

public class MapLabel {
    public String key;
    public String value;
}
