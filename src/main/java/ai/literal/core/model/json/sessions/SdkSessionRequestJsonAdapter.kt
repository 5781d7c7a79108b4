package ai.literal.core.model.json.sessions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class SdkSessionRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SdkSessionRequest>() {
  /**
   * Branch numbers in fromJson are positions in this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("app", "device", "session")

  /**
   * The nested adapters are fetched from moshi once, when this adapter is built, not on each read.
   */
  private val appJsonAdapter: JsonAdapter<AppJson> = moshi.adapter(AppJson::class.java, emptySet(),
      "app")

  private val deviceJsonAdapter: JsonAdapter<DeviceJson> = moshi.adapter(DeviceJson::class.java, emptySet(),
      "device")

  private val sessionJsonAdapter: JsonAdapter<SessionJson> = moshi.adapter(SessionJson::class.java, emptySet(),
      "session")

  /**
   * Capacity 39 = 21 (prefix) + 17 (class name) + 1.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SdkSessionRequest").append(')')
  }

  public override fun fromJson(reader: JsonReader): SdkSessionRequest {
    var app: AppJson? = null
    var device: DeviceJson? = null
    var session: SessionJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A failure inside the nested object is thrown by the nested adapter, with the reader's
        // path into it.
        0 -> app = appJsonAdapter.fromJson(reader) ?: throw unexpectedNull("app", "app",
            reader)
        1 -> device = deviceJsonAdapter.fromJson(reader) ?: throw unexpectedNull("device", "device",
            reader)
        2 -> session = sessionJsonAdapter.fromJson(reader) ?: throw unexpectedNull("session", "session",
            reader)
        else -> {
        }
      }
    }
    reader.endObject()
    // All three parts are required; an absent part fails here, after the object is consumed.
    return SdkSessionRequest(
        app = app ?: throw missingProperty("app", "app", reader),
        device = device ?: throw missingProperty("device", "device", reader),
        session = session ?: throw missingProperty("session", "session", reader))
  }

  public override fun toJson(writer: JsonWriter, value: SdkSessionRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("app")
    appJsonAdapter.toJson(writer, value.app)
    writer.name("device")
    deviceJsonAdapter.toJson(writer, value.device)
    writer.name("session")
    sessionJsonAdapter.toJson(writer, value.session)
    writer.endObject()
  }
}
