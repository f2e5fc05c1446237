package com.lanmera.net.module;

import a.a.b_2;

/**
 * The connection-lost service under the name the hub uses.
 */
public class FriendsModule extends com.lanmera.e.connection.FriendsModule {

    public FriendsModule(b_2 manager) {
        super(manager);
    }
}
