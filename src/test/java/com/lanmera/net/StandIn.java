package com.lanmera.net;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.lanmera.config.ConnectionConfig;
import com.lanmera.e.connection.ConnectionStateListener;
import com.lanmera.login.LoginHandler;
import com.lanmera.login.LoginListener;
import com.lanmera.net.module.RankingModule;
import framework.core.AppContext;
import stubs.server.GameServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The stand-in server in-process on a free port, clients logged in through the services, and listeners that record. */
final class StandIn implements AutoCloseable {

    final GameServer server;
    final int port;
    private final List<AppContext> clients = new ArrayList<AppContext>();
    private final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<Object[]>();

    StandIn() throws Exception {
        try (InputStream in = new FileInputStream("stubs/stubs/server/users.txt")) {
            server = new GameServer(GameServer.readAccounts(in));
        }
        port = server.start(0);
    }

    /** Connects (RankingModule) and logs in (LoginHandler) as user; returns the client. */
    AppContext login(String user, String password) throws Exception {
        AppContext client = new AppContext();
        clients.add(client);
        RankingModule ranking = new RankingModule(client);
        ranking.start();
        ranking.addListener(listener(ConnectionStateListener.class));
        LoginHandler login = new LoginHandler(client);
        login.start();
        login.addListener(listener(LoginListener.class));
        ranking.connect(ConnectionConfig.host, port);
        next("resumeLogin");
        login.sendLogin(user, password, false, "zone1", (short) 0, null, null, 0, "device-1");
        next("onLogin");
        ranking.stop();
        login.stop();
        return client;
    }

    /** A listener of the given interface that records each call (name, arguments); default methods run too. */
    <T> T listener(Class<T> type) {
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
            }
            Object[] call = new Object[2 + (args == null ? 0 : args.length)];
            call[0] = method.getName();
            if (args != null) {
                System.arraycopy(args, 0, call, 1, args.length);
            }
            call[call.length - 1] = Thread.currentThread();
            calls.add(call);
            return method.isDefault() ? InvocationHandler.invokeDefault(proxy, method, args) : null;
        };
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }

    /**
     * The next recorded call of the named method (its arguments at 1.., the thread it came on last), skipping others;
     * the main looper runs meanwhile, for the callbacks handed to it.
     */
    Object[] next(String method) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
            shadowOf(Looper.getMainLooper()).idle();
            Object[] call = calls.poll(20, TimeUnit.MILLISECONDS);
            if (call != null && call[0].equals(method)) {
                return call;
            }
        }
        throw new AssertionError("no call of " + method);
    }

    @Override
    public void close() {
        for (AppContext client : clients) {
            client.q();
        }
        server.stop();
    }
}
