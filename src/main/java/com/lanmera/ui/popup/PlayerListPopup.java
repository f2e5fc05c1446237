/*
 * Scrollable list of players, each shown as a PlayerRow and ordered by score with the highest at
 * the top. The constructor sorts the caller's list in place. buildContent2 then sizes a scroll
 * pane inside the dialog and stacks the rows into it.
 */
package com.lanmera.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import app.buddy.BuddyGroup;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.app.assets.AssetCache;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.core.Game;
import com.lanmera.ui.widget.PositionedGroup;
import com.lanmera.util.ScoreHelper;

import gp.gamedanhbaimega68.gma576.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlayerListPopup extends PopupDialog {
	private List<BuddyGroup> players;
	private PositionedGroup rowContent;
	private ScrollPane scrollPane;
	
	public PlayerListPopup(List<BuddyGroup> players,int msgId) {
		super(LocaleManager.getString(R.string.danh_sach_nguoi_choi), 436, 240,msgId);
		this.players = players;
		// Collections.sort reorders the list passed in, so the caller sees the new order too.
		sortPlayers();
	}
	
	// Highest score first
	private void sortPlayers(){
		Collections.sort(players, new Comparator(){
			@Override
			public int compare(Object o1, Object o2) {
				BuddyGroup a = (BuddyGroup) o1;
				BuddyGroup b = (BuddyGroup) o2;
				return compareGroups(a, b);
			}
			
			public int compareGroups(BuddyGroup a,BuddyGroup b){
				// The arguments are swapped, b before a, to sort in descending order of score.
				return Long.valueOf(ScoreHelper.readScore(b)).compareTo(Long.valueOf(ScoreHelper.readScore(a)));
			}
		});
	}

	@Override
	public void buildContent2(){
		AssetCache assetCache = Game.getInstance().getAssets();
		rowContent = new PositionedGroup();
		ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
		style.background = assetCache.getRegionDrawable("scrollbg");
		scrollPane = new ScrollPane(rowContent,style);
		addAt(scrollPane, 13f, 13f);
		// Leaves a 13-unit margin on each side, matching the 13, 13 offset, and takes 40 plus 13
		// units off the height.
		scrollPane.setWidth(popupWidth - 2*13f * ScreenScale.uniformScale);
		scrollPane.setHeight(popupHeight - (40+13f) * ScreenScale.scaleY);
		addRows(players);
	}
	
	private void addRows(List<BuddyGroup> l) {
		float rowV = 13f * ScreenScale.scaleY, rowH = 50f * ScreenScale.scaleY;
		int rowCount = 0;
		// Rows are built from the lowest score upward and stacked from y = rowV. With scores 500,
		// 300, 100, the 100 row sits at rowV, 300 at rowH + rowV, and 500 at 2 * rowH + rowV, the
		// top.
		for(int i = l.size() - 1;i >= 0; i--){
			BuddyGroup bg = l.get(i);
			// Null entries are skipped without leaving a gap, because rowCount only grows for
			// added rows.
			if(bg != null){
				PlayerRow row = new PlayerRow(this,bg,this);
				// Spacing uses each row's own height, and the last row's height sizes the content,
				// so the rows are expected to share one height.
				rowH = row.getHeight();
				row.setPosition(0,rowCount * rowH + rowV);
				row.setWidth(scrollPane.getWidth());
				rowContent.addActor(row);
				rowCount++;
			}
		}
		// An empty list gives zero height. A scroll percent of 0 shows the top of the content,
		// where the highest score is.
		rowContent.setHeight(rowCount > 0 ? rowCount * rowH + rowV : 0);
		scrollPane.setScrollPercentY(0f);
		
	}

}
