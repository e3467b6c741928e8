/*
 * A plain holder for one saved place, filled through setters. All three fields are boxed or
 * references, so each reads null until set, and a coordinate must be checked before unboxing.
 */
package teltara.aajkimausam.model;

import java.io.Serializable;

/**
 * One stored location. The list of them is kept as JSON under the "locationlatlong" preference.
 */
public class LocationLatLong implements Serializable {

    /**
     * Boxed Double: an unset latitude or longitude is null, not 0.0.
     */
    private Double latitude;
    private Double longitude;
    private String city;

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
