/*
 * Counter with a label whose remaining value only goes down, through consume.
 */
package com.lanmera.model.info;

/**
 * Ticket
 */
public class Ticket
{

    private int remaining;

    private String label;

    public Ticket(int remaining, String label)
    {
        super();
        this.remaining = remaining;
        this.label = label;
    }

    /**
     * Decrements by one with no lower bound, so consuming at 0 leaves -1.
     */
    public void consume()
    {
        remaining--;
    }

    /**
     * @return the remaining
     */
    public int getRemaining()
    {
        return remaining;
    }

    /**
     * @return the label
     */
    public String getLabel()
    {
        return label;
    }

}
