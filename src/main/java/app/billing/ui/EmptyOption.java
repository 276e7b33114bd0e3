/*
 * Choice implementation with no fields, so it carries no data.
 */
package app.billing.ui;

public final class EmptyOption implements Choice {}
