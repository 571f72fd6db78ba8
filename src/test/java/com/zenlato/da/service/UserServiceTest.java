/*
 * Calls UserService end to end against the test backend. The tests cover phone registration with
 * SMS codes, login by password and by qq or wechat token, auto-login and skey checks, password
 * change, profile edits, photos, the calls that act for the signed-in F.user, and invite rewards.
 * Each result goes through ok, which needs code 0 and returns the result object, or refused, which
 * needs a nonzero code and the expected message. serverUser reads the backend's stored row to see
 * what was actually saved.
 */
package com.zenlato.da.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenlato.da.F;
import com.zenlato.da.TestBase;

import org.junit.Test;

public class UserServiceTest extends TestBase {
    private final UserService service = UserService.getInstance();

    /**
     * The error message is the assertion text, so a failing call shows what the backend answered.
     */
    private static JSONObject ok(PPResultDo r) {
        assertEquals(r.getErrorMsg(), 0, r.getCode());
        return (JSONObject) r.getResult();
    }

    private static void refused(PPResultDo r, String msg) {
        assertTrue(r.getCode() != 0);
        assertEquals(msg, r.getErrorMsg());
    }

    private JSONObject serverUser(int uid) {
        return backend.db.getJSONArray("users").stream().map(o -> (JSONObject) o)
                .filter(u -> u.getIntValue("uid") == uid).findFirst().get();
    }

    private PPResultDo login(String phone, String password) {
        // Country code 86 and a fixed location and device; only the phone and password vary
        // between calls.
        return service.login(86, phone, password, 0.0005, 39.9, "udid", "device", "15");
    }

    /** Requests a code for the phone and registers it with the password and fuid. */
    private JSONObject registerPhone(String phone, String password, String fuid) {
        // Requests a code in register mode, reads the code the backend recorded for the phone,
        // validates it and registers with nick 0012 and a fixed region.
        ok(service.request(phone, true));
        String code = backend.sms.get(phone);
        ok(service.valid(phone, code));
        return ok(service.register(phone, code, password, "", "0012", 1, 11, 1101, 110101, 0L, 0, 0, fuid, "1.1.5", "u", "d", "15"));
    }

    @Test
    public void registerWithPhoneThenLogin() {
        // 13800000001 already belongs to a user, so a register-mode request is refused. 000000 is
        // refused because no code was ever sent to 13900000000.
        refused(service.request("13800000001", true), "该手机号已注册");
        refused(service.valid("13900000000", "000000"), "验证码错误");
        JSONObject user = registerPhone("13900000000", "secret", "");
        // An empty fuid leaves the new user with no inviter, which reads as 0.
        assertEquals(0, serverUser(user.getIntValue("uid")).getIntValue("fuid"));
        assertEquals("0012", ok(service.info(user.getIntValue("uid"), user.getString("skey"), user.getIntValue("uid"))).get("nick"));
        assertEquals(user.getIntValue("uid"), ok(login("13900000000", "secret")).getIntValue("uid"));
        refused(login("13900000000", "wrong"), "密码错误");
    }

    @Test
    public void loginAndRegisterByToken() {
        // User 10002 is found by wechat token alone. An unknown qq token is refused until
        // registerbytoken creates that account, and registering it a second time is refused.
        assertEquals(10002, ok(service.loginByToken(null, "wx10002", 0, 0, "u", "d", "15")).getIntValue("uid"));
        refused(service.loginByToken("qq-new", null, 0, 0, "u", "d", "15"), "该账号未注册");
        int uid = ok(service.registerbytoken("qq-new", null, "", "企鹅", 2, 0, 0, 0, 0L, 0, 0, null, "1.1.5", "u", "d", "15")).getIntValue("uid");
        assertEquals(uid, ok(service.loginByToken("qq-new", null, 0, 0, "u", "d", "15")).getIntValue("uid"));
        refused(service.registerbytoken("qq-new", null, "", "企鹅", 2, 0, 0, 0, 0L, 0, 0, null, "1.1.5", "u", "d", "15"), "该账号已注册");
    }

    @Test
    public void autoLoginChecksSkey() {
        // A matching skey returns the profile and stores the sync value s1 on the backend user.
        assertEquals("小美", ok(service.autoLogin(10001, "sk10001", 0, 0, "s1")).getString("nick"));
        assertEquals("s1", serverUser(10001).getString("sync"));
        PPResultDo wrong = service.autoLogin(10001, "bad", 0, 0, null);
        assertEquals(PPResultDo.NOT_LOGIN, wrong.getCode());
        assertEquals("登录已失效，请重新登录", wrong.getErrorMsg());
    }

    @Test
    public void changePasswordSignedInAndByCode() {
        // The signed-in change is identified by uid and skey, so it needs no code; a bad skey is
        // refused as a lost session.
        ok(service.changepwd(10001, "sk10001", 86, "13800000001", "pw2", null));
        ok(login("13800000001", "pw2"));
        refused(service.changepwd(10001, "bad", 86, "13800000001", "pw3", null), "登录已失效，请重新登录");

        // Reset mode (false) sends a code only to a registered phone. The change without a session
        // then checks that code, so 1 is refused and the code sent is accepted.
        refused(service.request("13911111111", false), "该手机号未注册");
        ok(service.request("13800000001", false));
        refused(service.changepwd(0, null, 86, "13800000001", "pw3", "1"), "验证码错误");
        ok(service.changepwd(0, null, 86, "13800000001", "pw3", backend.sms.get("13800000001")));
        ok(login("13800000001", "pw3"));
    }

    @Test
    public void profileReadAndEdit() {
        ok(service.infoEdit(10001, "sk10001", "007", "f.jpg", "v.mp3", "0520", 5, 1, 2, 3, 99L, "1.1.5"));
        // The second edit passes -1 as the sill, yet the stored sill stays 5. The backend stores
        // any sill it receives, so the client leaves a negative value out of the request.
        ok(service.infoEdit(10001, "sk10001", "007", "f.jpg", "v.mp3", "0520", -1, 1, 2, 3, 99L, "1.1.5"));
        JSONObject me = ok(service.info(10001, "sk10001", 10001));
        assertEquals("007", me.get("nick"));
        assertEquals("0520", me.get("summary"));
        assertEquals(5, me.get("sill"));
        assertEquals(99, me.get("birth"));
        // Another user's profile comes back as a subset of fields, without the skey.
        JSONObject other = ok(service.info(10001, "sk10001", 10002));
        assertEquals("阿强", other.getString("nick"));
        assertNull(other.get("skey"));
    }

    @Test
    public void addAndDeletePhoto() {
        // Width 40 and height 30 are stored as given, and the new photo is placed first in the
        // user's list.
        JSONObject photo = ok(service.uploadPic(10001, "sk10001", 40, 30, "AAEC"));
        JSONArray photos = ok(service.info(10001, "sk10001", 10001)).getJSONArray("photos");
        assertEquals(photo.getIntValue("id"), photos.getJSONObject(0).getIntValue("id"));
        assertEquals(40, photos.getJSONObject(0).getIntValue("w"));
        ok(service.deletePic(10001, "sk10001", photo.getIntValue("id")));
        assertTrue(ok(service.info(10001, "sk10001", 10001)).getJSONArray("photos").isEmpty());
        // Deleting the same id again is refused because it is no longer in the list.
        refused(service.deletePic(10001, "sk10001", photo.getIntValue("id")), "照片不存在");
    }

    @Test
    public void userCallsAnswerFromStoredUser() {
        // These calls take no uid or skey; they act for F.user, signed in here as 10001 with skey
        // sk10001.
        login(1);
        assertEquals(300, ok(service.wealth(10001, "sk10001")).getIntValue("silver"));
        // Type 1 of the push settings is stored as off and returned in the push object.
        assertFalse(ok(service.user_push(1, false)).getBooleanValue("1"));
        ok(service.user_share(8));
        JSONObject daily = ok(service.user_daily());
        assertEquals(1, daily.getIntValue("share"));
        assertEquals(5, ok(service.user_auth(5)).getIntValue("authType"));
        assertEquals(1, ok(service.user_values()).getIntValue("auth"));

        // Posts three action records, all served by 10001: two of type 2 and one of type 3. The
        // backend stamps them with strictly increasing times.
        new com.zenlato.da.net.task.ActionRecordTask().request(10002, 10001, 2);
        new com.zenlato.da.net.task.ActionRecordTask().request(10003, 10001, 2);
        new com.zenlato.da.net.task.ActionRecordTask().request(10003, 10001, 3);
        settle();
        // Type 2, paged before Long.MAX_VALUE with size 1, gives only the newest record, from
        // 10003. Paging again before its ctime gives the earlier one, from 10002.
        JSONArray records = (JSONArray) service.user_record(2, Long.MAX_VALUE, 1).getResult();
        assertEquals(1, records.size());
        assertEquals(10003, records.getJSONObject(0).getIntValue("consumerUid"));
        long ctime = records.getJSONObject(0).getLongValue("ctime");
        assertEquals(10002, ((JSONArray) service.user_record(2, ctime, 5).getResult()).getJSONObject(0).getIntValue("consumerUid"));
        // mcount counts every record that involves the user, whatever its type: 3.
        assertEquals(3, ok(service.user_mcount()).getIntValue("count"));

        // Once the stored skey is wrong, the next call answers NOT_LOGIN.
        F.user.setSkey("bad");
        assertEquals(PPResultDo.NOT_LOGIN, service.user_values().getCode());
    }

    @Test
    public void invitedUserEarnsInviterReward() {
        // Registering with fuid 10001 adds 10 points to 10001's pending reward. The reward reads
        // 30, so 20 were pending before.
        int uid = registerPhone("13900000001", "secret", "10001").getIntValue("uid");
        login(1);
        JSONObject container = ok(service.user_invite_record(3, Long.MAX_VALUE, 20));
        assertEquals(uid, container.getJSONArray("wraps").getJSONObject(0).getJSONObject("invite").getIntValue("uid"));
        assertEquals(30, container.getJSONObject("reward").getIntValue("point"));
        // Type 3 opens the point reward, since any type other than 2 means points. Wealth then
        // shows 30 points, the reward is cleared to null, and a second open is refused.
        ok(service.user_invite_open(3));
        assertEquals(30, ok(service.wealth(10001, "sk10001")).getIntValue("point"));
        assertNull(ok(service.user_invite_record(3, Long.MAX_VALUE, 20)).get("reward"));
        refused(service.user_invite_open(3), "暂无可领取的奖励");
    }
}
