/*
 * A non-instantiable holder whose only member is the three-value PlaybackState enum.
 */
package com.mivorio.dev230101.app316721;

public final class AudioService {
    private AudioService() {}

    public enum PlaybackState {
        Playing, Paused, Stopped
    }
}
