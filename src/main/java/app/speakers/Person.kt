/*
 * Holds one name as a Named value; equality compares only that name.
 */
package app.speakers

public data class Person(val name: String): Named
