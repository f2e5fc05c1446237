/*
 * Dispatches a tapped banner by its numeric action code. Each handled code logs an analytics
 * click, then opens a dialog, a screen, a home tab or a browser link. Codes without a case are
 * ignored. Only the game action dismisses the advertising dialog; the others leave it open over
 * whatever they start.
 */
package com.lanmera.outgame.view.advertising;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.lanmera.base.activity.BaseHomeActivity;
import com.lanmera.config.GameConfig;
import com.lanmera.outgame.dialog.CardDialog;
import com.lanmera.outgame.dialog.InfoDialog;
import com.lanmera.outgame.util.AnalyticsTracker;
import com.lanmera.outgame.view.groupmessage.GroupMessageActivity;
import com.lanmera.outgame.view.home.HomeActivity;

import gp.gamedanhbaimega68.gma576.R;

public class BannerActionHandler {

    public void handle(Activity activity, Banner banner, Dialog dialog) {
        switch (banner.action) {
            case 2:
                 openCpi(activity, banner);
                 break;
            case 4:
                 openEvent(activity, banner);
                 break;
            case 1:
                 openGame(activity, banner);
                 // Only this branch closes the banner dialog, after the home tab has been
                 // switched.
                 dialog.dismiss();
                 break;
            case 3:
                 openTopUp(activity, banner);
                 break;
            case 5:
                 openLink(activity, banner);
                 break;
            default:
                 break;
        }
    }

    private void openTopUp(Activity activity, Banner banner) {
        AnalyticsTracker.trackClickResource(activity, R.string.action_banner_nap_tien);
        new InfoDialog(activity).show();
    }

    private void openLink(Activity activity, Banner banner) {
        AnalyticsTracker.trackClickResource(activity, R.string.action_banner_link);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // actionParam becomes the target URI for any app that can open browsable links.
        intent.setData(Uri.parse(banner.actionParam));
        activity.startActivity(intent);
    }

    private void openGame(Activity activity, Banner banner) {
        AnalyticsTracker.trackClickResource(activity, R.string.action_banner_game);
        // chon id tab game dong
        if (activity instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) activity;
            // Falls back to tab 0 when actionParam matches no tag in FRAGMENT_TAGS; otherwise the
            // index of the first match is used.
            int tabPosition = 0;
            int i = 0;
            for (String tabName: GameConfig.FRAGMENT_TAGS) {
                if (tabName.equals(banner.actionParam)) {
                    tabPosition = i;
                    break;
                }
                i++;
            }
            homeActivity.presenter.selectGame(tabPosition);
        }
    }

    private void openEvent(Activity activity, Banner banner) {
        AnalyticsTracker.trackClickResource(activity, R.string.action_banner_event);
        // Opens the group message screen on its event tab; actionParam is not read.
        activity.startActivity(GroupMessageActivity.createIntent(activity, R.id.tab_event));
    }

    private void openCpi(Activity activity, Banner banner) {
        AnalyticsTracker.trackClickResource(activity, R.string.action_banner_cpi);
        // The hosting activity must be a BaseHomeActivity; any other activity makes this cast
        // throw ClassCastException.
        BaseHomeActivity baseActivity = (BaseHomeActivity) activity;
        new CardDialog(baseActivity, CardDialog.TYPE_CPI, baseActivity.getCpiManager()).show();
    }
}
