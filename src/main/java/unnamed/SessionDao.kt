package unnamed

/**
 * DAO of the video_uploads table; VideoUploadDao implements the shared operations of BaseDao.
 */
abstract class SessionDao : BaseDao<VideoUpload>()
