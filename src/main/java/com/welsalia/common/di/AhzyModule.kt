package com.welsalia.common.di

import com.welsalia.common.module.base.AhzyViewModel
import com.welsalia.common.module.feedback.FeedbackViewModel
import com.welsalia.common.module.wechatlogin.WeChatLoginViewModel
import org.koin.core.module.Module
import com.welsalia.common.net.MainApi
import com.welsalia.common.net.SimpleRequestApi
import network.BaseServiceProvider
import org.koin.dsl.module
import org.koin.androidx.viewmodel.dsl.viewModel
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import android.os.Bundle

object AhzyModule {

    /**
     * Both modules must be loaded together, since the view model factories depend on the net
     * singletons.
     */
    fun getNetModule(): Module {
        return netModule
    }

    fun getViewModelModule(): Module {
        return viewModelModule
    }


    // net
    private val netModule = module {


        // Each single is created once on first request and shared; get() in the view models below
        // resolves against these by type.
        single {
            BaseServiceProvider().genRetrofitClient().create(MainApi::class.java)
        }

        single {
            BaseServiceProvider().genRetrofitClient().create(SimpleRequestApi::class.java)
        }

        single {
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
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

        // The Bundle is a runtime parameter, so callers must pass it through parametersOf when
        // requesting this view model.
        viewModel { (bundle: Bundle?) ->
            WeChatLoginViewModel(get(), bundle)
        }
    }
}
