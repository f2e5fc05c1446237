package app.buddy;

/**
 * BuddyImpl under the name the buddy service reads the buddy list with.
 */
public class c_2 extends BuddyImpl {

	public c_2(int uid, String name, boolean isOnline, boolean isHidden) {
		super(uid, name, isOnline, isHidden);
	}

	public static Buddy a(com.e.b.a.a.a_2 buddy) {
		return fromValue((com.client.data.types.collections.DataArray) buddy);
	}

}
