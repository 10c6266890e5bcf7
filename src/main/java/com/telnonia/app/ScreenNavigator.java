/*
 * Switches screens, optionally showing details and recording history.
 */
package com.telnonia.app;

public interface ScreenNavigator {
    void showScreen(Screen screen, boolean showDetails, boolean addToHistory);
}
