/*
 * A one-constant enum whose only value is Grant.
 */
package app.admin.ui2

/**
 * The kind of grant GrantMap's switch table is keyed on; the first commit names only [Grant]
 * (its six slots all read that constant).
 */
enum class GrantType {
    Grant,
}
