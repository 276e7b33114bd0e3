package app.admin.ui2;

/** Composable lambda holders for the feedback thread screen. */
public abstract class ThreadComposables {

    /**
     * Key numbers must stay unique and stable so the composer keeps the group identity.
     */
    public static final c0.a_2 firstState =
            new c0.a_2(
                    false, -96509457, LoadingItemRenderer.LOADING_SMALL);

    public static final c0.a_2 secondState =
            new c0.a_2(
                    false, -1984360787, SupportLambdas.copyTrxAction);

}
