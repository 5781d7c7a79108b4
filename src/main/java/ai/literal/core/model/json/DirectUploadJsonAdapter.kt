package ai.literal.core.model.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class DirectUploadJsonAdapter(moshi: Moshi) : JsonAdapter<DirectUpload>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "headers")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  /**
   * headers is parsed by the DirectUploadHeaders adapter. Both fields inside it are optional, so
   * {} is a valid headers object.
   */
  private val directUploadHeadersAdapter: JsonAdapter<DirectUploadHeaders> = moshi.adapter(DirectUploadHeaders::class.java, emptySet(),
      "headers")

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("DirectUpload").append(')')
  }

  public override fun fromJson(reader: JsonReader): DirectUpload {
    var url: String? = null
    var headers: DirectUploadHeaders? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> url = stringAdapter.fromJson(reader) ?: throw unexpectedNull("url", "url",
            reader)
        // The headers object itself is required. A null or absent value throws even though its
        // contents may be empty.
        1 -> headers = directUploadHeadersAdapter.fromJson(reader) ?: throw unexpectedNull("headers", "headers",
            reader)
        else -> {
        }
      }
    }
    reader.endObject()
    // url and headers must both be present, or missingProperty is thrown.
    return DirectUpload(
        url = url ?: throw missingProperty("url", "url", reader),
        headers = headers ?: throw missingProperty("headers", "headers", reader))
  }

  public override fun toJson(writer: JsonWriter, value: DirectUpload?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("headers")
    directUploadHeadersAdapter.toJson(writer, value.headers)
    writer.endObject()
  }
}
