/*
 * Lists teaser item layouts, each with a fixed integer size code.
 */
package com.drabelix.dal.model.teaser;

public enum TeaserItemType {
    FullScreen(-1),
    Medium(0),
    Small(1),
    Feed(2);

    private final int size;

    private TeaserItemType(int size) {
        this.size = size;
    }

    /**
     * Widens the int code to float for the comparison, so Small.equals(1.0f) is true.
     */
    public boolean equals(float otherSize) {
        return size == otherSize;
    }

    public int getSize() {
        return size;
    }
}
