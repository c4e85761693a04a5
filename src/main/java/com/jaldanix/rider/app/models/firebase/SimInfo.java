package com.jaldanix.rider.app.models.firebase;

import com.google.firebase.database.PropertyName;

/**
 * PropertyName maps each field to a stored key containing a space, which a Java name cannot hold;
 * the keys must match the stored data exactly.
 * The SDK maps a model by its public getters and setters and reads the name from them, so they
 * carry the same PropertyName as their field.
 */
public class SimInfo {

    @PropertyName("SIM A")
    private Long simA;
    @PropertyName("SIM B1")
    private Long simB1;
    @PropertyName("SIM B2")
    private Long simB2;
    @PropertyName("SIM C")
    private Long simC;
    @PropertyName("SIM D")
    private Long simD;

    @PropertyName("SIM A")
    public Long getSimA() {
        return simA;
    }

    @PropertyName("SIM A")
    public void setSimA(Long simA) {
        this.simA = simA;
    }

    @PropertyName("SIM B1")
    public Long getSimB1() {
        return simB1;
    }

    @PropertyName("SIM B1")
    public void setSimB1(Long simB1) {
        this.simB1 = simB1;
    }

    @PropertyName("SIM B2")
    public Long getSimB2() {
        return simB2;
    }

    @PropertyName("SIM B2")
    public void setSimB2(Long simB2) {
        this.simB2 = simB2;
    }

    @PropertyName("SIM C")
    public Long getSimC() {
        return simC;
    }

    @PropertyName("SIM C")
    public void setSimC(Long simC) {
        this.simC = simC;
    }

    @PropertyName("SIM D")
    public Long getSimD() {
        return simD;
    }

    @PropertyName("SIM D")
    public void setSimD(Long simD) {
        this.simD = simD;
    }
}
