/*
 * Room access to the adv_show_frequency table, which keeps per-user, per-day records of ad display
 * counts. replaceAdvs upserts a fresh batch of records and then prunes the user's rows for ads
 * outside the given ID list, all in one transaction. The other queries look up one day's record,
 * the latest record at a batch position, or the next ad that has not yet reached its daily total.
 */
package com.alberix.huilaidian.merchant.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.alberix.huilaidian.merchant.utils.logD

@Dao
interface AdvDao {

    @Transaction
    suspend fun replaceAdvs(
        advIds: MutableList<String>,
        advs: MutableList<AdvShowFrequencyEntity>,
        userNo: String
    ) {
        logD("有效的广告ID[${advIds.toTypedArray().contentToString()}]")
        insertFrequencies(advs)
        // The returned count is the number of rows removed for this user.
        val count = deleteByIds(advIds, userNo)
        logD("被删除的广告ID数量[${count}]")
    }

    /**
     * REPLACE overwrites any row with the same primary key id, and the returned list holds the row
     * ids.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFrequencies(advShowFrequencies: MutableList<AdvShowFrequencyEntity>): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFrequency(advShowFrequencie: AdvShowFrequencyEntity)

    @Query("select * from adv_show_frequency where userNo = :userNo and advId = :advId and date = :date")
    suspend fun queryFrequency(userNo: String, advId: String, date: String): AdvShowFrequencyEntity?

    /** 同一天展示的多个广告的最后一个广告的记录数据 */
    @Query("select * from adv_show_frequency where advId in (:advIds) and userNo = :userNo and advIndex = :index and advTotalCount =:total order by id desc limit 1")
    suspend fun queryLatestFrequency(
        advIds: MutableList<String>, userNo: String, index: Int, total: String
    ): AdvShowFrequencyEntity?

    /** 当天该用户这些规则下排在 index 之后、还没展示满每天次数的第一个广告 */
    @Query("select * from adv_show_frequency where advRule in (:rules) and date = :date and advIndex > :index and userNo = :userNo and count < advTotalCount order by advIndex limit 1")
    suspend fun queryNextFrequency(
        rules: MutableList<String>, date: String, index: Int, userNo: String
    ): AdvShowFrequencyEntity?

    @Query("delete from adv_show_frequency where advId not in (:advIds) and userNo = :userNo")
    suspend fun deleteByIds(advIds: MutableList<String>, userNo: String): Int

    /**
     * Because the date is fixed in the filter, this returns 1 when any row exists for that date
     * and 0 otherwise.
     */
    @Query("SELECT COUNT(DISTINCT date) FROM adv_show_frequency WHERE date = :date")
    suspend fun countByDate(date: String): Long

    /**
     * The filter is the same as in queryFrequency.
     */
    @Query("select * from adv_show_frequency where advId = :advId and userNo = :userNo and date = :date")
    suspend fun findFrequency(
        userNo: String, advId: String, date: String
    ): AdvShowFrequencyEntity?
}
