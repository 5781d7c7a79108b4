/*
 * Data access for the video_uploads table over one RoomDatabase. The constructor builds statement
 * adapters: an insert that ignores conflicts, and a delete and an update that both match on
 * local_id. getByKey, insert and delete wrap their work in Callables run by
 * CoroutinesRoom.execute, and upsert runs UploadTransactionFunction through withTransaction.
 * update blocks on the calling thread. Each write runs its statement between beginTransaction and
 * endTransaction, so a statement that throws is rolled back.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VideoUploadDaoImpl extends VideoUploadDao {
  /**
   * Removes rows by local_id alone; the entity's other fields are not used.
   */
  public final EntityDeletionOrUpdateAdapter<VideoUpload> __deletionAdapterOfVideoUpload;
  /**
   * Insert adapter whose SQL skips a conflicting row instead of failing.
   */
  public final EntityInsertionAdapter<VideoUpload> __insertionAdapterOfVideoUpload;
  /**
   * Database used by all adapters here, and by the Callable classes that read this field directly.
   */
  public final RoomDatabase __db;
  /**
   * Rewrites every column of the row whose local_id matches the entity's.
   */
  public final EntityDeletionOrUpdateAdapter<VideoUpload> __updateAdapterOfVideoUpload;

  public VideoUploadDaoImpl(@NotNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoUpload = new EntityInsertionAdapter<VideoUpload>(__db) {
      @NotNull
      protected String createQuery() {
        // nullif(?, 0) stores a localId of 0 as NULL and any other value as given; for example,
        // localId 0 binds NULL and localId 7 binds 7. OR IGNORE skips a row that breaks a
        // constraint instead of throwing.
        return "INSERT OR IGNORE INTO `video_uploads` (`id`,`file_type`,`local_path`,`captured_at`,`session_id`,`ended_at`,`local_id`,`is_new`,`is_processing`) VALUES (?,?,?,?,?,?,nullif(?, 0),?,?)";
      }

      // Binds placeholders 1 to 9 in the column order of the query above, so both lists must
      // change together. Null strings bind NULL, and booleans bind 1 or 0.
      protected void bind(@NotNull SupportSQLiteStatement statementcompiler, VideoUpload value) {
        if (value.id == null) {
          statementcompiler.bindNull(1);
        } else {
          statementcompiler.bindString(1, value.id);
        }
        if (value.contentType == null) {
          statementcompiler.bindNull(2);
        } else {
          statementcompiler.bindString(2, value.contentType);
        }
        if (value.localPath == null) {
          statementcompiler.bindNull(3);
        } else {
          statementcompiler.bindString(3, value.localPath);
        }
        if (value.capturedAt == null) {
          statementcompiler.bindNull(4);
        } else {
          statementcompiler.bindString(4, value.capturedAt);
        }
        if (value.sessionId == null) {
          statementcompiler.bindNull(5);
        } else {
          statementcompiler.bindString(5, value.sessionId);
        }
        if (value.endedAt == null) {
          statementcompiler.bindNull(6);
        } else {
          statementcompiler.bindString(6, value.endedAt);
        }
        // Bound as a raw long; the SQL's nullif turns 0 into NULL.
        statementcompiler.bindLong(7, value.localId);
        statementcompiler.bindLong(8, value.isNew ? 1L : 0L);
        statementcompiler.bindLong(9, value.isProcessing ? 1L : 0L);
      }
    };
    this.__deletionAdapterOfVideoUpload = new EntityDeletionOrUpdateAdapter<VideoUpload>(__db) {
      @NotNull
      protected String createQuery() {
        return "DELETE FROM `video_uploads` WHERE `local_id` = ?";
      }

      protected void bind(@NotNull SupportSQLiteStatement statementcompiler, VideoUpload value) {
        // Only the key is bound, matching the single placeholder in the WHERE clause.
        statementcompiler.bindLong(1, value.localId);
      }
    };
    this.__updateAdapterOfVideoUpload = new EntityDeletionOrUpdateAdapter<VideoUpload>(__db) {
      @NotNull
      protected String createQuery() {
        // OR ABORT makes a constraint violation abort this statement and throw. Ten placeholders:
        // nine SET columns, then local_id for WHERE.
        return "UPDATE OR ABORT `video_uploads` SET `id` = ?,`file_type` = ?,`local_path` = ?,`captured_at` = ?,`session_id` = ?,`ended_at` = ?,`local_id` = ?,`is_new` = ?,`is_processing` = ? WHERE `local_id` = ?";
      }

      protected void bind(@NotNull SupportSQLiteStatement statementcompiler, VideoUpload value) {
        if (value.id == null) {
          statementcompiler.bindNull(1);
        } else {
          statementcompiler.bindString(1, value.id);
        }
        if (value.contentType == null) {
          statementcompiler.bindNull(2);
        } else {
          statementcompiler.bindString(2, value.contentType);
        }
        if (value.localPath == null) {
          statementcompiler.bindNull(3);
        } else {
          statementcompiler.bindString(3, value.localPath);
        }
        if (value.capturedAt == null) {
          statementcompiler.bindNull(4);
        } else {
          statementcompiler.bindString(4, value.capturedAt);
        }
        if (value.sessionId == null) {
          statementcompiler.bindNull(5);
        } else {
          statementcompiler.bindString(5, value.sessionId);
        }
        if (value.endedAt == null) {
          statementcompiler.bindNull(6);
        } else {
          statementcompiler.bindString(6, value.endedAt);
        }
        statementcompiler.bindLong(7, value.localId);
        statementcompiler.bindLong(8, value.isNew ? 1L : 0L);
        statementcompiler.bindLong(9, value.isProcessing ? 1L : 0L);
        // Placeholder 10 is the WHERE key, and placeholder 7 gets the same localId, so the key
        // column is rewritten to its own value.
        statementcompiler.bindLong(10, value.localId);
      }
    };
    new SharedSQLiteStatement(__db) {
      @NotNull
      public String createQuery() {
        final String _query = "DELETE FROM video_uploads where local_id= ?";
        return _query;
      }
    };
  }

  /**
   * Resolves to the row whose id matches, or to null when no row matches.
   */
  @Override
  @Nullable
  public Object getByKey(String id, Continuation<? super VideoUpload> continuation) {
    final String sql = "SELECT * FROM video_uploads WHERE id = ? LIMIT 1";
    // Takes a pooled query with one argument slot. The callable releases it in finally, so the
    // statement is valid for only one run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    int _argIndex = 1;
    // A null id binds NULL; in SQL, id = NULL is never true, so the result is then null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Callable<VideoUpload> _callable = new Callable<VideoUpload>() {
      @Override
      public VideoUpload call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfCapturedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "captured_at");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfEndedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ended_at");
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
          final int _cursorIndexOfIsProcessing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_processing");
          final VideoUpload _result;
          // LIMIT 1 and moveToFirst mean at most one row is read; with no row the result is null.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpContentType;
            _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final String _tmpCapturedAt;
            _tmpCapturedAt = _cursor.getString(_cursorIndexOfCapturedAt);
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            final String _tmpEndedAt;
            _tmpEndedAt = _cursor.getString(_cursorIndexOfEndedAt);
            // Six string columns go through the constructor; local_id and the two flags are set
            // afterward.
            _result = new VideoUpload(_tmpId,_tmpContentType,_tmpLocalPath,_tmpCapturedAt,_tmpSessionId,_tmpEndedAt);
            _result.localId = _cursor.getLong(_cursorIndexOfLocalId);
            final boolean _tmpIsNew;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsNew);
            // Any non-zero stored value reads as true.
            _tmpIsNew = _tmp != 0;
            _result.isNew = _tmpIsNew;
            final boolean _tmpIsProcessing;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsProcessing);
            _tmpIsProcessing = _tmp_1 != 0;
            _result.isProcessing = _tmpIsProcessing;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    };
    // false means no transaction is opened for this read; the call suspends until the callable
    // returns.
    return CoroutinesRoom.execute(__db, false, _callable, continuation);
  }

  @Override
  @Nullable
  public Object upsert(@NotNull SyncableEntity element, Continuation continuation) {
    // Casts without checking; any SyncableEntity that is not a VideoUpload throws
    // ClassCastException.
    VideoUpload upload = (VideoUpload) element;
    // withTransaction commits only if the upsert function finishes without throwing.
    return RoomDatabaseKt.withTransaction(__db, new UploadTransactionFunction(this, upload), continuation);
  }

  @Override
  @Nullable
  public Object delete(@NotNull final SyncableEntity element,
      Continuation continuation) {
    VideoUpload upload = (VideoUpload) element;
    // true marks this as a transactional write for CoroutinesRoom; UploadDeleteCall begins and
    // ends the transaction itself.
    return CoroutinesRoom.execute(__db, true, new UploadDeleteCall(this, upload), continuation);
  }

  @Override
  public int update(@NotNull SyncableEntity element) {
    VideoUpload upload = (VideoUpload) element;
    // Room throws here if a suspending transaction is active, because this method blocks its
    // thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is 0 when no row has this local_id.
      int _total = __updateAdapterOfVideoUpload.handle(upload);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  @NotNull
  public Object insert(@NotNull final SyncableEntity element,
      Continuation continuation) {
    VideoUpload upload = (VideoUpload) element;
    // Resolves to the row id returned by UploadInsertCall, run as a write through CoroutinesRoom.
    return CoroutinesRoom.execute(__db, true, new UploadInsertCall(this, upload), continuation);
  }
}
