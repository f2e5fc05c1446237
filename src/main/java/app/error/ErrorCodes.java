package app.error;

/**
 * The client library's error-message table under the name the error display uses.
 */
public class ErrorCodes extends a.a.g.g {

	public static String getMessage(short code, Object[] params) {
		return format(code, params);
	}

}
