/*
 * Holds the list of LongUrl results, which is null until set.
 */
package com.zenlador.ui.network.model.entities;

import java.util.List;

public class LongUrlResponse {

	private List<LongUrl> urls;

	public List<LongUrl> getUrls() {
		return urls;
	}

	public void setUrls(List<LongUrl> urls) {
		this.urls = urls;
	}
	
}
