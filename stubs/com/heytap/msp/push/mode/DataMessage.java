package com.heytap.msp.push.mode;

/**
 * Stand-in for OPPO's data message: its content.
 */
public class DataMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
