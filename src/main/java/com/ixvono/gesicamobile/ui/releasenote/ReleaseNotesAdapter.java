/*
 * Binds a list of ReleaseNote entries to rows, each showing the entry's title and a nested list
 * built by NotesAdapter from its notes array. setReleaseNotes must run before the adapter is
 * attached, since getItemCount and onBindViewHolder read the list without a null check.
 */
package com.ixvono.gesicamobile.ui.releasenote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.ReleaseNote;

import java.util.Arrays;
import java.util.List;

public class ReleaseNotesAdapter extends RecyclerView.Adapter<ReleaseNotesAdapter.ViewHolder> {

  private Context context;
  private List<ReleaseNote> releaseNotes;

  public void setReleaseNotes(List<ReleaseNote> releaseNotes) {
    this.releaseNotes = releaseNotes;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The context of the parent is kept and reused for the nested layout managers created in
    // onBindViewHolder.
    context = parent.getContext();
    View view = LayoutInflater.from(context).inflate(R.layout.item_release_note, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    ReleaseNote releaseNote = releaseNotes.get(position);

    holder.title.setText(releaseNote.title);

    RecyclerView releaseNotes = holder.notes;
    // A new NotesAdapter is set on every bind so a recycled row cannot keep another entry's notes.
    // Arrays.asList wraps the notes array as a fixed-size list backed by it.
    releaseNotes.setAdapter(new NotesAdapter(Arrays.asList(releaseNote.notes)));
    releaseNotes.setLayoutManager(new LinearLayoutManager(context));
  }

  @Override
  public int getItemCount() {
    return releaseNotes.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    public final TextView title;
    public final RecyclerView notes;

    public ViewHolder(View itemView) {
      super(itemView);
      title = itemView.findViewById(R.id.release_note_title);
      notes = itemView.findViewById(R.id.release_notes);
    }

  }
}
