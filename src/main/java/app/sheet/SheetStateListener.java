/*
 * Stores a BottomSheetBehavior and a boolean, both set once at construction; none of the code here
 * reads either field.
 */
package app.sheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import r3.SheetCallbacks;

/** Callback holding a {@link BottomSheetBehavior} and a flag. */
public class SheetStateListener implements SheetCallbacks.StateChangeListener {

    public final BottomSheetBehavior behavior;
    public final boolean expanded;

    public SheetStateListener(BottomSheetBehavior behavior, boolean expanded) {
        this.behavior = behavior;
        this.expanded = expanded;
    }
}
