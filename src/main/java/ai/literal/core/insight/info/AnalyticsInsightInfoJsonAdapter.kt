package ai.literal.core.insight.info

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads and writes AnalyticsInsightInfo. All three fields are required and unknown names are
 * skipped.
 */
public class AnalyticsInsightInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AnalyticsInsightInfo>() {
  /**
   * selectName returns the index of a name in this list, so the order here fixes the when branches
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "values", "started_at")

  /**
   * One String adapter serves both name and started_at.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * 42 is only the builder's starting capacity.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("AnalyticsInsightInfo").append(')')
  }

  @Suppress("UNCHECKED_CAST")
  public override fun fromJson(reader: JsonReader): AnalyticsInsightInfo {
    var name: String? = null
    var values: Map<String, *>? = null
    var startedAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For values, a non-object such as an array fails the as? cast and is reported as an
      // unexpected null, like an explicit null.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null throws here. A field that is absent throws only after the whole object
        // has been read.
        0 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
        // The values come back as Moshi reads any JSON: maps, lists, strings, doubles, booleans.
        1 -> values = reader.readJsonValue() as? Map<String, *> ?: throw unexpectedNull("values",
            "values", reader)
        2 -> startedAt = stringAdapter.fromJson(reader) ?: throw unexpectedNull("startedAt",
            "started_at", reader)
        else -> {
        }
      }
    }
    reader.endObject()
    // No field has a default here, so every one must be present.
    return AnalyticsInsightInfo(
        name = name ?: throw missingProperty("name", "name", reader),
        values = values ?: throw missingProperty("values", "values", reader),
        startedAt = startedAt ?: throw missingProperty("startedAt", "started_at", reader))
  }

  public override fun toJson(writer: JsonWriter, value: AnalyticsInsightInfo?) {
    // A null value throws instead of writing JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("values")
    writeValue(writer, value.values)
    writer.name("started_at")
    stringAdapter.toJson(writer, value.startedAt)
    writer.endObject()
  }

  /**
   * Writes one event value as JSON. The Bundle and JSONObject events hold values that
   * JSONObject.wrap made (JSONObject, JSONArray, JSONObject.NULL); any other object is written as
   * its text.
   */
  private fun writeValue(writer: JsonWriter, value: Any?) {
    when {
      // JSONObject.NULL is not null in Kotlin, so it needs its own check to come out as JSON null.
      value == null || value == JSONObject.NULL -> writer.nullValue()
      value is Boolean -> writer.value(value)
      // Moshi rejects NaN and infinite numbers unless the writer is lenient.
      value is Number -> writer.value(value)
      value is String -> writer.value(value)
      // Handled before Iterable. Keys are written with toString(), so a null key becomes "null".
      value is Map<*, *> -> {
        writer.beginObject()
        value.forEach { (key, item) ->
          writer.name(key.toString())
          writeValue(writer, item)
        }
        writer.endObject()
      }
      // Lists and sets both become JSON arrays, in iteration order.
      value is Iterable<*> -> {
        writer.beginArray()
        value.forEach { writeValue(writer, it) }
        writer.endArray()
      }
      // Nested values go through writeValue again, so wrapped nulls inside also come out as JSON
      // null.
      value is JSONObject -> {
        writer.beginObject()
        value.keys().forEach { key ->
          writer.name(key)
          writeValue(writer, value.opt(key))
        }
        writer.endObject()
      }
      // opt returns null past the end, but the loop stays within length().
      value is JSONArray -> {
        writer.beginArray()
        for (index in 0 until value.length()) {
          writeValue(writer, value.opt(index))
        }
        writer.endArray()
      }
      else -> writer.value(value.toString())
    }
  }
}
