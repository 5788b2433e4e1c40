/*
 * An immutable holder of a ride type string; the Lyft deep link sends it as the ride type id.
 */
package com.lantara.android.template.model;

/**
 * A ride service offered to the rider; its type names the ride type (such as "lyft").
 */
public class DetailedService {
    private final String type;

    public DetailedService(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
