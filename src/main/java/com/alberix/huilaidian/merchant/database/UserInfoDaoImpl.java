/*
 * Stores and reads the signed-in merchant user profile as rows of a Room table named users, and
 * implements UserInfoDao with hand-written SQL mapping. The constructor builds the statement
 * adapters once around the shared RoomDatabase. Each public method wraps its work in a Callable
 * and hands it to CoroutinesRoom.execute, which suspends the caller while Room runs the work.
 * Writes bind UserInfo getters to numbered placeholders in the column order of the SQL text,
 * storing booleans as 1 or 0, and the single read maps a cursor row back through the setters.
 * Write work runs inside a transaction that commits only if the statement completes without
 * throwing.
 */
package com.alberix.huilaidian.merchant.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alberix.huilaidian.merchant.entities.UserInfo;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Column positions in every adapter must stay in step with the users table and with UserInfo, so
 * adding a field means changing the SQL text, the bind order and the cursor mapping together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserInfoDaoImpl implements UserInfoDao {
  // Database that owns every statement below; all transactions and queries go through it, so the
  // adapters must be built with this same instance.
  private final RoomDatabase __db;

  // Writes whole entities with insert-or-replace, so a row that clashes with an existing key is
  // replaced instead of making the insert fail.
  private final EntityInsertionAdapter<UserInfo> __insertionAdapterOfUserInfo;

  // Deletes the row whose usrNo matches the given entity; none of the entity's other fields are
  // bound.
  private final EntityDeletionOrUpdateAdapter<UserInfo> __deletionAdapterOfUserInfo;

  // Rewrites all 22 columns of the row matched by usrNo; with OR ABORT, a constraint clash fails
  // the statement.
  private final EntityDeletionOrUpdateAdapter<UserInfo> __updateAdapterOfUserInfo;

  // Reusable compiled statement that empties the users table; each user must acquire it and
  // release it when done.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds each adapter once around __db, so every later call reuses the same SQL text and binding
  // code.
  public UserInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserInfo = new EntityInsertionAdapter<UserInfo>(__db) {
      @Override
      public String createQuery() {
        // Lists 22 columns and 22 placeholders; placeholder n takes the value bound at index n in
        // bind, so the two orders must match.
        return "INSERT OR REPLACE INTO `users` (`id`,`mobileNo`,`role`,`usrNo`,`usrName`,`isFirst`,`isCheckedIn`,`nickName`,`isMercBind`,`isSettle`,`isCardBind`,`refundPermission`,`isWxBind`,`isWxPubBind`,`merchantCount`,`storeCount`,`storeStatusMsg`,`merchantCode`,`merchantName`,`storeName`,`internalShopCode`,`shopListType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfo value) {
        // Bind indexes are 1-based; id is bound directly as a number with no null check, unlike
        // the text fields.
        stmt.bindLong(1, value.getId());
        // Each nullable text field is bound as SQL NULL when absent, instead of passing null to
        // bindString.
        if (value.getMobileNo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMobileNo());
        }
        if (value.getRole() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRole());
        }
        if (value.getUsrNo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUsrNo());
        }
        if (value.getUsrName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUsrName());
        }
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0, and the read side turns them
        // back with a nonzero test.
        _tmp = value.isFirst() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isCheckedIn() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        if (value.getNickName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNickName());
        }
        final int _tmp_2;
        _tmp_2 = value.isMercBind() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isSettle() ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isCardBind() ? 1 : 0;
        stmt.bindLong(11, _tmp_4);
        if (value.getRefundPermission() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRefundPermission());
        }
        final int _tmp_5;
        _tmp_5 = value.isWxBind() ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isWxPubBind() ? 1 : 0;
        stmt.bindLong(14, _tmp_6);
        if (value.getMerchantCount() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMerchantCount());
        }
        if (value.getStoreCount() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getStoreCount());
        }
        if (value.getStoreStatusMsg() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getStoreStatusMsg());
        }
        if (value.getMerchantCode() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getMerchantCode());
        }
        if (value.getMerchantName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMerchantName());
        }
        if (value.getStoreName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getStoreName());
        }
        if (value.getInternalShopCode() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getInternalShopCode());
        }
        if (value.getShopListType() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getShopListType());
        }
      }
    };
    this.__deletionAdapterOfUserInfo = new EntityDeletionOrUpdateAdapter<UserInfo>(__db) {
      @Override
      public String createQuery() {
        // Only usrNo is bound, so an entity with a null usrNo binds NULL and deletes nothing,
        // because = never matches NULL in SQL.
        return "DELETE FROM `users` WHERE `usrNo` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfo value) {
        if (value.getUsrNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUsrNo());
        }
      }
    };
    this.__updateAdapterOfUserInfo = new EntityDeletionOrUpdateAdapter<UserInfo>(__db) {
      @Override
      public String createQuery() {
        // Has 23 placeholders: the first 22 set columns in insert order and the last picks the row
        // by usrNo; an entity with no matching row changes nothing.
        return "UPDATE OR ABORT `users` SET `id` = ?,`mobileNo` = ?,`role` = ?,`usrNo` = ?,`usrName` = ?,`isFirst` = ?,`isCheckedIn` = ?,`nickName` = ?,`isMercBind` = ?,`isSettle` = ?,`isCardBind` = ?,`refundPermission` = ?,`isWxBind` = ?,`isWxPubBind` = ?,`merchantCount` = ?,`storeCount` = ?,`storeStatusMsg` = ?,`merchantCode` = ?,`merchantName` = ?,`storeName` = ?,`internalShopCode` = ?,`shopListType` = ? WHERE `usrNo` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfo value) {
        stmt.bindLong(1, value.getId());
        if (value.getMobileNo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMobileNo());
        }
        if (value.getRole() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRole());
        }
        if (value.getUsrNo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUsrNo());
        }
        if (value.getUsrName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUsrName());
        }
        // Same boolean mapping as the insert, 1 for true and 0 for false.
        final int _tmp;
        _tmp = value.isFirst() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isCheckedIn() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        if (value.getNickName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNickName());
        }
        final int _tmp_2;
        _tmp_2 = value.isMercBind() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isSettle() ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isCardBind() ? 1 : 0;
        stmt.bindLong(11, _tmp_4);
        if (value.getRefundPermission() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRefundPermission());
        }
        final int _tmp_5;
        _tmp_5 = value.isWxBind() ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isWxPubBind() ? 1 : 0;
        stmt.bindLong(14, _tmp_6);
        if (value.getMerchantCount() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMerchantCount());
        }
        if (value.getStoreCount() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getStoreCount());
        }
        if (value.getStoreStatusMsg() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getStoreStatusMsg());
        }
        if (value.getMerchantCode() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getMerchantCode());
        }
        if (value.getMerchantName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMerchantName());
        }
        if (value.getStoreName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getStoreName());
        }
        if (value.getInternalShopCode() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getInternalShopCode());
        }
        if (value.getShopListType() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getShopListType());
        }
        // usrNo is bound again for the WHERE clause, so the row is found by the same value it is
        // being set to; this update cannot move a row to a new usrNo.
        if (value.getUsrNo() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getUsrNo());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no placeholders and no WHERE clause, so running it removes every row in the table.
        final String _query = "Delete FROM users";
        return _query;
      }
    };
  }

  // Inserts all entries in one transaction and returns their row ids in array order; for example,
  // three entries yield a list of three ids, and an empty array gives an empty list.
  @Override
  public Object insertUserInfos(final UserInfo[] infos,
      final Continuation<? super List<Long>> $completion) {
    // The true argument marks the work as transactional, so Room runs it on its transaction
    // executor.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertionAdapterOfUserInfo.insertAndReturnIdsList(infos);
          // Reached only when every row was written; if insertAndReturnIdsList throws, this step
          // is skipped and endTransaction rolls back, so no partial batch remains.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Runs the shared delete-all statement and returns how many rows it removed, for example 1 when
  // the table held one profile and 0 when it was already empty.
  @Override
  public Object countUserInfos(final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Acquired before the transaction and released in finally after it ends, so the shared
        // statement is handed back even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of rows the statement affected, boxed to
          // Integer for the coroutine result.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns the first row SQLite yields from users, or null when the table is empty; with no ORDER
  // BY, which row comes back is not fixed when several rows exist.
  @Override
  public Object queryUserInfo(final Continuation<? super UserInfo> $completion) {
    final String _sql = "SELECT * FROM users LIMIT 1";
    // Has zero bind arguments; the pooled query object is released in the finally block once the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false marks this as a plain read, so no transaction is opened around it.
    return CoroutinesRoom.execute(__db, false, new Callable<UserInfo>() {
      @Override
      public UserInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once, so the column order of SELECT * does not
          // matter; a missing column throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMobileNo = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNo");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfUsrNo = CursorUtil.getColumnIndexOrThrow(_cursor, "usrNo");
          final int _cursorIndexOfUsrName = CursorUtil.getColumnIndexOrThrow(_cursor, "usrName");
          final int _cursorIndexOfIsFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "isFirst");
          final int _cursorIndexOfIsCheckedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheckedIn");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfIsMercBind = CursorUtil.getColumnIndexOrThrow(_cursor, "isMercBind");
          final int _cursorIndexOfIsSettle = CursorUtil.getColumnIndexOrThrow(_cursor, "isSettle");
          final int _cursorIndexOfIsCardBind = CursorUtil.getColumnIndexOrThrow(_cursor, "isCardBind");
          final int _cursorIndexOfRefundPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "refundPermission");
          final int _cursorIndexOfIsWxBind = CursorUtil.getColumnIndexOrThrow(_cursor, "isWxBind");
          final int _cursorIndexOfIsWxPubBind = CursorUtil.getColumnIndexOrThrow(_cursor, "isWxPubBind");
          final int _cursorIndexOfMerchantCount = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantCount");
          final int _cursorIndexOfStoreCount = CursorUtil.getColumnIndexOrThrow(_cursor, "storeCount");
          final int _cursorIndexOfStoreStatusMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "storeStatusMsg");
          final int _cursorIndexOfMerchantCode = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantCode");
          final int _cursorIndexOfMerchantName = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantName");
          final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "storeName");
          final int _cursorIndexOfInternalShopCode = CursorUtil.getColumnIndexOrThrow(_cursor, "internalShopCode");
          final int _cursorIndexOfShopListType = CursorUtil.getColumnIndexOrThrow(_cursor, "shopListType");
          final UserInfo _result;
          // moveToFirst is false on an empty result, which leads to the null branch.
          if(_cursor.moveToFirst()) {
            _result = new UserInfo();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpMobileNo;
            // getString yields null for a NULL column, so text fields bound as NULL come back as
            // null.
            _tmpMobileNo = _cursor.getString(_cursorIndexOfMobileNo);
            _result.setMobileNo(_tmpMobileNo);
            final String _tmpRole;
            _tmpRole = _cursor.getString(_cursorIndexOfRole);
            _result.setRole(_tmpRole);
            final String _tmpUsrNo;
            _tmpUsrNo = _cursor.getString(_cursorIndexOfUsrNo);
            _result.setUsrNo(_tmpUsrNo);
            final String _tmpUsrName;
            _tmpUsrName = _cursor.getString(_cursorIndexOfUsrName);
            _result.setUsrName(_tmpUsrName);
            final boolean _tmpIsFirst;
            final int _tmp;
            // A nonzero integer reads as true: stored 1 gives true, 0 gives false, and any other
            // nonzero value also gives true.
            _tmp = _cursor.getInt(_cursorIndexOfIsFirst);
            _tmpIsFirst = _tmp != 0;
            _result.setFirst(_tmpIsFirst);
            final boolean _tmpIsCheckedIn;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCheckedIn);
            _tmpIsCheckedIn = _tmp_1 != 0;
            _result.setCheckedIn(_tmpIsCheckedIn);
            final String _tmpNickName;
            _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            _result.setNickName(_tmpNickName);
            final boolean _tmpIsMercBind;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsMercBind);
            _tmpIsMercBind = _tmp_2 != 0;
            _result.setMercBind(_tmpIsMercBind);
            final boolean _tmpIsSettle;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsSettle);
            _tmpIsSettle = _tmp_3 != 0;
            _result.setSettle(_tmpIsSettle);
            final boolean _tmpIsCardBind;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsCardBind);
            _tmpIsCardBind = _tmp_4 != 0;
            _result.setCardBind(_tmpIsCardBind);
            final String _tmpRefundPermission;
            _tmpRefundPermission = _cursor.getString(_cursorIndexOfRefundPermission);
            _result.setRefundPermission(_tmpRefundPermission);
            final boolean _tmpIsWxBind;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsWxBind);
            _tmpIsWxBind = _tmp_5 != 0;
            _result.setWxBind(_tmpIsWxBind);
            final boolean _tmpIsWxPubBind;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsWxPubBind);
            _tmpIsWxPubBind = _tmp_6 != 0;
            _result.setWxPubBind(_tmpIsWxPubBind);
            final String _tmpMerchantCount;
            _tmpMerchantCount = _cursor.getString(_cursorIndexOfMerchantCount);
            _result.setMerchantCount(_tmpMerchantCount);
            final String _tmpStoreCount;
            _tmpStoreCount = _cursor.getString(_cursorIndexOfStoreCount);
            _result.setStoreCount(_tmpStoreCount);
            final String _tmpStoreStatusMsg;
            _tmpStoreStatusMsg = _cursor.getString(_cursorIndexOfStoreStatusMsg);
            _result.setStoreStatusMsg(_tmpStoreStatusMsg);
            final String _tmpMerchantCode;
            _tmpMerchantCode = _cursor.getString(_cursorIndexOfMerchantCode);
            _result.setMerchantCode(_tmpMerchantCode);
            final String _tmpMerchantName;
            _tmpMerchantName = _cursor.getString(_cursorIndexOfMerchantName);
            _result.setMerchantName(_tmpMerchantName);
            final String _tmpStoreName;
            _tmpStoreName = _cursor.getString(_cursorIndexOfStoreName);
            _result.setStoreName(_tmpStoreName);
            final String _tmpInternalShopCode;
            _tmpInternalShopCode = _cursor.getString(_cursorIndexOfInternalShopCode);
            _result.setInternalShopCode(_tmpInternalShopCode);
            final String _tmpShopListType;
            _tmpShopListType = _cursor.getString(_cursorIndexOfShopListType);
            _result.setShopListType(_tmpShopListType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Runs on every path, including when a column lookup throws, so the cursor is closed and
          // the query object returned to its pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
