/*
 * Makes a Toolbar serve as the app bar by wrapping it in a toolbar wrapper and routing menu
 * creation, preparation, opening, closing and item clicks through the window callback. The menu is
 * built lazily on first use and rebuilt by a runnable posted to the toolbar view. Two inner
 * callbacks relay menu presenter and menu builder events to the window callback, and a wrapping
 * window callback adds toolbar-specific panel handling.
 */
package app.compat;

import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.f1_2;
import androidx.appcompat.widget.j0_2;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import callbacks.DelegatingCallback;
import viewsupport.ViewSupport;

public class ToolbarMenuBar extends AppBar {
    /**
     * Last menu visibility sent to listeners; dispatchMenuVisibility notifies only when this
     * changes.
     */
    public boolean expanded;
    public j0_2 toolbarWrapper;
    public Window.Callback windowCallback;
    public boolean menuInitialized;
    /**
     * Set after the first successful panel preparation, so the wrapper's f() runs once.
     */
    public boolean panelPrepared;
    public final Runnable menuUpdater = new Runnable() {
        @Override
        public void run() {
            Menu menu = getMenu();

            // y() is called before the rebuild and x() in the finally block, so the pair stays
            // balanced even if a callback throws.
            androidx.appcompat.view.menu.e_2 menuBuilder = menu instanceof androidx.appcompat.view.menu.e_2
                    ? (androidx.appcompat.view.menu.e_2) menu
                    : null;
            if (menuBuilder != null) {
                menuBuilder.y();
            }

            try {
                menu.clear();

                // If onCreatePanelMenu returns false, onPreparePanel is not called. Either
                // returning false clears the menu, so a half-built menu is never shown.
                if (!windowCallback.onCreatePanelMenu(0, menu) || !windowCallback.onPreparePanel(0, null, menu)) {
                    menu.clear();
                }
            } finally {
                if (menuBuilder != null) {
                    menuBuilder.x();
                }
            }
        }
    };
    public ArrayList<AppBar.VisibilityListener> dispatchedListeners;

    public ToolbarMenuBar(Toolbar toolbar, CharSequence title, Window.Callback windowCallback) {
        this.dispatchedListeners = new ArrayList<>();
        final Toolbar.f_2 onMenuItemClickListener = new Toolbar.f_2() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Clicks are forwarded as feature 0 selections; with no window callback the click
                // is reported as unhandled.
                return ToolbarMenuBar.this.windowCallback != null ? ToolbarMenuBar.this.windowCallback.onMenuItemSelected(0, item) : false;
            }
        };
        this.toolbarWrapper = new f1_2(toolbar, false);
        // The callback is wrapped before it is handed to the toolbar wrapper, so the toolbar also
        // gets the wrapper's panel view and first-prepare behaviour.
        this.windowCallback = new WindowCallbackWrapper(windowCallback);
        this.toolbarWrapper.setWindowCallback(this.windowCallback);
        toolbar.setOnMenuItemClickListener(onMenuItemClickListener);
        this.toolbarWrapper.setWindowTitle(title);
    }

    @Override
    public boolean closeMenu() {
        return this.toolbarWrapper.d();
    }

    @Override
    public boolean collapseActionView() {
        if (this.toolbarWrapper.t()) {
            this.toolbarWrapper.collapseActionView();
            return true;
        }
        return false;
    }

    @Override
    public void dispatchMenuVisibility(boolean visible) {
        if (visible == this.expanded) {
            return;
        }
        this.expanded = visible;
        // The list size is read once before the loop, so listeners added during dispatch are not
        // notified in this pass.
        int i = this.dispatchedListeners.size();

        for (int j = 0; j < i; j++) {
            this.dispatchedListeners.get(j).onVisibilityChanged(visible);
        }
    }

    @Override
    public int getOptions() {
        return this.toolbarWrapper.j();
    }

    @Override
    public Context getContext() {
        return this.toolbarWrapper.getContext();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void cancelMenuUpdate() {
        this.toolbarWrapper.o().removeCallbacks(this.menuUpdater);
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        Menu menu = this.getMenu();
        if (menu != null) {
            // With no event, -1 is passed as the device id. A keyboard type of 1
            // (KeyCharacterMap.NUMERIC) turns qwerty mode off, and any other type turns it on
            // before the shortcut is matched.
            int deviceId = event != null ? event.getDeviceId() : -1;
            KeyCharacterMap keyCharacterMap = KeyCharacterMap.load(deviceId);
            boolean qwerty;
            if (keyCharacterMap.getKeyboardType() != 1) {
                qwerty = true;
            } else {
                qwerty = false;
            }

            menu.setQwertyMode(qwerty);
            return menu.performShortcut(keyCode, event, 0);
        } else {
            return false;
        }
    }

    @Override
    public boolean openMenu() {
        return this.toolbarWrapper.e();
    }

    @Override
    public void setAnimationEnabled(boolean enabled) {
    }

    @Override
    public void setHomeEnabled(boolean enabled) {
    }

    @Override
    public void setWindowTitle(CharSequence title) {
        this.toolbarWrapper.setWindowTitle(title);
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        // Only ACTION_UP (1) triggers e(), the same call openMenu makes. The event is reported as
        // consumed either way.
        if (event.getAction() == 1) {
            this.toolbarWrapper.e();
        }

        return true;
    }

    @Override
    public boolean postMenuUpdate() {
        // Removing any pending updater first keeps at most one rebuild queued. The rebuild runs on
        // the next animation frame, not synchronously.
        this.toolbarWrapper.o().removeCallbacks(this.menuUpdater);
        View view = this.toolbarWrapper.o();
        Runnable updater = this.menuUpdater;
        // Reading the counter makes sure its class is initialized before posting
        AtomicInteger idCounter = ViewSupport.idCounter;
        view.postOnAnimation(updater);
        return true;
    }

    public final Menu getMenu() {
        // The presenter and menu callbacks are installed only on the first call; the flag keeps
        // later calls from installing them again.
        if (!this.menuInitialized) {
            this.toolbarWrapper.i(new MenuPresenterCallback(), new MenuCallback());
            this.menuInitialized = true;
        }

        return this.toolbarWrapper.l();
    }

    public final class MenuPresenterCallback implements androidx.appcompat.view.menu.i_2.a_2 {
        public boolean dispatching;

        @Override
        public void a(androidx.appcompat.view.menu.e_2 menu, boolean allMenusAreClosing) {
            // Guards against re-entry: if closing via h() leads back into this method, the nested
            // call returns at once.
            if (this.dispatching) {
                return;
            }
            this.dispatching = true;
            toolbarWrapper.h();
            Window.Callback callback = windowCallback;
            android.view.Menu menuView = menu;
            if (callback != null) {
                callback.onPanelClosed(108, menuView);
            }
            this.dispatching = false;
        }

        @Override
        public boolean b(androidx.appcompat.view.menu.e_2 subMenu) {
            // Opening a submenu is reported to the window callback with panel id 108; with no
            // callback it is reported as unhandled.
            if (windowCallback != null) {
                windowCallback.onMenuOpened(108, subMenu);
                return true;
            }
            return false;
        }
    }

    public final class MenuCallback implements androidx.appcompat.view.menu.e_2.a_2 {

        @Override
        public boolean a(androidx.appcompat.view.menu.e_2 menu, MenuItem item) {
            return false;
        }

        @Override
        public void b(androidx.appcompat.view.menu.e_2 menu) {
            if (windowCallback != null) {
                // If c() is true the panel is reported closed. Otherwise the menu is prepared, and
                // it is reported opened only if preparation succeeds.
                if (toolbarWrapper.c()) {
                    windowCallback.onPanelClosed(108, menu);
                } else if (windowCallback.onPreparePanel(0, null, menu)) {
                    windowCallback.onMenuOpened(108, menu);
                }
            }

        }
    }

    public class WindowCallbackWrapper extends DelegatingCallback {

        public WindowCallbackWrapper(Window.Callback callback) {
            super(callback);
        }

        @Override
        public View onCreatePanelView(int featureId) {
            // Feature 0 gets an empty View made from the toolbar's context instead of the wrapped
            // callback's panel view; all other features are delegated.
            return featureId == 0
                    ? new View(toolbarWrapper.getContext())
                    : this.wrapped.onCreatePanelView(featureId);
        }

        @Override
        public boolean onPreparePanel(int featureId, View view, Menu menu) {
            boolean result = this.wrapped.onPreparePanel(featureId, view, menu);
            // f() runs only on the first successful preparation, and the delegate's result is
            // returned unchanged.
            if (result && !panelPrepared) {
                toolbarWrapper.f();
                panelPrepared = true;
            }

            return result;
        }
    }
}
