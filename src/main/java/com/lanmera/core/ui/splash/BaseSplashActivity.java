package com.lanmera.core.ui.splash;

import com.lanmera.splash.SplashActivity2;

/**
 * The splash screen base of splash.SplashActivity2, under the name SplashActivity extends.
 */
public abstract class BaseSplashActivity extends SplashActivity2 {
}
