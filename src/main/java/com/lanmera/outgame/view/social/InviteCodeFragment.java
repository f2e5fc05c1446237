/*
 * Lets the user see their own invite code and enter one seven-character reference code. While
 * started, the fragment listens to the physics service. It asks once per created view for the
 * invite and reference codes, and receives them through onPair. A submitted code comes back
 * through onResult, which locks the input on success. Both callbacks hide the loading indicator
 * shown by the request that triggered them.
 */
package com.lanmera.outgame.view.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmera.net.ServiceHub;
import com.lanmera.sfs.PairListener;
import com.lanmera.sfs.ResultListener;
import com.lanmera.outgame.view.base.BaseFragment;
import com.lanmera.outgame.view.base.BaseOutgameActivity;

import gp.gamedanhbaimega68.gma576.R;

public class InviteCodeFragment extends BaseFragment implements
        View.OnClickListener, PairListener, ResultListener {
    private View rootView;

    TextView inviteCodeView;
    EditText referenceCodeInput;
    /**
     * This flag is reset in onCreateView. A view that is stopped and started again therefore does
     * not fetch the codes a second time.
     */
    private boolean loaded;
    Button submitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /* Prepare main layout. */
        rootView = inflater.inflate(R.layout.fragment_invite_code, container, false);
        loaded = false;

        /* Bind views and click handler. */
        onExit();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        /* Register for invite code callbacks. */
        pollNext();

        // Listeners are registered on every start and removed in onStop, but the invite code is
        // fetched only once per created view.
        if (!loaded) {
            loaded = true;

            /* Request invite code. */
            requestInviteCode();
        }
    }

    @Override
    public void onStop() {
        unregisterListeners();
        super.onStop();
    }

    /**
     * Binds the three views and the submit click. onCreateView calls it before returning, so the
     * views exist before onStart registers for callbacks.
     */
    @Override
    public void onExit() {
        inviteCodeView = (TextView) rootView.findViewById(R.id.tvInviteCode);
        referenceCodeInput = (EditText) rootView.findViewById(R.id.etReferenceCode);
        submitButton = (Button) rootView.findViewById(R.id.btnUpdate);

        submitButton.setOnClickListener(this);
    }

    @Override
    public void onEnter() {
    }

    /**
     * The service is reset before this fragment is added as a listener. onStart calls this on
     * every start.
     */
    public void pollNext() {
        ServiceHub.getInstance().getPhysics().reset();
        ServiceHub.getInstance().getPhysics().addListener(this);
    }

    /**
     * This undoes pollNext. onStop calls it, so no callbacks reach the fragment while it is
     * stopped.
     */
    public void unregisterListeners() {
        ServiceHub.getInstance().getPhysics().stopListening();
        ServiceHub.getInstance().getPhysics().removeListener(this);
    }

    @Override
    public void onClick(View item) {
        switch (item.getId()) {
            case R.id.btnUpdate:
                onSubmitClicked();
                break;

            default:
                break;
        }
    }

    private void onSubmitClicked() {
        // Both texts are trimmed before comparing. For example, " ABC1234 " is accepted as seven
        // characters.
        String text = referenceCodeInput.getText().toString().trim();
        String inviteCode = inviteCodeView.getText().toString().trim();
        // A length other than 7 shows a toast that receives 7 as its format argument. The request
        // is sent only for a seven-character code that differs from the user's own invite code.
        if (text.length() == 7) {
            if (inviteCode.equals(text)) {
                ((BaseOutgameActivity) getActivity()).showToast(getActivity().getString(R.string.khong_duoc_nhap_ma_gioi_thieu_cua_chinh_minh));
            } else {
                /* Update reference code. */
                isShowingFor(text);
            }
        } else {
            ((BaseOutgameActivity) getActivity()).showToast(getString(R.string.reference_code_length_invalid, 7));
        }
    }

    @Override
    public void onPair(final String inviteCode, final String referenceCode) {
        // The views are changed on the UI thread, because Android views may only be touched there.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                hideLoading();

                inviteCodeView.setText(inviteCode);

                // A non-null reference code means one is already stored. Input and submit are then
                // disabled and hidden; otherwise they are offered.
                if (referenceCode != null) {
                    referenceCodeInput.setText(referenceCode);
                    submitButton.setVisibility(View.GONE);
                    submitButton.setEnabled(false);
                    referenceCodeInput.setEnabled(false);
                } else {
                    submitButton.setVisibility(View.VISIBLE);
                    referenceCodeInput.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onResult(final boolean success, byte resultCode) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                hideLoading();

                // On failure only the loading indicator is hidden, so the user can edit and submit
                // again. The result code is not used.
                if (success) {
                    submitButton.setVisibility(View.GONE);
                    submitButton.setEnabled(false);
                    referenceCodeInput.setEnabled(false);
                }
            }
        });
    }
    /**
     * Request invite code.
     */
    private void requestInviteCode() {
        /* Show loading dialog. */
        showLoading();

        /* Fetch invite and reference code. */
        ServiceHub.getInstance().getPhysics().fetchInviteCode();
    }

    /**
     * Set reference code.
     *
     * @param referenceCode Reference code.
     */
    private void isShowingFor(String referenceCode) {
        /* Show loading dialog. */
        showLoading();

        /* Update reference code. */
        ServiceHub.getInstance().getPhysics().submitReferenceCode(referenceCode);
    }
}
