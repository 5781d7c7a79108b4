/*
 * Defines the Room database that stores Insight, VideoUpload and ScreenUpload rows. It hands out
 * one lazily built instance per process through getInstance, using double-checked locking on a
 * volatile field.
 */
package ai.literal.core.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import unnamed.Insight
import unnamed.InsightDao
import unnamed.ScreenUpload
import unnamed.ScreenUploadDao
import unnamed.VideoUploadDao
import unnamed.VideoUpload
import unnamed.WhiteboardsMigration

@Database(
    entities = [
        Insight::class,
        VideoUpload::class,
        ScreenUpload::class,
    ],
    version = 1,
    exportSchema = false
)
internal abstract class LiteralDatabase : RoomDatabase() {
    abstract fun videoUploadDao(): VideoUploadDao

    abstract fun insightDao(): InsightDao

    abstract fun screenUploadDao(): ScreenUploadDao

    companion object {

        /**
         * Only the first successful call uses its context; later calls return the cached instance
         * and ignore the argument.
         */
        fun getInstance(context: Context): LiteralDatabase = instance ?: synchronized(this) {
            // The second null check inside the lock stops two threads that both saw null from
            // building two databases. If no migration path is found, Room drops and recreates the
            // tables instead of throwing.
            instance ?: Room.databaseBuilder(
                context,
                LiteralDatabase::class.java,
                "literal_db"
            ).addMigrations(
                WhiteboardsMigration()
            ).fallbackToDestructiveMigration().build().also { instance = it }
        }

        /**
         * Volatile so that a thread reading outside the lock sees a fully published instance.
         */
        @Volatile
        private var instance: LiteralDatabase? = null
    }
}
