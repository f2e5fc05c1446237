/*
 * Shows read-only vote results for a list of PlayerProfile entries, one section per entry in list
 * order. buildRows picks each section's form from the entry's rank. Rank 1 lists choices as
 * disabled check boxes, rank 2 as disabled radio buttons in their own group, and rank 3 shows a
 * disabled text area. Entries with any other rank add nothing. Each section starts with a white
 * title taken from the entry's name.
 */
package com.lanmera.outgame.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanmera.protocol.game.PlayerProfile;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

public class VoteResultDialog extends BaseDialog {
	private List<PlayerProfile> profiles;

	public VoteResultDialog(Context context, List<PlayerProfile> profiles) {
		super(context, null);
		this.profiles = profiles;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The rows' labels are white: they stand on dark art.
		getContentContainer().setBackgroundResource(R.color.vote_result_bg);
		buildRows(profiles);
	}

	private void buildRows(List<PlayerProfile> players) {
		for (int i = 0; i < players.size(); i++) {
			PlayerProfile profile = players.get(i);
			if (profile.rank == 1) {
				addCheckboxSection(profile);
			} else if (profile.rank == 2) {
				addRadioSection(profile);
			} else if (profile.rank == 3) {
				addTextSection(profile);
			}
		}
	}

	private void addCheckboxSection(PlayerProfile profile) {
		LinearLayout.LayoutParams cbvLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView nameText = new TextView(getContext());
		nameText.setTextColor(Color.WHITE);
		nameText.setTextSize(15f);
		nameText.setText(profile.name);
		getContentContainer().addView(nameText, cbvLp);
		// names and tags are read in parallel. When tags is non-empty, it must hold at least as
		// many entries as names, since tags.get(j) is read for each name. An empty tags list shows
		// "0" for every choice. For example, a name "A" with tag "12" reads "A  (12)".
		for (int j = 0; j < profile.names.size(); j++) {
			String name = profile.names.get(j);
			String tag = profile.tags.size() > 0 ? profile.tags.get(j) : "0";
			CheckBox choice = new CheckBox(getContext());
			// Disabled so the results can be viewed but not changed.
			choice.setEnabled(false);
			choice.setButtonDrawable(R.drawable.check_detail_selector);
			choice.setTextSize(12f);
			choice.setText(name + "  (" + tag + ")");
			getContentContainer().addView(choice, cbvLp);
		}
	}
	private void addRadioSection(PlayerProfile profile) {
		LinearLayout.LayoutParams cbvLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		RadioGroup.LayoutParams rbvLp = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.FILL_PARENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);
		TextView nameText = new TextView(getContext());
		nameText.setTextSize(15f);
		nameText.setTextColor(Color.WHITE);

		nameText.setText(profile.name);
		getContentContainer().addView(nameText, cbvLp);
		// The buttons go into a RadioGroup of their own, added to the container before it is
		// filled, so each rank-2 entry forms a separate group.
		RadioGroup group2 = new RadioGroup(getContext());
		getContentContainer().addView(group2, cbvLp);
		for (int j = 0; j < profile.names.size(); j++) {
			String name = profile.names.get(j);
			String tag = profile.tags.size() > 0 ? profile.tags.get(j) : "0";
			RadioButton choice = new RadioButton(getContext());
			choice.setEnabled(false);
			choice.setButtonDrawable(R.drawable.radio_detail_selector);
			choice.setTextSize(12f);
			choice.setText(name + "  (" + tag  + ")");
			group2.addView(choice, rbvLp);
		}
	}
	private void addTextSection(PlayerProfile profile) {
		LinearLayout.LayoutParams cbvLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView nameText = new TextView(getContext());
		nameText.setTextSize(15f);
		nameText.setTextColor(Color.WHITE);
		nameText.setText(profile.name);
		getContentContainer().addView(nameText, cbvLp);
		// Only the first tag is shown, as the text area's content; with no tags the area is empty.
		String tag = profile.tags.size() > 0 ? profile.tags.get(0) : "";
		EditText choice = new EditText(getContext());
		choice.setEnabled(false);
		// Converts 250 x 120 dp to pixels for the current density; at density 2.0 that is 500 x
		// 240 px, truncated to int below.
		float width = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 250, getContext()
						.getResources().getDisplayMetrics());
		float height = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 120, getContext()
						.getResources().getDisplayMetrics());

		choice.setWidth((int) width);
		choice.setHeight((int) height);
		choice.setGravity(Gravity.TOP);
		// Keeps the keyboard from switching to its full-screen extract view in landscape.
		choice.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		choice.setTextSize(14f);
		choice.setTextColor(Color.BLACK);
		choice.setText(tag);
		getContentContainer().addView(choice, cbvLp);
	}
}
