/*
 * Loads the news list for a NewsView and shows it. takeView subscribes to jobs.getNews through the
 * activity's bind transformer. On each emission it hides the progress bar, attaches the injected
 * NewsAdapter when the list is non-null, and then reveals the list.
 */
package com.ixvono.gesicamobile.ui.releasenote;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.model.News;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.ui.common.Presenter;

import java.util.List;

import javax.inject.Inject;

public class NewsPresenter extends Presenter<NewsView> {

  @Inject Jobs jobs;
  @Inject NewsAdapter adapter;

  @Inject public NewsPresenter() {

  }

  @Override
  public void takeView(NewsView newsView) {
    super.takeView(newsView);
    AbsActivity activity = newsView.getActivity();
    jobs.getNews().compose(activity.<List<News>>bind())
    .subscribe(news -> {
      newsView.progressBar.setVisibility(View.GONE);
      // A null list leaves the adapter unset, but the list view below is still made visible,
      // showing nothing.
      if (news != null) {
        adapter.setNews(news);
        newsView.releases.setAdapter(adapter);
        newsView.releases.setLayoutManager(new LinearLayoutManager(activity));
      }
      newsView.releases.setVisibility(View.VISIBLE);
    });
  }

}
