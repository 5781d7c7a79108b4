/*
 * Room entity for the video_uploads table; each row holds one captured file's id, type, local
 * path, session and capture and end times, all as strings.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "video_uploads")
data class VideoUpload(
    @ColumnInfo(name = "id") @JvmField val id: String,
    @ColumnInfo(name = "file_type") @JvmField val contentType: String,
    @ColumnInfo(name = "local_path") @JvmField val localPath: String,
    @ColumnInfo(name = "captured_at") @JvmField val capturedAt: String,
    @ColumnInfo(name = "session_id") @JvmField val sessionId: String,
    @ColumnInfo(name = "ended_at") @JvmField val endedAt: String
) : SyncableEntity() {
    /**
     * The row id serves as the label that SyncableEntity requires.
     */
    override fun getLabel() = id
}
