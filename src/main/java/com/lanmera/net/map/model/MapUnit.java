/*
 * One unit in a map group; sequence is the number an smic reply matches to replace name and url.
 */
package com.lanmera.net.map.model;

import java.io.Serializable;

public class MapUnit implements Serializable {

    public int sequence;
    public String name;
    public String description;
    public String image;
    public String url;
    public String tag;

}
