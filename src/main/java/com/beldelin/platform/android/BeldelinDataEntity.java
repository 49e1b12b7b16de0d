/*
 * Immutable holder passing one server reply's text to the order listeners, which parse it
 * themselves.
 */
package com.beldelin.platform.android;

/**
 * The data of a server reply, kept as its JSON text (e.g. an order with order_id).
 */
public class BeldelinDataEntity {
	private final String data;

	public BeldelinDataEntity(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
