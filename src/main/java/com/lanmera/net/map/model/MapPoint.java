package com.lanmera.net.map.model;

/**
 * One map point, filled field by field from parallel lists in an smi reply.
 */
public class MapPoint {

    public String hint;
    public String title;
    public String icon;
    public boolean visible;
    public byte kind;
}
