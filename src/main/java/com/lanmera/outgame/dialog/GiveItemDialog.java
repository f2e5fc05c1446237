/*
 * Lets the user give a player item to one or more buddies, with an optional message. onCreate
 * inflates the layout and fills a list with buddies from the bus's buddy manager, each converted
 * to a FriendInfo row. The give button gathers the names of rows marked selected. If there is at
 * least one, it sends the item id, quantity, names and message through the service hub's AI
 * controller and dismisses the dialog.
 */
package com.lanmera.outgame.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.fentalix.xgame.XGameApp;
import com.lanmera.net.ServiceHub;
import com.lanmera.net.event.data.PlayerInfo;
import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.outgame.view.store.BuddyListAdapter;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

public class GiveItemDialog extends BaseDialog{
	private EditText messageInput;
	private PlayerInfo item;
	private BuddyListAdapter buddyAdapter;
	private ListView buddyList;

	public GiveItemDialog(Context context, PlayerInfo item){
		// The title is formatted with the item's name, so item must be non-null when the dialog is
		// constructed.
		super(context, context.getString(R.string.tang_item, item.getName()));
		this.item = item;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.dialog_content_give_item);	
		setButtonTextRes(R.string.tang, 0);
		
		messageInput = (EditText)findViewById(R.id.etMessage);
		buddyList = (ListView)findViewById(R.id.lvBuddy);
		
		initViews();
	}
	
	@Override
	protected void onPositiveAction() {
		String message = messageInput.getText().toString();
		
		List<String> targets = new ArrayList<String>();
		// buddyAdapter only exists when loadBuddies returned a list during onCreate. This loop
		// depends on the buddy manager having had a non-null list at that time.
		for(FriendInfo info : buddyAdapter.getItems()){
			if(info.selected){
				targets.add(info.name);
			}
		}
		
		// With no row selected nothing is sent, and the dialog stays open so the user can pick
		// again.
		if(targets.isEmpty()){
			XGameApp.getInstance().showToast(getContext(), getContext().getString(R.string.ban_chua_chon_duoc_nguoi));
		}else{
			// The item's quantity is what fills sendItem's slot parameter.
			sendItem(item.getId(), item.getQuantity(), targets, message);
			dismiss();
		}
		
	}
	
	private void initViews(){
		if(loadBuddies() != null){
			buddyAdapter = new BuddyListAdapter(getContext(), loadBuddies());
			buddyList.setAdapter(buddyAdapter);
		}
	}
	
	private void sendItem(int itemid, short slot, List<String> targets, String message){
		ServiceHub.getInstance().getAiController().sendItem(itemid, slot, targets, message);
	}
	
	/**
	 * Returns null, not an empty list, when the manager has no buddy list. Otherwise it returns
	 * one FriendInfo per buddy, in the same order.
	 */
	private List<FriendInfo> loadBuddies(){
		List<a.a.d.a_2> buddies = ServiceHub.getInstance().getBus().getBuddyManager().getBuddies();
		List<FriendInfo> list = null;
		if(buddies != null){
			list = new ArrayList<FriendInfo>();
			for(int i = 0; i < buddies.size(); i++){
				list.add(ServiceHub.getInstance().getSocial().toFriendInfo(buddies.get(i)));
			}
		}
		return list;
	}
	
	

}
