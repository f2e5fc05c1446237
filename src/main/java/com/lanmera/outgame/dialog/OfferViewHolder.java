/*
 * Holds the views of one app-install offer row and handles its two taps. The install button, wired
 * through AppUtils.setTouchAction, asks the adapter's owner to install the current offer. Tapping
 * the description opens a policy dialog. The click handlers read the offer field at tap time, so
 * setOffer must be called for a row before its install button is used.
 */
package com.lanmera.outgame.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmera.net.offer.model.AppItem;
import com.lanmera.outgame.util.AppUtils;

import gp.gamedanhbaimega68.gma576.R;

class OfferViewHolder implements View.OnClickListener {

    final InstallAppAdapter owner;

    ImageView icon;
    TextView nameView;
    TextView descriptionView;
    TextView offerCoinView;
    Button installButton;

    AppItem offer;

    public OfferViewHolder(InstallAppAdapter owner, View v) {
        this.owner = owner;

        this.icon = (ImageView) v.findViewById(R.id.cpi_app_icon);
        this.nameView = (TextView) v.findViewById(R.id.cpi_name);
        this.descriptionView = (TextView) v.findViewById(R.id.cpi_description);
        this.offerCoinView = (TextView) v.findViewById(R.id.cpi_offer_coin_view);
        this.installButton = (Button) v.findViewById(R.id.cpi_install_button);

        this.descriptionView.setOnClickListener(this);
        AppUtils.setTouchAction(v.getContext(), installButton, new Runnable() {

            @Override
            public void run() {
                onClick();
            }
        });
    }

    public void onClick() {
        // Passes whichever offer was last set on this holder, or null if setOffer was never
        // called.
        owner.owner.installApp(offer);
    }

    public void setOffer(AppItem offer) {
        this.offer = offer;
    }

    @Override
    public void onClick(View v) {
        // Each description tap creates and runs a new policy dialog for a fixed policy page.
        PolicyDialog dialog = new PolicyDialog(v.getContext(), "http://publisher.example/app/cpi_policies.html");
        dialog.execute();
    }
}
