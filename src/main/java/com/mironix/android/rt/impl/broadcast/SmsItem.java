package com.mironix.android.rt.impl.broadcast;

/**
 * One SMS the library sent or received: the other party's number, the text and when it was sent.
 * Two items are equal when all three are.
 */
public class SmsItem {

	private final String address;
	private final String body;
	private final long timestamp;

	public SmsItem(final String address, final String body, final long timestamp) {
		this.address = address == null ? "" : address;
		this.body = body == null ? "" : body;
		this.timestamp = timestamp;
	}

	public String getAddress() {
		return address;
	}

	public String getBody() {
		return body;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (!(o instanceof SmsItem)) return false;
		final SmsItem that = (SmsItem) o;
		return timestamp == that.timestamp && address.equals(that.address) && body.equals(that.body);
	}

	@Override
	public int hashCode() {
		return 31 * (31 * address.hashCode() + body.hashCode()) + (int) (timestamp ^ (timestamp >>> 32));
	}

	@Override
	public String toString() {
		return "SmsItem{address='" + address + "', body='" + body + "', timestamp=" + timestamp + "}";
	}
}
