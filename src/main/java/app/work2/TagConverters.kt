/*
 * Room converters between a tag list and its JSON text.
 */
package app.work2

import androidx.room.TypeConverter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Keeps a session's tags in the one text column `sessions.tags`, as a JSON array, so a tag may
 * hold any character.
 */
object TagConverters {
    private val tagList = ListSerializer(String.serializer())

    /**
     * ["a,b", "c"] is stored as ["a,b","c"], so a comma inside a tag survives.
     */
    @TypeConverter
    @JvmStatic
    fun fromList(tags: List<String>): String = Json.encodeToString(tagList, tags)

    /**
     * Text that isn't a JSON array of strings makes decoding throw.
     */
    @TypeConverter
    @JvmStatic
    fun fromString(value: String): List<String> = Json.decodeFromString(tagList, value)
}
