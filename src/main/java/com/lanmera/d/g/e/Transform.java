package com.lanmera.d.g.e;

/**
 * A seat's place on the table: its corner, its rotation and the layout slot it occupies.
 * Immutable; posX/x, posY/y and position/seatPosition/layer are the names the views read.
 */
public class Transform {

    public final float posX;
    public final float posY;
    public final float x;
    public final float y;
    public final float rotation;
    public final int position;
    public final int seatPosition;
    public final int layer;

    public Transform(float x, float y, float rotation, int slot) {
        this.posX = this.x = x;
        this.posY = this.y = y;
        this.rotation = rotation;
        this.position = this.seatPosition = this.layer = slot;
    }
}
