/*
 * Opens the SQLite file behind AppDatabase through Room's RoomOpenHelper. On a new file it runs
 * CREATE_TABLES and writes the identity row; on every open it turns foreign keys on and starts the
 * invalidation tracker. The same TABLES list drives dropping, clearing and change tracking. An
 * Americano row owns its players, courts, rounds and brackets, rounds own games and bracket rounds
 * own bracket games, so deleting an Americano row removes the whole tree through the cascades.
 */
package se.meltenix.americanopadel.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import se.meltenix.americanopadel.database.dao.AmericanoDao;
import se.meltenix.americanopadel.database.dao.AmericanoDao_Impl;

/**
 * Written by hand the way Room generates it: the entities carry no Room annotations. The columns
 * are the ones AmericanoDao_Impl reads and writes; children are deleted with their parent.
 */
public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Written into room_master_table when the tables are made, and passed as both hashes that
     * RoomOpenHelper checks on later opens.
     */
    private static final String IDENTITY_HASH = "americanopadel-v10";

    /**
     * Parents come before their children; dropAllTables uses this order and clearAllTables walks
     * it backwards.
     */
    private static final String[] TABLES = {"Americano", "Player", "Court", "Round", "Game", "Bracket", "BracketRound", "BracketGame"};

    /**
     * Each child table has an index on its foreign key column, so cascading deletes find the
     * children without a full scan.
     */
    private static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS `Americano` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `minutesToPlay` INTEGER NOT NULL, `resultNumber` INTEGER NOT NULL, `name` TEXT, `timestamp` INTEGER NOT NULL, `linked` INTEGER, `kind` INTEGER NOT NULL, `extraPointsFromRound` INTEGER NOT NULL, `gameDiffToWinSet` INTEGER NOT NULL, `pointsForEvenGame` INTEGER NOT NULL, `pointsForWonGame` INTEGER NOT NULL, `sortByWins` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `Player` (`playerId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `americanoId` INTEGER NOT NULL, `sex` INTEGER NOT NULL, `uuid` TEXT, `name` TEXT, FOREIGN KEY(`americanoId`) REFERENCES `Americano`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS `Court` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `number` INTEGER NOT NULL, `name` TEXT, `americanoId` INTEGER NOT NULL, `extraPoints` INTEGER NOT NULL, FOREIGN KEY(`americanoId`) REFERENCES `Americano`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS `Round` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `americanoId` INTEGER NOT NULL, `number` INTEGER NOT NULL, FOREIGN KEY(`americanoId`) REFERENCES `Americano`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS `Game` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `roundId` INTEGER NOT NULL, `number` INTEGER NOT NULL, `team1result` INTEGER NOT NULL, `team2result` INTEGER NOT NULL, `setResults` TEXT, `team1` TEXT, `team2` TEXT, FOREIGN KEY(`roundId`) REFERENCES `Round`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS `Bracket` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `americanoId` INTEGER NOT NULL, `teams` INTEGER NOT NULL, FOREIGN KEY(`americanoId`) REFERENCES `Americano`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS `BracketRound` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bracketId` INTEGER NOT NULL, `number` INTEGER NOT NULL, FOREIGN KEY(`bracketId`) REFERENCES `Bracket`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS `BracketGame` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `roundId` INTEGER NOT NULL, `number` INTEGER NOT NULL, `team1result` INTEGER NOT NULL, `team2result` INTEGER NOT NULL, `team1` TEXT, `team2` TEXT, FOREIGN KEY(`roundId`) REFERENCES `BracketRound`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX IF NOT EXISTS `index_Player_americanoId` ON `Player` (`americanoId`)",
            "CREATE INDEX IF NOT EXISTS `index_Court_americanoId` ON `Court` (`americanoId`)",
            "CREATE INDEX IF NOT EXISTS `index_Round_americanoId` ON `Round` (`americanoId`)",
            "CREATE INDEX IF NOT EXISTS `index_Game_roundId` ON `Game` (`roundId`)",
            "CREATE INDEX IF NOT EXISTS `index_Bracket_americanoId` ON `Bracket` (`americanoId`)",
            "CREATE INDEX IF NOT EXISTS `index_BracketRound_bracketId` ON `BracketRound` (`bracketId`)",
            "CREATE INDEX IF NOT EXISTS `index_BracketGame_roundId` ON `BracketGame` (`roundId`)"
    };

    /**
     * volatile, so the lock-free first check in americanoDao sees a fully built object.
     */
    private volatile AmericanoDao _americanoDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(VERSION) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Tables are made before indexes because each index names its table.
                for (String sql : CREATE_TABLES) {
                    _db.execSQL(sql);
                }
                // Room reads its identity hash from this single fixed row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                for (String table : TABLES) {
                    _db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                internalInitInvalidationTracker(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The schema on disk is accepted as found; no column comparison is made.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // A null configuration.name gives an in-memory database with the same callback.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views; observers are told about writes to any of the
        // tables in TABLES.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Room throws here when called on the main thread, unless main-thread queries were allowed
        // in the configuration.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Children first, so no foreign key is left pointing at a deleted row.
            for (int i = TABLES.length - 1; i >= 0; i--) {
                _db.execSQL("DELETE FROM `" + TABLES[i] + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint copies the write-ahead log into the main file, so VACUUM can reclaim
            // the pages freed by the deletes.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it is skipped while a caller still holds one
            // open around this call.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AmericanoDao americanoDao() {
        // Double-checked: after the first call the DAO is returned without taking the lock, and
        // the synchronized block makes sure only one AmericanoDao_Impl is ever created.
        if (_americanoDao != null) {
            return _americanoDao;
        }
        synchronized (this) {
            if (_americanoDao == null) {
                _americanoDao = new AmericanoDao_Impl(this);
            }
            return _americanoDao;
        }
    }
}
