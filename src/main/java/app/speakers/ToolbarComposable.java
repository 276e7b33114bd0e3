package app.speakers;

public final class ToolbarComposable implements i7.d_2 {
    public final int kind;
    public final SpeakersScreenState params;
    public final int titleRes;
    public final i7.a_2 first;
    public final i7.a_2 second;

    public ToolbarComposable(SpeakersScreenState screenState, int i, i7.a_2 first, i7.a_2 second, int changed, int i3) {
        this.kind = i3;
        this.params = screenState;
        this.titleRes = i;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both kinds call the same toolbar, with the title given as a resource id.
        switch (this.kind) {
            case 0: {
                U.q_2 composer = (U.q_2) obj;
                int changed = U.d_2.Y(1);
                app.input.AppBarHost.Toolbar(this.params, this.titleRes, this.first, this.second, composer, changed);
                return T6.A_2.a;
            }
            default: {
                U.q_2 composer = (U.q_2) obj;
                int changed = U.d_2.Y(1);
                app.input.AppBarHost.Toolbar(this.params, this.titleRes, this.first, this.second, composer, changed);
                return T6.A_2.a;
            }
        }
    }
}
