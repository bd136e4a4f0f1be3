/*
 * Extension helpers on nullable Double, Float, String and BigDecimal values turn them into
 * BigDecimal, falling back to 0, 1 or 10. The numeric helpers then render that BigDecimal as a
 * rounded plain-text string. There is also a mainland-style phone-number check and Gson
 * serialization into a JSON OkHttp request body. Every formatting and rounding helper goes through
 * the matching ...OrZero converter first, so a null or unparsable input comes out as "0" or as
 * zero at the requested scale. Double and Float are converted through toString(), so the decimal
 * text they print is what gets rounded, not their exact binary value.
 */
package app.numberutils

import android.text.TextUtils
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.regex.Pattern

/**
 * 手机号正则
 */
private val PHONE_PATTERN = Pattern.compile("^(1)\\d{10}$")

//region 扩展函数 - 格式化拓展（去掉末尾的0）


fun Double?.formatDoubleScaled(scale: Int = 0): String =
    this.doubleToBigDecimalOrZero().formatBigDecimalScaled(scale)

fun Float?.formatFloatScaled(scale: Int = 0): String =
    this.floatToBigDecimalOrZero().formatBigDecimalScaled(scale)

/**
 * A string that toBigDecimalOrNull cannot parse, such as "abc" or "", formats as "0", just as null
 * does.
 */
fun String?.formatStringScaled(scale: Int = 0): String =
    this.stringToBigDecimalOrZero().formatBigDecimalScaled(scale)

/**
 * Rounds HALF_UP to the given scale, then strips trailing zeros. For example, 1.50 at scale 2
 * gives "1.5" and 2.004 gives "2". toPlainString keeps 100 as "100" instead of the "1E+2" form
 * that stripTrailingZeros produces.
 */
fun BigDecimal?.formatBigDecimalScaled(scale: Int = 0): String =
    this?.setScale(scale, RoundingMode.HALF_UP)?.stripTrailingZeros()?.toPlainString() ?: "0"

//endregion

/**
 * Any类型新增扩展函数
 * @return String 返回空或本身
 */
fun Any?.toStringOrNull(): String? {
    // Returns null for a null receiver or an empty toString() result, otherwise the toString()
    // text, which is computed a second time.
    return if (this?.toString().isNullOrEmpty()) null else this.toString()
}

/**
 * 是否不是手机号
 */
fun String?.isNotPhoneNumber(): Boolean = isPhoneNumber().not()

/**
 * 是否是手机号
 */
fun String?.isPhoneNumber(): Boolean {
    // A null or empty input returns false before any matching. Otherwise PHONE_PATTERN accepts
    // only exactly 11 digits starting with 1, so "13800000000" matches and "+8613800000000" does
    // not.
    if (TextUtils.isEmpty(this)) {
        return false
    }
    return PHONE_PATTERN.matcher(this ?: "").matches()
}

//region 扩展函数 - 转BigDecimal

/**
 * 转BigDecimal - 如果为空，返回1
 */
fun Double?.doubleToBigDecimalOrOne(): BigDecimal =
    this?.let { BigDecimal(it.toString()) } ?: BigDecimal.ONE

/**
 * 转BigDecimal - 如果为空，返回1
 */
fun Float?.floatToBigDecimalOrOne(): BigDecimal =
    this?.let { BigDecimal(it.toString()) } ?: BigDecimal.ONE

/**
 * 转BigDecimal - 如果为空，返回1
 */
fun String?.stringToBigDecimalOrOne(): BigDecimal =
    this?.toBigDecimalOrNull() ?: BigDecimal.ONE

//endregion

//region 扩展函数 - 转BigDecimal

/**
 * 转BigDecimal - 如果为空，返回10
 */
fun Double?.doubleToBigDecimalOrTen(): BigDecimal =
    this?.let { BigDecimal(it.toString()) } ?: BigDecimal.TEN

/**
 * 转BigDecimal - 如果为空，返回10
 */
fun Float?.floatToBigDecimalOrTen(): BigDecimal =
    this?.let { BigDecimal(it.toString()) } ?: BigDecimal.TEN

/**
 * 转BigDecimal - 如果为空，返回10
 */
fun String?.stringToBigDecimalOrTen(): BigDecimal =
    this?.toBigDecimalOrNull() ?: BigDecimal.TEN

//endregion

//region 扩展函数 - 转BigDecimal

/**
 * 转BigDecimal - 如果为空，返回0
 */
fun Double?.doubleToBigDecimalOrZero(): BigDecimal =
    this?.let { BigDecimal(it.toString()) } ?: BigDecimal.ZERO

/**
 * 转BigDecimal - 如果为空，返回0
 */
fun Float?.floatToBigDecimalOrZero(): BigDecimal =
    this?.let { BigDecimal(it.toString()) } ?: BigDecimal.ZERO

/**
 * 转BigDecimal - 如果为空，返回0
 */
fun String?.stringToBigDecimalOrZero(): BigDecimal =
    this?.toBigDecimalOrNull() ?: BigDecimal.ZERO

//endregion

//region 扩展函数 - 对象转Json

/**
 * 对象转Json
 */
fun Any.toJsonString(): String {
    // Builds a new default Gson for each call, so fields that are null are left out of the output.
    val gson = Gson()
    return gson.toJson(this)
}

/**
 * 对象转Json请求体
 */
fun Any.toJsonRequestBody(): RequestBody {
    // The media type carries no charset, so toRequestBody encodes the JSON text as UTF-8.
    return this.toJsonString()
        .toRequestBody("application/json".toMediaTypeOrNull())
}

//endregion

//region 扩展函数（四舍五入 - 取整数结果字符串）

/**
 * （四舍五入，取个整数，结果为String和调用）
 */
fun Double?.roundDouble(roundingMode: RoundingMode = RoundingMode.HALF_UP): String =
    this.doubleToBigDecimalOrZero().roundToInteger(roundingMode)

/**
 * （四舍五入，取个整数，结果为String和调用）
 */
fun Float?.roundFloat(roundingMode: RoundingMode = RoundingMode.HALF_UP): String =
    this.floatToBigDecimalOrZero().roundToInteger(roundingMode)

/**
 * （四舍五入，取个整数，结果为String和调用）
 */
fun String?.roundString(roundingMode: RoundingMode = RoundingMode.HALF_UP): String =
    this.stringToBigDecimalOrZero().roundToInteger(roundingMode)

/**
 * （四舍五入，取个整数，结果为String和调用）
 */
fun BigDecimal?.roundToInteger(roundingMode: RoundingMode = RoundingMode.HALF_UP): String =
    this?.setScale(0, roundingMode)?.toPlainString() ?: "0"

//endregion

//region 扩展函数（格式化 - 取小数后几位）

/**
 * （格式化 - 取小数后几位）
 */
fun Double?.formatDouble(
    scale: Int = 2,
    roundingMode: RoundingMode = RoundingMode.HALF_UP
): String =
    this.doubleToBigDecimalOrZero().formatBigDecimal(scale, roundingMode)

/**
 * （格式化 - 取小数后几位）
 */
fun Float?.formatFloat(scale: Int = 2, roundingMode: RoundingMode = RoundingMode.HALF_UP): String =
    this.floatToBigDecimalOrZero().formatBigDecimal(scale, roundingMode)

/**
 * （格式化 - 取小数后几位）
 */
fun String?.formatString(
    scale: Int = 2,
    roundingMode: RoundingMode = RoundingMode.HALF_UP
): String =
    this.stringToBigDecimalOrZero().formatBigDecimal(scale, roundingMode)

/**
 * （格式化 - 取小数后几位）
 */
fun BigDecimal?.formatBigDecimal(
    scale: Int = 2,
    roundingMode: RoundingMode = RoundingMode.HALF_UP
): String =
    (this ?: BigDecimal.ZERO).setScale(scale, roundingMode).toPlainString()

//endregion
