package tool

import com.tencent.mmkv.MMKV

/** Key-value storage on MMKV, shared by the app and the page (getVal/setVal). */
object KvStore {
    private val kv: MMKV get() = MMKV.defaultMMKV()

    fun getString(key: String): String = kv.decodeString(key, "") ?: ""

    fun putString(key: String, value: String) {
        kv.encode(key, value)
    }
}
