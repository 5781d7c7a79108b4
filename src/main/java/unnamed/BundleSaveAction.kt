package unnamed

import android.os.Bundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LiteratorEngine.saveBundleAction(key: String, bundle: Bundle): Unit =
    withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher; the caller suspends until saveBundle returns.
        saveBundle(components, key, bundle)
    }
