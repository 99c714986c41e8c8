/*
 * Common id, type and clickable flag for status items; clickable starts false.
 */
package com.zenlador.ui.network.model.entities;

public class BaseStatus {
	public long id;
	public int type;//0为微博，1为评论，2为转发
	public boolean isClikable = false;

}
