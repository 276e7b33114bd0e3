/*
 * Holds one static instance, created when the class is first initialised and shared by every
 * caller.
 */
package app.ui;

import U.y_2;

public abstract class TileSettings {
    public static final y_2 sharedInstance =
            new y_2(new feedback.LocalDefaultFactory(4));
}
