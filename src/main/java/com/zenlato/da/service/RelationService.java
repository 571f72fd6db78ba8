/*
 * Singleton service for follow relations; each method builds a parameter map and posts it through
 * execute.
 */
package com.zenlato.da.service;

import java.util.HashMap;
import java.util.Map;

/**
 * 关注关系业务
 */
public class RelationService extends BaseService {
	private static RelationService instance = new RelationService();

	public static RelationService getInstance() {
		return instance;
	}

	private RelationService() {
		super();
	}

	/**
	 * tuid 的关注（follow）或粉丝列表，ctime 之前最新的 size 条
	 */
	public PPResultDo friends(int uid, String skey, int tuid, int size, long ctime, boolean follow) {
		// Builds the map by hand from the given uid and skey instead of using commonParam, so no
		// version field is sent.
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(uid));
		map.put("skey", skey);
		map.put("bundleCode", "1");
		map.put("tuid", String.valueOf(tuid));
		map.put("size", String.valueOf(size));
		map.put("ctime", String.valueOf(ctime));
		map.put("follow", String.valueOf(follow));
		return execute("/relation/list", map);
	}

	/**
	 * 设置备注
	 */
	public PPResultDo remark(int tuid, String remark) {
		Map<String, String> map = commonParam();
		map.put("tuid", String.valueOf(tuid));
		// A null remark is skipped by post, so the field is then absent from the request.
		map.put("remark", remark);
		return execute("/relation/remark", map);
	}

	/**
	 * isFollow 为当前是否已关注：已关注则取消，否则关注
	 */
	public PPResultDo atten(int tuid, boolean isFollow) {
		Map<String, String> map = commonParam();
		map.put("tuid", String.valueOf(tuid));
		// Sends the opposite of the current state: isFollow true sends follow=false.
		map.put("follow", String.valueOf(!isFollow));
		return execute("/relation/atten", map);
	}
}
