/*
 * Static helpers that send UI messages to the dialog manager reached through Game.getInstance().
 * Text notices go to showMessage with 0 as the second argument, admin messages go to
 * showAdminMessage, and confirmations go to showConfirm. For confirmations, two Runnables turn a
 * button press into a MappedEvent sent through the game's event dispatcher.
 */
package com.lanmera.d.g.e;

import com.lanmera.core.Game;
import com.lanmera.ui.event.MappedEvent;
import com.lanmera.e.message.model.AdminMessage;

import java.util.concurrent.ConcurrentHashMap;

public class Dialogs {

	public static void showHint(String text) {
		showHintTimed(text,20);
	}

	public static void showHintTimed(String text, int duration) {
		Game.getInstance().getDialogManager().showMessage(text, 0);
	}
	public static void showNotice(String text) {
		Game.getInstance().getDialogManager().showMessage(text, 0);
	}
	public static void showNoticeTimed(String text, int duration) {
		Game.getInstance().getDialogManager().showMessage(text, 0);
	}
	public static void showMessage(AdminMessage admin) {
		Game.getInstance().getDialogManager().showAdminMessage(admin);
	}

	public static void showAlert(String text) {
		Game.getInstance().getDialogManager().showMessage(text, 0);
	}

	public static void showAlertTimed(String text, int eventId) {
		 showHintWithData(text,eventId,null);
	}
	/**
	 * Posts an untitled confirmation. showAlertTimed reaches here with null data, so its events
	 * carry only the "c" flag.
	 */
	public static void showHintWithData(String text, final int eventId, final Object data) {
		postWithCallbacks(null, text, eventId, data);
	}

	// Both buttons fire eventId (unless -1); "c" tells whether OK was pressed, "io" carries data.
	public static void postWithCallbacks(String title, String text, final int eventId, final Object data) {
		Runnable okPressed = new Runnable() {
			public void run() {
				if (eventId != -1) {

					// Each press builds a fresh map, so listeners never share one. Data is left
					// out rather than put as null, because ConcurrentHashMap rejects null values.
					ConcurrentHashMap<String, Object> parmeters = new ConcurrentHashMap<String, Object>();
					parmeters.put("c", true);
					if (data != null) {
						parmeters.put("io", data);
					}
					Game.getInstance().getEvents().getDispatcher().dispatch(new MappedEvent(eventId, parmeters));
				}

			}
		};
		Runnable cancelPressed = new Runnable() {
			public void run() {
				if (eventId != -1) {

					ConcurrentHashMap<String, Object> parmeters = new ConcurrentHashMap<String, Object>();
					parmeters.put("c", false);
					if (data != null) {
						parmeters.put("io", data);
					}
					Game.getInstance().getEvents().getDispatcher().dispatch(new MappedEvent(eventId, parmeters));
				}

			}
		};
		Game.getInstance().getDialogManager().showConfirm(text, cancelPressed, okPressed);
	}

}
