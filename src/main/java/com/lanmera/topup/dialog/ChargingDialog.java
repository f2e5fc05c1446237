/*
 * Top-up dialog with four tabs: SMS payment codes, card amounts, coin packs and store products.
 * Lists arrive through PlayerControlListener callbacks from the ServiceHub analytics object, which
 * is subscribed in onStart and released in onStop. Each callback hops to the UI thread, refills
 * its adapter, sets or blanks its tab title and reruns selectTab. The card path runs from an
 * amount row to the provider strip built by CardTypeSelector, whose pick lands in onCardSelected,
 * and then to submitCharge, which validates the code and serial before sending them. SMS rows go
 * through a confirm step and open the messaging app, while store rows start a billing purchase.
 */
package com.lanmera.topup.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalix.xgame.XGameApp;
import com.lanmera.billing.BillingManager;
import com.lanmera.billing.BillingManagerBuilder;
import com.lanmera.billing.api.BillingReadyListener;
import com.lanmera.billing.api.BillingResult;
import com.lanmera.billing.api.Purchase;
import com.lanmera.billing.api.PurchasesUpdateListener;
import com.lanmera.config.AppInfo;
import com.lanmera.net.ServiceHub;
import com.lanmera.e.playercontrol.PlayerControlListener;
import com.lanmera.e.playercontrol.model.ItemSlot;
import com.lanmera.e.playercontrol.model.ResourceEntry;
import com.lanmera.e.playercontrol.model.TroopInfo;
import com.lanmera.e.playercontrol.model.UnitInfo;
import com.lanmera.outgame.dialog.ActionDialog;
import com.lanmera.outgame.dialog.ConfirmDepositDialog;
import com.lanmera.outgame.dialog.ConfirmDialog;
import com.lanmera.outgame.dialog.DialogActionListener;
import com.lanmera.outgame.dialog.GameDialog;
import com.lanmera.outgame.dialog.InfoDialog2;
import com.lanmera.outgame.dialog.ResultDialog;
import com.lanmera.outgame.util.AppUtils;
import com.lanmera.outgame.util.SoundManager;
import com.lanmera.outgame.view.adapter.ChargingCoinAdapter;
import com.lanmera.outgame.view.adapter.NapCardAdapter;
import com.lanmera.outgame.view.adapter.PaymentAdapter;
import com.lanmera.outgame.view.adapter.PaymentDetailAdapter;
import com.lanmera.outgame.view.adapter.TitleListAdapter;
import com.lanmera.d.g.e.Dialogs;
import com.lanmera.util.ShareUserInfo;

import gp.gamedanhbaimega68.gma576.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class ChargingDialog extends ActionDialog implements
		CardSelectListener, PlayerControlListener, ResultDialog {

	/**
	 * Copied from the selected provider's index just before a card is submitted.
	 */
	private short providerId;

	List<ResourceEntry> shopItems;
	ArrayList<UnitInfo> smsItems;
	private ArrayList<UnitInfo> amountItems;
	ArrayList<TroopInfo> providerItems;
	List<ItemSlot> serviceItems;

	PaymentAdapter smsAdapter;
	PaymentDetailAdapter amountAdapter;
	NapCardAdapter providerAdapter;
	ChargingCoinAdapter serviceAdapter;
	TitleListAdapter shopAdapter;

	protected ListView listView;
	protected LinearLayout cardArea;
	protected View listGroup;
	/**
	 * When false, loadNetworkProvider shows the loading state but does not ask for a refresh.
	 */
	protected boolean autoLoad = true;
	private EditText cardCodeInput, serialInput;
	TextView providerLabel;

	/**
	 * Null until a provider row is tapped, and reset to null whenever onCells rebuilds the strip;
	 * submitCharge refuses to run while it is null.
	 */
	TroopInfo selectedProvider;

	/**
	 * Created with the dialog, so runnables posted from billing callbacks run on that thread's
	 * looper.
	 */
	Handler handler = new Handler();

	Activity activity;

	String amountLabel;

	private View backButtonLayout;

	private Button sendButton;

	CardTypeSelector cardTypeSelector;

	public ChargingDialog(final Activity activity) {
		this(activity, R.layout.dialog_content_charging);
	}

	public ChargingDialog(final Activity context, int contentId) {
		super(context, contentId);

		activity = context;

		// Must run in the constructor: the callbacks subscribed in onStart fill these adapters and
		// touch these views.
		initViews2();
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerListener();
		loadNetworkProvider();

		// Inputs are cleared on each start, so a reopened dialog never shows the previous code and
		// serial.
		cardCodeInput.setText("");
		serialInput.setText("");
	}

	@Override
	public Activity getActivity() {
		return activity;
	}

	@Override
	protected void onStop() {
		// Unsubscribing pairs with registerListener in onStart; without it, callbacks would keep
		// posting UI work to a stopped dialog.
		unregisterListener();

		super.onStop();
	}

	private void registerListener() {
		ServiceHub.getInstance().getAnalytics().addListener(this);
	}

	private void unregisterListener() {
		ServiceHub.getInstance().getAnalytics().removeListener(this);
		ServiceHub.getInstance().stopAnalytics();
	}

	private void initViews2() {
		smsItems = new ArrayList<UnitInfo>();
		smsAdapter = new PaymentAdapter(activity, R.layout.item_charging_list_sms, smsItems);

		amountItems = new ArrayList<UnitInfo>();
		amountAdapter = new PaymentDetailAdapter(activity, R.layout.item_charging_list_sms, amountItems);

		providerItems = new ArrayList<TroopInfo>();
		providerAdapter = new NapCardAdapter(activity, R.layout.item_charging_list_card, providerItems);

		serviceItems = new ArrayList<ItemSlot>();
		serviceAdapter = new ChargingCoinAdapter(activity, serviceItems);

		// init shop items/adapter
		shopItems = new ArrayList<ResourceEntry>();
		shopAdapter = new TitleListAdapter(activity, R.layout.item_charging_list_card, shopItems);

		providerLabel = (TextView) findViewById(R.id.text_provider_id);
		cardCodeInput = (EditText) findViewById(R.id.masothe);
		serialInput = (EditText) findViewById(R.id.soseri);

		listView = (ListView) findViewById(R.id.list_service_item);
		cardArea = (LinearLayout) findViewById(R.id.nap_the_area);
		listGroup = findViewById(R.id.group_list_service_item);

		sendButton = (Button) findViewById(R.id.charging_send_button);
		backButtonLayout = findViewById(R.id.charging_back_button_layout);
		AppUtils.setTouchAction(this.getContext(), sendButton, new Runnable() {

			@Override
			public void run() {
				submitCharge();
			}
		});

		// The back button leaves the card-entry area and returns to the amount list, restoring the
		// same visibility state that showSmsList sets while keeping the amount adapter.
		AppUtils.setTouchAction(this.getContext(), backButtonLayout, new Runnable() {

			@Override
			public void run() {
				showAmountList();

				findViewById(R.id.layout_list_provider).setVisibility(View.INVISIBLE);
				listGroup.setVisibility(View.VISIBLE);
				cardArea.setVisibility(View.INVISIBLE);
			}
		});
	}

	@Override
	protected void selectFirstTab() {
		super.selectFirstTab();
		showSmsList();
	}

	@Override
	protected void selectSecondTab() {
		super.selectSecondTab();
		showAmountList();
	}

	@Override
	protected void selectThirdTab() {
		super.selectThirdTab();

		showCoinList();
	}

	@Override
	protected void selectFourthTab() {
		super.selectFourthTab();
		showShopList();
	}

	protected void showSmsList() {
		findViewById(R.id.layout_list_provider).setVisibility(View.INVISIBLE);
		listGroup.setVisibility(View.VISIBLE);
		cardArea.setVisibility(View.INVISIBLE);
		listView.setAdapter(smsAdapter);
		listView.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> listAdapter, View view, int position, long id) {

						SoundManager.playButtonClick();

						UnitInfo item = ((UnitInfo) listAdapter.getAdapter().getItem(position));

						// In mode 1 the item goes to ConfirmDepositDialog, with this dialog as its
						// ResultDialog; otherwise the confirm prompt in onResultSelected is shown
						// directly.
						if (AppInfo.mode == 1) {
							new ConfirmDepositDialog(activity, ChargingDialog.this, item).
									show();
						} else {
							onResultSelected(item);
						}
					}
				});
	}

	protected void showAmountList() {
		listView.setAdapter(amountAdapter);
		listView.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> listAdapter, View view, int position, long id) {

						SoundManager.playButtonClick();

						 // Reads from amountAdapter directly, which holds the rows built by
						 // fillAmounts.
						 UnitInfo item = amountAdapter.getItem(position);

						amountLabel = item.code + " để lấy " + item.id + " xu";

						// Choosing an amount swaps the list for the card-entry area and the
						// provider strip.
						cardArea.setVisibility(View.VISIBLE);
						listGroup.setVisibility(View.INVISIBLE);
						findViewById(R.id.layout_list_provider).setVisibility(View.VISIBLE);
					}
				});
	}

	/** The gold-to-coin packs: each row's buy button asks before exchanging. */
	private void showCoinList() {
		findViewById(R.id.layout_list_provider).setVisibility(View.INVISIBLE);
		listGroup.setVisibility(View.VISIBLE);
		cardArea.setVisibility(View.INVISIBLE);
		listView.setAdapter(serviceAdapter);
		// Clearing the item listener keeps a handler left over from another tab from firing on
		// these rows.
		listView.setOnItemClickListener(null);
	}

	private void showShopList() {
		findViewById(R.id.layout_list_provider).setVisibility(View.INVISIBLE);
		listGroup.setVisibility(View.VISIBLE);
		cardArea.setVisibility(View.INVISIBLE);
		listView.setAdapter(shopAdapter);
		listView.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> listAdapter, View view, int position, long id) {

						SoundManager.playButtonClick();

						// The dialog closes before billing starts. The item and payload are final
						// so that the anonymous callbacks below can use them.
						dismiss();

						final ResourceEntry item = ((ResourceEntry) listAdapter.getAdapter().getItem(position));
						final String application = ShareUserInfo.getShareName();

						// A fresh random payload is made for each purchase attempt.
						final String payload = UUID.randomUUID().toString();
						new BillingManagerBuilder(activity, payload, application).withProductIds(
								XGameApp.getInstance().getOrderList()).withUpdateListener(
										new PurchasesUpdateListener() {

											@Override
											public void onPurchasesUpdated(BillingManager billingClient,
													Collection<Purchase> purchases) {

												List<String> productIds = new ArrayList<String>();
												List<String> signatures = new ArrayList<String>();

												// Each purchase adds its SKU and its payload at the
												// same index, so the two lists stay paired for
												// report().
												for (Purchase p : purchases) {
													productIds.add(p.getSku());
													signatures.add(p.getPayload());
												}

												ServiceHub.getInstance().getAnalytics().report(productIds, signatures);
											}
										}).withReadyListener(
												new BillingReadyListener() {

													@Override
													public void onReady(BillingManager billingManager) {
														BillingResult res = billingManager.purchase(item.getKey());
														// A null result counts as not failed; only an
														// explicit failure shows the message, which is
														// posted through handler so the dialog is shown on
														// the handler's thread.
														if (res != null && res.isFailure()) {
															handler.post(new Runnable() {

																@Override
																public void run() {
																	InfoDialog2.show2(activity, "Bạn không thể mua xu vào lúc này. Vui lòng thử lại sau!");
																}
															});
														}
													}
												}).build();
					}
				});
	}

	private void loadNetworkProvider() {
		showLoading();

		// getNetworkOperatorName can be empty, for example when there is no SIM; the name is
		// passed on as it is.
		final String mob_op_name = ((TelephonyManager) this.getContext().
				getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();

		Log.i("DialogCharge.napThe", "--------> " + mob_op_name);
		ServiceHub.getInstance().getAnalytics().setNetworkName(mob_op_name);

		if (autoLoad)
			ServiceHub.getInstance().getAnalytics().refresh();
	}

	/**
	 * Reopens whichever of the first three tabs is active, so its list and click handler are
	 * rebuilt after new data. A fourth active tab, or no active tab, falls through to null and
	 * nothing is redone.
	 */
	protected View selectTab() {
		TextView tab = this.getActiveTab();

		if (tab != null) {
			if (tab.equals(getFirstTab())) {
				selectFirstTab();
				return tab;
			} else if (tab.equals(getSecondTab())) {
				selectSecondTab();
				return tab;
			} else if (tab.equals(getThirdTab())) {
				selectThirdTab();
				return tab;
			}
		}

		return null;
	}

	@Override
	public void onResources(final List<ItemSlot> resources) {

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				serviceItems = resources;
				serviceAdapter.clear();
				// ArrayAdapter.addAll exists only from API 11, so older versions add the items one
				// by one.
				if (Build.VERSION.SDK_INT < 11) {
					for (ItemSlot item : resources) {
						serviceAdapter.add(item);
					}
				}
				else {
					serviceAdapter.addAll(resources);
				}

				// Sorts ascending by cost: costs 50, 10 and 20 become 10, 20, 50.
				serviceAdapter.sort(new Comparator<ItemSlot>() {

					@Override
					public int compare(ItemSlot p1, ItemSlot p2) {

						return p1.cost - p2.cost;
					}
				});

				// A title of 0 marks an empty list, the same convention the other tabs' callbacks
				// use.
				if (serviceAdapter.getCount() == 0) {
					setThirdTitle(0);
				} else {
					setThirdTitle(R.string.buy_coin);
				}

				// The adapter already holds the new rows here, so the tab that selectTab reopens
				// shows current data.
				selectTab();

				serviceAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onPairs(final List<ResourceEntry> resources) {

		this.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				shopItems = resources;
				shopAdapter.clear();
				if (Build.VERSION.SDK_INT < 11) {
					for (ResourceEntry descriptor : resources) {
						shopAdapter.add(descriptor);
					}
				} else {
					shopAdapter.addAll(resources);
				}

				if (shopAdapter.getCount() == 0) {
					setFourthTitle(0);
				} else {
					setFourthTitle(R.string.nap_tien);

				}

				selectTab();

				shopAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onStatus(final boolean success, final String message) {
		this.activity.runOnUiThread(new Runnable() {

			@Override // nap the thanh cong/that bai
			public void run() {
				// Success shows a fixed string resource, while failure shows the message text
				// supplied with the status.
				if (success) {
					InfoDialog2.show2(getContext(), getContext().getString(R.string.buy_xcoin_success));
				} else {
					InfoDialog2.show2(getContext(), message);
				}
			}
		});
	}

	final void submitCharge() {
		// Checks run in order: provider, then card code, then serial. The first failure shows its
		// error and the dialog stays open.
		if (selectedProvider == null) {
			InfoDialog2.show2(this.getActivity(), this.getActivity().getString(R.string.hay_chon_1_loai_the));
			return;
		}

		this.providerId = selectedProvider.index;

		// Both inputs are trimmed, so text made only of whitespace counts as empty.
		String code = cardCodeInput.getText().toString().trim();
		String serial = serialInput.getText().toString().trim();

		if (code.equals("")) {
			cardCodeInput.setError(this.activity.getResources().getString(R.string.dialog_nap_bac_ma_so_the_loi));
			return;
		}

		if (serial.equals("")) {
			serialInput.setError(this.activity.getResources().getString(R.string.dialog_nap_bac_so_seri_loi));
			return;
		}

		this.dismiss();

		XGameApp.getInstance().showToast(this.activity,                    
				getContext().getString(R.string.gui_yeu_cau_nap_the_len_may_chu));
		// The channel number is sent in its decimal string form.
		ServiceHub.getInstance().getAnalytics().
				submitCard(code, serial, providerId, String.valueOf(AppInfo.channel));
	}

	@Override
	public void onUnits(final List<UnitInfo> list) {
		this.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				onClose();

				// The SMS rows are replaced in place in the list that smsAdapter was built on, so
				// no addAll call is needed on the adapter.
				smsItems.clear();

				smsItems.addAll(list);

				if (smsAdapter.getCount() == 0) {
					setFirstTitle(0);
				} else {
					setFirstTitle(R.string.message);
				}

				selectTab();

				smsAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onCells(final List<TroopInfo> list) {
		this.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				onClose();

				providerItems.clear();
				providerItems.addAll(list);		

				if (providerAdapter.getCount() == 0) {
					setSecondTitle(0);
				} else {
					setSecondTitle(R.string.dialog_nap_bac_nap_the);
				}

				// Amounts come only from the first provider's ratio. An empty list leaves the
				// previous amount rows untouched.
				if (list.size() > 0)
					fillAmounts(list.get(0).ratio);

				selectTab();

				providerAdapter.notifyDataSetChanged();

				LinearLayout container = (LinearLayout) findViewById(R.id.layout_list_provider);

				// A new selector rebuilds the strip, so any earlier pick is dropped and the label
				// returns to the choose-card prompt.
				selectedProvider = null;
				cardTypeSelector = new CardTypeSelector(providerItems, container);
				cardTypeSelector.setListener(ChargingDialog.this);
				providerLabel.setText(R.string.chon_loai_the);
			}
		});
	}

	/**
	 * Fills the seven fixed card values scaled by ratio and truncated to int: with ratio 1.5, the
	 * 20K row carries 30000 and the 500K row carries 750000.
	 */
	private void fillAmounts(float ratio)
	{
		amountItems.clear();
		amountItems.add(new UnitInfo((int) (20000 * ratio), "", getContext().getString(R.string.the) + " 20K", ""));
		amountItems.add(new UnitInfo((int) (30000 * ratio), "", getContext().getString(R.string.the) + " 30K", ""));
		amountItems.add(new UnitInfo((int) (50000 * ratio), "", getContext().getString(R.string.the) + " 50K", ""));
		amountItems.add(new UnitInfo((int) (100000 * ratio), "", getContext().getString(R.string.the) + " 100K", ""));
		amountItems.add(new UnitInfo((int) (200000 * ratio), "", getContext().getString(R.string.the) + " 200K", ""));
		amountItems.add(new UnitInfo((int) (300000 * ratio), "", getContext().getString(R.string.the) + " 300K", ""));
		amountItems.add(new UnitInfo((int) (500000 * ratio), "", getContext().getString(R.string.the) + " 500K", ""));
	}

	/**
	 * Formats item.id with thousands grouping and then turns commas into dots: 1500000 becomes
	 * 1,500,000 under a comma-grouping locale, and then 1.500.000.
	 */
	@Override 
	public void onResultSelected(final UnitInfo item) {

		// confirm request card purchase
		String price = new DecimalFormat("###,###,###,###").format(item.id);
		price = price.replaceAll(",", "."); 

		String message = "Bạn có muốn mua " + price + " xu với mức giá " + item.code + "?";

		new ConfirmDialog(this.activity, message, new DialogActionListener() {

			@Override
			public void onConfirm(GameDialog confirmDialog) {
				// cancel confirm dialog
				confirmDialog.dismiss();

				sendSms(item);
			}

			@Override
			public void onCancel(GameDialog confirmDialog) {
				confirmDialog.dismiss();
			}
		}).show();
	}

	private boolean sendSms(final UnitInfo item) {
		try {
			// A device without telephony throws on purpose, so the catch shows the no-SMS toast.
			boolean isReal = activity.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_TELEPHONY);

			if (isReal == false) 
				throw new Exception();

			// neu lưu thông tin nhà mạng, chỉ gửi tin đến màn 
			if (item.extra != null) {
				// When item.extra names an operator, the current operator name must contain it,
				// ignoring case and the spaces around extra. On a mismatch a toast appears and the
				// method returns true without dismissing the dialog.
				String mob_op_name = ((TelephonyManager) activity.
						getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();

				if (mob_op_name != null 
						&& mob_op_name.toLowerCase().contains(item.extra.toLowerCase().trim()) == false) {
					XGameApp.getInstance().showToast(activity,
							getContext().getString(R.string.ban_dang_khong_su_dung_nha_mang, item.extra));
					return true;
				}
			}

			// Opens the messaging app addressed to item.detail with item.label as the body. A
			// missing handler activity also lands in the catch.
			Uri uri = Uri.parse("smsto:" + item.detail);                    
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);   
			it.putExtra("sms_body", item.label);          
			activity.startActivity(it);
		} catch (Exception e) { 
			XGameApp.getInstance().showToast(activity, 
					getContext().getString(R.string.dien_thoai_khong_ho_tro_sms));
			e.printStackTrace();
		}

		// Reached after sending or after any exception, so both paths close the dialog and return
		// false.
		this.dismiss(); 
		return false;
	} 

	@Override 
	public void onCardSelected(TroopInfo selected)
	{
		// The label becomes the card top-up title followed by the provider's name.
		String label = this.getActivity().getString(R.string.dialog_nap_bac_nap_the);
		this.providerLabel.setText(label + " " + selected.name);
		selectedProvider = selected;
	}

	/**
	 * Ratio updates are ignored, and the amount rows keep the ratio taken in onCells.
	 */
	@Override
	public void onRatioChanged(float ratio) {
	}

	@Override
	public void onUrl(String url) {
	}

}
