package ai.literal.core.insight.info

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * Reads and writes UiScrollInsightInfo. Only action may be absent and take the class's default;
 * every other field is required.
 */
public class UiScrollInsightInfoJsonAdapter(moshi: Moshi) : JsonAdapter<UiScrollInsightInfo>() {
  /**
   * The coordinate names are camelCase while the timestamps use snake case. Readers expect these
   * exact names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action", "direction",
      "initialX", "initialY", "finalX", "finalY", "started_at", "ended_at")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "action")

  /**
   * Reads through nextInt, so a fractional or out-of-range coordinate fails.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "initialX")

  /**
   * Two threads may both look the constructor up; each stores the same constructor.
   */
  @Volatile
  private var constructorCache: Constructor<UiScrollInsightInfo>? = null

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("UiScrollInsightInfo").append(')')
  }

  public override fun fromJson(reader: JsonReader): UiScrollInsightInfo {
    var action: String? = null
    var direction: String? = null
    var initialX: Int? = null
    var initialY: Int? = null
    var finalX: Int? = null
    var finalY: Int? = null
    var startedAt: String? = null
    var endedAt: String? = null
    // All bits start set. A bit stays set for each defaulted parameter whose value was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // When action is present, mask0 becomes 0xfffffffe, which is -2 as an Int.
        0 -> {
          action = stringAdapter.fromJson(reader) ?: throw unexpectedNull("action", "action",
              reader)
          // Bit 0 stands for action, the one parameter with a default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> direction = stringAdapter.fromJson(reader) ?: throw unexpectedNull("direction",
            "direction", reader)
        2 -> initialX = intAdapter.fromJson(reader) ?: throw unexpectedNull("initialX", "initialX",
            reader)
        3 -> initialY = intAdapter.fromJson(reader) ?: throw unexpectedNull("initialY", "initialY",
            reader)
        4 -> finalX = intAdapter.fromJson(reader) ?: throw unexpectedNull("finalX", "finalX",
            reader)
        5 -> finalY = intAdapter.fromJson(reader) ?: throw unexpectedNull("finalY", "finalY",
            reader)
        6 -> startedAt = stringAdapter.fromJson(reader) ?: throw unexpectedNull("startedAt",
            "started_at", reader)
        7 -> endedAt = stringAdapter.fromJson(reader) ?: throw unexpectedNull("endedAt", "ended_at",
            reader)
        else -> {
        }
      }
    }
    reader.endObject()
    // -2 means action was read, so the plain constructor suffices.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return UiScrollInsightInfo(
          action = action as String,
          direction = direction ?: throw missingProperty("direction", "direction", reader),
          initialX = initialX ?: throw missingProperty("initialX", "initialX", reader),
          initialY = initialY ?: throw missingProperty("initialY", "initialY", reader),
          finalX = finalX ?: throw missingProperty("finalX", "finalX", reader),
          finalY = finalY ?: throw missingProperty("finalY", "finalY", reader),
          startedAt = startedAt ?: throw missingProperty("startedAt", "started_at", reader),
          endedAt = endedAt ?: throw missingProperty("endedAt", "ended_at", reader))
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<UiScrollInsightInfo> = this.constructorCache ?:
          UiScrollInsightInfo::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
          String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
      // mask0 is still -1 here. Its bit 0 makes the synthetic constructor apply action's default,
      // and the constructor ignores the other bits. The looked-up signature must follow the
      // class's parameters, or the first read without action fails with NoSuchMethodException.
      return localConstructor.newInstance(
          action,
          direction ?: throw missingProperty("direction", "direction", reader),
          initialX ?: throw missingProperty("initialX", "initialX", reader),
          initialY ?: throw missingProperty("initialY", "initialY", reader),
          finalX ?: throw missingProperty("finalX", "finalX", reader),
          finalY ?: throw missingProperty("finalY", "finalY", reader),
          startedAt ?: throw missingProperty("startedAt", "started_at", reader),
          endedAt ?: throw missingProperty("endedAt", "ended_at", reader),
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws instead of writing JSON null.
   */
  public override fun toJson(writer: JsonWriter, value: UiScrollInsightInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    stringAdapter.toJson(writer, value.action)
    writer.name("direction")
    stringAdapter.toJson(writer, value.direction)
    // Writes the same camelCase names that fromJson reads back.
    writer.name("initialX")
    intAdapter.toJson(writer, value.initialX)
    writer.name("initialY")
    intAdapter.toJson(writer, value.initialY)
    writer.name("finalX")
    intAdapter.toJson(writer, value.finalX)
    writer.name("finalY")
    intAdapter.toJson(writer, value.finalY)
    writer.name("started_at")
    stringAdapter.toJson(writer, value.startedAt)
    writer.name("ended_at")
    stringAdapter.toJson(writer, value.endedAt)
    writer.endObject()
  }
}
