/*
 * Serializable holder of a name and four lists, written only through setters and with no getters.
 */
package com.lanmera.wire.model;

import java.io.Serializable;
import java.util.List;

/**
 * Mutable value object.
 */
public class MutableRecord implements Serializable {

    /**
     * Public and static, so a single value is shared by every instance, any code can change it,
     * and it is not part of serialized state.
     */
    public static boolean enabled = false;

    private String name;
    private List<Integer> ids;
    private List<String> names;
    private List<Integer> extraIds;
    private List<String> extraNames;

    public void setName(String name) { this.name = name; }
    public void setIds(List<Integer> ids) { this.ids = ids; }
    public void setNames(List<String> names) { this.names = names; }
    public void setExtraIds(List<Integer> extraIds) { this.extraIds = extraIds; }
    public void setExtraNames(List<String> extraNames) { this.extraNames = extraNames; }
}
