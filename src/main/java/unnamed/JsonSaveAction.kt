package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun LiteratorEngine.saveJsonAction(key: String, json: JSONObject): Unit =
    withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher; the caller suspends until saveJson returns.
        saveJson(components, key, json)
    }
