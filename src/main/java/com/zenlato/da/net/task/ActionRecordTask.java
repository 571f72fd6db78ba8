/*
 * Fire-and-forget report of one video action. request fills the common parameters plus both uids
 * and the action code, then posts to ACTION_RECORD; a failure is only logged.
 */
package com.zenlato.da.net.task;

import com.zenlato.da.service.BaseService;
import com.zenlato.da.service.ViewResult;
import com.zenlato.da.util.LogUtil;

/**
 * 记录一次视频动作（action：1 拒绝，2 邀请，3 取消，4 超时）
 */
public class ActionRecordTask extends AiaiBaseTask {
    public static final String ACTION_RECORD = "/user/action/record";

    public void request(int consumerUid, int serveUid, int action) {
        // Common parameters go in first, so a same-named key put after them wins.
        putParam(BaseService.commonParam());
        putParam("consumerUid", String.valueOf(consumerUid));
        putParam("serveUid", String.valueOf(serveUid));
        putParam("action", String.valueOf(action));
        // false: a not-logged-in reply goes to doFail and is logged, rather than to the empty
        // doLogin.
        request(false);
    }

    @Override
    public String getUrl() {
        return ACTION_RECORD;
    }

    @Override
    public void doSuccess(ViewResult result) {
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        LogUtil.d("动作记录失败: " + msg);
    }

    @Override
    public void doAfter() {
    }

    @Override
    public void doLogin() {
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }
}
