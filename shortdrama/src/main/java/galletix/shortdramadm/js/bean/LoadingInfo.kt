/*
 * Holds color, style and optional size and position strings, and serializes them to JSON through
 * the shared Gson instance.
 */
package galletix.shortdramadm.js.bean

import util.GsonHolder

/**
 * size, left and top are mutable, so they can be set after construction and before toJson is
 * called.
 */
data class LoadingInfo(
    val color: String,
    val style: String,
    var size: String? = null,
    var left: String? = null,
    var top: String? = null,
) {
   fun toJson(): String {
       return GsonHolder.gson.toJson(this)
   }

   override fun toString(): String {
       return "LodingInfo(color='$color', style='$style', size=$size, left=$left, top=$top)"
   }
}
