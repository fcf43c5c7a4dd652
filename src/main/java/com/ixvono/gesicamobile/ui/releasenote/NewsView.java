/*
 * A scrolling screen that hosts the news list and hands itself to a NewsPresenter. After inflation
 * it asks the hosting activity's component to inject the presenter, looks up the progress bar and
 * the list, and hides the list. Only then does it call takeView, since the presenter writes to
 * those fields. Detaching from the window calls dropView.
 */
package com.ixvono.gesicamobile.ui.releasenote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.ui.common.ActivityProvider;
import com.ixvono.gesicamobile.ui.common.view.BackableView;

import javax.inject.Inject;

public class NewsView extends ScrollView implements ActivityProvider, BackableView {

  @Inject NewsPresenter presenter;

  ProgressBar progressBar;
  RecyclerView releases;

  public NewsView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    getActivity().getComponent().inject(this);

    progressBar = findViewById(R.id.progress);
    releases = findViewById(R.id.news);
    releases.setVisibility(GONE);

    presenter.takeView(this);
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    presenter.dropView();
  }

  @Override public AbsActivity getActivity() {
    if (!(getContext() instanceof AbsActivity)) {
      // Otherwise the context is cast to ContextThemeWrapper and its base context to AbsActivity,
      // which unwraps exactly one level.
      return (AbsActivity) ((ContextThemeWrapper) getContext()).getBaseContext();
    }
    return (AbsActivity) getContext();
  }

}
