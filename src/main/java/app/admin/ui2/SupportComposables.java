/*
 * Two static c0.a_2 instances, each built from false, a fixed int and a SupportLambdas body:
 * indices 0 and 1.
 */
package app.admin.ui2;

/** Composable lambda holders wrapping {@link SupportLambdas}. */
public abstract class SupportComposables {

    public static final c0.a_2 newFilterState =
            new c0.a_2(
                    false, -1530534327, SupportLambdas.closeAction);

    public static final c0.a_2 closedFilterState =
            new c0.a_2(
                    false, 859073914, SupportLambdas.replyAction);

}
