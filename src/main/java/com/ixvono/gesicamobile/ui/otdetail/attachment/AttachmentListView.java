/*
 * Shows the attachments of the current intervention as a list or a grid, and drives taking photos,
 * picking files, opening, editing, downloading, deleting and uploading them. onFinishInflate must
 * run first: it injects dependencies, reads the saved layout mode, wires the floating menu and the
 * camera permission stream, attaches the presenter, then loads. load rebuilds the whole adapter
 * from database rows plus the helper's unsynchronized files, and each action that changes files
 * calls it again. onNewPhoto and onUpdateFile read the file stored on the activity through
 * savePendingFile, and mark the sync state NEEDED; synchronize sets DONE when it succeeds.
 */
package com.ixvono.gesicamobile.ui.otdetail.attachment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Attachment;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.data.model.event.AddFileEvent;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.data.remote.response.AttachmentInfo;
import com.ixvono.gesicamobile.data.remote.response.Response;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.common.ActivityProvider;
import com.ixvono.gesicamobile.ui.common.dialog.LegendAttachmentDialog;
import com.ixvono.gesicamobile.ui.common.view.FloatingMenuButtons;
import com.ixvono.gesicamobile.ui.otdetail.doc.DocActivity;
import com.ixvono.gesicamobile.ui.otdetail.draw.DrawActivity;
import com.ixvono.gesicamobile.ui.otdetail.intervention.SyncStates;
import com.ixvono.gesicamobile.ui.otdetail.intervention.TabItem;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.AttachmentHelper;
import com.ixvono.gesicamobile.util.GeoUtil;
import com.ixvono.gesicamobile.util.GesicaMobileLogger;
import com.ixvono.gesicamobile.util.GridInsetDecoration;
import com.ixvono.gesicamobile.util.NumberUtil;
import com.ixvono.gesicamobile.util.Reporter;
import com.ixvono.gesicamobile.util.RxUtils;
import com.ixvono.gesicamobile.util.UtilsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Implements TabItem so the host can ask for the menu through getMenuId, forward clicks to
 * menuClick and report visibility; both visibility hooks do nothing here.
 */
public class AttachmentListView extends FrameLayout implements ActivityProvider, TabItem, Constants {

    // --- INJECTS ---

    @Inject AttachmentListPresenter presenter;
    /**
     * Holds "attachmentLayoutMode" across sessions, and "fileLastModified" from openFile until
     * onUpdateFile reads and removes it.
     */
    @Inject SharedPreferences prefs;
    @Inject Networker networker;
    @Inject AttachmentHelper attachmentHelper;
    @Inject QueryHelper queryHelper;
    @Inject Reporter reporter;

    // --- VUES ---

    RecyclerView list;
    /**
     * Shown in place of the list whenever load finds no attachment.
     */
    View emptyView;

    /** Ouvre l'application photo */
    private PublishSubject<Object> openCamera;

    // --- FIELDS ---

    List<Attachment> attachments;
    /**
     * Stays null until the end of onFinishInflate and may remain null; load and the camera
     * subscriber then return without doing anything.
     */
    Intervention intervention;

    /**
     * The values 0 and 1 let menuClick switch modes with 1 - layoutMode.
     */
    static final int LAYOUT_LIST = 0;
    static final int LAYOUT_GALLERY = 1;
    private int layoutMode;

    LayoutInflater inflater;
    /**
     * Column count of the gallery grid, read from resources; rows of view type 1 span all of these
     * columns.
     */
    private int nbColumns;
    /**
     * Created once and reused; load removes it before adding it again, so reloads never stack
     * several insets.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    /**
     * Does no setup itself, because injection and child lookups need the inflated children and the
     * activity, which onFinishInflate provides.
     */
    public AttachmentListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    // --- VUES ---

    FloatingMenuButtons floatingMenu;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Dependencies Injection
        getActivity().getComponent().inject(this);

        // Falls back to LAYOUT_LIST when the mode has never been saved.
        layoutMode = prefs.getInt("attachmentLayoutMode", LAYOUT_LIST);
        nbColumns = getActivity().getResources().getInteger(R.integer.attachment_gallery_columns);

        floatingMenu = findViewById(R.id.floating_menu);
        // Ids other than the three handled ones are ignored.
        floatingMenu.setListener(id -> {
            switch (id) {
                case R.id.shoot:
                    reporter.newEvent("Shot click", intervention);
                    // openCamera is assigned further down in this method, but the listener only
                    // runs on a click, after onFinishInflate has finished.
                    openCamera.onNext(null);
                    break;

                case R.id.attach:
                    // Lets the user pick any openable file of any MIME type; the result comes back
                    // under REQUEST_ADD_FILE.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    getActivity().startActivityForResult(intent, Constants.REQUEST_ADD_FILE);
                    break;

                case R.id.add_document:
                    Intent docIntent = new Intent(getActivity(), DocActivity.class);
                    // The document screen gets the intervention, and its result uses
                    // REQUEST_EDIT_FILE, the same code editImage uses.
                    docIntent.putExtra("intervention", intervention);
                    getActivity().startActivityForResult(docIntent, Constants.REQUEST_EDIT_FILE);
                    break;

            }
        });


        // Camera
        openCamera = PublishSubject.create();

        // On demande la permission de la caméra
        openCamera.compose(getActivity().permissions().ensure(Manifest.permission.CAMERA))
                .subscribe(granted -> {

                    // Without an intervention nothing happens and no message is shown.
                    if (intervention == null) return;
                    MainActivity activity = getActivity();
                    if (!granted) {
                        activity.showError(R.string.permission_denied);
                        return;
                    }

                    // On sauvegarde le fichier où sera stockée la photo
                    File path = attachmentHelper.newTempFile(intervention, "photo", "jpg");
                    activity.savePendingFile(path);

                    // On lance l'activité de la caméra
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // The camera app cannot write to the private file path directly, so it gets a
                    // FileProvider content URI; the authority string must match a provider
                    // declared for the app.
                    Uri uri = FileProvider.getUriForFile(activity, "com.ixvono.gesicamobile.files.release", path);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                    // Grants the apps that can handle the intent temporary access to the URI.
                    AndroidUtils.setUriExternalPermissions(activity, intent, uri);
                    activity.startActivityForResult(intent, Constants.REQUEST_ADD_PHOTO);

                });

        // Vues
        list = findViewById(R.id.list);
        emptyView = findViewById(android.R.id.empty);

        // Item decoration
        itemDecoration = new GridInsetDecoration(AndroidUtils.dpToPx(getActivity(), 4));

        // Presenter
        presenter.takeView(this);

        // On charge la liste
        intervention = getActivity().getContainer().getIntervention(true);
        // The first fill of the list; when the intervention is null the list and the empty view
        // keep their inflated state.
        load();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaches the presenter, then ends the camera stream so its permission subscription
        // finishes too.
        presenter.dropView();
        openCamera.onCompleted();
    }

    // --- MENU ---

    @Override
    public boolean menuClick(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.layout_mode:

                // On met à jour le mode
                layoutMode = 1 - layoutMode;

                // Maj de l'icône
                updateLayoutModeIcon(item);

                // Recharge la liste
                list.animate().alpha(0).setDuration(75).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        load();
                        // The listener is cleared before fading back in, so the end of that second
                        // animation does not call load again.
                        list.animate()
                                .setListener(null)
                                .alpha(1)
                                .setDuration(75);
                    }
                });

                // On sauvegarde la valeur
                prefs.edit().putInt("attachmentLayoutMode", layoutMode).apply();

                // Suivi de l'évènement
                reporter.newEvent("PJ layout mode", null, "mode", layoutMode == LAYOUT_GALLERY ? "gallery" : "list");
                return true;

            case R.id.synchronise:
                synchronize();
                return true;

            case R.id.legend:
                LegendAttachmentDialog.show(getActivity());
                return true;

            default:
                return false;

        }

    }

    /**
     * Met à jour l'icône du {@link R.id#layout_mode}
     */
    private void updateLayoutModeIcon(MenuItem item) {
        // The icon and title name the mode the user would switch to: list mode shows the gallery
        // icon, and gallery mode shows the list icon.
        switch (layoutMode) {
            case LAYOUT_LIST:
                item.setIcon(getActivity().getResources().getDrawable(R.drawable.ic_layout_gallery));
                item.setTitle(R.string.layout_gallery);
                break;

            case LAYOUT_GALLERY:
                item.setIcon(getActivity().getResources().getDrawable(R.drawable.ic_layout_list));
                item.setTitle(R.string.layout_list);
                break;
        }
    }

    @Override
    public int getMenuId() {
        return R.menu.attachments;
    }

    @Override
    public void onMenuInflated(Menu menu) {
        // Sets the icon to match the layout mode read from preferences when the menu is first
        // built.
        updateLayoutModeIcon(menu.findItem(R.id.layout_mode));
    }

    @Override
    public void onUserVisible(int action) {

    }

    @Override
    public void onUserHide() {

    }

    /**
     * Synchronise les PJ en local avec la base de données distante.
     */
    void synchronize() {
        // Uploads run concurrently through flatMap, and each reply is checked and saved as it
        // arrives. The first failure ends the stream in onError, but attachments saved before it
        // stay synchronized.
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1076, AttachmentListView.class, "synchronize");
        final MainActivity activity = getActivity();

        // Récupère les PJ à envoyer
        List<Attachment> unsynchronized = new ArrayList<>();
        // Before the first load there is nothing to upload, and no message is shown.
        if (attachments == null) return;
        for (Attachment a : attachments) {
            if (!a.isSynchronize()) {
                unsynchronized.add(a);
            }
        }

        // If every attachment is already synchronized, only a message is shown and no request is
        // made.
        if (unsynchronized.isEmpty()) {
            activity.showMessage(R.string.pj_already_synchronized);
            return;
        }

        activity.showProgressDialogIndeterminate(R.string.download_pj_in_progress, true);

        Observable.from(unsynchronized)
                .flatMap(attachment -> {
                    File file = attachmentHelper.getFile(attachment);
                    // The flag is looked up by the attachment's local file and passed with the
                    // upload.
                    boolean isFlagged = queryHelper.isFlaggedAttachmentFile(file);
                    return networker.uploadFile(attachment, file, intervention.getOtId(), 3, isFlagged)
                            .map(response -> new Pair<>(attachment, response));
                })
                .doOnNext(pair -> {
                    Attachment attachment = pair.first;
                    Response response = pair.second;

                    // On vérifie l'erreur de l'opération d'envoi. Au point où on est,
                    // n'importe quelle erreur est critique.
                    if (response.hasError()) {
                        // An exception thrown inside doOnNext ends the stream and reaches the
                        // subscriber's onError.
                        throw new RuntimeException(response.data);
                    }

                    // Vérifie l'identifiant serveur
                    if (!NumberUtil.isNumeric(response.data)) {
                        throw new RuntimeException("Server didn't returned a number");
                    }

                    // On obtient les infos du fichier local
                    File file = attachmentHelper.getFile(attachment);

                    // Mise à jour des infos de la PJ
                    attachment.setRemoteId(Integer.parseInt(response.data));
                    // The size is taken from the local file length and formatted by the helper.
                    attachment.setSize(AttachmentHelper.formatSize(file.length()));
                    attachment.setSynchronize(true);
                    attachment.setIntervention(intervention);

                    // Défini le nouveau chemin si fichier tmp
                    if (isTmpFile(file)) {
                        // On renomme le fichier et on modifie le PJ
                        File finalFile = attachmentHelper.getLocalFile(intervention, file.getName());
                        file.renameTo(finalFile);
                        attachment.setLocalPath(finalFile.getParent());
                    }

                    // Flagged rows are removed by the path the file had before any rename, which
                    // is the one used for the lookup before the upload.
                    queryHelper.createOrUpdateAttachment(attachment);
                    queryHelper.removeFlaggedAttachementsByFile(file);
                })
                .compose(activity.bind())
                .subscribe(new Subscriber<Object>() {
                    @Override public void onCompleted() {
                        // After a failure the sync state is left as it was; load still runs so the
                        // list shows what was saved.
                        activity.dismissProgressDialog();
                        // DONE is set only when every upload went through. Local additions and
                        // edits set NEEDED.
                        presenter.setSyncState(SyncStates.DONE);
                        activity.showSuccess(R.string.pj_synchronized);
                        load();
                    }

                    @Override public void onError(Throwable e) {
                        e.printStackTrace();
                        activity.showError(R.string.error_attachment_sync);
                        load();
                    }

                    @Override public void onNext(Object o) { }
                });

    }

    @Override
    public MainActivity getActivity() {
        // Works only when the view is inflated with a MainActivity as its context; any other
        // context makes this cast throw ClassCastException.
        return (MainActivity) getContext();
    }

    /**
     * Charge la liste des pièces jointes.
     */
    private void load() {

        // L'intervention peut être null, auquel cas on ne charge rien
        if (intervention == null) return;

        // Récupère les pièces jointes.
        attachments = new ArrayList<>();
        // Database rows come first and the helper's unsynchronized files after them, so newly
        // added local files end up at the bottom, where scrollToEnd shows them.
        attachments.addAll(queryHelper.getAttachments(intervention));
        attachments.addAll(attachmentHelper.getUnsynchronized(intervention));

        // Définit l'adapter
        final AttachmentAdapter adapter = new AttachmentAdapter(getActivity(), attachments, presenter::click, layoutMode);
        switch (layoutMode) {
            case LAYOUT_LIST:
                // The inset belongs to the grid only, so list mode removes it.
                list.removeItemDecoration(itemDecoration);
                list.setLayoutManager(new LinearLayoutManager(getActivity()));
                break;

            case LAYOUT_GALLERY:
                // Removing before adding makes sure exactly one copy of the inset is applied.
                list.removeItemDecoration(itemDecoration);
                list.addItemDecoration(itemDecoration);
                GridLayoutManager layout = new GridLayoutManager(getActivity(), nbColumns);
                layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override public int getSpanSize(int position) {
                        // Items of view type 1 fill the whole row: with 3 columns they take 3
                        // spans, and every other item takes 1.
                        return adapter.getItemViewType(position) == 1 ? nbColumns : 1;
                    }
                });
                list.setLayoutManager(layout);
                break;
        }
        list.setAdapter(adapter);

        // Vide ou non
        if (attachments.isEmpty()) {
            list.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        } else {
            list.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
        }
    }

    /**
     * Lance l'éditeur d'image pour modifier un fichier d'image.
     */
    void editImage(File file) {
        Intent intent = new Intent(getActivity(), DrawActivity.class);
        // The drawing screen gets the file path as text and the intervention; the result comes
        // back under REQUEST_EDIT_FILE.
        intent.putExtra("filepath", file.getPath());
        intent.putExtra("intervention", intervention);
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1076, AttachmentListView.class, "editFile", "Path : " + file.getAbsolutePath()
                + " - Intervention : " + intervention.getOtId());
        // Same request code as the add_document action in the menu, so both results come back
        // under REQUEST_EDIT_FILE.
        getActivity().startActivityForResult(intent, Constants.REQUEST_EDIT_FILE);
    }

    /**
     * Ouvre le fichier passé en paramètre avec l'application adéquate
     *
     * @param file Fichier à ouvrir
     */
    void openFile(final File file) {
        try {
            GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1076, AttachmentListView.class, "openFile.start", "Path : " + file.getAbsolutePath());
            // Stores the file and its modification time before starting any editor, so
            // onUpdateFile can tell later whether it changed.
            getActivity().savePendingFile(file);
            prefs.edit().putLong("fileLastModified", file.lastModified()).apply();

            // Si l'image existe, on ouvre l'éditeur d'image
            if (BitmapFactory.decodeFile(file.getPath()) != null) {
                editImage(file);
                return;
            }

            // Récupère le type mime du document pour définir l'action
            String filename = file.getPath();
            // The MIME type comes from the file extension and is null for an unknown extension;
            // the intent then carries no type.
            String extension = MimeTypeMap.getFileExtensionFromUrl(filename);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            Uri uri;
            uri = FileProvider.getUriForFile(getActivity(), "com.ixvono.gesicamobile.files.release", file);
            intent.setDataAndType(uri, mimeType);

            // Donne temporairement la permission à l'application d'accéder au fichier
            AndroidUtils.setUriExternalPermissions(getActivity(), intent, uri);

            GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1076, AttachmentListView.class, "openFile.end", "Uri : " + uri.getPath() + " - MimeType : " + mimeType);
            getActivity().startActivityForResult(intent, Constants.REQUEST_OPENFILE);

        } catch (Exception e) {
            GesicaMobileLogger.e(GesicaMobileLogger.Contexte._1076, AttachmentListView.class, "openFile", e, "Unable to open file " + file.getAbsolutePath());
            getActivity().showError(R.string.unable_open_attachment);
        }
    }

    /**
     * Callback appelé lorsque l'activité s'est chargée d'ajouter un fichier pour l'utilisateur.
     *
     * @param event Évènement d'ajout de fichier
     */
    void onAddFile(AddFileEvent event) {

        // The picked file's URI from the intent returned by the file picker.
        Uri uri = event.getIntent().getData();

        try {
            // Crée le fichier indiqué et redimensionne l'image
            UtilsKt.resizeImage(attachmentHelper.createFile(uri, intervention), 1024);

            // On recharge la liste des PJ
            load();

            // Adding a file sets the sync state to NEEDED.
            presenter.setSyncState(SyncStates.NEEDED);
            scrollToEnd();

        } catch (Exception e) {
            getActivity().showError(R.string.error_add_attachement);
        }
    }

    /**
     * AlertDialog demandant si l'utilisateur veut télécharger le fichier.
     */
    void askDownload(final Attachment attachment) {
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1076, AttachmentListView.class, "askDownload", "Attachment : " + attachment.getLocalPath() + " - " + attachment.getRemoteId() + " - " + attachment.getName());
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.pj)
                .setMessage(R.string.what_to_do)
                .setPositiveButton(R.string.download,
                            (dialogInterface, i) -> downloadAttachment(attachment))
                .setNeutralButton(R.string.cancel, null)
                .show();
    }

    /**
     * AlertDialog demandant si l'utilisateur veut ouvrir ou supprimer le fichier
     */
    void askOpenOrDelete(final File file) {
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1076, AttachmentListView.class, "askOpenOrDelete", "File : " + file.getAbsolutePath());
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.pj)
                .setMessage(R.string.what_to_do)
                .setPositiveButton(R.string.open, (dialogInterface, i) -> openFile(file))
                .setNegativeButton(R.string.delete, (dialogInterface, i) -> deleteFile(file))
                .setNeutralButton(R.string.cancel, null)
                .show();
    }

    private void deleteFile(File file) {
        attachmentHelper.remove(file);
        queryHelper.removeFlaggedAttachementsByFile(file);
        // The sync state is computed again from the database for the PJ entry instead of being set
        // to a fixed value, because removing a file can leave nothing to send.
        presenter.setSyncState(queryHelper.getSynchro(intervention, Constants.PJ));
        load();
    }

    /**
     * Télécharge la PJ passée en paramètre
     */
    void downloadAttachment(final Attachment attachment) {
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1076, AttachmentListView.class, "downloadAttachment", "Attachment : " + attachment.getLocalPath() + " - " + attachment.getRemoteId() + " - " + attachment.getName());
        final MainActivity activity = getActivity();
        activity.showProgressDialogIndeterminate(R.string.download_in_progress, true);

        // Obtient l'URL de la PJ auprès du serveur.
        networker.getPJ(attachment).filter(RxUtils.skipResponseV5Error(activity))
                .map(RxUtils.extractFromResponse(AttachmentInfo.class))
                .filter(attachmentInfo -> {
                    // When the server does not have the file, the stream ends with no item, so
                    // nothing is opened or reloaded.
                    if (!attachmentInfo.found()) {
                        activity.showError(R.string.error_missing_file_on_server);
                        return false;
                    }
                    return true;
                })
                .flatMap(info -> {
                    // The download target is the intervention's local folder, under the
                    // attachment's own name.
                    File file = attachmentHelper.getLocalFile(intervention, attachment.getName());
                    return networker.downloadFromUrl(info.getLink(), file);
                }).compose(activity.bind())
                .subscribe(file -> {
                    activity.dismissProgressDialog();
                    // Opening the file right after the download also stores it as the pending
                    // file, along with its modification time.
                    openFile(file);
                    load();
                }, t -> {
                    GesicaMobileLogger.e(GesicaMobileLogger.Contexte._1076, AttachmentListView.class, "downloadAttachment", new Exception(t.getMessage()), "Echec du téléchargement");
                    activity.showError(R.string.download_failed);
                });

    }

    /**
     * Intervient après la prise d'une nouvelle photo.
     */
    void onNewPhoto() {
        // The list is reloaded before the photo is processed, so the new file appears at once;
        // with no pending file the method stops there.
        load();
        File file = getActivity().getPendingFile();
        if (file == null) return;

        // Set as soon as the photo exists, before resizing and adding the location.
        presenter.setSyncState(SyncStates.NEEDED);

        // L'image est traitée sur un thread de calcul pour ne pas bloquer l'affichage
        Observable.just(file)

                // Redimensionne l'image
                .map(f -> { UtilsKt.resizeImage(f, 1024); return null; })

                // Ajoute les coordonnées GPS
                .flatMap(o -> GeoUtil.addLocation(getActivity(), file))

                // Recharge la liste sur le thread principal
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> {
                    load();
                    scrollToEnd();
                }, t -> GesicaMobileLogger.e(GesicaMobileLogger.Contexte._1076, AttachmentListView.class, "onNewPhoto", new Exception(t), "Photo processing failed"));
    }

    /**
     * Appelé si l'utilisateur a modifié un document avec une appli externe.
     */
    void onUpdateFile() {
        File file = getActivity().getPendingFile();
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1076, AttachmentListView.class, "onUpdateFile", "File : " + file);
        if (file == null) return;

        // On récupère la date de dernière modification du fichier
        long lastModifiedDate = prefs.getLong("fileLastModified", 0);
        // Removed right away, so a later call cannot compare against an old timestamp.
        prefs.edit().remove("fileLastModified").apply();

        // Si la date est inférieure, on considère que l'utilisateur n'a pas modifié le fichier
        if (!FileUtils.isFileNewer(file, lastModifiedDate)) {
            GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1076, AttachmentListView.class, "onUpdateFile", "No change detected");
            return;
        }


        // On marque le document comme non synchronisé car il a été modifié
        if (!isTmpFile(file)) {
            Attachment attachment = queryHelper.findAttachment(intervention, file.getName());
            if (attachment == null) {
                RuntimeException e = new RuntimeException("Unable to find attachment for file " + file.getAbsolutePath() + " - " + file.getName());
                GesicaMobileLogger.e(GesicaMobileLogger.Contexte._1076, AttachmentListView.class, "onUpdateFile", e, e.getMessage());
                queryHelper.logTableAttachment();
                throw e;
            }

            // Documents with the OT flag are cloned rather than changed in place; any other
            // attachment is saved with synchronize set to false, so the next synchronize uploads
            // it again.
            if (attachment.isOt()) {
                // Si c'est un document d'OT, on le clone
                attachmentHelper.cloneFile(intervention, file);
                getActivity().showSuccess(R.string.file_cloned);

            } else {
                // Sinon: on shoot direct vers la BDD
                attachment.setSynchronize(false);
                queryHelper.createOrUpdateAttachment(attachment);
                getActivity().showSuccess(R.string.file_updated);
            }
        }

        load();
        presenter.setSyncState(SyncStates.NEEDED);
    }

    private boolean isTmpFile(File file) {
        // A plain prefix test on the path text against the intervention's temporary folder.
        return file.getPath().startsWith(attachmentHelper.getTempInterventionPath(intervention));
    }

    /**
     * Défile automatiquement jusqu'à la fin de la liste.
     */
    private void scrollToEnd() {
        // Posted so the scroll runs after the adapter set by load has been laid out.
        list.post(() -> list.scrollToPosition(list.getAdapter().getItemCount() - 1));
    }
}
