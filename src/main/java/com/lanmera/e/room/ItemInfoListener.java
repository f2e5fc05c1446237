/*
 * Receives the ServerEntry that ItemInfoHandler builds from each "i" response.
 */
package com.lanmera.e.room;

import com.lanmera.model.ServerEntry;

public interface ItemInfoListener {

    void onItemInfo(ServerEntry serverEntry);

}
