/*
 * Room database implementation for a single table, me_custom_preset, at schema version 1.
 * createOpenHelper builds a RoomOpenHelper whose delegate creates, drops and validates that table
 * and forwards lifecycle events to registered callbacks. The identity hash written into
 * room_master_table is what Room compares on open to spot schema changes. The invalidation tracker
 * watches the same table, and the one DAO is created lazily and shared.
 */
package base.project.medb;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.CustomPresetDao;
import dao.CustomPresetDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MeAppDatabase_Impl extends MeAppDatabase
{
  /**
   * Volatile so the double-checked lazy creation in customPresetDao publishes a fully built DAO.
   */
  private volatile CustomPresetDao _meCustomPresetDAO;
  
  public void clearAllTables() 
  {
    // Fails on the main thread, since the delete, checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try 
    {
      // Using the database's own begin, success and end calls rather than _db directly keeps
      // Room's transaction state and invalidation tracking in step.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `me_custom_preset`");
      super.setTransactionSuccessful();
    }
    finally 
    {
      super.endTransaction();
      // The WAL checkpoint runs only after the transaction has ended, folding the deletions into
      // the main database file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside an open transaction, so it is skipped when an outer
      // transaction is still active.
      if (!_db.inTransaction()) 
      {
        _db.execSQL("VACUUM");
      }
    }
  }

  
  
  public InvalidationTracker createInvalidationTracker() 
  {
    // No FTS shadow tables and no views exist in this schema, so both maps start empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "me_custom_preset");
  }

  
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration)
  {
    // Delegate(1) is schema version 1; the first hash passed at the end must equal the one stored
    // in room_master_table, the second is the legacy hash.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      
      public void createAllTables(SupportSQLiteDatabase _db)
      {
        // Nullable columns here are preset_name and slider; onValidateSchema must mirror every NOT
        // NULL and the primary key exactly.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `me_custom_preset` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `preset_name` TEXT, `vir_slider` INTEGER NOT NULL, `bb_slider` INTEGER NOT NULL, `slider` TEXT, `preset_index` INTEGER NOT NULL, `vir_switch` INTEGER NOT NULL, `bb_switch` INTEGER NOT NULL, `eq_switch` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the identity hash; replacing it keeps one row however often tables are
        // created.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '371c3975c5a8e93f389ff7bc1dd993f6')");
      }

      
      public void dropAllTables(SupportSQLiteDatabase _db) 
      {
        // Dropping the table is followed by onDestructiveMigration on each registered callback, in
        // registration order.
        _db.execSQL("DROP TABLE IF EXISTS `me_custom_preset`");
        if(MeAppDatabase_Impl.this.mCallbacks != null) 
        {
          for(int _i = 0, _size = MeAppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) 
          {
            MeAppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      
      public void onCreate(SupportSQLiteDatabase _db) 
      {
        if(MeAppDatabase_Impl.this.mCallbacks != null) 
        {
          for(int _i = 0, _size = MeAppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) 
          {
            MeAppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      
      public void onOpen(SupportSQLiteDatabase _db) 
      {
        // The database is stored and the tracker initialized before callbacks run, so callback
        // code can already use both.
        MeAppDatabase_Impl.this.mDatabase = _db;
        MeAppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if(MeAppDatabase_Impl.this.mCallbacks != null) 
        {
          for(int _i = 0, _size = MeAppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) 
          {
            MeAppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      
      public void onPreMigrate(SupportSQLiteDatabase _db)
      {
        // No table in this schema uses FTS.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      
      public void onPostMigrate(SupportSQLiteDatabase _db) 
      {
      }

      
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) 
      {
        // The expected schema is rebuilt column by column: the fourth argument is the primary-key
        // position, 1 for id and 0 for every other column, and the boolean is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsMeCustomPreset = new HashMap<String, TableInfo.Column>(9);
        _columnsMeCustomPreset.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeCustomPreset.put("preset_name", new TableInfo.Column("preset_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeCustomPreset.put("vir_slider", new TableInfo.Column("vir_slider", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeCustomPreset.put("bb_slider", new TableInfo.Column("bb_slider", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeCustomPreset.put("slider", new TableInfo.Column("slider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeCustomPreset.put("preset_index", new TableInfo.Column("preset_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeCustomPreset.put("vir_switch", new TableInfo.Column("vir_switch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeCustomPreset.put("bb_switch", new TableInfo.Column("bb_switch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeCustomPreset.put("eq_switch", new TableInfo.Column("eq_switch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeCustomPreset = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeCustomPreset = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeCustomPreset = new TableInfo("me_custom_preset", _columnsMeCustomPreset, _foreignKeysMeCustomPreset, _indicesMeCustomPreset);
        final TableInfo _existingMeCustomPreset = TableInfo.read(_db, "me_custom_preset");
        
        // Any mismatch with the table actually on disk, such as a missing column or a changed
        // nullability, fails validation with both layouts printed.
        if(! _infoMeCustomPreset.equals(_existingMeCustomPreset))
        {
          return new RoomOpenHelper.ValidationResult(false, "me_custom_preset(base.project.medb.memodel.MeCustomPreset).\n"
                  + " Expected:\n" + _infoMeCustomPreset + "\n"
                  + " Found:\n" + _existingMeCustomPreset);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "371c3975c5a8e93f389ff7bc1dd993f6", "0c0465ae92108765dedca425a3e006ef");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  
  
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) 
  {
    // No auto migrations are declared, so the list is empty.
    return Arrays.asList();
  }

  
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() 
  {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() 
  {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The converters the DAO needs are taken from its implementation class.
    _typeConvertersMap.put(CustomPresetDao.class, CustomPresetDaoImpl.getRequiredConverters());
    
    return _typeConvertersMap;
  }

  
  public CustomPresetDao customPresetDao() 
  {
    // Fast path without locking once the DAO exists.
    if(_meCustomPresetDAO != null) 
    {
      return _meCustomPresetDAO;
    }
    
    // Locks on the database instance; the second null check stops two racing threads from each
    // creating a DAO.
    synchronized(this) 
    {
      if (_meCustomPresetDAO == null)
      {
        _meCustomPresetDAO = new CustomPresetDaoImpl(this);
      }
      return _meCustomPresetDAO;
    }
  }
}
