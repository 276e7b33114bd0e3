/*
 * Pairs a provider factory with an integer index; both are fixed at construction.
 */
package app.navigation;

public final class ProviderEntry {
    public final ProviderFactory owner;
    public final int index;

    public ProviderEntry(ProviderFactory owner, int index) {
        this.index = index;
        this.owner = owner;
    }
}
