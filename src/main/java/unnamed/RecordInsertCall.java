/*
 * Begins a transaction on the DAO's database, inserts the Insight, marks the transaction
 * successful and ends it in finally, so an insert that throws is rolled back.
 */
package unnamed;

import java.util.concurrent.Callable;

/**
 * Inserts one Insight in its own transaction and returns the new row id.
 */
public class RecordInsertCall implements Callable<Long> {
  public final Insight element;

  public final InsightDaoImpl dao;

  public RecordInsertCall(InsightDaoImpl insightDaoImpl, Insight insightEntity) {
    this.dao = insightDaoImpl;
    this.element = insightEntity;
  }

  @Override
  public Long call() {
    this.dao.__db.beginTransaction();
    try {
      long insertAndReturnId = this.dao.__insertionAdapterOfInsight.insertAndReturnId(this.element);
      // Only reached when the insert did not throw; endTransaction then commits.
      this.dao.__db.setTransactionSuccessful();
      return Long.valueOf(insertAndReturnId);
    } finally {
      this.dao.__db.endTransaction();
    }
  }
}
