package ai.literal.core.insight.info

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

public class UiWindowChangeInfoJsonAdapter(moshi: Moshi) : JsonAdapter<UiWindowChangeInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("action", "window_type",
      "started_at")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "action")

  @Volatile
  private var constructorCache: Constructor<UiWindowChangeInfo>? = null

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("UiWindowChangeInfo").append(')')
  }

  public override fun fromJson(reader: JsonReader): UiWindowChangeInfo {
    var action: String? = null
    var windowType: String? = null
    var startedAt: String? = null
    // mask0 starts with every bit set; a set bit tells the defaults constructor to use the
    // parameter's default value. Bit 0 stands for action, so reading action clears it.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for action throws; only a missing key falls back to the default.
          action = stringAdapter.fromJson(reader) ?: throw unexpectedNull("action", "action",
              reader)
          // Bit 0 stands for action, the one parameter with a default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> windowType = stringAdapter.fromJson(reader) ?: throw unexpectedNull("windowType",
            "window_type", reader)
        2 -> startedAt = stringAdapter.fromJson(reader) ?: throw unexpectedNull("startedAt",
            "started_at", reader)
        else -> {
        }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffffe only when action was read, so "action as String" cannot fail
    // here. Its null case already threw.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return UiWindowChangeInfo(
          action = action as String,
          windowType = windowType ?: throw missingProperty("windowType", "window_type", reader),
          startedAt = startedAt ?: throw missingProperty("startedAt", "started_at", reader))
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<UiWindowChangeInfo> = this.constructorCache ?:
          UiWindowChangeInfo::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
      // action is still null here and its bit is still set, so the constructor supplies its
      // default. windowType and startedAt are required either way.
      return localConstructor.newInstance(
          action,
          windowType ?: throw missingProperty("windowType", "window_type", reader),
          startedAt ?: throw missingProperty("startedAt", "started_at", reader),
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: UiWindowChangeInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    stringAdapter.toJson(writer, value.action)
    writer.name("window_type")
    stringAdapter.toJson(writer, value.windowType)
    writer.name("started_at")
    stringAdapter.toJson(writer, value.startedAt)
    writer.endObject()
  }
}
