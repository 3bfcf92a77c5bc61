package com.alberix.huilaidian.merchant.database

import androidx.room.TypeConverter
import org.json.JSONArray

/** A List<String> column (UserInfo.orgNos) is kept as a JSON array. */
class StringListConverter {
    @TypeConverter
    fun fromList(list: List<String>?): String? = list?.let { JSONArray(it).toString() }

    @TypeConverter
    fun toList(json: String?): List<String>? = json?.let { JSONArray(it).let { array -> List(array.length()) { i -> array.getString(i) } } }
}
