package ai.literal.core.model.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class SdkSessionResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SdkSessionResponse>() {
  /**
   * Branch numbers in fromJson are positions in this list, so reordering it swaps the two ids.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("session_id", "team_id")

  /**
   * One adapter serves both sessionId and teamId.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sessionId")

  /**
   * Capacity 40 = 21 (prefix) + 18 (class name) + 1.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("SdkSessionResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): SdkSessionResponse {
    var sessionId: String? = null
    var teamId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A repeated key overwrites the earlier value; an explicit JSON null fails at once.
        0 -> sessionId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("sessionId", "session_id",
            reader)
        1 -> teamId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("teamId", "team_id",
            reader)
        else -> {
        }
      }
    }
    reader.endObject()
    // Both checks run after endObject, so an absent id fails only once the whole object is
    // consumed.
    return SdkSessionResponse(
        sessionId = sessionId ?: throw missingProperty("sessionId", "session_id", reader),
        teamId = teamId ?: throw missingProperty("teamId", "team_id", reader))
  }

  public override fun toJson(writer: JsonWriter, value: SdkSessionResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("session_id")
    stringAdapter.toJson(writer, value.sessionId)
    writer.name("team_id")
    stringAdapter.toJson(writer, value.teamId)
    writer.endObject()
  }
}
