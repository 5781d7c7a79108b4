package ai.literal.core.model.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class ScreenRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ScreenRequest>() {
  /**
   * The order of these five names fixes the indexes matched in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("session_id", "signed_id", "screen_name", "captured_at", "ui_action_insight_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sessionId")

  /**
   * javaObjectType selects the boxed Long, so this adapter accepts JSON null. The primitive long
   * used for byte_size in Blob does not.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "uiActionInsightId")

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ScreenRequest").append(')')
  }

  public override fun fromJson(reader: JsonReader): ScreenRequest {
    var sessionId: String? = null
    var signedId: String? = null
    var screenName: String? = null
    var capturedAt: String? = null
    var uiActionInsightId: Long? = null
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
        1 -> signedId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("signedId", "signed_id",
            reader)
        2 -> screenName = stringAdapter.fromJson(reader) ?: throw unexpectedNull("screenName", "screen_name",
            reader)
        3 -> capturedAt = stringAdapter.fromJson(reader) ?: throw unexpectedNull("capturedAt", "captured_at",
            reader)
        // ui_action_insight_id is the only optional field. A JSON null and an absent key both give
        // null.
        4 -> uiActionInsightId = nullableLongAdapter.fromJson(reader)
        else -> {
        }
      }
    }
    reader.endObject()
    // The four string fields are required, and any missing one throws missingProperty.
    // uiActionInsightId is passed through even when it is null.
    return ScreenRequest(
        sessionId = sessionId ?: throw missingProperty("sessionId", "session_id", reader),
        signedId = signedId ?: throw missingProperty("signedId", "signed_id", reader),
        screenName = screenName ?: throw missingProperty("screenName", "screen_name", reader),
        capturedAt = capturedAt ?: throw missingProperty("capturedAt", "captured_at", reader),
        uiActionInsightId = uiActionInsightId)
  }

  public override fun toJson(writer: JsonWriter, value: ScreenRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("session_id")
    stringAdapter.toJson(writer, value.sessionId)
    writer.name("signed_id")
    stringAdapter.toJson(writer, value.signedId)
    writer.name("screen_name")
    stringAdapter.toJson(writer, value.screenName)
    writer.name("captured_at")
    stringAdapter.toJson(writer, value.capturedAt)
    writer.name("ui_action_insight_id")
    // A null id is handed to the writer as JSON null. Whether the key appears depends on the
    // writer's serializeNulls setting.
    nullableLongAdapter.toJson(writer, value.uiActionInsightId)
    writer.endObject()
  }
}
