/*
 * Deletes one VideoUpload through the DAO's deletion adapter, which matches on local_id only,
 * inside its own transaction. The row count from handle is dropped and Unit is returned.
 */
package unnamed;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class UploadDeleteCall implements Callable<Unit> {
  public final VideoUpload element;

  public final VideoUploadDaoImpl dao;

  public UploadDeleteCall(VideoUploadDaoImpl videoUploadDao, VideoUpload videoUpload) {
    this.dao = videoUploadDao;
    this.element = videoUpload;
  }

  @Override
  public Unit call() {
    this.dao.__db.beginTransaction();
    try {
      this.dao.__deletionAdapterOfVideoUpload.handle(this.element);
      // Reached only if the delete did not throw, so endTransaction commits.
      this.dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this.dao.__db.endTransaction();
    }
  }
}
