package ai.literal.core.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.InsightDao;
import unnamed.InsightDaoImpl;
import unnamed.ScreenUploadDao;
import unnamed.ScreenUploadDaoImpl;
import unnamed.VideoUploadDao;
import unnamed.VideoUploadDaoImpl;

/**
 * The implementation Room.databaseBuilder loads by name (LiteralDatabase + "_Impl"): it creates
 * and checks the three tables of schema version 1 and hands out one DAO of each kind.
 */
public final class LiteralDatabase_Impl extends LiteralDatabase {
    /**
     * Identifies the schema below; an existing file whose room_master_table holds another value
     * fails Room's integrity check.
     */
    private static final String IDENTITY_HASH = "6bb22baa3c83e6f5a9cdd90f13de5d59";

    /**
     * Holds the VideoUploadDao. All three DAO fields are volatile so the double-checked creation
     * below hands other threads a fully built DAO.
     */
    private volatile VideoUploadDao _sessionDao;

    private volatile InsightDao _insightDao;

    private volatile ScreenUploadDao _screenUploadDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // Delegate(1) is schema version 1. Any change to a table's columns needs a new version and
        // identity hash, or onValidateSchema rejects existing files.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // local_id uses AUTOINCREMENT in all three tables, so a deleted row's id is never
                // handed out again.
                db.execSQL("CREATE TABLE IF NOT EXISTS `insights` (`kind` TEXT NOT NULL, `captured_at` TEXT NOT NULL, `info` TEXT NOT NULL, `id` TEXT NOT NULL, `local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_new` INTEGER NOT NULL, `is_processing` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `video_uploads` (`id` TEXT NOT NULL, `file_type` TEXT NOT NULL, `local_path` TEXT NOT NULL, `captured_at` TEXT NOT NULL, `session_id` TEXT NOT NULL, `ended_at` TEXT NOT NULL, `local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_new` INTEGER NOT NULL, `is_processing` INTEGER NOT NULL)");
                // ui_action_insight_id is the only nullable column and has no foreign key, so it
                // may point at an insight that no longer exists.
                db.execSQL("CREATE TABLE IF NOT EXISTS `screen_uploads` (`id` TEXT NOT NULL, `file_type` TEXT NOT NULL, `ui_action_insight_id` INTEGER, `local_path` TEXT NOT NULL, `screen_name` TEXT NOT NULL, `captured_at` TEXT NOT NULL, `local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_new` INTEGER NOT NULL, `is_processing` INTEGER NOT NULL)");
                // Records the identity hash in the new file, so later opens can compare it with
                // IDENTITY_HASH.
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                // Drops exactly the tables createAllTables makes. Callbacks hear of the
                // destructive migration only after the drops.
                db.execSQL("DROP TABLE IF EXISTS `insights`");
                db.execSQL("DROP TABLE IF EXISTS `video_uploads`");
                db.execSQL("DROP TABLE IF EXISTS `screen_uploads`");
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                // mDatabase is set before the invalidation tracker and the callbacks run, so both
                // can already use it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase db) {
                // No table here is FTS, so this only clears Room's trigger bookkeeping before a
                // migration.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
                // The expected shape must equal what TableInfo.read finds in name, type, NOT NULL
                // and primary-key position. Any difference fails the open.
                final HashMap<String, TableInfo.Column> _columnsInsights = new HashMap<String, TableInfo.Column>(7);
                _columnsInsights.put("kind", new TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInsights.put("captured_at", new TableInfo.Column("captured_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInsights.put("info", new TableInfo.Column("info", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInsights.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Primary-key position 1 marks local_id as the sole key column.
                _columnsInsights.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInsights.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInsights.put("is_processing", new TableInfo.Column("is_processing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoInsights = new TableInfo("insights", _columnsInsights, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingInsights = TableInfo.read(db, "insights");
                // Returns at the first mismatching table, so the message names only that one.
                if (!_infoInsights.equals(_existingInsights)) {
                    return new RoomOpenHelper.ValidationResult(false, "insights(unnamed.Insight).\n"
                            + " Expected:\n" + _infoInsights + "\n"
                            + " Found:\n" + _existingInsights);
                }
                final HashMap<String, TableInfo.Column> _columnsVideoUploads = new HashMap<String, TableInfo.Column>(9);
                _columnsVideoUploads.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoUploads.put("file_type", new TableInfo.Column("file_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoUploads.put("local_path", new TableInfo.Column("local_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoUploads.put("captured_at", new TableInfo.Column("captured_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoUploads.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoUploads.put("ended_at", new TableInfo.Column("ended_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoUploads.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoUploads.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVideoUploads.put("is_processing", new TableInfo.Column("is_processing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoVideoUploads = new TableInfo("video_uploads", _columnsVideoUploads, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingVideoUploads = TableInfo.read(db, "video_uploads");
                if (!_infoVideoUploads.equals(_existingVideoUploads)) {
                    return new RoomOpenHelper.ValidationResult(false, "video_uploads(unnamed.VideoUpload).\n"
                            + " Expected:\n" + _infoVideoUploads + "\n"
                            + " Found:\n" + _existingVideoUploads);
                }
                final HashMap<String, TableInfo.Column> _columnsScreenUploads = new HashMap<String, TableInfo.Column>(9);
                _columnsScreenUploads.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScreenUploads.put("file_type", new TableInfo.Column("file_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // notNull false matches the nullable column in createAllTables. Making it NOT NULL
                // would need both places changed together.
                _columnsScreenUploads.put("ui_action_insight_id", new TableInfo.Column("ui_action_insight_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScreenUploads.put("local_path", new TableInfo.Column("local_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScreenUploads.put("screen_name", new TableInfo.Column("screen_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScreenUploads.put("captured_at", new TableInfo.Column("captured_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScreenUploads.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScreenUploads.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScreenUploads.put("is_processing", new TableInfo.Column("is_processing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoScreenUploads = new TableInfo("screen_uploads", _columnsScreenUploads, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingScreenUploads = TableInfo.read(db, "screen_uploads");
                if (!_infoScreenUploads.equals(_existingScreenUploads)) {
                    return new RoomOpenHelper.ValidationResult(false, "screen_uploads(unnamed.ScreenUpload).\n"
                            + " Expected:\n" + _infoScreenUploads + "\n"
                            + " Found:\n" + _existingScreenUploads);
                }
                // Reached only when all three tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The file name comes from config.name. Room opens an in-memory database when that name is
        // null.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no FTS shadow tables or views. The tracker watches
        // exactly the three tables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "insights", "video_uploads", "screen_uploads");
    }

    @Override
    public void clearAllTables() {
        // Rejects a call from the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes commit together or none do.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `insights`");
            _db.execSQL("DELETE FROM `video_uploads`");
            _db.execSQL("DELETE FROM `screen_uploads`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // In finally, so this runs even when a delete threw. The checkpoint pushes WAL pages
            // into the main file before compaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while a caller still
            // holds an outer one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * No DAO needs a type converter: every column is text or an integer.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Keyed by DAO class. An empty list means that DAO needs no converter.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(VideoUploadDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(InsightDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ScreenUploadDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public VideoUploadDao videoUploadDao() {
        // The fast path skips the lock once the DAO exists.
        if (_sessionDao != null) {
            return _sessionDao;
        }
        // Locks on the database itself, so the three DAO getters share one lock.
        synchronized (this) {
            // Checked again under the lock, so two racing callers still get one instance.
            if (_sessionDao == null) {
                _sessionDao = new VideoUploadDaoImpl(this);
            }
            return _sessionDao;
        }
    }

    @Override
    public InsightDao insightDao() {
        if (_insightDao != null) {
            return _insightDao;
        }
        synchronized (this) {
            if (_insightDao == null) {
                _insightDao = new InsightDaoImpl(this);
            }
            return _insightDao;
        }
    }

    @Override
    public ScreenUploadDao screenUploadDao() {
        if (_screenUploadDao != null) {
            return _screenUploadDao;
        }
        synchronized (this) {
            if (_screenUploadDao == null) {
                _screenUploadDao = new ScreenUploadDaoImpl(this);
            }
            return _screenUploadDao;
        }
    }
}
