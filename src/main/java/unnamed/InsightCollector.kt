package unnamed

import ai.literal.core.database.LiteralDatabase

// Queues an upload task for every insight that is not being processed yet.
suspend fun collectInsights(collected: MutableCollection<SyncRequest>) {
    val insightDao = ComponentRegistry
        .require<LiteralDatabase>()
        .insightDao()

    // Appends to the caller's set in the order unsent() returns rows; the local id is stored as
    // text.
    insightDao
        .unsent()
        .forEach { collected.add(SyncRequest("insight", it.localId.toString())) }
}
