/*
 * Holds thirty-eight ServiceFactory objects, one per index from 0 to 37, plus the owner passed in.
 * All factories are made in the constructor from the same AppComponent and a reference back to
 * this holder. They differ only by index, so the index alone tells them apart, and the field
 * providerK always holds the factory built with index K. Nothing is built lazily: every factory
 * exists as soon as the constructor returns.
 */
package app.navigation;

import androidx.lifecycle.S_2;

/**
 * View-model scoped component holding one provider per index (0 to 37).
 */
public final class ScreenProviders implements u6.e_2, x6.a_2 {
    /**
     * Assigned first in the constructor, before any factory is created, so every factory can
     * already reach it through the holder.
     */
    public final S_2 owner;
    /**
     * Fields are declared in the text order of their names (0, 1, 10, 11 and so on) but assigned
     * in numeric order below; the name suffix, not the field's position, matches the index.
     */
    public final ServiceFactory provider0;
    public final ServiceFactory provider1;
    public final ServiceFactory provider10;
    public final ServiceFactory provider11;
    public final ServiceFactory provider12;
    public final ServiceFactory provider13;
    public final ServiceFactory provider14;
    public final ServiceFactory provider15;
    public final ServiceFactory provider16;
    public final ServiceFactory provider17;
    public final ServiceFactory provider18;
    public final ServiceFactory provider19;
    public final ServiceFactory provider2;
    public final ServiceFactory provider20;
    public final ServiceFactory provider21;
    public final ServiceFactory provider22;
    public final ServiceFactory provider23;
    public final ServiceFactory provider24;
    public final ServiceFactory provider25;
    public final ServiceFactory provider26;
    public final ServiceFactory provider27;
    public final ServiceFactory provider28;
    public final ServiceFactory provider29;
    public final ServiceFactory provider3;
    public final ServiceFactory provider30;
    public final ServiceFactory provider31;
    public final ServiceFactory provider32;
    public final ServiceFactory provider33;
    public final ServiceFactory provider34;
    public final ServiceFactory provider35;
    public final ServiceFactory provider36;
    public final ServiceFactory provider37;
    public final ServiceFactory provider4;
    public final ServiceFactory provider5;
    public final ServiceFactory provider6;
    public final ServiceFactory provider7;
    public final ServiceFactory provider8;
    public final ServiceFactory provider9;

    /**
     * Each factory receives this while construction is still under way. When provider K is built,
     * owner and providers 0 to K-1 are assigned and the rest are still null, so any read of a
     * later provider during a factory's own construction sees null.
     */
    public ScreenProviders(AppComponent appComponent, ScopedComponent scopedComponent,
            S_2 owner) {
        this.owner = owner;
        // Indexes 0 through 37 are passed in order. A new provider needs a new final field and a
        // new line here with the next index and the same appComponent.
        this.provider0 = new ServiceFactory(appComponent, this, 0);
        this.provider1 = new ServiceFactory(appComponent, this, 1);
        this.provider2 = new ServiceFactory(appComponent, this, 2);
        this.provider3 = new ServiceFactory(appComponent, this, 3);
        this.provider4 = new ServiceFactory(appComponent, this, 4);
        this.provider5 = new ServiceFactory(appComponent, this, 5);
        this.provider6 = new ServiceFactory(appComponent, this, 6);
        this.provider7 = new ServiceFactory(appComponent, this, 7);
        this.provider8 = new ServiceFactory(appComponent, this, 8);
        this.provider9 = new ServiceFactory(appComponent, this, 9);
        this.provider10 = new ServiceFactory(appComponent, this, 10);
        this.provider11 = new ServiceFactory(appComponent, this, 11);
        this.provider12 = new ServiceFactory(appComponent, this, 12);
        this.provider13 = new ServiceFactory(appComponent, this, 13);
        this.provider14 = new ServiceFactory(appComponent, this, 14);
        this.provider15 = new ServiceFactory(appComponent, this, 15);
        this.provider16 = new ServiceFactory(appComponent, this, 16);
        this.provider17 = new ServiceFactory(appComponent, this, 17);
        this.provider18 = new ServiceFactory(appComponent, this, 18);
        this.provider19 = new ServiceFactory(appComponent, this, 19);
        this.provider20 = new ServiceFactory(appComponent, this, 20);
        this.provider21 = new ServiceFactory(appComponent, this, 21);
        this.provider22 = new ServiceFactory(appComponent, this, 22);
        this.provider23 = new ServiceFactory(appComponent, this, 23);
        this.provider24 = new ServiceFactory(appComponent, this, 24);
        this.provider25 = new ServiceFactory(appComponent, this, 25);
        this.provider26 = new ServiceFactory(appComponent, this, 26);
        this.provider27 = new ServiceFactory(appComponent, this, 27);
        this.provider28 = new ServiceFactory(appComponent, this, 28);
        this.provider29 = new ServiceFactory(appComponent, this, 29);
        this.provider30 = new ServiceFactory(appComponent, this, 30);
        this.provider31 = new ServiceFactory(appComponent, this, 31);
        this.provider32 = new ServiceFactory(appComponent, this, 32);
        this.provider33 = new ServiceFactory(appComponent, this, 33);
        this.provider34 = new ServiceFactory(appComponent, this, 34);
        this.provider35 = new ServiceFactory(appComponent, this, 35);
        this.provider36 = new ServiceFactory(appComponent, this, 36);
        // Last of the thirty-eight. Every field is final, so Java requires each one to be assigned
        // exactly once in this constructor, and the field count and line count must stay equal.
        this.provider37 = new ServiceFactory(appComponent, this, 37);
    }
}
