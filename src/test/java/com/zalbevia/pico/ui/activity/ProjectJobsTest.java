/*
 * Robolectric tests of the projects landing list, the project editor, the space editor and the
 * ProjectSpacePager row widget. setUp opens the landing screen from home and keeps it and its list
 * in fields for the helpers and tests. startProject builds a project entirely through the UI and
 * leaves the project screen in front; the tests then back out to the landing list. Results are
 * checked both on screen, through TestSupport.column and row, and in storage through
 * SwatchDatabase.loadProjects.
 */
package com.zalbevia.pico.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalbevia.pico.TestSupport;
import com.zalbevia.pico.catalog.Project;
import com.zalbevia.pico.catalog.Space;
import com.zalbevia.pico.catalog.SwatchDatabase;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.projects.ProjectActivity;
import com.zalbevia.pico.ui.activity.projects.ProjectSpaceActivity;
import com.zalbevia.pico.ui.activity.projects.ProjectSpacePager;
import com.zalbevia.pico.ui.activity.projects.ProjectsLandingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProjectJobsTest {
    /**
     * Set fresh in setUp for each test; startProject opens its screens from here, and the tests
     * return to it.
     */
    private ProjectsLandingActivity landing;
    /**
     * Lists one row per project, with the project name in lblName and its spaces in lblDetails.
     */
    private RecyclerView projects;

    @Before
    public void setUp() throws Exception {
        MainActivity main = TestSupport.startHome();
        main.onProjectsClick(null);
        landing = TestSupport.open(main, ProjectsLandingActivity.class);
        projects = landing.findViewById(R.id.list);
    }

    /**
     * Starts a project with a name, a note and one space of the given size, coloured from the
     * Interior collection.
     */
    private ProjectActivity startProject(String name, String space) throws Exception {
        // The note field is filled only after onAddNoteClick, and the size inputs only after
        // onCategoryDimensionClick, so those clicks must come before the setText calls below.
        landing.onStartProjectClick(null);
        ProjectActivity project = TestSupport.open(landing, ProjectActivity.class);
        TestSupport.type(project, R.id.txtTitle, name);
        project.onAddNoteClick(null);
        ((TextView) project.findViewById(R.id.txtNote)).setText("Repaint in May");
        project.onAddSpaceClick(null);
        ProjectSpaceActivity room = TestSupport.open(project, ProjectSpaceActivity.class);
        TestSupport.type(room, R.id.txtTitle, space);
        // The three inputs below take plain text: height 2.5, length 4 and width 300, and the app
        // clamps the width to 100.
        room.onCategoryDimensionClick(null);
        ((TextView) room.findViewById(R.id.itemHeight).findViewById(R.id.txtInput)).setText("2.5");
        ((TextView) room.findViewById(R.id.itemLength).findViewById(R.id.txtInput)).setText("4");
        ((TextView) room.findViewById(R.id.itemWidth).findViewById(R.id.txtInput)).setText("300");

        room.onCollectionsClick(null);
        // Picks a colour from the collections picker by its position; the tests expect "Sky Blue".
        TestSupport.pickColour(room, 1, 2);
        // Backing out of the space screen stores the space and returns to the project screen.
        TestSupport.back(room, project);
        return project;
    }

    @Test
    public void aProjectIsStartedWithASpaceAndListed() throws Exception {
        ProjectActivity project = startProject("Flat", "Bedroom");
        RecyclerView spaces = project.findViewById(R.id.list);
        assertEquals(Arrays.asList("Bedroom"), TestSupport.column(spaces, R.id.lblSpace));
        // The width stops at the limit of 100 m: (2 x 4 + 2 x 100) x 2.5.
        assertEquals("520m2", TestSupport.column(spaces, R.id.lblArea).get(0));
        assertEquals("Sky Blue", ((TextView) TestSupport.row(spaces, 0).findViewById(R.id.lblName)).getText().toString());
        TestSupport.back(project, landing);

        assertEquals(Arrays.asList("Flat"), TestSupport.column(projects, R.id.lblName));
        assertEquals(Arrays.asList("Bedroom"), TestSupport.column(projects, R.id.lblDetails));
        // The row's pager holds one page for each space, here one.
        assertEquals(1, ((ViewPager) TestSupport.row(projects, 0).findViewById(R.id.pager)).getAdapter().getCount());
        Project saved = SwatchDatabase.getInstance(landing).loadProjects().get(0);
        assertEquals("Repaint in May", saved.description);
        Space bedroom = saved.spaces.get(0);
        // The stored width is the clamped value, so the limit is applied in storage, not only on
        // screen.
        assertEquals(100f, bedroom.getWidth(), 0);
        assertEquals("Sky Blue", bedroom.swatch.name);
    }

    @Test
    public void aProjectAndItsSpaceAreRenamedResizedAndSearched() throws Exception {
        TestSupport.back(startProject("Flat", "Bedroom"), landing);
        TestSupport.back(startProject("House", "Porch"), landing);

        // The row is found by name because the tests do not rely on the order of the two projects.
        TestSupport.row(projects, TestSupport.column(projects, R.id.lblName).indexOf("Flat")).performClick();
        ProjectActivity flat = TestSupport.open(landing, ProjectActivity.class);
        TestSupport.type(flat, R.id.txtTitle, "Old flat");
        ((TextView) flat.findViewById(R.id.txtNote)).setText("Done");
        TestSupport.row(flat.findViewById(R.id.list), 0).performClick();
        ProjectSpaceActivity room = TestSupport.open(flat, ProjectSpaceActivity.class);
        TestSupport.type(room, R.id.txtTitle, "Study");
        ((TextView) room.findViewById(R.id.itemWidth).findViewById(R.id.txtInput)).setText("3");
        // The total updates as soon as the width changes: (2 x 4 + 2 x 3) x 2.5 = 35.
        assertEquals("35m2", ((TextView) room.findViewById(R.id.itemTotalArea).findViewById(R.id.lblSubtitle)).getText().toString());
        TestSupport.back(room, flat);
        TestSupport.back(flat, landing);

        List<String> names = TestSupport.column(projects, R.id.lblName);
        assertEquals(2, names.size());
        assertEquals("Study", TestSupport.column(projects, R.id.lblDetails).get(names.indexOf("Old flat")));
        // Relies on loadProjects returning projects in the same order as the list rows.
        assertEquals("Done", SwatchDatabase.getInstance(landing).loadProjects().get(names.indexOf("Old flat")).description);

        ((TextView) landing.findViewById(R.id.txtSearch)).setText("porch");
        // The search runs only after the clock moves forward by a second; "porch" finds House
        // through its space Porch, even though the case differs.
        TestSupport.idle(1);
        assertEquals(Arrays.asList("House"), TestSupport.column(projects, R.id.lblName));

        // A search typed while the list still loads applies once the projects arrive.
        ProjectsLandingActivity early = Robolectric.buildActivity(ProjectsLandingActivity.class).create().get();
        early.onQueryChanged("porch");
        TestSupport.idle();
        assertEquals(Arrays.asList("House"), TestSupport.column(early.findViewById(R.id.list), R.id.lblName));
    }

    @Test
    public void aRowKeepsTheStoredPageOfTheProjectItShows() {
        // The pager is built without a list parent, so this checks only its own page handling.
        ProjectSpacePager pager = new ProjectSpacePager(landing, null);
        Project big = new Project();
        big.spaces.addAll(Arrays.asList(new Space(), new Space(), new Space()));
        // The big project's stored page is 2, which is valid for its three spaces.
        big.sortOrder = 2;
        pager.setProject(big);
        Project small = new Project();
        small.spaces.addAll(Arrays.asList(new Space(), new Space()));
        pager.setProject(small);
        assertEquals(0, pager.getCurrentItem());
        // Switching the same pager to the small project does not carry page 2 over: it shows page
        // 0, and the small project's stored value stays 0.
        assertEquals(0, small.sortOrder);
    }

    @Test
    public void selectedSpacesAndProjectsAreDeletedAfterConfirmation() throws Exception {
        ProjectActivity project = startProject("Flat", "Bedroom");
        RecyclerView spaces = project.findViewById(R.id.list);
        // The btnOpen button in the select bar turns on selection mode; then tapping a row selects
        // it rather than opening it.
        project.findViewById(R.id.selectBar).findViewById(R.id.btnOpen).performClick();
        // Only Collections shares from its select bar.
        assertEquals(View.GONE, project.findViewById(R.id.selectBar).findViewById(R.id.btnShare).getVisibility());
        TestSupport.row(spaces, 0).performClick();
        TestSupport.tap(project.findViewById(R.id.selectBar).findViewById(R.id.btnDelete));
        // Deleting needs the confirmation dialog's own delete button; the select bar's delete
        // button only opens that dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        assertEquals(0, spaces.getAdapter().getItemCount());
        TestSupport.back(project, landing);

        landing.findViewById(R.id.selectBar).findViewById(R.id.btnOpen).performClick();
        TestSupport.row(projects, 0).performClick();
        TestSupport.tap(landing.findViewById(R.id.selectBar).findViewById(R.id.btnDelete));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        assertEquals(0, projects.getAdapter().getItemCount());
        // Deleting projects also removes them from storage, not only from the list.
        assertEquals(0, SwatchDatabase.getInstance(landing).loadProjects().size());
    }
}
