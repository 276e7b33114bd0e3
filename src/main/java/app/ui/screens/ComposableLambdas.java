/*
 * Builds five shared ComposableLambda instances at class initialization. Four wrap the headline,
 * title, label and subtitle TextStyleContent singletons, and one wraps the TEXT_BUTTON_CONTENT
 * slot.
 */
package app.ui.screens;

import app.flow.ComposableLambda;

public abstract class ComposableLambdas {
    /**
     * Assigned once in the static block below, so every reader shares this one instance.
     */
    public static final ComposableLambda buttonLambda;
    public static final ComposableLambda headlineLambda;
    public static final ComposableLambda labelLambda;
    public static final ComposableLambda subtitleLambda;
    public static final ComposableLambda titleLambda;

    static {
        TextStyleContent textStyleContent = TextStyleContent.headlineStyle;
        headlineLambda = new ComposableLambda(false, -1124486007, textStyleContent);
        TextStyleContent textStyleContent2 = TextStyleContent.titleStyle;
        titleLambda = new ComposableLambda(false, 1674522322, textStyleContent2);
        TextStyleContent textStyleContent3 = TextStyleContent.labelStyle;
        labelLambda = new ComposableLambda(false, -802878967, textStyleContent3);
        TextStyleContent textStyleContent4 = TextStyleContent.subtitleStyle;
        subtitleLambda = new ComposableLambda(false, 793681658, textStyleContent4);
        ContentSlot contentSlot = ContentSlot.TEXT_BUTTON_CONTENT;
        // buttonLambda wraps a ContentSlot, unlike the four text-style entries above it.
        buttonLambda = new ComposableLambda(false, 1001143066, contentSlot);
    }
}
