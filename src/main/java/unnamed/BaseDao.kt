package unnamed

/**
 * Operations every DAO of a SyncableEntity table offers. The implementations cast the entity to
 * their own row type, so passing a row of another table throws ClassCastException.
 */
abstract class BaseDao<T : SyncableEntity> {
    /**
     * Returns the new local_id, or -1 when the insert was ignored because the row already exists.
     */
    abstract suspend fun insert(entity: SyncableEntity): Long

    /**
     * Blocking; returns the number of rows changed, 0 when no row has the entity's local_id.
     */
    abstract fun update(entity: SyncableEntity): Int

    /**
     * Inserts the entity or, when its row already exists, updates it; runs as one transaction.
     */
    abstract suspend fun upsert(entity: SyncableEntity): T

    abstract suspend fun delete(entity: SyncableEntity)

    /**
     * The first row whose id column equals key, or null.
     */
    abstract suspend fun getByKey(key: String): T?

    companion object {
        /**
         * The shared upsert body the implementations run inside their transaction: a stored row
         * gets its new local_id, a row that already exists is updated in place.
         */
        @JvmStatic
        suspend fun <T : SyncableEntity> upsert(dao: BaseDao<T>, entity: T): T {
            // -1 means the insert was ignored because the row exists, so it is updated instead.
            val localId = dao.insert(entity)
            if (localId == -1L) {
                // The update matches on the entity's current local_id; its changed-row count is
                // not used.
                dao.update(entity)
            } else {
                // The returned entity is the one passed in, now holding its new local_id.
                entity.localId = localId
            }
            return entity
        }
    }
}
