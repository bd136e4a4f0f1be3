package com.welsalia.common.data.bean

/** The server's ad-op settings: the same bean the frame API reads (appStatus, adExtraVos, adOpList). */
typealias AdOptionInfo = com.welsalia.frame.bean.AdData
