package app.admin.ui2;

/** Implemented by objects that expose a display name. */
public interface Named {
    /** Display name for this object. */
    String getName();
}
