/*
 * Holds one licence entry: a component's name and its text lines.
 */
package app.account2

data class Licence(val name: String, val lines: List<String>)
