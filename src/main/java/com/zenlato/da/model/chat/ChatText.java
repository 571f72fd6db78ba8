/*
 * Text chat content held as a single content string.
 */
package com.zenlato.da.model.chat;

public class ChatText {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
