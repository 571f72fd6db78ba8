/*
 * Outer wrapper of a custom chat message; body is kept as an untyped Object.
 */
package com.zenlato.da.model.chat;

/**
 * 自定义消息的外层，body 为内容的 JSON 对象
 */
public class ChatDo {
    private Object body;

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }
}
