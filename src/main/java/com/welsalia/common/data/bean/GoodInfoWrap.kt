package com.welsalia.common.data.bean

import androidx.lifecycle.MutableLiveData

/** A good of the VIP page's price list with its selection state. */
class GoodInfoWrap(val goodInfo: GoodInfo, selected: Boolean = false) {
    val isSelected = MutableLiveData(selected)
}
