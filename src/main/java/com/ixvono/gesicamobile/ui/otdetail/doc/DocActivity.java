/*
 * Lets the user pick a document type from a list, fill in its form views, and turn the entered
 * values into a PDF that is stamped onto an asset template and recorded as an attachment of the
 * intervention. The currentDoc field switches the screen between list mode (null) and form mode:
 * showList and onDocClick swap the container content and the sub-toolbar, and the type's ordinal
 * survives activity recreation. The generate menu item validates every DocWriter view, loads the
 * type's metadata, lets each writer fill the Doc, then generate writes text fields, images and
 * embedded PDFs into the template. Photo and file results from other activities are passed on to
 * the form views as events on the rx bus.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.data.model.event.DocAddFileEvent;
import com.ixvono.gesicamobile.data.model.event.DocAddPictureEvent;
import com.ixvono.gesicamobile.data.model.form.ValidationHandler;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.AttachmentHelper;
import com.ixvono.gesicamobile.util.GesicaMobileLogger;
import com.ixvono.gesicamobile.util.Reporter;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfAnnotation;
import com.itextpdf.text.pdf.PdfAppearance;
import com.itextpdf.text.pdf.PdfArray;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfFileSpecification;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.PushbuttonField;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.io.IOUtils;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Activité d'édition des documents.
 */

public class DocActivity extends AbsActivity {

	/**
	 * Supplies the temporary and final intervention folders that generate chooses between when it
	 * writes the PDF.
	 */
	@Inject
	AttachmentHelper attachmentHelper;

	/**
	 * Records the "Doc click" and "Attach a doc" events with the intervention and the document
	 * type name.
	 */
	@Inject
	Reporter reporter;

	// Vues
	ViewGroup container;

	// Data
	Intervention intervention;

	/**
	 * Its ordinal is saved in onSaveInstanceState and used by onCreate to reopen the same form.
	 */
	Doc.Type currentDoc; // Null si on affiche la liste
	LayoutInflater layoutInflater;

	/**
	 * Kept so that showList can remove it from the sub-toolbar when leaving form mode.
	 */
	private TextView docTitleTextView;

	/**
	 * All menu and title calls go through subToolbar, which falls back to toolbar when the layout
	 * has no separate sub-toolbar.
	 */
	Toolbar toolbar, subToolbar;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any use of reporter, attachmentHelper or the base class helpers such as
		// rxBus and queryHelper.
		getComponent().inject(this);
		setContentView(R.layout.doc_act);
		layoutInflater = LayoutInflater.from(this);

		container = (ViewGroup) findViewById(R.id.container);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		subToolbar = (Toolbar) findViewById(R.id.subtoolbar);
		if (subToolbar == null) {
			subToolbar = toolbar;
		}
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
		toolbar.setNavigationOnClickListener(view -> onBackPressed());
		subToolbar.setOnMenuItemClickListener(item -> {
			switch (item.getItemId()) {
				case R.id.generate:
					// The same writer list is used for validation and, in the subscriber, for
					// writing, so only views that were validated fill the Doc.
					final List<DocWriter> writers = AndroidUtils.findViewsByClass(container, DocWriter.class);
					showProgressDialogIndeterminate(R.string.recuperation_donnees_title, false);
					// Only emissions that are true pass the filter and lead to loading the
					// metadata and building the Doc.
					Observable.from(writers).flatMap(DocWriter::validate)
							.compose(new ValidationHandler(DocActivity.this))
							.filter(writeOk -> writeOk)
							.map((aBoolean) -> {
								final ObjectMapper om = new ObjectMapper();
								Doc.Metadata metadata;
								try {
									// Jackson reads the type's metadata asset; an IOException is
									// wrapped so that it reaches the error handler of the
									// subscription.
									metadata = om.readValue(getAssets().open(currentDoc.metadataFile), Doc.Metadata.class);
								} catch (IOException e) {
									throw new RuntimeException(e);
								}
								return new Doc(currentDoc, metadata);
							})
							.subscribeOn(Schedulers.io())
							.doAfterTerminate(() -> dismissProgressDialog())
							.subscribe((doc) -> {
								showProgressDialogIndeterminate(R.string.form_photos_processing, false);
								// Writers must fill the Doc before generate reads its fields.
								for (DocWriter w : writers) {
									w.write(intervention, doc);
								}
								generate(doc);
								reporter.newEvent("Attach a doc", intervention, "doc", currentDoc.name());
								// RESULT_OK tells the caller that a document was attached.
								setResult(RESULT_OK);
								finish();
							}, (e) -> {
								// Failures are only logged; the progress dialog is still dismissed
								// by doAfterTerminate.
								GesicaMobileLogger.e(GesicaMobileLogger.Contexte._2629, DocActivity.class, "generate", new Exception(e));
							});
					break;
				case R.id.help:
					// try-with-resources closes the help asset after its whole text is read into
					// the dialog message.
					try (InputStream helpInputStream = getAssets().open(currentDoc.helpFile)) {
						final String helpFileContent = IOUtils.toString(helpInputStream);
						new AlertDialog.Builder(DocActivity.this).setTitle(R.string.consign).setMessage(helpFileContent).setPositiveButton(R.string.ok, null).show();
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
					return false;
				default:
					return false;
			}
			return true;
		});
		// The launching intent must carry the intervention as a Serializable extra under
		// "intervention".
		intervention = (Intervention) getIntent().getExtras().getSerializable("intervention");

		if (savedInstanceState != null) {
			// -1 means the list was showing; for example, a saved 2 reopens Doc.Type.values()[2],
			// and onDocClick then restores its saved fields.
			final int ordinal = savedInstanceState.getInt("currentDoc");
			if (ordinal != -1) {
				final Doc.Type type = Doc.Type.values()[ordinal];
				onDocClick(type);
				return;
			}
		}
		showList();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes -1 in list mode, the value that onCreate checks for.
		outState.putInt("currentDoc", currentDoc == null ? -1 : currentDoc.ordinal());
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case Constants.REQUEST_ADD_PHOTO:
				// Photo prise : on la recadre
				if (resultCode == RESULT_OK) {
					// The camera result is read back from the pending file and sent to the crop
					// screen.
					final Uri photoUri = Uri.fromFile(getPendingFile());
					startCropActivity(photoUri);
				}
				break;
			case UCrop.REQUEST_CROP:
				if (resultCode == RESULT_OK) {
					final Uri croppedUri = UCrop.getOutput(data);
					// The cropped output becomes the new pending file, and DocAddPictureEvent
					// tells the form views to pick it up.
					savePendingFile(new File(croppedUri.getPath()));
					rxBus.post(new DocAddPictureEvent(), true);

				} else if (resultCode == UCrop.RESULT_ERROR) {
					final Throwable cropError = UCrop.getError(data);
					GesicaMobileLogger.e(GesicaMobileLogger.Contexte._2629, DocActivity.class, "onActivityResult", new Exception(cropError));
				}
				break;
			case Constants.REQUEST_ADD_FILE:
				// Fichier choisi
				if (resultCode == RESULT_OK && data != null) {
					// The whole result intent is forwarded so that the form view can read the
					// chosen content from it.
					rxBus.post(new DocAddFileEvent(resultCode, data), true);
				}
				break;
		}
	}

	private void showList() {
		// Clearing currentDoc and the menu removes generate and help, whose handlers dereference
		// currentDoc.
		currentDoc = null;
		subToolbar.getMenu().clear();
		subToolbar.setTitle(R.string.doc_list);
		// The title view exists only after a form has been opened.
		if (docTitleTextView != null) {
			subToolbar.removeView(docTitleTextView);
		}
		container.removeAllViews();
		layoutInflater.inflate(R.layout.doc_list, container);
	}

	void onDocClick(Doc.Type docClick) {
		currentDoc = docClick;
		container.removeAllViews();
		// The form must be inflated before restoreDoc so that the DocWriter views exist when they
		// are populated.
		subToolbar.inflateMenu(R.menu.doc);
		// Le menu d'aide n'est ajouté que si le fichier d'aide existe
		try {
			// Opening and closing the asset only tests that it exists; a missing help file leaves
			// the help item out.
			getAssets().open(docClick.helpFile).close();
			subToolbar.inflateMenu(R.menu.doc_help);
		} catch (IOException ignored) {
		}
		// A null title leaves only the custom title view visible.
		subToolbar.setTitle((String) null);
		docTitleTextView = (TextView) getLayoutInflater().inflate(R.layout.doc_title, null);
		docTitleTextView.setText(docClick.name);
		subToolbar.addView(docTitleTextView);
		layoutInflater.inflate(docClick.layout, container);
		reporter.newEvent("Doc click", intervention, "doc", currentDoc.name());
		restoreDoc();
	}

	@Override
	public void onBackPressed() {
		// Si on est sur la liste -> back activité
		if (currentDoc == null) {
			super.onBackPressed();
			return;
		}


		// Return to list
		// Enregistrer --> uniquement pour certains documents
		if (currentDoc == Doc.Type.savblcUn || currentDoc == Doc.Type.savblcDeux || currentDoc == Doc.Type.savblcTrois ||
				currentDoc == Doc.Type.savbloUn || currentDoc == Doc.Type.savbloDeux || currentDoc == Doc.Type.savbloTrois ||
				currentDoc == Doc.Type.savgcvUn) {
			saveDoc();
		}
		showList();
	}

	private void saveDoc() {
		// Each writer puts its values into the saver's Doc, which is then saved to preferences for
		// this document type and work order id.
		final DocSaver docSaver = DocSaver.Companion.of(this, currentDoc, intervention.getOtId());
		for (DocWriter w : AndroidUtils.findViewsByClass(container, DocWriter.class)) {
			w.write(intervention, docSaver.getDoc());
		}
		docSaver.saveToPrefs();
	}

	private void restoreDoc() {
		// Reads the saved field map for this type and work order id and lets each writer fill its
		// views from it.
		final DocSaver docSaver = DocSaver.Companion.of(this, currentDoc, intervention.getOtId());
		Map<String, String> fields = docSaver.readDocFromPref();
		for (DocWriter w : AndroidUtils.findViewsByClass(container, DocWriter.class)) {
			w.populateViews(intervention, fields);
		}
	}

	void generate(final Doc doc) {
		FileOutputStream generatedOutputStream = null;
		InputStream templateInputStream = null;
		try {
			File generatedFile = null;
			templateInputStream = getAssets().open(currentDoc.templateFile);
			final PdfReader pdfReader = new PdfReader(templateInputStream);
			// Slashes become underscores so the name stays a single file, for example "a/b.pdf"
			// becomes "a_b.pdf"; with no attachment of that name the file goes to the temporary
			// folder, otherwise to the final one.
			final String cleanFileName = doc.destFile.replace("/", "_");
			// Si pas de présence en base de ce formulaire -> Fichier temporaire -> Sinon fichier final attaché à l'OT

			if (queryHelper.findAttachment(this.intervention, cleanFileName) == null) {
				generatedFile = new File(attachmentHelper.getTempInterventionPath(this.intervention) + File.separator + cleanFileName);
			} else {
				generatedFile = new File(attachmentHelper.getInterventionPath(this.intervention) + File.separator + cleanFileName);
			}

			generatedOutputStream = new FileOutputStream(generatedFile);
			final PdfStamper pdfStamper = new PdfStamper(pdfReader, generatedOutputStream);
			final List<String> imagesPdfResponses = new ArrayList<>();
			final AcroFields acroFields = pdfReader.getAcroFields();
			final Map<String, AcroFields.Item> pdfFormFields = acroFields.getFields();
			PdfWriter writer = pdfStamper.getWriter();
			for (Map.Entry<String, String> entry : doc.fields.entrySet()) {

				final String fieldName = entry.getKey();
				final String value = entry.getValue();

				// Values containing "://" are treated as URIs of file content; all other values
				// are set as plain text form fields.
				if (value.contains("://")) {
					final Uri uri = Uri.parse(value);
					final byte[] fileBytes = getBytes(DocActivity.this, uri);
					// A URI containing ".pdf" is embedded as a file attachment annotation with an
					// icon; any other URI is drawn as an image in a push button.
					if (value.contains(".pdf")) {
						final AcroFields.Item item = pdfFormFields.get(fieldName);
						final int page = item.getPage(0);
						final PdfDictionary merged = item.getWidget(0);
						final PdfArray rect = merged.getAsArray(PdfName.RECT);
						final float llx = rect.getAsNumber(0).floatValue();
						final float lly = rect.getAsNumber(1).floatValue();
						final float urx = rect.getAsNumber(2).floatValue();
						final float ury = rect.getAsNumber(3).floatValue();
						float width = 50;
						float height = 50;
						// Centres a 50-point icon in the field's rectangle; for example, llx 100
						// and urx 200 give x = 100 + (100 - 50) / 2 = 125.
						final float x = llx + (urx - llx - width) / 2;
						final float y = lly + (ury - lly - height) / 2;
						final Rectangle rect2 = new Rectangle(x, y, x + width, y + height);

						Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.pjpdf);
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						// PNG output is lossless, so the quality value has no effect here.
						bm.compress(Bitmap.CompressFormat.PNG, 50, stream);
						byte[] img = stream.toByteArray();
						Image image = Image.getInstance(img);
						image.scaleAbsolute(width, height);
						image.setAbsolutePosition(0, 0);

						final String[] split = value.split("/");
						// The last path segment names the attachment, for example ".../scan.pdf"
						// gives "scan.pdf".
						final String paName = split[split.length - 1];
						final PdfAnnotation a = PdfAnnotation
								.createFileAttachment(writer, rect2, paName, PdfFileSpecification
										.fileEmbedded(writer, null, paName, fileBytes));
						PdfAppearance ap = pdfStamper.getUnderContent(page).createAppearance(width, height);
						ap.addImage(image);
						a.setAppearance(PdfAnnotation.APPEARANCE_NORMAL, ap);
						pdfStamper.addAnnotation(a, page);

					} else {
						// Replaces the field with an icon-only push button whose image is scaled
						// in proportion to fit it.
						final PushbuttonField button = acroFields.getNewPushbuttonFromField(fieldName);
						button.setLayout(PushbuttonField.LAYOUT_ICON_ONLY);
						button.setProportionalIcon(true);
						button.setWriter(writer);
						button.setImage(Image.getInstance(fileBytes));
						acroFields.replacePushbuttonField(fieldName, button.getField());
					}
					// The source paths of embedded content are collected and deleted after the PDF
					// is written.
					imagesPdfResponses.add(uri.getPath());
				} else {
					final AcroFields forms = pdfStamper.getAcroFields();
					forms.setField(fieldName, value);
				}
			}
			// The stamper must be closed before the file is recorded, because closing it writes
			// the output PDF.
			pdfStamper.close();
			// Indiquer que c'est en cours d'envoi
			savePendingFile(generatedFile);
			// The new attachment is recorded with a flag, and the saved draft of this type is then
			// erased.
			queryHelper.createFlaggedAttachement(generatedFile);

			// Effacer le fichier de save
			DocSaver.Companion.of(DocActivity.this, currentDoc, intervention.getOtId()).erase();

			// S'il ya les photos préenregistrées il faut les effacer
			for (String image : imagesPdfResponses) {
				new File(image).delete();
			}

		} catch (Exception e) {
			GesicaMobileLogger.e(GesicaMobileLogger.Contexte._2629, DocActivity.class, "generate", e);
			// Rethrowing after the log stops the caller before setResult and finish.
			throw new RuntimeException(e);
		} finally {
			// Both streams are closed even on failure and may still be null if opening failed.
			IOUtils.closeQuietly(templateInputStream);
			IOUtils.closeQuietly(generatedOutputStream);
		}
	}

	// Récuperer les bytes à partir de l'uri
	private static byte[] getBytes(Context context, Uri uri) throws IOException {
		// Reads all of the content into memory in 1024-byte chunks.
		final InputStream inputStream = context.getContentResolver().openInputStream(uri);
		final ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];
		int len;
		while ((len = inputStream.read(buffer)) != -1) {
			byteBuffer.write(buffer, 0, len);
		}
		inputStream.close();
		return byteBuffer.toByteArray();
	}

	/**
	 * For a content URI, returns the provider's display name from the first row; otherwise the
	 * last path segment, for example "/sdcard/x/photo.jpg" gives "photo.jpg".
	 */
	public static String getFilename(final Context context, final Uri uri) {
		// Essayer de récupère le nom par le provider de contenu
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			final Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						return cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
					}
				} finally {
					cursor.close();
				}
			}
		}
		// Sinon le nom du fichier est dans l'uri
		String fileName = uri.getPath();
		// Récuperer le nom & extension
		final int cutActionPosition = fileName.lastIndexOf("/");
		if (cutActionPosition != -1) {
			fileName = fileName.substring(cutActionPosition + 1);
		}
		return fileName;
	}

	public static String getExtension(final String fileName) {
		// For "scan.pdf" this returns "pdf"; with no dot lastIndexOf gives -1, so the whole name
		// is returned.
		int cutActionPosition = fileName.lastIndexOf(".");
		return fileName.substring(cutActionPosition + 1);
	}
}
