/*
 * Static Android helpers for view lookup and enabling, keyboard, phone and browser intents, price
 * parsing and formatting, theme attributes, network checks, string encryption and a Remote Config
 * read. The price helpers share one French NumberFormat, and the encryption helpers share one
 * SecureRandom. encrypt builds a fresh salt and IV, derives an AES key with deriveKey and joins
 * the Base64 parts. fetchRemoteObsolete keeps a lazily created FirebaseRemoteConfig and chains its
 * four config steps through LockableTask, so each step finishes before the next starts.
 */
package com.ixvono.gesicamobile.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.ixvono.gesicamobile.Constants;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utility class for Android.
 */
@SuppressWarnings("unused")
public class AndroidUtils {

    private static final String TEL_PREFIX = "tel:";
    /**
     * callPhoneNumber prepends this in URI-encoded form when the caller's identity is to be
     * hidden.
     */
    private static final String HIDDEN_CALL_PREFIX = "#31#";

    public static boolean isDebug() {
        return false;
    }

    public static boolean isProduction() {
        return !isDebug();
    }

    /**
     * This formatter is shared and mutable, and NumberFormat is not thread-safe, so use it from
     * one thread at a time.
     */
    public static final NumberFormat NUMBER_FORMAT = NumberFormat.getInstance(Locale.FRENCH);

    static {
        // Setting both the minimum and the maximum to 2 forces two decimals: 3.5 formats as "3,50"
        // and 1.234 as "1,23".
        NUMBER_FORMAT.setMaximumFractionDigits(2);
        NUMBER_FORMAT.setMinimumFractionDigits(2);
    }
    public static final char COMMA = ',';
    public static final char DOT = '.';
    private static Handler handler;
    private static FirebaseRemoteConfig remoteConfig;

    private AndroidUtils() {
    }

    /**
     * The adapter must be a CursorAdapter or the cast throws; a null view, adapter or cursor, or
     * an already closed cursor, is skipped.
     */
    public static void closeCursorAdapter(final AutoCompleteTextView atv) {
        if (atv != null && atv.getAdapter() != null) {
            final Cursor cursor = ((CursorAdapter) atv.getAdapter()).getCursor();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    public static void setUriExternalPermissions(final Context context, final Intent intent, final Uri uri) {
        // These flags cover whichever component receives the intent, and the loop below also
        // grants the same access by package to each activity that can resolve it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        final int flag = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        final List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (final ResolveInfo resInfo : resInfoList) {
            context.grantUriPermission(resInfo.activityInfo.packageName, uri, flag);
        }
    }

    /**
     * The attribute is read as a string and parsed, so "1.5" gives 1.5; an absent value returns
     * def, and a non-numeric one throws NumberFormatException.
     */
    public static double getTypedArrayDouble(final TypedArray ta, final int id, final double def) {
        final String str = ta.getString(id);
        if (str != null) {
            return Double.parseDouble(str);
        }
        return def;
    }

    /**
     * Dims the icon to alpha 130 of 255, about half opacity. The item must have an icon, or
     * getIcon() returns null and this throws.
     */
    public static void disableMenuItem(final MenuItem item) {
        item.setEnabled(false);
        item.getIcon().setAlpha(130);
    }

    public static void enableMenuItem(final MenuItem item) {
        item.setEnabled(true);
        item.getIcon().setAlpha(255);
    }

    /**
     * Only clickability and alpha change here; isEnabled() stays as it was.
     */
    public static void disableBtn(final View btn) {
        btn.setClickable(false);
        btn.setAlpha(.5f);
    }

    public static void enableBtn(final View btn) {
        btn.setClickable(true);
        btn.setAlpha(1f);
    }

    /**
     * ListView keeps views only for visible rows. With the first visible row at 10 and 5 children,
     * position 12 maps to child 2 and position 15 gives null.
     */
    public static View getViewByPosition(final int pos, final ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return null;
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * Parse it even if comma or spaces (for thousands).
     */
    public static double parsePrice(final String s) {
        // Commas become dots and all whitespace is removed, so "1 234,56" parses as 1234.56. A
        // null or unparsable string prints its trace and returns 0.
        try {
            return Double.parseDouble(s.replace(COMMA, DOT).replaceAll("\\s", ""));
        } catch (final RuntimeException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Apply 2 decimal formatting with comma as separator.
     */
    public static String formatPrice(final double value) {
        return NUMBER_FORMAT.format(value);
    }

    public static String formatPriceWithEuro(final double value) {
        return NUMBER_FORMAT.format(value) + " " + Constants.EURO;
    }

    /**
     * Adding 0.5 makes the int cast round to the nearest value for non-negative input: 3 dp at
     * density 1.5 gives 4.5 + 0.5, so 5 px.
     */
    public static int dpToPx(final Context context, final int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5);
    }

    /**
     * This is the inverse of dpToPx with the same rounding: 100 px at density 2.0 gives 50.5, cast
     * to 50 dp.
     */
    public static int pxToDp(final Context context, final int px) {
        final float dp = context.getResources().getDisplayMetrics().density;
        return (int) (px / dp + 0.5);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static Point getScreenSize(final Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * toggleSoftInput flips the keyboard state, so a call while the keyboard is already shown may
     * hide it. A null manager does nothing.
     */
    public static void showKeyboard(final InputMethodManager imm) {
        if (imm == null) {
            return;
        }
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    public static void hideKeyboard(final IBinder token, final InputMethodManager imm) {
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(token, 0);
    }

    /**
     * Only devices reporting PHONE_TYPE_NONE return false.
     */
    public static boolean hasPhoneCapabilities(final Context act) {
        final TelephonyManager mgr = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
        return mgr.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * ACTION_CALL places the call directly and needs the CALL_PHONE permission at runtime.
     * hideIdentity is unboxed, so it must not be null.
     */
    public static void callPhoneNumber(final Context context, final String phoneNumber, final Boolean hideIdentity) {
        String number = phoneNumber;
        if (hideIdentity) {
            // Encoding turns each '#' into %23, so the tel URI does not read it as the start of a
            // fragment.
            number = Uri.encode(HIDDEN_CALL_PREFIX) + phoneNumber;
        }

        final Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse(TEL_PREFIX + number));
        context.startActivity(dialIntent);
    }

    /**
     * Recursively search for any views in the given viewgroup having a
     * specified tag.
     */
    public static ArrayList<View> findViewsByTag(final ViewGroup parent, final String tag) {
        final ArrayList<View> views = new ArrayList<>();
        if (parent == null) {
            return views;
        }
        final int childCount = parent.getChildCount();
        // The search is depth-first: a child's matching descendants are added before the child
        // itself, and parent itself is never tested.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                views.addAll(findViewsByTag((ViewGroup) child, tag));
            }
            final Object tagObj = child.getTag();
            // Matching uses equals on the view's tag, so only a tag equal to the given string
            // counts, and a null tag argument matches nothing.
            if (tagObj != null && tagObj.equals(tag)) {
                views.add(child);
            }
        }
        return views;
    }

    /**
     * Recursively search for any views in the given viewgroup having a
     * specified tag.
     *
     * @param parent Root. An empty list is returned if null.
     * @return List of views with given tag.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> ArrayList<T> findViewsByTag(final ViewGroup parent, final String tag, final Class<T> tClass) {
        // tClass only fixes T; views are not checked against it, so a matching view is added
        // through an unchecked cast whatever its class.
        final ArrayList<T> views = new ArrayList<>();
        if (parent == null) {
            return views;
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                views.addAll(findViewsByTag((ViewGroup) child, tag, tClass));
            }
            final Object tagObj = child.getTag();
            if (tagObj != null && tagObj.equals(tag)) {
                views.add((T) child);
            }
        }
        return views;
    }

    /**
     * Recursively search for any views in the given viewgroup being
     * instances of a given class.
     *
     * @param parent Root. An empty list is returned if null.
     * @param tClass Search for this class.
     * @return List of views of given class.
     */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> findViewsByClass(final ViewGroup parent, final Class<T> tClass) {
        final ArrayList<T> views = new ArrayList<>();
        if (parent == null) {
            return views;
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                views.addAll(findViewsByClass((ViewGroup) child, tClass));
            }
            // isInstance also accepts subclasses of tClass.
            if (tClass.isInstance(child)) {
                views.add((T) child);
            }
        }
        return views;
    }

    public static String urlEncode(final String str) {
        if (StrUtils.isEmpty(str)) {
            return str;
        }
        try {
            // URLEncoder form-encodes, so spaces become '+' and reserved characters become %XX: "a
            // b&c" gives "a+b%26c".
            return URLEncoder.encode(str, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            // NOTE Will never happen
            e.printStackTrace();
        }
        return str;
    }

    /**
     * A null context does nothing; if no activity handles the URL, startActivity throws
     * ActivityNotFoundException.
     */
    public static void launchBrowser(final Context context, final String url) {
        if (context == null) {
            return;
        }
        final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(i);
    }

    /**
     * Each char goes back to one ISO-8859-1 byte, and the bytes are decoded with the platform
     * default charset, which is UTF-8 on Android: "Ã©" becomes bytes C3 A9 and then "é".
     */
    public static String fixEncoding(final String wrongEncondingIso88591) {
        return new String(wrongEncondingIso88591.getBytes(StandardCharsets.ISO_8859_1));
    }

    public static boolean inMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Reads the whole raw resource as UTF-8 text in 4096-char chunks until read returns -1.
     */
    public static String getRawResourceContent(final Resources resources, final int id) throws IOException {
        final InputStream is = resources.openRawResource(id);
        final InputStreamReader reader = new InputStreamReader(is, StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] chars = new char[4096];
        int n;
        while ((n = reader.read(chars)) != -1) {
            sb.append(chars, 0, n);
        }
        reader.close();
        is.close();
        return sb.toString();
    }

    /**
     * Resolves the theme attribute, following references, and converts it with the default
     * display's metrics rather than the context's resources. An unknown attribute throws
     * RuntimeException.
     */
    public static float getAttrDimension(final Context context, final int attr) {
        final TypedValue typedValue = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, typedValue, true)) {
            throw new RuntimeException("Attribute " + attr + " not found");
        }
        final DisplayMetrics dm = new DisplayMetrics();
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return typedValue.getDimension(dm);
    }

    /**
     * Returns the raw data word of the resolved value, for example the ARGB int for a color
     * attribute.
     */
    public static int getAttr(final Context context, final int attr) {
        final TypedValue typedValue = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, typedValue, true)) {
            throw new RuntimeException("Attribute " + attr + " not found");
        }
        return typedValue.data;
    }

    /**
     * Returns resourceId of the resolved value, which is 0 when the value did not come from a
     * resource.
     */
    public static int getAttrId(final Context context, final int attr) {
        final TypedValue typedValue = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, typedValue, true)) {
            throw new RuntimeException("Attribute " + attr + " not found");
        }
        return typedValue.resourceId;
    }

    /**
     * The package name is fixed in the data URI, not taken from ctx. NEW_TASK lets this start from
     * a non-Activity context.
     */
    public static void startAppDetailsActivity(final Context ctx) {
        final Intent i = new Intent();
        i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setData(Uri.parse("package:com.ixvono.gesicamobile"));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(i);
    }

    /**
     * This counter is shared by all threads and starts at 1, so the first fallback id handed out
     * is 1.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    public static int generateViewId() {
        // View.generateViewId exists only from API 17 on, so older devices use the local counter.
        if (Build.VERSION.SDK_INT < 17) {
            return generateViewId_();
        } else {
            return View.generateViewId();
        }
    }

    private static int generateViewId_() {
        // If another thread changes the counter between get and compareAndSet, the attempt is
        // retried. Each call returns the value from before its increment.
        for (;;) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Is network available ?
     */
    public static boolean isNetworkAvailable(final Context ctx) {
        // Returns false when the manager or the active network is missing, or when the network is
        // neither connected nor connecting; otherwise it returns isAvailable().
        final ConnectivityManager connectivityManager =  (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } else {
            activeNetworkInfo = null;
        }
        if (activeNetworkInfo == null) {
            return false;
        }
        if (!activeNetworkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return activeNetworkInfo.isAvailable();
    }

    /**
     * Keeps the part of the release string before the first dot, so "8.1.0" gives 8 and "11" gives
     * 11; a non-numeric release yields 0.
     */
    public static int getAndroidVersion() {
        int version = 0;
        try {
            version = Integer.parseInt(Build.VERSION.RELEASE.split("\\.")[0]);
        } catch (final Exception e) {
            // Ignored
        }
        return version;
    }

    /**
     * Skips the first three frames and joins up to five more with newlines. Indexes past the end
     * throw and are skipped, so a shallow stack gives fewer lines.
     */
    public static String getStackTrace() {
        final StackTraceElement[] e = Thread.currentThread().getStackTrace();
        String traces = "";
        for (int i = 3; i < 8; i++) {
            try {
                traces += e[i];
                if (i < 7) {
                    traces += "\n";
                }
            } catch (final Exception ex) {
                // Ignore
            }
        }
        return traces;
    }

    /**
     * Together these give deriveKey a 32-byte salt, 1000 PBKDF2 iterations and a 256-bit AES key.
     */
    private static final int PKCS5_SALT_LENGTH = 32;
    private static final int ITERATION_COUNT = 1000;
    private static final int KEY_LENGTH = 256;
    private static final String PBKDF2_DERIVATION_ALGORITHM = "PBKDF2WithHmacSHA1";
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
    /**
     * ']' is not a Base64 character, so it splits the encrypted output without ambiguity.
     */
    private static final String DELIMITER = "]";
    private static final SecureRandom random = new SecureRandom();

    /**
     * A null or empty str, or any failure during encryption, returns an empty string.
     */
    public static String encrypt(final String str) {
        if (str == null || str.length() == 0) {
            return "";
        }

        String iv;
        String ciphertext;
        // A new salt and IV on each call mean the same text encrypts differently every time.
        // Decryption needs both, so both go into the result.
        final byte[] salt = generateSalt();
        final SecretKey key = deriveKey("ENCRYPTION_PASSWORD_PLACEHOLDER", salt);

        try {
            final Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            final byte[] ivBytes;
            ivBytes = generateIv(cipher.getBlockSize());
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(ivBytes));
            final byte[] encryptedTextBytes = cipher.doFinal(str.getBytes(StandardCharsets.UTF_8));
            iv = toBase64(ivBytes);

            ciphertext = toBase64(encryptedTextBytes);
        } catch (final Exception e) {
            e.printStackTrace();
            return "";
        }

        if (salt != null) {
            // The result is salt]iv]ciphertext in unwrapped Base64: a 32-byte salt gives 44 chars,
            // a 16-byte IV gives 24, and a 5-byte text pads to 16 bytes, so 24 chars.
            return String.format("%s%s%s%s%s", toBase64(salt), DELIMITER, iv, DELIMITER, ciphertext);
        }

        return String.format("%s%s%s", iv, DELIMITER, ciphertext);
    }

    /**
     * Generate a random salt.
     */
    private static byte[] generateSalt() {
        final byte[] b = new byte[PKCS5_SALT_LENGTH];
        random.nextBytes(b);
        return b;
    }

    private static byte[] generateIv(final int blockSize) {
        final byte[] b = new byte[blockSize];
        random.nextBytes(b);
        return b;
    }

    /**
     * PBKDF2 with HMAC-SHA1 stretches the password with the salt over ITERATION_COUNT rounds into
     * KEY_LENGTH bits, wrapped as an AES key. Any failure prints the trace and returns null.
     */
    private static SecretKey deriveKey(final String password, final byte[] salt) {
        try {
            final char[] chars = password.toCharArray();
            final PBEKeySpec spec = new PBEKeySpec(chars, salt, ITERATION_COUNT, KEY_LENGTH);
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(PBKDF2_DERIVATION_ALGORITHM);
            final byte[] keyBytes = keyFactory.generateSecret(spec).getEncoded();
            return new SecretKeySpec(keyBytes, "AES");
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String toBase64(final byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static byte[] fromBase64(final String base64) {
        return Base64.decode(base64, Base64.NO_WRAP);
    }

    /**
     * Calls the enum's static values() by reflection. A class that fails isEnum, such as a
     * constant's own body class, returns null; reflection failures are rethrown inside a
     * RuntimeException.
     */
    public static Object[] enumValues(final Class<? extends Enum> enumType) {
        if (!enumType.isEnum()) {
            return null;
        }
        final Method values;
        try {
            values = enumType.getDeclaredMethod("values");
            return (Object[]) values.invoke(null);
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * An interruption ends the sleep early and is swallowed, so the caller cannot tell that it
     * happened.
     */
    public static void sleep(final long time) {
        try {
            Thread.sleep(time);
        } catch (final InterruptedException e) {
            // Ignored
        }
    }

    /**
     * Runs on a new thread and reports the "useLogs" flag to the listener on that same background
     * thread, not on the main thread.
     */
    public static void fetchRemoteObsolete(final RemoteConfigListener listener) {
        new Thread(() -> {
            if (remoteConfig == null) remoteConfig = FirebaseRemoteConfig.getInstance();

            final LockableTask task = new LockableTask();

            // Each step's completion listener unlocks the task, and lockAndWait blocks until it
            // does. Task listeners fire on success or failure, so the chain always proceeds;
            // listeners without an executor run on the main thread, which is why the waiting
            // happens on this worker thread.
            remoteConfig.ensureInitialized().addOnCompleteListener((value) -> {
                task.unlock();
            });

            task.lockAndWait();

            remoteConfig.reset().addOnCompleteListener((value) -> {
                task.unlock();
            });

            task.lockAndWait();

            remoteConfig.fetch().addOnCompleteListener((value) -> {
                task.unlock();
            });

            task.lockAndWait();

            remoteConfig.activate().addOnCompleteListener((value) -> {
                task.unlock();
            });

            task.lockAndWait();

            final boolean useFirebaseLog = remoteConfig.getBoolean("useLogs");
            listener.onGetConfig(useFirebaseLog);
        }).start();
    }

    public interface RemoteConfigListener {
        void onGetConfig(boolean useFirebaseLog);
    }

    /**
     * A latch reused for each step. unlock may run before or after lockAndWait, because the flag
     * remembers it, and resetting the flag after waiting re-arms the latch for the next step.
     */
    static class LockableTask {
        private boolean unlocked;

        protected void lockAndWait() {
            // On the main thread it returns at once instead of blocking.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return;
            }
            try {

                //We use the current object as synchronized ressource. Anyway the one thread is the only one waiting so it works.
                synchronized (this) {
                    while (!unlocked) {
                        wait();
                    }
                    unlocked = false;
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        protected void unlock() {
            synchronized (this) {
                unlocked = true;
                // notify is enough because only the single worker thread waits on this object.
                notify();
            }
        }
    }
}
