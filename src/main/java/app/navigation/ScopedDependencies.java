/*
 * Holds the parent application component for the dependency interfaces it implements.
 */
package app.navigation;

import app.push.Dependencies;

public final class ScopedDependencies implements Dependencies, x6.a_2 {
    public final AppComponent component;

    public ScopedDependencies(AppComponent parent) {
        this.component = parent;
    }
}
