package app.admin.ui2;

/** Composable lambda holder for the copy-email icon. */
public abstract class ComposableHolder {

    /**
     * Wraps index 5, the copy-email icon, despite the closeIcon name.
     */
    public static final c0.a_2 holderState =
            new c0.a_2(
                    false, -363351149, SupportLambdas.closeIcon);

}
