/*
 * Declares the apps record used both as a Room row and as a Moshi JSON object, with every property
 * under the same column and JSON name. os defaults to "Android", the package name may be null, and
 * the SyncableEntity label is the id.
 */
package ai.literal.core.model.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.SyncableEntity

@Entity(tableName = "apps")
@JsonClass(generateAdapter = true)
data class App (
    @Json(name = "id")
    @ColumnInfo(name = "id")
    val id: String,

    @Json(name = "name")
    @ColumnInfo(name = "name")
    val name: String,

    @Json(name = "version")
    @ColumnInfo(name = "version")
    val version: String,

    @Json(name = "os")
    @ColumnInfo(name = "os")
    val os: String = "Android",

    @Json(name = "mobile_package_name")
    @ColumnInfo(name = "mobile_package_name")
    val mobilePackageName: String?

) : SyncableEntity()
{
    override fun getLabel(): String = this.id
}
