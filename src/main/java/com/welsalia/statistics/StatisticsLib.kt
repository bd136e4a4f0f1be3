/*
 * Collects statistics events in a local database and sends them in batches through the configured
 * uploader. init stores the application and config, which every other member reads, so it must run
 * before anything else. It also registers an exception callback that records an "exception" event
 * and, when enabled, reports the crash. Stored rows leave the database by three routes: the
 * periodic loop in startGapUpload, a flush inside addStatistics once countLimit is reached, and
 * the explicit uploadAll and per-type methods. Each route deletes rows only after a successful
 * upload, except uploadAll.
 */
package com.welsalia.statistics

import android.app.Application
import android.os.Build
import catcher.ExceptionCatcher
import com.welsalia.statistics.db.StatisticsDatabase
import entity.StatisticsEntity
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

object StatisticsLib {

    /**
     * Both lateinit fields throw UninitializedPropertyAccessException if any method reads them
     * before init has assigned them.
     */
    private lateinit var mContext: Application
    private lateinit var mStatisticsConfig: StatisticsConfig

    fun init(
        context: Application,
        statisticsConfig: StatisticsConfig,
    ) {
        mContext = context
        mStatisticsConfig = statisticsConfig
        if (mStatisticsConfig.crashReportEnabled) {
            CrashReporter.init(context)
        }
        ExceptionCatcher().setOnException {
            // runBlocking holds the calling thread until the exception record is stored, so the
            // record is written before CrashReporter.report runs.
            runBlocking {
                val statisticsEntity = StatisticsEntity()
                statisticsEntity.type = "exception"
                statisticsEntity.extra =
                    JSONObject().put("stackTrace", it.stackTraceToString()).toString()
                addStatistics(statisticsEntity)
            }
            // 上报崩溃
            if (statisticsConfig.crashReportEnabled) {
                CrashReporter.report()
            }
        }
    }


    /**
     * 隔一段时间上传
     */
    fun startGapUpload() {
        // Each call launches another endless loop in GlobalScope, and no Job is returned to stop
        // it.
        GlobalScope.launch {
            val statisticsDatabase = StatisticsDatabase.getInstance(mContext)
            while (true) {
                // The delay comes first, so the first upload happens one full gap after the loop
                // starts.
                delay(mStatisticsConfig.uploadGapMillis)
                try {
                    val statisticsEntityList =
                        statisticsDatabase.queryEntities(mStatisticsConfig.countLimit)
                    if (statisticsEntityList.isNotEmpty()) {
                        val statisticsUploader = mStatisticsConfig.uploader
                        // 填充设备信息
                        if (mStatisticsConfig.fillDeviceInfoEnabled) {
                            statisticsEntityList.fillDeviceInfoList()
                        }
                        // If upload returns false, the rows are kept and sent again in a later
                        // round.
                        if (statisticsUploader.upload(statisticsEntityList)) {
                            // 上传成功后删除已经上传的数据
                            statisticsEntityList.forEach {
                                // A null id throws here, and the catch below ends the round,
                                // leaving the remaining rows stored.
                                statisticsDatabase.deleteById(it.id!!)
                            }
                        }
                    }

                } catch (e: Exception) {
                    // 出错时等待下一次上传
                }
            }
        }
    }

    /**
     * 上传数据
     */
    private suspend fun upload(
        statisticsEntityList: List<StatisticsEntity>? = null,
        ignoreFailure: Boolean = false
    ) {
        val statisticsDatabase = StatisticsDatabase.getInstance(mContext)
        // With no list passed, up to countLimit rows are read from the database; a list that is
        // passed is sent whole, with no cap.
        val list =
            statisticsEntityList
                ?: statisticsDatabase.queryEntities(mStatisticsConfig.countLimit)
        if (list.isEmpty()) {
            return
        }
        val statisticsUploader = mStatisticsConfig.uploader
        // 填充设备信息
        if (mStatisticsConfig.fillDeviceInfoEnabled) {
            list.fillDeviceInfoList()
        }
        // With ignoreFailure set, rows are deleted even when the uploader reports failure.
        if (statisticsUploader.upload(list) || ignoreFailure) {
            // 删除已上传的记录
            list.forEach {
                statisticsDatabase.deleteById(it.id!!)
            }
        }
    }

    /**
     * 添加统计信息
     */
    suspend fun addStatistics(
        statisticsEntity: StatisticsEntity,
        ignoreCount: Boolean = false,
    ) {
        try {
            val statisticsDatabase = StatisticsDatabase.getInstance(mContext)
            // The count is taken before the insert, so it does not include the new event.
            val count = statisticsDatabase.count()
            if (!ignoreCount) {
                if (count >= mStatisticsConfig.countLimit) {
                    // Reaching countLimit flushes a batch before the insert; with countLimit = 100
                    // and 100 rows stored, up to 100 rows are sent first. A failed flush keeps its
                    // rows, is recorded as an exception, and the event is still inserted below.
                    try {
                        upload()
                    } catch (e: Exception) {
                        val statisticsEntityItem = StatisticsEntity()
                        statisticsEntityItem.type = "exception"
                        statisticsEntityItem.extra =
                            JSONObject().put("stackTrace", e.stackTraceToString()).toString()
                        addStatistics(statisticsEntityItem, true)
                    }
                }
            } else {
                // The ignoreCount path never uploads; it only trims the table once
                // ignoreCountLimit is reached.
                if (count >= mStatisticsConfig.ignoreCountLimit) {
                    statisticsDatabase.trimExcess()
                }
            }
            // Version and time are stamped at insert, while device info is added only at upload
            // time.
            statisticsEntity.fillCommonInfo()
            statisticsDatabase.insert(statisticsEntity)
        } catch (e: Exception) {
            // 记录异常
            val statisticsEntityItem = StatisticsEntity()
            statisticsEntityItem.type = "exception"
            statisticsEntityItem.extra =
                JSONObject().put("stackTrace", e.stackTraceToString()).toString()
            // Rethrowing here would recurse, so the record goes in with ignoreCount = true, which
            // trims instead of uploading; a failure on that path is not recorded again.
            if (!ignoreCount) addStatistics(statisticsEntityItem, true)
        }
    }

    /**
     * 上传全部
     */
    suspend fun uploadAll() {
        val statisticsDatabase = StatisticsDatabase.getInstance(mContext)
        try {
            var count = statisticsDatabase.count()
            // 循环发送，直到 count == 0
            while (count > 0) {
                // With 250 rows and countLimit 100, this runs three passes of 100, 100 and 50
                // rows, since failed batches are deleted too; an exception ends the loop.
                upload(ignoreFailure = true)
                count = statisticsDatabase.count()
            }

        } catch (e: Exception) {
        }
    }

    /**
     * 上传全部的错误记录
     */
    suspend fun uploadAllError() {
        val statisticsDatabase = StatisticsDatabase.getInstance(mContext)
        try {
            // All "error" rows go in one upload call and are deleted only if it succeeds.
            val list = statisticsDatabase.queryByType("error")
            if (list.isNotEmpty()) {
                upload(list)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 上传全部的异常记录
     */
    suspend fun uploadAllException() {
        val statisticsDatabase = StatisticsDatabase.getInstance(mContext)
        try {
            // All "exception" rows go in one upload call and are deleted only if it succeeds.
            val list = statisticsDatabase.queryByType("exception")
            if (list.isNotEmpty()) {
                upload(list)
            }
        } catch (e: Exception) {
        }
    }


    /**
     * 填充设备信息
     */
    fun StatisticsEntity.fillDeviceInfo() {
        // A non-null extra must parse as a JSON object, or the JSONObject constructor throws
        // JSONException; the keys below overwrite any existing keys with the same names.
        val jsonObject = if (extra != null) JSONObject(extra!!) else JSONObject()
        jsonObject.put("model", Build.MODEL)
        jsonObject.put("board", Build.BOARD)
        jsonObject.put("brand", Build.BRAND)
        jsonObject.put("systemVersion", Build.VERSION.RELEASE)
        // SDK_INT is stored as a number, while VERSION.RELEASE above is a string.
        jsonObject.put("androidVersion", Build.VERSION.SDK_INT)
        extra = jsonObject.toString()
    }


    /**
     * 填充设备信息
     */
    fun List<StatisticsEntity>.fillDeviceInfoList() {
        forEach {
            it.fillDeviceInfo()
        }
    }

    /**
     * 填充公共的信息 当前的APP version name, 时间
     */
    fun StatisticsEntity.fillCommonInfo() {
        // Version name and code come from the uploader, not from the package manager.
        this.versionName = mStatisticsConfig.uploader.versionName
        // timeInMillis is epoch milliseconds, so the locale has no effect on the stored value.
        this.time = Calendar.getInstance(Locale.CHINA).timeInMillis
        this.versionCode = mStatisticsConfig.uploader.versionCode
    }

}
