package ai.literal.core.insight.info

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * Reads and writes UiKeyboardVisibilityInsightInfo. Both fields are required and there are no
 * defaults.
 */
public class UiKeyboardVisibilityInsightInfoJsonAdapter(moshi: Moshi) :
    JsonAdapter<UiKeyboardVisibilityInsightInfo>() {
  /**
   * Index 0 is action and 1 is started_at, matching the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action", "started_at")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "action")

  /**
   * 53 is only the builder's starting capacity.
   */
  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("UiKeyboardVisibilityInsightInfo").append(')')
  }

  public override fun fromJson(reader: JsonReader): UiKeyboardVisibilityInsightInfo {
    var action: String? = null
    var startedAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> action = stringAdapter.fromJson(reader) ?: throw unexpectedNull("action", "action",
            reader)
        // An explicit null throws unexpectedNull here. A missing key throws missingProperty later.
        1 -> startedAt = stringAdapter.fromJson(reader) ?: throw unexpectedNull("startedAt",
            "started_at", reader)
        else -> {
        }
      }
    }
    reader.endObject()
    // Reached only after the whole object is consumed, so a missing field is reported at its end.
    return UiKeyboardVisibilityInsightInfo(
        action = action ?: throw missingProperty("action", "action", reader),
        startedAt = startedAt ?: throw missingProperty("startedAt", "started_at", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: UiKeyboardVisibilityInsightInfo?) {
    // A null value throws instead of writing JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    stringAdapter.toJson(writer, value.action)
    writer.name("started_at")
    stringAdapter.toJson(writer, value.startedAt)
    writer.endObject()
  }
}
