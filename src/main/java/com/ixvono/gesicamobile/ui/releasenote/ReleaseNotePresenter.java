/*
 * Shows the first news entry on a ReleaseNoteView. takeView subscribes to jobs.getNews through the
 * activity's bind transformer. Each emission hides the progress bar, fills the title and the
 * injected ReleaseNotesAdapter from element 0, and makes the title and content visible.
 */
package com.ixvono.gesicamobile.ui.releasenote;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.model.News;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.ui.common.Presenter;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class ReleaseNotePresenter extends Presenter<ReleaseNoteView> {

  @Inject Jobs jobs;
  @Inject ReleaseNotesAdapter adapter;

  @Inject public ReleaseNotePresenter() {

  }

  @Override
  public void takeView(ReleaseNoteView releaseNoteView) {
    super.takeView(releaseNoteView);
    AbsActivity activity = releaseNoteView.getActivity();
    jobs.getNews().compose(activity.<List<News>>bind())
    .subscribe(news -> {
      releaseNoteView.progressBar.setVisibility(View.GONE);
      // Only element 0 is used, so for a list [v2, v1] the screen shows v2's version and notes. A
      // null or empty list leaves the title unset and no adapter attached, yet both views below
      // still become visible.
      if (news != null && !news.isEmpty()) {
        releaseNoteView.releaseNoteTitle.setText(news.get(0).version);
        adapter.setReleaseNotes(Arrays.asList(news.get(0).releaseNotes));
        releaseNoteView.releaseNoteContent.setAdapter(adapter);
        releaseNoteView.releaseNoteContent.setLayoutManager(new LinearLayoutManager(activity));
      }
      releaseNoteView.releaseNoteTitle.setVisibility(View.VISIBLE);
      releaseNoteView.releaseNoteContent.setVisibility(View.VISIBLE);
    });
  }

}
