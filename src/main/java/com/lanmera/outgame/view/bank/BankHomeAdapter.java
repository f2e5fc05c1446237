/*
 * Builds the bank home grid from two parallel lists, one of icon drawables and one of title
 * strings. getView inflates a cell or reuses a recycled one, binds the icon and title for its
 * position, and shows or hides a count badge. Taps reach the listener through each cell's
 * GridItemHolder.
 */
package com.lanmera.outgame.view.bank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fentalix.xgame.XGameApp;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

class BankHomeAdapter extends BaseAdapter {
    /**
     * icons and titles are parallel: entry i of each describes cell i, so both must grow in the
     * same order. getCount reads only icons.
     */
    public List<Integer> icons = new ArrayList<Integer>();
    public List<Integer> titles = new ArrayList<Integer>();

    private Context context;
    GridItemHolder viewHolder;

    private int awardIndex = -1;
    private int wheelIndex = -1;
    OnBankItemClickListener listener;
    final BankGridFragment owner;

    public BankHomeAdapter(final BankGridFragment owner, Context context, OnBankItemClickListener l) {
        this.owner = owner;
        this.context = context;
        listener = l;

        icons.add(R.drawable.bank_module_transfer_icon);
        icons.add(R.drawable.bank_module_withdrawal_icon);

        titles.add(R.string.bank_dialog_title_transfer);
        titles.add(R.string.bank_withdrawal);

        // indexOf gives -1 when a drawable is not in icons, and -1 matches no grid position, so
        // getView skips that badge branch.
        awardIndex = icons.indexOf(R.drawable.bank_module_award_draw_icon);
        wheelIndex = icons.indexOf(R.drawable.bank_module_magic_wheel_icon);
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A new cell's holder is stored as the view tag; recycled views get it back from the tag
        // instead of looking up their children again.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(owner.getDialog());
            view = inflater.inflate(R.layout.bank_home_grid_item, parent, false);
            viewHolder = new GridItemHolder(this, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (GridItemHolder) view.getTag();
        }

        // Set on every bind because a recycled holder still has its old position, and its tap
        // handler reads this field.
        viewHolder.setPosition(position);

        int resourceId = icons.get(position);
        viewHolder.imageView.setImageResource(resourceId);
        viewHolder.titleView.setText(titles.get(position));

        // notification badge count
        int count = 0;
        if (awardIndex == position) {
            count = XGameApp.getInstance().attempts;
        } else if (wheelIndex == position) {
            count = XGameApp.getInstance().hints;
        }
        if (count > 0) {
            // Appending to an empty string passes text, since setText with a bare int would be
            // read as a resource id. INVISIBLE keeps the badge's space in the layout.
            viewHolder.countView.setText(count + "");
            viewHolder.countView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.countView.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
