/*
 * Builds one inflated row per card into the given container and keeps a single selection among
 * them. Each row's holder is stored as the view's tag, so a tap can recover its card. The touch
 * action moves the checked background from the previous row to the tapped one. It then passes the
 * card to the listener, if one is set.
 */
package com.lanmera.topup.dialog;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanmera.e.playercontrol.model.TroopInfo;
import com.lanmera.outgame.util.AppUtils;
import com.lanmera.outgame.view.adapter.CardViewHolder;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

public class CardTypeSelector implements View.OnClickListener
{
	List<TroopInfo>		cards;
	List<CardViewHolder> cardHolders;
	View				selectedView;
	CardSelectListener	listener;
	private final LinearLayout	container;

	public CardTypeSelector(List<TroopInfo> cards, LinearLayout container)
	{
		this.cards = cards;
		this.container = container;
		buildCards();
	}

	private void buildCards()
	{
		cardHolders = new ArrayList<CardViewHolder>();

		// Rebuilding drops every old row from the container first, so a new selector over the same
		// container replaces the rows rather than appending to them.
		container.removeAllViews();
		for (int i = 0; i < cards.size(); i++)
		{
			TroopInfo pro = cards.get(i);
			View view = View.inflate(container.getContext(), R.layout.apdater_nap_the_card_item, null);
			CardViewHolder holder = new CardViewHolder(view);
			holder.bind(pro);
			cardHolders.add(holder);
			view.setTag(holder);
			addCard(view);
		}
	}

	private void addCard(View view)
	{
		Resources resources = container.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Converts 8dp to pixels: at densityDpi 320 this is 8 * 2 = 16 px, and at 480 it is 24 px;
		// the cast truncates any fraction.
		int margin = (int) (8 * (metrics.densityDpi / 160f));// 8dp
		params.leftMargin = margin;
		params.rightMargin = margin;
		container.addView(view, params);
		AppUtils.setTouchAction(container.getContext(), view, new Runnable() {

			@Override
			public void run()
			{
				onClick(view);
			}
		});
	}

	@Override
	public void onClick(View view)
	{
		// Tapping the row that is already selected deselects and then reselects it, so the
		// listener fires again with the same card.
		if (selectedView != null)
			deselect(selectedView);

		select(view);

		selectedView = view;
	}

	public void setListener(CardSelectListener listener)
	{
		this.listener = listener;
	}

	private void select(View view)
	{
		view.setBackgroundResource(R.drawable.card_type_checked);
		if (listener != null)
		{
			// The tag was set in buildCards, so every row view carries its CardViewHolder.
			CardViewHolder holder = (CardViewHolder) view.getTag();
			listener.onCardSelected(holder.card);
		}
	}

	private void deselect(View view)
	{
		view.setBackgroundResource(R.drawable.card_type_normal);
	}
}
