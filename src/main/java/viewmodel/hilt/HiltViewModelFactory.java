/*
 * View-model factory that sends classes listed in the assisted map to a ViewModelCreator and all
 * other classes to the fallback factory. create resolves an entry point from the activity, reads
 * the map and the component pair from it, and wraps them together with the caller's fallback. Both
 * creation methods check only whether the class is a key in the map.
 */
package viewmodel.hilt;

import I.v_2;

import Z1.m_2;

import V3.FeatureFlagsProvider;

import androidx.lifecycle.b0_2;
import androidx.lifecycle.d0_2;

import d.l_2;

import app.ui.screens2.p_2;

import P1.b_2;

public final class HiltViewModelFactory implements d0_2 {
    public static final k2.b_2 CREATION_KEY = new k2.b_2(21);
    public final m_2 assistedMap;
    public final d0_2 fallback;
    public final ViewModelCreator assistedCreator;

    public HiltViewModelFactory(m_2 assisted, d0_2 fallbackFactory, v_2 creation) {
        assistedMap = assisted;
        fallback = fallbackFactory;
        assistedCreator = new ViewModelCreator(0, creation);
    }

    /**
     * The one-argument create cannot pass CreationExtras, so mapped classes are rejected here
     * instead of being built without their extras.
     */
    @Override
    public b0_2 a(Class modelClass) {
        m_2 map = assistedMap;
        if (map.containsKey(modelClass)) {
            throw new UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.");
        }
        return fallback.a(modelClass);
    }

    @Override
    public b0_2 c(Class modelClass, b_2 extras) {
        m_2 map = assistedMap;
        // Only membership is tested. The map's values are never read in this class.
        if (map.containsKey(modelClass)) {
            return assistedCreator.c(modelClass, extras);
        }
        return fallback.c(modelClass, extras);
    }

    public static HiltViewModelFactory create(l_2 activity, d0_2 fallbackFactory) {
        // The resolved entry point is later cast to FeatureFlagsProvider as well, so it must
        // implement both d_2 and FeatureFlagsProvider.
        Object entry = p_2.l(d_2.class, activity);
        d_2 ep = (d_2) entry;
        m_2 map = ((FeatureFlagsProvider) ep).buildFeatureFlags();
        FeatureFlagsProvider host = (FeatureFlagsProvider) ep;
        // The component and module become the v_2 pair that ViewModelCreator kind 0 unpacks into
        // its app component and scoped component.
        return new HiltViewModelFactory(
                map,
                fallbackFactory,
                new v_2(
                        host.component,
                        host.module
                )
        );
    }
}
