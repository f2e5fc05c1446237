package com.lanmera.e.message;

import a.a.b_2;
import a.a.c.a_2;
import a.a.f.l;

import com.e.b.a.a.b;
import com.e.b.a.a.f;
import com.e.b.b.c;
import com.lanmera.net.BaseController;
import com.lanmera.e.listeners.Listener;
import com.lanmera.e.message.model.AdminMessage;
import com.lanmera.e.message.model.AdminMessageData;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ExtensionMessageHandler extends BaseController {

	// Lines received with the "smsg" command; recreated whenever a handler is constructed
	public static Queue<String> messages;

	public ExtensionMessageHandler(b_2 appContext) {
		super(appContext);
		// Assigning a new queue here means lines queued before this construction can no longer be
		// reached through messages.
		messages = new ConcurrentLinkedQueue<String>();
	}

	@Override
	public void onStart() {
		client.a("extensionResponse", this);
		client.a("adminMessage", this);
	}

	@Override
	public void onStop() {
		client.b("extensionResponse", this);
		client.b("adminMessage", this);
	}

	/**
	 * Routes by event name; of the extension commands only "smsg" is handled, and others are
	 * ignored.
	 */
	@Override
	public void a(a_2 connection) throws c {
		if ("extensionResponse".equalsIgnoreCase(connection.a())) {
			String command = connection.c().get("cmd").toString();
			b params = (b) connection.c().get("params");
			if ("smsg".equalsIgnoreCase(command)) {
				handleSmsMessage(params);
			}
		}
		else if ("adminMessage".equalsIgnoreCase(connection.a())) {
			final String message = (String) connection.c().get("message");
			// The type is read first because buildAdminData uses it to decide whether to build a
			// payload.
			final byte type = getMessageType(connection);
			Object payload = buildAdminData(connection, type);
			addTarget(new AdminMessage(message, type, payload));
		}
	}

	// Type byte "t" of the event's "data" object, 0 when absent
	public static byte getMessageType(a_2 connection) {
		f data = (f) connection.c().get("data");
		Byte type = data == null ? null : data.e("t");
		return type == null ? 0 : type.byteValue();
	}

	/**
	 * Only type 2 with a data object yields an AdminMessageData; every other case returns a null
	 * payload.
	 */
	public static Object buildAdminData(a_2 connection, byte type) {
		Object payload = null;
		f data = (f) connection.c().get("data");
		if (type == 2 && data != null) {
			Integer index = data.g("i");
			Byte kind;
			// A failure while reading "ty" is tolerated, and the kind then becomes 0 in
			// AdminMessageData.
			try {
				kind = data.e("ty");
			} catch (Exception e) {
				kind = null;
			}
			payload = new AdminMessageData(index, kind);
		}
		return payload;
	}

	private void handleSmsMessage(b params) {
		// The type defaults to 0 when "t" is missing.
		byte type = params.b("t") ? params.e("t").byteValue() : 0;
		List<String> lines = (List<String>) params.p("ml");
		messages.addAll(lines);
		// Listeners are told after the lines are queued, so they can already read them from
		// messages.
		notifySmsLevel(type);
	}

	private void notifySmsLevel(byte smsId) {
		// Every registered listener is cast to MessageListener, so only such listeners may be
		// registered here.
		for (Listener target : listenerRegistry.getListeners()) {
			((MessageListener) target).onSmsLevel(smsId);
		}
	}

	private void addTarget(AdminMessage item) {
		for (Listener target : listenerRegistry.getListeners()) {
			((MessageListener) target).onItemSelected(item);
		}
	}

	public void sendSms(String cc) {
		client.a(new l(cc));
	}

}
