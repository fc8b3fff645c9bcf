// Stand-in for the Play in-app billing helper's Purchase: a paid subscription (only ever one a test recorded).
package com.pellevia.util;

public class Purchase {
    private final String sku;
    private final String developerPayload;

    Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public boolean isAutoRenewing() {
        return true;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase(sku:" + sku + ", autoRenewing:true)";
    }
}
