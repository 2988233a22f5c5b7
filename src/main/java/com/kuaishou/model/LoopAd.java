/*
 * Builds one ad entry from a JSON object through the static parse method, and exposes its title,
 * image URL, target URL and an inner flag through plain getters and setters.
 */
package com.kuaishou.model;

import android.text.TextUtils;

import com.kuaishou.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LoopAd {

	private String title = "";
	private String imageUrl = "";
	private String functionUrl = "";
	/**
	 * Defaults to true, so a missing or empty turnFlag leaves the ad inner.
	 */
	private boolean inner = true;

	public static LoopAd parse(JSONObject jo) {
		LoopAd ad = new LoopAd();
		try {
			if (!jo.isNull("title")) {
				ad.setTitle(jo.getString("title").trim());
			}
			if(!jo.isNull("imageUrl")){
				ad.setImageUrl(jo.getString("imageUrl").trim());
			}
			if(!jo.isNull("turn")){
				ad.setFunctionUrl(jo.getString("turn").trim());
			}
			if(!jo.isNull("turnFlag")){
				String s = jo.getString("turnFlag").trim();
				if(!TextUtils.isEmpty(s)){
					// Only the value 0 marks the ad inner; for example "1" sets inner to false.
					ad.setInner(Integer.parseInt(s) == 0);
				}
			}
		} catch (JSONException e) {
			Logger.log(e.getMessage());
			// Any JSON error discards the partly filled ad, so the caller gets null instead of a
			// half-parsed entry.
			ad = null;
		}
		return ad;
	}

	public String getFunctionUrl() {
		return functionUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public boolean isInner() {
		return inner;
	}

	public void setFunctionUrl(String functionUrl) {
		this.functionUrl = functionUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setInner(boolean inner) {
		this.inner = inner;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
