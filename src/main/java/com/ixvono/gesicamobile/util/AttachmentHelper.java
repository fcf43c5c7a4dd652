package com.ixvono.gesicamobile.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.provider.OpenableColumns;
import android.util.Base64;

import com.ixvono.gesicamobile.BuildConfig;
import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.data.local.db.model.Attachment;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * - Gère les fichiers des pièces jointes locales.
 * - Crée des miniatures
 */
public class AttachmentHelper implements Constants {
	
	/**
	 * Second resolution: two temp files with the same base and extension created within one second
	 * get the same name.
	 */
	private static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
	
	final Context context;
	/**
	 * Cached by getRootPath on first call and reused for the life of this instance.
	 */
	private String rootPath;
	String resizingFileName; //Le nom du fichier en cours de traitement
	
	
	/**
	 * Instantiates a new attachment helper.
	 */
	@Inject
	public AttachmentHelper(Context context) {
		this.context = context;
	}

	
	//----------------------------
    //              Méthodes
    //----------------------------


	public File getFile(Attachment attachment) {
		// Resolved from the stored folder and name, so it points at the file only while both still
		// match the disk.
		return new File(attachment.getLocalPath(), attachment.getName());
	}


    /**
     * Create and return a local file in the attachments directory (Crée ou retourne le fichierspécifié par son nom et le dossier local)
     * @param name : nom du fichier à joindre
     */
    public File getLocalFile(Intervention intervention, String name) {
        // getInterventionPath already creates the folder; this returns a path without creating the
        // file itself.
        final File folder = new File(getInterventionPath(intervention));
        folder.mkdirs();
        return new File(folder.getPath(), name);
    }

    /**
     * Create a temp file (Crée un fichier temporaire)
     */
    public File newTempFile(Intervention intervention, String base, String extension) {
        final String dir = getTempInterventionPath(intervention);
        // Base "photo" with extension "jpg" gives "photo-", the 14-digit timestamp, then ".jpg".
        String filename = base+"-"+TIMESTAMP_FORMAT.format(new Date());
        // With an empty extension, no trailing dot is added.
        if ( ! StrUtils.isEmpty(extension)) {
            filename += "."+extension;
        }
        return new File(dir, filename);
    }

    public File newTempFile(String base, String extension) {
        // Lands directly in the pj root. gc only sweeps entries inside per-intervention folders,
        // so files here are outside its TTL checks.
        final String dir = getAttachmentPath();
        String filename = base+"-"+TIMESTAMP_FORMAT.format(new Date());
        if ( ! StrUtils.isEmpty(extension)) {
            filename += "."+extension;
        }
        return new File(dir, filename);
    }

    public File newTempFile(Intervention intervention, File file) {
        // Keeps base and extension and adds a fresh timestamp: "report.pdf" becomes
        // "report-<timestamp>.pdf" in the intervention's tmp folder.
        String path = file.getPath();
        return newTempFile(intervention, FilenameUtils.getBaseName(path), FilenameUtils.getExtension(path));
    }

    public File cloneFile(Intervention intervention, File file) {
        File newFile = newTempFile(intervention, file);
        // An IOException is rethrown unchecked, so callers get no checked exception to handle.
        try {
            FileUtils.copyFile(file, newFile);
        }
        catch (IOException ex) {
            throw new RuntimeException(ex);
        }
        return newFile;
    }

    /**
     * Retourne un tableau des pièces jointes locales de l'intervention spécifiée par son ID
     */
    public List<Attachment> getUnsynchronized(Intervention intervention) {
        // Files in the intervention's tmp folder are the ones not yet sent. Never returns null:
        // empty or unreadable folders give an empty list.
        List<Attachment> attachments = new ArrayList<>();

        final File[] files = getUnsynchronizedFiles(intervention);
        if (files == null || files.length == 0) {
            return attachments;
        }

        for (File file : files) {
            Attachment attachment = new Attachment();
            attachment.setSynchronize(false); //Non synchronisées
            attachment.setName(file.getName());
            attachment.setLocalPath(file.getParent());

            // Codes TYPE_FOLDER and TYPE_UNKNOWN (unknown extension) both fall through to Document.
            switch (determineFileType(file)) {
                case Constants.TYPE_IMAGE: //Image
                    attachment.setType(Attachment.Type.Photo.name());
                    break;
                case Constants.TYPE_ZIP: //Archive
                    attachment.setType(Attachment.Type.Archive.name());
                    break;
                default:
                    attachment.setType(Attachment.Type.Document.name());
            }
            attachment.setSize(formatSize(file.length()));
            attachments.add(attachment);
        }
        // Order follows Attachment's natural ordering.
        Collections.sort(attachments);
        return attachments;
    }

    public File[] getUnsynchronizedFiles(Intervention intervention) {
        final File dir = new File(getTempInterventionPath(intervention));
        // Can return null if the folder cannot be listed; getTempInterventionPath has already
        // created it.
        return dir.listFiles();
    }

    public void gc() {
        // Runs on its own low-priority thread and returns at once, so callers cannot wait for the
        // cleanup to finish.
        new Thread(() -> {
        	Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
		    final long now = new Date().getTime();
		    try {
		    	final File attachmentsRoot = new File(getAttachmentPath());
		    
			    File[] files = attachmentsRoot.listFiles();
			    if (files != null) {
			    	for (File dir : files) {
			    		final File[] children = dir.listFiles();
			    		if (children == null || children.length == 0) {
                            continue;
                        }
			    		for (File child : children) {
			    			// The layout is pj/<otId>/tmp/... for pending files and pj/<otId>/...
			    			// for downloaded ones. The "tmp" name must match
			    			// getTempInterventionPath.
			    			if (child.getName().equals("tmp") && child.isDirectory()) {
			    				final File[] subChildren = child.listFiles();
			    				if (subChildren == null || subChildren.length == 0) {
                                    continue;
                                }
			    				for (File file : subChildren) {
			    					// ATTACHMENT_UNSYNC_TTL: 15 days = 1,296,000,000 ms.
			    					checkTTL(BuildConfig.ATTACHMENT_UNSYNC_TTL, now, file); //TTL: 15 jours
                                }
			    			} else {
			    				// Any other entry, file or folder, is judged by its own
			    				// last-modified time. ATTACHMENT_SYNC_TTL: 24 h = 86,400,000 ms.
			    				checkTTL(BuildConfig.ATTACHMENT_SYNC_TTL, now, child); //TTL: 24 heures
                            }
			    		}
			    	}
			    }
	
			    // Runs after the TTL pass so folders emptied by it are removed too, including pj
			    // itself if nothing remains.
			    deleteEmpty(attachmentsRoot);
			    //Suppression des attributs d'employés téléchargés
			    final File attributsRoot = new File(getEmployeAttributsPath());
			    // Downloaded employee attributes are deleted on every run, with no TTL.
			    files = attributsRoot.listFiles();
			    if (files != null) {
			        for (File file : files) {
			            file.delete();
                    }
                }
			    deleteEmpty(attributsRoot);
		    } catch (Exception ex) {
		    	ex.printStackTrace();
		    }
        }).start();
    }
    
    private void checkTTL(long ttl, long now, File file) {
    	// Deletes only when strictly older than ttl.
    	if (file.lastModified() + ttl < now) {
			deleteFile(file);
        }
    }

    /**
	 * Retourne le path des formulaires
	 */
	public String getFormPath() {
		// The trailing slash matters: callers append names directly to this path.
		return getRootPath()+"/forms/";
	}

	/**
	 * Retourne le path des fichiers joints
	 */
	public String getAttachmentPath() {
		// The trailing slash matters: getInterventionPath appends the OT id directly.
		return getRootPath()+"/pj/";		
	}

	/**
	 * Retourne la racine des fichiers temporaires
	 */
	@SuppressLint("ObsoleteSdkInt")
	public String getRootPath() {
		if (rootPath == null) { //Optimisation
			// The state is only consulted below Android Q.
			final String state = Environment.getExternalStorageState();
			final File root;
			// Q and later use the app-specific external cache. Earlier versions use shared
			// external storage when it is mounted, otherwise the internal cache.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				root = context.getExternalCacheDir();
			} else {
				if (state.equals(Environment.MEDIA_MOUNTED))	{
					root = Environment.getExternalStorageDirectory();
				} else {
					root = context.getCacheDir();
				}
			}
			// The final root is <base>/tmp/<packageName>.
			rootPath = (root.getPath()+"/tmp/" + context.getPackageName());
		}
		return rootPath;
	}

	/**
	 * Retourne le path des attibuts d'un employé
	 */
	public String getEmployeAttributsPath() {
		return getRootPath()+"/tmpEmployeAttributs/";
	}

	/**
     * Retourne le path de l'intervention créé s'il n'existe pas, déstiné à recevoir les pièces jointes téléchargées.
     */
    public String getInterventionPath(Intervention intervention) {
    	// One folder per intervention, named by its OT id.
    	File file = new File(getAttachmentPath() + intervention.getOtId());
    	if ( ! file.exists()) {
    		file.mkdirs();
        }
    	return file.getPath();
	}

	/**
     * Retourne le path temporaires de l'intervention créé s'il n'existe pas.
     */
	public String getTempInterventionPath(Intervention intervention) {
		// gc applies the 15-day TTL by the folder name "tmp", so renaming it changes cleanup.
		final File dir = new File(getInterventionPath(intervention)+"/tmp/");
		if ( ! dir.exists()) {
			dir.mkdirs();
        }
		return dir.getPath();
	}

	/**
	 * Efface tous les fichiers stockés.
	 */
	public void removeAll() {
		// Removes both trees including their top folders. They are recreated on demand by the path
		// getters that call mkdirs.
		deleteFiles(new File(getAttachmentPath()));
		deleteFiles(new File(getFormPath()));
	}


	/**
	 * Supprime un fichier d'une pièce jointe
	 */
	public void remove(File file) {
	    deleteFile(file);
	}
	
	/**
	 * Crée la miniature d'une image, réduite à la hauteur spécifiée.
	 */
	public Bitmap createThumbnail(File file, int size) {
		final BitmapFactory.Options opt = new BitmapFactory.Options();
		// First pass reads only the dimensions, no pixels.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), opt);
		// Capped at 1 so images are never enlarged. Height 800 with size 200 gives 0.25, producing
		// a 200-pixel-high thumbnail.
		float scaleHeight = size / (float) opt.outHeight;
		if (scaleHeight > 1) scaleHeight = 1;
		final int neededHeight = (int)(opt.outHeight * scaleHeight);
		final int neededWidth = (int)(opt.outWidth * scaleHeight);
		opt.inJustDecodeBounds = false;
		// scaleHeight is at most 1, so this is 0 or 1 and the decoder reads the full image. The
		// reduction comes from createScaledBitmap.
		opt.inSampleSize = (int)scaleHeight;
		Bitmap src = BitmapFactory.decodeFile(file.getPath(), opt);
		// Unreadable files give outHeight 0, and the decode then returns null.
		if (src == null) {
			return null;
        }
		return Bitmap.createScaledBitmap(src, neededWidth, neededHeight, true);
	}

	public boolean isResizing(Attachment file) {
		// Matches on file name only, not on folder.
		return resizingFileName != null && resizingFileName.equals(file.getName());
	}
	
	private int calculateInSampleSize(BitmapFactory.Options options, int reqSize) {
		int inSampleSize = 1;
		final int height = options.outHeight;
		final int width = options.outWidth;
		if (height > reqSize || width > reqSize) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			// Calculate the largest inSampleSize value that is a power of 2 and keeps both
			// height and width larger than the requested height and width.
			while (halfHeight / inSampleSize > reqSize && halfWidth / inSampleSize > reqSize) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Supprime tous les fichiers d'un dossier et des sous dossiers.
	 */
	private void deleteFiles(File dir) {
		// Depth-first, so children go before their folder. Plain files give null here and are
		// deleted directly.
		final File[] files = dir.listFiles();
		if (files != null)
			for (File child : files)
				deleteFiles(child);
		deleteFile(dir);
	}
	
	/**
	 * Supprime tous les dossier vides d'un dossier et des sous dossiers.
	 */
	private void deleteEmpty(File dir) {
		final File[] files = dir.listFiles();
		// Plain files return here, so only folders are ever removed.
		if (files == null) return;
		for (File child : files) {
            deleteEmpty(child);
		}
		// Listed again because the recursion may just have emptied this folder.
		final File[] files2 = dir.listFiles();
		if (files2 != null && files2.length == 0) {
			deleteFile(dir);
        }
	}

	private void deleteFile(File file) {
		// The current millisecond time is appended to the name before the delete. If the rename
		// fails, tmp does not exist and the original stays in place.
		File tmp = new File(file.getAbsolutePath() + System.currentTimeMillis());
		file.renameTo(tmp); //Renommé avant suppression
		tmp.delete();
	}
	
	final static long GB = 1024 * 1024 * 1024;
	final static long MB = 1024 * 1024;
	final static long KB = 1024;
	final static long BASE = 1024;
	/**
	 * Up to two decimals, with the default locale's separator: 1536 gives "1.5 kio" in English and
	 * "1,5 kio" in French.
	 */
	final static DecimalFormat df = new DecimalFormat("#.##");
	
	public static String formatSize(long size) {
		// Thresholds use binary units: 1,048,576 gives "1 Mio".
		if (size >= GB) {
			return df.format((double) size / GB)+" Gio";
		}
		if (size >= MB) {
			return df.format((double) size / MB)+" Mio";
		}
		if (size >= KB) {
			return df.format((double) size / KB)+" kio";
		}
		// Reached only below 1024, including negative values, so the int cast is exact for
		// non-negative input.
		return ((int)size)+" o";
	}

	public String toBase64(String filePath) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Always re-encodes as JPEG at quality 100, whatever the source format.
        BitmapFactory.decodeFile(filePath).compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] imageBytes = stream.toByteArray();
        // DEFAULT wraps the output with line breaks.
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    /**
     * Methode pour recuperer le nom d'un fichier choisi avec get content
     */
    private String getFileNameFromUri(Uri uri) {
        Cursor returnCursor = context.getContentResolver().query(uri, null, null, null, null);
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        returnCursor.moveToFirst();
        String filename = returnCursor.getString(nameIndex);
        returnCursor.close();

        // Slashes are stripped so the display name stays one path segment inside the tmp folder.
        return filename.replace("/", "");
    }

    /**
     * Methode pour copier le fichier dans un repertoire temporaire
     */
    public File createFile(Uri uri, Intervention intervention) throws IOException {
        String fileName = getFileNameFromUri(uri);
        ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        FileInputStream in = new FileInputStream(fileDescriptor);

        // Placed in the tmp folder so it shows up in getUnsynchronized. An existing file with the
        // same name is overwritten.
        File file = new File(getTempInterventionPath(intervention), fileName);

        OutputStream out;

        try {
            out = new FileOutputStream(file);
            try {
                int read;
                byte[] bytes = new byte[4096];
                while ((read = in.read(bytes)) != -1) {
                    out.write(bytes, 0, read);
                }
                out.flush();
            } finally {
                out.close();
            }

        } catch (IOException e) {
            throw e;
        } finally {
            // Input stream and descriptor are closed whether or not the copy failed.
            in.close();
            parcelFileDescriptor.close();
        }

        return file;
    }

    /**
     * Retourne le type du fichier : TYPE_FOLDER dossier, TYPE_DOC document, TYPE_IMAGE image,
     * TYPE_ZIP archive, TYPE_UNKNOWN inconnu
     */
    private int determineFileType(File f) {
        if (f.isDirectory()) return Constants.TYPE_FOLDER;

        // Judged from the extension alone, not from the file contents.
        String type = URLConnection.guessContentTypeFromName(f.getName());
        if (type == null) {
            return Constants.TYPE_UNKNOWN;
        }
        if (type.startsWith("image")) {
            return Constants.TYPE_IMAGE;
        } else if (type.equals("application/zip")) {
            return Constants.TYPE_ZIP;
        } else {
            return Constants.TYPE_DOC;
        }
    }
}
