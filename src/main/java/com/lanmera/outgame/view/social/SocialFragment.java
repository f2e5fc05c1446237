/*
 * Shows the social hub screen: rows that switch pages through the hosting activity, open the store
 * listing, share a score, and link the player's Facebook account to the game account. Between
 * onStart and onStop it listens to ServiceHub's getPhysics() service and posts each status, code
 * and isShowingFor callback to the UI thread. In the linking flow, isShowingFor either fetches a
 * Facebook name through FacebookNameTask or calls loginFacebook directly. handleNameResponse
 * stores userName and then calls loginFacebook. loginFacebook links with the current token's user
 * id, logging in first if there is no token, and onStatus hides the loading view and shows the
 * result.
 */
package com.lanmera.outgame.view.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.http.client.WebRequest;
import com.lanmera.net.ServiceHub;
import com.lanmera.sfs.CodeListener;
import com.lanmera.sfs.StatusListener;
import com.lanmera.outgame.util.SoundManager;
import com.lanmera.outgame.view.base.BaseFragment;
import com.lanmera.outgame.view.base.BaseGameActivity;
import com.lanmera.outgame.view.base.BaseOutgameActivity;
import com.lanmera.outgame.view.login.FacebookLogin;
import com.lanmera.outgame.view.login.LoginCallback;

import gp.gamedanhbaimega68.gma576.R;

import org.json.JSONObject;

public class SocialFragment extends BaseFragment implements View.OnClickListener, StatusListener, CodeListener {

    /**
     * Inflated in onCreateView; onExit reads every child view from it, so it must be set first.
     */
    private View rootView;
    private LinearLayout friendButton,
            messageButton,
            connectFbButton,
            inviteFbButton,
            rateButton,
            inviteCodeButton;
    private TextView friendCountText,
            messageCountText,
            inviteCodeText,
            rateText,
            inviteFriendText,
            connectText,
            messageText,
            friendText,
            shareFacebookText;
    private ImageView inviteCodeIcon,
            rateIcon,
            inviteFriendIcon,
            connectIcon,
            messageIcon,
            friendIcon,
            shareFacebookIcon;
    /**
     * The host activity, cast in onAttach; a host that is not a SocialPageListener throws
     * ClassCastException there.
     */
    private SocialPageListener pageListener;
    /**
     * Filled by handleNameResponse and null until a name reply arrives; onStatus puts it into its
     * messages for codes 1 and 2.
     */
    String userName;
    /**
     * pendingAction holds the last Facebook row tapped, connectFbType (1) or inviteFbType (2), and
     * is 0 until one is tapped.
     */
    private byte connectFbType = 1, inviteFbType = 2, pendingAction;
    private View shareFacebookButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_social_first_screen, container, false);
        // onExit binds views and click listeners here, after inflation, because it reads rootView.
        onExit();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with stopListening in onStop, so the listener is registered only from start to
        // stop.
        startListening();
    }

    @Override
    public void onStop() {
        stopListening();
        super.onStop();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        pageListener = (SocialPageListener) activity;
    }

    @Override
    public void onExit() {
        // Binds the six rows plus the share button, each with its label and icon, and sends all
        // seven clicks to onClick.
        friendButton = (LinearLayout) rootView.findViewById(R.id.btnFriend);
        messageButton = (LinearLayout) rootView.findViewById(R.id.btnMessage);
        connectFbButton = (LinearLayout) rootView.findViewById(R.id.btnConnectFb);
        inviteFbButton = (LinearLayout) rootView.findViewById(R.id.btnInviteFb);
        rateButton = (LinearLayout) rootView.findViewById(R.id.btnRate);
        inviteCodeButton = (LinearLayout) rootView.findViewById(R.id.btnInviteCode);

        friendCountText = (TextView) rootView.findViewById(R.id.tvFriendCount);
        messageCountText = (TextView) rootView.findViewById(R.id.tvMessageCount);
        inviteCodeText = (TextView) rootView.findViewById(R.id.tvInviteCode);
        inviteCodeIcon = (ImageView) rootView.findViewById(R.id.ivInviteCode);
        rateText = (TextView) rootView.findViewById(R.id.tvRateApp);
        rateIcon = (ImageView) rootView.findViewById(R.id.ivRateApp);
        inviteFriendText = (TextView) rootView.findViewById(R.id.tvInviteFriend);
        inviteFriendIcon = (ImageView) rootView.findViewById(R.id.ivInviteFriend);
        connectText = (TextView) rootView.findViewById(R.id.tvConnect);
        connectIcon = (ImageView) rootView.findViewById(R.id.ivConnect);
        messageText = (TextView) rootView.findViewById(R.id.tvMessage);
        messageIcon = (ImageView) rootView.findViewById(R.id.ivMessage);
        friendText = (TextView) rootView.findViewById(R.id.tvFriend);
        friendIcon = (ImageView) rootView.findViewById(R.id.ivFriend);

        shareFacebookIcon = (ImageView) rootView.findViewById(R.id.ivShareFacebook);
        shareFacebookText = (TextView) rootView.findViewById(R.id.tvShareFacebook);
        shareFacebookButton = rootView.findViewById(R.id.btnShareFacebook);

        friendButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        connectFbButton.setOnClickListener(this);
        inviteFbButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        inviteCodeButton.setOnClickListener(this);
        shareFacebookButton.setOnClickListener(this);
    }

    @Override
    public void onEnter() {

    }

    public void startListening() {
        // The service is started before this listener is added; stopListening stops the service
        // and then removes the listener.
        ServiceHub.getInstance().getPhysics().start();
        ServiceHub.getInstance().getPhysics().addListener(this);
    }

    public void stopListening() {
        ServiceHub.getInstance().getPhysics().stop();
        ServiceHub.getInstance().getPhysics().removeListener(this);
    }

    @Override
    public void onClick(View v) {
        SoundManager.playButtonClick();
        // Page numbers: 1 friends, 2 messages, 3 connect Facebook, 4 invite Facebook, 6 invite code
        switch (v.getId()) {
            case R.id.btnMessage:
                messageText.setPressed(true);
                messageIcon.setPressed(true);
                pageListener.switchPage((byte) 2);
                break;
            case R.id.btnFriend:
                friendText.setPressed(true);
                friendIcon.setPressed(true);
                pageListener.switchPage((byte) 1);
                break;
            case R.id.btnRate:
                rateText.setPressed(true);
                rateIcon.setPressed(true);
                // Rating opens the store listing with an ACTION_VIEW intent and switches no page.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"));
                (getActivity()).startActivity(intent);
                break;
            case R.id.btnInviteCode:
                inviteCodeText.setPressed(true);
                inviteCodeIcon.setPressed(true);
                pageListener.switchPage((byte) 6);
                break;
            case R.id.btnConnectFb:
                // The pending action is recorded and page 3 requested before linking begins.
                pendingAction = connectFbType;
                connectText.setPressed(true);
                connectIcon.setPressed(true);
                pageListener.switchPage((byte) 3);
                loginFacebook();
                break;
            case R.id.btnInviteFb:
            	pendingAction = inviteFbType;
            	inviteFriendText.setPressed(true);
            	inviteFriendIcon.setPressed(true);
            	pageListener.switchPage((byte) 4);
            	inviteFacebook();
                break;
            case R.id.btnShareFacebook:
                shareFacebookText.setPressed(true);
                shareFacebookIcon.setPressed(true);
                ((SocialActivity) getActivity()).shareScore();
                break;
        }
    }

    /**
     * Links at once when a Facebook token already exists. Otherwise linking happens from the
     * success callback of a fresh login.
     */
    final void loginFacebook() {
        // Check previous login
        if (AccessToken.getCurrentAccessToken() == null) {
            // No current token: a login runs first, and its success callback links the account.
            FacebookLogin f = new FacebookLogin(getActivity(), new LoginCallback() {
                @Override
                public void onLoginSuccess(String accessToken) {
                    if (!"".equals(accessToken)) {
                        // The user id comes from the token the login just set, not from the
                        // callback's argument.
                        linkFacebookAccount(AccessToken.getCurrentAccessToken().getUserId());
                    }else {
                        linkFacebookAccount(AccessToken.getCurrentAccessToken().getUserId());
                    }
                }

                @Override
                public void onLoginError(final String message) {

                }
            });
            BaseGameActivity baseGame = ((BaseGameActivity) getActivity());
            // The activity's callback manager is passed for the login result; the cast needs a
            // BaseGameActivity host.
            f.logIn(baseGame, baseGame.getCallbackManager(), null);
        } else {
            // A token already exists, so linking starts at once with its user id.
            linkFacebookAccount(AccessToken.getCurrentAccessToken().getUserId());
        }
    }
    private void inviteFacebook() {
    }

    @Override
    public void onCode(final boolean codeSuccess, final byte code) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the success flag picks the toast; the code byte is not read.
                if (codeSuccess) {
                    (( BaseOutgameActivity) getActivity()).showToast(getActivity().getString(R.string.gui_yeu_cau_thanh_cong));
                } else {
                	(( BaseOutgameActivity) getActivity()).showToast(getActivity().getString(R.string.co_loi_xay_ra_trong_qua_trinh_thuc_hien));
                }
            }
        });
    }

    @Override
    public void onStatus(final boolean statusSuccess, final byte errorCode) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Always hides the loading view that linkFacebookAccount showed before the
                // request.
                hideLoading();
            	if (statusSuccess) {
                    (( BaseOutgameActivity) getActivity()).showToast(getActivity().getString(R.string.ket_noi_tai_khoan_toi_facebook_thanh_cong));
                } else {
                    // Code 1 shows a message formatted with userName; code 2 shows another, with
                    // the code-1 message added when userName is known; code 0 shows a third; any
                    // other code shows no toast.
                    if (errorCode == 1) {
                        (( BaseOutgameActivity) getActivity()).showToast(getActivity().getString(R.string.ban_dang_ket_noi_toi_tai_khoan_facebook, userName));
                    } else if (errorCode == 2) {
                        if (userName == null) {
                            (( BaseOutgameActivity) getActivity()).showToast(getActivity().getString(R.string.tai_khoan_facebook_nay_dang_duoc_su_dung));
                        } else {
                            (( BaseOutgameActivity) getActivity()).showToast(getActivity().getString(R.string.tai_khoan_facebook_nay_dang_duoc_su_dung) + " " + getActivity().getString(R.string.ban_dang_ket_noi_toi_tai_khoan_facebook, userName));
                        }
                    } else if (errorCode == 0) {
                        (( BaseOutgameActivity) getActivity()).showToast(getActivity().getString(R.string.loi_khong_xac_dinh));
                    }
                }
            }
        });
    }

    @Override
    public void isShowingFor(final String username) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            	// A non-null username first fetches a Facebook name, and that reply then calls
            	// loginFacebook; null goes straight to loginFacebook.
            	if (username != null) {
                    requestFacebookName(username);
                } else {
                    loginFacebook();
                }
            }
        });
    }

    final void requestFacebookName(final String accessToken) {
        // The string becomes the Graph request path in FacebookNameTask; the reply returns to
        // handleNameResponse on the UI thread.
        new FacebookNameTask(this).execute(accessToken);
    }

    void handleNameResponse(WebRequest response) throws Exception {
        // Throws if the body is not a JSON object; FacebookNameTask catches it, so userName stays
        // unchanged and no linking follows.
        JSONObject responseForName = new JSONObject(response.getResponse());
        // optString does not throw when "name" is missing; userName then becomes an empty string,
        // not null.
        userName = responseForName.optString("name");
        // Linking goes on once the name is stored, so onStatus can include it in its messages.
        loginFacebook();
    }

    final void linkFacebookAccount(String accessToken) {
    	// Callers in this class pass the token's user id; loading stays visible until onStatus
    	// hides it.
    	showLoading();
        ServiceHub.getInstance().getPhysics().linkFacebook(accessToken);
    }

}
