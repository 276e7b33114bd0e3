package app.admin.ui2;

/** Composable lambda holder for the divider line. */
public abstract class ExtraComposables {

    /**
     * Wraps index 4, the divider, despite the replyHintAction name.
     */
    public static final c0.a_2 extraState =
            new c0.a_2(
                    false, -1857781016, SupportLambdas.replyHintAction);

}
