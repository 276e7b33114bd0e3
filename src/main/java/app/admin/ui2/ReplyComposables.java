/*
 * Two static c0.a_2 instances, each built from false, its own fixed int and a lambda shared from
 * LoadingItemRenderer or SupportLambdas.
 */
package app.admin.ui2;

/** Composable lambda holders for the reply area. */
public abstract class ReplyComposables {

    public static final c0.a_2 replyState =
            new c0.a_2(
                    false, -173781522, LoadingItemRenderer.LOADING_MEDIUM);

    public static final c0.a_2 replyStatusState =
            new c0.a_2(
                    false, -1467086870, SupportLambdas.copyEmailAction);

}
