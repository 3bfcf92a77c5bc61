/*
 * Room database at version 12 holding the user_info and adv_show_frequency tables. It is built
 * once, lazily, and shared through getDatabase.
 */
package com.alberix.huilaidian.merchant.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.alberix.huilaidian.merchant.MyApplication
import com.alberix.huilaidian.merchant.entities.UserInfo

@Database(
    version = 12,
    entities = [UserInfo::class, AdvShowFrequencyEntity::class]
)
@TypeConverters(StringListConverter::class)
abstract class AppDataBase : RoomDatabase() {
    abstract fun getUserInfoDao(): UserInfoDao
    abstract fun getAdvDao(): AdvDao

    companion object {
        // lazy()默认是线程安全的
        private val instanceLazy: Lazy<AppDataBase> = lazy {
            // On a version change with no migration, fallbackToDestructiveMigration drops and
            // recreates the tables, so stored users and ad counts are lost.
            Room.databaseBuilder(
                MyApplication.getInstance() /* 应用级别的context不会导致内存泄漏 */,
                AppDataBase::class.java,
                "hld_app.db"
            )
                .fallbackToDestructiveMigration()
                .build()

        }

        /**
         * The first call builds the database and later calls return the same instance.
         */
        fun getDatabase(): AppDataBase {
            return instanceLazy.value

        }
    }
}
