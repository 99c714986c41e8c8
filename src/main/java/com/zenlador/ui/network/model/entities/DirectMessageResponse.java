/*
 * Response page of direct-message conversations: a user list, a total count and an integer cursor
 * for fetching the next page.
 */
package com.zenlador.ui.network.model.entities;

import java.util.List;

public class DirectMessageResponse {

	private int next_cursor;
	private int totalNumber;
	public int getNext_cursor() {
		return next_cursor;
	}
	public void setNext_cursor(int next_cursor) {
		this.next_cursor = next_cursor;
	}
	public int getTotalNumber() {
		return totalNumber;
	}
	public void setTotalNumber(int totalNumber) {
		this.totalNumber = totalNumber;
	}
	public List<DirectMessageUserModel> getUser_list() {
		return user_list;
	}
	public void setUser_list(List<DirectMessageUserModel> user_list) {
		this.user_list = user_list;
	}
	/**
	 * Declared after its accessors; it is null until set.
	 */
	private List<DirectMessageUserModel> user_list;
}
