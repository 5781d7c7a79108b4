/*
 * Converts App to and from JSON. fromJson reads keys through a fixed options table into nullable
 * locals and tracks with a bitmask whether the defaulted os parameter was supplied. It then builds
 * the App directly or through the cached synthetic defaults constructor, and copies three extra
 * properties onto it. toJson writes all eight keys in a fixed order.
 */
package ai.literal.core.model.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

public class AppJsonAdapter(moshi: Moshi) : JsonAdapter<App>() {
  /**
   * Positions in this list are the indexes selectName returns, so the when branches in fromJson
   * depend on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "version", "os",
      "mobile_package_name", "isNew", "isProcessing", "localId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "mobilePackageName")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isNew")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "localId")

  /**
   * Filled the first time os is missing from the input. Volatile makes the stored constructor
   * visible to other threads, and concurrent callers at worst repeat the lookup.
   */
  @Volatile
  private var constructorCache: Constructor<App>? = null

  public override fun toString(): String = buildString(25) {
      append("GeneratedJsonAdapter(").append("App").append(')')
  }

  public override fun fromJson(reader: JsonReader): App {
    var id: String? = null
    var name: String? = null
    var version: String? = null
    var os: String? = null
    var mobilePackageName: String? = null
    var isNew: Boolean? = null
    var isProcessing: Boolean? = null
    var localId: Long? = null
    // Each set bit marks a constructor parameter that still needs its default. Only bit 3 (os, the
    // fourth parameter) is ever cleared, so -1 becomes 0xfffffff7 once os is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null fails here, whereas an absent id is caught later by
        // missingProperty.
        0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
        2 -> version = stringAdapter.fromJson(reader) ?: throw unexpectedNull("version", "version",
            reader)
        3 -> {
          os = stringAdapter.fromJson(reader) ?: throw unexpectedNull("os", "os", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        // A null or absent mobile_package_name both leave the value null.
        4 -> mobilePackageName = nullableStringAdapter.fromJson(reader)
        5 -> isNew = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isNew", "isNew",
            reader)
        6 -> isProcessing = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isProcessing",
            "isProcessing", reader)
        7 -> localId = longAdapter.fromJson(reader) ?: throw unexpectedNull("localId", "localId",
            reader)
        else -> {
        }
      }
    }
    reader.endObject()
    val result: App
    // Equality means os was present, so no parameter needs a default and the ordinary constructor
    // is called.
    if (mask0 == 0xfffffff7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      if (id == null) {
        throw missingProperty("id", "id", reader)
      }
      if (name == null) {
        throw missingProperty("name", "name", reader)
      }
      if (version == null) {
        throw missingProperty("version", "version", reader)
      }
      result = App(
          id = id,
          name = name,
          version = version,
          os = os as String,
          mobilePackageName = mobilePackageName)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<App> = this.constructorCache ?:
          App::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
      // With os absent, null is passed for it and mask bit 3 stays set, so the defaults
      // constructor substitutes "Android". The trailing null fills the marker parameter.
      result = localConstructor.newInstance(
          id ?: throw missingProperty("id", "id", reader),
          name ?: throw missingProperty("name", "name", reader),
          version ?: throw missingProperty("version", "version", reader),
          os,
          mobilePackageName,
          mask0,
          null
      )
    }
    // isNew, isProcessing and localId are not constructor parameters, so they are assigned
    // afterwards. Keys missing from the JSON keep whatever value the new App already holds.
    return result.apply {
      this.isNew = isNew ?: this.isNew
      this.isProcessing = isProcessing ?: this.isProcessing
      this.localId = localId ?: this.localId
    }
  }

  /**
   * A null App is rejected rather than written. The nullable package name goes through the
   * nullable adapter, while the other fields use non-null adapters.
   */
  public override fun toJson(writer: JsonWriter, value: App?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("version")
    stringAdapter.toJson(writer, value.version)
    writer.name("os")
    stringAdapter.toJson(writer, value.os)
    writer.name("mobile_package_name")
    nullableStringAdapter.toJson(writer, value.mobilePackageName)
    writer.name("isNew")
    booleanAdapter.toJson(writer, value.isNew)
    writer.name("isProcessing")
    booleanAdapter.toJson(writer, value.isProcessing)
    writer.name("localId")
    longAdapter.toJson(writer, value.localId)
    writer.endObject()
  }
}
