package com.heytap.msp.push.mode;

/**
 * Stand-in for OPPO's data message: its title and content.
 */
public class DataMessage {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
