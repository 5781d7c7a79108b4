package unnamed

import ai.literal.core.database.LiteralDatabase
import ai.literal.core.model.Session
import android.content.Context
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import retrofit2.Retrofit

/**
 * The "screen" step: uploads every screen_uploads row not sent yet, oldest first, and marks each
 * sent once its blob and its screen are both posted. With none pending it succeeds with nothing
 * sent; the first failure stops the run and is returned.
 */
class ScreenComponent(
    private val retrofit: Retrofit,
    context: Context,
    insightSync: InsightSyncRepository,
    private val factory: ScreenComponentFactory
) : BlobUploader(
    retrofit,
    context,
    settings = UploadSettings { progress -> logd { "Screen upload $progress%" } }
) {
    private val screenDao = ComponentRegistry.getComponent<LiteralDatabase>().screenUploadDao()

    override val name: String
        get() = ScreenComponent::class.java.simpleName

    override suspend fun executeWithSession(task: SyncRequest, session: Session): ApiResult<*> {
        // The base result is not checked; only the upload results decide the outcome.
        super.executeWithSession(task, session)
        val uploader = factory.create(this, retrofit)
        var result: ApiResult<*> = ApiResult.EMPTY
        for (screen in pendingScreens()) {
            result = uploader.upload(screen, session)
            if (!result.isSuccess) {
                // Screens after a failed one wait for a later run, so their order is kept.
                return result
            }
            // Marked only after a successful upload, so a failed screen is picked up again by the
            // next run.
            screen.isNew = false
            screenDao.update(screen)
        }
        return result
    }

    /**
     * The rows still marked new, in local_id order.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun pendingScreens(): List<ScreenUpload> {
        // The cast is needed for the concrete DAO's database and its list query helper.
        val dao = screenDao as ScreenUploadDaoImpl
        val query = RoomSQLiteQuery.acquire("SELECT * FROM screen_uploads WHERE is_new = ? ORDER BY local_id", 1)
        // 1 selects rows still new; a successful upload sets is_new to false.
        query.bindLong(1, 1)
        return CoroutinesRoom.execute(dao.__db, false, ScreenUploadListQuery(dao, query)) as List<ScreenUpload>
    }

    /**
     * Makes the uploader of one run's screens.
     */
    class ScreenComponentFactory {
        fun create(blobUploader: BlobUploader, retrofit: Retrofit): ScreenUploader = ScreenUploader(blobUploader, retrofit)
    }
}
