/*
 * Room migration from schema version 1 to 2. It creates the whiteboards table, keyed by localId,
 * with text columns for the other fields.
 */
package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import org.jetbrains.annotations.NotNull;

public final class WhiteboardsMigration extends Migration {

    public WhiteboardsMigration() {
        super(1, 2);
    }

    public void migrate(@NotNull SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE `whiteboards` (`localId` INTEGER, `name` TEXT, `id` TEXT, `description` TEXT, `os` TEXT, `created_at` TEXT, `updated_at` TEXT, PRIMARY KEY(`localId`))");
    }

}
