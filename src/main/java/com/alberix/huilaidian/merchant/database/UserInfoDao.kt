/*
 * Room access to the user_info table: upsert, read one row, count, and clear all rows.
 */
package com.alberix.huilaidian.merchant.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.Companion.REPLACE
import androidx.room.Query
import com.alberix.huilaidian.merchant.entities.UserInfo

@Dao
interface UserInfoDao {

    @Insert(onConflict = REPLACE)
    suspend fun insertUserInfos(vararg userInfos: UserInfo): MutableList<Long>

    /**
     * Only the first row is read, and the result is null when the table is empty.
     */
    @Query("SELECT * FROM user_info LIMIT 1")
    suspend fun queryUserInfo(): UserInfo?

    @Query("select count(*) from user_info")
    suspend fun countUserInfos(): Int

    @Query("DELETE FROM user_info")
    suspend fun deleteAll()

}
