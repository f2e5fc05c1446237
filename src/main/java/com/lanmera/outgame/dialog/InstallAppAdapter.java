/*
 * Binds install offers to list rows for CardDialog, reusing rows through a view holder kept in
 * each row's tag.
 */
package com.lanmera.outgame.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmera.net.offer.model.AppItem;

import gp.gamedanhbaimega68.gma576.R;

public class InstallAppAdapter extends ArrayAdapter<AppItem> {
    CardDialog owner;
    LayoutInflater inflater;

    public InstallAppAdapter(CardDialog owner) {
        // Resource 0 is passed because getView inflates its own row layout and never uses the
        // ArrayAdapter default.
        super(owner.getContext(), 0);
        this.owner = owner;
        inflater = LayoutInflater.from(owner.getContext());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AppItem item = getItem(position);

        OfferViewHolder viewHolder = null;

        // New rows get a holder stored in the tag, while recycled rows reuse theirs, so every
        // field below is rewritten on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_charging_via_install_app, null);
            viewHolder = new OfferViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (OfferViewHolder) convertView.getTag();
        }

        // Icons are cached in memory and on disk by the image loader, so scrolling back does not
        // fetch them again.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(item.getIconUrl(), viewHolder.icon, options);
        viewHolder.nameView.setText(item.getName());
        if (item.getSponsor() != null) {
            viewHolder.descriptionView.setText(convertView.getContext().getString(R.string.sponsor_title, item.getSponsor()));
        }
        else {
            viewHolder.descriptionView.setText("");
        }

        // Concatenation turns the coin amount into text; setText with a bare int would be read as
        // a resource id.
        viewHolder.offerCoinView.setText("" + item.getCoin());

        // Points the holder at this row's offer so a recycled row acts on the current item.
        viewHolder.setOffer(item);

        if (item.isInstalled()) {
            viewHolder.installButton.setText(R.string.bank_account_draw_award);
        }
        else {
            viewHolder.installButton.setText(R.string.install);
        }

        return convertView;
    }
}
