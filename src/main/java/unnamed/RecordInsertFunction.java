/*
 * Wraps one Insight and its DAO as a Function1 over a Continuation, so the shared BaseDao.upsert
 * can be passed around as a suspend body.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public class RecordInsertFunction implements Function1<Continuation<? super Insight>, Object> {
  public final Insight element;

  public final InsightDaoImpl dao;

  public RecordInsertFunction(InsightDaoImpl insightDaoImpl, Insight insightEntity) {
    this.dao = insightDaoImpl;
    this.element = insightEntity;
  }

  @Override
  public final Object invoke(Continuation<? super Insight> continuation) {
    // Returns what upsert returns, which may be the coroutine-suspended marker.
    return BaseDao.upsert(this.dao, this.element, continuation);
  }
}
