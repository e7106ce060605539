/*
 * Groups a list of keyed message resource entries with a data checksum string and a creation time
 * kept as a long.
 */
package com.mironix.android.rt.impl.model;

import java.util.List;

public class MessageResourceList {
    private long creationDate;
    private String datachecksum;
    private List<MessageResourceValue> resources;

    public MessageResourceList() {
    }

    /**
     * This constructor leaves creationDate at 0, so it is set only through setCreationDate; the
     * checksum is stored as given, with no check against the list.
     */
    public MessageResourceList(List<MessageResourceValue> messages, String dataChecksum) {
        this.resources = messages;
        this.datachecksum = dataChecksum;
    }

    public long getCreationDate() {
        return this.creationDate;
    }

    public String getDatachecksum() {
        return this.datachecksum;
    }

    public List<MessageResourceValue> getResources() {
        return this.resources;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public void setDatachecksum(String datachecksum) {
        this.datachecksum = datachecksum;
    }

    public void setResources(List<MessageResourceValue> resources) {
        this.resources = resources;
    }
}
