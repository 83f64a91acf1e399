/*
 * Returns the brand name unless it is null or empty; in that case the fallback is returned
 * unchanged, even when it is null.
 */
package com.welnovio.tceverywhere.global.utils;

/**
 * The Adobe Pass requestor of a brand: the brand's name, or the fallback when there is none.
 */
public final class BrandNameResolver {

    private BrandNameResolver() {
    }

    public static String resolve(String brandName, String fallback) {
        return brandName == null || brandName.isEmpty() ? fallback : brandName;
    }
}
