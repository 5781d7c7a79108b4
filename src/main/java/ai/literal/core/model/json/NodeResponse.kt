/*
 * Holds one node record, using the same column and JSON names for the Room table and the Moshi
 * adapter, while the sync fields come from SyncableEntity.
 */
package ai.literal.core.model.json

import androidx.room.ColumnInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.SyncableEntity

@JsonClass(generateAdapter = true)
data class NodeResponse(
    @ColumnInfo(name = "id")
    @Json(name = "id")
    val id: String,

    @ColumnInfo(name = "classification")
    @Json(name = "classification")
    val classification: String?,

    @ColumnInfo(name = "created_at")
    @Json(name = "created_at")
    val createdAt: String,

    @ColumnInfo(name = "updated_at")
    @Json(name = "updated_at")
    val updatedAt: String
) : SyncableEntity()
