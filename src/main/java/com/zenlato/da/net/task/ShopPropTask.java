/*
 * Requests the props of one kind from "/prop/shop" and passes the answer to NewShopPropActivity.
 * request stores requestType and pageIndex in fields, and neither is sent to the server, so the
 * callbacks can hand them back: with the parsed PropWrap list on success, or to resetList on
 * failure. doLogin reuses doFail with a re-login message, and doAfter closes the activity's
 * progress dialog.
 */
package com.zenlato.da.net.task;

import com.zenlato.da.activity.NewShopPropActivity;
import com.zenlato.da.dao.domain.prop.PropWrap;
import com.zenlato.da.service.BaseService;
import com.zenlato.da.service.ViewResult;
import com.zenlato.da.util.JsonUtil;
import com.zenlato.da.view.SwipeRefreshLayout;

/**
 * 商店中某一类（kind）的道具
 */
public class ShopPropTask extends AiaiBaseTask {
	private final NewShopPropActivity activity;
	private final SwipeRefreshLayout refreshView;
	private int requestType, pageIndex;

	public ShopPropTask(NewShopPropActivity activity, SwipeRefreshLayout refreshView) {
		this.activity = activity;
		this.refreshView = refreshView;
	}

	/**
	 * The uid argument is added after the common parameters, which already carry the logged-in
	 * user's uid.
	 */
	public void request(int uid, int seq, int size, int kind, int requestType, int pageIndex) {
		this.requestType = requestType;
		this.pageIndex = pageIndex;
		putParam(BaseService.commonParam());
		putParam("uid", String.valueOf(uid));
		putParam("seq", String.valueOf(seq));
		putParam("size", String.valueOf(size));
		putParam("kind", String.valueOf(kind));
		request(true);
	}

	@Override
	public String getUrl() {
		return "/prop/shop";
	}

	@Override
	public void doSuccess(ViewResult result) {
		// Json2List gives null when the result is not a JSON array, and initData then receives
		// that null.
		activity.initData(JsonUtil.Json2List(result.getResult().toString(), PropWrap.class), requestType, pageIndex);
	}

	@Override
	public void doFail(ViewResult result, String msg) {
		activity.showShortToast(msg);
		activity.resetList(refreshView, requestType);
	}

	@Override
	public void doAfter() {
		activity.dismissProgressDialog();
	}

	@Override
	public void doLogin() {
		doFail(null, "登录已失效，请重新登录");
	}

	@Override
	public ViewResult getEntity() {
		return null;
	}
}
