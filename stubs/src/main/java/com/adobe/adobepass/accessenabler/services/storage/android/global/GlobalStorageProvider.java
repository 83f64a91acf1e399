package com.adobe.adobepass.accessenabler.services.storage.android.global;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * Global Storage Provider for Android
 * <p>
 * It stores the global database of keys and values in a file within the application files
 * directory, and exposes it as a content provider so that the file can be opened
 * as a ParcelFileDescriptor to read and write it.
 * <p>
 * It also registers a broadcast receiver for the global database URI inquiry and
 * election broadcasts.
 */

public class GlobalStorageProvider extends ContentProvider {

    /**
     * Log tag used for logging into logcat
     */
    private static final String LOG_TAG = GlobalStorageProvider.class.getCanonicalName();

    /**
     * The database subdirectory where the database file is place : databases
     */
    private static final String DATABASES_PATH = "databases";

    /**
     * The version of the database
     */
    private static final String DATABASE_VERSION = "7";

    /**
     * The database file name : .adobepassdb
     */
    private static final String DATABASE_FILENAME = ".adobepassdb";

    /**
     * The path to the local file
     */
    public static String localDatabasePath = null;

    /**
     * The content URI to the local file
     */
    public static Uri localDatabaseURI = null;

    @Override
    public void attachInfo(@NonNull Context context, @NonNull ProviderInfo info) {
        super.attachInfo(context, info);
        // The URI and the file path from onCreate both end in the same name built from
        // DATABASE_FILENAME and DATABASE_VERSION, so bumping the version points both at a new
        // file.
        localDatabaseURI = Uri.parse("content://" + info.authority + "/" + DATABASES_PATH + "/" + DATABASE_FILENAME + "_" + DATABASE_VERSION);
        Log.d(LOG_TAG, "Database LOCAL file URI: " + localDatabaseURI);
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        // Relies on onCreate having set localDatabasePath; every URI opens this same file,
        // whatever its path.
        File file = new File(localDatabasePath);
        int modeBits = 0;
        if (mode == null) {
            throw new FileNotFoundException();
        }
        // "rw" gives write bits then read bits, so both flags end up set; "w" alone gives write
        // only.
        if (mode.contains("w")) {
            modeBits = ParcelFileDescriptor.MODE_WRITE_ONLY;
        }
        if (mode.contains("r")) {
            modeBits |= ParcelFileDescriptor.MODE_READ_ONLY;
        }
        // A mode containing "+" adds append, so writes go to the end of the file.
        if (mode.contains("+")) {
            modeBits |= ParcelFileDescriptor.MODE_APPEND;
        }
        return ParcelFileDescriptor.open(file, modeBits);
    }

    @Override
    public boolean onCreate() {
        File file;

        // The version suffix gives, with version 7, a file named ".adobepassdb_7" in the app files
        // directory.
        localDatabasePath = new ContextWrapper(getContext()).getFilesDir().getPath() + File.separator + DATABASE_FILENAME + "_" + DATABASE_VERSION;
        file = new File(localDatabasePath);
        if (!file.exists()) {
            try {
                // The new file gets a serialized empty HashMap so that readers always find a map,
                // never an empty file.
                if (file.createNewFile()) {
                    Log.d(LOG_TAG, "Database LOCAL file initialisation: " + localDatabasePath);
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
                    objectOutputStream.writeObject(new HashMap<>());
                    fileOutputStream.close();
                    objectOutputStream.close();
                }
            } catch (IOException e) {
                // A failed write is only printed; the provider still starts and the file may be
                // left empty.
                e.printStackTrace();
            }
        }

        Log.d(LOG_TAG, "Database LOCAL file path: " + localDatabasePath);

        // The receiver is registered for the whole process lifetime and is never unregistered
        // here.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.adobe.adobepass.accessenabler.services.storage.global.GLOBAL_DATABASE_URI_INQUIRY");
        filter.addAction("com.adobe.adobepass.accessenabler.services.storage.global.GLOBAL_DATABASE_URI_ELECTION");
        ContextWrapper contextWrapper = new ContextWrapper(getContext());
        contextWrapper.registerReceiver(new GlobalStorageBroadcastRequestReceiver(), filter);

        return true;
    }
}
