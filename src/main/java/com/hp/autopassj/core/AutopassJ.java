package com.hp.autopassj.core;

/* One instance of the licensing core for one product. */
public class AutopassJ {

    private final String productId;

    public AutopassJ(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
