package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationCallback: told of each batch of new locations.
 */
public abstract class LocationCallback {
    /**
     * Play services also has onLocationAvailability; this stub lacks it.
     */
    public void onLocationResult(LocationResult result) {
    }
}
