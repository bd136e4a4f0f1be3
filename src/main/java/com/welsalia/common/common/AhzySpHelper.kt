/*
 * Keeps app-wide flags and the logged-in user in one private SharedPreferences file named after
 * the package. The user is stored as Moshi JSON and also cached in memory. setUser and logout
 * change both copies, and getUser parses the stored string only while the cache is null.
 * isNeedDialogTipUpdate and isFirstLaunch write their keys back in the same call that reads them,
 * so every call counts.
 */
package com.welsalia.common.common

import android.content.Context
import android.content.SharedPreferences
import com.welsalia.common.data.bean.User
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import java.io.IOException
import java.util.Calendar
import java.util.Locale
import org.koin.java.KoinJavaComponent

object AhzySpHelper {

    private const val SP_IS_AGREEMENT = "sp_is_agreement"
    private const val SP_USER = "sp_user"
    private const val SP_IS_FIRST_LAUNCH = "sp_is_first_launch"
    private const val SP_UPDATE_DIALOG_TIP_TIMES = "sp_update_dialog_tip_times"
    private const val SP_UPDATE_DIALOG_TIP_LAST_TIME = "sp_update_dialog_tip_last_time"

    /**
     * In-memory copy of the user. It is null when not yet loaded, after logout, or when the stored
     * JSON failed to parse.
     */
    private var mUser: User? = null

    /**
     * Koin must already provide a Moshi instance when this runs, because it is looked up on every
     * call rather than kept.
     */
    private fun getMoshi(): Moshi = KoinJavaComponent.inject<Moshi>(Moshi::class.java).value

    fun getSp(context: Context): SharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    fun isAgreement(context: Context): Boolean = getSp(context).getBoolean(SP_IS_AGREEMENT, false)

    fun setAgreement(context: Context) {
        getSp(context).edit().putBoolean(SP_IS_AGREEMENT, true).apply()
    }

    fun setUser(context: Context, user: User) {
        mUser = user
        getSp(context).edit().putString(SP_USER, getMoshi().adapter(User::class.java).toJson(user)).apply()
    }

    fun getUser(context: Context): User? {
        if (mUser == null) {
            val string = getSp(context).getString(SP_USER, null)
            // On malformed or mismatched JSON the result stays null, so a later call reads and
            // parses the stored string again.
            mUser = if (string != null) try {
                getMoshi().adapter(User::class.java).fromJson(string)
            } catch (e: JsonDataException) {
                null
            } catch (e: IOException) {
                null
            } else null
        }
        return mUser
    }

    fun logout(context: Context) {
        mUser = null
        getSp(context).edit().remove(SP_USER).apply()
    }

    /**
     * 累计显示次数未达到 tipTimesEveryday 时显示并计数；
     * 达到后，距上次显示超过一天则重置计数并显示
     */
    fun isNeedDialogTipUpdate(context: Context, tipTimesEveryday: Int): Boolean {
        val sp = getSp(context)
        val edit = sp.edit()
        val tipTimes = sp.getInt(SP_UPDATE_DIALOG_TIP_TIMES, 0)
        val lastTime = sp.getLong(SP_UPDATE_DIALOG_TIP_LAST_TIME, 0)
        // With tipTimesEveryday 2, the first two calls return true and raise the count to 2. Later
        // calls return false until more than 86,400,000 ms (one day) have passed since lastTime;
        // then the count resets to 0. With 0 or less, only the time check can return true.
        if (tipTimes < tipTimesEveryday) {
            edit.putInt(SP_UPDATE_DIALOG_TIP_TIMES, tipTimes + 1).apply()
            edit.putLong(SP_UPDATE_DIALOG_TIP_LAST_TIME, Calendar.getInstance(Locale.CHINA).timeInMillis)
            edit.apply()
            return true
        } else {
            if (Calendar.getInstance(Locale.CHINA).timeInMillis - lastTime > 24 * 60 * 60 * 1000) {
                edit.putInt(SP_UPDATE_DIALOG_TIP_TIMES, 0)
                edit.putLong(SP_UPDATE_DIALOG_TIP_LAST_TIME, Calendar.getInstance(Locale.CHINA).timeInMillis)
                edit.apply()
                return true
            }
        }
        return false
    }

    fun isFirstLaunch(context: Context): Boolean {
        val isFirst = getSp(context).getBoolean(SP_IS_FIRST_LAUNCH, true)
        if (isFirst) {
            getSp(context).edit().putBoolean(SP_IS_FIRST_LAUNCH, false).apply()
        }
        return isFirst
    }

}
