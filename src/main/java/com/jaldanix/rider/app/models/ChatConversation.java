package com.jaldanix.rider.app.models;

/**
 * Chat list row. partnerId is the workshop or admin on the other side. read holds the current
 * user's read_by flag as stored, so true means the last message has been read. The row shows no
 * count, so the unreadCount the chat list passes is not kept.
 */
public class ChatConversation {
    private String partnerId;
    private String name;
    private String lastMessage;
    private String imageUrl;
    /**
     * This is boxed and may be null, so unboxing it without a check throws.
     */
    private Long timestamp;
    /**
     * Boxed as well: null means no flag is held, which is different from false.
     */
    private Boolean read;
    /**
     * Set when the partner is the admin rather than a workshop.
     */
    private boolean admin;

    public ChatConversation(String partnerId, String name, String lastMessage, int unreadCount, String imageUrl, Long timestamp, Boolean read, boolean admin) {
        this.partnerId = partnerId;
        this.name = name;
        this.lastMessage = lastMessage;
        this.imageUrl = imageUrl;
        this.timestamp = timestamp;
        this.read = read;
        this.admin = admin;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getName() {
        return name;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Boolean isRead() {
        return read;
    }

    public boolean isAdmin() {
        return admin;
    }
}
