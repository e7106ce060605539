/*
 * Binds one key to the list of MessageResource entries stored under it; MessageResourceList holds
 * a list of these.
 */
package com.mironix.android.rt.impl.model;

import java.util.List;

public class MessageResourceValue {
    private String key;
    private List<MessageResource> messageResources;

    /**
     * The list is kept by reference, so later changes the caller makes to it show through
     * getMessageResources.
     */
    public MessageResourceValue(String key, List<MessageResource> messageResources) {
        this.key = key;
        this.messageResources = messageResources;
    }

    public MessageResourceValue() {
    }

    public String getKey() {
        return this.key;
    }

    public List<MessageResource> getMessageResources() {
        return this.messageResources;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMessageResources(List<MessageResource> messageResources) {
        this.messageResources = messageResources;
    }
}
