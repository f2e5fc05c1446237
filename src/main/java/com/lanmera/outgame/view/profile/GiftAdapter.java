/*
 * Binds a list of RoomInfo entries to rows that each show a remote image and a name. getView
 * reuses a recycled row when one is given, keeping that row's found views in a GiftViewHolder
 * stored as the view tag, so findViewById runs once per inflated row. The image URL is the base
 * string held in the app's extras under "hlis", plus the entry's owner, adjusted for screen
 * density. It is then handed to the Universal Image Loader singleton.
 */
package com.lanmera.outgame.view.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fentalix.xgame.XGameApp;
import com.lanmera.net.events.model.RoomInfo;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

public class GiftAdapter extends BaseAdapter {

    private Context context;
    /**
     * Reassigned on every getView call from the row's tag, so it carries no state from one call to
     * the next.
     */
    private GiftViewHolder holder;
    /**
     * The caller's list is kept by reference, so its changes appear here once notifyDataSetChanged
     * is called.
     */
    private List<RoomInfo> gifts;

    public GiftAdapter(final Context context, final List<RoomInfo> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return gifts.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(final int position) {
        return gifts.get(position);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(final int position) {
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView,
            final ViewGroup parent) {
        View v = convertView;
        RoomInfo gift = gifts.get(position);

        // Only a freshly inflated row builds a holder; a recycled row already carries one in its
        // tag, which is read back below in both cases.
        if (v == null) {
            holder = new GiftViewHolder(this);
            v = LayoutInflater.from(context).inflate(R.layout.item_avatar_list,
                    null);
            holder.icon = (ImageView) v.findViewById(R.id.ivAvatar);
            holder.label = (TextView) v.findViewById(R.id.tvName);

            v.setTag(holder);
        }

        holder = (GiftViewHolder) v.getTag();
        // When there is no owner, no image request is made, so the icon keeps whatever it showed
        // before; the label is still set.
        if (gift.getOwner() != null) {

            String pictureUrl = (String) XGameApp.getInstance().extras.get("hlis");
            pictureUrl = pictureUrl + "/" + gift.getOwner();

            // A density of 1.0 or below turns every "sm/" into "sm/thumbnail/", and 2.0 or above
            // turns it into "sm/zoom/"; a value in between, such as 1.5, leaves the URL as built.
            float ratio = context.getResources().getDisplayMetrics().density;

            // pick the image variant matching the screen density
            if (ratio <= 1) {
                pictureUrl = pictureUrl.replace("sm/", "sm/thumbnail/");
            } else if (ratio >= 2) {
                pictureUrl = pictureUrl.replace("sm/", "sm/zoom/");
            }
            // Images are cached in memory and on disk, and the store_default_ico drawable stands
            // in while loading or when the URI is empty.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                            .showImageOnLoading(R.drawable.store_default_ico)
                            .showImageForEmptyUri(R.drawable.store_default_ico).build();
            ImageLoader.getInstance().displayImage(pictureUrl, holder.icon, options);

        }

        holder.label.setText(gift.getRoomName());

        return v;
    }
}
