/*
 * Holds a single shared ComposableLambda, built once at class initialization around the
 * footnoteStyle content.
 */
package app.ui.screens;

import app.flow.ComposableLambda;

public abstract class SingletonLambdaHolder {
    public static final ComposableLambda defaultLambda;

    static {
        TextStyleContent textStyleContent = TextStyleContent.footnoteStyle;
        defaultLambda = new ComposableLambda(false, -244498982, textStyleContent);
    }
}
