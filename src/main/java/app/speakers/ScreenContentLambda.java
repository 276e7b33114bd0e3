/*
 * Re-invokes one of four content composables picked by kind: 0 calls
 * ColorScheme.CancelableContent, 1 calls SectionScreens.Section, 2 calls PanelScreens.Panel, and
 * any other value calls OverlayScreens.Overlay. Each receives the captured content, the first
 * invoke argument, and the value of U.d_2.Y(1).
 */
package app.speakers;

public final class ScreenContentLambda implements i7.d_2 {
    public final int kind;
    public final i7.a_2 content;

    /**
     * Argument order is changed, kind, content. Kind is the second argument here, unlike the
     * sibling wrappers that take it last.
     */
    public ScreenContentLambda(int changed, int kind, i7.a_2 content) {
        this.kind = kind;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        U.q_2 composer = (U.q_2) obj;
        switch (kind) {
            case 0: {
                int changed = U.d_2.Y(1);
                ui.ColorScheme.CancelableContent(this.content, composer, changed);
                return T6.A_2.a;
            }
            case 1: {
                int changed = U.d_2.Y(1);
                sections.SectionScreens.Section(this.content, composer, changed);
                return T6.A_2.a;
            }
            case 2: {
                int changed = U.d_2.Y(1);
                panels.PanelScreens.Panel(this.content, composer, changed);
                return T6.A_2.a;
            }
            default: {
                int changed = U.d_2.Y(1);
                overlays.OverlayScreens.Overlay(this.content, composer, changed);
                return T6.A_2.a;
            }
        }
    }
}
