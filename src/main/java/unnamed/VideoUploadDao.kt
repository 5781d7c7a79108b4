package unnamed

/**
 * DAO of the video_uploads table; VideoUploadDaoImpl implements the shared operations of BaseDao.
 */
abstract class VideoUploadDao : BaseDao<VideoUpload>()
