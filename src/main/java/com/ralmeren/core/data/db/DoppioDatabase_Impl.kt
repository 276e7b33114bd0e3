/*
 * Room database implementation that builds its DAOs lazily, opens SQLite through the factory given
 * in the configuration, and tracks changes on the six session-related tables. The DAO accessors
 * hand out cached instances. No type converters, auto-migrations or migration specs are declared.
 */
package com.ralmeren.core.data.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper
import audio.LocalDaoImpl
import app.session.dao.ActionItemDao
import app.session.dao.LocalAudioDao
import dao.NoteDao
import app.session.dao.SessionDao
import app.session.dao.SummaryDao
import dao.TranscriptDao
import schema.SchemaCallback

public class DoppioDatabase_Impl : DoppioDatabase() {
  /**
   * lazy defaults to synchronized mode, so only one instance is built even if two threads call it
   * first at the same time.
   */
  private val _sessionDao: Lazy<SessionDao> = lazy {
    SessionDao(this)
  }

  private val _transcriptDao: Lazy<TranscriptDao> = lazy {
    TranscriptDao(this)
  }

  private val _summaryDao: Lazy<SummaryDao> = lazy {
    SummaryDao(this)
  }

  private val _actionItemDao: Lazy<ActionItemDao> = lazy {
    ActionItemDao(this)
  }

  private val _noteDao: Lazy<NoteDao> = lazy {
    NoteDao(this)
  }

  private val _localAudioDao: Lazy<LocalAudioDao> = lazy {
    // The LocalAudioDao accessor returns a LocalDaoImpl instance.
    LocalDaoImpl(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The schema callback and the two hash strings are passed to Room's open helper, which runs
    // schema creation and validation when the file is opened.
    val _openCallback: RoomOpenHelper = RoomOpenHelper(config, SchemaCallback(this), "122f10dc676d728f9c44c35f96973da6", "95af2508f1cae6933770ef41f796b87a")
    // The two false flags turn off the no-backup directory and data loss on recovery.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false)
    // The configured factory chooses the concrete SQLite helper, so this class does not depend on
    // one implementation.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Writes to any of these six tables notify observers. There are no shadow tables or views, so
    // both maps stay empty.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "sessions", "transcript_segments", "summaries", "action_items", "notes", "local_audio")
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = mutableMapOf()
    // Each DAO is listed with an empty converter list, so none of them needs a type converter.
    _typeConvertersMap.put(SessionDao::class.java, emptyList())
    _typeConvertersMap.put(TranscriptDao::class.java, emptyList())
    _typeConvertersMap.put(SummaryDao::class.java, emptyList())
    _typeConvertersMap.put(ActionItemDao::class.java, emptyList())
    _typeConvertersMap.put(NoteDao::class.java, emptyList())
    _typeConvertersMap.put(LocalAudioDao::class.java, emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * The returned list is always empty, so Room applies no automatic schema migrations.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each call returns the same cached DAO instance.
   */
  public override fun sessionDao(): SessionDao = _sessionDao.value

  public override fun transcriptDao(): TranscriptDao = _transcriptDao.value

  public override fun summaryDao(): SummaryDao = _summaryDao.value

  public override fun actionItemDao(): ActionItemDao = _actionItemDao.value

  public override fun noteDao(): NoteDao = _noteDao.value

  public override fun localAudioDao(): LocalAudioDao = _localAudioDao.value
}
