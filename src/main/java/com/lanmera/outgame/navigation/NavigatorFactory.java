/*
 * Builds the navigator for a home activity: a GameNavigator that is allowed to show room lists.
 */
package com.lanmera.outgame.navigation;

import com.lanmera.base.activity.BaseHomeActivity;

public class NavigatorFactory {

    public static BaseNavigator createNavigator(BaseHomeActivity activity) {

        return new GameNavigator(activity, true);
    }
}
