package ai.literal.core.model.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class BlobJsonAdapter(moshi: Moshi) : JsonAdapter<Blob>() {
  /**
   * The order of these names fixes the indexes matched in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("byte_size", "checksum", "content_type", "filename")

  /**
   * Long::class.java is the primitive long, so byte_size must be a number that fits in 64 bits,
   * and null is rejected.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "byteSize")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "checksum")

  public override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Blob").append(')')
  }

  public override fun fromJson(reader: JsonReader): Blob {
    var byteSize: Long? = null
    var checksum: String? = null
    var contentType: String? = null
    var filename: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A repeated byte_size key overwrites the earlier value.
        0 -> byteSize = longAdapter.fromJson(reader) ?: throw unexpectedNull("byteSize", "byte_size",
            reader)
        1 -> checksum = stringAdapter.fromJson(reader) ?: throw unexpectedNull("checksum", "checksum",
            reader)
        2 -> contentType = stringAdapter.fromJson(reader) ?: throw unexpectedNull("contentType", "content_type",
            reader)
        3 -> filename = stringAdapter.fromJson(reader) ?: throw unexpectedNull("filename", "filename",
            reader)
        else -> {
        }
      }
    }
    reader.endObject()
    // All four fields are required. A missing one throws missingProperty, which names both the
    // Kotlin property and the JSON key.
    return Blob(
        byteSize = byteSize ?: throw missingProperty("byteSize", "byte_size", reader),
        checksum = checksum ?: throw missingProperty("checksum", "checksum", reader),
        contentType = contentType ?: throw missingProperty("contentType", "content_type", reader),
        filename = filename ?: throw missingProperty("filename", "filename", reader))
  }

  public override fun toJson(writer: JsonWriter, value: Blob?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written in a fixed order, matching the options list.
    writer.name("byte_size")
    longAdapter.toJson(writer, value.byteSize)
    writer.name("checksum")
    stringAdapter.toJson(writer, value.checksum)
    writer.name("content_type")
    stringAdapter.toJson(writer, value.contentType)
    writer.name("filename")
    stringAdapter.toJson(writer, value.filename)
    writer.endObject()
  }
}
