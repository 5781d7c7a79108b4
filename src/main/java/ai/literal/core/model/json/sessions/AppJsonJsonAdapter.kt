package ai.literal.core.model.json.sessions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class AppJsonJsonAdapter(moshi: Moshi) : JsonAdapter<AppJson>() {
  /**
   * Positions here match the branch numbers 0 to 3 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sdk_version", "build_number", "bundle_id", "app_name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sdkVersion")

  /**
   * Same String lookup as stringAdapter; only its nullable type lets buildNumber stay null instead
   * of failing the read.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "buildNumber")

  /**
   * Capacity 29 = 21 (prefix) + 7 (class name) + 1.
   */
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("AppJson").append(')')
  }

  public override fun fromJson(reader: JsonReader): AppJson {
    var sdkVersion: String? = null
    var buildNumber: String? = null
    var bundleId: String? = null
    var appName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> sdkVersion = stringAdapter.fromJson(reader) ?: throw unexpectedNull("sdkVersion", "sdk_version",
            reader)
        // Both an explicit null and an absent key leave buildNumber null; it is the only optional
        // field.
        1 -> buildNumber = nullableStringAdapter.fromJson(reader)
        2 -> bundleId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("bundleId", "bundle_id",
            reader)
        3 -> appName = stringAdapter.fromJson(reader) ?: throw unexpectedNull("appName", "app_name",
            reader)
        else -> {
        }
      }
    }
    reader.endObject()
    return AppJson(
        sdkVersion = sdkVersion ?: throw missingProperty("sdkVersion", "sdk_version", reader),
        buildNumber = buildNumber,
        bundleId = bundleId ?: throw missingProperty("bundleId", "bundle_id", reader),
        appName = appName ?: throw missingProperty("appName", "app_name", reader))
  }

  public override fun toJson(writer: JsonWriter, value: AppJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sdk_version")
    stringAdapter.toJson(writer, value.sdkVersion)
    writer.name("build_number")
    // A null buildNumber goes through writer.nullValue(); a writer that does not serialize nulls
    // then omits the key.
    nullableStringAdapter.toJson(writer, value.buildNumber)
    writer.name("bundle_id")
    stringAdapter.toJson(writer, value.bundleId)
    writer.name("app_name")
    stringAdapter.toJson(writer, value.appName)
    writer.endObject()
  }
}
