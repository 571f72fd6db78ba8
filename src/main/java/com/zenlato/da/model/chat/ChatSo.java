/*
 * Chat payload pairing an int contentType, which ChatEnum.getType maps to a kind or null, with the
 * content string.
 */
package com.zenlato.da.model.chat;

public class ChatSo {
    private int contentType;
    private String content;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
