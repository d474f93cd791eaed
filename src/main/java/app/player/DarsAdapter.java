package app.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import zenvodex.androidapp.com.khutbah_e_eid.R;

/**
 * Rows of lectures. A lecture saved in the files directory, where the player plays it from, gets
 * a delete control.
 */
public final class DarsAdapter extends BaseAdapter {
    public final Context context;
    public final List<DarsItem> items;
    /** The list the rows are laid in; dialogs and toasts are built from its context. */
    public ViewGroup parentView;

    public DarsAdapter(Context context, List<DarsItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the lecture's index in dars_names. A filtered list therefore still reports the
        // lecture and not the row position.
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // Kept from the latest bind so the delete dialog and its toast have a context from the
        // list on screen.
        parentView = parent;
        // Rows are recycled, so every field below is set on each bind, including the delete
        // control's visibility and listener.
        if (row == null) {
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.dars_row, parent, false);
        }
        DarsItem item = items.get(position);
        ((TextView) row.findViewById(R.id.number)).setText(String.valueOf(item.number));
        ((TextView) row.findViewById(R.id.title)).setText(item.title);
        ((TextView) row.findViewById(R.id.duration)).setText(item.duration);

        // The saved file is named by the title plus ".mp3". It is checked on every bind, so after
        // a delete the next layout hides the control.
        File file = new File(context.getFilesDir(), item.title + ".mp3");
        View delete = row.findViewById(R.id.delete);
        delete.setVisibility(file.exists() ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new DeleteDialogListener(this, file));
        return row;
    }
}
