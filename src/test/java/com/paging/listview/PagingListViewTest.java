package com.paging.listview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The room list pages through PagingListView: the next page is asked for once per load, only while more are to come. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagingListViewTest {

    @Test
    public void asksForTheNextPageAtTheEndOnlyWhileMoreItemsAreToCome() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PagingListView list = new PagingListView(activity);
        final List<String> items = new ArrayList<>(Arrays.asList("a", "b"));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items);
        final int[] requests = {0};
        list.setAdapter(adapter);
        list.setHasMoreItems(true);
        list.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                requests[0]++;
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, requests[0]);
        assertEquals(1, list.getFooterViewsCount());

        // While a page is loading, laying out again asks for nothing.
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, requests[0]);

        // The page arrived and was the last one: the footer goes and no more pages are asked for.
        items.add("c");
        list.setIsLoading(false);
        list.setHasMoreItems(false);
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, requests[0]);
        assertEquals(0, list.getFooterViewsCount());
        assertEquals(3, list.getCount());
    }
}
