/*
 * Holds one shared c0.a_2 instance built around SpeakerTextComposables.titleOne.
 */
package app.speakers;

public abstract class ComposableCacheA {
    public static final c0.a_2 composable = new c0.a_2(false, -830691105, SpeakerTextComposables.titleOne);
}
