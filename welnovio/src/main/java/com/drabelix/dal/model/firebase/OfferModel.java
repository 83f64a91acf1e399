/*
 * Serializable type with no fields; the offers lists in PurchaseOptionsResponseModel hold it.
 */
package com.drabelix.dal.model.firebase;

import java.io.Serializable;

public class OfferModel implements Serializable {

    public OfferModel() {
    }
}
