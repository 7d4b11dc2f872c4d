/*
 * Edits one project: its title in the search toolbar, an optional note, and its spaces in a list.
 * The project comes from the "extraProject" extra, or is a new Project that is inserted into
 * SwatchDatabase only when first needed. That happens before a space is added, or on pause when
 * the title or note changed. Spaces are created and edited in ProjectSpaceActivity under request
 * codes 10 and 11, and the returned "extraSpace" is merged into project.spaces. Any change sets
 * RESULT_OK.
 */
package com.zalbevia.pico.ui.activity.projects;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevia.pico.catalog.Project;
import com.zalbevia.pico.catalog.Space;
import com.zalbevia.pico.catalog.SwatchDatabase;
import com.zalbevia.pico.color.KeyboardUtils;
import com.zalbevia.pico.dialog.DeleteConfirmDialog;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.PicoActivity;
import com.zalbevia.pico.ui.view.SearchToolbar;
import com.zalbevia.pico.ui.view.SelectBar;

public final class ProjectActivity extends PicoActivity implements
        SelectBar.ActionListener, ProjectSpacesAdapter.SpaceSelectionListener {

    /**
     * Its spaces list is the same list the adapter displays, so changes to either show in both.
     */
    private Project project;
    private SearchToolbar searchToolbar;
    private View addNoteButton;
    private View noteLayout;
    private EditText noteEdit;
    private SelectBar selectBar;
    private RecyclerView recyclerView;
    private ProjectSpacesAdapter spaceAdapter;

    /**
     * An empty title and a null name count as equal. With name null and text "", the result is
     * false. With name "A" and text "A", it is false. With name null and text "B", it is true.
     */
    private boolean isTitleChanged() {
        return !(searchToolbar.getTitleText().length() == 0 && project.name == null) &&
                !searchToolbar.getTitleText().equals(project.name);
    }

    /**
     * Same rule for the note: an empty field matches a null description.
     */
    private boolean isNoteChanged() {
        return !(noteEdit.length() == 0 && project.description == null) &&
                !noteEdit.getText().toString().equals(project.description);
    }

    private void bindProjectData() {
        searchToolbar.setTitle(project.name);

        noteEdit.setText(project.description);
        // The note field is revealed only when a stored description is non-empty; otherwise the
        // add-note button stays.
        if (noteEdit.length() > 0) showNoteInput();

        spaceAdapter.setSpaces(project.spaces);

        updateSelectionBar();
    }

    private void initViews() {
        searchToolbar = findViewById(R.id.searchToolbar);
        addNoteButton = findViewById(R.id.btnAddNote);
        noteLayout = findViewById(R.id.layNote);
        noteEdit = findViewById(R.id.txtNote);
        selectBar = findViewById(R.id.selectBar);
        recyclerView = findViewById(R.id.list);

        selectBar.setOnActionListener(this);

        spaceAdapter = new ProjectSpacesAdapter();
        spaceAdapter.setListener(this);

        recyclerView.setAdapter(spaceAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void showNoteInput() {
        addNoteButton.setVisibility(View.GONE);
        noteLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false after logging and a toast when the insert throws, so that callers stop what
     * they were doing.
     */
    private boolean saveProject() {
        try {
            SwatchDatabase.getInstance(this).insertProject(project);
            setResult(RESULT_OK);
            return true;
        } catch (Exception ex) {
            Log.e("Pico-" + ProjectActivity.class.getSimpleName(), String.valueOf(ex.getMessage()));
            Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Appends to project.spaces, the list given to the adapter in bindProjectData.
     */
    private void addSpace(Space space) {
        try {
            project.spaces.add(space);
            spaceAdapter.notifyDataSetChanged();

            setResult(RESULT_OK);
        } catch (Exception ex) {
            Log.e("Pico-" + ProjectActivity.class.getSimpleName(), String.valueOf(ex.getMessage()));
            Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_LONG).show();
        }

        // Runs after both success and failure, so the bar appears once the first space exists.
        updateSelectionBar();
    }

    /**
     * Walks backward so that removeAt(x) never shifts an index still to be visited. With spaces 1
     * and 2 of 3 selected, index 2 goes first and index 1 is unchanged. A space leaves the list
     * only when deleteRoom returns true.
     */
    private void deleteSelectedSpaces() {
        for (int x = spaceAdapter.getSpaces().size() - 1; x >= 0; x--) {
            Space space = spaceAdapter.getSpaces().get(x);

            if (space.selected) {
                if (SwatchDatabase.getInstance(this).deleteRoom(space.spaceId))
                    spaceAdapter.removeAt(x);
            }
        }

        setResult(RESULT_OK);

        // With nothing left to select, the bar is closed.
        if (spaceAdapter.getSpaces().isEmpty()) selectBar.setOpen(false, false);

        updateSelectionBar();
    }

    /**
     * Replaces the entry with the same spaceId. When none matches, nothing changes and no result
     * is set.
     */
    private void updateSpace(Space space) {
        for (int x = 0; x < spaceAdapter.getSpaces().size(); x++) {
            if (space.spaceId == spaceAdapter.getSpaces().get(x).spaceId) {
                spaceAdapter.getSpaces().set(x, space);
                spaceAdapter.notifyDataSetChanged();

                setResult(RESULT_OK);
                return;
            }
        }
    }

    /**
     * The bar is hidden when there are no spaces. Its delete button is enabled only while the bar
     * is open and at least one space is selected.
     */
    private void updateSelectionBar() {
        selectBar.setVisibility(spaceAdapter.getSpaces().isEmpty() ? View.GONE : View.VISIBLE);

        if (selectBar.getVisibility() == View.VISIBLE && selectBar.isOpen())
            selectBar.deleteButton.setEnabled(spaceAdapter.countSelected() > 0);
    }

    @Override public final void onOpenChanged(boolean open) {
        //Clear selections when closing the bar
        if (!open)
            for (Space space : spaceAdapter.getSpaces())
                space.selected = false;

        // The selection mode changes after the flags are cleared, so the rebind shows the cleared
        // checkboxes.
        spaceAdapter.setSelectionMode(open);
        updateSelectionBar();
    }

    @Override public final void onSelectionChanged() { updateSelectionBar(); }

    @Override public final void onSpaceClick(Space space) {
        Intent intent = new Intent(this, ProjectSpaceActivity.class);
        intent.putExtra("extraProject", project);
        intent.putExtra("extraSpace", space);
        // Request code 11 sends the returned space to updateSpace.
        startActivityForResult(intent, 11);
    }

    @Override public final void onShare() { }

    @Override public final void onDelete() {
        // Deletion waits for the dialog's confirmation. No dialog is shown while the activity is
        // finishing.
        DeleteConfirmDialog.ConfirmListener deleteListener = () -> deleteSelectedSpaces();

        if (!isFinishing())
            new DeleteConfirmDialog(this, R.string.delete_selected_spaces, deleteListener).show();
    }

    @Override protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored. Request code 10 adds the returned space, 11 replaces it,
        // and any other code does nothing.
        if (resultCode != RESULT_OK) return;

        Space space = (Space) data.getSerializableExtra("extraSpace");

        switch (requestCode) {
            case 10: addSpace(space); break;
            case 11: updateSpace(space); break;
        }
    }

    public final void onAddNoteClick(View view) {
        showNoteInput();
        noteEdit.requestFocus();

        KeyboardUtils.showKeyboard(noteEdit);
    }

    public final void onAddSpaceClick(View view) {
        // An unsaved project is inserted first so the new space has a project to belong to. If
        // that fails, the space screen is not opened.
        if (!project.isSaved() && !saveProject()) return;

        Intent intent = new Intent(this, ProjectSpaceActivity.class);
        intent.putExtra("extraProject", project);
        startActivityForResult(intent, 10);
    }

    @Override public final void onBackPressed() {
        // Only flags the result here. The title and note are written in onPause.
        if (isTitleChanged() || isNoteChanged()) setResult(RESULT_OK);

        super.onBackPressed();
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        initLayout(savedInstanceState, R.layout.activity_project);

        // Without the extra, a blank Project is edited. It has no database row until saveProject
        // runs.
        project = getIntent().hasExtra("extraProject") ? (Project) getIntent().getSerializableExtra("extraProject") : new Project();

        initViews();

        bindProjectData();
    }

    /**
     * An unsaved project is inserted first; if that fails, nothing else is written. The rename and
     * the note update each have their own try, so one failing does not block the other.
     */
    @Override protected final void onPause() {
        super.onPause();

        //Save any changes
        if ((isTitleChanged() || isNoteChanged()) && !project.isSaved()) if (!saveProject()) return;

        try {
            if (isTitleChanged()) SwatchDatabase.getInstance(this).renameProject(project, searchToolbar.getTitleText());
        } catch (Exception ex) {
            Log.e("Pico-" + ProjectActivity.class.getSimpleName(), String.valueOf(ex.getMessage()));
        }

        try {
            if (isNoteChanged()) SwatchDatabase.getInstance(this).updateProjectNote(project, noteEdit.getText().toString());
        } catch (Exception ex) {
            Log.e("Pico-" + ProjectActivity.class.getSimpleName(), String.valueOf(ex.getMessage()));
        }
    }
}
