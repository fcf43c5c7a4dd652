/*
 * A scrolling screen that shows one release entry through a ReleaseNotePresenter. After inflation
 * it injects itself through the component of the activity found by unwrapping its context. It then
 * binds and hides the title and content views, and only after that calls takeView, so the
 * presenter can reveal them when data arrives. Detaching from the window calls dropView.
 */
package com.ixvono.gesicamobile.ui.releasenote;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.ui.common.ActivityProvider;
import com.ixvono.gesicamobile.ui.common.view.UnderlinedTextView;

import javax.inject.Inject;

public class ReleaseNoteView extends ScrollView implements ActivityProvider {

  @Inject ReleaseNotePresenter presenter;

  ProgressBar progressBar;
  UnderlinedTextView releaseNoteTitle;
  RecyclerView releaseNoteContent;

  public ReleaseNoteView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // If no AbsActivity is found in the wrapper chain, scanForActivity returns null and
    // getComponent throws a NullPointerException.
    scanForActivity(getContext()).getComponent().inject(this);

    progressBar = findViewById(R.id.progress);
    releaseNoteTitle = findViewById(R.id.releaseNoteTitle);
    releaseNoteTitle.setVisibility(GONE);
    releaseNoteContent = findViewById(R.id.releaseNoteContent);
    releaseNoteContent.setVisibility(GONE);

    presenter.takeView(this);
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    presenter.dropView();
  }

  @Override public AbsActivity getActivity() {
    if (!(getContext() instanceof AbsActivity)) {
      return scanForActivity(getContext());
    }
    return (AbsActivity) getContext();
  }

  /**
   * Walks down ContextWrapper base contexts until it reaches an AbsActivity. For example,
   * ContextThemeWrapper(ContextThemeWrapper(activity)) resolves in two steps. It returns null for
   * a null context or for one that is neither an AbsActivity nor a wrapper.
   */
  private static AbsActivity scanForActivity(Context cont) {
    if (cont == null)
      return null;
    else if (cont instanceof AbsActivity)
      return (AbsActivity) cont;
    else if (cont instanceof ContextWrapper)
      return scanForActivity(((ContextWrapper)cont).getBaseContext());

    return null;
  }

}
