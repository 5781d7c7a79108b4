/*
 * Room DAO type for ScreenUpload rows, with its operations inherited from BaseDao.
 */
package unnamed;

import androidx.room.Dao;

@Dao
public abstract class ScreenUploadDao extends BaseDao<ScreenUpload> {
}
