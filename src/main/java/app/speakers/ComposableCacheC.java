/*
 * Holds two shared c0.a_2 instances, one around CardContent.INSTANCE and one around
 * SpeakerTextComposables.titleFour.
 */
package app.speakers;

public abstract class ComposableCacheC {
    public static final c0.a_2 composableOne = new c0.a_2(false, -1107730503, CardContent.INSTANCE);
    public static final c0.a_2 composableTwo = new c0.a_2(false, -1747224767, SpeakerTextComposables.titleFour);
}
