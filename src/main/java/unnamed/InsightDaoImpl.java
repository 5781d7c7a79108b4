package unnamed;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Hand-wired DAO for the insights table; the SQL, bind order and column names match Insight and
 * the columns RecordListQuery reads.
 */
public final class InsightDaoImpl extends BaseDao<Insight> implements InsightDao {
    /**
     * Public, as helper calls handed this DAO reach the database and adapters through it.
     */
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<Insight> __insertionAdapterOfInsight;

    public final EntityDeletionOrUpdateAdapter<Insight> __deletionAdapterOfInsight;

    public final EntityDeletionOrUpdateAdapter<Insight> __updateAdapterOfInsight;

    public InsightDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfInsight = new EntityInsertionAdapter<Insight>(__db) {
            @Override
            public String createQuery() {
                // nullif turns localId 0 into NULL so SQLite assigns the key; OR IGNORE makes
                // insertAndReturnId report -1 for a row that already exists.
                return "INSERT OR IGNORE INTO `insights` (`kind`,`captured_at`,`info`,`id`,`local_id`,`is_new`,`is_processing`) VALUES (?,?,?,?,nullif(?, 0),?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Insight entity) {
                // Bind positions follow the INSERT column list; startedAt goes into captured_at.
                statement.bindString(1, entity.getKind());
                statement.bindString(2, entity.getStartedAt());
                statement.bindString(3, entity.getInfo());
                statement.bindString(4, entity.getId());
                statement.bindLong(5, entity.localId);
                // Booleans are stored as 0 or 1; unsent() matches is_processing against 0.
                statement.bindLong(6, entity.isNew ? 1 : 0);
                statement.bindLong(7, entity.isProcessing ? 1 : 0);
            }
        };
        this.__deletionAdapterOfInsight = new EntityDeletionOrUpdateAdapter<Insight>(__db) {
            @Override
            public String createQuery() {
                // Matches on local_id alone; no other field of the entity is read.
                return "DELETE FROM `insights` WHERE `local_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Insight entity) {
                statement.bindLong(1, entity.localId);
            }
        };
        this.__updateAdapterOfInsight = new EntityDeletionOrUpdateAdapter<Insight>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT: a constraint failure undoes this statement and throws rather than
                // skipping the row.
                return "UPDATE OR ABORT `insights` SET `kind` = ?,`captured_at` = ?,`info` = ?,`id` = ?,`local_id` = ?,`is_new` = ?,`is_processing` = ? WHERE `local_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Insight entity) {
                statement.bindString(1, entity.getKind());
                statement.bindString(2, entity.getStartedAt());
                statement.bindString(3, entity.getInfo());
                statement.bindString(4, entity.getId());
                statement.bindLong(5, entity.localId);
                statement.bindLong(6, entity.isNew ? 1 : 0);
                statement.bindLong(7, entity.isProcessing ? 1 : 0);
                // Position 8 is the WHERE key; local_id is also rewritten to itself, so the key
                // never changes.
                statement.bindLong(8, entity.localId);
            }
        };
    }

    @Override
    public Object insert(final SyncableEntity obj, final Continuation continuation) {
        // true runs the insert call inside a transaction.
        return CoroutinesRoom.execute(__db, true, new RecordInsertCall(this, (Insight) obj), continuation);
    }

    @Override
    public Object upsert(final SyncableEntity obj, final Continuation continuation) {
        // The insert and a possible update run as one transaction.
        return RoomDatabaseKt.withTransaction(__db, new RecordInsertFunction(this, (Insight) obj), continuation);
    }

    /**
     * Blocking update; it fails fast when called from a suspending transaction's other context.
     */
    @Override
    public int update(final SyncableEntity obj) {
        final Insight entity = (Insight) obj;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Rows changed: 0 when no row has this local_id, 1 otherwise.
            final int _total = __updateAdapterOfInsight.handle(entity);
            // Without this mark, endTransaction rolls the update back.
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Object delete(final SyncableEntity obj, final Continuation continuation) {
        final Insight entity = (Insight) obj;
        // No row with this local_id deletes nothing and is not an error.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    __deletionAdapterOfInsight.handle(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getByKey(final String key, final Continuation<? super Insight> continuation) {
        // id is the UUID text, not local_id; LIMIT 1 stops at the first match.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM insights WHERE id = ? LIMIT 1", 1);
        _statement.bindString(1, key);
        final RecordListQuery _query = new RecordListQuery(this, _statement);
        // false: a read, run without a transaction.
        return CoroutinesRoom.execute(__db, false, new Callable<Insight>() {
            @Override
            public Insight call() {
                final List<Insight> _rows = _query.call();
                // No match resumes with null.
                return _rows.isEmpty() ? null : _rows.get(0);
            }
        }, continuation);
    }

    @Override
    public Object unsent(final Continuation<? super List<Insight>> continuation) {
        // An upload sets is_processing true only once the server accepted the row, so 0 means not
        // yet sent.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM insights WHERE is_processing = ? ORDER BY local_id", 1);
        _statement.bindLong(1, 0);
        return CoroutinesRoom.execute(__db, false, new RecordListQuery(this, _statement), continuation);
    }

    @Override
    public Object byLocalId(final long localId, final Continuation<? super List<Insight>> continuation) {
        // local_id is the row key, so no LIMIT is needed for at most one row.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM insights WHERE local_id = ?", 1);
        _statement.bindLong(1, localId);
        return CoroutinesRoom.execute(__db, false, new RecordListQuery(this, _statement), continuation);
    }
}
