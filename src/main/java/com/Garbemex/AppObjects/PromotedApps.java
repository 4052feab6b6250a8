package com.Garbemex.AppObjects;

/**
 * An app promoted on the exit dialog: its image on the content server, its store package and the
 * store search for its publisher.
 */
public class PromotedApps {
	/**
	 * As sent by the server; the promoted_apps table has no key, so a repeated id is stored twice.
	 */
	private int id;
	private String image_path;
	/**
	 * Stored in the package_name column and read from the JSON key "package".
	 */
	private String pacakge_name;
	private String more_apps_link;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public String getPacakge_name() {
		return pacakge_name;
	}

	public void setPacakge_name(String pacakge_name) {
		this.pacakge_name = pacakge_name;
	}

	public String getMore_apps_link() {
		return more_apps_link;
	}

	public void setMore_apps_link(String more_apps_link) {
		this.more_apps_link = more_apps_link;
	}
}
