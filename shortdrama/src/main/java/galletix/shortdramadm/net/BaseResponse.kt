package galletix.shortdramadm.net

/**
 * 接口基类
 */
data class BaseResponse<T>(
    val errorCode: Int,
    val errorMsg: String,
    var data: T? = null
)
