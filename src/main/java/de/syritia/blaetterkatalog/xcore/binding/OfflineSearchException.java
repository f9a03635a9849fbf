/*
 * Unchecked exception for offline search failures, created with a message and optionally a cause.
 */
package de.syritia.blaetterkatalog.xcore.binding;

public class OfflineSearchException extends RuntimeException {


	public OfflineSearchException(String message) {
		super(message);
	}

	public OfflineSearchException(String message, Throwable e) {
		super(message, e);
	}

}
