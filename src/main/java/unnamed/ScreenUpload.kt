/*
 * Room entity for the screen_uploads table, describing a captured screen file with its local path,
 * screen name, capture time and an optional link to a UI action insight.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The property contentType is stored in the column named file_type.
 */
@Entity(tableName = "screen_uploads")
data class ScreenUpload(
    @ColumnInfo(name = "id")
    @JvmField val id: String,
    @ColumnInfo(name = "file_type")
    @JvmField val contentType: String,
    @ColumnInfo(name = "ui_action_insight_id")
    @JvmField val uiActionInsightId: Long?,
    @ColumnInfo(name = "local_path")
    @JvmField val localPath: String,
    @ColumnInfo(name = "screen_name")
    @JvmField val screenName: String,
    @ColumnInfo(name = "captured_at")
    @JvmField val capturedAt: String
) : SyncableEntity()
