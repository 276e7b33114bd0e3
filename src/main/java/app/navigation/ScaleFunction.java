/*
 * A one-argument function whose kind picks the formula. Kinds 0 and 1 divide an Integer by 6, kind
 * 3 and any other kind divide by 8, and kind 1 and other kinds negate first. Each then multiplies
 * by factor, while kind 2 hands factor and a Frame to the deflate extension config.
 */
package app.navigation;

import io.ktor.websocket.Frame;
import io.ktor.websocket.WebSocketDeflateExtension;

import kotlin.jvm.functions.Function1;

public final class ScaleFunction
implements Function1 {
    public final int kind;
    public final int factor;

    public ScaleFunction(int factor, int kind) {
        this.kind = kind;
        this.factor = factor;
    }

    @Override
    public final Object invoke(Object v) {
        switch (this.kind) {
            case 0:
                // Integer division truncates before multiplying: v 13 with factor 4 gives 13/6=2,
                // then 8, and kind 1 gives -8.
                return ((Integer)v).intValue() / 6 * this.factor;
            case 1:
                return -((Integer)v).intValue() / 6 * this.factor;
            case 2:
                return WebSocketDeflateExtension.Config.b(this.factor, (Frame)v);
            case 3:
                return ((Integer)v).intValue() / 8 * this.factor;
            default:
                return -((Integer)v).intValue() / 8 * this.factor;
        }
    }
}
