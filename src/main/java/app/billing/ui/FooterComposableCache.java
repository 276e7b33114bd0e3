/*
 * Builds seven ComposableLambda wrappers once, during class initialization. Each pairs its own
 * fixed integer key with a false flag and one shared ScreenTextLambda singleton.
 */
package app.billing.ui;

import app.flow.ComposableLambda;

public abstract class FooterComposableCache {
	public static final ComposableLambda actionButtonLambda;
	public static final ComposableLambda bodyLambda;
	public static final ComposableLambda hintLambda;
	public static final ComposableLambda labelLambda;
	public static final ComposableLambda messageLambda;
	public static final ComposableLambda phoneMaskLambda;
	public static final ComposableLambda refreshIconLambda;

	static {
		var actionButton = ScreenTextLambda.actionButtonLambda;
		int i = 147877153;
		actionButtonLambda = new ComposableLambda( false, i, actionButton);
		var body = ScreenTextLambda.bodyLambda;
		bodyLambda = new ComposableLambda( false, -240198899, body);
		// Field names do not follow the singletons they wrap. labelLambda holds trxIdFooterLambda,
		// messageLambda holds labelLambda, phoneMaskLambda holds messageLambda2, hintLambda holds
		// phoneMaskLambda and refreshIconLambda holds hintLambda, so check the initializer before
		// reusing one.
		var trxIdFooter = ScreenTextLambda.trxIdFooterLambda;
		labelLambda = new ComposableLambda( false, -394073155, trxIdFooter);
		var label = ScreenTextLambda.labelLambda;
		messageLambda = new ComposableLambda( false, -1579148324, label);
		var message = ScreenTextLambda.messageLambda2;
		phoneMaskLambda = new ComposableLambda( false, -465096716, message);
		var phoneMask = ScreenTextLambda.phoneMaskLambda;
		hintLambda = new ComposableLambda( false, -1156000685, phoneMask);
		var hint = ScreenTextLambda.hintLambda;
		refreshIconLambda = new ComposableLambda( false, 1131738758, hint);
	}
}
