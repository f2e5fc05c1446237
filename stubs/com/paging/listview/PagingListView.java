// Replacement for PagingListView (paginglistview, an AAR not on the class path): a ListView with a loading footer
// that asks its listener for the next page when scrolled to the end while more items are to come.
package com.paging.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

public class PagingListView extends ListView {

    private boolean isLoading;
    private boolean hasMoreItems;
    private Pagingable pagingableListener;
    private ProgressBar loadingView;

    public PagingListView(Context context) {
        super(context);
        init();
    }

    public PagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        loadingView = new ProgressBar(getContext());
        addFooterView(loadingView, null, false);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount
                        && !isLoading && hasMoreItems && pagingableListener != null) {
                    isLoading = true;
                    pagingableListener.onLoadMoreItems();
                }
            }
        });
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setPagingableListener(Pagingable pagingableListener) {
        this.pagingableListener = pagingableListener;
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
        if (!hasMoreItems) {
            removeFooterView(loadingView);
        } else if (getFooterViewsCount() == 0) {
            addFooterView(loadingView, null, false);
        }
    }

    public interface Pagingable {

        /** The list was scrolled to its end while more items are to come. */
        void onLoadMoreItems();
    }
}
