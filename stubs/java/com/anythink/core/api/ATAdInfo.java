// Stand-in for the AnyThink/TopOn ad SDK (not served): com.anythink.core.api.ATAdInfo, the description
// of a shown ad passed to the listeners. The stand-in shows nothing; it names the placement only.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getTopOnPlacementId() {
        return placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + "}";
    }
}
