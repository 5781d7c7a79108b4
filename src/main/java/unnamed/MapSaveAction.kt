package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LiteratorEngine.saveMapAction(key: String, map: Map<*, *>): Unit =
    withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher; the caller suspends until saveMap returns.
        saveMap(components, key, map)
    }
