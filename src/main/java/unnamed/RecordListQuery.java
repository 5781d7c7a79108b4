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
    Cursor cursor = DBUtil.query(this.dao.__db, this.statement, false, null);
    try {
      // Throws if any of these columns is missing from the result, so the query must select all
      // seven.
      int kindColumn = CursorUtil.getColumnIndexOrThrow(cursor, "kind");
      int capturedAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "captured_at");
      int infoColumn = CursorUtil.getColumnIndexOrThrow(cursor, "info");
      int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      int localIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "local_id");
      int isNewColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_new");
      int isProcessingColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_processing");
      // Presizes the list to the row count; an empty result returns an empty list, never null.
      ArrayList arrayList = new ArrayList(cursor.getCount());
      while (cursor.moveToNext()) {
        Insight insightEntity = new Insight(cursor.getString(kindColumn), cursor.getString(capturedAtColumn), cursor.getString(infoColumn), cursor.getString(idColumn));
        insightEntity.localId = cursor.getLong(localIdColumn);
        boolean isProcessing = true;
        // SQLite stores booleans as integers, so any nonzero value reads as true.
        insightEntity.isNew = cursor.getInt(isNewColumn) != 0;
        if (cursor.getInt(isProcessingColumn) == 0) {
          isProcessing = false;
        }
        insightEntity.isProcessing = isProcessing;
        arrayList.add(insightEntity);
      }
      return arrayList;
    } finally {
      // Closing the cursor and releasing the statement run even when mapping throws, so the query
      // object must not be reused after this call.
      cursor.close();
      this.statement.release();
    }
  }
}
