package com.Garbemex.AppObjects;

/**
 * A row of the More Qurans screen: the app's name and its icon's drawable id.
 */
public class MoreQurans {
	private String name;
	/**
	 * A drawable resource id, not a path.
	 */
	private int image;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}
}
