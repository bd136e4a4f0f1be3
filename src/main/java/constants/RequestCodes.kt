/*
 * Holds one shared integer request code, 1102.
 */
package constants

/**
 * 通用请求码
 */
object RequestCodes {
    const val REQUEST_CODE = 1102
}
