/*
 * Holds a behavior and a target state fixed at construction; perform passes that state to
 * behavior.A and returns true whatever view or info it receives.
 */
package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import l0.ViewDragListener;

/** Command that moves the {@link BottomSheetBehavior} to the given state. */
public class SheetStateClickListener implements ViewDragListener {

    public final BottomSheetBehavior behavior;
    public final int state;

    public SheetStateClickListener(BottomSheetBehavior behavior, int state) {
        this.behavior = behavior;
        this.state = state;
    }

    @Override
    public boolean perform(View child, Info info) {
        behavior.A(state);
        return true;
    }
}
