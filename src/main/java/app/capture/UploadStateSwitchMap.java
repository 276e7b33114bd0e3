package app.capture;

public abstract class UploadStateSwitchMap {
    public static final int[] $SwitchMap$app$capture$UploadState;

    // Maps enum ordinals to the case indexes used by switch statements.
    static {
        int[] mapping = new int[HistoryViewModel.values().length];
        // If Done is missing at runtime its slot stays 0, which matches no case.
        try {
            mapping[HistoryViewModel.Done.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$capture$UploadState = mapping;
    }
}
