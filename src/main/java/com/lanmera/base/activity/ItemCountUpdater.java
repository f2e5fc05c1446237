/*
 * Runnable that reads the count from an ItemRecord and passes it to the activity's
 * updateItemCount.
 */
package com.lanmera.base.activity;

import com.lanmera.model.info.ItemRecord;

class ItemCountUpdater implements Runnable {

    final BaseHomeActivity activity;
    final ItemRecord info;

    ItemCountUpdater(BaseHomeActivity parent, ItemRecord paramInfo) {
        activity = parent;
        info = paramInfo;
    }

    @Override
    public void run() {
        activity.updateItemCount(info.getCount());
    }
}
