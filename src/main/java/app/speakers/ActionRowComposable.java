package app.speakers;

public final class ActionRowComposable implements i7.d_2 {
    public final int kind;
    public final SpeakersScreenState params;
    public final i7.a_2 first;
    public final i7.a_2 second;

    public ActionRowComposable(SpeakersScreenState screenState, i7.a_2 first, i7.a_2 second, int changed, int i2) {
        this.kind = i2;
        this.params = screenState;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        U.q_2 composer = (U.q_2) obj;
        switch (kind) {
            case 0: {
                // Y(385) sets extra bits besides the force bit, so it carries fixed stability
                // flags for the two lambdas passed in.
                int changed = U.d_2.Y(385);
                app.input.AppBarHost.ActionRow(this.params, this.first, this.second, composer, changed);
                return T6.A_2.a;
            }
            default: {
                int changed = U.d_2.Y(385);
                app.input.AppBarHost.ActionRow(this.params, this.first, this.second, composer, changed);
                return T6.A_2.a;
            }
        }
    }
}
