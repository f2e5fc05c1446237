/*
 * Base class for fragments that reapplies the app locale on create and resume, and reports a
 * screen view to the analytics tracker once on create. It also drives a shared loading indicator.
 * Each key passed to markLoading stays pending until markDone, and the indicator hides only when
 * no key is pending. It also shows InviteDialogs one at a time. showInvite shows an entry at once,
 * or queues it while another invite is on screen. Queued entries surface only when the user
 * declines the current invite and then picks the negative choice of the follow-up HtmlDialog.
 */
package com.lanmera.outgame.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fentalix.xgame.XGameApp;
import com.lanmera.model.ServerEntry;
import com.lanmera.outgame.dialog.HtmlDialog;
import com.lanmera.outgame.dialog.InviteDialog;
import com.lanmera.outgame.dialog.ProgressLoadingDialog;
import com.lanmera.outgame.view.game.RoomListFragment;
import com.lanmera.outgame.view.game.VoidCallback;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragment extends Fragment {
    /**
     * Entry of the invite last put on screen, used by isShowingFor to avoid queueing a duplicate
     * of it.
     */
    private ServerEntry currentRequest;
    private InviteDialog currentDialog;
    private ProgressLoadingDialog loadingDialog;

    /**
     * Entries waiting behind an open invite, served FIFO by pollNext and emptied when the user
     * opts out in the HtmlDialog.
     */
    final ArrayDeque<ServerEntry> requestQueue = new ArrayDeque<ServerEntry>();
    /**
     * Follow-up dialog opened when an invite is declined; reused while it is still showing.
     */
    HtmlDialog pendingDialog;
    /**
     * Loading keys mapped to done flags; keys are never removed, so a key marked done stays
     * counted as done until markLoading sets it false again.
     */
    Map<String, Boolean> pendingStates = new HashMap<String, Boolean>();

    public BaseGameActivity getGameActivity() {
        return (BaseGameActivity) getActivity();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locale comes from the app instance and is applied to the host activity before any view
        // is built.
        XGameApp.getInstance().setLocale(XGameApp.getInstance().locale, getActivity());
        this.loadingDialog = new ProgressLoadingDialog(getActivity());

        Tracker t = XGameApp.getInstance().getTracker();
        // Set screen name.
        t.setScreenName(getScreenName());
        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    protected String getScreenName() {
        return getClass().getName(); //subclasses may override this method to set another screen name
    }

    /**
     * Records the key as pending (false) and shows the indicator even if it is already visible for
     * other keys.
     */
    public void markLoading(String key) {
        pendingStates.put(key, false);
        showLoading();
    }

    public void showLoading() {
    	try{
	        // Prefers the host activity's own indicator, and falls back to this fragment's
	        // ProgressLoadingDialog only for other hosts that are not finishing; a null activity
	        // throws here and is printed by the outer catch.
	        if (getActivity() instanceof BaseGameActivity) {
	            ((BaseGameActivity) getActivity()).showLoading();
	        } else if (!getActivity().isFinishing()) {
	            if (!loadingDialog.isShowing()) {
	                try {
	                    loadingDialog.show();
	                } catch (Exception e) {
	                }
	            }
	        }
    	}
    	catch (Exception ex){
    		ex.printStackTrace();
    	}
    }

    /**
     * Loops over every flag and returns at the first false, so with keys a and b marked loading,
     * markDone(a) keeps the indicator and markDone(b) hides it.
     */
    public void markDone(String key) {
        pendingStates.put(key, true);
        for (Boolean b : pendingStates.values())
            if (!b) return;
        hideLoading();
    }

    public void hideLoading() {
    	try{
	        if (getActivity() instanceof BaseGameActivity) {
	            ((BaseGameActivity) getActivity()).hideLoading();
	        } else if (!getActivity().isFinishing()) {
	            if (loadingDialog.isShowing()) {
	                try {
	                    loadingDialog.dismiss();
	                } catch (Exception e) {
	                }
	            }
	        }
    	}
    	catch(Exception ex){
    		ex.printStackTrace();
    	}
    }

    public void onResume() {
        super.onResume();

        XGameApp.getInstance().setLocale(XGameApp.getInstance().locale, getActivity());
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    /**
     * The entry is dropped when extras maps its key to true, which is the flag the HtmlDialog's
     * positive action stores.
     */
    public void showInvite(final ServerEntry entry, final boolean show, final boolean isInviteSomeone) {
        // skip entries the user chose not to be shown again
        if (!XGameApp.getInstance().extras.containsKey(entry.key)
                || !((Boolean) XGameApp.getInstance().extras.get(entry.key))) {
            // On confirm, an invite to someone enters the board only if canBet passes for the
            // entry's index; any other invite enters directly with the entry's version and label.
            createDialog(entry, new VoidCallback() {
                @Override
                public void onDone() {
                    if (isInviteSomeone) {
                        if (RoomListFragment.canBet(getGameActivity(), entry.index, false)) {
                            RoomListFragment.enterBoard(getGameActivity(), -1, entry.version, entry.label, false, false, false);
                        }
                    } else {
                        RoomListFragment.enterBoard(getGameActivity(), -1, entry.version, entry.label, false, false, false);
                    }
                }
            }, show, isInviteSomeone);

            // createDialog leaves an open dialog in place, so if one is still showing this entry
            // is queued instead of replacing it.
            if (currentDialog.isShowing()) onItemInfo(entry);
            else {
                currentRequest = entry;
                currentDialog.show();
            }
        }
    }

    /**
     * Builds a new dialog unless one is open. An open currentDialog is kept, so its entry and
     * callback stay those of the invite on screen.
     */
    private void createDialog(final ServerEntry entry, final VoidCallback ok,
                              final boolean show, final boolean isInviteSomeone) {
        if (currentDialog == null || !currentDialog.isShowing()) {
            currentDialog = new InviteDialog(getGameActivity(), entry, ok) {
                @Override
                protected void onNegativeAction() {
                    // Declining opens a follow-up HtmlDialog for this entry's key, rebuilt unless
                    // one is already open. With show false it is built but not displayed.
                    if (pendingDialog == null || !pendingDialog.isShowing()) {
                        String text = getContext().getString(R.string.dialog_text_khong_hien_loi_moi);

                        // Built with the show and isInviteSomeone values captured when the invite
                        // dialog was made; queued entries are later shown with these same values,
                        // since the queue stores only entries.
                        pendingDialog = new HtmlDialog(getContext(), text, entry.key) {
                            final String key = entry.key;

                            @Override
                            protected void onPositiveAction() {
                                // Saves the opt-out under the entry key so later showInvite calls
                                // skip it, and drops every queued invite.
                                XGameApp.getInstance().extras.put(key, true);
                                requestQueue.clear();
                                dismiss();
                            }

                            @Override
                            protected void onNegativeAction() {
                                // Shows the next queued entry; the invite dialog is already
                                // dismissed at this point, so createDialog builds a fresh one for
                                // it.
                                ServerEntry se = pollNext();
                                if (se != null) {
                                    showInvite(se, show, isInviteSomeone);
                                }

                                dismiss();
                            }
                        };
                        if (show)
                            pendingDialog.show();
                    } else {
                        if (show && !pendingDialog.isShowing())
                            pendingDialog.show();
                    }

                    // Closes the invite itself whichever branch ran, which is what lets the next
                    // showInvite build a new dialog.
                    dismiss();
                }
            };
        }
    }

    private ServerEntry pollNext() {
        return requestQueue.poll();
    }

    /**
     * True only while an invite is visible and its entry's key equals the given key.
     */
    private boolean isShowingFor(String key) {
        return (currentDialog != null) && currentDialog.isShowing() && (currentRequest != null) && (currentRequest.key.equals(key));
    }

    private void onItemInfo(ServerEntry entry) {
        // Skips entries already queued, judged by ServerEntry equality, and entries whose key is
        // the one on screen.
        if (requestQueue.contains(entry) || isShowingFor(entry.key)) return;
        requestQueue.add(entry);
    }
}
