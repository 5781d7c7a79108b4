/*
 * Inserts one ScreenUpload in a database transaction through the DAO's insertion adapter and
 * returns the new row id as the call result. ScreenUploadDaoImpl.insert passes it to
 * CoroutinesRoom.execute.
 */
package unnamed;

import java.util.concurrent.Callable;

public class InsertScreenUploadCallable implements Callable {
    public final ScreenUpload upload;
    public final ScreenUploadDaoImpl dao;

    public InsertScreenUploadCallable(ScreenUploadDaoImpl dao, ScreenUpload upload) {
        this.dao = dao;
        this.upload = upload;
    }

    @Override
    public Object call() {
        dao.__db.beginTransaction();
        try {
            final long _result = dao.__insertionAdapterOfScreenUpload.insertAndReturnId(upload);
            // Marking the transaction successful before endTransaction commits the insert; if
            // insertAndReturnId throws, the finally block ends the transaction without that mark
            // and the insert is rolled back.
            dao.__db.setTransactionSuccessful();
            return _result;
        } finally {
            dao.__db.endTransaction();
        }
    }
}
