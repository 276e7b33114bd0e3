/*
 * Holds two shared c0.a_2 instances, built once at class load around
 * SpeakerTextComposables.titleTwo and titleThree.
 */
package app.speakers;

public abstract class ComposableCacheB {
    public static final c0.a_2 composableOne = new c0.a_2(false, 1092819268, SpeakerTextComposables.titleTwo);
    public static final c0.a_2 composableTwo = new c0.a_2(false, -988397842, SpeakerTextComposables.titleThree);
}
