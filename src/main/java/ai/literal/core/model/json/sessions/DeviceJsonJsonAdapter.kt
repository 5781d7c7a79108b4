package ai.literal.core.model.json.sessions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class DeviceJsonJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceJson>() {
  /**
   * Branch numbers in fromJson are positions in this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("boot_id", "idfv")

  /**
   * One adapter serves both bootId and idfv.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "bootId")

  /**
   * Capacity 32 = 21 (prefix) + 10 (class name) + 1.
   */
  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("DeviceJson").append(')')
  }

  public override fun fromJson(reader: JsonReader): DeviceJson {
    var bootId: String? = null
    var idfv: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null fails here with the JSON name and path; an absent key fails after
        // endObject.
        0 -> bootId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("bootId", "boot_id",
            reader)
        1 -> idfv = stringAdapter.fromJson(reader) ?: throw unexpectedNull("idfv", "idfv",
            reader)
        else -> {
        }
      }
    }
    reader.endObject()
    return DeviceJson(
        bootId = bootId ?: throw missingProperty("bootId", "boot_id", reader),
        idfv = idfv ?: throw missingProperty("idfv", "idfv", reader))
  }

  public override fun toJson(writer: JsonWriter, value: DeviceJson?) {
    // Writing a null DeviceJson throws; nullSafe() is how a nullable one is written.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("boot_id")
    stringAdapter.toJson(writer, value.bootId)
    writer.name("idfv")
    stringAdapter.toJson(writer, value.idfv)
    writer.endObject()
  }
}
