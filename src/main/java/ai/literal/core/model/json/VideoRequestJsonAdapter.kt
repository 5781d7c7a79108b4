package ai.literal.core.model.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class VideoRequestJsonAdapter(moshi: Moshi) : JsonAdapter<VideoRequest>() {
  /**
   * Branch numbers 0 to 3 in fromJson are positions in this list; reordering it without
   * renumbering would swap these strings.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("session_id", "signed_id", "captured_at", "ended_at")

  /**
   * One String adapter serves all four fields, not only sessionId.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sessionId")

  /**
   * Capacity 34 = 21 (prefix) + 12 (class name) + 1.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("VideoRequest").append(')')
  }

  public override fun fromJson(reader: JsonReader): VideoRequest {
    var sessionId: String? = null
    var signedId: String? = null
    var capturedAt: String? = null
    var endedAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown name is dropped with its whole value, nested objects included, so extra
          // fields do not stop the read.
          reader.skipValue()
        }
        0 -> sessionId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("sessionId", "session_id",
            reader)
        1 -> signedId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("signedId", "signed_id",
            reader)
        2 -> capturedAt = stringAdapter.fromJson(reader) ?: throw unexpectedNull("capturedAt", "captured_at",
            reader)
        3 -> endedAt = stringAdapter.fromJson(reader) ?: throw unexpectedNull("endedAt", "ended_at",
            reader)
        else -> {
        }
      }
    }
    reader.endObject()
    // All four fields are required; the first one absent, in this order, names the error.
    return VideoRequest(
        sessionId = sessionId ?: throw missingProperty("sessionId", "session_id", reader),
        signedId = signedId ?: throw missingProperty("signedId", "signed_id", reader),
        capturedAt = capturedAt ?: throw missingProperty("capturedAt", "captured_at", reader),
        endedAt = endedAt ?: throw missingProperty("endedAt", "ended_at", reader))
  }

  public override fun toJson(writer: JsonWriter, value: VideoRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("session_id")
    stringAdapter.toJson(writer, value.sessionId)
    writer.name("signed_id")
    stringAdapter.toJson(writer, value.signedId)
    writer.name("captured_at")
    stringAdapter.toJson(writer, value.capturedAt)
    writer.name("ended_at")
    stringAdapter.toJson(writer, value.endedAt)
    writer.endObject()
  }
}
