package com.sollato.hdis.core.common.error

/** 失败原因；[message] 为可展示的文字，界面经 asUiMessage() 取用。 */
sealed class AppError {
    abstract val message: String

    /** 无网络、连接失败或超时。 */
    data class Network(override val message: String) : AppError()

    /** 非 2xx 响应；message 取错误体信封的 msg（若有）。 */
    data class Http(val code: Int, override val message: String) : AppError()

    /** 2xx 响应但信封 code != 200。 */
    data class Business(val code: Int, override val message: String) : AppError()

    /** 本地校验未通过，未发出请求。 */
    data class Validation(override val message: String) : AppError()

    /** 解析失败等其他错误。 */
    data class Unknown(override val message: String) : AppError()
}
