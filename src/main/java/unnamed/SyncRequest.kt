/*
 * Holds a model name and optional data. buildInputData packs the same pair into WorkManager input
 * Data under two fixed keys, and data may be null.
 */
package unnamed

import androidx.work.Data

data class SyncRequest(val model: String, val data: String? = null) {
    companion object {
        private const val DATA_MODEL = "literal_model"
        private const val DATA_DATA = "literal_data"

        fun buildInputData(model: String, data: String? = null): Data =
            Data.Builder()
                .putString(
                    DATA_DATA,
                    data
                )
                .putString(DATA_MODEL, model)
                .build()
    }
}
