package ai.literal.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class SessionJsonAdapter(moshi: Moshi) : JsonAdapter<Session>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "team_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Session").append(')')
  }

  public override fun fromJson(reader: JsonReader): Session {
    var id: String? = null
    var teamId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any other name. An unknown key is
      // skipped together with its value, so extra fields never fail the parse.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null throws unexpectedNull at once, while an absent key throws
        // missingProperty after endObject. If a key repeats, the last value wins.
        0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id",
            reader)
        1 -> teamId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("teamId", "team_id",
            reader)
        else -> {
        }
      }
    }
    reader.endObject()
    return Session(
        id = id ?: throw missingProperty("id", "id", reader),
        teamId = teamId ?: throw missingProperty("teamId", "team_id", reader))
  }

  public override fun toJson(writer: JsonWriter, value: Session?) {
    // This adapter never writes null; callers that need null must wrap it in nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("team_id")
    stringAdapter.toJson(writer, value.teamId)
    writer.endObject()
  }
}
