/*
 * Immutable record of a byte type, an int count and a label; all three are set once in the
 * constructor and only getters expose them.
 */
package com.lanmera.model.info;

/**
 * ItemRecord
 */
public class ItemRecord
{
    private byte type;

    private int count;

    private String label;

    public ItemRecord(byte type, int count, String label)
    {
        this.type = type;
        this.count = count;
        this.label = label;
    }

    /**
     * @return the type
     */
    public byte getType()
    {
        return type;
    }

    /**
     * @return the count
     */
    public int getCount()
    {
        return count;
    }

    public String getLabel()
    {
        return label;
    }
}
