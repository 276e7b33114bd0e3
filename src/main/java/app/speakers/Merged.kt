/*
 * Holds one name as a Named value with value-based data-class equality.
 */
package app.speakers

public data class Merged(val name: String): Named
