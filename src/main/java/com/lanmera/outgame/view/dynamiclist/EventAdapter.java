/*
 * Binds a list of EventItem to rows inflated from item_event_list. Each row is reused through an
 * EventViewHolder stored as the row's tag. Each text view and the icon show only when their data
 * is present. The action button shows only after setButtonText gives it a label. Pressing the
 * button opens a ConfirmActionDialog titled with the owning DynamicListFragment's dialogTitle; on
 * confirm it calls requestDetailPage with this adapter's action type and the item id. Every
 * notifyDataSetChanged also lets the fragment refresh its empty view.
 */
package com.lanmera.outgame.view.dynamiclist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fentalix.xgame.XGameApp;
import com.lanmera.outgame.dialog.ConfirmActionDialog;
import com.lanmera.outgame.dialog.ConfirmListener;
import com.lanmera.outgame.util.AppUtils;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

//================ CLASS Adapter ==================
public class EventAdapter extends BaseAdapter {
    Context context;
    /**
     * Owning fragment, read for dialogTitle and called for requestDetailPage and updateEmptyView.
     */
    DynamicListFragment listener;
    /**
     * The list passed in is read directly at each getCount and getView, so outside changes show
     * after notifyDataSetChanged.
     */
    private List<EventItem> items;
    /**
     * Holder of the row bound last, reassigned on every getView call.
     */
    private EventViewHolder holder;
    private boolean showIndex;
    private String buttonText;
    /**
     * Fixed action type code 2, passed as the first argument of requestDetailPage.
     */
    private final byte actionType = 2;

    public EventAdapter(Context context, List<EventItem> items, DynamicListFragment parent) {
        this.context = context;
        this.items = items;
        this.listener = parent;
    }

    @Override
    public void notifyDataSetChanged() {
        // The base notification runs first, so the fragment's empty-view check sees the new count.
        super.notifyDataSetChanged();
        //update empty view
        listener.updateEmptyView(this);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int index) {
        return items.get(index);
    }

    /**
     * Position doubles as the id, so ids shift when items are inserted or removed.
     */
    public long getItemId(int index) {
        return index;
    }

    public View getView(final int index, View convertView, ViewGroup parent) {
        final EventItem item = items.get(index);
        if (convertView == null) {
            holder = new EventViewHolder(this);

            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent; the holder is attached as the tag so recycled rows skip
            // the view lookups.
            convertView = inflater.inflate(R.layout.item_event_list, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.newBadge = (ImageView) convertView.findViewById(R.id.imageview_new);
            holder.headerText = (TextView) convertView.findViewById(R.id.tvHeader);
            holder.contentText = (TextView) convertView.findViewById(R.id.tvContent);
            holder.footerText = (TextView) convertView.findViewById(R.id.tvFooter);
            holder.extraText = (TextView) convertView.findViewById(R.id.tvExtraText);
            holder.actionButton = (Button) convertView.findViewById(R.id.btnAction);
            convertView.setTag(holder);
        }

        // Read from the tag for both new and recycled rows, so the code below always updates the
        // views of the row being returned.
        holder = (EventViewHolder) convertView.getTag();
        holder.newBadge.setVisibility(item.hasNewBadge ? View.VISIBLE : View.GONE);

        //GONE thì ko chiếm không gian nào. INVISIBLE thì có chiếm không gian lun. Tránh set về INVISIBLE khi điều kiện là lỗi thôi.
        if (item.header != null) {
            if (showIndex) {
                // Index is zero-based, so the first item with header "Cup" reads "1. Cup".
                holder.headerText.setText((index + 1) + ". " + item.header);
            } else {
                holder.headerText.setText(item.header);
            }

            holder.headerText.setVisibility(View.VISIBLE);
        } else {
            holder.headerText.setVisibility(View.GONE);
        }

        if (item.content != null) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(item.content);
        } else {
            holder.contentText.setVisibility(View.GONE);
        }

        if (item.footer != null) {
            holder.footerText.setVisibility(View.VISIBLE);
            holder.footerText.setText(item.footer);
        } else {
            holder.footerText.setVisibility(View.GONE);
        }

        if (item.extra != null) {
            holder.extraText.setVisibility(View.VISIBLE);
            holder.extraText.setText(item.extra);
        } else {
            holder.extraText.setVisibility(View.GONE);
        }


        // Icon needs both iconVisible and a path; the URL is the extras "hlis" string, a slash,
        // then the path, e.g. "<hlis>/a.png" for iconPath "a.png".
        if (item.iconVisible && item.iconPath != null) {
            String hlis = (String) XGameApp.getInstance().extras.get("hlis") + "/";
            String httpPath = hlis + item.iconPath;

            holder.iconView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(httpPath, holder.iconView);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }

        if (buttonText != null) {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setText(buttonText);
            // A focusable button inside a list row takes focus away from the row, which blocks the
            // row's own item clicks.
            holder.actionButton.setFocusable(false);

            // The touch action is set on each bind, so a recycled button confirms for the item now
            // in its row.
            AppUtils.setTouchAction(context, holder.actionButton, new Runnable() {
                @Override
                public void run() {
                    new ConfirmActionDialog(context, listener.dialogTitle, new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            listener.requestDetailPage(actionType, item.id);
                        }
                    }).show();
                }
            });

        } else {
            holder.actionButton.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Takes effect for rows bound afterwards, so call notifyDataSetChanged to relabel visible
     * rows.
     */
    public void setShowIndex(boolean status) {
        showIndex = status;
    }

    public void setButtonText(String text) {
        buttonText = text;
    }
}
