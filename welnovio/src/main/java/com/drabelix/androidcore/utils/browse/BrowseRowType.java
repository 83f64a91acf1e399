/*
 * Enumerates the row layout kinds that a MediaRowComponent carries as its browseRowType.
 */
package com.drabelix.androidcore.utils.browse;

import java.io.Serializable;

/**
 * @deprecated It is deprecated
 */
@Deprecated
public enum BrowseRowType implements Serializable {
    SINGLE_ROW,
    DOUBLE_ROW,
    FEATURED_DOUBLE_ROW,
    THEMATIC_HEADER,
    GRID,
    FEATURED_SLIDER,
}
