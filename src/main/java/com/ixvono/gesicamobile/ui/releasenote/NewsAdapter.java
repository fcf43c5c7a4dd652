/*
 * Binds a list of News items to a RecyclerView, one row per item, showing its version text and a
 * nested list of that item's release notes. setNews must run before the adapter is attached,
 * because getItemCount and onBindViewHolder read the list without a null check. The context
 * captured when a row view is created is reused for each nested layout manager.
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
import com.ixvono.gesicamobile.data.local.db.model.News;

import java.util.Arrays;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

  private Context context;
  private List<News> news;

  public void setNews(List<News> news) {
    this.news = news;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    context = parent.getContext();
    View view = LayoutInflater.from(context).inflate(R.layout.item_news, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // RecyclerView only passes positions from 0 to getItemCount() - 1, so this indexes straight
    // into the list.
    News news = this.news.get(position);

    holder.version.setText(news.version);
    RecyclerView releaseNotes = holder.releaseNotes;
    // A fresh ReleaseNotesAdapter is built on every bind, so a recycled row cannot keep the notes
    // of the item it showed before.
    ReleaseNotesAdapter adapter = new ReleaseNotesAdapter();
    adapter.setReleaseNotes(Arrays.asList(news.releaseNotes));
    releaseNotes.setAdapter(adapter);
    releaseNotes.setLayoutManager(new LinearLayoutManager(context));
  }

  @Override
  public int getItemCount() {
    return news.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    public TextView version;
    public RecyclerView releaseNotes;

    public ViewHolder(View itemView) {
      super(itemView);
      version = itemView.findViewById(R.id.version);
      releaseNotes = itemView.findViewById(R.id.release_notes);
    }
  }

}
