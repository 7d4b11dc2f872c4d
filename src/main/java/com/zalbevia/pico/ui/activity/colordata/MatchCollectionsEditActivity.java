/*
 * Lets the user choose which official and user collections are searched for matches. loadFolders
 * reads both folder types and marks those already saved in AppPrefs; each tap in the list flips a
 * folder's flag and sets changed. On back, a changed selection is saved and returned as RESULT_OK
 * with "resultChanged", which ColorDataActivity uses to reload its matches.
 */
package com.zalbevia.pico.ui.activity.colordata;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevia.pico.catalog.AppPrefs;
import com.zalbevia.pico.catalog.FolderLoader;
import com.zalbevia.pico.color.AnalyticsTracker;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.PicoActivity;
import com.zalbevia.pico.ui.activity.settings.ListSelectActivity;

import java.util.ArrayList;
import java.util.List;

public final class MatchCollectionsEditActivity extends PicoActivity {
    private CollectionsAdapter adapter;
    private List<Folder> folders;
    /**
     * Becomes true after any tap, even if a later tap restores the original selection.
     */
    private boolean changed = false;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState, R.layout.activity_match_collections_edit);

        TextView lblTitle = findViewById(R.id.lblTitle);
        RecyclerView list = findViewById(R.id.list);

        lblTitle.setText(R.string.matching_collections);

        // If loading throws, the error is logged and the screen closes without an adapter.
        try {
            loadFolders();
            adapter = new CollectionsAdapter();
            list.setLayoutManager(new LinearLayoutManager(this));
            list.setAdapter(adapter);
        }
        catch (Exception e) {
            Log.w("Pico-" + MatchCollectionsEditActivity.class.getSimpleName(), String.valueOf(e.getMessage()));
            finish();
        }
    }

    private void loadFolders() throws Exception {
        folders = FolderLoader.getFoldersOfTypes(this, FolderLoader.FolderType.OfficialCollections, FolderLoader.FolderType.UserCollections);

        List<Folder> selectedFolders = AppPrefs.getMatchCollections(this);

        for (Folder folder : folders) {
            // Membership is decided by List.contains, so by Folder's equals method.
            folder.isSelected = selectedFolders.contains(folder);
        }
    }

    private List<Folder> getSelectedFolders() {
        List<Folder> selected = new ArrayList<>();

        for (Folder folder : folders) {
            if (folder.isSelected) {
                selected.add(folder);
            }
        }

        return selected;
    }

    @Override
    public final void onBackPressed() {
        // Example: tapping folder A twice leaves the selection as before, but changed is true, so
        // it is still saved, logged and returned as RESULT_OK.
        if (changed) {
            List<Folder> selectedFolders = getSelectedFolders();

            AnalyticsTracker.getInstance(this).logMatchCollectionsChange(selectedFolders);
            AppPrefs.saveMatchCollections(this, selectedFolders);
            Intent intent = new Intent();
            intent.putExtra("resultChanged", changed);
            setResult(RESULT_OK, intent);
        }

        super.onBackPressed();
    }

    private final class CollectionsAdapter extends RecyclerView.Adapter<ListSelectActivity.ItemViewHolder> {
        @NonNull
        @Override
        public ListSelectActivity.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checked, parent, false);
            return new ListSelectActivity.ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ListSelectActivity.ItemViewHolder holder, int position) {
            final Folder folder = folders.get(position);
            String displayName = folder.getFullName();

            // Uses the default name when the full name is null or the folder's own name is empty.
            if (displayName == null || folder.name.isEmpty()) {
                displayName = holder.itemView.getContext().getString(R.string.default_folder_name);
            }

            holder.label.setText(displayName);

            holder.checkView.setImageResource(folder.isSelected ? R.drawable.ic_check_box_checked : R.drawable.ic_check_box_unchecked);

            // The last row gets the divider_1_dark colour, all others divider_2_dark.
            int dividerColor = position == getItemCount() - 1 ? R.color.divider_1_dark : R.color.divider_2_dark;
            holder.divider.setBackgroundColor(ContextCompat.getColor(MatchCollectionsEditActivity.this, dividerColor));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    folder.isSelected = !folder.isSelected;

                    changed = true;
                    // Rebinding every row refreshes the checkbox icon of the tapped one.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }
    }
}
