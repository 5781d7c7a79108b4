/*
 * Exposes the endpoint string from the private "literal_settings" preferences. The value is read
 * on each access and is null when unset.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

class SettingsPref {
    private val prefs: SharedPreferences =
        ComponentLocator.context.getSharedPreferences("literal_settings", Context.MODE_PRIVATE)

    val endpoint get() = prefs.getString("endpoint", null)

    companion object {
        fun getInstance(): SettingsPref = ComponentLocator.singleton { SettingsPref() }
    }
}
