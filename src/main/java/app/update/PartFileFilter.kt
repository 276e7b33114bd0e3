package app.update

import java.io.File
import java.io.FileFilter

/** Accepts partial-download files, whose names contain `.part`. */
class PartFileFilter : FileFilter {
    /**
     * Matches .part anywhere in the name, not only as an extension, so a name like a.part.apk is
     * accepted too.
     */
    override fun accept(file: File): Boolean = file.name.contains(".part")
}
