/*
 * Carries the key/value payload of an incoming push together with its source and an identifier,
 * and exposes the payload through getData.
 */
package de.syritia.blaetterkatalog.android.fcm.notification;

import java.util.EventObject;
import java.util.Map;

public class MessageEvent extends EventObject {

	private final Map<String, String> data;
	private final String pushId;

	public MessageEvent(Object source, String pushId_, Map<String, String> data) {
		super(source);
		pushId = pushId_;
		this.data = data;
	}

	public Map<String, String> getData() {
		return data;
	}
}
