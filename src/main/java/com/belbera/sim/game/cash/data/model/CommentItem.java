/*
 * Read-only comment record: an author name, the text and a long time value, all set once in the
 * constructor.
 */
package com.belbera.sim.game.cash.data.model;

public class CommentItem {
    private String userName;
    private String content;
    private long time;

    public CommentItem(String userName, String content, long time) {
        this.userName = userName;
        this.content = content;
        this.time = time;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
