/*
 * Holds three lists of strings read from JSON: liveRmTips, liveRmSearchTips and shareTips.
 * fromJson parses with the shared DataGson instance, and any list missing from the JSON stays
 * null, so callers must null-check before iterating.
 */
package com.zendavel.qm666888.model.title;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import java.util.List;

public class TitleBean extends EntityData {
	
	/**
	 * Version is fixed at 1L, so changing the field set without changing it can break reading of
	 * previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;
	private List<String> liveRmTips;
	
	private List<String> liveRmSearchTips;
	private List<String> shareTips;
	

	public List<String> getLiveRmTips() {
		return liveRmTips;
	}

	public void setLiveRmTips(List<String> liveRmTips) {
		this.liveRmTips = liveRmTips;
	}

	public List<String> getLiveRmSearchTips() {
		return liveRmSearchTips;
	}

	public void setLiveRmSearchTips(List<String> liveRmSearchTips) {
		this.liveRmSearchTips = liveRmSearchTips;
	}

	public List<String> getShareTips() {
		return shareTips;
	}

	public void setShareTips(List<String> shareTips) {
		this.shareTips = shareTips;
	}

	/**
	 * Gson returns null for null or empty input, so the result itself may be null.
	 */
	public static TitleBean fromJson (String jsonString) {
		return DataGson.getInstance().fromJson(jsonString, TitleBean.class);
	}
	

}
