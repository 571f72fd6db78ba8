/*
 * Singleton service for families; list posts the logged-in user's common parameters to
 * "/family/list".
 */
package com.zenlato.da.service;

/**
 * 家族业务
 */
public class FamilyService extends BaseService {
	private static FamilyService instance = new FamilyService();

	public static FamilyService getInstance() {
		return instance;
	}

	private FamilyService() {
		super();
	}

	/**
	 * 所有家族
	 */
	public PPResultDo list() {
		return execute("/family/list", commonParam());
	}
}
