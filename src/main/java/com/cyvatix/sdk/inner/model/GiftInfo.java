/*
 * Immutable value: all three fields are final and set only by the constructor.
 */
package com.cyvatix.sdk.inner.model;

/**
 * One gift of the gift list.
 */
public class GiftInfo {
    private final int id;
    private final String title;
    private final String content;

    public GiftInfo(int id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
