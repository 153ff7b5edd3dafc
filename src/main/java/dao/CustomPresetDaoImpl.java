/*
 * Implements CustomPresetDao over a RoomDatabase. Two statement adapters built in the constructor
 * do the writes, each inside its own transaction. The reads return LiveData whose queries rerun
 * when the invalidation tracker sees me_custom_preset change. The slider list passes through
 * PresetTypeConverters as text in both directions, and booleans are stored as 1 or 0.
 */
package dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.CustomPreset;
import presets.PresetTypeConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Hand-written in the manner of Room's generated DAOs, for me_custom_preset. Every value is bound
 * as a statement parameter.
 */
public final class CustomPresetDaoImpl implements CustomPresetDao
{
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CustomPreset> __insertionAdapterOfCustomPreset;

  private final EntityDeletionOrUpdateAdapter<CustomPreset> __deletionAdapterOfCustomPreset;

  /**
   * One converter instance serves both the reads and the writes of the slider column.
   */
  private final PresetTypeConverters __presetTypeConverters = new PresetTypeConverters();

  public CustomPresetDaoImpl(@NonNull final RoomDatabase __db)
  {
    this.__db = __db;
    this.__insertionAdapterOfCustomPreset = new EntityInsertionAdapter<CustomPreset>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns the default id 0 into NULL, so SQLite assigns a new id. Any other id
        // is inserted as given, and OR ABORT makes a clash with an existing id fail the statement.
        return "INSERT OR ABORT INTO `me_custom_preset` (`id`,`preset_name`,`vir_slider`,`bb_slider`,`slider`,`preset_index`,`vir_switch`,`bb_switch`,`eq_switch`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final CustomPreset entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        statement.bindLong(3, entity.getVirSlider());
        statement.bindLong(4, entity.getBbSlider());
        // A null slider list, or a null converter result, is stored as NULL.
        final String _slider = __presetTypeConverters.fromSlider(entity.getSlider());
        if (_slider == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _slider);
        }
        statement.bindLong(6, entity.getPresetIndex());
        // Booleans become 1 or 0; reads turn any non-zero value back into true.
        statement.bindLong(7, entity.getVirSwitch() ? 1 : 0);
        statement.bindLong(8, entity.getBbSwitch() ? 1 : 0);
        statement.bindLong(9, entity.getEqSwitch() ? 1 : 0);
      }
    };
    this.__deletionAdapterOfCustomPreset = new EntityDeletionOrUpdateAdapter<CustomPreset>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Matches on id alone; the preset's other fields play no part in which row goes.
        return "DELETE FROM `me_custom_preset` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final CustomPreset entity) {
        statement.bindLong(1, entity.getId());
      }
    };
  }

  @Override
  public void insert(final CustomPreset preset) {
    // Throws when called inside a suspending transaction. The write then commits only if
    // setTransactionSuccessful is reached, so a failed insert is rolled back and its exception
    // reaches the caller.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCustomPreset.insert(preset);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CustomPreset preset) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE for the preset's id; when no row matches, nothing changes and no error is
      // raised.
      __deletionAdapterOfCustomPreset.handle(preset);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<CustomPreset>> getAllEntry() {
    // Acquired once per LiveData and released in finalize, so every rerun of the query reuses this
    // statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM me_custom_preset ORDER BY id", 0);
    // false means the query does not run inside a transaction. It reruns whenever the table is
    // invalidated while the LiveData has active observers.
    return __db.getInvalidationTracker().createLiveData(new String[] {"me_custom_preset"}, false, new Callable<List<CustomPreset>>() {
      @Override
      public List<CustomPreset> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so a missing column throws instead of being read at the
          // wrong index.
          final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _name = CursorUtil.getColumnIndexOrThrow(_cursor, "preset_name");
          final int _virSlider = CursorUtil.getColumnIndexOrThrow(_cursor, "vir_slider");
          final int _bbSlider = CursorUtil.getColumnIndexOrThrow(_cursor, "bb_slider");
          final int _slider = CursorUtil.getColumnIndexOrThrow(_cursor, "slider");
          final int _presetIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "preset_index");
          final int _virSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "vir_switch");
          final int _bbSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "bb_switch");
          final int _eqSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_switch");
          final List<CustomPreset> _result = new ArrayList<CustomPreset>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(new CustomPreset(
                _cursor.getInt(_id),
                _cursor.isNull(_name) ? null : _cursor.getString(_name),
                _cursor.getInt(_virSlider),
                _cursor.getInt(_bbSlider),
                __presetTypeConverters.toSlider(_cursor.isNull(_slider) ? null : _cursor.getString(_slider)),
                _cursor.getInt(_presetIndex),
                _cursor.getInt(_virSwitch) != 0,
                _cursor.getInt(_bbSwitch) != 0,
                _cursor.getInt(_eqSwitch) != 0));
          }
          return _result;
        } finally {
          // Closed in finally, even when a row fails to convert.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the statement to Room's pool once the callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<String>> getPresetName() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT preset_name FROM me_custom_preset ORDER BY id", 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"me_custom_preset"}, false, new Callable<List<String>>() {
      @Override
      public List<String> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Column 0 is the only column the query selects; NULL names stay null in the list.
            _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list: no converter has to be supplied from outside, because
    // PresetTypeConverters is created here.
    return Collections.emptyList();
  }
}
