package com.welsalia.base.ktx

import android.content.Context
import android.widget.Toast
import app.support.ToastUtils

/** Short toast through the app's toast home (app/support/ToastUtils). */
fun toast(context: Context, msg: String) {
    // No duration is passed; ToastUtils decides it.
    ToastUtils.showToast(context, msg)
}

/** Long toast through the app's toast home (app/support/ToastUtils). */
fun longToast(context: Context, msg: String) {
    ToastUtils.showToast(context, msg, Toast.LENGTH_LONG)
}
