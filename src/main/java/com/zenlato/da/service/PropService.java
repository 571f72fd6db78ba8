/*
 * Singleton service for props; mine posts the common parameters to "/prop/mine".
 */
package com.zenlato.da.service;

/**
 * 道具业务
 */
public class PropService extends BaseService {
	private static PropService instance = new PropService();

	public static PropService getInstance() {
		return instance;
	}

	private PropService() {
		super();
	}

	/**
	 * 我的道具
	 */
	public PPResultDo mine() {
		return execute("/prop/mine", commonParam());
	}
}
