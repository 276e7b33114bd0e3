/*
 * Wraps three ScreenTextLambda singletons in ComposableLambda objects at class initialization.
 * They are titleLambda (case 0, themed title text), trxIdLambda (case 1, the literal TrxID) and
 * messageLambda (case 2, a string resource).
 */
package app.billing.ui;

import app.flow.ComposableLambda;

public abstract class ScreenComposableCache {
	public static final ComposableLambda messageComposable;
	public static final ComposableLambda titleComposable;
	public static final ComposableLambda trxIdComposable;

	static {
		var title = ScreenTextLambda.titleLambda;

		titleComposable = new ComposableLambda( false, 1326172145, title);
		var trxId = ScreenTextLambda.trxIdLambda;

		trxIdComposable = new ComposableLambda( false, -533652928, trxId);
		var message = ScreenTextLambda.messageLambda;

		messageComposable = new ComposableLambda( false, -1289384599, message);
	}
}
