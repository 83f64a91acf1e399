package com.drabelix.androidcore.utils.browse;

import androidx.databinding.BaseObservable;

/**
 * @deprecated It is deprecated
 */
@Deprecated
public abstract class RowItemViewModel extends BaseObservable {

}
