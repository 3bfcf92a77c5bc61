/*
 * Suspending Room queries for the user_list table, callable only from coroutines. getCurrentUser
 * reads one row with no ordering and returns null when the table is empty. Inserts replace rows on
 * a key conflict.
 */
package com.alberix.huilaidian.merchant.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy.Companion.REPLACE
import androidx.room.Query
import androidx.room.Update
import com.alberix.huilaidian.merchant.entities.UserInfo

@Dao
interface UserDao{

    /**
     * 获取当前登录用户
     */
    @Query("select * from user_list limit 1")
    suspend fun getCurrentUser(): UserInfo?

    @Query("SELECT * FROM user_list")
    suspend fun getAllUsers(): List<UserInfo>?

    @Insert(onConflict = REPLACE)
    suspend fun insertUsers(vararg users: UserInfo):List<Long>

    /**
     * Matched by primary key; returns the number of rows changed.
     */
    @Update
    suspend fun updateUsers(vararg users: UserInfo):Int

    @Delete
    suspend fun deleteUsers(vararg users: UserInfo):Int

    /**
     * Returns the count of rows removed.
     */
    @Query("DELETE FROM user_list")
    suspend fun deleteAllUsers():Int



}
