package app.speakers;

public final class InvokeWrapper implements i7.a_2 {
    public final int kind;
    public final i7.a_2 action;

    public InvokeWrapper(int i, i7.a_2 action) {
        this.kind = i;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Every kind just runs the wrapped action.
        switch (this.kind) {
            case 0:
                this.action.invoke();
                return T6.A_2.a;
            case 1:
                this.action.invoke();
                return T6.A_2.a;
            default:
                this.action.invoke();
                return T6.A_2.a;
        }
    }
}
