/*
 * Firebase Realtime Database model for one booking. It holds workshop, service, vehicle, rider and
 * mechanic ids, description and category, cost, rating, review, status, booking date and a
 * creation time. The SDK builds it through the empty constructor and fills fields by the setters,
 * whose names give the stored keys, such as book_date. The six-argument constructor creates a new
 * booking and stamps created_at with the server-time placeholder.
 */
package com.jaldanix.rider.app.models.firebase;

import com.google.firebase.database.ServerValue;

import java.util.Map;

public class Booking {

    private String id_workshop;
    private String id_service;
    private String id_vehicle;
    private String id_rider;
    private String description;
    private String category;
    private String mechanic;
    private Double cost;
    /**
     * rating, status and the other numbers are boxed, so a missing key reads as null rather than
     * 0.
     */
    private Integer rating;
    private String review;
    private Integer status;
    private Long book_date;
    private String description_workshop;
    private String id_mechanic;
    /**
     * Declared as Object because it holds either the server timestamp placeholder map before
     * writing or the Long millisecond value read back.
     */
    private Object created_at;

    /**
     * The database SDK needs this no-argument constructor to create instances when reading.
     */
    public Booking() {
    }

    /**
     * Leaves id_service, category, mechanic, cost, rating, review, description_workshop and
     * id_mechanic null until their setters run.
     */
    public Booking(String id_workshop, String id_vehicle, String id_rider, Long book_date, String description, Integer status) {
        this.id_workshop = id_workshop;
        this.id_vehicle = id_vehicle;
        this.id_rider = id_rider;
        this.book_date = book_date;
        this.description = description;
        this.status = status;
        // When the booking is written, the server replaces ServerValue.TIMESTAMP with its own time
        // in milliseconds, so the stored value does not depend on the device clock.
        this.created_at = ServerValue.TIMESTAMP;
    }

    public String getId_service() {
        return id_service;
    }

    public void setId_service(String id_service) {
        this.id_service = id_service;
    }

    public String getId_workshop() {
        return id_workshop;
    }

    public void setId_workshop(String id_workshop) {
        this.id_workshop = id_workshop;
    }

    public String getId_vehicle() {
        return id_vehicle;
    }

    public void setId_vehicle(String id_vehicle) {
        this.id_vehicle = id_vehicle;
    }

    public String getId_rider() {
        return id_rider;
    }

    public void setId_rider(String id_rider) {
        this.id_rider = id_rider;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMechanic() {
        return mechanic;
    }

    public void setMechanic(String mechanic) {
        this.mechanic = mechanic;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getBook_date() {
        return book_date;
    }

    public void setBook_date(Long book_date) {
        this.book_date = book_date;
    }

    public String getDescription_workshop() {
        return description_workshop;
    }

    public void setDescription_workshop(String description_workshop) {
        this.description_workshop = description_workshop;
    }

    public String getId_mechanic() {
        return id_mechanic;
    }

    public void setId_mechanic(String id_mechanic) {
        this.id_mechanic = id_mechanic;
    }

    /**
     * Gives either stored form, so a booking read back with a Long can be shown or written again.
     */
    public Object getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Object created_at) {
        // Only a Map or a Long is stored; any other type, including null, leaves the previous
        // value in place.
        if (created_at instanceof Map) {
            this.created_at = (Map) created_at;
        } else if (created_at instanceof Long) {
            this.created_at = (Long) created_at;
        }
    }

}
