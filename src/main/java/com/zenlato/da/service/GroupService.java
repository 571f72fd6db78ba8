/*
 * Singleton service for groups: each method starts from commonParam, adds gid or tuid as text and
 * posts to its own path.
 */
package com.zenlato.da.service;

import java.util.Map;

/**
 * 讨论组业务
 */
public class GroupService extends BaseService {
	private static GroupService instance = new GroupService();

	public static GroupService getInstance() {
		return instance;
	}

	private GroupService() {
		super();
	}

	/**
	 * 讨论组资料，withMembers 时带成员列表
	 */
	public PPResultDo info(long gid, boolean withMembers) {
		Map<String, String> map = commonParam();
		map.put("gid", String.valueOf(gid));
		// withMembers is sent as the text "true" or "false".
		map.put("members", String.valueOf(withMembers));
		return execute("/group/info", map);
	}

	/**
	 * 我加入的讨论组
	 */
	public PPResultDo mine() {
		return execute("/group/mine", commonParam());
	}

	/**
	 * 群主把成员移出讨论组
	 */
	public PPResultDo removeMember(long gid, int tuid) {
		Map<String, String> map = commonParam();
		map.put("gid", String.valueOf(gid));
		map.put("tuid", String.valueOf(tuid));
		return execute("/group/member/del", map);
	}
}
