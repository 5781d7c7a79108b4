package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The column "captured_at" is read into startedAt; id is the row's own uuid, and local_id and the
 * sync flags come from SyncableEntity.
 */
@Entity(tableName = "insights")
data class Insight(
    @ColumnInfo(name = "kind")
    val kind: String,
    @ColumnInfo(name = "captured_at")
    val startedAt: String,
    @ColumnInfo(name = "info")
    val info: String,
    @ColumnInfo(name = "id")
    val id: String,
) : SyncableEntity()
