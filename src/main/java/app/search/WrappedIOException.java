package app.search;

import java.io.IOException;

/**
 * An IOException carried where only unchecked exceptions may pass.
 */
public class WrappedIOException extends RuntimeException {

	public WrappedIOException(IOException e) {
		// Only the text of e is kept, not e itself as a cause.
		super(e.toString());
	}
}
