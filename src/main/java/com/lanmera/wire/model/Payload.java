package com.lanmera.wire.model;

import java.io.Serializable;

/**
 * Base type for wire payloads.
 * Each implementation reports its kind through typeCode().
 */
public interface Payload extends Serializable {

    /**
     * Every implementation shown returns a constant, independent of any field values.
     */
    byte typeCode();
}
