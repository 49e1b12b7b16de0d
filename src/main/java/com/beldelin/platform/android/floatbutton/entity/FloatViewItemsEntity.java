/*
 * Plain mutable holder with no validation. PopWindow reads all three values when it builds an
 * item, and a null imgUrl fails there.
 */
package com.beldelin.platform.android.floatbutton.entity;

/**
 * One item of the float button's pop window: its name, its image (an assets path or an http
 * address) and the page it opens.
 */
public class FloatViewItemsEntity {
	private String name;
	/**
	 * A value starting with http is fetched over the network; anything else is read from assets.
	 */
	private String imgUrl;
	private String locationUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLocationUrl() {
		return locationUrl;
	}

	public void setLocationUrl(String locationUrl) {
		this.locationUrl = locationUrl;
	}
}
