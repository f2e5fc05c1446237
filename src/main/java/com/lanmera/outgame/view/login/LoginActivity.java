/*
 * Login screen: it reads a username and password, validates them and hands a Bundle built by
 * UsernameLoginPresenter to LoginController, while the Facebook button switches LoginController to
 * FacebookLoginPresenter instead. setListener decides which presenter receives results, so each
 * login path sets it before starting. While resumed the screen listens for Pushwoosh push and
 * registration broadcasts and handles push payloads carried by intents. As a ChannelListener it
 * copies channel, level, round and stage updates from the physics service into the XGameApp
 * singleton, and onStart wipes that shared state so every visit to this screen starts from zero.
 */
package com.lanmera.outgame.view.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.c.c.a_2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.fentalix.xgame.XGameApp;
import com.pushwoosh.BasePushMessageReceiver;
import com.pushwoosh.BaseRegistrationReceiver;
import com.pushwoosh.PushManager;
import com.lanmera.config.AppInfo;
import com.lanmera.net.AppConfig;
import com.lanmera.net.ServiceHub;
import com.lanmera.e.message.ExtensionMessageHandler;
import com.lanmera.sfs.ChannelListener;
import com.lanmera.outgame.dialog.ConfirmDialog2;
import com.lanmera.outgame.dialog.FanpageOpener;
import com.lanmera.outgame.dialog.InfoDialog2;
import com.lanmera.outgame.dialog.InfoDialog3;
import com.lanmera.outgame.dialog.InstructionDialog;
import com.lanmera.outgame.dialog.LoadingDialog;
import com.lanmera.outgame.dialog.SelectDialog;
import com.lanmera.outgame.util.AnalyticsTracker;
import com.lanmera.outgame.util.AppUtils;
import com.lanmera.outgame.util.PrefsHelper;
import com.lanmera.outgame.validation.InputValidator;
import com.lanmera.outgame.validation.LengthValidator;
import com.lanmera.outgame.validation.PatternValidator;
import com.lanmera.outgame.view.base.BaseGameActivity;
import com.lanmera.outgame.view.splash.SplashActivity;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseGameActivity implements ChannelListener {

    private Button registerButton;

    private Button menuButton;

    private Button loginButton;

    private Button facebookButton;

    private Button hotlineButton;

    private TextView resetPasswordView;

    TextView hotlineLabel;

    private TextView versionView;

    private CheckBox saveLoginCheckBox;

    private EditText usernameInput;

    private EditText passwordInput;

    /**
     * Static, so whatever is stored here outlives any single LoginActivity instance.
     */
    public static HashMap<String, String> pendingParams = new HashMap<String, String>();

    UsernameLoginPresenter requestBuilder;

    FacebookLoginPresenter facebookHelper;

    LoginController loginController;

    /**
     * loginUser and loginPassword are written only through setCredentials, from processLoginInput;
     * userName and passwordText are written by loginWithCredentials.
     */
    public String loginUser;

    private String userName;

    private String passwordText;

    public String loginPassword;

    private LoadingDialog currentDialog;

    private View guideView;

    private String pushTag = "PushwooshSample";

    public void setCredentials(String user, String password) {
        loginUser = user;
        loginPassword = password;
    }

    /**
     * Created during construction on the UI thread, so Runnables posted here from listener
     * callbacks run on the UI thread.
     */
    Handler mainHandler = new Handler();

    boolean pushEnabled = true;

    /**
     * Registration broadcasts go through handleIntent, the same dispatch used for launch intents.
     */
    BroadcastReceiver registerBroadcastReceiver = new BaseRegistrationReceiver() {

        @Override
        public void onRegisterActionReceive(Context context, Intent intent) {
            handleIntent(intent);
        }
    };

    private BroadcastReceiver pushMessageReceiver = new BasePushMessageReceiver() {

        @Override
        protected void onMessageReceive(Intent msgIntent) {
            handlePushMessage(msgIntent.getExtras().getString("pw_data_json_string"));
        }

    };

    /**
     * Resets app-wide state as soon as the instance is constructed, before any lifecycle callback
     * runs.
     */
    public LoginActivity() {
        XGameApp.getInstance().resetState();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // registerEvents and unregisterEvents dereference loginController, so it is created before
        // super.onCreate in case the base class calls them during its own onCreate.
        loginController = new LoginController(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login);
        setupViews();

        requestBuilder = new UsernameLoginPresenter(this);
        facebookHelper = new FacebookLoginPresenter(this);

        // The stored logout flag is read before the next line overwrites it, so this launch
        // decides using the previously saved value.
        boolean isLoggedOut = PrefsHelper.getLogout(getApplicationContext());

        PrefsHelper.setLogout(getApplicationContext(), Boolean.toString(XGameApp.getInstance().debugMode));
        String savedUsername = usernameInput.getText().toString();
        String newUsername = usernameInput.getText().toString().trim();

        // Auto-login needs all three conditions. For example, with a restored username "player01",
        // foreground true and no logout flag, doLogin runs at once with the restored fields.
        // Clearing foreground first stops a second automatic attempt until something sets it
        // again.
        boolean autoLoginReady = !isLoggedOut &&
                XGameApp.getInstance().foreground &&
                !TextUtils.isEmpty(newUsername);

        if (autoLoginReady) {
            XGameApp.getInstance().foreground = false;
            doLogin();
        }
        LoginButton fbButton = (LoginButton) this.findViewById(R.id.button_facebook_login);

        // Only success has an effect: it switches the controller to the Facebook presenter and
        // restarts its login, without using the LoginResult. Cancel and error are ignored.
        fbButton.registerCallback(getCallbackManager(), new FacebookCallback() {
            @Override
            public void onSuccess(final Object o) {
                handleLoginResult((LoginResult) o);
            }

            public void handleLoginResult(final LoginResult o) {
                loginController.setListener(facebookHelper);
                facebookHelper.restartLogin();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {

            }

        });

        AnalyticsTracker.trackScreen(this);


        attachSession();


        // A failing onStartup is only logged; push registration is still requested afterwards.
        PushManager manager = PushManager.getInstance(this);
        try {
            manager.onStartup(this);
        } catch(Exception e) {
            Log.e("Pushwoosh", e.getLocalizedMessage());
        }

        manager.registerForPushNotifications();

        // The launch intent may itself carry a push or registration event, so it goes through the
        // same dispatch as later intents.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent is replaced so that handleExtras and clearIntentExtras, which read getIntent,
        // see the newest intent.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Called from onCreate and onResume; launchLogin in onPause undoes it. Push and registration
     * broadcasts are only accepted from senders holding the package's C2D_MESSAGE permission.
     */
    public void attachSession() {
        launchLogin();
        registerReceiver(pushMessageReceiver, new IntentFilter(getPackageName() + ".action.PUSH_MESSAGE_RECEIVE"), getPackageName() + ".permission.C2D_MESSAGE", null);
        registerReceiver(registerBroadcastReceiver, new IntentFilter(getPackageName() + ".com.pushwoosh.REGISTER_BROAD_CAST_ACTION"), getPackageName() + ".permission.C2D_MESSAGE", null);
    }

    /**
     * Unregisters both push receivers and is called from onPause. unregisterReceiver throws when a
     * receiver is not registered, and that exception is swallowed, so attachSession can call this
     * first to avoid registering the same receiver twice.
     */
    public void launchLogin() {
        try {
            unregisterReceiver(pushMessageReceiver);
        } catch (Exception e) {
            //pass through
        }

        try {
            unregisterReceiver(registerBroadcastReceiver);
        } catch (Exception e) {
            //pass through
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Pending "clm" and "cldl" extras are handled before the receivers are re-registered.
        handleExtras();

        attachSession();
    }

    @Override
    protected void onPause() {
        super.onPause();

        launchLogin();
    }

    /**
     * The keys are checked in a fixed order and only the first one present is dispatched, even if
     * the intent carries several.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            if(intent.hasExtra("PUSH_RECEIVE_EVENT")) {
                Log.i("LoginActivity", "checkMessage 393: ------->"+" ");
                handlePushMessage(intent.getExtras().getString("PUSH_RECEIVE_EVENT"));
            } else if(intent.hasExtra("REGISTER_EVENT")) {
                Log.i("LoginActivity", "checkMessage 396: ------->"+" ");
                onPushRegistered(intent.getExtras().getString("REGISTER_EVENT"));
            } else if(intent.hasExtra("UNREGISTER_EVENT")) {
                Log.i("LoginActivity", "checkMessage 399: ------->"+" ");
                onPushUnregistered(intent.getExtras().getString("UNREGISTER_EVENT"));
            } else if(intent.hasExtra("REGISTER_ERROR_EVENT")) {
                Log.i("LoginActivity", "checkMessage 402: ------->"+" ");
                onRegisterError(intent.getExtras().getString("REGISTER_ERROR_EVENT"));
            } else if(intent.hasExtra("UNREGISTER_ERROR_EVENT")) {
                Log.i("LoginActivity", "checkMessage 405: ------->"+" ");
                onUnregisterError(intent.getExtras().getString("UNREGISTER_ERROR_EVENT"));
            }

            clearIntentExtras();
        }
    }


    public void onPushRegistered(String registrationId) {
        Log.i("LoginActivity", "doOnRegistered 438: ------->registrationId "+registrationId);

    }

    public void onRegisterError(String errorId) {

    }

    public void onPushUnregistered(String errorId) {

    }

    public void onUnregisterError(String errorId) {

    }

    /**
     * The payload must be JSON whose "u" field is a string holding a second JSON object. For
     * example {"u":"{\"r\":10,\"g\":20,\"b\":30}"} paints the content view rgb(10,20,30). When the
     * inner object has "id", SplashActivity is started with the whole outer payload. Malformed
     * JSON or a missing "u" throws a JSONException, which is swallowed, so nothing happens.
     */
    public void handlePushMessage(String message) {
        Log.i("LoginActivity", "doOnMessageReceive 458: ------->message "+message);
        try {
            JSONObject jsonData = new JSONObject(message);
            JSONObject jsonObj = new JSONObject(jsonData.getString("u"));
            if (jsonObj.has("r") && jsonObj.has("g") && jsonObj.has("b")) {
                int r = jsonObj.getInt("r");
                int g = jsonObj.getInt("g");
                int b = jsonObj.getInt("b");

                getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundColor(Color.rgb(r, g, b));
            }

            if (jsonObj.has("id")) {
                Intent intent = new Intent(this, SplashActivity.class);
                intent.putExtra("PUSH_RECEIVE_EVENT", jsonData.toString());
                startActivity(intent);
            }

        } catch (JSONException e) {
        }
    }

    /**
     * Works on getIntent rather than on the intent handleIntent received, and removes only the
     * first event key present, in the same order as handleIntent.
     */
    private void clearIntentExtras() {
        Intent intent = getIntent();

        if(intent.hasExtra("PUSH_RECEIVE_EVENT")) {
            intent.removeExtra("PUSH_RECEIVE_EVENT");
        } else if(intent.hasExtra("REGISTER_EVENT")) {
            intent.removeExtra("REGISTER_EVENT");
        } else if(intent.hasExtra("UNREGISTER_EVENT")) {
            intent.removeExtra("UNREGISTER_EVENT");
        } else if(intent.hasExtra("REGISTER_ERROR_EVENT")) {
            intent.removeExtra("REGISTER_ERROR_EVENT");
        } else if(intent.hasExtra("UNREGISTER_ERROR_EVENT")) {
            intent.removeExtra("UNREGISTER_ERROR_EVENT");
        }

        setIntent(intent);
    }






    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts the ranking, payment, shop and physics services; loadData stops the same four, so any
     * service added to one list belongs in the other as well.
     */
    @Override
    public void initViews() {
        ServiceHub.getInstance().startRanking();
        ServiceHub.getInstance().startPayment();
        ServiceHub.getInstance().getShop().start();
        ServiceHub.getInstance().getPhysics().start();
    }


    @Override
    public void loadData() {
        ServiceHub.getInstance().stopRanking();
        ServiceHub.getInstance().stopPayment();
        ServiceHub.getInstance().getShop().stop();
        ServiceHub.getInstance().getPhysics().stop();
    }


    /**
     * This Activity subscribes to physics updates here; unregisterEvents must remove the same
     * listener, otherwise callbacks keep arriving after the events are unregistered.
     */
    @Override
    public void registerEvents() {
        ServiceHub.getInstance().getPhysics().addListener(this);

        loginController.registerListeners();
    }


    @Override
    public void unregisterEvents() {
        ServiceHub.getInstance().getPhysics().removeListener(this);

        loginController.unregisterListeners();
    }

    /**
     * The views must be looked up before bindClickListeners and restoreSavedCredentials use them,
     * and the inputs are filled here before onCreate reads usernameInput for auto-login.
     */
    private void setupViews() {
        registerButton = (Button) findViewById(R.id.btn_register);
        menuButton = (Button) findViewById(R.id.btn_menu);
        loginButton = (Button) findViewById(R.id.btn_login);
        guideView = findViewById(R.id.btn_guide);
        facebookButton = (Button) findViewById(R.id.btn_login_facebook);
        hotlineButton = (Button) findViewById(R.id.btn_call_hotline);
        resetPasswordView = (TextView) findViewById(R.id.tv_reset_password);
        hotlineLabel = (TextView) findViewById(R.id.lb_hotline);
        versionView = (TextView) findViewById(R.id.tv_version);
        saveLoginCheckBox = (CheckBox) findViewById(R.id.cb_save_login_info);
        usernameInput = (EditText) findViewById(R.id.et_login_username);
        passwordInput = (EditText) findViewById(R.id.et_login_password);
        bindClickListeners();

        restoreSavedCredentials();
        // The stored contact falls back to a fixed literal when none is saved, and the same text
        // is later parsed back out of hotlineLabel by the hotline button.
        String contact = PrefsHelper.getContact(this, "0900.123.456");
        hotlineLabel.setText(getString(R.string.hotline_label, contact));
        versionView.setText(getString(R.string.version_label, AppInfo.getVersion()));
    }

    /**
     * Every launch from this screen, including dial, SMS and browser intents, first hides the
     * loading dialog.
     */
    @Override
    public void startActivity(Intent intent) {
        hideLoading();
        super.startActivity(intent);
    }

    /**
     * Each extra is removed before it is acted on, so a later onResume with the same intent does
     * not repeat it. "clm" is shown as message text, and "cldl" is opened as a URI with
     * ACTION_VIEW.
     */
    private void handleExtras() {

        String clm = getIntent().getStringExtra("clm");
        if (clm != null) {
            getIntent().removeExtra("clm");

            if (!isFinishing()) {
                new InfoDialog2(this, clm).show();
            }
        }

        String cldl = getIntent().getStringExtra("cldl");
        if (cldl != null) {
            getIntent().removeExtra("cldl");

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cldl));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector makes the system resolve the intent only by its
            // action, data and BROWSABLE category.
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
        }
    }

    private void bindClickListeners() {
        AppUtils.setTouchAction(this, loginButton, new Runnable() {

            @Override
            public void run() {
                doLogin();
            }
        });

        AppUtils.setTouchAction(this, resetPasswordView, new Runnable() {

            @Override
            public void run() {
                showConfirmDialog();
            }
        });

        AppUtils.setTouchAction(this, registerButton, new Runnable() {

            @Override
            public void run() {
                showSelectDialog();
            }
        });

        AppUtils.setTouchAction(this, menuButton, new Runnable() {

            @Override
            public void run() {
                showMenuPopup();
            }
        });

        AppUtils.setTouchAction(this, guideView, new Runnable() {

            @Override
            public void run() {
                showInfoDialog();
            }
        });

        AppUtils.setTouchAction(this, findViewById(R.id.btn_chat_fanpage), new Runnable() {

            @Override
            public void run() {
                FanpageOpener.open(LoginActivity.this);
            }
        });

        AppUtils.setTouchAction(this, hotlineButton, new Runnable() {

            @Override
            public void run() {
                // The number is recovered from the label text: the label formatted with an empty
                // contact is removed, then the dots are dropped. For example, if the label ends
                // with "1900.55.66", only that part remains, and it becomes "19005566" for the
                // tel: URI.
                boolean isTelephonyEnabled = getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
                if (isTelephonyEnabled) {
                    try {
                        String phoneNumber = hotlineLabel.getText().toString().trim();
                        final String cleanLabel = phoneNumber.replace(getString(R.string.hotline_label, ""), "");
                        phoneNumber = cleanLabel.replace(".", "");

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phoneNumber));
                        startActivity(intent);
                    } catch (Exception e) {
                        new InfoDialog2(LoginActivity.this, getString(R.string.dialog_text_loi_goi_dien_1)).show();
                    }
                } else {
                    new InfoDialog2(LoginActivity.this, getString(R.string.dialog_text_loi_goi_dien_2)).show();
                }
            }
        });
    }

    /**
     * validateInputs returns null on any failure, and loginWithCredentials then does nothing, so
     * an invalid form never reaches the controller.
     */
    final void doLogin() {
        loginController.setListener(requestBuilder);
        loginWithCredentials(validateInputs());
    }

    /**
     * currentDialog holds one dialog at a time, so any open select or confirm dialog is dismissed
     * before the new one is shown; InfoDialog3 is not tracked.
     */
    final void showSelectDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = new SelectDialog(this);
        currentDialog.show();
    }

    final void showConfirmDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = new ConfirmDialog2(this);
        currentDialog.show();
    }

    final void showInfoDialog() {
        new InfoDialog3(this).show();
    }

    final void showMenuPopup() {
        // The bitmap is decoded only to read its height, which is passed to InstructionDialog
        // together with top-right gravity.
        int imageHeight = BitmapFactory.decodeResource(getResources(), R.drawable.login_menu_icon).getHeight();
        InstructionDialog instructionDialog = new InstructionDialog(this, Gravity.TOP | Gravity.RIGHT, imageHeight);
        instructionDialog.show();
    }

    /**
     * The limit of 2 splits only at the first "&". The username pattern allows no "&", so that is
     * always the separator, and an "&" inside the password is kept: "player_01&pa&ss" gives
     * "player_01" and "pa&ss".
     */
    private void loginWithCredentials(String inputString) {

        if (inputString != null) {
            String[] values = inputString.split("&", 2);
            userName = values[0];
            passwordText = values[1];
            Bundle request = requestBuilder.createArguments(userName, passwordText);
            loginController.restoreState(request);
        }
    }

    /**
     * Needs the telephony feature; without it, or when the launch throws, a toast is shown
     * instead. The SMS goes to channelId with versionName and the syntax joined by a space as its
     * body.
     */
    public void sendSmsFallback(String syntax) {
        String notSupportedMessage = getString(R.string.dien_thoai_khong_ho_tro_sms);
        try {
            boolean hasSmsFeature = getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
            if (hasSmsFeature) {
                String smsTo = "smsto:" + XGameApp.getInstance().channelId;
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(smsTo));
                String body = XGameApp.getInstance().versionName + " " + syntax;
                smsIntent.putExtra("sms_body", body);
                startActivity(smsIntent);
            } else {
                XGameApp.getInstance().showToast(this, notSupportedMessage);
            }
        } catch (Exception e) {
            XGameApp.getInstance().showToast(this, notSupportedMessage);
            e.printStackTrace();
        }
    }

    /**
     * Unlike doLogin, this path skips validation and starts the login on the presenter directly
     * rather than through loginController.restoreState.
     */
    public void processLoginInput(String in) {
        loginController.setListener(requestBuilder);
        String[] values = in.split("&", 2);
        if (values.length == 2) {
            setCredentials(values[0], values[1]);
        }
        Bundle request = requestBuilder.createArguments(values[0], values[1]);
        requestBuilder.startLogin(request);
    }

    /**
     * Each stored preference value goes through a_2.a with 8 before being shown. The checkbox ends
     * up checked whenever no name is stored or the conversion succeeds; an exception leaves the
     * fields and the checkbox as they were.
     */
    public void restoreSavedCredentials() {
        String encryptedUsername = PrefsHelper.getName(this);
        String encryptedPassword = PrefsHelper.getPassword(this);
        if (encryptedUsername != null) {
            try {
                String username = new String(a_2.a(encryptedUsername, 8));
                String password = new String(a_2.a(encryptedPassword, 8));
                usernameInput.setText(username);
                passwordInput.setText(password);
                saveLoginCheckBox.setChecked(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            saveLoginCheckBox.setChecked(true);
        }
        // Places the cursor after any restored text in both fields.
        usernameInput.setSelection(usernameInput.getText().length());
        passwordInput.setSelection(passwordInput.getText().length());
    }

    private String validateInputs() {
        // This one fixed username opens the partner info dialog instead of logging in.
        if ("20150708".equals(usernameInput.getText().toString())) {
            showPartnerInfo();
            return null;
        }
        List<InputValidator> validators = new ArrayList<InputValidator>();
        // The validators run in order and the first failure wins: the username must begin with 6
        // to 15 letters, digits, underscores, dots or hyphens, and the password length must be
        // from 6 to 15.
        validators.add(new PatternValidator(usernameInput, getString(R.string.tai_khoan), "^[a-zA-Z0-9_.-]{6,15}", getString(R.string.invalid_max_min_character), this));
        validators.add(new LengthValidator(passwordInput, getString(R.string.password), 6, 15, this));
        String errorMessage = "";
        for (InputValidator validator : validators) {
            if (!validator.isValid()) {
                errorMessage = validator.getErrorMessage();
                break;
            }
        }

        if (errorMessage.length() > 0) {
            Toast.makeText(this, "" + errorMessage, Toast.LENGTH_SHORT).show();
            return null;
        }

        // The two values are joined with "&" so loginWithCredentials can split them apart again.
        return usernameInput.getText().toString() + "&" + passwordInput.getText().toString();
    }

    /**
     * Builds a multi-line diagnostic text from the partner id, ref code, package name and server,
     * and shows it in an info dialog.
     */
    private void showPartnerInfo() {
        String message = "\n partner id: " + (int) AppInfo.partnerId + "- apk partner id: 39";
        message += "\n ref code: " + AppInfo.refCode;
        message += "\n package name: " + this.getPackageName();
        message += "\n server: 203.0.113.10:7471";

        new InfoDialog2(this, message).show();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so returning to this screen from a game also
        // clears the game state.
        resetGameState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing foreground here means that onCreate's auto-login runs only if something sets
        // the flag again.
        XGameApp.getInstance().foreground = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    final void refreshPlayerState() {
        ServiceHub.getInstance().getPhysics().refresh();
    }

    /**
     * Channel and level updates are posted to the UI thread; onCount and onLimit write their
     * fields directly on the calling thread.
     */
    @Override
    public void onChannels(final List<Short> levelIds) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                XGameApp.getInstance().levelIds = levelIds;
            }
        });
    }

    @Override
    public void onLevel(final short level) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                refreshPlayerState();
                XGameApp.getInstance().level = level;
            }
        });
    }

    @Override
    public void onCount(final int round) {
        XGameApp.getInstance().round = round;
    }

    @Override
    public void onLimit(final int stageIndex) {
        XGameApp.getInstance().stageIndex = stageIndex;
    }


    /**
     * Resets the AppConfig flags and listeners, every XGameApp game counter and list, queued
     * extension messages and the ad flag, then empties both image-loader caches.
     */
    private void resetGameState() {
        AppConfig.debugMode = false;
        AppConfig.listeners.clear();

        XGameApp.getInstance().historyB.clear();
        XGameApp.getInstance().score = 0;
        XGameApp.getInstance().levelIds.clear();
        XGameApp.getInstance().level = 0;
        XGameApp.getInstance().round = 0;
        XGameApp.getInstance().stageIndex = 0;
        XGameApp.getInstance().historyA.clear();

        if (ExtensionMessageHandler.messages != null) {
            ExtensionMessageHandler.messages.clear();
        }

        XGameApp.getInstance().adsEnabled = false;
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
    }

}
