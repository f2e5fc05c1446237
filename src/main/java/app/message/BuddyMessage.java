package app.message;

import java.util.Map;

/**
 * An event of the buddy list.
 */
public class BuddyMessage extends Message {

	public BuddyMessage(String type, Map<String, Object> args) {
		super(type, args);
	}

}
