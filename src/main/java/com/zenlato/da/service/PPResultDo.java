/*
 * Holds one parsed server answer, and is carried as a Serializable inside a Bundle when
 * ServiceRunnable passes it to a handler.
 */
package com.zenlato.da.service;

import java.io.Serializable;

/**
 * 服务器的应答 {"code":0,"msg":...,"result":...}，code 为 0 表示成功
 */
public class PPResultDo implements Serializable {
    public static final int SUCCESS = 0;
    /** 未登录或 skey 失效 */
    public static final int NOT_LOGIN = 2;

    /**
     * The field starts at 0, so a new instance reports success until setCode changes it; this is
     * why the failure paths set -1 explicitly.
     */
    private int code;
    private String msg;
    /** 解析后为 JSONObject 或 JSONArray，toString() 为其 JSON */
    private Object result;

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getErrorMsg() {
        return msg;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
