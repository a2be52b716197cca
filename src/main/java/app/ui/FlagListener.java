package app.ui;

/**
 * Callback receiving a boolean state.
 */
public interface FlagListener {
    void onFlagChanged(boolean visible);
}
