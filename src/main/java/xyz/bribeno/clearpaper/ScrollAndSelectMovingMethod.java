/*
 * Scrolling movement that also lets the user select text anywhere.
 */
package xyz.bribeno.clearpaper;

import android.text.method.ScrollingMovementMethod;

public class ScrollAndSelectMovingMethod extends ScrollingMovementMethod {
    @Override
    public boolean canSelectArbitrarily() {
        return true;
    }
}
