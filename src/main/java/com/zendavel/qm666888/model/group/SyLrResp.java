/*
 * Holds the response that lists a user's groups as SyLR entries, which fromJson parses from JSON
 * through the shared DataGson instance. Alongside groups it carries several group-number lists, a
 * default jump group, messages to delete, image resources, header tips and live-room tips, all
 * behind plain accessors. Nothing here is mapped to a database table; only the nested SyLR entries
 * carry their own table mapping.
 */
package com.zendavel.qm666888.model.group;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.msg.DelSystemMsg;

import java.util.List;

public class SyLrResp extends EntityData {
	private static final long serialVersionUID = -144426849921561052L;

	private String lts;
	private List<SyLR> groups;
	/**
	 * Starts as "N", so getIsNewUsr reports "N" unless the parsed JSON or a setter assigns another
	 * value.
	 */
	private String isNewUsr = "N";
	private List<String> topGnos;
	/**
	 * noDelGnos is a single String, while topGnos and topGrps are lists, so callers read it as one
	 * value rather than iterating over it.
	 */
	private String noDelGnos;
	private List<String> topGrps;

	private List<String> kfTipsGnos;
	private String defaultJumpGno;


	private List<DelSystemMsg> msgsToDelete;

	private String liveBanTime;
	private List<String> headTips;
	private String isRec;

	public List<String> getLiveRmTips() {
		return liveRmTips;
	}

	public void setLiveRmTips(List<String> liveRmTips) {
		this.liveRmTips = liveRmTips;
	}

	/**
	 * Declared below its accessors, but declaration position has no effect on how parsing fills
	 * it.
	 */
	private List<String> liveRmTips;


	public List<DelSystemMsg> getMsgsToDelete() {
		return msgsToDelete;
	}

	public void setMsgsToDelete(List<DelSystemMsg> msgsToDelete) {
		this.msgsToDelete = msgsToDelete;
	}

	public String getLiveBanTime() {
		return liveBanTime;
	}

	public void setLiveBanTime(String liveBanTime) {
		this.liveBanTime = liveBanTime;
	}

	public String getLts() {
		return lts;
	}

	public void setLts(String lts) {
		this.lts = lts;
	}

	public List<SyLR> getGroups() {
		return groups;
	}

	public void setGroups(List<SyLR> groups) {
		this.groups = groups;
	}

	public String getIsNewUsr() {
		return isNewUsr;
	}

	public void setIsNewUsr(String isNewUsr) {
		this.isNewUsr = isNewUsr;
	}

	/**
	 * Parses the whole response, including each nested SyLR, with the shared DataGson instance,
	 * and applies no checks or defaults beyond the field initializers.
	 */
	public static SyLrResp fromJson(String resp) {
		return DataGson.getInstance().fromJson(resp, SyLrResp.class);
	}

	public List<String> getTopGnos() {
		return topGnos;
	}

	public List<String> getKfTipsGnos() {
		return kfTipsGnos;
	}

	public String getDefaultJumpGno() {
		return defaultJumpGno;
	}

	public void setTopGnos(List<String> topGnos) {
		this.topGnos = topGnos;
	}

	public void setKfTipsGnos(List<String> kfTipsGnos) {
		this.kfTipsGnos = kfTipsGnos;
	}

	public void setDefaultJumpGno(String defaultJumpGno) {
		this.defaultJumpGno = defaultJumpGno;
	}

	private List<String> imgRes;

	public List<String> getImgRes() {
		return imgRes;
	}

	public void setImgRes(List<String> imgRes) {
		this.imgRes = imgRes;
	}

	public String getNoDelGnos() {
		return noDelGnos;
	}

	public void setNoDelGnos(String noDelGnos) {
		this.noDelGnos = noDelGnos;
	}

	public List<String> getTopGrps() {
		return topGrps;
	}

	public void setTopGrps(List<String> topGrps) {
		this.topGrps = topGrps;
	}

	public List<String> getHeadTips() {
		return headTips;
	}

	public void setHeadTips(List<String> headTips) {
		this.headTips = headTips;
	}

	public String getIsRec() {
		return isRec;
	}

	public void setIsRec(String isRec) {
		this.isRec = isRec;
	}

}
