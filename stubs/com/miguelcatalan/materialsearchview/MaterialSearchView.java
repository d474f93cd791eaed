/*
 * Stand-in for the search view library, which no registry here serves: a text field that shows
 * when its menu item opens it and tells its listener the text as it changes.
 */
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.FrameLayout;

public class MaterialSearchView extends FrameLayout {
    /**
     * The library's SearchViewListener also has onSearchViewClosed, which its closeSearch calls;
     * this stub has neither.
     */
    public interface SearchViewListener {
        void onSearchViewShown();
    }

    /**
     * The library's listener also has onQueryTextSubmit, and both of its methods return boolean;
     * here only a void change callback exists.
     */
    public interface OnQueryTextListener {
        void onQueryTextChange(String newText);
    }

    private boolean searchOpen;
    public final EditText searchText;
    private SearchViewListener searchViewListener;
    private OnQueryTextListener queryTextListener;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchText = new EditText(context);
        searchText.setHint("Search");
        searchText.setSingleLine(true);
        addView(searchText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(0xFFFFFFFF);
        setVisibility(GONE);
        searchText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryTextListener != null) {
                    queryTextListener.onQueryTextChange(s.toString());
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setMenuItem(MenuItem item) {
        item.setOnMenuItemClickListener(menuItem -> {
            searchOpen = true;
            setVisibility(VISIBLE);
            searchText.requestFocus();
            if (searchViewListener != null) {
                searchViewListener.onSearchViewShown();
            }
            return true;
        });
    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    /** Closes the search view, clearing its text. */
    public void closeSearch() {
        searchText.setText("");
        searchOpen = false;
        setVisibility(GONE);
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryTextListener = listener;
    }
}
