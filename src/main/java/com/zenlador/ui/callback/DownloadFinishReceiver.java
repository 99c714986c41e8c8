/*
 * For a finished DownloadManager download, opens the result with the package installer unless the
 * download's MIME type contains "mp4". The URI depends on the API level. Below M it is the
 * DownloadManager URI, on M it is a file URI from the local path, and from N on it is a
 * FileProvider URI for a fixed APK file in the app's external downloads directory.
 * getDownloadedFile is a public helper that looks up the local file of a successful download.
 */
package com.zenlador.ui.callback;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.zenlador.ui.util.SettingsManager;

import java.io.File;

/*
*  下载完成后自动打开apk文件
*/
public class DownloadFinishReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        handleDownloadComplete(context, intent);
    }

    private void handleDownloadComplete(Context context, Intent intent) {
        // The id is -1 when the intent lacks the extra.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm != null) {
            final String mimeType = dm.getMimeTypeForDownloadedFile(downloadId);
            // Downloads whose MIME type contains "mp4" are skipped. An empty or missing type still
            // goes on to the installer.
            if (!TextUtils.isEmpty(mimeType) && mimeType.contains("mp4")) {
                return;
            }
            Intent install = new Intent();
            // NEW_TASK is required because a receiver's context is not an activity.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setAction(Intent.ACTION_VIEW);
            Uri apkFile;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                apkFile = dm.getUriForDownloadedFile(downloadId);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // Null means the download did not succeed or has no local URI, and then nothing is
                // launched.
                File downloadedFile = getDownloadedFile(context, downloadId);
                if (downloadedFile == null) {
                    return;
                }
                apkFile = Uri.fromFile(downloadedFile);
            } else {
                // From N on, the file is named from SettingsManager's stored APK name, not found
                // by download id. So the download must have been saved to this exact path.
                File downloadedFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), SettingsManager.getInstance().getApkName() + ".apk");
                apkFile = FileProvider.getUriForFile(context, "com.zenlador.ui.install", downloadedFile);
                // The installer needs a URI permission grant to read a FileProvider URI. Since N,
                // file URIs may not be exposed to other apps.
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            install.setDataAndType(apkFile, "application/vnd.android.package-archive");
            context.startActivity(install);
        }
    }

    public static File getDownloadedFile(Context context, long downloadId) {
        File file = null;
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // An id of -1 skips the query and returns null.
        if (downloadId != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            // The status filter means running or failed downloads yield no row, and so a null
            // result.
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cur = dm.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(uriString)) {
                        file = new File(Uri.parse(uriString).getPath());
                    }
                }
                // The cursor is closed whether or not a row was found.
                cur.close();
            }
        }
        return file;
    }

    public interface DownloadCallback {
        void onSuccess();

        void onFailure();
    }
}
