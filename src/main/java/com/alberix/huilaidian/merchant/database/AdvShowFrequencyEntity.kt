/*
 * A Room row recording how many times one ad was shown on one day, with its rule, its batch
 * position and its batch size.
 */
package com.alberix.huilaidian.merchant.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alberix.huilaidian.merchant.UserManager

@Entity(tableName = "adv_show_frequency")
data class AdvShowFrequencyEntity constructor(
    @PrimaryKey(autoGenerate = false)
    var id: Long = -1,
    // 广告ID
    val advId: String,
    // 时间，到天
    val date: String,
    // 计数的时候
    var count: Int?,
    // 广告数据
    val advData: String?,
    // 广告计数规则
    val advRule: String?,
    // 当天显示的广告批次
    val advIndex: Int?,
    // 当天显示的广告批次的总数量
    val advTotalCount: Int?,
    // 用户的ID
    var userNo: String = "",
    // 数据的创建时间
    val createTime: Long = -1
) {
    /**
     * The block passed to UserManager.withApplication replaces userNo and id. For example,
     * advIndex 2 and user "u1" give the hash of "2u1". Rows with the same index and user then
     * share a key, so a REPLACE insert overwrites the earlier row.
     */
    init {
        UserManager.withApplication {
            userNo = UserManager.getUserInfoOrDefault().usrNo
            id = "$advIndex${userNo}".hashCode().toLong()
        }
    }
}
