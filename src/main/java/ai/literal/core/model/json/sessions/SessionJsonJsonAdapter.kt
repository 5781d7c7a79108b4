package ai.literal.core.model.json.sessions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class SessionJsonJsonAdapter(moshi: Moshi) : JsonAdapter<SessionJson>() {
  /**
   * Index 0 here is branch 0 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("started_at")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "startedAt")

  /**
   * Capacity 33 = 21 (prefix) + 11 (class name) + 1.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("SessionJson").append(')')
  }

  public override fun fromJson(reader: JsonReader): SessionJson {
    var startedAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well keeps the reader at the next name; skipping only the name
          // would misalign it.
          reader.skipValue()
        }
        0 -> startedAt = stringAdapter.fromJson(reader) ?: throw unexpectedNull("startedAt", "started_at",
            reader)
        else -> {
        }
      }
    }
    reader.endObject()
    // The string is kept as read; no date parsing happens here.
    return SessionJson(
        startedAt = startedAt ?: throw missingProperty("startedAt", "started_at", reader))
  }

  public override fun toJson(writer: JsonWriter, value: SessionJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("started_at")
    stringAdapter.toJson(writer, value.startedAt)
    writer.endObject()
  }
}
