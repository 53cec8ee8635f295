/*
 * Callback for reporting a speed and volume pair, and a status string.
 */
package com.pellavio.volbtntrackctrl;

public interface SpeedListener {
    public void Speed(float spf, float vol);
    public void Status(String vol);
}
