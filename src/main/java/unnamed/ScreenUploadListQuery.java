/*
 * Runs a prepared query against the DAO's database and turns each returned row into a
 * ScreenUpload, returning them as a list in cursor order. Columns are found by name, so the query
 * must select all nine screen_uploads columns or the index lookups throw. The cursor is closed and
 * the query released when the call ends, so each instance is meant to run once.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ScreenUploadListQuery implements Callable {
    public final ScreenUploadDaoImpl dao;
    public final RoomSQLiteQuery query;

    public ScreenUploadListQuery(ScreenUploadDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Object call() {
        // false returns the cursor as queried rather than copying it into memory.
        final Cursor _cursor = DBUtil.query(dao.__db, query, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
            final int _cursorIndexOfUiActionInsightId = CursorUtil.getColumnIndexOrThrow(_cursor, "ui_action_insight_id");
            final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
            final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
            final int _cursorIndexOfCapturedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "captured_at");
            final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
            final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
            final int _cursorIndexOfIsProcessing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_processing");
            // Sized to the row count so adding items never grows the list; zero rows give an empty
            // list, not null.
            final List<ScreenUpload> _result = new ArrayList<ScreenUpload>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ScreenUpload _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpFileType;
                _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
                final Long _tmpUiActionInsightId;
                // A NULL ui_action_insight_id stays null instead of being read as a number.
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
                // localId and the two flags are not constructor arguments, so they are set on the
                // item afterwards.
                _item = new ScreenUpload(_tmpId,_tmpFileType,_tmpUiActionInsightId,_tmpLocalPath,_tmpScreenName,_tmpCapturedAt);
                _item.localId = _cursor.getLong(_cursorIndexOfLocalId);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsNew);
                // Any nonzero stored value reads as true; for example, 1 gives true and 0 gives
                // false.
                _item.isNew = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsProcessing);
                _item.isProcessing = _tmp_1 != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when a row fails to read, so the cursor is always closed and the pooled
            // query is returned.
            _cursor.close();
            query.release();
        }
    }
}
