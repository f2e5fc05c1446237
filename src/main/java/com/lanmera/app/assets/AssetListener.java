/*
 * Marker interface with no methods; AssetCache keeps registered instances in a list.
 */
package com.lanmera.app.assets;

public interface AssetListener {

}
