/*
 * Keeps the open folder in the directory field, which only open changes and which the up and
 * Select buttons read. show passes the start folder and event id through the fragment's arguments.
 * onCreateDialog wires the list and buttons, opens the start folder and wraps the view in a
 * PickerSheetDialog.
 */
package com.jrummyapps.android.directorypicker;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import lib.common.android.theme.ImageRequestManager;
import common.core.base.icons.FileIcons;

import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.android.files.sorting.FileSorter;
import com.jrummyapps.android.filepicker.FilePickerIds;
import com.jrummyapps.android.filepicker.FilePickerLayouts;
import com.jrummyapps.android.filepicker.FilePickerStyles;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Sheet for walking the folders and choosing one, built from the file picker's layouts. A tap opens
 * a folder, the up button goes to its parent and Select posts the open folder as a
 * DirectorySelectedEvent on EventBus.
 */
public class DirectoryPickerDialog extends DialogFragment {

  /**
   * The folder now shown; null until onCreateDialog opens the start folder.
   */
  private LocalFile directory;
  private TextView pathText;
  private View upButton;
  private ArrayAdapter<LocalFile> adapter;

  public static void show(Activity activity) {
    // Starts at the external storage root with event id 0.
    show(activity, new LocalFile(Environment.getExternalStorageDirectory()), 0);
  }

  public static void show(Activity activity, LocalFile startDirectory, int eventId) {
    DialogFragment dialog = new DirectoryPickerDialog();
    Bundle args = new Bundle();
    // These keys are read back in onCreateDialog and by the Select button.
    args.putParcelable("directory", startDirectory);
    args.putInt("event_id", eventId);
    dialog.setArguments(args);
    dialog.show(activity.getFragmentManager(), "DirectoryPickerDialog");
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The light theme unless the theme mode is DARK.
    int theme = ImageRequestManager.getInstance().getThemeMode() != ImageRequestManager.ThemeMode.DARK
        ? FilePickerStyles.lightTheme
        : FilePickerStyles.darkTheme;

    View view = View.inflate(getActivity(), FilePickerLayouts.sheetLayout, null);
    ListView listView = view.findViewById(android.R.id.list);
    pathText = view.findViewById(FilePickerIds.text);
    upButton = view.findViewById(FilePickerIds.upButton);

    // The ArrayAdapter base fills the text view from the item's toString, so each row overwrites
    // it with the file name and sets the file's icon.
    adapter = new ArrayAdapter<LocalFile>(getActivity(), FilePickerLayouts.itemLayout, FilePickerIds.text) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        LocalFile file = getItem(position);
        ((TextView) row.findViewById(FilePickerIds.text)).setText(file.getName());
        ((ImageView) row.findViewById(FilePickerIds.icon)).setImageDrawable(FileIcons.getInstance().getIcon(file));
        return row;
      }
    };
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        open(adapter.getItem(position));
      }
    });

    upButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // open hides the up button when the folder has no parent, and an invisible view takes no
        // clicks, so getParentFile returns a folder here.
        open(directory.getParentFile());
      }
    });
    view.findViewById(FilePickerIds.cancelButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((PickerSheetDialog) getDialog()).closeSheet();
      }
    });
    view.findViewById(FilePickerIds.selectButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Posts the folder shown right now along with the caller's event id, then slides the sheet
        // away.
        EventBus.getDefault().post(new DirectorySelectedEvent(directory, getArguments().getInt("event_id")));
        ((PickerSheetDialog) getDialog()).closeSheet();
      }
    });

    // This has to run after the adapter, pathText and upButton are set, because open writes to all
    // three.
    LocalFile startDirectory = getArguments().getParcelable("directory");
    // Like the file picker, a missing start folder falls back to the external storage root.
    if (startDirectory == null || !startDirectory.exists()) {
      startDirectory = new LocalFile(Environment.getExternalStorageDirectory());
    }
    open(startDirectory);

    PickerSheetDialog dialog = new PickerSheetDialog(getActivity(), theme);
    dialog.setContentView(view);
    return dialog;
  }

  /**
   * Lists the sub-folders of the given folder by name; an unreadable folder lists none.
   */
  void open(LocalFile folder) {
    // Set first, so the up and Select buttons always act on the folder just listed.
    directory = folder;
    List<LocalFile> folders = new ArrayList<>();
    LocalFile[] files = folder.listFiles();
    // listFiles returns null for an unreadable folder, which leaves the list empty.
    if (files != null) {
      for (LocalFile file : files) {
        if (file.isDirectory()) folders.add(file);
      }
    }
    FileSorter.sort(folders, FileSorter.SORT_BY_NAME, true);
    pathText.setText(folder.getAbsolutePath());
    // INVISIBLE keeps the button's space, so the header layout doesn't shift at the root.
    upButton.setVisibility(folder.getParentFile() != null ? View.VISIBLE : View.INVISIBLE);
    // Clearing before adding replaces the old folder's rows.
    adapter.clear();
    adapter.addAll(folders);
  }

  public static class DirectorySelectedEvent {

    public final LocalFile directory;
    /**
     * The id given to show, telling apart pickers opened for different fields.
     */
    public final int eventId;

    /**
     * Private, so only this picker creates these events.
     */
    private DirectorySelectedEvent(LocalFile directory, int eventId) {
      this.directory = directory;
      this.eventId = eventId;
    }

  }

}
