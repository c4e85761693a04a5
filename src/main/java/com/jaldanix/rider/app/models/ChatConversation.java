package com.jaldanix.rider.app.models;

/**
 * Chat list row. partnerId is the workshop or admin on the other side. unread holds the current
 * user's read_by flag as stored, so true means the last message has been read.
 */
public class ChatConversation {
    private String partnerId;
    private String name;
    private String lastMessage;
    private int unreadCount;
    private String imageUrl;
    private Long timestamp;
    private Boolean unread;
    private boolean admin;

    public ChatConversation(String partnerId, String name, String lastMessage, int unreadCount, String imageUrl, Long timestamp, Boolean unread, boolean admin) {
        this.partnerId = partnerId;
        this.name = name;
        this.lastMessage = lastMessage;
        this.unreadCount = unreadCount;
        this.imageUrl = imageUrl;
        this.timestamp = timestamp;
        this.unread = unread;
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

    public Boolean isUnread() {
        return unread;
    }

    public boolean isAdmin() {
        return admin;
    }
}
