/*
 * Exception that carries an error code: the message-and-cause constructor always uses 2000, while
 * the cause-and-code constructor passes its code through.
 */
package app.core;

public final class StatusException extends ErrorCodeException {
	public StatusException(String message, Throwable cause) {
		super(message, cause, 2000);
	}

	public StatusException(Throwable cause, int errorCode) {
		super(cause, errorCode);
	}
}
