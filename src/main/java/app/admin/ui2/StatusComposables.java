/*
 * Three static c0.a_2 instances, each built from false, its own fixed int and a shared lambda. Two
 * come from SupportLambdas (the search hint and search icon bodies) and one from
 * LoadingItemRenderer (large loading).
 */
package app.admin.ui2;

/** Composable lambda holders for the search field and loading state. */
public abstract class StatusComposables {

    public static final c0.a_2 openState =
            new c0.a_2(
                    false, -613508060, SupportLambdas.searchHintAction);

    public static final c0.a_2 closedState =
            new c0.a_2(
                    false, -844770779, SupportLambdas.searchIcon);

    public static final c0.a_2 pendingState =
            new c0.a_2(
                    false, 1955381353, LoadingItemRenderer.LOADING_LARGE);

}
