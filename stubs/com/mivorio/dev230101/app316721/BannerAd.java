/*
 * Stand-in for the ad network's banner type: the network is a service not rebuilt here. It only
 * names where a banner would be placed.
 */
package com.mivorio.dev230101.app316721;

public final class BannerAd {
    private BannerAd() {}

    public enum Placement {
        CONTENT
    }
}
