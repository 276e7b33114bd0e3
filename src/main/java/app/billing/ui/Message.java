/*
 * Marker interface with no members; ResId implements it.
 */
package app.billing.ui;

public interface Message {}
