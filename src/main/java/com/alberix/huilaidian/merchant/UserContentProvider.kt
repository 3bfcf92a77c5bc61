/*
 * Exposes the stored user to other callers through a ContentProvider whose only working entry
 * point is call. insert, query, update and delete return null or 0. getType maps the users and
 * users/# URIs to MIME types. call reads the user row from AppDataBase and returns its number,
 * token and role in a Bundle.
 */
package com.alberix.huilaidian.merchant

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import com.alberix.huilaidian.merchant.database.AppDataBase

import kotlinx.coroutines.runBlocking

class UserContentProvider : ContentProvider() {

    /**
     * Code 0 matches the users collection and code 1 matches users followed by a numeric id. These
     * codes must stay equal to USERS and USER_ID, which getType matches on.
     */
    private val uriMatcher: UriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI("com.alberix.huilaidian.merchant.UserProvider", "users", 0)
            addURI("com.alberix.huilaidian.merchant.UserProvider", "users/#", 1)
        }
    }

    private val appDataBase: AppDataBase by lazy {
        AppDataBase.getDatabase()
    }


    companion object {
        private const val USERS = 0
        private const val USER_ID = 1
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {

        return null
    }

    override fun onCreate(): Boolean {

        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null

    }

    override fun getType(uri: Uri): String? {

        return when (uriMatcher.match(uri)) {
            USERS -> buildMimeType("dir", "com.alberix.huilaidian.merchant.UserProvider", "users")
            USER_ID -> buildMimeType("item", "com.alberix.huilaidian.merchant.UserProvider", "users")
            else -> null
        }
    }

    private fun buildMimeType(type: String, authority: String, path: String): String {
        // For example, type dir with path users gives
        // vnd.android.cursor.dir/vnd.com.alberix.huilaidian.merchant.UserProvider.users.
        return "vnd.android.cursor.$type/vnd.$authority.$path"
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        val data = Bundle()
        // runBlocking holds the calling thread until the DAO query finishes, so the Bundle is
        // already filled when call returns.
        runBlocking {
            // Any other method name returns an empty Bundle. If no user is stored, the three keys
            // are still put, each with a null value.
            when (method) {

                "getCurrentUserInfo" -> {
                    val userInfo = appDataBase.getUserInfoDao().queryUserInfo()
                    /**
                     * 用户编号
                     */
                    data.putString("userNo", userInfo?.usrNo)

                    data.putString("tokenId", userInfo?.tokenId)

                    data.putString("role", userInfo?.role)

                }
            }
        }
        return data
    }
}
