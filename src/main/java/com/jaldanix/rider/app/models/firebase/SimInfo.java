package com.jaldanix.rider.app.models.firebase;

import com.google.firebase.database.PropertyName;

/**
 * PropertyName maps each field to a stored key containing a space, which a Java name cannot hold;
 * the keys must match the stored data exactly.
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

    public Long getSimA() {
        return simA;
    }

    public void setSimA(Long simA) {
        this.simA = simA;
    }

    public Long getSimB1() {
        return simB1;
    }

    public void setSimB1(Long simB1) {
        this.simB1 = simB1;
    }

    public Long getSimB2() {
        return simB2;
    }

    public void setSimB2(Long simB2) {
        this.simB2 = simB2;
    }

    public Long getSimC() {
        return simC;
    }

    public void setSimC(Long simC) {
        this.simC = simC;
    }

    public Long getSimD() {
        return simD;
    }

    public void setSimD(Long simD) {
        this.simD = simD;
    }
}
