package unnamed

/**
 * Data access for the insights table: InsightEngine stores rows, InsightCollector and
 * InsightSyncRepository read the ones still to send and mark them sent.
 */
interface InsightDao {
    /**
     * InsightEngine uses the returned row's localId as the id its upload task carries.
     */
    suspend fun upsert(entity: SyncableEntity): Insight

    /**
     * Blocking; returns the number of rows changed.
     */
    fun update(entity: SyncableEntity): Int

    /**
     * Rows no upload has taken yet (is_processing is 0), in local_id order.
     */
    suspend fun unsent(): List<Insight>

    /**
     * The row with this local_id as a list of at most one element.
     */
    suspend fun byLocalId(localId: Long): List<Insight>
}
