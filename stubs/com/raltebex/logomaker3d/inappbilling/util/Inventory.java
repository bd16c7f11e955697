package com.raltebex.logomaker3d.inappbilling.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Play billing inventory: the products bought, as the stand-in helper records them.
 */
public class Inventory {
    private final Set<String> purchases;

    Inventory(Set<String> purchases) {
        this.purchases = new HashSet<>(purchases);
    }

    public boolean hasPurchase(String sku) {
        return purchases.contains(sku);
    }
}
