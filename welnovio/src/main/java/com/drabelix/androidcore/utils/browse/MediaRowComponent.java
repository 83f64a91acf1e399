/*
 * Immutable configuration for one media row, holding the row type, column type, spacing, padding
 * and the featured and reversed flags. Instances come only from the nested builder, whose chained
 * setters return the builder and whose build copies the current values. Fields that are never set
 * stay null, false or 0.
 */
package com.drabelix.androidcore.utils.browse;

/**
 * @deprecated It is deprecated
 */
@Deprecated
public class MediaRowComponent {

    private final BrowseRowType browseRowType;
    private final ColumnType columnType;
    private final int itemSpacing;
    private final boolean isFeatured;
    private final boolean isReversedLayout;
    private final int totalSidePadding;

    /**
     * The constructor is private, so the builder is the only way to create an instance. Each field
     * is copied, so later builder changes do not affect an instance that was already built.
     */
    private MediaRowComponent(MediaRowComponentBuilder builder) {
        this.columnType = builder.columnType;
        this.totalSidePadding = builder.totalSidePadding;
        this.itemSpacing = builder.itemSpacing;
        this.isReversedLayout = builder.isReversedLayout;
        this.isFeatured = builder.isFeatured;
        this.browseRowType = builder.browseRowType;
    }

    public BrowseRowType getBrowseRowType() {
        return browseRowType;
    }

    public ColumnType getColumnType() {
        return columnType;
    }

    public int getItemSpacing() {
        return itemSpacing;
    }

    public int getTotalSidePadding() {
        return totalSidePadding;
    }

    public boolean isFeatured() {
        return isFeatured;
    }

    public boolean isReversedLayout() {
        return isReversedLayout;
    }

    /**
     * Setters can be called in any order and repeated; the last value wins.
     */
    public static class MediaRowComponentBuilder {
        private BrowseRowType browseRowType;
        private ColumnType columnType;
        private boolean isFeatured;
        private boolean isReversedLayout;
        private int itemSpacing;
        private int totalSidePadding;

        public MediaRowComponentBuilder browseRowType(BrowseRowType browseRowType) {
            this.browseRowType = browseRowType;
            return this;
        }

        /**
         * May be called more than once. Each call returns a new instance holding the builder's
         * values at that moment, with no check for missing values.
         */
        public MediaRowComponent build() {
            return new MediaRowComponent(this);
        }

        public MediaRowComponentBuilder columnType(ColumnType columnType) {
            this.columnType = columnType;
            return this;
        }

        public MediaRowComponentBuilder isFeatured(boolean isFeatured) {
            this.isFeatured = isFeatured;
            return this;
        }

        public MediaRowComponentBuilder isReversedLayout(boolean isReversedLayout) {
            this.isReversedLayout = isReversedLayout;
            return this;
        }

        public MediaRowComponentBuilder itemSpacing(int itemSpacing) {
            this.itemSpacing = itemSpacing;
            return this;
        }

        public MediaRowComponentBuilder totalSidePadding(int totalSidePadding) {
            this.totalSidePadding = totalSidePadding;
            return this;
        }
    }
}
