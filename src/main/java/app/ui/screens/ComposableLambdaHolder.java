/*
 * Holds eight shared ComposableLambda instances, each built once in the static initializer from a
 * fixed integer and a content object. Seven wrap TextStyleContent singletons and one wraps the
 * CARD_CONTENT slot. Field names do not follow the style names, so primaryLambda carries
 * captionStyle and octonaryLambda carries hintStyle.
 */
package app.ui.screens;

import app.flow.ComposableLambda;

public abstract class ComposableLambdaHolder {
    public static final ComposableLambda octonaryLambda;
    public static final ComposableLambda primaryLambda;
    public static final ComposableLambda quaternaryLambda;
    public static final ComposableLambda quinaryLambda;
    public static final ComposableLambda secondaryLambda;
    public static final ComposableLambda senaryLambda;
    public static final ComposableLambda septenaryLambda;
    public static final ComposableLambda tertiaryLambda;

    static {
        // Reading a TextStyleContent field runs that class's own static setup first, so each style
        // object exists before it is wrapped here.
        TextStyleContent textStyleContent = TextStyleContent.captionStyle;
        primaryLambda = new ComposableLambda(false, -1035249985, textStyleContent);
        TextStyleContent textStyleContent2 = TextStyleContent.overlineStyle;
        secondaryLambda = new ComposableLambda(false, 1117867524, textStyleContent2);
        ContentSlot contentSlot = ContentSlot.CARD_CONTENT;
        // The only entry in this holder whose content is a ContentSlot rather than a text style.
        tertiaryLambda = new ComposableLambda(false, -1760768455, contentSlot);
        TextStyleContent textStyleContent3 = TextStyleContent.buttonStyle;
        quaternaryLambda = new ComposableLambda(false, -411158399, textStyleContent3);
        TextStyleContent textStyleContent4 = TextStyleContent.bodyStyle;
        quinaryLambda = new ComposableLambda(false, 1925173290, textStyleContent4);
        TextStyleContent textStyleContent5 = TextStyleContent.smallStyle;
        senaryLambda = new ComposableLambda(false, 1773256009, textStyleContent5);
        TextStyleContent textStyleContent6 = TextStyleContent.tinyStyle;
        septenaryLambda = new ComposableLambda(false, 227179614, textStyleContent6);
        TextStyleContent textStyleContent7 = TextStyleContent.hintStyle;
        octonaryLambda = new ComposableLambda(false, 217822869, textStyleContent7);
    }
}
