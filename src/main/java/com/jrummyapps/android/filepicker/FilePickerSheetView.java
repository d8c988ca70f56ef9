/*
 * Lets the user browse directories and pick one file inside a sheet, reporting the choice or a
 * cancel through its Listener. loadDirectory lists a directory on a background thread. It then
 * posts back to the main thread to update the path label and the adapter and to restore that
 * directory's saved list position. An item click either enters a directory, which clears the
 * selection, or selects a file; a second tap on the selected file confirms it. These steps share
 * currentDirectory, selectedFile and the per-path scroll map.
 */
package com.jrummyapps.android.filepicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.core.views.ViewHolder;
import lib.core.android.app.AppContext;
import common.core.base.icons.FileIcons;
import core.ext.android.permissions.PermissionManager;
import lib.core.base.util.ColorUtils;
import lib.common.android.theme.ImageRequestManager;

import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.android.files.sorting.FileSorter;
import com.jrummyapps.android.storage.StorageUtils;
import com.jrummyapps.android.widget.jazzylistview.JazzyListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ViewConstructor")
public class FilePickerSheetView extends FrameLayout {

  final JazzyListView listView;
  final TextView pathText;
  final FileListAdapter adapter;
  final Listener listener;

  LocalFile currentDirectory;
  LocalFile selectedFile;
  /**
   * Keyed by directory path, each entry holds the first visible position and the first child's top
   * offset, saved when leaving that directory.
   */
  final HashMap<String, Integer[]> scrollPositions = new HashMap<>();

  public FilePickerSheetView(Context context, @NonNull final Listener listener, @NonNull LocalFile startDirectory) {
    super(context);
    this.listener = listener;

    View.inflate(context, FilePickerLayouts.sheetLayout, this);

    listView = findViewById(android.R.id.list);
    pathText = findViewById(FilePickerIds.text);

    final ImageButton upButton = findViewById(FilePickerIds.upButton);
    final Button cancelButton = findViewById(FilePickerIds.cancelButton);
    final Button confirmButton = findViewById(FilePickerIds.selectButton);

    adapter = new FileListAdapter();

    upButton.setVisibility(INVISIBLE);
    // The confirm button is enabled only while a file is selected.
    confirmButton.setEnabled(false);

    cancelButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onCancel();
      }
    });

    confirmButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onFileSelected(selectedFile);
      }
    });

    // This first load can finish before onAttachedToWindow attaches the adapter; the adapter keeps
    // the items until then.
    loadDirectory(startDirectory);

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocalFile file = adapter.getItem(position);
        // The ".." entry is built as a child of the directory it is shown in, so its parent is
        // that directory and its grandparent is the target. For example, "/a/b/.." leads to "/a".
        // A null result falls back to "/".
        if (file.getName().equals("..")) {
          file = file.getParentFile().getParentFile();
          if (file == null) file = new LocalFile("/");
        }
        if (file.isDirectory()) {
          adapter.setSelectedIndex(-1);
          confirmButton.setEnabled(false);
          selectedFile = null;
          loadDirectory(file);
        } else {
          // A second tap on the file that is already selected confirms it without the select
          // button.
          if (selectedFile != null && selectedFile.equals(file)) {
            listener.onFileSelected(selectedFile);
            return;
          }
          selectedFile = file;
          // The highlight is drawn only after notifyDataSetChanged. In the directory branch, the
          // cleared index is redrawn by the refresh in setItems.
          adapter.setSelectedIndex(position);
          adapter.notifyDataSetChanged();
          confirmButton.setEnabled(true);
        }
      }
    });

  }

  void loadDirectory(LocalFile directory) {
    // The first load has no previous directory to save. Later loads hide the list until the new
    // items and the restored position are in place.
    if (currentDirectory != null) {
      Integer[] positions = {
          listView.getFirstVisiblePosition(),
          listView.getChildCount() > 1
              ? listView.getChildAt(0).getTop()
              : 0
      };
      scrollPositions.put(currentDirectory.path, positions);
      listView.setVisibility(INVISIBLE);
    }

    currentDirectory = directory;

    new Thread(new Runnable() {
      @Override
      public void run() {
        final LocalFile directory = new LocalFile(currentDirectory);
        final List<LocalFile> localFileList = new ArrayList<>();

        // Storage permission is requested only for paths on primary storage, before the listing
        // that may need it.
        if (StorageUtils.isPrimaryStorage(directory) || StorageUtils.isOnPrimaryStorage(directory)) {
          PermissionManager.getInstance().requestPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        }

        LocalFile[] files = directory.listFiles();
        // listFiles may return null, in which case the list ends up holding at most the ".."
        // entry.
        if (files != null) Collections.addAll(localFileList, files);
        FileSorter.sort(localFileList, FileSorter.SORT_BY_NAME, true);

        // The ".." entry is added after sorting, at index 0, so it always comes first; the root
        // has no parent and gets none.
        if (directory.getParent() != null) {
          localFileList.add(0, new LocalFile(directory, ".."));
        }

        // View changes have to run on the main thread, so the results are posted to the app
        // handler.
        AppContext.getHandler().post(new Runnable() {

          // Shows storage roots by their display name instead of their absolute path.
          private String displayPath() {
            String displayPath = currentDirectory.getAbsolutePath();
            if (StorageUtils.isPrimaryStorage(currentDirectory)
                || StorageUtils.isSecondaryStorage(currentDirectory)
                || StorageUtils.isTertiaryStorage(currentDirectory)) {
              return StorageUtils.getDisplayName(currentDirectory);
            }
            // For a path below a storage root, the loop walks up the parents to that root and
            // replaces its absolute path with the root's display name. For example, a Download
            // folder directly under the primary root shows as that display name followed by
            // /Download. If no root is found, the absolute path is returned unchanged.
            if (StorageUtils.isOnPrimaryStorage(currentDirectory)) {
              File file = currentDirectory.getParentFile();
              while (file != null) {
                if (StorageUtils.isPrimaryStorage(file)) {
                  String path = StorageUtils.getDisplayName(file);
                  return displayPath.replace(file.getAbsolutePath(), path);
                }
                file = file.getParentFile();
              }
            } else if (StorageUtils.isOnSecondaryStorage(currentDirectory)) {
              File file = currentDirectory.getParentFile();
              while (file != null) {
                if (StorageUtils.isSecondaryStorage(file)) {
                  String path = StorageUtils.getDisplayName(file);
                  return displayPath.replace(file.getAbsolutePath(), path);
                }
                file = file.getParentFile();
              }
            } else if (StorageUtils.isOnTertiaryStorage(currentDirectory)) {
              File file = currentDirectory.getParentFile();
              while (file != null) {
                if (StorageUtils.isTertiaryStorage(file)) {
                  String path = StorageUtils.getDisplayName(file);
                  return displayPath.replace(file.getAbsolutePath(), path);
                }
                file = file.getParentFile();
              }
            }
            return displayPath;
          }

          @Override
          public void run() {
            pathText.setText(displayPath());
            adapter.setItems(localFileList);
            // The position is applied in a later post so that the list has taken the new items
            // first; only then is the list shown again.
            listView.post(new Runnable() {
              @Override
              public void run() {
                Integer[] savedPositions = scrollPositions.get(currentDirectory.path);
                if (savedPositions != null) {
                  // Only the saved first visible position is restored, not the pixel offset; a
                  // directory seen for the first time starts at the top.
                  listView.setSelection(savedPositions[0]);
                } else {
                  listView.setSelection(0);
                }
                listView.setVisibility(VISIBLE);
              }
            });
          }

        });

      }
    }).start();

  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The adapter is attached when the view joins a window rather than in the constructor.
    listView.setAdapter(adapter);
  }

  /**
   * Adapter over the current directory's listing that highlights at most one row; a selectedIndex
   * of -1 means no row is highlighted.
   */
  static final class FileListAdapter extends BaseAdapter {

    private final List<LocalFile> items = new ArrayList<>();
    private int selectedIndex = -1;

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public LocalFile getItem(int position) {
      return items.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    /**
     * Copies the entries into its own list, so later changes to the caller's list do not reach the
     * adapter, then redraws the rows.
     */
    void setItems(List<LocalFile> items) {
      this.items.clear();
      this.items.addAll(items);
      notifyDataSetChanged();
    }

    void setSelectedIndex(int selectedIndex) {
      this.selectedIndex = selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      // A new row gets a fresh ViewHolder; a reused row's holder is read back from the view's tag.
      if (convertView == null) {
        convertView = LayoutInflater.from(parent.getContext()).inflate(FilePickerLayouts.itemLayout, parent, false);
        holder = new ViewHolder(convertView);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      // The background is set on every bind, transparent included, so a recycled row does not keep
      // an old highlight.
      if (position == selectedIndex) {
        convertView.setBackgroundColor(ColorUtils.adjustAlpha(ImageRequestManager.getInstance().getAccentColor(), 0.85f));
      } else {
        convertView.setBackgroundColor(Color.TRANSPARENT);
      }

      LocalFile file = items.get(position);
      holder.setText(FilePickerIds.text, file.getName());

      Drawable drawable = FileIcons.getInstance().getIcon(file);
      holder.findImage(FilePickerIds.icon).setImageDrawable(drawable);
      return convertView;
    }

  }

  /**
   * Receives the sheet's confirm and cancel actions.
   */
  public interface Listener {

    void onFileSelected(LocalFile file);

    void onCancel();

  }

}
