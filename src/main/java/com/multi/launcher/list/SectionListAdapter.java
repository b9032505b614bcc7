/*
 * Flattens the added cursors into one list. Position handling goes through locate, which walks the
 * sections in order, counting one header and then each cursor's rows. Subclasses supply the views
 * and the total count, which must equal the number of sections plus all their rows for positions
 * to resolve.
 */
package com.multi.launcher.list;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list of sections, each a header followed by the rows of its cursor (column 1 is the row's
 * title). getCount() is getItemCount().
 */
public abstract class SectionListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Cursor> sections = new ArrayList<Cursor>();

    public SectionListAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Adds a section whose header is bound with the section's index. */
    public void addSection(Cursor cursor) {
        sections.add(cursor);
        notifyDataSetChanged();
    }

    protected abstract View createHeaderView(Context context);

    protected abstract void bindHeaderView(View view, int index);

    protected abstract View createItemView(Context context);

    protected abstract void bindItemView(View view, int index, Cursor cursor);

    public abstract View getHeaderView(int index, View previousView, ViewGroup parent);

    public abstract int getItemCount();

    @Override
    public int getCount() {
        return getItemCount();
    }

    /** The section of the position and, in position[0], the row in it (-1 for the header). */
    private int locate(int[] position) {
        // With sections of 2 and 3 rows, position 3 is the second header and position 4 is row 0
        // of the second section. Section 0 uses 1 for its header and 2 for its rows, which leaves
        // 1, and that becomes 0 after the second header.
        for (int s = 0; s < sections.size(); s++) {
            if (position[0] == 0) {
                position[0] = -1;
                return s;
            }
            position[0]--;
            int rows = sections.get(s).getCount();
            if (position[0] < rows) {
                return s;
            }
            position[0] -= rows;
        }
        // A position past the last row gives -1 as the section.
        return -1;
    }

    @Override
    public Object getItem(int position) {
        int[] row = {position};
        int section = locate(row);
        if (section < 0 || row[0] < 0) {
            return null;
        }
        Cursor cursor = sections.get(section);
        cursor.moveToPosition(row[0]);
        // The cursor itself is returned, moved to the row; a later call that moves the same cursor
        // changes what the caller reads.
        return cursor;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is a header and 1 is a row, so recycled convertViews always match the kind
        // getView builds.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int[] row = {position};
        locate(row);
        return row[0] < 0 ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers cannot be clicked or selected.
        return getItemViewType(position) == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] row = {position};
        int section = locate(row);
        if (row[0] < 0) {
            // The subclass's getHeaderView makes and binds header views, and receives the recycled
            // view.
            return getHeaderView(section, convertView, parent);
        }
        View view = convertView != null ? convertView : createItemView(context);
        Cursor cursor = sections.get(section);
        cursor.moveToPosition(row[0]);
        // bindItemView gets the section index and the cursor already on its row.
        bindItemView(view, section, cursor);
        return view;
    }
}
