/*
 * Builds one Room database holding VoiceFileRecord rows and hands it out through getDatabase,
 * whose VoiceDao is the way in to the stored records. The instance is created on first use from
 * the Application that Koin provides, so Koin must be started before the first call.
 */
package com.ralveza.vcs.app.data.db

import android.app.Application
import androidx.room.Room
import androidx.room.RoomDatabase
import dao.VoiceDao
import org.koin.java.KoinJavaComponent

@androidx.room.Database(
    entities = [
        VoiceFileRecord::class,
    ],
    version = 1,
    exportSchema = false
)
abstract class VoiceFileDataBase : RoomDatabase() {
    abstract fun getVoiceDao(): VoiceDao

    companion object {
        /**
         * Stays null until the first getDatabase call and is then reused by every later call.
         */
        private var instance: VoiceFileDataBase? = null
        fun getDatabase(): VoiceFileDataBase {
            if (instance == null) {
                synchronized(VoiceFileDataBase::class.java) {
                    // Checked again under the lock so that when two threads both pass the outer
                    // null check, only the first one builds the database.
                    if (instance == null) {
                        // Resolved lazily from Koin on first read; if Koin has no Application
                        // binding this throws here.
                        val app by KoinJavaComponent.inject<Application>(Application::class.java)
                        instance =
                            Room.databaseBuilder(
                                app,
                                VoiceFileDataBase::class.java,
                                "shem_database_voice"
                            ).fallbackToDestructiveMigration()//重大变更不处理。
                                .build()
                    }
                }
            }
            return instance!!
        }
    }
}
