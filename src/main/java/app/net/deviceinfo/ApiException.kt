package app.net.deviceinfo

/**
 * 接口返回错误码
 */
class ApiException(val code: Int, message: String) : Exception(message)
