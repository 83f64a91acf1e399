package com.drabelix.androidcore.utils.browse;

/**
 * @deprecated It is deprecated
 */
@Deprecated
public interface RowItem {

}
