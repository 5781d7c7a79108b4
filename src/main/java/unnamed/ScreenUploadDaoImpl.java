/*
 * Implements the ScreenUpload DAO over a Room database with three statement adapters built once in
 * the constructor: insert, delete by local_id, and update by local_id. update runs synchronously
 * in its own transaction. insert and delete hand callables to CoroutinesRoom.execute, and upsert
 * runs a transaction function through RoomDatabaseKt.withTransaction; each of these receives this
 * instance and reads __db and the adapters through its public fields. getByKey binds the key,
 * reads at most one row into a ScreenUpload, and releases the cursor and the query when it is
 * done. insert, upsert, delete and update cast their argument to ScreenUpload, so any other
 * SyncableEntity throws ClassCastException.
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

public final class ScreenUploadDaoImpl extends ScreenUploadDao {
    public final RoomDatabase __db;

    /**
     * Public so that InsertScreenUploadCallable can use it inside its own transaction.
     */
    public final EntityInsertionAdapter<ScreenUpload> __insertionAdapterOfScreenUpload;

    public final EntityDeletionOrUpdateAdapter<ScreenUpload> __deletionAdapterOfScreenUpload;

    public final EntityDeletionOrUpdateAdapter<ScreenUpload> __updateAdapterOfScreenUpload;

    public ScreenUploadDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfScreenUpload = new EntityInsertionAdapter<ScreenUpload>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR IGNORE skips a row that breaks a constraint instead of failing.
                // nullif(?, 0) turns a localId of 0 into NULL, so SQLite assigns a fresh local_id,
                // which matches the autoGenerate key on SyncableEntity; a nonzero localId is
                // stored as given.
                return "INSERT OR IGNORE INTO `screen_uploads` (`id`,`file_type`,`ui_action_insight_id`,`local_path`,`screen_name`,`captured_at`,`local_id`,`is_new`,`is_processing`) VALUES (?,?,?,?,?,?,nullif(?, 0),?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final ScreenUpload entity) {
                // Bind positions follow the column list in the query, and each nullable field
                // binds NULL when it is absent.
                if (entity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.id);
                }
                if (entity.contentType == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.contentType);
                }
                if (entity.uiActionInsightId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.uiActionInsightId);
                }
                if (entity.localPath == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.localPath);
                }
                if (entity.screenName == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.screenName);
                }
                if (entity.capturedAt == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.capturedAt);
                }
                // localId is a primitive long, so it is bound directly; the query's nullif turns 0
                // into NULL.
                statement.bindLong(7, entity.localId);
                // SQLite has no boolean type, so each flag is stored as 1 or 0 and read back as
                // nonzero or zero.
                final int _tmp = entity.isNew ? 1 : 0;
                statement.bindLong(8, _tmp);
                final int _tmp_1 = entity.isProcessing ? 1 : 0;
                statement.bindLong(9, _tmp_1);
            }
        };
        this.__deletionAdapterOfScreenUpload = new EntityDeletionOrUpdateAdapter<ScreenUpload>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched only by local_id, so an entity with localId 0 deletes nothing
                // unless a row has that key.
                return "DELETE FROM `screen_uploads` WHERE `local_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final ScreenUpload entity) {
                statement.bindLong(1, entity.localId);
            }
        };
        this.__updateAdapterOfScreenUpload = new EntityDeletionOrUpdateAdapter<ScreenUpload>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT fails the statement on a constraint violation. The row is found
                // by local_id, and local_id is also written, with the same value.
                return "UPDATE OR ABORT `screen_uploads` SET `id` = ?,`file_type` = ?,`ui_action_insight_id` = ?,`local_path` = ?,`screen_name` = ?,`captured_at` = ?,`local_id` = ?,`is_new` = ?,`is_processing` = ? WHERE `local_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final ScreenUpload entity) {
                if (entity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.id);
                }
                if (entity.contentType == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.contentType);
                }
                if (entity.uiActionInsightId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.uiActionInsightId);
                }
                if (entity.localPath == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.localPath);
                }
                if (entity.screenName == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.screenName);
                }
                if (entity.capturedAt == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.capturedAt);
                }
                statement.bindLong(7, entity.localId);
                final int _tmp = entity.isNew ? 1 : 0;
                statement.bindLong(8, _tmp);
                final int _tmp_1 = entity.isProcessing ? 1 : 0;
                statement.bindLong(9, _tmp_1);
                // The tenth parameter is the WHERE key. Binding localId both here and at position
                // 7 keeps local_id unchanged.
                statement.bindLong(10, entity.localId);
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM screen_uploads where local_id= ?";
                return _query;
            }
        };
    }

    @Override
    public int update(final SyncableEntity obj) {
        final ScreenUpload entity = (ScreenUpload)obj;
        // Room rejects this blocking call when it is made from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle returns the number of rows changed. Because local_id is the primary key, the
            // total is 1 when that row exists and 0 when it does not, which lets the caller tell a
            // miss from a hit.
            _total +=__updateAdapterOfScreenUpload.handle(entity);
            // Without this mark, endTransaction rolls the update back.
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Object insert(final SyncableEntity obj, final Continuation continuation) {
        // true runs the callable on Room's transaction dispatcher, and the row id the callable
        // returns becomes the coroutine's result.
        return CoroutinesRoom.execute(__db, true, new InsertScreenUploadCallable(this, (ScreenUpload)obj),
                continuation);
    }

    @Override
    public Object upsert(final SyncableEntity obj, final Continuation continuation) {
        // Everything ScreenUploadTransactionFunction does runs in one transaction, so its steps
        // commit or roll back together.
        return RoomDatabaseKt.withTransaction(__db, new ScreenUploadTransactionFunction(this, (ScreenUpload)obj), continuation);
    }

    @Override
    public Object delete(final SyncableEntity obj, final Continuation continuation) {
        // Runs ScreenUploadDeleteCall on Room's transaction dispatcher and resumes the
        // continuation with its result.
        return CoroutinesRoom.execute(__db, true, new ScreenUploadDeleteCall(this, (ScreenUpload)obj), continuation);
    }

    @Override
    public Object getByKey(final String key, final Continuation<? super ScreenUpload> continuation) {
        // id is not the primary key, so LIMIT 1 returns at most one row even when several rows
        // share an id.
        final String _sql = "SELECT * FROM screen_uploads WHERE id = ? LIMIT 1";
        // acquire takes a pooled query with one argument slot. The callable's finally block
        // releases it, so the query is not used again after the callable runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null key binds NULL. In SQL, id = NULL is never true, so no row matches and the result
        // is null.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        final Callable<ScreenUpload> _callable = new Callable<ScreenUpload>() {
            @Override
            public ScreenUpload call() throws Exception {
                // false returns the cursor as queried rather than copying it into memory first.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Each column index is looked up by name once, and a missing column throws
                    // instead of reading the wrong field.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
                    final int _cursorIndexOfUiActionInsightId = CursorUtil.getColumnIndexOrThrow(_cursor, "ui_action_insight_id");
                    final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
                    final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
                    final int _cursorIndexOfCapturedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "captured_at");
                    final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
                    final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
                    final int _cursorIndexOfIsProcessing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_processing");
                    final ScreenUpload _result;
                    // With no matching row, moveToFirst fails and the coroutine resumes with null.
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpFileType;
                        _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
                        final Long _tmpUiActionInsightId;
                        // ui_action_insight_id can be NULL, so it is checked first and stays null
                        // instead of being read as a number.
                        if (_cursor.isNull(_cursorIndexOfUiActionInsightId)) {
                            _tmpUiActionInsightId = null;
                        } else {
                            _tmpUiActionInsightId = _cursor.getLong(_cursorIndexOfUiActionInsightId);
                        }
                        final String _tmpLocalPath;
                        _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                        final String _tmpScreenName;
                        _tmpScreenName = _cursor.getString(_cursorIndexOfScreenName);
                        final String _tmpCapturedAt;
                        _tmpCapturedAt = _cursor.getString(_cursorIndexOfCapturedAt);
                        // The constructor takes only the six table-specific columns; localId,
                        // isNew and isProcessing are set afterwards on the SyncableEntity fields.
                        _result = new ScreenUpload(_tmpId,_tmpFileType,_tmpUiActionInsightId,_tmpLocalPath,_tmpScreenName,_tmpCapturedAt);
                        _result.localId = _cursor.getLong(_cursorIndexOfLocalId);
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsNew);
                        _result.isNew = _tmp != 0;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsProcessing);
                        _result.isProcessing = _tmp_1 != 0;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the pooled query is released even when reading a
                    // column throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        };
        // false makes this a plain read on Room's query dispatcher, outside any transaction.
        return CoroutinesRoom.execute(__db, false, _callable, continuation);
    }

}
