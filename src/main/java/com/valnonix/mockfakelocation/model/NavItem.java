/*
 * Holds the title shown for one drawer menu group, empty until set.
 */
package com.valnonix.mockfakelocation.model;

public class NavItem {
	
	String title = "";
	int groupId = -1;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
