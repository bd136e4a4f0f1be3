package com.welsalia.common.data.bean

/** A good of the VIP page's price list with its selection state (the price card's binding reads `select`). */
class GoodInfoWrap(val goodInfo: GoodInfo, var select: Boolean = false)
