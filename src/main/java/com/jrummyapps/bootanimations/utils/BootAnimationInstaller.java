/*
 * Downloads the boot animation file that matches the chosen install mode, then installs it. It
 * either copies the zip over the target file with root file commands, or posts a notification that
 * opens the APK installer or a recovery flashing tool. doInBackground runs notifyParsed,
 * downloadZip and installAnimation in that order and passes any exception to the listener's
 * onError. installMode picks the local file, the download URL and the install route, so
 * getInstallFile, getDownloadUrl and installAnimation must agree on its values. The builder sets
 * the mode, target file and auto-fit flag from the animation and stored settings.
 */
package com.jrummyapps.bootanimations.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valdaza.apps.boot.animations.R;
import com.jrummyapps.android.files.FilePermission;
import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.android.roottools.commands.FileCommands;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.services.BootInstallService;
import com.jrummyapps.bootanimations.task.BackgroundTask;
import com.squareup.picasso.AppIconLoader;

import compat.android.app.flags.PendingIntentFlags;

import java.io.IOException;
import java.util.Locale;

import lib.core.android.app.AppContext;
import core.ext.android.prefs.PreferenceManager;
import core.ext.android.utils.FileUtils;
import lib.core.android.util.HttpClient;
import lib.core.android.util.IntentUtils;
import core.ext.android.utils.PackageUtils;
import lib.core.android.util.ScreenUtils;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class BootAnimationInstaller extends BackgroundTask<Void> {

    /**
     * Target that copyToSystem overwrites and whose existing mode and owner it keeps; notifyParsed
     * also parses it when parseZip is set.
     */
    private final LocalFile localFile;
    /**
     * Modes "flashable" and "cyanogenmod" get their own file, URL and route; every other value,
     * including "auto" and "system", uses the plain zip and copyToSystem.
     */
    private final String installMode;
    private final boolean parseZip;
    /**
     * When true, copyToSystem installs a copy scaled to the screen width instead of the downloaded
     * file.
     */
    private final boolean autoFit;
    private final BootAnimation animation;
    private final InstallListener listener;

    /**
     * Last percentage sent to onUpdate; it starts at 0, so a first reading of 0% is never
     * reported.
     */
    private int lastProgress;

    private BootAnimationInstaller(BootAnimationInstallerBuilder builder) {
        animation = builder.animation;
        parseZip = builder.parseZip;
        installMode = builder.installMode;
        localFile = builder.file;
        listener = builder.listener;
        autoFit = builder.autoFit;
    }

    /**
     * Runs only when parseZip is set. It parses the file at localFile on this thread and hands the
     * result to onBackup with the animation being installed. doInBackground calls it before the
     * download and copy, so it reads that file before copyToSystem replaces it.
     */
    private void notifyParsed() {
        if (parseZip) {
            BootAnimation parsed = new BootAnimationImporter(localFile).doInBackground();
            if (listener != null) {
                listener.onBackup(animation, parsed);
            }
        }
    }

    /**
     * An existing file for the mode is reused with no network request. Otherwise it streams the
     * body to that file in reads of up to 8 KiB and reports whole-percent progress.
     */
    private void downloadZip() throws IOException {
        LocalFile outputFile = getInstallFile();
        if (outputFile.exists()) {
            return;
        }
        if (!outputFile.getParentFile().exists()) {
            outputFile.getParentFile().mkdirs();
        }

        String animationUrl = getDownloadUrl();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(animationUrl)
                .build();
        okhttp3.Response response = HttpClient.execute(request);
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code());
        }
        okhttp3.ResponseBody responseBody = response.body();
        // contentLength is -1 when the server gives no length, which the progress step below
        // handles.
        final long total = responseBody.contentLength();
        Source source = responseBody.source();

        okio.Sink output = Okio.sink(outputFile);
        BufferedSink bufferedOutput = Okio.buffer(output);

        long bytesRead = 0;
        long totalBytesRead = 0;
        final int BUFFER_SIZE = 8 * 1024;
        // Each read goes straight into the sink's own buffer, and emit writes those bytes to the
        // file, so no separate copy buffer is needed.
        Buffer sink = bufferedOutput.buffer();
        try {
            while ((bytesRead = source.read(sink, BUFFER_SIZE)) != -1) {
                bufferedOutput.emit();
                totalBytesRead += bytesRead;

                // An unknown (-1) or empty length shows no progress.
                int progress = total > 0 ? (int) (100 * totalBytesRead / total) : 0;
                // A 1 MB file read in 8 KiB steps takes about 128 reads, but the listener hears at
                // most one call per percentage change.
                if (lastProgress != progress) {
                    lastProgress = progress;
                    if (listener != null) {
                        listener.onUpdate(animation, progress);
                    }
                }
            }

            bufferedOutput.flush();
        } catch (IOException e) {
            // A download that breaks off leaves no partial file to be taken as complete next time.
            outputFile.delete();
            throw e;
        } finally {
            bufferedOutput.close();
            source.close();
        }
    }

    /**
     * Keeps the aspect ratio and takes the screen width as the new width. For example, 720x1280 on
     * a 1080-wide screen gives a ratio of 0.5625 and a height of 1080 / 0.5625 = 1920, so the
     * target is 1080x1920. The original file is returned when it already matches or when repacking
     * fails.
     */
    private LocalFile resizeAnimation() {
        double videoWidth = animation.width;
        double videoHeight = animation.height;
        double videoAspectRatio = videoWidth / videoHeight;

        double realWidth = ScreenUtils.getWidth();
        int realHeight = (int) Math.round(realWidth / videoAspectRatio);
        LocalFile originalAnimation = getInstallFile();

        if (animation.width == realWidth && animation.height == realHeight) {
            // no need to resize
            return originalAnimation;
        }

        try {
            String baseName = FileUtils.getNameWithoutExtension(originalAnimation);
            String newName = baseName + "-resized.zip";
            // Backups get their resized copy in the cache directory, and others get it beside the
            // original, named "<base>-resized.zip".
            LocalFile resizedAnimation = new LocalFile(animation.isBackup() ? BootAnimationPaths.CACHE_DIR : originalAnimation.getParent(), newName);
            // A file already at that path is returned without repacking or checking its size.
            if (resizedAnimation.exists()) {
                // already resized
                Log.i("BootAnimations", "Using previously resized boot animation: '" + resizedAnimation.path + '\'');
                return resizedAnimation;
            }

            if (listener != null) {
                listener.onResizing(animation);
            }

            String message = String.format(Locale.US, "Resizing from %dx%d to %dx%d", animation.width, animation.height, (int) realWidth, realHeight);
            Log.i("BootAnimations", message);

            new BootAnimationRepacker.Builder(originalAnimation, resizedAnimation)
                    .setAnimation(animation)
                    .setWidth((int) realWidth)
                    .setHeight(realHeight)
                    .build()
                    .doInBackground();
            return resizedAnimation;
        } catch (Exception e) {
            Log.e("BootAnimations", "Failed to resize the boot animation", e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return originalAnimation;
        }
    }

    /**
     * Cancellation is checked once, after the download. A cancelled task reports onCancelled and
     * never onFinished. For the APK and recovery routes, onFinished means the notification was
     * posted, not that the animation is in place.
     */
    private void installAnimation() throws IOException {
        if (isCancelled()) {
            if (listener != null) {
                listener.onCancelled(animation);
            }
            return;
        }

        switch (installMode) {
            case "auto":
            case "system":
                copyToSystem();
                break;
            case "flashable":
                installInRecovery();
                break;
            case "cyanogenmod":
                installApk();
                break;
            default:
                copyToSystem();
                break;
        }

        if (listener != null) {
            listener.onFinished(animation);
        }
    }

    /**
     * Runs no installer here. It hands the animation and the backup flag to BootInstallService and
     * starts that service.
     */
    public static void startInstall(Context context, BootAnimation animation, boolean createBackup) {
        Intent intent = new Intent(context, BootInstallService.class);
        intent.putExtra(BootInstallService.EXTRA_BOOT_ANIMATION, animation);
        intent.putExtra(BootInstallService.EXTRA_CREATE_BACKUP, createBackup);
        context.startService(intent);
    }

    /**
     * Posts a notification whose tap opens the package installer for the downloaded APK. The
     * install itself is left to the user.
     */
    private void installApk() {
        if (listener != null) {
            listener.onInstalling(animation);
        }
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setDataAndType(Uri.fromFile(getInstallFile()), "application/vnd.android.package-archive");

        Bitmap largeIcon = null;
        try {
            largeIcon = AppIconLoader.with(AppContext.getContext()).getFullResIcon(AppContext.getContext().getPackageName());
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // A random id keeps each notification separate, so it does not replace an earlier one.
        int id = BootAnimationHelper.randomNonNegativeInt();
        PendingIntent pending = PendingIntent.getActivity(AppContext.getContext(), 0, installIntent, PendingIntentFlags.of(0));
        String channelId = NotificationChannels.getGeneralChannelId(AppContext.getContext());
        Notification notification = new NotificationCompat.Builder(AppContext.getContext(), channelId)
                .setSmallIcon(R.drawable.stat_boot_animation)
                .setLargeIcon(largeIcon)
                .setContentIntent(pending)
                .setContentTitle(animation.name)
                .setContentText(AppContext.getContext().getString(R.string.install_the_apk_file))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .build();
        notificationManager.notify(id, notification);
    }

    /**
     * Copies the resized or original file over localFile. It then gives the target back its
     * earlier mode and owner, or 644 root:root (rw-r--r--) if the target did not exist. The
     * permission is read before the copy because the copy replaces the file it was read from.
     */
    private void copyToSystem() throws IOException {
        LocalFile inputFile = autoFit ? resizeAnimation() : getInstallFile();
        if (listener != null) {
            listener.onInstalling(animation);
        }
        FilePermission permission = null;
        if (localFile.exists()) {
            permission = localFile.getPermission();
        }

        // The installed file itself, handed back to be installed again, stays where it is.
        if (!inputFile.getCanonicalFile().equals(localFile.getCanonicalFile())
                && !FileCommands.copyFile(inputFile, localFile)) {
            throw new IOException("Error copying " + inputFile + "" + localFile);
        }

        if (permission != null) {
            FileCommands.chmod(permission.mode, localFile);
            FileCommands.chown(permission.owner, permission.group, localFile);
        } else {
            FileCommands.chmod("644", localFile);
            FileCommands.chownByName("root", "root", localFile);
        }
    }

    /**
     * If any listed package is installed, the notification opens the flashable zip as
     * "application/zip" so an installed tool can handle it. If none is installed, it opens
     * IntentUtils' launch intent for one of the listed package names instead.
     */
    private void installInRecovery() {
        if (listener != null) {
            listener.onInstalling(animation);
        }
        String[] flashifyApps = {
                "com.example.flashify",
                "com.example.rommanager",
                "com.example.rom.installer",
                "com.example.liberty.toolbox",
                "com.example.liberty.toolboxpro"
        };
        boolean noToolInstalled = true;
        for (String packageName : flashifyApps) {
            if (PackageUtils.isPackageInstalled(packageName)) {
                noToolInstalled = false;
                break;
            }
        }

        Intent toolIntent;
        if (noToolInstalled) {
            toolIntent = IntentUtils.getLaunchIntent("com.example.rom.installer");
        } else {
            toolIntent = new Intent(Intent.ACTION_VIEW);
            toolIntent.setDataAndType(Uri.fromFile(getInstallFile()), "application/zip");
        }

        Bitmap largeIcon = null;
        try {
            largeIcon = AppIconLoader.with(AppContext.getContext()).getFullResIcon(AppContext.getContext().getPackageName());
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        int id = BootAnimationHelper.randomNonNegativeInt();
        PendingIntent pending = PendingIntent.getActivity(AppContext.getContext(), 0, toolIntent, PendingIntentFlags.of(0));
        String channelId = NotificationChannels.getGeneralChannelId(AppContext.getContext());
        Notification notification = new NotificationCompat.Builder(AppContext.getContext(), channelId)
                .setSmallIcon(R.drawable.stat_boot_animation)
                .setLargeIcon(largeIcon)
                .setContentIntent(pending)
                .setContentTitle(animation.name)
                .setContentText(AppContext.getContext().getString(R.string.install_in_recovery))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .build();
        notificationManager.notify(id, notification);
    }

    /**
     * The order is needed: parsing must see the old target before the install writes to it, and
     * the install needs the downloaded file. Every exception becomes an onError call, and the
     * method always returns null.
     */
    @Override
    public Void doInBackground() {
        try {
            notifyParsed();
            downloadZip();
            installAnimation();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(animation, e);
            }
        }
        return null;
    }

    /**
     * Must map modes the same way as getDownloadUrl, or downloadZip would save one file while the
     * installer looks for another.
     */
    public LocalFile getInstallFile() {
        switch (installMode) {
            case "flashable":
                return animation.getFlashableZip();
            case "cyanogenmod":
                return animation.getApk();
            default:
                return animation.getZip();
        }
    }

    public String getDownloadUrl() {
        switch (installMode) {
            case "flashable":
                return animation.getUpdateZipUrl();
            case "cyanogenmod":
                return animation.getThemeApkUrl();
            default:
                return animation.getZipUrl();
        }
    }

    /**
     * Called directly from doInBackground with no thread switch. In order, a run reports onBackup,
     * then onUpdate calls, then onCancelled, or onResizing and onInstalling followed by
     * onFinished. onError replaces whatever remains.
     */
    public interface InstallListener {
        void onBackup(BootAnimation animation, BootAnimation parsed);

        void onUpdate(BootAnimation animation, int progress);

        void onError(BootAnimation animation, Exception e);

        void onCancelled(BootAnimation animation);

        void onResizing(BootAnimation animation);

        void onInstalling(BootAnimation animation);

        void onFinished(BootAnimation animation);
    }

    public static final class BootAnimationInstallerBuilder {

        private boolean autoFit;
        private final BootAnimation animation;
        private InstallListener listener;
        private boolean parseZip;
        private String installMode;
        private LocalFile file;

        public BootAnimationInstallerBuilder(BootAnimation animation) {
            this.animation = animation;
            // Local animations always use the system mode. Others take the stored install-method
            // setting.
            if (animation.isLocal()) {
                setInstallMode("system");
            } else {
                setInstallMode(BootAnimationHelper.getInstallMethodSetting());
            }
            setFile(BootAnimationHelper.getInstallFile());
            // Auto-fit is on when the preference has never been set.
            setAutoFit(PreferenceManager.getDefault().getBoolean("bootanimation_autofit", true));
        }

        public BootAnimationInstaller build() {
            return new BootAnimationInstaller(this);
        }

        public BootAnimationInstallerBuilder setAutoFit(boolean autoFit) {
            this.autoFit = autoFit;
            return this;
        }

        public BootAnimationInstallerBuilder setFile(LocalFile file) {
            this.file = file;
            return this;
        }

        public BootAnimationInstallerBuilder setParseZip(boolean parseZip) {
            this.parseZip = parseZip;
            return this;
        }

        public BootAnimationInstallerBuilder setInstallMode(String installMode) {
            this.installMode = installMode;
            return this;
        }

        public BootAnimationInstallerBuilder setListener(InstallListener listener) {
            this.listener = listener;
            return this;
        }
    }

}
