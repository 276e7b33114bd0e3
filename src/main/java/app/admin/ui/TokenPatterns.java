/*
 * Holds one shared m_2 built from a pattern of 16 to 64 letters, digits, underscores or hyphens.
 */
package app.admin.ui;

import r7.m_2;

public abstract class TokenPatterns {
    public static final m_2 tokenPattern = new m_2("[A-Za-z0-9_-]{16,64}");
}
