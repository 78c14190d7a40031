package com.hyphenate.chat;

/** Stand-in for the chat SDK's location body (the chat server can't be had). */
public class EMLocationMessageBody extends EMMessageBody {

	private final double latitude;
	private final double longitude;
	private final String address;

	public EMLocationMessageBody(double latitude, double longitude, String address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddress() {
		return address;
	}
}
