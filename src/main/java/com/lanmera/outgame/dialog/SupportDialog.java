/*
 * Shows a support menu with three touch targets: a Facebook page or Messenger chat, a feedback
 * dialog, and the phone dialer for the hotline. The hotline number is read from PrefsHelper with a
 * built-in default and formatted into the hotline label. callHotline later recovers the number by
 * stripping that same label text, so the label string and the parsing must stay in step.
 * openFacebookMessage is static and needs only an Activity.
 */
package com.lanmera.outgame.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.TextView;

import com.facebook.messenger.MessengerUtils;
import com.lanmera.config.AppInfo;
import com.lanmera.outgame.util.AppUtils;
import com.lanmera.outgame.util.PrefsHelper;

import gp.gamedanhbaimega68.gma576.R;

public class SupportDialog extends Dialog {
    final Activity activity;
    private final TextView hotlineView;

    public SupportDialog(Activity activity) {
        super(activity, R.style.DialogNoBackGround_Support);

        this.activity = activity;
        setContentView(R.layout.dialog_support);

        //Facebook message
        AppUtils.setTouchAction(activity, findViewById(R.id.layout_support_fanpage), new Runnable() {
            @Override
            public void run() {
                SupportDialog.this.dismiss();
                openFacebookMessage(SupportDialog.this.activity);
            }
        });

        // mở dialog góp ý
        AppUtils.setTouchAction(activity, findViewById(R.id.layout_support_feedback), new Runnable() {
            @Override
            public void run() {
                openFeedback();
            }
        });

        //mở dialog gọi hotline
        AppUtils.setTouchAction(activity, findViewById(R.id.layout_support_hotline), new Runnable() {
            @Override
            public void run() {
                callHotline();
            }
        });

        // The built-in number is used when no contact has been stored.
        String phone = PrefsHelper.getContact(activity, "09999.00.0000");

        hotlineView = (TextView) findViewById(R.id.textview_hotline);
        hotlineView.setText(activity.getString(R.string.hotline_label, phone));
    }

    public static void openFacebookMessage(Activity activity) {
        String url = "fb://profile/100000000000001";

        // A partnerId of 39 switches each address in this method to the second profile and page.
        if (AppInfo.partnerId == 39) {
            url = "fb://profile/100000000000002";
        }

        // With Messenger installed, the messaging scheme is used instead of the profile scheme.
        if (MessengerUtils.hasMessengerInstalled(activity)) {
            url = "fb://messaging/100000000000001";
            if (AppInfo.partnerId == 39) {
                url = "fb://messaging/100000000000002";
            }
        }

        Log.d("showFacebookMessage", "showFacebookMessage() returned: " + AppInfo.partnerId + "/" + url);

        // If no installed app handles the fb scheme, startActivity throws and the web page opens
        // in a browser instead; that fallback launch is not wrapped.
        try{
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }catch (Exception ex){
            String fb_profile = "https://www.facebook.com/examplefanpage";

            if (AppInfo.partnerId == 39) {
                fb_profile = "https://www.facebook.com/examplefanpage.two";
            }

            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fb_profile)));
        }
    }

    final void openFeedback() {
        dismiss();

        FeedbackDialog dialog = new FeedbackDialog(activity);
        dialog.show();
    }

    public void callHotline() {
        dismiss();

        Context context = activity;
        // Devices without telephony skip dialing and get the second error text.
        boolean isSupported = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);

        if (isSupported) {
            try {
                String number = hotlineView.getText().toString().trim();
                // Removes the label text formatted with an empty argument, then the dots; for
                // example, with a label of "Hotline: %s", "Hotline: 0123.45.678" becomes
                // "012345678".
                number = number.replace(context.getString(R.string.hotline_label, ""), "");
                number = number.replace(".", "");

                Intent callIntent = new Intent();
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                callIntent.setAction(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + number));

                context.startActivity(callIntent);
            } catch (Exception e) {
                new InfoDialog2(context, context.getString(R.string.dialog_text_loi_goi_dien_1)).show();
            }
        } else {
            new InfoDialog2(context, context.getString(R.string.dialog_text_loi_goi_dien_2)).show();
        }
    }
}
