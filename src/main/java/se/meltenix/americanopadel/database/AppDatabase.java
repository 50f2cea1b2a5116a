package se.meltenix.americanopadel.database;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import se.meltenix.americanopadel.database.dao.AmericanoDao;

/**
 * The app's Room database, schema version 10. Room loads AppDatabase_Impl for it by reflection.
 */
public abstract class AppDatabase extends RoomDatabase {

    public static final int VERSION = 10;

    // The schemas before version 10 are not known, so these steps carry no changes.
    public static final Migration MIGRATION_1_2 = unchanged(1);
    public static final Migration MIGRATION_2_3 = unchanged(2);
    public static final Migration MIGRATION_3_4 = unchanged(3);
    public static final Migration MIGRATION_4_5 = unchanged(4);
    public static final Migration MIGRATION_5_6 = unchanged(5);
    public static final Migration MIGRATION_6_7 = unchanged(6);
    public static final Migration MIGRATION_7_8 = unchanged(7);
    public static final Migration MIGRATION_8_9 = unchanged(8);
    public static final Migration MIGRATION_9_10 = unchanged(9);

    public abstract AmericanoDao americanoDao();

    private static Migration unchanged(int startVersion) {
        return new Migration(startVersion, startVersion + 1) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
            }
        };
    }
}
