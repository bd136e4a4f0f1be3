package com.ralveza.vcs.app

import app.di.AppModules
import com.welsalia.common.AhzyApplication
import com.welsalia.common.di.AhzyModule
import com.welsalia.frame.common.GlobalConstant
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.xutils.DbManager
import org.xutils.ex.DbException
import org.xutils.x

/**
 * The app's one Application: every holder of the code (SharedPrefs, RetrofitService, the preference manager,
 * the audio helpers) returns this instance.
 */
class MyApplication : AhzyApplication() {

    override fun onCreate() {
        super.onCreate()
        // Set right after super.onCreate, so getInstance works for everything that runs after it.
        instance = this
        x.Ext.init(this)
        // The setting "vcs.server" points every base URL of the code at another server (such as a test server
        // on this machine); without it the URLs the code names stay.
        GlobalConstant.init(System.getProperty("vcs.server"))
        // startKoin throws when Koin is already running, so any earlier container is stopped
        // first.
        stopKoin()
        startKoin {
            androidContext(this@MyApplication)
            modules(
                AppModules.networkModule, AppModules.viewModelModule,
                AhzyModule.getNetModule(), AhzyModule.getViewModelModule()
            )
        }
    }

    /** The xUtils database that holds the user's recordings (VoiceContBean rows). */
    @Throws(DbException::class)
    fun getDbManager(): DbManager = x.getDb(DbManager.DaoConfig().setDbName("voice_cont.db").setDbVersion(1))

    companion object {
        // lateinit: getInstance throws if it is called before onCreate.
        private lateinit var instance: MyApplication

        /** Set by the splash on the first start; read once by home to pop the first-launch dialog. */
        private var firstStart = false

        /** Path of the audio that the app last shared into a chat app (replayed when that app takes audio focus). */
        private var sharedAudioPath: String? = null

        @JvmStatic
        fun getInstance(): MyApplication = instance

        @JvmStatic
        fun setFirstStart(first: Boolean) {
            // Kept only in memory, so a new process starts with false again.
            firstStart = first
        }

        @JvmStatic
        fun isFirstLaunch(): Boolean = firstStart

        @JvmStatic
        fun getSharedAudioPath(): String? = sharedAudioPath

        @JvmStatic
        fun setSharedAudioPath(path: String?) {
            sharedAudioPath = path
        }
    }
}
