/*
 * Serializable bundle of nullable drawer items, bottom drawer item and toolbar entry.
 */
package com.drabelix.dal.model.menu

import java.io.Serializable

data class FullMenuModel(
    val drawerMenuItems: List<ApiMenuModel>?,
    val drawerBottomMenuItem: ApiMenuModel?,
    val toolbarMenuModel: ApiMenuModel?
): Serializable
