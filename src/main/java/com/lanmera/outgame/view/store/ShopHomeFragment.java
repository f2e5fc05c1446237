/*
 * Shop home screen with four category buttons. Between onStart and onStop it listens to the shared
 * shop controller. On a start before the item list has arrived, it requests items with type 0.
 * onItemInfoList appends the received items on the UI thread and marks them loaded. A tap on a
 * button passes the first item of type 1, 2, 3 or 4 to the host activity. The other ShopListener
 * callbacks do nothing.
 */
package com.lanmera.outgame.view.store;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmera.net.ServiceHub;
import com.lanmera.net.event.ShopListener;
import com.lanmera.net.event.data.ItemInfo;
import com.lanmera.net.event.data.RoomInfo;
import com.lanmera.net.event.data.PlayerInfo;
import com.lanmera.outgame.util.SoundManager;
import com.lanmera.outgame.view.base.BaseFragment;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

public class ShopHomeFragment extends BaseFragment implements View.OnClickListener, ShopListener {

	private LinearLayout avatarButton, garnishButton, propsButton, rosettaButton;
	private TextView avatarText, garnishText, propsText, rosettaText;
	private ImageView avatarIcon, garnishIcon, propsIcon, rosettaIcon;
	private View rootView;
	/**
	 * The host activity, cast in onAttach, so the host must implement OnStoreItemSelectedListener
	 * or the cast throws ClassCastException.
	 */
	private OnStoreItemSelectedListener listener;
	/**
	 * Set when the item list arrives and kept across onStop and onStart, so later starts only
	 * re-register the listener. A start before the list arrived requests it again.
	 */
	private boolean loaded;

	/**
	 * Created empty in onCreate, so onClick can loop over it before any data arrives. Each
	 * delivery of the item list appends to it.
	 */
	List<ItemInfo> items;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_shop_home, container,
				false);
		initViews();

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		listener = (OnStoreItemSelectedListener) activity;
	}

    @Override
    public void onStart() {
        super.onStart();

        // The listener is registered before the request, so the response can be delivered to this
        // fragment.
        registerToShopData();
        if (!loaded) {
            requestItems((byte) 0);
        }
    }

    @Override
    public void onStop() {

        // Unregistering ends callbacks while stopped, and the next onStart registers again.
        unregisterFromShopData();

		super.onStop();
	}

	public void initViews() {
		avatarButton = (LinearLayout) rootView.findViewById(R.id.btnAvatar);
		garnishButton = (LinearLayout) rootView.findViewById(R.id.btnGarnish);
		propsButton = (LinearLayout) rootView.findViewById(R.id.btnProps);
		rosettaButton = (LinearLayout) rootView.findViewById(R.id.btnRosetta);

		avatarIcon = (ImageView) rootView.findViewById(R.id.ivAvatar);
		garnishIcon = (ImageView) rootView.findViewById(R.id.ivGarnish);
		propsIcon = (ImageView) rootView.findViewById(R.id.ivProps);
		rosettaIcon = (ImageView) rootView.findViewById(R.id.ivRosetta);

		avatarText  =(TextView) rootView.findViewById(R.id.tvAvatar);
		garnishText  =(TextView) rootView.findViewById(R.id.tvGarnish);
		propsText  =(TextView) rootView.findViewById(R.id.tvProps);
		rosettaText  =(TextView) rootView.findViewById(R.id.tvRosetta);

		avatarButton.setOnClickListener(this);
		garnishButton.setOnClickListener(this);
		propsButton.setOnClickListener(this);
		rosettaButton.setOnClickListener(this);
	}

	public void initData() {

		items = new ArrayList<ItemInfo>();
	}

    public void registerToShopData() {
        ServiceHub.getInstance().getShopController().addListener(this);

    }

    public void unregisterFromShopData() {

        ServiceHub.getInstance().getShopController().removeListener(this);
    }

	@Override
	public void onClick(View v) {
		SoundManager.playButtonClick();

		// Opens the first category of the matching type
		switch (v.getId()) {
		case R.id.btnAvatar:
			avatarIcon.setPressed(true);
			avatarText.setPressed(true);

			// If no item of type 1 exists, for example because the list has not arrived yet, the
			// tap only plays the sound and marks the button pressed.
			for (ItemInfo b : items) {
				if (b.getType() == 1) {
					listener.onItemSelected(b);
					break;
				}
			}
			break;
		case R.id.btnGarnish:
			garnishIcon.setPressed(true);
			garnishText.setPressed(true);

			for (ItemInfo b : items) {
				if (b.getType() == 2) {
					listener.onItemSelected(b);
					break;
				}
			}
			break;
		case R.id.btnProps:
			propsIcon.setPressed(true);
			propsText.setPressed(true);

			for (ItemInfo b : items) {
				if (b.getType() == 3) {
					listener.onItemSelected(b);
					break;
				}
			}
			break;
		case R.id.btnRosetta:
			rosettaIcon.setPressed(true);
			rosettaText.setPressed(true);

			for (ItemInfo b : items) {
				if (b.getType() == 4) {
					listener.onItemSelected(b);
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemInfoList(byte code, final List<ItemInfo> list) {

        // The update is posted to the UI thread, where onClick reads items, so the list is never
        // changed while a click is looping over it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                items.addAll(list);
                // From now on onStart only re-registers and skips the request.
                loaded = true;
            }
        });
	}

    @Override
    public void onShopItemList(byte type, int code, List<PlayerInfo> shopItems) {

    }

    @Override
    public void onShopError(RoomInfo roomInfo) {

    }

    @Override
    public void onGameInfo(boolean isPrivate, int tableId, String userName) {

    }

    @Override
    public void onGameBroadcast(boolean isPrivate, int tableId, String userName) {

    }

    private void requestItems(byte type) {
        ServiceHub.getInstance().getShopController().requestItems(type);
    }
}
