/*
 * Holds one chat message as a plain bean: its content, sender id, send timestamp, a numeric type
 * that decides how data is read, and a read flag per member.
 */
package com.jaldanix.rider.app.models.firebase;

import java.util.Map;

public class ChatMessage {

    /**
     * The text for type 1, a storage path of the image for type 2.
     */
    private String data;
    private String sender;
    private Long timestamp;
    private Integer type;
    /**
     * Read flag per member id.
     */
    private Map<String, Boolean> read_by;

    /**
     * The empty constructor lets a reflective mapper create an instance and fill it through the
     * setters.
     */
    public ChatMessage() {
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Under bean naming, getRead_by and setRead_by give the property name read_by.
     */
    public Map<String, Boolean> getRead_by() {
        return read_by;
    }

    public void setRead_by(Map<String, Boolean> read_by) {
        this.read_by = read_by;
    }
}
