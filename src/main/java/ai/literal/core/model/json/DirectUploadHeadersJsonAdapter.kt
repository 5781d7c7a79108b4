package ai.literal.core.model.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class DirectUploadHeadersJsonAdapter(moshi: Moshi) : JsonAdapter<DirectUploadHeaders>() {
  /**
   * The keys are the HTTP header names and are matched exactly, so "content-type" in lower case is
   * skipped as unknown.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Content-Type", "Content-MD5")

  /**
   * This adapter accepts null. A JSON null and an absent key both give null, so neither header can
   * throw missingProperty.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "contentType")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("DirectUploadHeaders").append(')')
  }

  public override fun fromJson(reader: JsonReader): DirectUploadHeaders {
    var contentType: String? = null
    var contentMd5: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> contentType = nullableStringAdapter.fromJson(reader)
        1 -> contentMd5 = nullableStringAdapter.fromJson(reader)
        else -> {
        }
      }
    }
    reader.endObject()
    return DirectUploadHeaders(
        contentType = contentType,
        contentMd5 = contentMd5)
  }

  public override fun toJson(writer: JsonWriter, value: DirectUploadHeaders?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Content-Type")
    // A null header is passed to the writer as JSON null. Whether the key appears at all then
    // depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.contentType)
    writer.name("Content-MD5")
    nullableStringAdapter.toJson(writer, value.contentMd5)
    writer.endObject()
  }
}
