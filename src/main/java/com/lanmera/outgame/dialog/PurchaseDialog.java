/*
 * Shows the detail panel for one store item, built from a PlayerInfo (name, icon path, quantity,
 * two prices) and a RoomInfo (description text, usage duration). onCreate inflates the
 * store-detail layout into the BaseDialog frame, looks up the views, then fills them in that
 * order. The price, description and duration rows are switched to VISIBLE only when their source
 * values are positive or non-null, so the layout is expected to start them hidden. The icon is
 * fetched through the shared ImageLoader from a base address held in the application extras, with
 * the path adjusted to screen density.
 */
package com.lanmera.outgame.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fentalix.xgame.XGameApp;
import com.lanmera.net.event.data.PlayerInfo;
import com.lanmera.net.event.data.RoomInfo;

import gp.gamedanhbaimega68.gma576.R;

/**
 * Dialog chi tiết vật phẩm
 */
public class PurchaseDialog extends BaseDialog {
    private ImageView icon;
    private TextView nameView;
    private TextView countView;
    private TextView currency1View;
    private TextView currency2View;
    private TextView descriptionView;
    private TextView timeView;
    private LinearLayout parentLayout;
    /**
     * Source of the name, icon, quantity and prices; it is read without a null check in bindData,
     * so it must be non-null when onCreate runs.
     */
    private PlayerInfo item;
    private RoomInfo roomInfo;

    public PurchaseDialog(Context context, RoomInfo roomInfo, PlayerInfo item) {
        super(context, context.getString(R.string.chi_tiet_vat_pham));
        this.roomInfo = roomInfo;
        this.item = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be inflated before initViews, or the findViewById lookups find nothing for
        // bindData to write into.
        inflateContent(R.layout.dialog_content_store_detail);
        initViews();
        bindData();
    }

    private void initViews() {
        parentLayout = (LinearLayout) findViewById(R.id.llParent);
        icon = (ImageView) findViewById(R.id.ivIcon);
        nameView = (TextView) findViewById(R.id.tvName);
        countView = (TextView) findViewById(R.id.tvCount);
        currency1View = (TextView) findViewById(R.id.store_detail_currency1_price);
        currency2View = (TextView) findViewById(R.id.store_detail_currency2_price);
        descriptionView = (TextView) findViewById(R.id.tvDetail);
        timeView = (TextView) findViewById(R.id.tvTime);
    }

    private void bindData() {
        loadIcon(item.getIconPath());
        nameView.setText(item.getName());
        countView.setText(getContext().getString(R.string.so_luong_label, item.getQuantity()));

        // A price of zero or less leaves its row in the layout's default state, so an item priced
        // in only one currency shows a single price row.
        if (item.getCurrency1Price() > 0) {
            currency1View.setVisibility(View.VISIBLE);
            currency1View.setText(getContext().getString(R.string.currency1_price_label, item.getCurrency1Price()));
        }

        if (item.getCurrency2Price() > 0) {
            currency2View.setVisibility(View.VISIBLE);
            currency2View.setText(getContext().getString(R.string.currency2_price_label, item.getCurrency2Price()));
        }

        if (roomInfo.getName() != null) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(roomInfo.getName());
        }

        // The duration row needs both a positive level and a unit code; the code picks the unit
        // string, and an unrecognised code leaves the unit empty, so level 3 with an unknown code
        // shows just "3 ".
        if (roomInfo.getLevel() > 0 && roomInfo.getDescription() != null) {
            timeView.setVisibility(View.VISIBLE);

            String u = "";
            if (roomInfo.getDescription().equals("MI")) {
                u = getContext().getString(R.string.minute);
            } else if (roomInfo.getDescription().equals("HH")) {
                u = getContext().getString(R.string.gio);
            } else if (roomInfo.getDescription().equals("DD")) {
                u = getContext().getString(R.string.day);
            } else if (roomInfo.getDescription().equals("MM")) {
                u = getContext().getString(R.string.month);
            } else if (roomInfo.getDescription().equals("YY")) {
                u = getContext().getString(R.string.year);
            }

            // The level is cast to int and joined with the unit text before being passed as the
            // single format argument of the label.
            timeView.setText(getContext().getString(R.string.thoi_gian_su_dung_label, (int) roomInfo.getLevel() + " " + u));
        }
    }

    private void loadIcon(String iconPath) {
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.store_default_ico)
                .showImageForEmptyUri(R.drawable.store_default_ico)
                .build();

        // The icon address is the "hlis" entry from the application extras, a slash, then the
        // item's icon path.
        String url = XGameApp.getInstance().extras.get("hlis") + "/" + iconPath;

        float screen = getContext().getResources().getDisplayMetrics().density;
        // Density picks the variant: at 1.0 or below "sm/" becomes "sm/thumbnail/", at 2.0 or
        // above it becomes "sm/zoom/", and anything between (for example 1.5) keeps the path
        // unchanged.
        if (screen <= 1.0) {
            url = url.replace("sm/", "sm/thumbnail/");
        } else if (screen >= 2.0) {
            url = url.replace("sm/", "sm/zoom/");
        }

        ImageLoader.getInstance().displayImage(url, icon, options);
    }
}
