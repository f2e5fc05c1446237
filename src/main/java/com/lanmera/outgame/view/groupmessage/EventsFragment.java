/*
 * Events tab list. It builds each row through the base list, then marks the row with a new badge
 * when the dates in its header span the present moment. The first row's image is loaded as the
 * banner through EventImageListener. A row click swaps a MessageDetailsFragment into the event
 * content area, with a back-stack entry, and reloads the banner from the clicked item.
 */
package com.lanmera.outgame.view.groupmessage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanmera.util.date.DateFormatter;
import com.lanmera.outgame.view.dynamiclist.DynamicListFragment;
import com.lanmera.outgame.view.dynamiclist.EventItem;
import com.lanmera.protocol.game.MatchDetail;
import com.lanmera.protocol.game.TableInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import gp.gamedanhbaimega68.gma576.R;

public class EventsFragment extends DynamicListFragment {
    ImageView eventImage;
    /**
     * Matches two digits, two digits and four digits joined by hyphens, the same order as the
     * dd-MM-yyyy part of the parse format below.
     */
    Pattern datePattern = Pattern.compile("(\\d{2}-\\d{2}-\\d{4})");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The banner view is looked up here, so EventImageListener and onItemClick depend on the
        // view having been created first.
        eventImage = (ImageView) v.findViewById(R.id.imageview_event);
        v.findViewById(R.id.dynamic_list_content_layout).setBackgroundResource(R.drawable.event_bg);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        EventItem item = (EventItem) parent.getAdapter().getItem(position);
        Bundle bundle = new Bundle();
        // These keys match the extras from GroupMessageActivity.createDetailIntent.
        // MessageDetailsFragment therefore gets the same arguments whether it is hosted here or in
        // MessageDetailsActivity.
        bundle.putInt("ni", item.id);
        bundle.putByte("gt", gameType);
        bundle.putByte("at", listType);
        bundle.putString("n_item", item.header);
        MessageDetailsFragment xyz = new MessageDetailsFragment();

        xyz.setArguments(bundle);
        xyz.setDialogTitle(dialogTitle);
        // The back-stack entry lets Back pop the details and show the list again.
        getFragmentManager().beginTransaction().addToBackStack("")
                .replace(R.id.layout_event_content, xyz)
                .commit();
        // This load has no listener, so the view keeps its current layout size instead of taking
        // the bitmap's size.
        Glide.with(getContext()).load(item.iconPath).into(eventImage);
    }

    @Override
    protected int pollNext() {
        return R.layout.fragment_event;
    }

    @Override
    public void onDynamicDetailsLoaded(MatchDetail feed) {
    }

    private void trackServiceClick(String eventUrl) {
        EventImageListener listener = new EventImageListener(this);
        Glide.with(getContext()).load(eventUrl).asBitmap().listener(listener).into(eventImage);
    }


    @Override
    protected EventItem createListItem(int count, final TableInfo info) {
        final EventItem item = super.createListItem(count, info);
        Matcher matcher = datePattern.matcher(item.header);

        // Only the first row built sets the banner, so later rows do not replace it.
        if (count == 0) {
            trackServiceClick(item.iconPath);
        }
        List<Date> dates = new ArrayList<Date>();
        while (matcher.find()) {
            // The "23:59 " prefix makes each found date stand for the end of that day. A header
            // holding two dates gives a list of start then end, in the order they appear.
            dates.add(DateFormatter.parse("23:59 " + matcher.group(), "hh:mm dd-MM-yyyy"));
        }
        // A header with no dates, or with three or more, gets no badge.
        item.hasNewBadge = addQuestionViews(dates);
        item.iconVisible = false;

        return item;
    }

    // One date: still upcoming; two dates: now lies between them.
    private boolean addQuestionViews(List<Date> dates) {
        // The comparisons are strict, so a bound exactly equal to the current millisecond counts
        // as outside the range.
        if (dates.size() == 0) {
            return false;
        } else if (dates.size() == 1) {
            return dates.get(0).getTime() > System.currentTimeMillis();
        } else if(dates.size() == 2) {
            return dates.get(0).getTime() < System.currentTimeMillis() && dates.get(1).getTime() > System.currentTimeMillis();
        }
        return false;
    }
}
