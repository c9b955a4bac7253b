/*
 * Callback that receives each location update as a longitude and latitude pair of doubles.
 */
package com.meltevik.ht.utils.location;

public interface LocationReceiver {
    public void receiveLocation(double longitude, double latitude);
}
