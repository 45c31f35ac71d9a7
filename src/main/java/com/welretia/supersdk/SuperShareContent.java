package com.welretia.supersdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The share backend: share intents, the apps that take ACTION_SEND, screen sizes, screenshots and
 * the share popup whose rows hand the share to the chosen app.
 */
public class SuperShareContent implements ShareLoader {
    /**
     * One popup per instance; a second init replaces these references, and the first popup can no
     * longer be animated through popupView.
     */
    private PopupWindow popupWindow;
    private View popupView;

    @Override
    public void shareTextDisplay(Context context, String type, String title, Uri data) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, type);
        intent.putExtra(Intent.EXTRA_TEXT, title);
        if (data != null) {
            intent.putExtra(Intent.EXTRA_STREAM, data);
        }
        // The subject text also serves as the chooser title.
        startChooser(context, intent, type);
    }

    @Override
    public void shareImgDisplay(Context context, String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
        startChooser(context, intent, null);
    }

    private void startChooser(Context context, Intent intent, String title) {
        Intent chooser = Intent.createChooser(intent, title);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
            // otherwise startActivity throws.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** A chooser for the intent, or null when no app takes it. */
    @Override
    public Intent queryIntentActivityDisplay(Context context, Intent targetedShareIntent) {
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(targetedShareIntent, 0);
        // Lets the caller tell that no app takes the intent instead of showing an empty chooser.
        return apps.isEmpty() ? null : Intent.createChooser(targetedShareIntent, null);
    }

    @Override
    public int getStatusBarHeightDisplay(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the dimen is missing; the height is then 0 and nothing is
        // cropped.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    public int getScreenWidthDisplay(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getScreenHeightDisplay(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public List<ResolveInfo> getShareAppsDisplay(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Flags 0 lists every activity that takes plain-text ACTION_SEND; the popup rows and their
        // order come from this list.
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    @Override
    public List<AppInfo> getShareAppListDisplay(Context context) {
        PackageManager pm = context.getPackageManager();
        List<AppInfo> apps = new ArrayList<AppInfo>();
        for (ResolveInfo info : getShareAppsDisplay(context)) {
            apps.add(new AppInfo(info.loadIcon(pm), info.loadLabel(pm).toString(),
                    new ComponentName(info.activityInfo.packageName, info.activityInfo.name)));
        }
        return apps;
    }

    @Override
    public Bitmap captureWithStatusBarDisplay(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Sized to the display metrics at 4 bytes per pixel, so 1080×1920 takes 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(getScreenWidthDisplay(activity), getScreenHeightDisplay(activity),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public Bitmap captureWithoutStatusBarDisplay(Activity activity) {
        Bitmap full = captureWithStatusBarDisplay(activity);
        int top = getStatusBarHeightDisplay(activity);
        // Drops the top rows. With a 1920 px capture and a 72 px status bar, the result is 1848 px
        // tall.
        return Bitmap.createBitmap(full, 0, top, full.getWidth(), full.getHeight() - top);
    }

    @Override
    public void initSharePopupWindowDisplay(final Context context, final String title, final String addition,
                                            final Bitmap screenshot) {
        // The layout and id are looked up by name at run time, so the host app must ship a layout
        // popup_share containing a ListView with id share_list.
        popupView = LayoutInflater.from(context).inflate(
                context.getResources().getIdentifier("popup_share", "layout", context.getPackageName()), null);
        ListView list = (ListView) popupView.findViewById(
                context.getResources().getIdentifier("share_list", "id", context.getPackageName()));
        // The click listener maps the clicked position into this same list, which also backs the
        // adapter.
        final List<AppInfo> apps = getShareAppListDisplay(context);
        list.setAdapter(new ShareCustomAdapter(apps, context));
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is what lets the popup close on an outside touch or back.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closed before the share starts, so it is not left over the screen on return.
                popupWindow.dismiss();
                context.startActivity(shareIntent(context, apps.get(position), title, addition, screenshot));
            }
        });
        // The context must be an Activity, or this cast throws.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Runs after show, so the slide starts with the popup already on screen.
        aniMationDisplay(context);
    }

    /** The share of the text, and of the screenshot when there is one, to the chosen app. */
    private Intent shareIntent(Context context, AppInfo app, String title, String addition, Bitmap screenshot) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(app.getComponent());
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, addition);
        intent.setType("text/plain");
        if (screenshot != null) {
            // Always the same file name, so each share overwrites the previous screenshot.
            File file = new File(context.getExternalCacheDir(), "shared_screenshot.jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                // JPEG at quality 90 drops the alpha channel.
                screenshot.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return intent;
    }

    @Override
    public void initSharePopupWindowDisplayforUnity(Context context, String title, String addition,
                                                    Bitmap screenshot) {
        initSharePopupWindowDisplay(context, title, addition, screenshot);
    }

    /** Slides the popup up from the bottom of the screen. */
    @Override
    public void aniMationDisplay(Context context) {
        if (popupView != null) {
            // Starts one screen height lower and slides to its own position over 300 ms.
            TranslateAnimation animation = new TranslateAnimation(0, 0, getScreenHeightDisplay(context), 0);
            animation.setDuration(300);
            popupView.startAnimation(animation);
        }
    }
}
