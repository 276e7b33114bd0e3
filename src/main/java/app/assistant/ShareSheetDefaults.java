/*
 * Holds one shared static value, built once when the class is initialized.
 */
package app.assistant;

import app.admin.ui.SwitchLambda;

public abstract class ShareSheetDefaults {
    public static final U7.s_2 sharedHolder = h8.l_2.e(new SwitchLambda(13));
}
