/*
 * Keeps the parent component, a self reference, and one provider built at construction by wrapping
 * a DefaultProvider.
 */
package app.navigation;

public final class ScopedComponent implements v6.a_2, v6.e_2, x6.a_2 {
    public final AppComponent component;
    public final y6.b_2 provider;
    public final ScopedComponent self = this;

    public ScopedComponent(AppComponent parent) {
        this.component = parent;
        this.provider = y6.a_2.a(new DefaultProvider());
    }
}
