/*
 * Sends login requests and turns the server's login replies into callbacks. sendLogin and
 * sendAltLogin build a parameter object and post a login request carrying a user name, password,
 * zone and those parameters. While started, the handler is subscribed to "login" and "loginError",
 * so the reply comes back through a. A successful reply is parsed into a LoginResult and an error
 * into a code and message, and each is passed to every target as a LoginListener.
 */
package com.lanmera.login;

import a.a.b_2;
import a.a.c.a_2;
import a.a.f.i;

import com.e.b.a.a.b;
import com.e.b.a.a.f;
import com.e.b.b.c;
import com.lanmera.net.BaseController;
import com.lanmera.e.listeners.Listener;
import com.lanmera.net.login.model.LoginResult;

import java.util.List;

/**
 * LoginHandler
 */
public class LoginHandler extends BaseController
{

    public LoginHandler(b_2 appContext)
    {
        super(appContext);
    }

    /**
     * @see com.lanmera.net.BaseController#onStart()
     */
    @Override
    public void onStart()
    {
        eventBus.a("login", this);
        this.eventBus.a("loginError", this);
    }

    /**
     * @see com.lanmera.net.BaseController#onStop()
     */
    @Override
    public void onStop()
    {
        eventBus.b("login", this);
        this.eventBus.b("loginError", this);
    }

    @Override
    public void a(a_2 connection) throws c
    {
        if ("login".equalsIgnoreCase(connection.a()))
        {
            handleLogin((f)connection.c().get("data"));
        }
        else if ("loginError".equalsIgnoreCase(connection.a()))
        {
            // The error code arrives boxed as a Short and is unboxed before dispatch.
            dispatchLoginError(((Short)connection.c().get("errorCode")).shortValue(), (String)connection.c()
                .get("errorMessage"));
        }
    }

    private void dispatchLogin(LoginResult login_result)
    {
        // Every registered target must implement LoginListener, as each one is cast without a type
        // check.
        for (Listener listener : targets.a())
        {
            ((LoginListener)listener).onLogin(login_result);
        }
    }

    private void dispatchLoginError(short errorCode, String errorMessage)
    {
        for (Listener listener : targets.a())
        {
            ((LoginListener)listener).onLoginError(errorCode, errorMessage);
        }
    }

    public void sendLogin(String username, String password, boolean rejoin, String zone, short pid, String room_name,
        String room_code, int version, String device_id)
    {
        f data = buildLoginParams(rejoin, password, pid, room_name, room_code, version, device_id);
        // The user name is lowercased before sending, while the password stays as given and, on
        // rejoin, also goes into the parameters.
        i request = new i(username.toLowerCase(), password, zone, data);
        this.eventBus.a(request);
    }

    /**
     * Always sets "r" and "di". On rejoin it adds "p" and "pid", adds "ri" when room_name is
     * non-null, and adds "rc" only for a non-empty room_code. For example, rejoin false with
     * version 0 yields just "r" and "di", and version 3 adds "v".
     */
    public f buildLoginParams(boolean rejoin, String password, short pid, String room_name, String room_code,
        int version, String device_id)
    {
        f data = new f();
        data.a("r", rejoin);
        data.a("di", device_id);

        if (rejoin)
        {
            if ((room_code != null) && (room_code.length() > 0))
            {
                data.a("rc", room_code);
            }

            data.a("p", password);
            data.a("pid", pid);

            if (room_name != null)
            {
                data.a("ri", room_name);
            }
        }

        // A version of zero or below is left out of the request.
        if (version > 0)
        {
            data.a("v", version);
        }

        return data;
    }

  // alt login
    public void sendAltLogin(boolean rejoin, String channel_key, String access_token, String zone, short pid,
        String room_name, String player_name, int version, String device_id)
    {
        // The access token "at" is always sent. A rejoin adds "pid", plus "i" and "ri" when they
        // are given, but never a password or room code.
        f data = new f();
        data.a("r", rejoin);
        data.a("di", device_id);
        data.a("at", access_token);

        if (rejoin)
        {
            data.a("pid", pid);

            if (player_name != null)
            {
                data.a("i", player_name);
            }

            if (room_name != null)
            {
                data.a("ri", room_name);
            }
        }

        if (version > 0)
        {
            data.a("v", version);
        }

        // The lowercased channel_key takes the user name slot, and the password is empty.
        i request = new i(channel_key.toLowerCase(), "", zone, data);
        this.eventBus.a(request);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void handleLogin(b params)
    {
        String user_name = params.j("pn");
        String user_indentification = params.j("is");
        String rejoin_status = params.j("rjg");
        Byte login_status = params.e("rs");
        Short pid = params.f("pid");
        boolean login_complete = params.d("clog");
        String password_change_message = params.j("pwcm");
        String password_change_code = params.j("pwsc");
        String login_message = params.j("pwm");

        boolean updated_friend_list = false;

        // Optional keys are checked with b first and default to false or null when absent; the
        // keys read above are read directly.
        if (params.b("fu"))
        {
          updated_friend_list = params.d("fu").booleanValue();
        }

        String room_id = null;

        if (params.b("ri"))
        {
          room_id = params.j("ri");
        }

        boolean added_rooms = false;

        if (params.b("upn"))
        {
          added_rooms = params.d("upn").booleanValue();
        }

        List created_rooms = null;

        if (params.b("efl"))
        {
          created_rooms = (List)params.p("efl");
        }

        LoginResult login_result = new LoginResult(user_name, user_indentification, rejoin_status, login_status,
            pid, login_complete, updated_friend_list, room_id, added_rooms, password_change_message,
            password_change_code, login_message);
        // The "efl" list is not a constructor argument, so it is set on friendList afterwards and
        // stays null when absent.
        login_result.friendList = created_rooms;
        dispatchLogin(login_result);
    }

}
