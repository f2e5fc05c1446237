package com.lanmera.net.scene;

import a.a.b_2;

/**
 * The server-time service under the name the hub uses.
 */
public class SceneController extends com.lanmera.e.time.SceneController {

    public SceneController(b_2 eventBus) {
        super(eventBus);
    }
}
