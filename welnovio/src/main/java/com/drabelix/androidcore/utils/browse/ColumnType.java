package com.drabelix.androidcore.utils.browse;

/**
 * @deprecated It is deprecated
 */
@Deprecated
public enum ColumnType {
    /**
     * Column layouts a media row can use.
     */
    TYPE_DOUBLE,
    TYPE_TRIPLE
}
