package ai.literal.core.model.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class InsightRequestJsonAdapter(moshi: Moshi) : JsonAdapter<InsightRequest>() {
  /**
   * The order of these five names fixes the indexes matched in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("session_id", "id", "kind", "captured_at", "info")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sessionId")

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("InsightRequest").append(')')
  }

  public override fun fromJson(reader: JsonReader): InsightRequest {
    var sessionId: String? = null
    var id: String? = null
    var kind: String? = null
    var capturedAt: String? = null
    var info: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> sessionId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("sessionId", "session_id",
            reader)
        1 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id",
            reader)
        2 -> kind = stringAdapter.fromJson(reader) ?: throw unexpectedNull("kind", "kind",
            reader)
        3 -> capturedAt = stringAdapter.fromJson(reader) ?: throw unexpectedNull("capturedAt", "captured_at",
            reader)
        // info must be a JSON string. An object under "info" fails in the string adapter rather
        // than being turned into text.
        4 -> info = stringAdapter.fromJson(reader) ?: throw unexpectedNull("info", "info",
            reader)
        else -> {
        }
      }
    }
    reader.endObject()
    // All five fields are required, and any missing one throws missingProperty after the object
    // has been read.
    return InsightRequest(
        sessionId = sessionId ?: throw missingProperty("sessionId", "session_id", reader),
        id = id ?: throw missingProperty("id", "id", reader),
        kind = kind ?: throw missingProperty("kind", "kind", reader),
        capturedAt = capturedAt ?: throw missingProperty("capturedAt", "captured_at", reader),
        info = info ?: throw missingProperty("info", "info", reader))
  }

  public override fun toJson(writer: JsonWriter, value: InsightRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("session_id")
    stringAdapter.toJson(writer, value.sessionId)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("kind")
    stringAdapter.toJson(writer, value.kind)
    writer.name("captured_at")
    stringAdapter.toJson(writer, value.capturedAt)
    writer.name("info")
    // info is written as an escaped string, so the nested JSON arrives as text and not as an
    // object.
    stringAdapter.toJson(writer, value.info)
    writer.endObject()
  }
}
