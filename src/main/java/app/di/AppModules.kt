package app.di

import com.ralveza.vcs.app.data.net.VoiceRetrofitServiceProvider
import com.ralveza.vcs.app.module.details.VoiceListViewModel
import com.ralveza.vcs.app.module.guide.GuidePageViewModel
import com.ralveza.vcs.app.module.home.VestHomeViewModel
import com.ralveza.vcs.app.module.main.VestMainViewModel
import com.ralveza.vcs.app.module.mine.MineViewModel
import com.ralveza.vcs.app.module.mine.accountsetting.Vest2AccountSettingViewModel
import com.ralveza.vcs.app.module.mine.list.MyCollectListViewModel
import com.ralveza.vcs.app.module.mine.member.Vest3MemberViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * 应用依赖注入模块配置
 * 包含网络层和 UI 层的依赖定义
 */
object AppModules {
    
    /**
     * 网络层依赖模块
     * 提供 API 服务等网络相关组件
     */
    val networkModule = module {
        // The provider is built once and only its voiceApi is kept, so every ViewModel that asks
        // for the NewApi gets this same instance.
        single { VoiceRetrofitServiceProvider().getVoiceApi() }
    }
    
    /**
     * ViewModel 依赖模块
     */
    val viewModelModule = module {
        //主页
        viewModel {
            VestMainViewModel(
                app = get()
            )
        }
        viewModel {
            MineViewModel(
                app = get()
            )
        }
        viewModel {
            GuidePageViewModel(
                app = get()
            )
        }
        viewModel {
            VestHomeViewModel(
                app = get()
            )
        }
        // The Bundle is taken from the parameters passed at the injection site, so callers must
        // supply one (e.g. via parametersOf); requesting this ViewModel without it fails when Koin
        // tries to destructure the parameters.
        viewModel { (bundle: android.os.Bundle) ->
            Vest3MemberViewModel(
                app = get(),
                bundle = bundle
            )
        }
        viewModel {
            // Resolved positionally, so get() fills the constructor's first parameter by its
            // declared type.
            Vest2AccountSettingViewModel(get())
        }
        // newApi is the single instance from networkModule, so both modules must be loaded
        // together for this definition to resolve.
        viewModel { (bundle: android.os.Bundle) ->
            VoiceListViewModel(
                app = get(),
                newApi = get(),
                bundle = bundle
            )
        }

        // This ViewModel shares that same API instance but takes no Bundle, so it can be requested
        // without any parameters.
        viewModel {
            MyCollectListViewModel(
                app = get(),
                newApi = get()
            )
        }
    }
}
