/*
 * Builds request parameter maps for the user account endpoints and hands each one to the inherited
 * execute call, returning its PPResultDo unchanged. Login, registration, verification-code
 * requests and password changes serialize their map to JSON, pass it through
 * AlgorithmUtil.encryptByPublicKey, and send only the two returned strings as haes and hdata to an
 * /encrypt/ path. The other calls send their map as plain fields. Calls made after login read uid
 * and skey either from their arguments or from the shared F.user, and take the app version from
 * PropertiesUtil, whereas login and registration take it from LoginActivity.version. Every map
 * carries bundleCode "1".
 */
package com.zenlato.da.service;

import android.util.Log;

import com.zenlato.da.F;
import com.zenlato.da.activity.LoginActivity;
import com.zenlato.da.encrypt.AlgorithmUtil;
import com.zenlato.da.util.JsonUtil;
import com.zenlato.da.util.PropertiesUtil;
import com.zenlato.da.util.PropertiesUtil.SpKey;
import com.zenlato.da.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户业务
 *
 */
public class UserService extends BaseService {
	/**
	 * Created eagerly when the class loads. With the private constructor, this is the only
	 * instance getInstance can hand out.
	 */
	private static UserService instance = new UserService();
	
	public static UserService getInstance() {
		return instance ;
	}
	
	/**
	 * Private, so callers must go through getInstance.
	 */
	private UserService() {
		super();
	}
	
	/**
	 * 用户登录
	 */
	public PPResultDo login(int ccode, String phone, String password, double lon, double lat, String udid, String device, String osVersion) {
		
		// Pre-sized so that if encryption throws, the code below still runs. Both slots then stay
		// null, and the request is sent with null haes and hdata.
		String[] gsign = new String[2];
		// 发起登录请求
		Map<String, String> map = new HashMap<String, String>();
		map.put("ccode", String.valueOf(ccode));
		map.put("phone", phone);
		map.put("password", password);
		map.put("lon", Double.toString(lon));
		map.put("lat", Double.toString(lat));
		map.put("bundleCode", "1");
		map.put("version", LoginActivity.version);
		map.put("udid", udid);
		map.put("device",device);
		map.put("osVersion",osVersion);
		map.put("os", "1");
		// The plain fields are never sent directly. The JSON string of this map is the only input
		// to encryptByPublicKey.
		String json = JsonUtil.Object2Json(map);
		try {
			 // Only the first two entries of the returned array are read, as haes and hdata.
			 gsign = AlgorithmUtil.encryptByPublicKey(json);
		} catch (Exception e1) {
			Log.e("AutoLoginTask", "加密签名串失败");
		}
		
		// A separate map holds just the two encrypted values, so none of the plain login fields
		// reach execute.
		Map<String,String> map2 = new HashMap<String, String>();
		map2.put("haes", gsign[0]);
		map2.put("hdata", gsign[1]);

		// 发送通信
		return execute("/user/encrypt/login", map2);
	}
	
	/**
	 * qq/微信登录
	 */
	public PPResultDo loginByToken(String qq, String wechat, double lon, double lat, String udid, String device, String osVersion) {
		// 发起登录请求
		Map<String, String> map = new HashMap<String, String>();
		// These values go into the map as given, unencrypted, unlike the password login above.
		// When both qq and wechat are passed, both keys are sent.
		map.put("qq", qq);
		map.put("wechat", wechat);
		map.put("lon", Double.toString(lon));
		map.put("bundleCode", "1");
		map.put("lat", Double.toString(lat));
		map.put("version", LoginActivity.version);
		map.put("udid", udid);
		map.put("device",device);
		map.put("osVersion",osVersion);
		map.put("os", "1");
		

		// 发送通信
		return execute("/user/login/token", map);
	}
	
	/**
	 * 用户注册
	 */
	public PPResultDo register(String phone, String token, String password, String face, String nick, int sex, int province,
			int city, int district, long birth, double lon, double lat, String fuid, String version, String udid, String device, String osVersion) {
		// Same encrypt-then-wrap pattern as login. If encryption fails, the two slots stay null.
		String[] gsign = new String[2];
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("token", token);
		map.put("password", password);
		map.put("bundleCode", "1");
		map.put("face", face);
		map.put("nick", nick);
		map.put("sex", String.valueOf(sex));
		map.put("province", String.valueOf(province));
		map.put("city", String.valueOf(city));
		map.put("district", String.valueOf(district));
		map.put("birth", Long.toString(birth));
		map.put("lon", Double.toString(lon));
		map.put("lat", Double.toString(lat));
		map.put("version", LoginActivity.version);
		// Channel comes from F.CHANNEL_ID and is sent only by the two register methods.
		map.put("channel", F.CHANNEL_ID);
		map.put("udid", udid);
		map.put("device",device);
		map.put("osVersion",osVersion);
		
		// When StringUtil.isBlank reports fuid blank, "0" is sent in its place, so the key is
		// always present.
		if (StringUtil.isBlank(fuid)) {
			map.put("fuid", "0");
		} else {
			map.put("fuid", fuid);
		}
		// HashMap.put replaces the earlier "version" entry, so the version parameter wins over
		// LoginActivity.version in the serialized JSON.
		map.put("version", version);
		map.put("os", "1");
		String json = JsonUtil.Object2Json(map);

		try {
			 gsign = AlgorithmUtil.encryptByPublicKey(json);
		} catch (Exception e1) {
			Log.e("AutoLoginTask", "加密签名串失败");
		}
		
		// The map variable is reassigned rather than cleared, so the JSON already built from the
		// old map is unaffected.
		map = new HashMap<String, String>();
		map.put("haes", gsign[0]);
		map.put("hdata", gsign[1]);

		// 发送通信
		return execute("/user/encrypt/register", map);
	}
	
	/**
	 * 用户注册by Token
	 */
	public PPResultDo registerbytoken( String qq, String wechat, String face, String nick, int sex, int province, int city,
			int district, long birth, double lon, double lat, String fuid, String version, String udid, String device, String osVersion) {
		// Mirrors register, but identifies the user by qq or wechat instead of phone, token and
		// password.
		String[] gsign = new String[2];
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("qq", qq);
		map.put("wechat", wechat);
		map.put("face", face);
		map.put("nick", nick);
		map.put("bundleCode", "1");
		map.put("sex", String.valueOf(sex));
		map.put("province", String.valueOf(province));
		map.put("city", String.valueOf(city));
		map.put("district", String.valueOf(district));
		map.put("birth", Long.toString(birth));
		map.put("lon", Double.toString(lon));
		map.put("lat", Double.toString(lat));
		map.put("version", LoginActivity.version);
		map.put("udid", udid);
		map.put("device",device);
		map.put("osVersion",osVersion);
		map.put("channel", F.CHANNEL_ID);
		// Overwrites the LoginActivity.version value put a few lines above, as in register.
		map.put("version", version);
		
		if (StringUtil.isBlank(fuid)) {
			map.put("fuid", "0");
		} else {
			map.put("fuid", fuid);
		}
		map.put("os", "1");
		String json = JsonUtil.Object2Json(map);
		try {
			 gsign = AlgorithmUtil.encryptByPublicKey(json);
		} catch (Exception e1) {
			Log.e("AutoLoginTask", "加密签名串失败");
		}
		
		map = new HashMap<String, String>();
		map.put("haes", gsign[0]);
		map.put("hdata", gsign[1]);
		
		// 发送通信
		return execute("/user/encrypt/register/token", map);
	}
	
	/**
	 * 请求发送验证码
	 */
	public PPResultDo request(String phone, boolean reg) {
		// The reg flag is sent as the text "true" or "false" from String.valueOf, inside the
		// encrypted payload.
		String[] gsign = new String[2];
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("reg", String.valueOf(reg));
		map.put("bundleCode", "1");
		String json = JsonUtil.Object2Json(map);
		try {
			 gsign = AlgorithmUtil.encryptByPublicKey(json);
		} catch (Exception e1) {
			Log.e("AutoLoginTask", "加密签名串失败");
		}
		
		Map<String,String> map2 = new HashMap<String, String>();
		map2.put("haes", gsign[0]);
		map2.put("hdata", gsign[1]);
		
		// 发送通信
		return execute("/user/encrypt/phone/requset", map2);
	}
	
	/**
	 * 校验验证码
	 */
	public PPResultDo valid(String phone, String token) {
		// Sent as plain fields. Unlike the code request, this check is not encrypted.
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("token", token);
		map.put("bundleCode", "1");

		// 发送通信
		return execute("/user/phone/valid", map);
	}
	

	/**
	 * The uid parameter is an Integer, and uid.toString() throws NullPointerException if it is
	 * null, before any request is made.
	 */
	public PPResultDo autoLogin(Integer uid, String skey,double lon, double lat,String sync) {
		// 发起登请求
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid.toString());
		map.put("skey", skey);
		map.put("bundleCode", "1");
		// Reads the stored SpKey.VERSION value. If nothing is stored, an empty string is sent.
		map.put("version", PropertiesUtil.getInstance().getString(SpKey.VERSION, ""));
		map.put("lon", Double.toString(lon));
		map.put("lat", Double.toString(lat));
		
		// The sync key is added only when StringUtil.isBlank says sync is not blank. Otherwise the
		// request goes without it.
		if(!StringUtil.isBlank(sync))
		{
			map.put("sync", sync);
		}
		// 发送通信
		return execute("/user/auto", map);
	}
	
	/**
	 * 获取我的资产
	 */
	public PPResultDo wealth(int uid, String skey) {
		// Takes uid and skey as arguments rather than from F.user.
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(uid));
		map.put("bundleCode", "1");
		map.put("skey", skey);
		
		map.put("version", PropertiesUtil.getInstance().getString(SpKey.VERSION, ""));
		// 发送通信
		return execute("/user/wealth", map);
	}
	
	/**
	 * 获取用户、或用户资料
	 */
	public PPResultDo info(int uid, String skey, int tuid) {
		// uid is the caller's own id for the session, and tuid is sent alongside it as a separate
		// value.
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(uid));
		map.put("skey", skey);
		// tuid + "" gives the same decimal text as String.valueOf. For example, 1024 becomes
		// "1024".
		map.put("tuid", tuid + "");
		map.put("bundleCode", "1");
		map.put("version", PropertiesUtil.getInstance().getString(SpKey.VERSION, ""));
		
		// 发送通信
		return execute("/user/infov2", map);
	}
	
	/**
	 * 更新用户资料
	 */
	public PPResultDo infoEdit(int uid, String skey, String nick, String face, String voice, String summary, int sill,
			int province, int city, int district, long birth,String version) {
		// Every string argument is put as given, so a null nick, face, voice or summary becomes a
		// null map value.
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(uid));
		map.put("skey", skey);
		map.put("bundleCode", "1");
		map.put("nick", nick);
		map.put("face", face);
		map.put("voice", voice);
		map.put("summary", summary);
		// A negative sill leaves the key out entirely. For example, -1 sends no sill, while 0
		// sends "0".
		if (sill >= 0)
			map.put("sill", sill + "");
		map.put("province", province + "");
		map.put("city", city + "");
		map.put("district", district + "");
		map.put("birth", birth + "");
		map.put("version", version);
		// 发送通信
		return execute("/user/edit", map);
	}
	
	/**
	 * 上传相片
	 * 
	 * @param photo
	 *            相片
	 * */
	public PPResultDo uploadPic(int uid, String skey, int w, int h, String photo) {
		// The photo string is passed as an ordinary map value next to its w and h, with no
		// encoding in this method.
		Map<String, String> parasMap = new HashMap<String, String>();
		parasMap.put("uid", String.valueOf(uid));
		parasMap.put("skey", skey);
		parasMap.put("bundleCode", "1");
		parasMap.put("version", PropertiesUtil.getInstance().getString(SpKey.VERSION, ""));
		parasMap.put("w", String.valueOf(w));
		parasMap.put("h", String.valueOf(h));
		parasMap.put("photo", photo);
		return execute("/user/photo/add", parasMap);
	}

	/**
	 * 删除相片
	 * **/
	public PPResultDo deletePic(int uid, String skey, int id) {
		// id is the photo identifier sent as decimal text. For example, 57 becomes "57".
		Map<String, String> parasMap = new HashMap<String, String>();
		parasMap.put("uid", String.valueOf(uid));
		parasMap.put("skey", skey);
		parasMap.put("bundleCode", "1");
		parasMap.put("version", PropertiesUtil.getInstance().getString(SpKey.VERSION, ""));
		parasMap.put("id", id + "");
		return execute("/user/photo/del", parasMap);
	}
	
	/**
	 * 修改密码
	 */
	public PPResultDo changepwd(int uid, String skey, int ccode, String phone, String password, String token) {
		// Encrypted like login. On failure, both slots stay null.
		String[] gsign = new String[2];
		Map<String, String> map = new HashMap<String, String>();
		// A uid of 0 leaves out both uid and skey. The encrypted payload then holds only ccode,
		// password, bundleCode, phone and token.
		if (uid != 0) {
			map.put("uid", String.valueOf(uid));
			map.put("skey", skey);
		}
		map.put("ccode", ccode + "");
		map.put("password", password);
		map.put("bundleCode", "1");
		map.put("phone", phone);
		map.put("token", token);
		
		String json = JsonUtil.Object2Json(map);
		try {
			 gsign = AlgorithmUtil.encryptByPublicKey(json);
		} catch (Exception e1) {
			Log.e("AutoLoginTask", "加密签名串失败");
		}
		
		// Only haes and hdata reach execute. The plain password is never sent unencrypted.
		map = new HashMap<String, String>();
		map.put("haes", gsign[0]);
		map.put("hdata", gsign[1]);
		// 发送通信
		return execute("/user/encrypt/changepwd", map);
	}
    
    /**
     * 设置推送开关
     * @param type
     * @param on true与false
     */
    public PPResultDo user_push( int type, boolean on){
    	// This and every later method read uid and skey from F.user at call time, so F.user must
    	// already be set when they are called. Unlike the later methods, this one sends no
    	// version.
    	Map<String, String> parasMap = new HashMap<String, String>();
        parasMap.put("uid", String.valueOf(F.user.getUid()));
        parasMap.put("skey", F.user.getSkey());
        parasMap.put("type", type+"");
        parasMap.put("bundleCode", "1");
        parasMap.put("on",Boolean.toString(on) );
    	return execute("/user/push", parasMap);
    }
    
    /**
     * 获取通知的未读记录
     * @param type
     * @param ctime
     * @param size 
     */
    public PPResultDo user_record(int type, long ctime, int size){
    	// ctime and size go out as decimal text, and type is passed through unchanged. For
    	// example, ctime 1700000000000 becomes "1700000000000".
    	Map<String, String> parasMap = new HashMap<String, String>();
        parasMap.put("uid", String.valueOf(F.user.getUid()));
        parasMap.put("skey", F.user.getSkey());
        parasMap.put("version", PropertiesUtil.getInstance().getString(SpKey.VERSION, ""));
        parasMap.put("type", type+"");
        parasMap.put("ctime", ctime+"");
    	parasMap.put("bundleCode", "1");
    	parasMap.put("size", size+"");
    	return execute("/user/record", parasMap);
    }
    
    /**
     * 分享时调用此接口
     */
    public PPResultDo user_share(int id){
    	// The id is sent as text next to the session fields from F.user.
    	Map<String, String> parasMap = new HashMap<String, String>();
        parasMap.put("uid", String.valueOf(F.user.getUid()));
        parasMap.put("skey", F.user.getSkey());
        parasMap.put("version", PropertiesUtil.getInstance().getString(SpKey.VERSION, ""));
        parasMap.put("id", id+"");
        parasMap.put("bundleCode", "1");
    	return execute("/user/share", parasMap);
    }
    
    /**
     * Sends only the session fields, bundleCode and the stored version, with no other parameters.
     */
    public PPResultDo user_mcount(){
    	Map<String, String> parasMap = new HashMap<String, String>();
        parasMap.put("uid", String.valueOf(F.user.getUid()));
        parasMap.put("skey", F.user.getSkey());
        parasMap.put("bundleCode", "1");
        parasMap.put("version", PropertiesUtil.getInstance().getString(SpKey.VERSION, ""));
    	return execute("/user/mcount", parasMap);
    }
    
    /**
     * 邀请码
     */
    public PPResultDo user_invite_open(int type){
    	// Session fields from F.user plus type as decimal text.
    	Map<String, String> parasMap = new HashMap<String, String>();
        parasMap.put("uid", String.valueOf(F.user.getUid()));
        parasMap.put("skey", F.user.getSkey());
        parasMap.put("bundleCode", "1");
        parasMap.put("version", PropertiesUtil.getInstance().getString(SpKey.VERSION, ""));
        parasMap.put("type", type+"");
    	return execute("/user/invite/open", parasMap);
    }
    
    /**
     * 获取邀请记录
     */
    public PPResultDo user_invite_record(int type, long ctime, int size)
    {
    	// Same parameter layout as user_record (type, ctime, size) but posted to a different path.
    	Map<String, String> parasMap = new HashMap<String, String>();
        parasMap.put("uid", String.valueOf(F.user.getUid()));
        parasMap.put("skey", F.user.getSkey());
        parasMap.put("bundleCode", "1");
        parasMap.put("version", PropertiesUtil.getInstance().getString(SpKey.VERSION, ""));
        parasMap.put("type", type+"");
        parasMap.put("ctime", ctime+"");
        parasMap.put("size", size+"");
    	return execute("/user/invite/record", parasMap);
    }
    
    /**
     * 用户每日日常信息
     */
    public PPResultDo user_daily()
    {
    	// Sends no parameters of its own, only session, bundleCode and version.
    	Map<String, String> parasMap = new HashMap<String, String>();
        parasMap.put("uid", String.valueOf(F.user.getUid()));
        parasMap.put("skey", F.user.getSkey());
        parasMap.put("bundleCode", "1");
        parasMap.put("version", PropertiesUtil.getInstance().getString(SpKey.VERSION, ""));
    	return execute("/user/daily", parasMap);
    }
    
    /**
     * 实名认证
     */
    public PPResultDo user_auth(int type)
    {
    	// Only the type integer is added beyond the shared session fields.
    	Map<String, String> parasMap = new HashMap<String, String>();
        parasMap.put("uid", String.valueOf(F.user.getUid()));
        parasMap.put("skey", F.user.getSkey());
        parasMap.put("bundleCode", "1");
        parasMap.put("version", PropertiesUtil.getInstance().getString(SpKey.VERSION, ""));
        parasMap.put("type", type+"");
    	return execute("/user/auth", parasMap);
    }
    
    /**
     * Same fixed set of session fields as user_daily, sent to a different path.
     */
    public PPResultDo user_values()
    {
    	Map<String, String> parasMap = new HashMap<String, String>();
        parasMap.put("uid", String.valueOf(F.user.getUid()));
        parasMap.put("skey", F.user.getSkey());
        parasMap.put("bundleCode", "1");
        parasMap.put("version", PropertiesUtil.getInstance().getString(SpKey.VERSION, ""));
    	return execute("/user/values", parasMap);
    }
	
}
