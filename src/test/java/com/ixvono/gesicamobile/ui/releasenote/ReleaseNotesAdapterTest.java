/*
 * Binds one ReleaseNote through ReleaseNotesAdapter into a RecyclerView inside a Robolectric
 * activity, forces a layout pass and reads the row's title and its nested list of notes.
 */
package com.ixvono.gesicamobile.ui.releasenote;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.ReleaseNote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * A release note shows its title and one row per note, in order.
 */
@RunWith(RobolectricTestRunner.class)
public class ReleaseNotesAdapterTest {

    @Test
    public void releaseNoteRowListsItsNotes() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ReleaseNote note = new ReleaseNote();
        note.title = "Planning";
        note.notes = new String[]{"Dates remembered", "Pull to refresh"};
        final ReleaseNotesAdapter adapter = new ReleaseNotesAdapter();
        // A single note, so the outer list gets exactly one row, at child index 0.
        adapter.setReleaseNotes(Arrays.asList(note));

        final RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // A RecyclerView creates its child views only during measure and layout; without these two
        // calls getChildAt(0) would be null. The exact 480×800 size gives both rows room to be
        // bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        final View row = list.getChildAt(0);
        assertEquals("Planning", ((TextView) row.findViewById(R.id.release_note_title)).getText().toString());
        final RecyclerView notes = row.findViewById(R.id.release_notes);
        // The nested notes list is laid out in the same pass, one TextView per string, in array
        // order.
        assertEquals(2, notes.getChildCount());
        assertEquals("Dates remembered", ((TextView) notes.getChildAt(0)).getText().toString());
        assertEquals("Pull to refresh", ((TextView) notes.getChildAt(1)).getText().toString());
    }
}
