/*
 * Shows an employee's attributes grouped by family in collapsible sections, and opens downloadable
 * attributes as PDFs in an external viewer. After inflation the view finds its AbsActivity, gets
 * its dependencies injected and fetches the attribute list on an IO thread; swipe-to-refresh
 * repeats the fetch. Results pass through onAttributsLoaded to ViewHandler, which keeps one
 * FamilleView per family name and posts all view changes to the UI thread. FileHandler downloads a
 * document into a temporary folder, opens it and remembers the file, so the file is deleted on the
 * next reload or when the view is detached.
 */
package com.ixvono.gesicamobile.ui.common.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.EmployeAttribut;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.ui.common.ActivityProvider;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.AttachmentHelper;
import com.ixvono.gesicamobile.util.GesicaMobileLogger;
import com.ixvono.gesicamobile.util.RxUtils;
import com.ixvono.gesicamobile.util.SwipeRefreshLayoutFixer;
import com.google.common.base.Charsets;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A FrameLayout meant to be inflated from XML: it has only the two-argument constructor and does
 * its setup in onFinishInflate, which needs the containerFamilles, txtNoResult and swipe_refresh
 * children.
 */
@SuppressLint("InflateParams")
public class EmployeAttributsView extends FrameLayout implements ActivityProvider, BackableView {

    /**
     * Package-visible so the members injector in this package can assign it directly; stays null
     * until onFinishInflate injects it.
     */
    @Inject
    Networker networker;
    @Inject
    RxBus rxBus;

    private AbsActivity activity;

    private SwipeRefreshLayoutFixer swipeRefresh;
    private View txtNoResult;
    /**
     * Latest attribute fetch, cancelled on detach; each reload replaces it.
     */
    private Subscription subscription;

    private final ViewHandler viewHandler = new ViewHandler();
    private final FileHandler fileHandler = new FileHandler();

    public EmployeAttributsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If no AbsActivity is in the context chain the method returns early, so nothing is
        // injected, no listeners are set and no fetch starts.
        activity = getActivity();
        if (activity == null)
            return;
        activity.getComponent().inject(this);
        viewHandler.containerFamilles = findViewById(R.id.containerFamilles);
        txtNoResult = findViewById(R.id.txtNoResult);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.accent);
        swipeRefresh.setOnRefreshListener(() -> loadAttributs());
        loadAttributs();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a pending fetch, then deletes every PDF downloaded while the view was shown.
        if (subscription != null)
            subscription.unsubscribe();
        if (rxBus != null)
            rxBus.unsubscribe(this);
        fileHandler.deleteAllTmpFiles();
        super.onDetachedFromWindow();
    }

    private void loadAttributs() {
        // Downloads from the previous listing are removed before each fetch.
        fileHandler.deleteAllTmpFiles();
        swipeRefresh.setRefreshing(true);
        txtNoResult.setVisibility(GONE);
        // The start time lets both callbacks pass the elapsed milliseconds on to
        // onAttributsLoaded.
        final long time = System.currentTimeMillis();
        // There is no observeOn here, so both callbacks run on the IO scheduler thread; that is
        // why every UI change further down goes through runOnUiThread.
        subscription = networker.getEmployeAttributs()
                .subscribeOn(Schedulers.io())
                .map(RxUtils.extractFromResponse(EmployeAttribut.List.class))
                .subscribe(attributs -> onAttributsLoaded(System.currentTimeMillis() - time, attributs),
                        e -> onError(e, System.currentTimeMillis() - time));
    }

    private void onError(final Throwable e, final long elapsed) {
        GesicaMobileLogger.e(GesicaMobileLogger.Contexte._2722, EmployeAttributsView.class, "loadAttributs", e);
        // A failed fetch is handled as a null list, which ends the spinner and shows the no-result
        // text.
        onAttributsLoaded(elapsed, null);
    }

    private void onAttributsLoaded(final long elapsed, final List<EmployeAttribut> attributs) {
        // Keeps the spinner up for at least 300 ms from the request: a response after 120 ms
        // sleeps 180 ms, while one after 450 ms gives max(0, -150) = 0 and does not sleep. The
        // sleep blocks the calling background thread, not the UI thread.
        AndroidUtils.sleep(Math.max(0, 300 - elapsed));
        hideLoading();
        viewHandler.onAttributsLoaded(attributs);
    }

    private void hideLoading() {
        activity.runOnUiThread(() -> swipeRefresh.setRefreshing(false));
    }

    @Override
    public AbsActivity getActivity() {
        // Unwraps nested ContextWrappers, such as a themed wrapper around the activity, until it
        // reaches an AbsActivity; returns null if the chain ends before one.
        for (Context ctx = getContext(); ctx instanceof ContextWrapper; ctx = ((ContextWrapper) ctx).getBaseContext()) {
            if (ctx instanceof AbsActivity)
                return (AbsActivity) ctx;
        }
        return null;
    }

    /**
     * Groups attributes by family and keeps the container's children in step with those groups.
     */
    private final class ViewHandler {

        /**
         * A TreeMap, so families are iterated in ascending name order; that order also gives the
         * insertion index in the container.
         */
        private final Map<String, FamilleView> famillesViews = new TreeMap<>();

        private ViewGroup containerFamilles;

        private void onAttributsLoaded(final List<EmployeAttribut> attributs) {
            // A null or empty list takes the else branch, which drops all families and shows the
            // no-result text.
            if (attributs != null && attributs.size() > 0) {
                for (final FamilleView familleView : famillesViews.values()) {
                    // Each family's attributes are cleared and refilled from this response, while
                    // its FamilleView and inflated view are reused.
                    familleView.resetAttributs();
                }
                final List<String> familles = new ArrayList<>();
                for (final EmployeAttribut attribut : attributs) {
                    familles.add(attribut.getFamille());
                    if (!famillesViews.containsKey(attribut.getFamille())) {
                        final FamilleView familleView = new FamilleView(attribut.getFamille());
                        famillesViews.put(attribut.getFamille(), familleView);
                    }
                    famillesViews.get(attribut.getFamille()).addAttribut(attribut);
                }
                final List<String> famillesKeys =  new ArrayList<>(famillesViews.keySet());
                final List<FamilleView> toRemove = new ArrayList<>();
                // Families still in the map but absent from this response are collected in
                // toRemove; they stay in the map and are only hidden below.
                for (int i = famillesKeys.size()-1; i>=0; i--) {
                    final String famille = famillesKeys.get(i);
                    if (!familles.contains(famille)) {
                        famillesKeys.remove(famille);
                        toRemove.add(famillesViews.get(famille));
                    }
                }
                // Runs in key order on the UI thread: vanished families are set to GONE, families
                // that already have a view are rebuilt through requestLayout, and new families
                // with attributes get their view built and inserted.
                activity.runOnUiThread(() -> {
                    final List<String> sortedFamilles = new ArrayList<>(famillesViews.keySet());
                    for (final FamilleView familleView : famillesViews.values()) {
                        if (toRemove.contains(familleView)) {
                            familleView.view.setVisibility(GONE);
                        } else if (familleView.view != null) {
                            familleView.requestLayout();
                        } else if (!familleView.attributs.isEmpty()) {
                            // The index is the family's position among all map keys; for example,
                            // keys [A, B, C] with B new give index 1, which places B between A and
                            // C.
                            final int indexOf = sortedFamilles.indexOf(familleView.famille);
                            containerFamilles.addView(familleView.getView(), indexOf);
                        }
                    }
                });
            } else {
                activity.runOnUiThread(() -> {
                    famillesViews.clear();
                    containerFamilles.removeAllViews();
                    txtNoResult.setVisibility(VISIBLE);
                });
            }
        }

        /**
         * One collapsible section: a title row that toggles a container holding one row per
         * attribute.
         */
        private final class FamilleView {

            private final String famille;
            /**
             * Keyed by attribute name, so rows are sorted by name and a repeated name within a
             * family keeps only the last attribute.
             */
            private final Map<String, EmployeAttribut> attributs = new TreeMap<>();

            private View view;
            private ViewGroup containerAttributs;
            /**
             * singleHeight is one row's height, taken from the first layout; finalHeight is the
             * expanded container height; opened tells whether the section is expanded.
             */
            private int singleHeight = 0;
            private int finalHeight = 0;
            private boolean opened = false;

            private FamilleView(final String famille) {
                this.famille = famille;
            }

            private void resetAttributs() {
                attributs.clear();
            }

            private void addAttribut(final EmployeAttribut attribut) {
                this.attributs.put(attribut.getNom(), attribut);
            }

            private void requestLayout() {
                view.setVisibility(VISIBLE);
                inflateAttributs(LayoutInflater.from(activity));
                if (view != null) {
                    // The expanded height follows the new row count: singleHeight 60 with 4
                    // attributes gives 240. A collapsed section keeps height 0 and uses this value
                    // when it is next opened.
                    finalHeight = singleHeight * attributs.size();
                    if (opened) {
                        containerAttributs.getLayoutParams().height = finalHeight;
                        containerAttributs.requestLayout();
                    }
                }
            }

            private void inflateAttributs(final LayoutInflater inflater) {
                // Rows are rebuilt from scratch on each call, so stale attributes disappear.
                containerAttributs.removeAllViews();
                for (final EmployeAttribut attribut : attributs.values()) {
                    final View childView = inflater.inflate(R.layout.employe_attributs_item, null);
                    final TextView txtNom = childView.findViewById(R.id.txtNom);
                    txtNom.setText(attribut.getNom());
                    // With a non-empty reference, the name gets a " : " suffix and the reference
                    // is shown after it.
                    if (!attribut.getReference().isEmpty()) {
                        final TextView txtRef = childView.findViewById(R.id.txtRef);
                        txtRef.setVisibility(VISIBLE);
                        txtRef.setText(attribut.getReference());
                        txtNom.setText(txtNom.getText().toString() + " : ");
                    }
                    if (attribut.isTelechargeable()) {
                        final View imgShowPdf = childView.findViewById(R.id.imgShowPdf);
                        imgShowPdf.setVisibility(VISIBLE);
                        // The download uses the attribute name as the file name and its document
                        // id in the request.
                        imgShowPdf.setOnClickListener(v -> fileHandler.loadPdf(attribut.getNom(), attribut.getIdDocument()));
                    }
                    containerAttributs.addView(childView);
                }
            }

            private View getView() {
                if (view != null)
                    return view;
                final LayoutInflater inflater = LayoutInflater.from(activity);
                view = inflater.inflate(R.layout.employe_attributs_famille_item, null);
                // Starts INVISIBLE so that the first, fully expanded layout used for measuring is
                // not seen before the section collapses.
                view.setVisibility(INVISIBLE);
                final TextView txtFamille = view.findViewById(R.id.txtFamille);
                txtFamille.setText(famille);
                containerAttributs = view.findViewById(R.id.containerAttributs);
                inflateAttributs(inflater);
                containerAttributs.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs until a layout yields a positive height. The full height is then
                        // stored and divided by the row count for singleHeight (300 / 5 = 60), the
                        // container collapses to 0, the listener removes itself, and showing the
                        // section is posted to a later main-loop pass.
                        if (finalHeight <= 0) {
                            finalHeight = containerAttributs.getMeasuredHeight();
                            if (finalHeight > 0) {
                                singleHeight = finalHeight / attributs.size();
                                containerAttributs.getLayoutParams().height = 0;
                                containerAttributs.requestLayout();
                                containerAttributs.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                new Handler(Looper.getMainLooper()).post(() ->
                                        view.setVisibility(VISIBLE));
                            }
                        }
                    }
                });
                final View title = view.findViewById(R.id.title);
                final ImageView imgShow = view.findViewById(R.id.imgShow);
                title.setOnClickListener(v -> {
                    // Animates the container over 200 ms from its current height to 0 when open,
                    // or to finalHeight when closed.
                    final ValueAnimator anim = ValueAnimator.ofInt(containerAttributs.getMeasuredHeight(), opened ? 0 : finalHeight);
                    anim.setDuration(200);
                    anim.addUpdateListener(valueAnimator -> {
                        int val = (Integer) valueAnimator.getAnimatedValue();
                        containerAttributs.getLayoutParams().height = val;
                        containerAttributs.requestLayout();
                    });
                    final AnimatorSet set = new AnimatorSet();
                    set.setInterpolator(new AccelerateDecelerateInterpolator());
                    set.play(anim);
                    set.start();
                    // Rotates the arrow 180 degrees around its centre; fillAfter keeps the end
                    // angle, so the arrow stays flipped while the section is open.
                    final RotateAnimation anim2 = new RotateAnimation(
                            opened ? 180 : 0, opened ? 0 : 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                        );
                    anim2.setDuration(150);
                    anim2.setFillAfter(true);
                    anim2.setFillBefore(true);
                    anim2.setInterpolator(new LinearInterpolator());
                    imgShow.startAnimation(anim2);
                    // Toggled after both animations are built, so their start and end values use
                    // the state from before the click.
                    opened = !opened;
                });

                return view;
            }
        }
    }

    private final class FileHandler {

        /**
         * Relative request path; the document id is URL-encoded as UTF-8 and appended.
         */
        private static final String ROUTE = "/2/employe/documentAttribut?idDocument=";

        /**
         * Downloaded files keyed by document id; deleteAllTmpFiles removes them on each reload and
         * on detach.
         */
        private final Map<String, File> tmpFiles = new HashMap<>();

        private void loadPdf(final String nom, final String idDocument) {
            activity.showProgressDialogIndeterminate(R.string.download_in_progress, false);
            doLoadPdf(1, nom, idDocument);
        }

        /**
         * nbTry counts attempts from 1, so there are at most three. A failed download retries with
         * nbTry + 1; when attempt 3 fails, the partial file is deleted and the error message is
         * shown.
         */
        private void doLoadPdf(final int nbTry, final String nom, final String idDocument) {
            try {
                final File tmpFolder = getTmpFolder();
                // The file name comes from the attribute name, so two documents with the same name
                // share one path and a later download overwrites the earlier file.
                final File download = new File(tmpFolder.getAbsolutePath(), nom + ".pdf");
                String url = ROUTE + URLEncoder.encode(idDocument, Charsets.UTF_8.name());
                networker.downloadFromUrl(url, download)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(file -> {
                                    activity.dismissProgressDialog();
                                    openPdfApplication(download);
                                    tmpFiles.put(idDocument, download);
                                },
                                e -> {
                                    e.printStackTrace();
                                    GesicaMobileLogger.e(GesicaMobileLogger.Contexte._2722, EmployeAttributsView.class, "loadPdf", e, "nbTry : " + nbTry);
                                    if (nbTry < 3) {
                                        doLoadPdf(nbTry + 1, nom, idDocument);
                                    } else {
                                        download.delete();
                                        hideLoading();
                                        activity.showError(R.string.download_failed);
                                    }
                                });
            } catch (Exception e) {
                // Exceptions raised before subscribing, such as from encoding or the folder
                // lookup, are only printed.
                e.printStackTrace();
            }
        }

        private void openPdfApplication(final File download) {
            if (download != null) {
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    // FileProvider gives a content URI under this authority, so the viewer gets a
                    // read grant instead of a file path; the grant flag is set on both the target
                    // intent and the chooser.
                    intent.setDataAndType(FileProvider.getUriForFile(activity, "com.ixvono.gesicamobile.files.release", download), "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    final Intent intent2 = Intent.createChooser(intent, "Open File");
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(intent2);
                } catch (Exception e1) {
                    GesicaMobileLogger.e(GesicaMobileLogger.Contexte._2722,
                            EmployeAttributsView.class,
                            "openPdfApplication",
                            e1,
                            "Aucune application installée pour ouvrir le pdf."
                    );
                    download.delete();
                }
            } else  {
                activity.showError(R.string.download_failed);
            }
        }

        private File getTmpFolder() {
            final String path = new AttachmentHelper(activity).getEmployeAttributsPath();
            File tmpFolder = new File(path);
            // mkdirs creates any missing parent folders; its result is not checked, so the folder
            // is returned whether or not it exists.
            tmpFolder.mkdirs();
            return tmpFolder;
        }

        private void deleteAllTmpFiles() {
            // Each file is deleted on its own; the map is cleared afterwards even if a delete
            // fails.
            for (final File file : tmpFiles.values()) {
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            tmpFiles.clear();
        }
    }
}
