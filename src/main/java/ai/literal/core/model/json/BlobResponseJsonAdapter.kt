package ai.literal.core.model.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class BlobResponseJsonAdapter(moshi: Moshi) : JsonAdapter<BlobResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("signed_id", "direct_upload")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "signedId")

  /**
   * direct_upload is parsed by the DirectUpload adapter, so its url and headers are required as
   * well.
   */
  private val directUploadAdapter: JsonAdapter<DirectUpload> = moshi.adapter(DirectUpload::class.java, emptySet(),
      "directUpload")

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("BlobResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): BlobResponse {
    var signedId: String? = null
    var directUpload: DirectUpload? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> signedId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("signedId", "signed_id",
            reader)
        // A null direct_upload throws; the response is unusable without the upload target.
        1 -> directUpload = directUploadAdapter.fromJson(reader) ?: throw unexpectedNull("directUpload", "direct_upload",
            reader)
        else -> {
        }
      }
    }
    reader.endObject()
    // Both signed_id and direct_upload are required. A response missing either one throws instead
    // of producing a partial value.
    return BlobResponse(
        signedId = signedId ?: throw missingProperty("signedId", "signed_id", reader),
        directUpload = directUpload ?: throw missingProperty("directUpload", "direct_upload", reader))
  }

  public override fun toJson(writer: JsonWriter, value: BlobResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("signed_id")
    stringAdapter.toJson(writer, value.signedId)
    writer.name("direct_upload")
    directUploadAdapter.toJson(writer, value.directUpload)
    writer.endObject()
  }
}
