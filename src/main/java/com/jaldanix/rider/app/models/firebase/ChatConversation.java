package com.jaldanix.rider.app.models.firebase;

import java.util.Map;

/**
 * Conversation node. Field names use underscores because they serve as the stored property names;
 * renaming one changes the key.
 */
public class ChatConversation {

    /**
     * Member ids, each mapped to true.
     */
    private Map<String, Boolean> members;
    /**
     * Set to false when the conversation is closed.
     */
    private Boolean enabled;
    /**
     * The SDK maps getLast_message to "last_message", so the accessors keep the underscore along
     * with the field.
     */
    private String last_message;
    /**
     * Boxed, so this is null when not stored; check it before unboxing.
     */
    private Long timestamp;

    /**
     * The SDK needs a public no-argument constructor to create the object from a snapshot.
     */
    public ChatConversation() {
    }

    public Map<String, Boolean> getMembers() {
        return members;
    }

    public void setMembers(Map<String, Boolean> members) {
        this.members = members;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getLast_message() {
        return last_message;
    }

    public void setLast_message(String last_message) {
        this.last_message = last_message;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
