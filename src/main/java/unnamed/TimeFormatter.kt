package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The SDK's one time formatter: instants become ISO 8601 UTC strings with milliseconds, such as
 * "2024-05-01T09:30:00.123Z". The other names below all format through [format].
 */
object TimeFormatter {
    /**
     * Locale.US keeps ASCII digits whatever the device locale.
     */
    private const val PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

    /**
     * SimpleDateFormat is not thread-safe, so each call builds its own.
     */
    @JvmStatic
    fun format(millis: Long): String = SimpleDateFormat(PATTERN, Locale.US).apply {
        // Without UTC the formatter would use the device zone while still printing a literal Z.
        timeZone = TimeZone.getTimeZone("UTC")
    }.format(Date(millis))

    @JvmStatic
    fun now(): String = format(System.currentTimeMillis())

    @JvmStatic
    fun fromMillis(millis: Long): String = format(millis)

    @JvmStatic
    fun timestamp(): String = now()

    @JvmStatic
    fun currentTimestamp(): String = now()

    /**
     * Zero-padded to two digits, for the recording timer: 5 gives "05", 42 gives "42".
     */
    @JvmStatic
    fun formatTwoDigits(value: Int): String = String.format(Locale.US, "%02d", value)
}

typealias TimestampUtils = TimeFormatter

/**
 * Returns the ISO 8601 UTC string of millis, the same as TimeFormatter.format.
 */
fun formatHashcode(millis: Long): String = TimeFormatter.format(millis)
