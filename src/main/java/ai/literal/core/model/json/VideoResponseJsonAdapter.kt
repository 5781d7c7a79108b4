package ai.literal.core.model.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class VideoResponseJsonAdapter(moshi: Moshi) : JsonAdapter<VideoResponse>() {
  /**
   * Index 0 here is branch 0 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Capacity 35 = 21 (prefix) + 13 (class name) + 1.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("VideoResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): VideoResponse {
    var id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A repeated id keeps the last value; an explicit null fails immediately.
        0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id",
            reader)
        else -> {
        }
      }
    }
    reader.endObject()
    return VideoResponse(
        id = id ?: throw missingProperty("id", "id", reader))
  }

  public override fun toJson(writer: JsonWriter, value: VideoResponse?) {
    // The whole value is never written as JSON null here; nullSafe() wraps that case.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.endObject()
  }
}
