// Stand-in for com.android.billingclient.api.BillingFlowParams (Play Billing Library 4.x), not served by any registry here.
package com.android.billingclient.api;

public class BillingFlowParams {
    private final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private SkuDetails skuDetails;

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            if (skuDetails == null) {
                throw new IllegalArgumentException("SkuDetails must be provided.");
            }
            return new BillingFlowParams(skuDetails);
        }
    }
}
