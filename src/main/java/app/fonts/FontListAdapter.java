/*
 * Builds one of three font lists, with a bold header row before each group, and shows a filtered
 * copy of it. filterBySection fills allItems from assets, folders on storage or the saved recent
 * list, then copies it into items. getFilter narrows items by name while allItems stays whole.
 * getView draws each font in its own face through a cache of loaded typefaces. A tap saves the
 * font's path in the default SharedPreferences, where the recent list and the user folder list are
 * kept as strings joined by SEPARATOR.
 */
package app.fonts;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import galsalor.letterheadmaker.letterheaddesigner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * The fonts of one tab, each drawn in its own typeface under a header: section 0 the app's fonts
 * (assets/fonts/CATEGORY/), section 1 the font files of the user's folders, section 2 the fonts
 * picked last. A tap on a font hands its path to the callback and puts it first among the recent.
 */
public class FontListAdapter extends BaseAdapter implements Filterable {

    /** The owner of the list, told nothing yet beyond what its adapter shows. */
    public interface FontFilterListener {
    }

    public interface FontItemCallback {
        void onFontSelected(String fontPath);
    }

    /**
     * Joins and splits the lists stored in preferences, so a path that contains this sequence
     * would split into two entries.
     */
    public static final String SEPARATOR = "\u201a\u2017\u201a";

    public static class FontItem {
        public final String name;
        /** Null for a section header. */
        public final String path;

        public FontItem(String name, String path) {
            this.name = name;
            this.path = path;
        }
    }

    public final Context context;
    public final FontItemCallback callback;
    public boolean showSystemFonts = true;
    /**
     * Every row of the current section; it is only changed by filterBySection.
     */
    public final List<FontItem> allItems = new ArrayList<>();
    /**
     * The rows on screen, either a copy of allItems or the filter's last result.
     */
    public List<FontItem> items = new ArrayList<>();
    /**
     * Maps each path to the typeface loaded from it, including the default used when loading
     * failed.
     */
    public final HashMap<String, Typeface> typefaces = new HashMap<>();

    public FontListAdapter(Context context, int resource, FontFilterListener filterListener, FontItemCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** The folders searched for the user's fonts: where added fonts are copied, then the chosen ones. */
    public static ArrayList<String> userFontPaths(Context context) {
        ArrayList<String> dirs = new ArrayList<>();
        // The external storage fonts folder is always first, and any saved folder equal to it or
        // to an earlier entry is skipped by the contains check.
        dirs.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/fonts");
        for (String dir : TextUtils.split(PreferenceManager.getDefaultSharedPreferences(context).getString("userFontDirs", ""), SEPARATOR))
            if (!dirs.contains(dir)) dirs.add(dir);
        return dirs;
    }

    public static boolean isFontFile(String name) {
        // Compares case-insensitively, so "Logo.TTF" matches and "Logo.woff" does not.
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".ttf") || n.endsWith(".otf");
    }

    public void clear() {
        allItems.clear();
        items = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void filterBySection(int section) {
        // Rebuilds the list from scratch and then resets items, so a filter query typed before the
        // switch no longer applies; a section other than 0, 1 or 2 gives an empty list.
        allItems.clear();
        if (section == 0) {
            try {
                // A category is a folder of fonts/ (some asset managers list its files as "folder/file")
                TreeSet<String> categories = new TreeSet<>();
                // A TreeSet both sorts the category names and drops duplicates, for example
                // "serif/a.ttf" and "serif/b.ttf" both give one "serif".
                for (String entry : context.getAssets().list("fonts"))
                    categories.add(entry.split("/")[0]);
                for (String category : categories) {
                    String[] names = context.getAssets().list("fonts/" + category);
                    // A name with nothing listed under it gets no header. The header below is
                    // added before the names are checked, so a folder holding only non-font files
                    // still gets one.
                    if (names == null || names.length == 0) continue;
                    Arrays.sort(names);
                    allItems.add(new FontItem(category, null));
                    for (String name : names)
                        if (isFontFile(name)) allItems.add(new FontItem(stripExtension(name), "fonts/" + category + "/" + name));
                }
            } catch (Exception e) {
                // A failed asset listing keeps whatever categories were added before it.
                e.printStackTrace();
            }
        } else if (section == 1) {
            for (String dir : userFontPaths(context)) {
                // listFiles gives null for a missing or unreadable folder, which is then skipped.
                File[] files = new File(dir).listFiles();
                if (files == null) continue;
                Arrays.sort(files);
                // Adds a header, the folder's full path, only before the first font file found, so
                // folders with no fonts get no header.
                boolean header = false;
                for (File f : files)
                    if (f.isFile() && isFontFile(f.getName())) {
                        if (!header) allItems.add(new FontItem(dir, null));
                        header = true;
                        allItems.add(new FontItem(stripExtension(f.getName()), f.getAbsolutePath()));
                    }
            }
        } else if (section == 2) {
            // Section 2 has no header rows, so the filter shows matching names only.
            for (String path : recentFonts(context))
                allItems.add(new FontItem(stripExtension(new File(path).getName()), path));
        }
        // A copy, so that later filtering cannot change allItems.
        items = new ArrayList<>(allItems);
        notifyDataSetChanged();
    }

    public static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        // The dot must come after the first character, so ".ttf" is kept whole and
        // "Roboto.Bold.ttf" becomes "Roboto.Bold".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static ArrayList<String> recentFonts(Context context) {
        // Wrapped in an ArrayList because Arrays.asList gives a fixed-size list, which addRecent
        // could not remove from or insert into. An empty saved string gives an empty list.
        return new ArrayList<>(Arrays.asList(TextUtils.split(PreferenceManager.getDefaultSharedPreferences(context).getString("recentFonts", ""), SEPARATOR)));
    }

    public void addRecent(String path) {
        ArrayList<String> recent = recentFonts(context);
        // Removing before inserting at 0 moves a font already in the list to the front instead of
        // storing it twice; the list has no length limit.
        recent.remove(path);
        recent.add(0, path);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString("recentFonts", TextUtils.join(SEPARATOR, recent)).apply();
    }

    public Typeface typeface(String path) {
        // Paths starting with "fonts/" are assets and all others are files. A load that fails
        // falls back to the default face, and that fallback is cached too, so a bad path is tried
        // only once.
        if (!typefaces.containsKey(path)) {
            Typeface tf = Typeface.DEFAULT;
            try {
                tf = path.startsWith("fonts/") ? Typeface.createFromAsset(context.getAssets(), path) : Typeface.createFromFile(path);
            } catch (Exception ignored) {
            }
            typefaces.put(path, tf);
        }
        return typefaces.get(path);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FontItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers (type 1) and font rows (type 0) are recycled separately, so a font row never
        // receives a header's bold face or colours.
        return items.get(position).path == null ? 1 : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers cannot be selected in the list.
        return items.get(position).path != null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FontItem item = items.get(position);
        TextView row = convertView != null ? (TextView) convertView : new TextView(context);
        // 10dp in pixels, for example 20 at density 2, which gives 40-pixel side padding.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        row.setPadding(2 * pad, pad, 2 * pad, pad);
        row.setText(item.name);
        if (item.path == null) {
            row.setTypeface(Typeface.DEFAULT_BOLD);
            row.setTextColor(context.getResources().getColor(R.color.white));
            row.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            row.setOnClickListener(null);
        } else {
            row.setTypeface(typeface(item.path));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            row.setTextColor(context.getResources().getColor(R.color.text_color));
            // The row handles its own tap: it saves the path as recent first, then tells the
            // callback.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addRecent(item.path);
                    callback.onFontSelected(item.path);
                }
            });
        }
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null query becomes "", which every name contains, so the full list comes back.
                String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                ArrayList<FontItem> result = new ArrayList<>();
                FontItem header = null;
                for (FontItem item : allItems) {
                    if (item.path == null) {
                        header = item;
                    } else if (item.name.toLowerCase(Locale.ROOT).contains(query)) {
                        // A header is added once, just before the first matching font of its
                        // group. For example, with [H1, Arial, Roboto, H2, Lato] and query "a",
                        // the result is [H1, Arial, H2, Lato].
                        if (header != null && !result.contains(header)) result.add(header);
                        result.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = result;
                results.count = result.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The Filter delivers results here on the main thread; the cast holds because
                // performFiltering always stores an ArrayList of FontItem.
                items = (List<FontItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
