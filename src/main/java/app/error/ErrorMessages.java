package app.error;

/**
 * The client library's error-message table under the name its handlers use.
 */
public class ErrorMessages extends a.a.g.g {
}
