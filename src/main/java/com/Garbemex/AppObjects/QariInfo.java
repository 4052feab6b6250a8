package com.Garbemex.AppObjects;

/**
 * A reciter: the name shown to the user and the link of his audio folder on the content server.
 */
public class QariInfo {
	private String qariName;
	/**
	 * Stored in qari_info and kept with qari_name in preferences once chosen.
	 */
	private String qariLink;

	public String getQariName() {
		return qariName;
	}

	public void setQariName(String qariName) {
		this.qariName = qariName;
	}

	public String getQariLink() {
		return qariLink;
	}

	public void setQariLink(String qariLink) {
		this.qariLink = qariLink;
	}
}
