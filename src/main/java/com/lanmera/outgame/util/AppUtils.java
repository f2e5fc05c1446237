/*
 * Static helpers for the out-of-game screens: touch handlers, toasts and dialogs, the scrolling
 * notice text, friend sorting, and device and app identifiers. The notice text is built from the
 * app-wide ticket list, and each build uses up one showing of every ticket. So when the marquee
 * listener calls getNoticeText, it both refreshes the text and drops spent tickets.
 */
package com.lanmera.outgame.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.Html;
import android.view.View;

import com.fentalix.xgame.XGameApp;
import com.lanmera.base.activity.BaseHomeActivity;
import com.lanmera.lib.view.MarqueeEndListener;
import com.lanmera.lib.view.MarqueeTextView;
import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.model.info.Ticket;
import com.lanmera.outgame.dialog.InfoDialog2;
import com.lanmera.outgame.view.base.TouchEffectListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppUtils {

    /**
     * The action runs on release, after TouchEffectListener's own release handling. A null view
     * installs nothing, and a null action gives only the touch effect.
     */
    public static void setTouchAction(Context context, View view, final Runnable action) {

        if (view != null) {

            view.setOnTouchListener(new TouchEffectListener(context, -1, -1, view) {

                @Override
                public void onReleased() {

                    super.onReleased();

                    if (action != null) action.run();
                }
            });
        }
    }

    public static void showToast(Context context, String message) {
        XGameApp.getInstance().showToast(context, message);
    }

    public static void showErrorDialog(Context context, String message) {
        InfoDialog2.show2(context, message);
    }

    /**
     * The account changed: the cached avatar is dropped so the top bar loads it again.
     */
    public static void refreshProfile(BaseHomeActivity activity) {
        activity.refreshAvatarCache();
    }

    /**
     * Joins the ticket labels with six tabs, calls consume on each ticket, and removes any whose
     * remaining count is then zero or less. For example, tickets A, B and C where B reaches zero
     * give A, B and C joined by six tabs each, and leave A and C in the list. Whether a separator
     * is added is decided before removal.
     */
    public static String getNoticeText() {

        String result = "";
        StringBuilder sb = new StringBuilder(result);
        List<Ticket> records = XGameApp.getInstance().records;

        for (int i = 0; i < records.size(); i++) {

            Ticket record = records.get(i);
            sb.append(record.getLabel());

            if (i < records.size() - 1) {
                sb.append("\t\t\t\t\t\t");
            }

            record.consume();

            if (record.getRemaining() <= 0) {
                records.remove(i);
                // Steps back so the element that shifted into slot i is not skipped.
                i--;
            }
        }

        return sb.toString();
    }

    /**
     * Each marquee pass rebuilds the notice text, stores it on the app and sets it as HTML, so
     * labels may carry markup.
     */
    public static MarqueeEndListener createMarqueeUpdater(final MarqueeTextView view) {

        class MarqueeListener implements MarqueeEndListener {

            @Override
            public void onMarqueeEnd(MarqueeTextView marqueeTextView) {

                String noticeText = getNoticeText();
                XGameApp.getInstance().noticeText = noticeText;

                view.setText(Html.fromHtml(noticeText));
            }
        }

        return new MarqueeListener();
    }

    /**
     * Online friends come first. Collections.sort is stable, so the order within the online group
     * and within the offline group is kept.
     */
    public static void sortRoomsByPriority(List<FriendInfo> rooms) {

        Collections.sort(rooms, new Comparator<FriendInfo>() {
            @Override
            public int compare(FriendInfo lhs, FriendInfo rhs) {
                return compareFriends(lhs, rhs);
            }

            int compareFriends(FriendInfo lhs, FriendInfo rhs) {

                return (rhs.online ? 1 : 0) - (lhs.online ? 1 : 0);
            }
        });
    }

    public static String getAndroidId(Context context) {

        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns the label of the first running process whose name resolves as a package. Processes
     * that fail to resolve are skipped, and "PlayA" is returned when none resolves.
     */
    public static String getAppLabel(Context context) {

        List<ActivityManager.RunningAppProcessInfo> pids; // Get a list of running apps
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        pids = am.getRunningAppProcesses();

        final PackageManager pm = context.getPackageManager();

        for (ActivityManager.RunningAppProcessInfo info : pids) {

            try {
                ApplicationInfo ai = pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA);
                return "" + pm.getApplicationLabel(ai);
            } catch (Exception ignored) {
            }
        }

        return "PlayA";
    }
}
