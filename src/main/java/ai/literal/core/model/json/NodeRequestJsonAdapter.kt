package ai.literal.core.model.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class NodeRequestJsonAdapter(moshi: Moshi) : JsonAdapter<NodeRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("classification")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "classification")

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("NodeRequest").append(')')
  }

  public override fun fromJson(reader: JsonReader): NodeRequest {
    var classification: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // classification may be null or absent, and both give null, so this adapter never throws
        // for a missing field.
        0 -> classification = nullableStringAdapter.fromJson(reader)
        else -> {
        }
      }
    }
    reader.endObject()
    return NodeRequest(
        classification = classification)
  }

  public override fun toJson(writer: JsonWriter, value: NodeRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("classification")
    // A null classification is handed to the writer as JSON null. Whether the key is emitted
    // depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.classification)
    writer.endObject()
  }
}
