package unnamed;

import androidx.room.ColumnInfo;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.NotNull;

public abstract class SyncableEntity {

    /**
     * A value of 0 lets SQLite assign the key when the entity is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "local_id")
    public long localId;

    @Ignore @NotNull
    public final String label;

    @NotNull public String getLabel() { return this.label; }

    @ColumnInfo(name = "is_new")
    public boolean isNew;

    @ColumnInfo(name = "is_processing")
    public boolean isProcessing;

    public SyncableEntity(@NotNull String label, long localId, boolean isNew, boolean isProcessing) {
        this.label = label;
        this.localId = localId;
        this.isNew = isNew;
        this.isProcessing = isProcessing;
    }

    // Each set bit of defaultsMask makes the matching argument fall back to its default value.
    public SyncableEntity(String label, long localId, boolean isNew, boolean isProcessing, int defaultsMask) {
        // Example: mask 15 sets all four bits and gives an empty label, localId 0 and both flags
        // false, which is what the no-argument constructor uses.
        this((defaultsMask & 1) != 0 ? "" : label,
                (defaultsMask & 2) != 0 ? 0L : localId,
                (defaultsMask & 4) != 0 ? false : isNew,
                (defaultsMask & 8) != 0 ? false : isProcessing);
    }

    public SyncableEntity() { this(null, 0L, false, false, 15); }

}
