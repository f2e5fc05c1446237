package com.lanmera.net.ui;

import a.a.b_2;
import com.lanmera.net.BaseController;

/**
 * The event and top-player pages' service.
 */
public class UiModule extends BaseController {

    public UiModule(b_2 eventBus) {
        super(eventBus);
    }
}
