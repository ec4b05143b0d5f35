/*
 * Shows one page of the font picker, chosen by the "section_number" argument that FontPagerAdapter
 * sets to 0, 1 or 2. onCreateView builds a FontListAdapter for the pinned-section list, and
 * updateFontList filters it by section and shows a warning when the section is empty. Text typed
 * into the search field is passed to the adapter's filter. Tapping a font sends its path to the
 * shared textSelector. Section 1 also shows two buttons: one copies chosen ttf/otf files into a
 * fonts folder on external storage, and the other moves a stored font directory to the front of
 * the "userFontDirs" preference. Both reload the list afterwards, and section 1 also reloads each
 * time it resumes after a pause.
 */
package app.fonts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.letterhead.listeners.ViewUtils;

import galsalor.letterheadmaker.letterheaddesigner.Constants;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadPinnedSectionListView;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmaker.letterheaddesigner.controls.widgets.LetterHeadTextSelector;

import filechooser.FileChooserDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Every field is transient, so serializing an instance keeps none of its views or flags. The
 * fragment passes itself to its adapter as the FontFilterListener.
 */
public
class FontListFragment extends Fragment
        implements FontListAdapter.FontFilterListener, Serializable {

    /**
     * Created in onCreateView; the search watcher and updateFontList both use it, so neither may
     * run before it exists.
     */
    public transient FontListAdapter adapter;
    public transient LetterHeadPinnedSectionListView listView;
    public transient EditText searchField;
    public transient View clearSearchButton;
    public transient TextView noUserFontsWarning;
    public transient TextView noFontsWarning;
    public transient View changeDirsButton;
    public transient View addFontsButton;
    public transient View rootView;
    /**
     * Assigned only by FontPagerAdapter.getItem after construction; the no-argument constructor leaves
     * it null.
     */
    public transient LetterHeadTextSelector textSelector;

    public FontListFragment() {
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI.
     */
    @Override
    public
    View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                                final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView =
                inflater.inflate(R.layout.letterhead_fragment_font_select,
                                        container,
                                    false);

        listView =
                rootView.findViewById(R.id.font_listView);

        noUserFontsWarning =
                rootView.findViewById(R.id.textview_warning_no_user_fonts);

        noFontsWarning =
                rootView.findViewById(R.id.textview_warning_no_fonts);

        searchField =
                rootView.findViewById(R.id.searchFontsText);

        changeDirsButton =
                rootView.findViewById(R.id.changeFontDirs);

        addFontsButton =
                rootView.findViewById(R.id.addFonts);

        addFontsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public
            void onClick(View v) {
                // The chooser only offers the ttf and otf extensions, and the listener below
                // receives what the user picks.
                final FileChooserDialog chooserDialog =
                    new FileChooserDialog(getActivity(), 1,
                                          null, getString(R.string.add_selected),
                                          null, new String[]{"ttf","otf"},
                                          R.drawable.font_file_icon, R.drawable.font_folder_icon,
                                  new FileChooserDialog.
                                  FileChooserListener()
                                  {
                                      @Override
                                      public
                                      void onFilesSelected(String label,
                                                           ArrayList<File> files) {
                                          // The target is a "fonts" folder directly under the
                                          // external storage root; for example, a root of /sdcard
                                          // gives /sdcard/fonts.
                                          final String targetDir = Environment.getExternalStorageDirectory()
                                                                              .getAbsolutePath()+"/fonts";
                                          // Each file is copied under its own name. A failed copy
                                          // is printed and the loop carries on, so one bad file
                                          // does not block the others.
                                          for(File file: files)
                                              try {
                                                  ViewUtils.copyFile(file,
                                                                     new File(targetDir, file.getName()));
                                              } catch (final Exception e) {
                                                  e.printStackTrace();
                                              }
                                          // The list reloads once, after all copies, so the new
                                          // fonts can appear in this section.
                                          updateFontList();
                                      }

                                      @Override
                                      public
                                      void onFileClicked(final File clickedFile) {
                                      }
                                  });
                chooserDialog.show();
            }
        });

        changeDirsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                final FileChooserDialog chooserDialog =
                new FileChooserDialog(getActivity(), 2,
                                          null, getString(R.string.add_directory),
                                          null, new String[]{"ttf","otf"},
                                          R.drawable.font_file_icon, R.drawable.font_folder_icon,
                                  new FileChooserDialog.
                                  FileChooserListener()
                                  {
                                      @Override
                                      public
                                      void onFilesSelected(final String label,
                                                           final ArrayList<File> files) {
                                          // A label equal to Constants.ADD_DIRECTORY is ignored.
                                          // Any other label is treated as an entry of the stored
                                          // directory list.
                                          if(!label.equals(Constants.ADD_DIRECTORY)) {
                                              // move the chosen directory to the front of the stored list
                                              final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(requireContext());
                                              // The stored string is split on
                                              // FontListAdapter.SEPARATOR into a list that can be
                                              // changed. An empty stored value gives an empty
                                              // list, so the label becomes the only entry.
                                              final ArrayList<String> dirs = new ArrayList<String>(Arrays.asList(TextUtils.split(sp.getString("userFontDirs", ""), FontListAdapter.SEPARATOR)));
                                              // Removing the label before inserting it keeps it
                                              // from appearing twice when it was already stored
                                              // once. For example, [a, b, c] with label b becomes
                                              // [b, a, c], and [a, c] with label b becomes [b, a,
                                              // c].
                                              dirs.remove(label);
                                              dirs.add(0, label);
                                              final SharedPreferences.Editor editor = sp.edit();
                                              editor.putString("userFontDirs", TextUtils.join(FontListAdapter.SEPARATOR, dirs.toArray(new String[dirs.size()])));
                                              // commit writes before returning, so the new order
                                              // is already saved when the list reloads on the next
                                              // line.
                                              editor.commit();
                                              updateFontList();
                                          }
                                      }

                                      @Override
                                      public
                                      void onFileClicked(final File clickedFile) {
                                      }
                                  });
                chooserDialog.show();
            }
        });

        clearSearchButton =
            rootView.findViewById(R.id.clearSearchFont);

        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                // Clearing the text fires the watcher below, which filters with empty text and
                // hides this button again.
                searchField.getText().clear();
                final InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchField.getWindowToken(),
                                            InputMethodManager.RESULT_UNCHANGED_SHOWN);
            }
        });

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public
            void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public
            void onTextChanged(CharSequence s, int start, int before, int count) {
                // adapter is assigned later in this method, but the watcher only fires on edits
                // made after the method returns.
                adapter.getFilter().filter(s);
            }

            @Override
            public
            void afterTextChanged(final Editable s) {
                // For example, typing one letter shows the clear button, and deleting it hides the
                // button again.
                clearSearchButton.setVisibility(s.length()>0
                                                      ? View.VISIBLE
                                                        : View.GONE);
            }
        });

        // Only section 1 shows the add-fonts and change-directory buttons; a missing argument
        // reads as 0 and hides them.
        rootView.findViewById(R.id.custom_fonts_options)
                .setVisibility(getArguments().getInt("section_number", 0) == 1? View.VISIBLE: View.GONE);

        adapter =
          new FontListAdapter(getActivity(), 0,this,
            new FontListAdapter.FontItemCallback()
                {
                    @Override
                    public void onFontSelected(String fontPath) {
                        // textSelector is set by FontPagerAdapter.getItem. Every page shares the
                        // same selector, so a selection in one page is seen by the dialog's OK and
                        // done buttons.
                        textSelector.setFontToSelected(fontPath);
                    }
                });

        listView.setAdapter(adapter);
        return rootView;
    }

    // reload the user fonts section if it was paused before
    @Override
    public
    void onResume() {
        super.onResume();
        // Only section 1 reloads, and only if reloadPending was set by onPause. A missing key reads as
        // 0.
        if(getArguments().getInt("section_number")==1 && reloadPending) {
            updateFontList();
            reloadPending = false;
        }
    }
    /**
     * Set in onPause and cleared after section 1 reloads.
     */
    public transient boolean reloadPending;

    @Override
    public
    void onPause() {
        super.onPause();
        // Set on every pause in every section, but only section 1 acts on it in onResume.
        reloadPending = true;
    }

    @Override
    public
    void onViewCreated(final View view,
                                      final Bundle savedInstanceState) {
       // Runs after onCreateView, because updateFontList uses the adapter and warning views that it creates.
       updateFontList();
    }

    public
    void updateFontList(){
        // The adapter is emptied first, so only what filterBySection puts into it counts toward
        // the empty checks below.
        adapter.clear();
        int section = getArguments().getInt("section_number", 0);
        if(section==0){
            adapter.filterBySection(0);
            // The warning also shows when fonts are present but adapter.showSystemFonts is false.
            if (adapter.isEmpty() || !adapter.showSystemFonts)
                noFontsWarning.setVisibility(View.VISIBLE);
            else
                noFontsWarning.setVisibility(View.GONE);
        }else
        if(section==1){
            adapter.filterBySection(1);
            if (adapter.isEmpty()) {
                // The warning lists each user font directory on its own line after a dash. For
                // example, dirs [/x, /y] give the warning text followed by "\n-/x\n-/y". setText
                // runs first, so lines added by an earlier call are not repeated.
                final ArrayList<String> dirs = FontListAdapter.userFontPaths(getActivity());
                noUserFontsWarning.setText(R.string.warning_no_user_fonts_text);
                for(String dir: dirs) {
                    noUserFontsWarning.append("\n");
                    noUserFontsWarning.append("-");
                    noUserFontsWarning.append(dir);
                }
                noUserFontsWarning.setVisibility(View.VISIBLE);
            }else
                noUserFontsWarning.setVisibility(View.GONE);
        }else
        if(section==2){
            // Section 2 shows no warning whether or not it is empty, and any other section number
            // only leaves the list cleared.
            adapter.filterBySection(2);
        }
    }
}
