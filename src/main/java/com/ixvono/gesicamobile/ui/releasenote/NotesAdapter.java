/*
 * Shows a list of note strings in a RecyclerView. Each row is the TextView inflated from
 * item_note, and binding sets its text to the note at that position. The list is kept by
 * reference, so its contents at bind time decide what is shown.
 */
package com.ixvono.gesicamobile.ui.releasenote;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvono.gesicamobile.R;

import java.util.List;

/**
 * One text row per note of a release note.
 */
public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.ViewHolder> {

  private final List<String> notes;

  public NotesAdapter(List<String> notes) {
    this.notes = notes;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The cast needs item_note's root to be a TextView. attachToRoot is false because the
    // RecyclerView adds the row itself.
    TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    holder.note.setText(notes.get(position));
  }

  @Override
  public int getItemCount() {
    return notes.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    final TextView note;

    ViewHolder(TextView itemView) {
      super(itemView);
      note = itemView;
    }
  }
}
