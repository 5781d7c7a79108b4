package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Adapts the shared upsert for a ScreenUpload to a suspend lambda used as a transaction body.
 */
public class ScreenUploadTransactionFunction implements Function1<Continuation<? super ScreenUpload>, Object> {
  public final ScreenUpload element;

  public final ScreenUploadDaoImpl dao;

  public ScreenUploadTransactionFunction(ScreenUploadDaoImpl screenUploadDaoImpl, ScreenUpload screenUpload) {
    this.dao = screenUploadDaoImpl;
    this.element = screenUpload;
  }

  /**
   * Returns Object as Kotlin suspend lambdas do, so the result may be the suspension marker rather
   * than a ScreenUpload.
   */
  @Override
  public final Object invoke(Continuation<? super ScreenUpload> continuation) {
    return BaseDao.upsert(this.dao, this.element, continuation);
  }
}
