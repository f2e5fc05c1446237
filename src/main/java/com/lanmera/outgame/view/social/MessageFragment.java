/*
 * Lists chat sessions taken from AppConfig.listeners and opens a conversation when one is tapped.
 * onCreate builds the session list and adapter through onEnter, onCreateView inflates the layout
 * and binds views through onExit, and onStart fills the list once. Later fills come from
 * reloadMessages, which needs the view to exist because it sets the empty-message visibility.
 */
package com.lanmera.outgame.view.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmera.net.AppConfig;
import com.lanmera.net.friend.model.SessionData;
import com.lanmera.outgame.view.base.BaseFragment;
import com.lanmera.outgame.view.base.SocialListAdapter;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {

	private View rootView;
	private ListView listView;
	private List<SessionData> messages;

	SocialListAdapter adapter;
	private TextView emptyView;

	/**
	 * Keeps onStart from repeating the full first load when the fragment is stopped and restarted.
	 */
	private boolean loaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onEnter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_message_social, container,
				false);
		onExit();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		pollNext();
		if (!loaded) {
			loaded = true;
			loadMessages(true);
		}
	}

	@Override
	public void onStop() {
		unregisterListener();
		super.onStop();
	}

	@Override
	public void onExit() {
		listView = (ListView) rootView.findViewById(R.id.lvMessage);
		listView.setAdapter(adapter);

		emptyView = (TextView) rootView.findViewById(R.id.empty_message);

		setupItemClick();
	}

	@Override
	public void onEnter() {
		messages = new ArrayList<SessionData>();
		adapter = new SocialListAdapter(getActivity(), messages);

	}

	/**
	 * pollNext and unregisterListener are empty here, so this fragment registers nothing on start
	 * or stop.
	 */
	public void pollNext() {

	}

	public void unregisterListener() {

	}

	private void setupItemClick() {
		listView.setOnItemClickListener(new MessageItemClickListener(this));
	}

	public void reloadMessages() {
		loadMessages(false);
	}

	/**
	 * The first load adds every session; later loads add only unread ones. Entries are appended to
	 * the existing list without clearing it, skipping sessions already listed.
	 */
	public void loadMessages(boolean firstLoad) {
		for (SessionData session : AppConfig.listeners) {
			// Take one visible and one not-visible session. The first load adds both, while a
			// later load adds only the not-visible one, and only if it is not already listed. The
			// check uses List.contains, which uses equals.
			if ((!session.isVisible() || firstLoad) && !messages.contains(session)) {
				messages.add(session);
			}
		}
		// The empty-message text shows only while the list has no entries.
		emptyView.setVisibility(messages.size() > 0 ? View.GONE : View.VISIBLE);
		adapter.notifyDataSetChanged();
	}
}
