package app.message;

import java.util.Map;

/**
 * An event the client hands to its listeners.
 */
public class Message extends a.a.c.a_2 {

	public Message(String type, Map<String, Object> args) {
		super(type, args);
	}

}
