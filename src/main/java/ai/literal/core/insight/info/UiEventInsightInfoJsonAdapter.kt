package ai.literal.core.insight.info

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * Reads and writes UiEventInsightInfo. element_type and description may be null or absent; action,
 * x, y and started_at are required.
 */
public class UiEventInsightInfoJsonAdapter(moshi: Moshi) : JsonAdapter<UiEventInsightInfo>() {
  /**
   * The indexes returned by selectName follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action", "element_type",
      "description", "x", "y", "started_at")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "action")

  /**
   * Allows JSON null, unlike stringAdapter, so the two optional fields can be absent or null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "elementType")

  /**
   * Reads through nextInt, so a fractional value such as 1.5 or one outside the Int range fails.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "x")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("UiEventInsightInfo").append(')')
  }

  /**
   * An explicit null on a required field throws as soon as it is read. A required field that is
   * absent throws only after endObject.
   */
  public override fun fromJson(reader: JsonReader): UiEventInsightInfo {
    var action: String? = null
    var elementType: String? = null
    var description: String? = null
    var x: Int? = null
    var y: Int? = null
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
        // An absent key and an explicit null both leave the field null.
        1 -> elementType = nullableStringAdapter.fromJson(reader)
        2 -> description = nullableStringAdapter.fromJson(reader)
        3 -> x = intAdapter.fromJson(reader) ?: throw unexpectedNull("x", "x", reader)
        4 -> y = intAdapter.fromJson(reader) ?: throw unexpectedNull("y", "y", reader)
        5 -> startedAt = stringAdapter.fromJson(reader) ?: throw unexpectedNull("startedAt",
            "started_at", reader)
        else -> {
        }
      }
    }
    reader.endObject()
    // The optional fields have no default, so absent ones are passed as null.
    return UiEventInsightInfo(
        action = action ?: throw missingProperty("action", "action", reader),
        elementType = elementType,
        description = description,
        x = x ?: throw missingProperty("x", "x", reader),
        y = y ?: throw missingProperty("y", "y", reader),
        startedAt = startedAt ?: throw missingProperty("startedAt", "started_at", reader)
    )
  }

  /**
   * Always writes all six names in a fixed order.
   */
  public override fun toJson(writer: JsonWriter, value: UiEventInsightInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    stringAdapter.toJson(writer, value.action)
    writer.name("element_type")
    // Moshi drops a null value and its name unless the writer serializes nulls.
    nullableStringAdapter.toJson(writer, value.elementType)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("x")
    intAdapter.toJson(writer, value.x)
    writer.name("y")
    intAdapter.toJson(writer, value.y)
    writer.name("started_at")
    stringAdapter.toJson(writer, value.startedAt)
    writer.endObject()
  }
}
