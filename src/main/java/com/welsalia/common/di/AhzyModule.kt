/*
 * Declares two Koin modules and exposes them through getters: one registers single shared
 * instances of the API builder result, the Retrofit builder result and the Moshi instance, and the
 * other builds view models whose constructor arguments are resolved by type from the loaded
 * definitions.
 */
package com.welsalia.common.di

import com.welsalia.common.module.base.AhzyViewModel
import com.welsalia.common.module.feedback.FeedbackViewModel
import com.welsalia.common.module.wechatlogin.WeChatLoginViewModel
import org.koin.core.module.Module
import apiclient.AhzyApiBuilder
import apiclient.RetrofitBuilder
import org.koin.dsl.module
import org.koin.androidx.viewmodel.dsl.viewModel
import json.MoshiProvider
import android.os.Bundle

object AhzyModule {

    fun getNetModule(): Module {
        return netModule
    }

    fun getViewModelModule(): Module {
        return viewModelModule
    }


    // net
    private val netModule = module {


        single {
            AhzyApiBuilder().build()
        }

        single {
            RetrofitBuilder().build()
        }

        single {
            MoshiProvider.moshi()
        }

    }

    // view model
    private val viewModelModule = module {

        viewModel {
            AhzyViewModel(get())
        }

        viewModel {
            FeedbackViewModel(get(), get())
        }

        // The nullable Bundle is not looked up in the container; the caller must supply it as an
        // injection parameter when requesting this view model.
        viewModel { (bundle: Bundle?) ->
            WeChatLoginViewModel(get(), bundle)
        }
    }
}
