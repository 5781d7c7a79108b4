/*
 * Wraps one VideoUpload and its DAO as a Function1 over a Continuation. VideoUploadDaoImpl.upsert
 * passes it to withTransaction, so everything BaseDao.upsert does runs in one transaction.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public class UploadTransactionFunction implements Function1<Continuation<? super VideoUpload>, Object> {
  public final VideoUpload element;

  public final VideoUploadDaoImpl dao;

  public UploadTransactionFunction(VideoUploadDaoImpl videoUploadDao, VideoUpload videoUpload) {
    this.dao = videoUploadDao;
    this.element = videoUpload;
  }

  @Override
  public final Object invoke(Continuation<? super VideoUpload> continuation) {
    return BaseDao.upsert(this.dao, this.element, continuation);
  }
}
