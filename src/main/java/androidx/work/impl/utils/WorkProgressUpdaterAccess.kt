package androidx.work.impl.utils

import androidx.work.impl.WorkDatabase

/**
 * WorkProgressUpdater's database, which WorkManager keeps package-private: the last mode of
 * app.admin.ui.MeetingActionHandler (WorkManager's progress update, merged into it by R8) reads it.
 */
val WorkProgressUpdater.mWorkDatabase: WorkDatabase get() = this.mWorkDatabase
