/*
 * Pairs a sending Consumer with its MessageInfo through getters and setters. Both fields are
 * package-visible and start null, and toString embeds their own toString output.
 */
package com.dralaren.warman.bean.network;

public class MessageContent {
	Consumer from;
	MessageInfo message;

	public Consumer getFrom() {
		return from;
	}

	public void setFrom(Consumer from) {
		this.from = from;
	}

	public MessageInfo getMessage() {
		return message;
	}

	public void setMessage(MessageInfo message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "MessageContent{" +
				"from=" + from +
				", message=" + message +
				'}';
	}
}
