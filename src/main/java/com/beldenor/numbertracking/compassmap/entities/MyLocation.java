package com.beldenor.numbertracking.compassmap.entities;

import java.io.Serializable;

/**
 * A position in decimal degrees with its address text, passed between the compass screens as the
 * "MY_LOCATION" extra. The address is "" until a lookup sets it.
 */
public class MyLocation implements Serializable {
    /**
     * These fields travel inside the Intent extra through serialization.
     */
    private double latitude;
    private double longitude;
    /**
     * Starts as "" rather than null. setLocation can still store null.
     */
    private String location = "";

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
