/*
 * Re-invokes one of four composables that take a text and a content value, picked by kind: 0 calls
 * p3.E_2.c, 1 calls PromptScreens.Prompt, 2 calls NoticeScreens.Notice, and any other value calls
 * AdminScreensKt.ShowToast. Each receives the captured text and content, the first invoke
 * argument, and the value of U.d_2.Y(1). The second invoke argument is not read.
 */
package app.speakers;

public final class DispatchedComposable implements i7.d_2 {
    public final int kind;
    public final String text;
    public final i7.a_2 content;

    /**
     * The changed parameter is third and kind is last; only kind, text and content are stored.
     */
    public DispatchedComposable(String str, i7.a_2 content, int changed, int i2) {
        this.kind = i2;
        this.text = str;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        U.q_2 composer = (U.q_2) obj;
        switch (kind) {
            case 0: {
                int changed = U.d_2.Y(1);
                p3.E_2.c(this.text, this.content, composer, changed);
                return T6.A_2.a;
            }
            case 1: {
                int changed = U.d_2.Y(1);
                prompts.PromptScreens.Prompt(this.text, this.content, composer, changed);
                return T6.A_2.a;
            }
            case 2: {
                int changed = U.d_2.Y(1);
                notices.NoticeScreens.Notice(this.text, this.content, composer, changed);
                return T6.A_2.a;
            }
            default: {
                int changed = U.d_2.Y(1);
                app.admin.ui2.AdminScreensKt.ShowToast(this.text, this.content, composer, changed);
                return T6.A_2.a;
            }
        }
    }
}
