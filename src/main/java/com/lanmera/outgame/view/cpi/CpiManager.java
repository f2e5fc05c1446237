/*
 * A lazily created singleton that receives app-install reward offers from the rendering service
 * and checks which offer packages are already on the device. It reports state changes to the
 * server and hands the resulting list to a CpiListener. onOffersLoaded runs refreshInstalledOffers
 * to rebuild readyOffers. It then either dispatches that list or first appends offer-wall ads from
 * the ads SDK. openOffer and the server replies in onReportResult move an offer through its new,
 * requested, pending and installed checks, and package-added broadcasts feed installs back in. An
 * activity must be set through setActivity or bindActivity before any of this runs, since most
 * paths call activity.runOnUiThread with no null check.
 */
package com.lanmera.outgame.view.cpi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import com.ralbetec.ads.NativeAds;
import com.ralbetec.ads.NativeAdCallback;
import com.ralbetec.ads.AdType;
import com.ralbetec.ads.AdRequest;
import com.ralbetec.ads.RalbetecAds;
import com.ralbetec.ads.entity.ADNativeObject;
import com.ralbetec.ads.entity.ADNativeOfferWallObject;
import com.base.ui.Notifier;
import com.fentalix.xgame.XGameApp;
import com.lanmera.helper.text.NumberFormatter;
import com.lanmera.net.ServiceHub;
import com.lanmera.notify.GameListener;
import com.lanmera.wire.model.BoolStringRecord;
import com.lanmera.wire.model.BoolStringValueWithDefault;
import com.lanmera.wire.model.CollectionRecord;
import com.lanmera.wire.model.FailureInfo;
import com.lanmera.wire.model.IntListRecord;
import com.lanmera.wire.model.IntStringValue;
import com.lanmera.wire.model.ListRecord;
import com.lanmera.wire.model.LongBoolValue;
import com.lanmera.wire.model.LongListRecord;
import com.lanmera.net.notify.model.ResultInfo;
import com.lanmera.wire.model.StatRecord;
import com.lanmera.net.notify.model.UserVariables;
import com.lanmera.net.notify.model.WinEvent;
import com.lanmera.net.offer.OfferListListener;
import com.lanmera.net.offer.OfferReportListener;
import com.lanmera.net.offer.model.AppItem;
import com.lanmera.e.lobby.model.OfferNetwork;
import com.lanmera.outgame.dialog.CardDialog;
import com.lanmera.outgame.dialog.DialogActionListener;
import com.lanmera.outgame.dialog.GameDialog;
import com.lanmera.outgame.dialog.InfoDialog2;
import com.lanmera.outgame.util.AnalyticsTracker;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

public class CpiManager extends BroadcastReceiver implements GameListener, OfferListListener,
		OfferReportListener, DialogActionListener {
	/**
	 * Cleared by destroy, so the next getInstance builds a fresh manager that registers its
	 * listeners again.
	 */
	private static CpiManager instance;
	/**
	 * The last server list; the lookups by id, code and package search only this list, which
	 * onOffersLoaded replaces wholesale.
	 */
	private List<AppItem> offers = new ArrayList<AppItem>();
	/**
	 * The list handed to the listener. refreshInstalledOffers rebuilds it and SDK ads are appended
	 * to it. The listener gets this same instance, so a later refresh clears what it holds.
	 */
	List<AppItem> readyOffers = new ArrayList<AppItem>();
	Activity activity;
	private List<Object> pendingOffers = new ArrayList<Object>();

	/**
	 * While true, showInstallSuccessDialog shows nothing.
	 */
	private boolean paused;

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public boolean getPaused() {
		return paused;
	}

	public static CpiManager getInstance() {
		if (instance == null) {
			instance = new CpiManager();
		}
		return instance;
	}

	public static void initSdk(Context context) {
		RalbetecAds.init(context);
	}

	/**
	 * Registers with the tutorial service (through registerEventListeners) and the rendering
	 * service; destroy removes both.
	 */
	private CpiManager() {
		registerEventListeners();
		ServiceHub.getInstance().getRendering().addListener(this);
	}

	CpiListener listener;

	public void setListener(CpiListener listener) {
		this.listener = listener;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void bindActivity(Activity activity) {
		// Unlike setActivity, this also activates the ads SDK on the activity.
		RalbetecAds.active(activity);
		this.activity = activity;
	}

	private void registerEventListeners() {
		// Also called from refreshInstalledOffers whenever the ready list ends up non-empty.
		ServiceHub.getInstance().getTutorial().addListener(this);
	}

	public void resume() {
	}

	public void destroy() {
		ServiceHub.getInstance().getTutorial().removeListener(this);
		ServiceHub.getInstance().getRendering().removeListener(this);
		instance = null;
	}

	public void reload() {
		ServiceHub.getInstance().getRendering().requestOffers();
	}

	private void reportInstalled(List<Integer> ids) {
		ServiceHub.getInstance().getRendering().reportInstalledOffers(ids);
	}

	private void reportOffer(AppItem item, byte state) {
		// Sends the offer id and target state to the server; onReportResult then acts on the
		// offer's local state.
		ServiceHub.getInstance().getRendering().updateOfferState(item.getId(), state);
	}

	private void onOfferClaimed(int offerId) {
		ServiceHub.getInstance().getTutorial().claimReward(offerId);
	}

	/**
	 * Each returned ad becomes an AppItem tagged with the SDK network and holding the ad object,
	 * so openOffer can hand it back to the SDK. The username goes in secondaryText.
	 */
	private void loadRalbetecOffers() {
		AdRequest request = new AdRequest();
		request.adType = AdType.ADTypeOfferWall;
		request.adCount = 79;
		request.primaryText = "state";
		request.secondaryText = ServiceHub.getInstance().getBus().getUser().getUsername();
		request.setListener(new NativeAdCallback() {

			@Override
			public void onAdsLoaded(ArrayList<ADNativeObject> ads) {
				AnalyticsTracker.sendEvent("Load successfully Offer Wall of Ralbetec - Size: " + ads.size());
				for (int i = 0; i < ads.size(); i++) {
					// The cast relies on the request asking for the offer-wall ad type.
					ADNativeOfferWallObject ad = (ADNativeOfferWallObject) ads
							.get(i);

					AppItem item = new AppItem();
					item.network = OfferNetwork.RALBETEC;
					item.setSource("Ralbetec");
					item.nativeObject = ad;
					item.setAppName(ad.c());
					item.setDescription(ad.d());
					item.setIconUrl(ad.e());
					item.setPointText(ad.b());
					readyOffers.add(item);
				}
				dispatchOffers();
			}

			@Override
			public void onAdFailed(String error) {
				AnalyticsTracker.sendEvent("Load failed Offer Wall of Ralbetec: " + error);
				// A failed load still dispatches, so the listener gets the server offers on their
				// own.
				dispatchOffers();
			}

		});
		NativeAds.loadAd(request);
	}

	/**
	 * Does nothing without a listener; otherwise the delivery is posted to the UI thread, so
	 * activity must be non-null.
	 */
	final void dispatchOffers() {
		if (listener != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onOffersLoaded(readyOffers);
				}
			});
		}
	}

	public void onVisibilityChanged(boolean visible) {

	}

	@Override
	@Deprecated
	public void onWin(WinEvent winEvent) {

	}

	@Override
	@Deprecated
	public void onStatus(BoolStringValueWithDefault boolStringValueWithDefault) {

	}

    @Override
    public void onReportResult(int offerId, boolean success, final String message, int point) {
        // A failed report only shows the server message; the offer's state is left unchanged.
        if (!success) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Notifier.showMessage(activity, activity.getString(R.string.app_name), message);
                }
            });
		} else {
            AppItem item = findOfferById(offerId);
            if (item == null) {
                return;
            }
            // For example, tapping a new offer makes openOffer report STATE_REQUESTED. The
            // successful reply lands here with the item still new, so it is marked requested and
            // its install link opens.
            if (item.isNew()) {
                item.setState(AppItem.STATE_REQUESTED);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openInstallLink(item);
                    }
                });
            } else if (item.isPending()) {
                // A pending offer confirmed as installed stores the awarded point, tells the
                // listener the flow closed and offers the reward dialog. Offers in other states
                // are ignored.
                item.setState(AppItem.STATE_INSTALLED);
                item.setPoint(point);
                if (listener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCpiClosed();
                        }
                    });
                }
                showInstallSuccessDialog(item);
            }
        }
    }

	@Override
	@Deprecated
	public void onReport(BoolStringRecord reportResponse) {

	}

	@Override
	@Deprecated
	public void onExchange(LongBoolValue exchangeResponse) {

	}

	/**
	 * Installed state is sorted out first. Ads are loaded only when "ralbetec" is pending, and
	 * dispatch waits for them, so the listener gets one combined list.
	 */
	@Override
	public void onOffersLoaded(List<AppItem> offers) {
		// After this, id, code and package lookups search only the new list.
		this.offers = offers;

		refreshInstalledOffers(offers);

		if (XGameApp.getInstance().pendingNames.contains("ralbetec")) {
			loadRalbetecOffers();
		} else {
			dispatchOffers();
		}
	}

	@Override
	@Deprecated
	public void onUserVariables(UserVariables userVariables) {

	}

	@Override
	@Deprecated
	public void onTargetInfo(IntStringValue intStringValue) {

	}

	@Override
	@Deprecated
	public void onTroopInfo(ListRecord listRecord) {

	}

	@Override
	@Deprecated
	public void onItemSelected(StatRecord statRecord) {

	}

	@Override
	@Deprecated
	public void onListInfo(LongListRecord longListRecord) {

	}

	@Override
	@Deprecated
	public void onItemInfo(CollectionRecord collectionRecord) {

	}

	@Override
	@Deprecated
	public void onRankList(IntListRecord intListRecord) {

	}

	@Override
	@Deprecated
	public void onFailure(FailureInfo failureInfo) {

	}

	@Override
	public void onResultInfo(final ResultInfo resultInfo) {
        // Matches on the offer code, not the id used by onReportResult.
        final AppItem item = findOfferByCode(resultInfo.getCode());
        if (item != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onOfferSelected(item, resultInfo.isSuccess());
                    }
                }
            });
        }
    }


    /**
     * Linear search; the first match wins, and null is returned when no offer has the id.
     */
    private AppItem findOfferById(int id) {
		for (int i = 0; i < offers.size(); i++) {
			if (offers.get(i).getId() == id) {
				return offers.get(i);
			}
		}
		return null;
	}

	private AppItem findOfferByCode(int id) {
		if (offers != null) {
			for (int i = 0; i < offers.size(); i++) {
				if (offers.get(i).getCode() == id) {
					return offers.get(i);
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Compares case-insensitively; onReceive uses this with the package name taken from the
	 * broadcast.
	 */
	private AppItem findOfferByPackage(String packageName) {
		if (offers != null) {
			for (int i = 0; i < offers.size(); i++) {
				if (offers.get(i).getPackageName().equalsIgnoreCase(packageName)) {
					return offers.get(i);
				}
			}
			return null;
		} else {
			return null;
		}
	}

    public void openOffer(AppItem item) {
        openOffer(item, true);
    }

	public void openOffer(AppItem item, boolean showDialog) {
        // The guide appears only for uninstalled offers when the caller asks and the preference
        // allows. On dismiss the method re-enters with showDialog false, so the guide isn't shown
        // twice and the offer proceeds whichever button closed it.
        if (showDialog && !item.isInstalled() && CpiGuideDialog.shouldShowGuide(activity)) {
            CpiGuideDialog dialog = new CpiGuideDialog(activity);
            final AppItem finalItem = item;
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    openOffer(finalItem, false);
                }
            });
            dialog.show();
		} else if (item.network == OfferNetwork.RALBETEC) {
			// SDK offers are opened by the SDK and logged through PlayaLogger; no state is
			// reported to the game server for them.
			NativeAds.openAd((ADNativeObject) item.nativeObject);
            PlayaLogger.sendPlayaLog(activity, item);
		} else {
			if (!item.isInstalled()) {
				// A new offer is reported first and its link opens only after the server reply.
				// Offers past that step open the link at once.
				if (item.isNew()) {
					reportOffer(item, AppItem.STATE_REQUESTED);
                } else {
					openInstallLink(item);
                }
			} else {
                // An offer the server counts as installed, but with no launch intent on the
                // device, is treated as uninstalled and the user is offered a reinstall.
                if (activity.getPackageManager().getLaunchIntentForPackage(
                        item.getPackageName()) == null) {
					showUninstalledDialog(item.getInstallUrl());
				} else {
                    promptOpenApp(item.getPackageName(), item.getCode());
                }
			}
		}
	}

	public void promptOpenApp(final String packageName, final int offerId) {
		InfoDialog2 dialog = new InfoDialog2(activity, activity.getString(R.string.need_to_open_app_to_get_reward),
                activity.getString(R.string.TITLE_ADMIN), new DialogActionListener() {
					@Override
					public void onConfirm(GameDialog dialog) {

					}

					@Override
					public void onCancel(GameDialog dialog) {
						Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
						activity.startActivity(launchIntent);
						onOfferClaimed(offerId);
					}
				});
		dialog.setButtonTextRes(R.string.cancel, R.string.ok);
		dialog.show();
	}

	private void openInstallLink(AppItem item) {
		// Any exception, such as a malformed URL or no app able to view it, shows a message
		// instead.
		try {
			Uri uri = Uri.parse(item.getInstallUrl());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		} catch (Exception e) {
            InfoDialog2.show2(activity, activity.getString(R.string.cannot_open_install_link));
        }
	}

	private void refreshInstalledOffers(List<AppItem> offers) {
		// Offers are walked from last to first, so readyOffers comes out reversed. Example: with
		// server list [A new and on device, B pending and on device, C new, not on device],
		// readyOffers becomes [C, B]. A's id is reported in one installed batch and dropped from
		// the list, and B is reported as STATE_INSTALLED.
		readyOffers.clear();

		if (offers.size() > 0) {
			// Flag 0 lists every installed package visible to this app.
			List<ApplicationInfo> packages = activity.getPackageManager().getInstalledApplications(0);
			List<String> packageNames = new ArrayList<String>();
			for (int i = 0; i < packages.size(); i++) {
				ApplicationInfo packageInfo = packages.get(i);
				packageNames.add(packageInfo.packageName);
			}
			List<Integer> installedOfferIds = new ArrayList<Integer>();
			List<AppItem> claimOffers = new ArrayList<AppItem>();
			for (int i = offers.size() - 1; i >= 0; i--) {
				AppItem offer = offers.get(i);
				if (packageNames.contains(offer.getPackageName()) && offer.isNew()) {
					installedOfferIds.add(offer.getId());
				} else if (packageNames.contains(offer.getPackageName()) && offer.isPending()) {
					claimOffers.add(offer);
					readyOffers.add(offer);
				} else if (offer.isInstalled()) {
					readyOffers.add(offer);
					showInstallSuccessDialog(offer);
				} else {
					readyOffers.add(offer);
				}
			}

			if (installedOfferIds.size() > 0) reportInstalled(installedOfferIds);
			claimInstalledOffers(claimOffers);
		}

		if (readyOffers.size() > 0) {
			registerEventListeners();
		}
	}

	private void showInstallSuccessDialog(final AppItem offer) {
		// Skipped while paused. A dialog still showing blocks new ones, so with several installed
		// offers only the first gets a dialog.
		if (!getPaused()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (receiveDialog == null || !receiveDialog.isShowing()) {
						receiveDialog = new InfoDialog2(
								activity,
								activity.getString(
										R.string.cpi_app_install_successfully_you_can_receive_coin,
										"<strong>" + offer.getAppName() + "</strong>",
										"<strong>"
												+ NumberFormatter.format(offer.getPoint())
												+ "</strong>"),
								activity.getString(R.string.app_name),
								CpiManager.this);
						receiveDialog.setButtonTextRes(R.string.receive_later,
								R.string.receive);
						receiveDialog.show();
					}
				}
			});
		}
	}

	private void claimInstalledOffers(List<AppItem> offers) {
		for (int i = 0; i < offers.size(); i++) {
			AppItem offer = offers.get(i);
			reportOffer(offer, AppItem.STATE_INSTALLED);
		}
	}

	void showUninstalledDialog(String url) {
		// Saved for onCancel; each call replaces uninstallDialog, so only the latest dialog opens
		// the store.
		this.installUrl = url;
		uninstallDialog = new InfoDialog2(
				activity,
				activity.getString(R.string.message_receive_award_failed_because_app_uninstalled),
				activity.getString(R.string.TITLE_ADMIN), this);
		uninstallDialog.setButtonTextRes(R.string.cancel, R.string.install);
		uninstallDialog.show();
	}

	InfoDialog2 uninstallDialog;
	InfoDialog2 receiveDialog;

	String installUrl;

	@Override
	public void onCancel(GameDialog dialog) {
		dialog.dismiss();
		if (uninstallDialog == dialog) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(installUrl));
			activity.startActivity(intent);
		} else if (receiveDialog == dialog) {
			CardDialog cardDialog = new CardDialog(activity, CardDialog.TYPE_RECEIVE, this);
			cardDialog.show();
		}
	}

	@Override
	public void onConfirm(GameDialog dialog) {
		dialog.dismiss();
	}

	/** Registers the given receiver for package added actions */
	public static void registerInstallReceiver(Context context,
			BroadcastReceiver receiver) {
		// The receiver passed in need not be this manager; the onReceive below runs only if the
		// singleton itself is registered.
		context.registerReceiver(receiver, createPackageFilter());
	}

	/** Creates a filter for package added actions */
	private static IntentFilter createPackageFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// Package-added broadcasts carry a "package:" data URI, and a filter without this scheme
		// matches none of them.
		filter.addDataScheme("package");
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(action)) {
			// The data string has the form "package:<name>", so index 1 after the split is the
			// package name. Only pending offers are reported installed here; new ones wait for the
			// next refresh.
			AppItem offer = findOfferByPackage(intent.getDataString().split(":")[1]);
			if (offer != null && offer.isPending()) {
				reportOffer(offer, AppItem.STATE_INSTALLED);
			}
		}
	}

}
