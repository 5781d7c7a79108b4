/*
 * Reads and writes NodeResponse as JSON by matching field names against a fixed options list and
 * handing each value to a typed adapter obtained from Moshi. fromJson collects values into
 * nullable locals and builds the object from the four constructor fields. It then copies the three
 * sync fields onto that object only when they were present in the JSON. toJson writes all seven
 * fields in a fixed order, so its output always includes the sync fields.
 */
package ai.literal.core.model.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NodeResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NodeResponse>() {
  /**
   * The order of these names sets the indexes that selectName returns in fromJson, so adding or
   * reordering a name means changing the when branches too.
   */
  val options: JsonReader.Options = JsonReader.Options.of("id", "classification",
      "created_at", "updated_at", "isNew", "isProcessing", "localId")

  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "classification")

  val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isNew")

  val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "localId")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("NodeResponse").append(')') }

  override fun fromJson(reader: JsonReader): NodeResponse {
    var id: String? = null
    var classification: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var isNew: Boolean? = null
    var isProcessing: Boolean? = null
    var localId: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Non-null fields throw at once on an explicit JSON null, while an absent key fails later
        // as a missing property.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // classification accepts null and stays null when the key is absent.
        1 -> classification = nullableStringAdapter.fromJson(reader)
        2 -> createdAt = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("createdAt", "created_at", reader)
        3 -> updatedAt = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("updatedAt", "updated_at", reader)
        4 -> isNew = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isNew", "isNew",
            reader)
        5 -> isProcessing = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isProcessing", "isProcessing", reader)
        6 -> localId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("localId",
            "localId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only id, created_at and updated_at are required, and an object lacking any of them throws
    // only after the whole object has been read.
    return NodeResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        classification = classification,
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
        updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updated_at",
            reader)
    ).apply {
      // Keys absent from the JSON keep whatever default the new object already has; for example,
      // with no localId key, localId keeps the object's default.
      this.isNew = isNew ?: this.isNew
      this.isProcessing = isProcessing ?: this.isProcessing
      this.localId = localId ?: this.localId
    }
  }

  override fun toJson(writer: JsonWriter, value: NodeResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("classification")
    nullableStringAdapter.toJson(writer, value.classification)
    writer.name("created_at")
    stringAdapter.toJson(writer, value.createdAt)
    writer.name("updated_at")
    stringAdapter.toJson(writer, value.updatedAt)
    writer.name("isNew")
    booleanAdapter.toJson(writer, value.isNew)
    writer.name("isProcessing")
    booleanAdapter.toJson(writer, value.isProcessing)
    writer.name("localId")
    longAdapter.toJson(writer, value.localId)
    writer.endObject()
  }
}
