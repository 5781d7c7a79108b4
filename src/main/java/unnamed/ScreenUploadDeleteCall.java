package unnamed;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Deletes one ScreenUpload by local_id in its own transaction; no matching row is not an error.
 */
public class ScreenUploadDeleteCall implements Callable<Unit> {
  public final ScreenUpload element;

  public final ScreenUploadDaoImpl dao;

  public ScreenUploadDeleteCall(ScreenUploadDaoImpl screenUploadDaoImpl, ScreenUpload screenUpload) {
    this.dao = screenUploadDaoImpl;
    this.element = screenUpload;
  }

  @Override
  public Unit call() {
    this.dao.__db.beginTransaction();
    try {
      this.dao.__deletionAdapterOfScreenUpload.handle(this.element);
      // Without this mark, endTransaction rolls the delete back.
      this.dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      // In finally, so an exception still ends the transaction and rolls it back.
      this.dao.__db.endTransaction();
    }
  }
}
