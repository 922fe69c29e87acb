package com.mellevex.east2westsdk.view;

/**
 * One-method callback that the SDK's dialogs run when the user has answered them.
 */
public interface Callable<T> {
    /**
     * Runs with the user's answer; its type depends on the dialog, for example Boolean for the
     * consent dialog.
     */
    void functionrun(T paramObject);
}
