/*
 * Implements the AmericanoDao interface on top of a Room database, turning entity objects into SQL
 * statements and query rows back into entity and aggregate objects. The constructor builds one
 * insertion, deletion or update adapter per entity; each pairs a fixed SQL string with a bind
 * method, and the single-entity insert, update and delete methods run that adapter inside its own
 * transaction. The read methods for americanos, brackets and rounds fill AmericanoComplete,
 * BracketComplete and RoundComplete objects in two passes over the parent cursor. The first pass
 * collects parent ids. Private relation loaders then run batched IN queries for the children, and
 * the second pass assembles the objects. Relation loaders call one another in a fixed chain (round
 * to game, bracket to bracket round to bracket game), all inside the caller's open transaction.
 */
package se.meltenix.americanopadel.database.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import se.meltenix.americanopadel.database.Americano;
import se.meltenix.americanopadel.database.Bracket;
import se.meltenix.americanopadel.database.BracketGame;
import se.meltenix.americanopadel.database.BracketRound;
import se.meltenix.americanopadel.database.Converters;
import se.meltenix.americanopadel.database.Court;
import se.meltenix.americanopadel.database.Game;
import se.meltenix.americanopadel.database.Player;
import se.meltenix.americanopadel.database.Round;

public final class AmericanoDao_Impl implements AmericanoDao {
  /**
   * The one database handle every adapter and query in this class uses; transactions begun here
   * nest with any transaction the caller already holds on the same handle.
   */
  private final RoomDatabase __db;

  /**
   * Each insertion adapter pairs an INSERT statement with a bind method that copies one entity's
   * fields into its numbered parameters; the statement is prepared by the library and reused
   * across calls.
   */
  private final EntityInsertionAdapter<Americano> __insertionAdapterOfAmericano;

  private final EntityInsertionAdapter<Court> __insertionAdapterOfCourt;

  private final EntityInsertionAdapter<Player> __insertionAdapterOfPlayer;

  private final EntityInsertionAdapter<Game> __insertionAdapterOfGame;

  private final EntityInsertionAdapter<Round> __insertionAdapterOfRound;

  private final EntityInsertionAdapter<Bracket> __insertionAdapterOfBracket;

  private final EntityInsertionAdapter<BracketRound> __insertionAdapterOfBracketRound;

  private final EntityInsertionAdapter<BracketGame> __insertionAdapterOfBracketGame;

  /**
   * Deletion adapters bind only the entity's key, so every other field of the passed object is
   * ignored when a row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<Americano> __deletionAdapterOfAmericano;

  private final EntityDeletionOrUpdateAdapter<Bracket> __deletionAdapterOfBracket;

  private final EntityDeletionOrUpdateAdapter<BracketRound> __deletionAdapterOfBracketRound;

  private final EntityDeletionOrUpdateAdapter<BracketGame> __deletionAdapterOfBracketGame;

  /**
   * Update adapters rewrite every mapped column of the row whose key matches the entity, so a
   * stale object written back overwrites newer values in all of its columns.
   */
  private final EntityDeletionOrUpdateAdapter<Americano> __updateAdapterOfAmericano;

  private final EntityDeletionOrUpdateAdapter<Court> __updateAdapterOfCourt;

  private final EntityDeletionOrUpdateAdapter<Player> __updateAdapterOfPlayer;

  private final EntityDeletionOrUpdateAdapter<Game> __updateAdapterOfGame;

  private final EntityDeletionOrUpdateAdapter<BracketGame> __updateAdapterOfBracketGame;

  /**
   * Only wires adapters to the database; no SQL runs here, and each adapter's statement is first
   * compiled when one of the public methods uses it.
   */
  public AmericanoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAmericano = new EntityInsertionAdapter<Americano>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the parameter numbers used by bind below: id is parameter 1 and
        // sortByWins is parameter 12. nullif(?, 0) stores NULL instead of an id of 0, so a fresh
        // Americano with the default id lets SQLite assign the key when the column is a rowid key,
        // and insertAndReturnId then reports that key. OR ABORT makes a constraint violation throw
        // and undo only this statement.
        return "INSERT OR ABORT INTO `Americano` (`id`,`minutesToPlay`,`resultNumber`,`name`,`timestamp`,`linked`,`kind`,`extraPointsFromRound`,`gameDiffToWinSet`,`pointsForEvenGame`,`pointsForWonGame`,`sortByWins`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Americano value) {
        // Parameter numbers are 1-based and must match the column list in createQuery exactly;
        // adding a column means renumbering every later bind call.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMinutesToPlay());
        stmt.bindLong(3, value.getResultNumber());
        // A null name is bound as SQL NULL; bindString would not accept a null value.
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        stmt.bindLong(5, value.getTimestamp());
        // linked is a boxed Long, so null means no link and is stored as NULL; when present it is
        // unboxed to a long for bindLong.
        if (value.getLinked() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getLinked());
        }
        stmt.bindLong(7, value.getKind());
        stmt.bindLong(8, value.getExtraPointsFromRound());
        stmt.bindLong(9, value.getGameDiffToWinSet());
        stmt.bindLong(10, value.getPointsForEvenGame());
        stmt.bindLong(11, value.getPointsForWonGame());
        // SQLite has no boolean type, so the flag is stored as 1 or 0; the readers turn it back
        // with getInt(...) != 0, so any nonzero value read back counts as true.
        final int _tmp = value.isSortByWins() ? 1 : 0;
        stmt.bindLong(12, _tmp);
      }
    };
    this.__insertionAdapterOfCourt = new EntityInsertionAdapter<Court>(__db) {
      @Override
      public String createQuery() {
        // Court rows carry the owning americano's id in americanoId; that column is what the court
        // relation loader later filters on.
        return "INSERT OR ABORT INTO `Court` (`id`,`number`,`name`,`americanoId`,`extraPoints`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Court value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getNumber());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // americanoId is read as a public field, not through a getter, so it is bound as whatever
        // value the Court object currently holds, including 0 if it was never set.
        stmt.bindLong(4, value.americanoId);
        stmt.bindLong(5, value.getExtraPoints());
      }
    };
    this.__insertionAdapterOfPlayer = new EntityInsertionAdapter<Player>(__db) {
      @Override
      public String createQuery() {
        // Player's key column is playerId, not id; nullif turns a playerId of 0 into NULL in the
        // same way as the other inserts.
        return "INSERT OR ABORT INTO `Player` (`playerId`,`americanoId`,`sex`,`uuid`,`name`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Player value) {
        stmt.bindLong(1, value.getPlayerId());
        stmt.bindLong(2, value.americanoId);
        stmt.bindLong(3, value.getSex());
        if (value.getUuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
      }
    };
    this.__insertionAdapterOfGame = new EntityInsertionAdapter<Game>(__db) {
      @Override
      public String createQuery() {
        // Game rows belong to a Round through roundId; team1 and team2 are sets of longs that are
        // stored as strings, and setResults is stored as given.
        return "INSERT OR ABORT INTO `Game` (`id`,`roundId`,`number`,`team1result`,`team2result`,`setResults`,`team1`,`team2`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Game value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.roundId);
        stmt.bindLong(3, value.getNumber());
        stmt.bindLong(4, value.getTeam1result());
        stmt.bindLong(5, value.getTeam2result());
        if (value.getSetResults() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSetResults());
        }
        // Converters.toIntegerList turns the team set into a single string for storage; a null
        // string is bound as NULL, and the Game relation loader reads it back through
        // Converters.fromString.
        final String _tmp = Converters.toIntegerList(value.getTeam1());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        final String _tmp_1 = Converters.toIntegerList(value.getTeam2());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
      }
    };
    this.__insertionAdapterOfRound = new EntityInsertionAdapter<Round>(__db) {
      @Override
      public String createQuery() {
        // Round rows carry only their key, the owning americano and a number; the games belonging
        // to a round live in the Game table, linked by roundId.
        return "INSERT OR ABORT INTO `Round` (`id`,`americanoId`,`number`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Round value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.americanoId);
        stmt.bindLong(3, value.getNumber());
      }
    };
    this.__insertionAdapterOfBracket = new EntityInsertionAdapter<Bracket>(__db) {
      @Override
      public String createQuery() {
        // Bracket links to an americano through americanoId; the bracket relation loader later
        // matches on that column.
        return "INSERT OR ABORT INTO `Bracket` (`id`,`americanoId`,`teams`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bracket value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.americanoId);
        stmt.bindLong(3, value.getTeams());
      }
    };
    this.__insertionAdapterOfBracketRound = new EntityInsertionAdapter<BracketRound>(__db) {
      @Override
      public String createQuery() {
        // BracketRound is keyed to its bracket through bracketId, which the bracket-round relation
        // loader uses as its IN key.
        return "INSERT OR ABORT INTO `BracketRound` (`id`,`bracketId`,`number`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BracketRound value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.bracketId);
        stmt.bindLong(3, value.getNumber());
      }
    };
    this.__insertionAdapterOfBracketGame = new EntityInsertionAdapter<BracketGame>(__db) {
      @Override
      public String createQuery() {
        // BracketGame has the same columns as Game except setResults, so its bind method shifts
        // team1 and team2 to parameters 6 and 7.
        return "INSERT OR ABORT INTO `BracketGame` (`id`,`roundId`,`number`,`team1result`,`team2result`,`team1`,`team2`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BracketGame value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.roundId);
        stmt.bindLong(3, value.getNumber());
        stmt.bindLong(4, value.getTeam1result());
        stmt.bindLong(5, value.getTeam2result());
        final String _tmp = Converters.toIntegerList(value.getTeam1());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1 = Converters.toIntegerList(value.getTeam2());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfAmericano = new EntityDeletionOrUpdateAdapter<Americano>(__db) {
      @Override
      public String createQuery() {
        // Removes at most one row, matched by id alone; a missing id removes nothing and raises no
        // error. Child rows are not touched by this statement.
        return "DELETE FROM `Americano` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Americano value) {
        // Only the key is read from the passed Americano, so an object whose id is still 0 matches
        // no stored row.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfBracket = new EntityDeletionOrUpdateAdapter<Bracket>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Bracket` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bracket value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfBracketRound = new EntityDeletionOrUpdateAdapter<BracketRound>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `BracketRound` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BracketRound value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfBracketGame = new EntityDeletionOrUpdateAdapter<BracketGame>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `BracketGame` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BracketGame value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAmericano = new EntityDeletionOrUpdateAdapter<Americano>(__db) {
      @Override
      public String createQuery() {
        // The SET list writes id as well, but bind gives parameter 1 and the WHERE parameter 13
        // the same getId() value, so the key stays unchanged. An id that matches no row updates
        // nothing without an error.
        return "UPDATE OR ABORT `Americano` SET `id` = ?,`minutesToPlay` = ?,`resultNumber` = ?,`name` = ?,`timestamp` = ?,`linked` = ?,`kind` = ?,`extraPointsFromRound` = ?,`gameDiffToWinSet` = ?,`pointsForEvenGame` = ?,`pointsForWonGame` = ?,`sortByWins` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Americano value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMinutesToPlay());
        stmt.bindLong(3, value.getResultNumber());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        stmt.bindLong(5, value.getTimestamp());
        if (value.getLinked() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getLinked());
        }
        stmt.bindLong(7, value.getKind());
        stmt.bindLong(8, value.getExtraPointsFromRound());
        stmt.bindLong(9, value.getGameDiffToWinSet());
        stmt.bindLong(10, value.getPointsForEvenGame());
        stmt.bindLong(11, value.getPointsForWonGame());
        final int _tmp = value.isSortByWins() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        // Parameter 13 is the WHERE key, which is why this bind has one more call than the insert
        // bind above.
        stmt.bindLong(13, value.getId());
      }
    };
    this.__updateAdapterOfCourt = new EntityDeletionOrUpdateAdapter<Court>(__db) {
      @Override
      public String createQuery() {
        // Same pattern as the Americano update: id appears both in SET and in WHERE, with
        // parameter 6 as the lookup key.
        return "UPDATE OR ABORT `Court` SET `id` = ?,`number` = ?,`name` = ?,`americanoId` = ?,`extraPoints` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Court value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getNumber());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.americanoId);
        stmt.bindLong(5, value.getExtraPoints());
        stmt.bindLong(6, value.getId());
      }
    };
    this.__updateAdapterOfPlayer = new EntityDeletionOrUpdateAdapter<Player>(__db) {
      @Override
      public String createQuery() {
        // Player is matched on playerId, so the WHERE parameter 6 is bound from getPlayerId()
        // rather than an id getter.
        return "UPDATE OR ABORT `Player` SET `playerId` = ?,`americanoId` = ?,`sex` = ?,`uuid` = ?,`name` = ? WHERE `playerId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Player value) {
        stmt.bindLong(1, value.getPlayerId());
        stmt.bindLong(2, value.americanoId);
        stmt.bindLong(3, value.getSex());
        if (value.getUuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        stmt.bindLong(6, value.getPlayerId());
      }
    };
    this.__updateAdapterOfGame = new EntityDeletionOrUpdateAdapter<Game>(__db) {
      @Override
      public String createQuery() {
        // Parameter 9 is the WHERE key; team sets are converted to strings just as on insert, so a
        // null set clears the column.
        return "UPDATE OR ABORT `Game` SET `id` = ?,`roundId` = ?,`number` = ?,`team1result` = ?,`team2result` = ?,`setResults` = ?,`team1` = ?,`team2` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Game value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.roundId);
        stmt.bindLong(3, value.getNumber());
        stmt.bindLong(4, value.getTeam1result());
        stmt.bindLong(5, value.getTeam2result());
        if (value.getSetResults() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSetResults());
        }
        final String _tmp = Converters.toIntegerList(value.getTeam1());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        final String _tmp_1 = Converters.toIntegerList(value.getTeam2());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        stmt.bindLong(9, value.getId());
      }
    };
    this.__updateAdapterOfBracketGame = new EntityDeletionOrUpdateAdapter<BracketGame>(__db) {
      @Override
      public String createQuery() {
        // BracketGame update uses parameters 1 to 7 for SET and parameter 8 for the WHERE id.
        return "UPDATE OR ABORT `BracketGame` SET `id` = ?,`roundId` = ?,`number` = ?,`team1result` = ?,`team2result` = ?,`team1` = ?,`team2` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BracketGame value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.roundId);
        stmt.bindLong(3, value.getNumber());
        stmt.bindLong(4, value.getTeam1result());
        stmt.bindLong(5, value.getTeam2result());
        final String _tmp = Converters.toIntegerList(value.getTeam1());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1 = Converters.toIntegerList(value.getTeam2());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        stmt.bindLong(8, value.getId());
      }
    };
  }

  @Override
  public long insert(final Americano americano) {
    // Throws if called from a blocking path while a suspending transaction that this thread cannot
    // join is open, instead of deadlocking.
    __db.assertNotSuspendingTransaction();
    // Every single-entity write follows the same sequence: begin, run the adapter, mark
    // successful, end in finally. If the adapter throws, setTransactionSuccessful is skipped and
    // endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      // Returns the new row's id; if the row was stored with an id of 0, this is the only way the
      // caller learns the id the database assigned.
      final long _result = __insertionAdapterOfAmericano.insertAndReturnId(americano);
      // Must come after the insert succeeds and before endTransaction; without it the insert is
      // rolled back even when no exception occurred.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both the success and the failure path, so the transaction nesting count always
      // returns to where the caller left it.
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final Court court) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the id of the new Court row; a conflicting key throws and leaves nothing inserted.
      final long _result = __insertionAdapterOfCourt.insertAndReturnId(court);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final Player player) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new playerId; an explicit nonzero playerId that already exists causes the OR
      // ABORT failure.
      final long _result = __insertionAdapterOfPlayer.insertAndReturnId(player);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final Game game) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new Game row id; the roundId field is written as-is and is not checked here.
      final long _result = __insertionAdapterOfGame.insertAndReturnId(game);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final Round round) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new Round id, which callers need as the roundId for the games they insert
      // next.
      final long _result = __insertionAdapterOfRound.insertAndReturnId(round);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final Bracket bracket) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new Bracket id, which later serves as the bracketId for its rounds.
      final long _result = __insertionAdapterOfBracket.insertAndReturnId(bracket);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final BracketRound bracketRound) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new BracketRound id, used as the roundId of the bracket games that follow.
      final long _result = __insertionAdapterOfBracketRound.insertAndReturnId(bracketRound);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final BracketGame game) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new BracketGame row id.
      final long _result = __insertionAdapterOfBracketGame.insertAndReturnId(game);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Americano americano) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the bound DELETE once and returns the affected row count, which this method
      // discards, so callers cannot tell a deleted row from a missing one.
      __deletionAdapterOfAmericano.handle(americano);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Bracket bracket) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes the Bracket row only; whether its rounds and games go with it depends on the
      // schema, not on this method.
      __deletionAdapterOfBracket.handle(bracket);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BracketRound bracketRound) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same single-row delete, matched by the BracketRound id.
      __deletionAdapterOfBracketRound.handle(bracketRound);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BracketGame game) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same single-row delete, matched by the BracketGame id.
      __deletionAdapterOfBracketGame.handle(game);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Americano americano) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Writes every column from the passed object; the affected row count is discarded, so
      // updating an Americano that was never inserted is silently a no-op.
      __updateAdapterOfAmericano.handle(americano);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Court court) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Court update; moving a court to another americano is possible because americanoId is among
      // the SET columns.
      __updateAdapterOfCourt.handle(court);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Player player) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Player update keyed on playerId.
      __updateAdapterOfPlayer.handle(player);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Game game) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Game update, used to store results; the team sets are reconverted on every call.
      __updateAdapterOfGame.handle(game);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BracketGame match) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // BracketGame update keyed on the match id.
      __updateAdapterOfBracketGame.handle(match);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AmericanoComplete> getAllAmericanos() {
    // Loads every Americano with its players, rounds (each with its games), courts and optional
    // bracket. The parent query and all relation queries run in one transaction so they read the
    // same database state.
    final String _sql = "SELECT * FROM Americano";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The true flag lets the library copy the cursor if it needs to; the cursor is walked twice
      // below, so it must support repositioning.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfMinutesToPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesToPlay");
        final int _cursorIndexOfResultNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "resultNumber");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfLinked = CursorUtil.getColumnIndexOrThrow(_cursor, "linked");
        final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
        final int _cursorIndexOfExtraPointsFromRound = CursorUtil.getColumnIndexOrThrow(_cursor, "extraPointsFromRound");
        final int _cursorIndexOfGameDiffToWinSet = CursorUtil.getColumnIndexOrThrow(_cursor, "gameDiffToWinSet");
        final int _cursorIndexOfPointsForEvenGame = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsForEvenGame");
        final int _cursorIndexOfPointsForWonGame = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsForWonGame");
        final int _cursorIndexOfSortByWins = CursorUtil.getColumnIndexOrThrow(_cursor, "sortByWins");
        // One map per relation, keyed by Americano id. The three list maps start with empty lists
        // that the loaders append to; the bracket map starts with null values that its loader
        // replaces.
        final LongSparseArray<ArrayList<Player>> _collectionPlayers = new LongSparseArray<ArrayList<Player>>();
        final LongSparseArray<ArrayList<RoundComplete>> _collectionRounds = new LongSparseArray<ArrayList<RoundComplete>>();
        final LongSparseArray<ArrayList<Court>> _collectionCourts = new LongSparseArray<ArrayList<Court>>();
        final LongSparseArray<BracketComplete> _collectionBracket = new LongSparseArray<BracketComplete>();
        // First pass only gathers parent ids; no Americano objects are built until the children
        // have been fetched.
        while (_cursor.moveToNext()) {
          // Rows with a NULL id cannot be matched to children, so they get no entry; the second
          // pass then gives them empty lists and a null bracket.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            // The get-then-put pattern keeps one list per id even if the same id appeared on two
            // rows, so both rows would share and see the same children.
            ArrayList<Player> _tmpPlayersCollection = _collectionPlayers.get(_tmpKey);
            if (_tmpPlayersCollection == null) {
              _tmpPlayersCollection = new ArrayList<Player>();
              _collectionPlayers.put(_tmpKey, _tmpPlayersCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<RoundComplete> _tmpRoundsCollection = _collectionRounds.get(_tmpKey_1);
            if (_tmpRoundsCollection == null) {
              _tmpRoundsCollection = new ArrayList<RoundComplete>();
              _collectionRounds.put(_tmpKey_1, _tmpRoundsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<Court> _tmpCourtsCollection = _collectionCourts.get(_tmpKey_2);
            if (_tmpCourtsCollection == null) {
              _tmpCourtsCollection = new ArrayList<Court>();
              _collectionCourts.put(_tmpKey_2, _tmpCourtsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            // A null value marks the id as wanted; the bracket loader checks containsKey rather
            // than the value, and replaces the null only when a Bracket row exists.
            _collectionBracket.put(_tmpKey_3, null);
          }
        }
        // Rewinds to before the first row so the next moveToNext loop starts again at row one;
        // without it the second pass would see no rows.
        _cursor.moveToPosition(-1);
        // Each loader issues its own IN query over all collected ids. The round loader in turn
        // loads the games, and the bracket loader loads bracket rounds and their games, all within
        // this open transaction.
        __fetchRelationshipPlayerAsseMeltenixAmericanopadelDatabasePlayer(_collectionPlayers);
        __fetchRelationshipRoundAsseMeltenixAmericanopadelDatabaseDaoRoundComplete(_collectionRounds);
        __fetchRelationshipCourtAsseMeltenixAmericanopadelDatabaseCourt(_collectionCourts);
        __fetchRelationshipBracketAsseMeltenixAmericanopadelDatabaseDaoBracketComplete(_collectionBracket);
        // The cursor's row count is known at this point, so the list is sized once to hold one
        // entry per Americano row.
        final List<AmericanoComplete> _result = new ArrayList<AmericanoComplete>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final AmericanoComplete _item;
          final Americano _tmpAmericano;
          // Yields a null americano only when every column of the row is NULL; any one non-null
          // column is enough to build the object.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfMinutesToPlay) && _cursor.isNull(_cursorIndexOfResultNumber) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfLinked) && _cursor.isNull(_cursorIndexOfKind) && _cursor.isNull(_cursorIndexOfExtraPointsFromRound) && _cursor.isNull(_cursorIndexOfGameDiffToWinSet) && _cursor.isNull(_cursorIndexOfPointsForEvenGame) && _cursor.isNull(_cursorIndexOfPointsForWonGame) && _cursor.isNull(_cursorIndexOfSortByWins)) {
            _tmpAmericano = null;
          } else {
            final int _tmpMinutesToPlay;
            // Columns that are NULL read as 0 through getInt and getLong, so a NULL minutesToPlay
            // becomes 0 instead of failing.
            _tmpMinutesToPlay = _cursor.getInt(_cursorIndexOfMinutesToPlay);
            final int _tmpResultNumber;
            _tmpResultNumber = _cursor.getInt(_cursorIndexOfResultNumber);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final int _tmpKind;
            _tmpKind = _cursor.getInt(_cursorIndexOfKind);
            // The constructor takes kind first, then minutesToPlay, resultNumber, name and
            // timestamp; the argument order differs from the column order, so a change to either
            // must keep the two in step.
            _tmpAmericano = new Americano(_tmpKind,_tmpMinutesToPlay,_tmpResultNumber,_tmpName,_tmpTimestamp);
            // The id is applied after construction because it is not a constructor parameter.
            _tmpAmericano.setId(_cursor.getLong(_cursorIndexOfId));
            final Long _tmpLinked;
            // linked is the one nullable numeric column, so NULL is kept as a null Long instead of
            // becoming 0.
            if (_cursor.isNull(_cursorIndexOfLinked)) {
              _tmpLinked = null;
            } else {
              _tmpLinked = _cursor.getLong(_cursorIndexOfLinked);
            }
            _tmpAmericano.setLinked(_tmpLinked);
            _tmpAmericano.setExtraPointsFromRound(_cursor.getInt(_cursorIndexOfExtraPointsFromRound));
            _tmpAmericano.setGameDiffToWinSet(_cursor.getInt(_cursorIndexOfGameDiffToWinSet));
            _tmpAmericano.setPointsForEvenGame(_cursor.getInt(_cursorIndexOfPointsForEvenGame));
            _tmpAmericano.setPointsForWonGame(_cursor.getInt(_cursorIndexOfPointsForWonGame));
            final boolean _tmpSortByWins;
            // Converts the stored 1 or 0 back to a boolean; any nonzero integer reads as true.
            _tmpSortByWins = _cursor.getInt(_cursorIndexOfSortByWins) != 0;
            _tmpAmericano.setSortByWins(_tmpSortByWins);
          }
          // Looks up the list filled by the player loader; a NULL id or a missing key falls back
          // to a new empty list, so players is never null.
          ArrayList<Player> _tmpPlayersCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
            _tmpPlayersCollection_1 = _collectionPlayers.get(_tmpKey_4);
          }
          if (_tmpPlayersCollection_1 == null) {
            _tmpPlayersCollection_1 = new ArrayList<Player>();
          }
          // Rounds arrive already holding their games, because the round loader fetched them
          // before returning.
          ArrayList<RoundComplete> _tmpRoundsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
            _tmpRoundsCollection_1 = _collectionRounds.get(_tmpKey_5);
          }
          if (_tmpRoundsCollection_1 == null) {
            _tmpRoundsCollection_1 = new ArrayList<RoundComplete>();
          }
          ArrayList<Court> _tmpCourtsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfId);
            _tmpCourtsCollection_1 = _collectionCourts.get(_tmpKey_6);
          }
          if (_tmpCourtsCollection_1 == null) {
            _tmpCourtsCollection_1 = new ArrayList<Court>();
          }
          // Unlike the lists, the bracket has no fallback: an Americano with no Bracket row gets a
          // null bracket.
          BracketComplete _tmpBracketCollection = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfId);
            _tmpBracketCollection = _collectionBracket.get(_tmpKey_7);
          }
          _item = new AmericanoComplete();
          _item.americano = _tmpAmericano;
          _item.players = _tmpPlayersCollection_1;
          _item.rounds = _tmpRoundsCollection_1;
          // Courts go through a setter while the other parts are assigned as fields; whatever
          // setCourts does with the list happens here, once per row.
          _item.setCourts(_tmpCourtsCollection_1);
          _item.bracket = _tmpBracketCollection;
          _result.add(_item);
        }
        // The transaction was used only for consistent reads; marking it successful lets
        // endTransaction finish it without rolling back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the query object released back to the library's pool even if
        // building an object throws. The outer finally then ends the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AmericanoComplete getAmericano(final long id) {
    // Same loading scheme as getAllAmericanos, narrowed to one key; the id column is unique, so at
    // most one row and one set of relations comes back.
    final String _sql = "SELECT * FROM Americano WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Parameter index 1 matches the single ? in the WHERE clause.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfMinutesToPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesToPlay");
        final int _cursorIndexOfResultNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "resultNumber");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfLinked = CursorUtil.getColumnIndexOrThrow(_cursor, "linked");
        final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
        final int _cursorIndexOfExtraPointsFromRound = CursorUtil.getColumnIndexOrThrow(_cursor, "extraPointsFromRound");
        final int _cursorIndexOfGameDiffToWinSet = CursorUtil.getColumnIndexOrThrow(_cursor, "gameDiffToWinSet");
        final int _cursorIndexOfPointsForEvenGame = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsForEvenGame");
        final int _cursorIndexOfPointsForWonGame = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsForWonGame");
        final int _cursorIndexOfSortByWins = CursorUtil.getColumnIndexOrThrow(_cursor, "sortByWins");
        final LongSparseArray<ArrayList<Player>> _collectionPlayers = new LongSparseArray<ArrayList<Player>>();
        final LongSparseArray<ArrayList<RoundComplete>> _collectionRounds = new LongSparseArray<ArrayList<RoundComplete>>();
        final LongSparseArray<ArrayList<Court>> _collectionCourts = new LongSparseArray<ArrayList<Court>>();
        final LongSparseArray<BracketComplete> _collectionBracket = new LongSparseArray<BracketComplete>();
        // With a single matching row this pass adds at most one key to each map, so each relation
        // loader runs one small IN query.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<Player> _tmpPlayersCollection = _collectionPlayers.get(_tmpKey);
            if (_tmpPlayersCollection == null) {
              _tmpPlayersCollection = new ArrayList<Player>();
              _collectionPlayers.put(_tmpKey, _tmpPlayersCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<RoundComplete> _tmpRoundsCollection = _collectionRounds.get(_tmpKey_1);
            if (_tmpRoundsCollection == null) {
              _tmpRoundsCollection = new ArrayList<RoundComplete>();
              _collectionRounds.put(_tmpKey_1, _tmpRoundsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<Court> _tmpCourtsCollection = _collectionCourts.get(_tmpKey_2);
            if (_tmpCourtsCollection == null) {
              _tmpCourtsCollection = new ArrayList<Court>();
              _collectionCourts.put(_tmpKey_2, _tmpCourtsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _collectionBracket.put(_tmpKey_3, null);
          }
        }
        // Rewinds for the same reason as in getAllAmericanos; moveToFirst below would also
        // reposition the cursor, but the pattern is kept uniform.
        _cursor.moveToPosition(-1);
        __fetchRelationshipPlayerAsseMeltenixAmericanopadelDatabasePlayer(_collectionPlayers);
        __fetchRelationshipRoundAsseMeltenixAmericanopadelDatabaseDaoRoundComplete(_collectionRounds);
        __fetchRelationshipCourtAsseMeltenixAmericanopadelDatabaseCourt(_collectionCourts);
        __fetchRelationshipBracketAsseMeltenixAmericanopadelDatabaseDaoBracketComplete(_collectionBracket);
        final AmericanoComplete _result;
        // Only the first row is read; when no Americano has this id the method returns null
        // instead of an empty object.
        if (_cursor.moveToFirst()) {
          final AmericanoComplete _item;
          final Americano _tmpAmericano;
          // The all-columns-NULL test mirrors getAllAmericanos; for a row found by id it is false
          // in practice, so an Americano object is built.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfMinutesToPlay) && _cursor.isNull(_cursorIndexOfResultNumber) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfLinked) && _cursor.isNull(_cursorIndexOfKind) && _cursor.isNull(_cursorIndexOfExtraPointsFromRound) && _cursor.isNull(_cursorIndexOfGameDiffToWinSet) && _cursor.isNull(_cursorIndexOfPointsForEvenGame) && _cursor.isNull(_cursorIndexOfPointsForWonGame) && _cursor.isNull(_cursorIndexOfSortByWins)) {
            _tmpAmericano = null;
          } else {
            final int _tmpMinutesToPlay;
            _tmpMinutesToPlay = _cursor.getInt(_cursorIndexOfMinutesToPlay);
            final int _tmpResultNumber;
            _tmpResultNumber = _cursor.getInt(_cursorIndexOfResultNumber);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final int _tmpKind;
            _tmpKind = _cursor.getInt(_cursorIndexOfKind);
            _tmpAmericano = new Americano(_tmpKind,_tmpMinutesToPlay,_tmpResultNumber,_tmpName,_tmpTimestamp);
            _tmpAmericano.setId(_cursor.getLong(_cursorIndexOfId));
            final Long _tmpLinked;
            if (_cursor.isNull(_cursorIndexOfLinked)) {
              _tmpLinked = null;
            } else {
              _tmpLinked = _cursor.getLong(_cursorIndexOfLinked);
            }
            _tmpAmericano.setLinked(_tmpLinked);
            _tmpAmericano.setExtraPointsFromRound(_cursor.getInt(_cursorIndexOfExtraPointsFromRound));
            _tmpAmericano.setGameDiffToWinSet(_cursor.getInt(_cursorIndexOfGameDiffToWinSet));
            _tmpAmericano.setPointsForEvenGame(_cursor.getInt(_cursorIndexOfPointsForEvenGame));
            _tmpAmericano.setPointsForWonGame(_cursor.getInt(_cursorIndexOfPointsForWonGame));
            final boolean _tmpSortByWins;
            _tmpSortByWins = _cursor.getInt(_cursorIndexOfSortByWins) != 0;
            _tmpAmericano.setSortByWins(_tmpSortByWins);
          }
          ArrayList<Player> _tmpPlayersCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
            _tmpPlayersCollection_1 = _collectionPlayers.get(_tmpKey_4);
          }
          if (_tmpPlayersCollection_1 == null) {
            _tmpPlayersCollection_1 = new ArrayList<Player>();
          }
          ArrayList<RoundComplete> _tmpRoundsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
            _tmpRoundsCollection_1 = _collectionRounds.get(_tmpKey_5);
          }
          if (_tmpRoundsCollection_1 == null) {
            _tmpRoundsCollection_1 = new ArrayList<RoundComplete>();
          }
          ArrayList<Court> _tmpCourtsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfId);
            _tmpCourtsCollection_1 = _collectionCourts.get(_tmpKey_6);
          }
          if (_tmpCourtsCollection_1 == null) {
            _tmpCourtsCollection_1 = new ArrayList<Court>();
          }
          BracketComplete _tmpBracketCollection = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfId);
            _tmpBracketCollection = _collectionBracket.get(_tmpKey_7);
          }
          _item = new AmericanoComplete();
          _item.americano = _tmpAmericano;
          _item.players = _tmpPlayersCollection_1;
          _item.rounds = _tmpRoundsCollection_1;
          _item.setCourts(_tmpCourtsCollection_1);
          _item.bracket = _tmpBracketCollection;
          // The result holds the same structure as one element of getAllAmericanos: lists are
          // never null, and bracket may be null.
          _result = _item;
        } else {
          // No matching row yields null; callers must check for it before reading players or
          // rounds.
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public BracketComplete getBracketComplete(final long id) {
    // The parameter is an americano id, not a bracket id: the query selects brackets belonging to
    // that Americano and only the first row found is returned.
    final String _sql = "SELECT * FROM Bracket WHERE americanoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfAmericanoId = CursorUtil.getColumnIndexOrThrow(_cursor, "americanoId");
        final int _cursorIndexOfTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "teams");
        // Maps each bracket id to the list the bracket-round loader fills; each
        // BracketRoundComplete comes back already holding its games.
        final LongSparseArray<ArrayList<BracketRoundComplete>> _collectionRounds = new LongSparseArray<ArrayList<BracketRoundComplete>>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<BracketRoundComplete> _tmpRoundsCollection = _collectionRounds.get(_tmpKey);
            if (_tmpRoundsCollection == null) {
              _tmpRoundsCollection = new ArrayList<BracketRoundComplete>();
              _collectionRounds.put(_tmpKey, _tmpRoundsCollection);
            }
          }
        }
        _cursor.moveToPosition(-1);
        // Loads rounds for every collected bracket id, and through the nested loader their bracket
        // games, before any BracketComplete is built.
        __fetchRelationshipBracketRoundAsseMeltenixAmericanopadelDatabaseDaoBracketRoundComplete(_collectionRounds);
        final BracketComplete _result;
        // If several Bracket rows share the americano id, only the first row in cursor order is
        // used and the others are ignored.
        if (_cursor.moveToFirst()) {
          final BracketComplete _item;
          final Bracket _tmpBracket;
          // A row with id, americanoId and teams all NULL yields a null bracket, though the
          // BracketComplete wrapper is still created.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAmericanoId) && _cursor.isNull(_cursorIndexOfTeams)) {
            _tmpBracket = null;
          } else {
            // Bracket is built with its no-argument constructor and filled field by field; NULL
            // columns become 0.
            _tmpBracket = new Bracket();
            _tmpBracket.setId(_cursor.getLong(_cursorIndexOfId));
            _tmpBracket.americanoId = _cursor.getLong(_cursorIndexOfAmericanoId);
            _tmpBracket.setTeams(_cursor.getInt(_cursorIndexOfTeams));
          }
          ArrayList<BracketRoundComplete> _tmpRoundsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            _tmpRoundsCollection_1 = _collectionRounds.get(_tmpKey_1);
          }
          // A bracket without rounds gets an empty list instead of null.
          if (_tmpRoundsCollection_1 == null) {
            _tmpRoundsCollection_1 = new ArrayList<BracketRoundComplete>();
          }
          _item = new BracketComplete();
          _item.bracket = _tmpBracket;
          _item.rounds = _tmpRoundsCollection_1;
          _result = _item;
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Player> getPlayers(final long americanoId) {
    // Reads one table with no relations, so unlike the other readers it opens no transaction.
    final String _sql = "SELECT * FROM Player WHERE americanoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, americanoId);
    __db.assertNotSuspendingTransaction();
    // With the false flag the cursor is used as returned; it is read in one forward pass.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPlayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "playerId");
      final int _cursorIndexOfAmericanoId = CursorUtil.getColumnIndexOrThrow(_cursor, "americanoId");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // Players come back in whatever order SQLite returns them, since the query has no ORDER BY.
      final List<Player> _result = new ArrayList<Player>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Player _item;
        final long _tmpAmericanoId;
        _tmpAmericanoId = _cursor.getLong(_cursorIndexOfAmericanoId);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        // Player's constructor takes americanoId, name, uuid and sex in that order; playerId is
        // set afterwards because it is not a constructor argument.
        _item = new Player(_tmpAmericanoId,_tmpName,_tmpUuid,_tmpSex);
        _item.setPlayerId(_cursor.getLong(_cursorIndexOfPlayerId));
        _result.add(_item);
      }
      // An americano without players yields an empty list, never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RoundComplete getRound(final long roundId) {
    // Looks up a round by its own id and attaches its games; the single-round counterpart to the
    // round loader used for whole americanos.
    final String _sql = "SELECT * FROM Round WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, roundId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfAmericanoId = CursorUtil.getColumnIndexOrThrow(_cursor, "americanoId");
        final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
        // Holds at most one key because id is the unique key of Round.
        final LongSparseArray<ArrayList<Game>> _collectionGames = new LongSparseArray<ArrayList<Game>>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<Game> _tmpGamesCollection = _collectionGames.get(_tmpKey);
            if (_tmpGamesCollection == null) {
              _tmpGamesCollection = new ArrayList<Game>();
              _collectionGames.put(_tmpKey, _tmpGamesCollection);
            }
          }
        }
        _cursor.moveToPosition(-1);
        // Fills the games list for the round id collected above; a round with no games keeps its
        // empty list.
        __fetchRelationshipGameAsseMeltenixAmericanopadelDatabaseGame(_collectionGames);
        final RoundComplete _result;
        if (_cursor.moveToFirst()) {
          final RoundComplete _item;
          final Round _tmpRound;
          // A NULL test over all three columns decides whether the RoundComplete carries a Round;
          // for a row matched by id this is false.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAmericanoId) && _cursor.isNull(_cursorIndexOfNumber)) {
            _tmpRound = null;
          } else {
            _tmpRound = new Round();
            _tmpRound.setId(_cursor.getLong(_cursorIndexOfId));
            _tmpRound.americanoId = _cursor.getLong(_cursorIndexOfAmericanoId);
            _tmpRound.setNumber(_cursor.getInt(_cursorIndexOfNumber));
          }
          ArrayList<Game> _tmpGamesCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            _tmpGamesCollection_1 = _collectionGames.get(_tmpKey_1);
          }
          // Falls back to an empty list so the games field is never null.
          if (_tmpGamesCollection_1 == null) {
            _tmpGamesCollection_1 = new ArrayList<Game>();
          }
          _item = new RoundComplete();
          _item.round = _tmpRound;
          _item.games = _tmpGamesCollection_1;
          _result = _item;
        } else {
          // No round with this id yields null.
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Fills each list in _map with the Player rows whose americanoId equals that list's key. Lists
   * are filled in place, so the caller sees the results through the objects it already holds.
   */
  private void __fetchRelationshipPlayerAsseMeltenixAmericanopadelDatabasePlayer(
      final LongSparseArray<ArrayList<Player>> _map) {
    // Nothing to look up; returning early also avoids building an IN () clause with no
    // placeholders.
    if (_map.isEmpty()) {
      return;
    }
    // Split into chunks that fit within SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Too many keys for one statement's bind parameters: the keys are split into chunks of at
      // most MAX_BIND_PARAMETER_CNT and the method calls itself per chunk. If the limit is 999,
      // 2,500 keys go out as 999, 999 and 502.
      LongSparseArray<ArrayList<Player>> _tmpInnerMap = new LongSparseArray<ArrayList<Player>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk map holds the same list objects as _map, so rows added during the recursive
        // call land directly in the caller's lists and nothing needs copying back.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // When a chunk fills up it is sent off and a new, empty chunk map starts; the counter
        // resets to 0.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipPlayerAsseMeltenixAmericanopadelDatabasePlayer(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Player>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the final partial chunk; when the key count is an exact multiple of the limit the
      // counter is 0 here and no extra call happens.
      if (_tmpIndex > 0) {
        __fetchRelationshipPlayerAsseMeltenixAmericanopadelDatabasePlayer(_tmpInnerMap);
      }
      // Returns so the single-query code below never runs with the oversized map.
      return;
    }
    // Builds SELECT ... WHERE americanoId IN (?, ?, ...) with one placeholder per key; 3 keys give
    // IN (?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `playerId`,`americanoId`,`sex`,`uuid`,`name` FROM `Player` WHERE `americanoId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Only the IN list has parameters, so the argument count equals the number of keys.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // LongSparseArray keeps keys sorted, so parameters are bound in ascending key order; the order
    // does not affect which rows match.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Runs inside whatever transaction the calling reader opened; this method begins none of its
    // own.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 for a missing column; without the key column no row can be
      // matched, so the lists are left as they are.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "americanoId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfPlayerId = CursorUtil.getColumnIndex(_cursor, "playerId");
      final int _cursorIndexOfAmericanoId = CursorUtil.getColumnIndex(_cursor, "americanoId");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndex(_cursor, "sex");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "uuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // Each row is matched back to its parent by americanoId; a key not present in _map gives
          // null and the row is skipped.
          final ArrayList<Player> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Player _item_1;
            final long _tmpAmericanoId;
            // Each column index is checked separately; a missing column gives 0 for numbers and
            // null for strings instead of an exception.
            if (_cursorIndexOfAmericanoId == -1) {
              _tmpAmericanoId = 0;
            } else {
              _tmpAmericanoId = _cursor.getLong(_cursorIndexOfAmericanoId);
            }
            final int _tmpSex;
            if (_cursorIndexOfSex == -1) {
              _tmpSex = 0;
            } else {
              _tmpSex = _cursor.getInt(_cursorIndexOfSex);
            }
            final String _tmpUuid;
            if (_cursorIndexOfUuid == -1) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpName;
            if (_cursorIndexOfName == -1) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            // Constructor argument order is americanoId, name, uuid, sex, the same order
            // getPlayers uses.
            _item_1 = new Player(_tmpAmericanoId,_tmpName,_tmpUuid,_tmpSex);
            // playerId is only set when its column is present; otherwise the Player keeps whatever
            // id its constructor gives it.
            if (_cursorIndexOfPlayerId != -1) {
              _item_1.setPlayerId(_cursor.getLong(_cursorIndexOfPlayerId));
            }
            // Appends to the shared list, so players of one americano keep the order SQLite
            // returned them in.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each list in _map with the Game rows whose roundId equals that key. Used both by
   * getRound and by the round loader, so one call can cover the rounds of many americanos.
   */
  private void __fetchRelationshipGameAsseMeltenixAmericanopadelDatabaseGame(
      final LongSparseArray<ArrayList<Game>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split into chunks that fit within SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Same chunking as the player loader: chunks share the caller's lists, so their results need
      // no copying.
      LongSparseArray<ArrayList<Game>> _tmpInnerMap = new LongSparseArray<ArrayList<Game>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipGameAsseMeltenixAmericanopadelDatabaseGame(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Game>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipGameAsseMeltenixAmericanopadelDatabaseGame(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects every Game column; the IN list is filled with round ids, not game ids.
    _stringBuilder.append("SELECT `id`,`roundId`,`number`,`team1result`,`team2result`,`setResults`,`team1`,`team2` FROM `Game` WHERE `roundId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // roundId is both the match key and a constructor argument; if it is missing nothing is
      // loaded.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "roundId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfRoundId = CursorUtil.getColumnIndex(_cursor, "roundId");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndex(_cursor, "number");
      final int _cursorIndexOfTeam1result = CursorUtil.getColumnIndex(_cursor, "team1result");
      final int _cursorIndexOfTeam2result = CursorUtil.getColumnIndex(_cursor, "team2result");
      final int _cursorIndexOfSetResults = CursorUtil.getColumnIndex(_cursor, "setResults");
      final int _cursorIndexOfTeam1 = CursorUtil.getColumnIndex(_cursor, "team1");
      final int _cursorIndexOfTeam2 = CursorUtil.getColumnIndex(_cursor, "team2");
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<Game> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Game _item_1;
            final long _tmpRoundId;
            if (_cursorIndexOfRoundId == -1) {
              _tmpRoundId = 0;
            } else {
              _tmpRoundId = _cursor.getLong(_cursorIndexOfRoundId);
            }
            final int _tmpNumber;
            if (_cursorIndexOfNumber == -1) {
              _tmpNumber = 0;
            } else {
              _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
            }
            // Game is built from roundId and number; the other fields are applied through setters
            // only when their columns exist.
            _item_1 = new Game(_tmpRoundId,_tmpNumber);
            if (_cursorIndexOfId != -1) {
              _item_1.setId(_cursor.getLong(_cursorIndexOfId));
            }
            if (_cursorIndexOfTeam1result != -1) {
              _item_1.setTeam1result(_cursor.getInt(_cursorIndexOfTeam1result));
            }
            if (_cursorIndexOfTeam2result != -1) {
              _item_1.setTeam2result(_cursor.getInt(_cursorIndexOfTeam2result));
            }
            if (_cursorIndexOfSetResults != -1) {
              // setResults is read as a plain string; a NULL column yields a null string.
              final String _tmpSetResults;
              _tmpSetResults = _cursor.getString(_cursorIndexOfSetResults);
              _item_1.setSetResults(_tmpSetResults);
            }
            // Converters.fromString turns the stored team string back into a Set<Long>, the
            // reverse of the toIntegerList call used when binding.
            if (_cursorIndexOfTeam1 != -1) {
              final Set<Long> _tmpTeam1;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfTeam1);
              _tmpTeam1 = Converters.fromString(_tmp);
              _item_1.setTeam1(_tmpTeam1);
            }
            if (_cursorIndexOfTeam2 != -1) {
              final Set<Long> _tmpTeam2;
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfTeam2);
              _tmpTeam2 = Converters.fromString(_tmp_1);
              _item_1.setTeam2(_tmpTeam2);
            }
            // Games of a round are appended in cursor order; the query has no ORDER BY, so callers
            // that need games in number order must sort them.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each list in _map with RoundComplete objects for the Round rows whose americanoId
   * matches the key, each already holding its games. It first collects the round ids, loads their
   * games, then builds the rounds in a second pass.
   */
  private void __fetchRelationshipRoundAsseMeltenixAmericanopadelDatabaseDaoRoundComplete(
      final LongSparseArray<ArrayList<RoundComplete>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split into chunks that fit within SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Chunking as in the other list loaders; each recursive call also loads the games for its
      // own rounds.
      LongSparseArray<ArrayList<RoundComplete>> _tmpInnerMap = new LongSparseArray<ArrayList<RoundComplete>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipRoundAsseMeltenixAmericanopadelDatabaseDaoRoundComplete(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<RoundComplete>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipRoundAsseMeltenixAmericanopadelDatabaseDaoRoundComplete(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`americanoId`,`number` FROM `Round` WHERE `americanoId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The true flag here matches the callers that walk a cursor twice; this cursor is rewound
    // below.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "americanoId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfAmericanoId = CursorUtil.getColumnIndex(_cursor, "americanoId");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndex(_cursor, "number");
      // Keyed by round id; the values are the lists the game loader fills.
      final LongSparseArray<ArrayList<Game>> _collectionGames = new LongSparseArray<ArrayList<Game>>();
      while (_cursor.moveToNext()) {
        // The id index was found by name; a NULL round id gives no games entry, so that round ends
        // up with an empty games list.
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<Game> _tmpGamesCollection = _collectionGames.get(_tmpKey);
          if (_tmpGamesCollection == null) {
            _tmpGamesCollection = new ArrayList<Game>();
            _collectionGames.put(_tmpKey, _tmpGamesCollection);
          }
        }
      }
      // Rewinds after gathering round ids so the second loop can build objects from the same rows.
      _cursor.moveToPosition(-1);
      // Loads games for all rounds of this chunk in one batched query before any RoundComplete is
      // created.
      __fetchRelationshipGameAsseMeltenixAmericanopadelDatabaseGame(_collectionGames);
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
          final ArrayList<RoundComplete> _tmpRelation = _map.get(_tmpKey_1);
          if (_tmpRelation != null) {
            final RoundComplete _item_1;
            final Round _tmpRound;
            // Creates a Round if at least one of its columns is present and non-NULL; only a row
            // that is entirely NULL or missing gives a null round.
            if ((_cursorIndexOfId != -1 && !_cursor.isNull(_cursorIndexOfId)) || (_cursorIndexOfAmericanoId != -1 && !_cursor.isNull(_cursorIndexOfAmericanoId)) || (_cursorIndexOfNumber != -1 && !_cursor.isNull(_cursorIndexOfNumber))) {
              _tmpRound = new Round();
              if (_cursorIndexOfId != -1) {
                _tmpRound.setId(_cursor.getLong(_cursorIndexOfId));
              }
              if (_cursorIndexOfAmericanoId != -1) {
                _tmpRound.americanoId = _cursor.getLong(_cursorIndexOfAmericanoId);
              }
              if (_cursorIndexOfNumber != -1) {
                _tmpRound.setNumber(_cursor.getInt(_cursorIndexOfNumber));
              }
            } else {
              _tmpRound = null;
            }
            // Attaches the games loaded for this round's id, or an empty list when there were
            // none.
            ArrayList<Game> _tmpGamesCollection_1 = null;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
              _tmpGamesCollection_1 = _collectionGames.get(_tmpKey_2);
            }
            if (_tmpGamesCollection_1 == null) {
              _tmpGamesCollection_1 = new ArrayList<Game>();
            }
            _item_1 = new RoundComplete();
            _item_1.round = _tmpRound;
            _item_1.games = _tmpGamesCollection_1;
            // Added to the parent americano's shared list, so the caller sees it without any
            // copying.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each list in _map with the Court rows whose americanoId equals the key, in the same
   * single-level way as the player loader.
   */
  private void __fetchRelationshipCourtAsseMeltenixAmericanopadelDatabaseCourt(
      final LongSparseArray<ArrayList<Court>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split into chunks that fit within SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Chunks share list objects with _map, so filled courts appear in the caller's lists
      // directly.
      LongSparseArray<ArrayList<Court>> _tmpInnerMap = new LongSparseArray<ArrayList<Court>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipCourtAsseMeltenixAmericanopadelDatabaseCourt(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Court>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipCourtAsseMeltenixAmericanopadelDatabaseCourt(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`number`,`name`,`americanoId`,`extraPoints` FROM `Court` WHERE `americanoId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // americanoId serves as the match key here too; a missing column leaves every list empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "americanoId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndex(_cursor, "number");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfAmericanoId = CursorUtil.getColumnIndex(_cursor, "americanoId");
      final int _cursorIndexOfExtraPoints = CursorUtil.getColumnIndex(_cursor, "extraPoints");
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<Court> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Court _item_1;
            final int _tmpNumber;
            if (_cursorIndexOfNumber == -1) {
              _tmpNumber = 0;
            } else {
              _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
            }
            final String _tmpName;
            if (_cursorIndexOfName == -1) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final long _tmpAmericanoId;
            if (_cursorIndexOfAmericanoId == -1) {
              _tmpAmericanoId = 0;
            } else {
              _tmpAmericanoId = _cursor.getLong(_cursorIndexOfAmericanoId);
            }
            // Court's constructor takes americanoId, number and name; id and extraPoints are
            // applied afterwards when present.
            _item_1 = new Court(_tmpAmericanoId,_tmpNumber,_tmpName);
            if (_cursorIndexOfId != -1) {
              _item_1.setId(_cursor.getLong(_cursorIndexOfId));
            }
            if (_cursorIndexOfExtraPoints != -1) {
              _item_1.setExtraPoints(_cursor.getInt(_cursorIndexOfExtraPoints));
            }
            // Courts are appended in cursor order with no ORDER BY, so any ordering by number is
            // up to the caller.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each list in _map with the BracketGame rows whose roundId equals a bracket-round id. It
   * is reached only through the bracket-round loader.
   */
  private void __fetchRelationshipBracketGameAsseMeltenixAmericanopadelDatabaseBracketGame(
      final LongSparseArray<ArrayList<BracketGame>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split into chunks that fit within SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Same shared-list chunking as the Game loader.
      LongSparseArray<ArrayList<BracketGame>> _tmpInnerMap = new LongSparseArray<ArrayList<BracketGame>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipBracketGameAsseMeltenixAmericanopadelDatabaseBracketGame(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<BracketGame>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipBracketGameAsseMeltenixAmericanopadelDatabaseBracketGame(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Like the Game query but without setResults, matching the BracketGame columns.
    _stringBuilder.append("SELECT `id`,`roundId`,`number`,`team1result`,`team2result`,`team1`,`team2` FROM `BracketGame` WHERE `roundId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "roundId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfRoundId = CursorUtil.getColumnIndex(_cursor, "roundId");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndex(_cursor, "number");
      final int _cursorIndexOfTeam1result = CursorUtil.getColumnIndex(_cursor, "team1result");
      final int _cursorIndexOfTeam2result = CursorUtil.getColumnIndex(_cursor, "team2result");
      final int _cursorIndexOfTeam1 = CursorUtil.getColumnIndex(_cursor, "team1");
      final int _cursorIndexOfTeam2 = CursorUtil.getColumnIndex(_cursor, "team2");
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<BracketGame> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final BracketGame _item_1;
            final long _tmpRoundId;
            if (_cursorIndexOfRoundId == -1) {
              _tmpRoundId = 0;
            } else {
              _tmpRoundId = _cursor.getLong(_cursorIndexOfRoundId);
            }
            final int _tmpNumber;
            if (_cursorIndexOfNumber == -1) {
              _tmpNumber = 0;
            } else {
              _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
            }
            // Built from roundId and number, with id, results and teams set afterwards only when
            // their columns exist.
            _item_1 = new BracketGame(_tmpRoundId,_tmpNumber);
            if (_cursorIndexOfId != -1) {
              _item_1.setId(_cursor.getLong(_cursorIndexOfId));
            }
            if (_cursorIndexOfTeam1result != -1) {
              _item_1.setTeam1result(_cursor.getInt(_cursorIndexOfTeam1result));
            }
            if (_cursorIndexOfTeam2result != -1) {
              _item_1.setTeam2result(_cursor.getInt(_cursorIndexOfTeam2result));
            }
            // Team strings are decoded with the same Converters.fromString used for ordinary
            // games.
            if (_cursorIndexOfTeam1 != -1) {
              final Set<Long> _tmpTeam1;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfTeam1);
              _tmpTeam1 = Converters.fromString(_tmp);
              _item_1.setTeam1(_tmpTeam1);
            }
            if (_cursorIndexOfTeam2 != -1) {
              final Set<Long> _tmpTeam2;
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfTeam2);
              _tmpTeam2 = Converters.fromString(_tmp_1);
              _item_1.setTeam2(_tmpTeam2);
            }
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each list in _map with BracketRoundComplete objects for the BracketRound rows whose
   * bracketId matches the key, loading each round's bracket games first. This is the middle step
   * of bracket loading.
   */
  private void __fetchRelationshipBracketRoundAsseMeltenixAmericanopadelDatabaseDaoBracketRoundComplete(
      final LongSparseArray<ArrayList<BracketRoundComplete>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split into chunks that fit within SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Chunks share list objects with _map; each chunk also triggers its own bracket-game lookup.
      LongSparseArray<ArrayList<BracketRoundComplete>> _tmpInnerMap = new LongSparseArray<ArrayList<BracketRoundComplete>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipBracketRoundAsseMeltenixAmericanopadelDatabaseDaoBracketRoundComplete(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<BracketRoundComplete>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipBracketRoundAsseMeltenixAmericanopadelDatabaseDaoBracketRoundComplete(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list holds bracket ids; each selected row is one round of one bracket.
    _stringBuilder.append("SELECT `id`,`bracketId`,`number` FROM `BracketRound` WHERE `bracketId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "bracketId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfBracketId = CursorUtil.getColumnIndex(_cursor, "bracketId");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndex(_cursor, "number");
      // Keyed by bracket-round id; the bracket-game loader fills these lists before the rounds are
      // built.
      final LongSparseArray<ArrayList<BracketGame>> _collectionGames = new LongSparseArray<ArrayList<BracketGame>>();
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<BracketGame> _tmpGamesCollection = _collectionGames.get(_tmpKey);
          if (_tmpGamesCollection == null) {
            _tmpGamesCollection = new ArrayList<BracketGame>();
            _collectionGames.put(_tmpKey, _tmpGamesCollection);
          }
        }
      }
      // Rewinds so the second pass can pair each round row with its loaded games.
      _cursor.moveToPosition(-1);
      __fetchRelationshipBracketGameAsseMeltenixAmericanopadelDatabaseBracketGame(_collectionGames);
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
          final ArrayList<BracketRoundComplete> _tmpRelation = _map.get(_tmpKey_1);
          if (_tmpRelation != null) {
            final BracketRoundComplete _item_1;
            final BracketRound _tmpRound;
            // A BracketRound is created unless all three of its columns are absent or NULL,
            // mirroring the Round loader.
            if ((_cursorIndexOfId != -1 && !_cursor.isNull(_cursorIndexOfId)) || (_cursorIndexOfBracketId != -1 && !_cursor.isNull(_cursorIndexOfBracketId)) || (_cursorIndexOfNumber != -1 && !_cursor.isNull(_cursorIndexOfNumber))) {
              _tmpRound = new BracketRound();
              if (_cursorIndexOfId != -1) {
                _tmpRound.setId(_cursor.getLong(_cursorIndexOfId));
              }
              if (_cursorIndexOfBracketId != -1) {
                _tmpRound.bracketId = _cursor.getLong(_cursorIndexOfBracketId);
              }
              if (_cursorIndexOfNumber != -1) {
                _tmpRound.setNumber(_cursor.getInt(_cursorIndexOfNumber));
              }
            } else {
              _tmpRound = null;
            }
            ArrayList<BracketGame> _tmpGamesCollection_1 = null;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
              _tmpGamesCollection_1 = _collectionGames.get(_tmpKey_2);
            }
            // A round with no bracket games gets an empty list, so games is never null.
            if (_tmpGamesCollection_1 == null) {
              _tmpGamesCollection_1 = new ArrayList<BracketGame>();
            }
            _item_1 = new BracketRoundComplete();
            _item_1.round = _tmpRound;
            _item_1.games = _tmpGamesCollection_1;
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Unlike the other loaders, the values in _map are single BracketComplete objects, not lists.
   * Entries come in as null placeholders and are replaced with a built BracketComplete when a
   * Bracket row matches the americano id; the keys with no bracket keep null.
   */
  private void __fetchRelationshipBracketAsseMeltenixAmericanopadelDatabaseDaoBracketComplete(
      final LongSparseArray<BracketComplete> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split into chunks that fit within SQLite's bind parameter limit; results are copied back into _map
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Chunking works differently here: nothing is shared, because the values are replaced rather
      // than appended to.
      LongSparseArray<BracketComplete> _tmpInnerMap = new LongSparseArray<BracketComplete>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Each chunk starts with null placeholders for its keys, just as the callers set up _map.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipBracketAsseMeltenixAmericanopadelDatabaseDaoBracketComplete(_tmpInnerMap);
          // Copies the chunk's results back into _map; without this the caller would only ever see
          // the null placeholders. For example, a chunk key 7 that found a bracket overwrites
          // _map's null for 7 with the built object.
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<BracketComplete>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipBracketAsseMeltenixAmericanopadelDatabaseDaoBracketComplete(_tmpInnerMap);
        // The final partial chunk needs the same copy back as the full chunks.
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`americanoId`,`teams` FROM `Bracket` WHERE `americanoId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // This cursor is also walked twice, first for bracket ids and then to build objects.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "americanoId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfAmericanoId = CursorUtil.getColumnIndex(_cursor, "americanoId");
      final int _cursorIndexOfTeams = CursorUtil.getColumnIndex(_cursor, "teams");
      // Keyed by bracket id; filled by the bracket-round loader, which in turn loads each round's
      // games.
      final LongSparseArray<ArrayList<BracketRoundComplete>> _collectionRounds = new LongSparseArray<ArrayList<BracketRoundComplete>>();
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<BracketRoundComplete> _tmpRoundsCollection = _collectionRounds.get(_tmpKey);
          if (_tmpRoundsCollection == null) {
            _tmpRoundsCollection = new ArrayList<BracketRoundComplete>();
            _collectionRounds.put(_tmpKey, _tmpRoundsCollection);
          }
        }
      }
      _cursor.moveToPosition(-1);
      // Loads rounds and their games for every bracket found, in one batched chain, before any
      // BracketComplete is built.
      __fetchRelationshipBracketRoundAsseMeltenixAmericanopadelDatabaseDaoBracketRoundComplete(_collectionRounds);
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
          // containsKey is used because every value is still null; a get() test would reject every
          // row.
          if (_map.containsKey(_tmpKey_1)) {
            final BracketComplete _item_1;
            final Bracket _tmpBracket;
            // Builds a Bracket when at least one of its columns is present and non-NULL, otherwise
            // leaves it null inside a non-null BracketComplete.
            if ((_cursorIndexOfId != -1 && !_cursor.isNull(_cursorIndexOfId)) || (_cursorIndexOfAmericanoId != -1 && !_cursor.isNull(_cursorIndexOfAmericanoId)) || (_cursorIndexOfTeams != -1 && !_cursor.isNull(_cursorIndexOfTeams))) {
              _tmpBracket = new Bracket();
              if (_cursorIndexOfId != -1) {
                _tmpBracket.setId(_cursor.getLong(_cursorIndexOfId));
              }
              if (_cursorIndexOfAmericanoId != -1) {
                _tmpBracket.americanoId = _cursor.getLong(_cursorIndexOfAmericanoId);
              }
              if (_cursorIndexOfTeams != -1) {
                _tmpBracket.setTeams(_cursor.getInt(_cursorIndexOfTeams));
              }
            } else {
              _tmpBracket = null;
            }
            // Attaches the rounds loaded for this bracket id, or an empty list when it has none.
            ArrayList<BracketRoundComplete> _tmpRoundsCollection_1 = null;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
              _tmpRoundsCollection_1 = _collectionRounds.get(_tmpKey_2);
            }
            if (_tmpRoundsCollection_1 == null) {
              _tmpRoundsCollection_1 = new ArrayList<BracketRoundComplete>();
            }
            _item_1 = new BracketComplete();
            _item_1.bracket = _tmpBracket;
            _item_1.rounds = _tmpRoundsCollection_1;
            // put replaces the entry for this americano id; if two Bracket rows share one
            // americanoId, the later row in the cursor overwrites the earlier, so each americano
            // ends up with one bracket.
            _map.put(_tmpKey_1, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
