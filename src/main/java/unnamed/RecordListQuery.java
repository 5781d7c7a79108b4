/*
 * Runs against the DAO's database: it executes the prepared statement, looks up seven column
 * indexes once, then builds one Insight per row. Four string columns go to the constructor, and
 * the local id and two integer flags are set afterward. The cursor is closed and the statement
 * released in finally, even when mapping throws.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs one prepared Room query and maps every row to an Insight, reading columns by name so
 * column order in the result does not matter.
 */
public class RecordListQuery implements Callable<List<Insight>> {
  public final RoomSQLiteQuery statement;

  public final InsightDaoImpl dao;

  public RecordListQuery(InsightDaoImpl insightDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
    this.dao = insightDaoImpl;
    this.statement = roomSQLiteQuery;
  }

  @Override
  public List<Insight> call() {
    Cursor query = DBUtil.query(this.dao.__db, this.statement, false, null);
    try {
      // Throws IllegalArgumentException if any named column is missing, before any row is read.
      int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "kind");
      int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "captured_at");
      int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "info");
      int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "id");
      int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "local_id");
      int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "is_new");
      int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "is_processing");
      // Sized to the row count; an empty result gives an empty list, never null.
      ArrayList arrayList = new ArrayList(query.getCount());
      while (query.moveToNext()) {
        // Constructor order is kind, captured_at, info, id; SQL NULL values come back as null
        // strings.
        Insight insightEntity = new Insight(query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4));
        insightEntity.localId = query.getLong(columnIndexOrThrow5);
        boolean z = true;
        // Any non-zero stored value reads as true, and only 0 reads as false.
        insightEntity.isNew = query.getInt(columnIndexOrThrow6) != 0;
        // Same rule for is_processing: z starts true and is cleared only when the column holds 0.
        if (query.getInt(columnIndexOrThrow7) == 0) {
          z = false;
        }
        insightEntity.isProcessing = z;
        arrayList.add(insightEntity);
      }
      return arrayList;
    } finally {
      query.close();
      // Returns the statement to Room's shared pool, so it must not be used after this query has
      // run.
      this.statement.release();
    }
  }
}
