/*
 * Returns a newly built instance on every call to get.
 */
package app.navigation;

public final class DefaultProvider implements y6.b_2 {
    @Override
    public final Object get() {
        return new u6.h();
    }
}
