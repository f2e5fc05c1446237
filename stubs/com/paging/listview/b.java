// Stands in for the obfuscated name of PagingListView.Pagingable (paginglistview, an AAR not on the class path):
// a() = onLoadMoreItems.
package com.paging.listview;

public interface b {

    /** onLoadMoreItems: the list was scrolled to its end while more items are to come */
    void a();
}
