/*
 * Inserts one VideoUpload through the DAO's insertion adapter inside its own transaction and
 * returns the row id from insertAndReturnId. That adapter's SQL uses INSERT OR IGNORE, so a
 * conflicting row is skipped instead of throwing.
 */
package unnamed;

import java.util.concurrent.Callable;

public class UploadInsertCall implements Callable<Long> {
  public final VideoUpload element;

  public final VideoUploadDaoImpl dao;

  public UploadInsertCall(VideoUploadDaoImpl videoUploadDao, VideoUpload videoUpload) {
    this.dao = videoUploadDao;
    this.element = videoUpload;
  }

  @Override
  public Long call() {
    this.dao.__db.beginTransaction();
    try {
      long insertAndReturnId = this.dao.__insertionAdapterOfVideoUpload.insertAndReturnId(this.element);
      this.dao.__db.setTransactionSuccessful();
      return Long.valueOf(insertAndReturnId);
    } finally {
      this.dao.__db.endTransaction();
    }
  }
}
