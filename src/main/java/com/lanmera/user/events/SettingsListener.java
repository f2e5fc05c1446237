/*
 * Callbacks for a decoded user profile and for the sound and vibration flags, each sent to every
 * SettingsListener.
 */
package com.lanmera.user.events;

import com.lanmera.net.events.model.PaymentInfo;
import com.lanmera.e.listeners.Listener;

public abstract interface SettingsListener
  extends Listener
{
  public abstract void onUserInfoChanged(PaymentInfo info);
  
  public abstract void onSoundChanged(boolean status);
  
  public abstract void onVibrateChanged(boolean status);
}
