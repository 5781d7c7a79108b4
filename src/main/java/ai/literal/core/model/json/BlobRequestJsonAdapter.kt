package ai.literal.core.model.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class BlobRequestJsonAdapter(moshi: Moshi) : JsonAdapter<BlobRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("blob")

  /**
   * The nested blob is parsed by the adapter Moshi returns for Blob, so all four Blob fields are
   * required inside it as well.
   */
  private val blobAdapter: JsonAdapter<Blob> = moshi.adapter(Blob::class.java, emptySet(),
      "blob")

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("BlobRequest").append(')')
  }

  public override fun fromJson(reader: JsonReader): BlobRequest {
    var blob: Blob? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // "blob": null throws here rather than producing a request without a blob.
        0 -> blob = blobAdapter.fromJson(reader) ?: throw unexpectedNull("blob", "blob",
            reader)
        else -> {
        }
      }
    }
    reader.endObject()
    // An absent blob is reported only after the whole object has been consumed.
    return BlobRequest(
        blob = blob ?: throw missingProperty("blob", "blob", reader))
  }

  public override fun toJson(writer: JsonWriter, value: BlobRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("blob")
    blobAdapter.toJson(writer, value.blob)
    writer.endObject()
  }
}
