/*
 * Shared base for the app's screens. Each instance joins a static list on create and leaves it on
 * destroy, so finishAll can close every open screen. The picture flows come in two halves:
 * showPictureMethodDialog and cropImage store a callback and start another activity, and
 * onActivityResult, told apart by request code, hands the Uri or cropped bitmap back to that
 * stored callback. loadImage downloads on a pool thread and sets the bitmap on the UI thread only
 * if the view still wants that url.
 */
package com.meldarix.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galletor.kuaixiushifu.R;

import com.litesuits.common.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base of every screen: navigation, its own title bar, progress and notice dialogs, toasts, and
 * picking, cropping and loading pictures.
 */
public class ActivityBase extends Activity {
    /**
     * Distinct codes let onActivityResult tell the camera, album and crop results apart; any other
     * request code does nothing here.
     */
    private static final int REQUEST_CAMERA = 0x701;
    private static final int REQUEST_PICK = 0x702;
    private static final int REQUEST_CROP = 0x703;
    /**
     * Holds each ActivityBase from onCreate to onDestroy; lifecycle methods run on the main
     * thread.
     */
    private static final List<ActivityBase> activities = new ArrayList<>();

    protected ActivityBase context = this;
    public final Go go = new Go();
    /**
     * Created on the first showProgressDialog and reused afterwards.
     */
    private Dialog progressDialog;
    /**
     * Set when a picture or crop flow starts and read back in onActivityResult; starting a second
     * flow before the first returns replaces these values.
     */
    private ImageCallBack imageCallBack;
    private Uri cameraUri;
    private CropImageCallBack cropImageCallBack;
    private File cropFile;
    /**
     * Last url asked for per view; weak keys let views that are gone drop out of the map.
     */
    private final Map<ImageView, String> imageUrls = new WeakHashMap<>();

    public enum RightAction {
        NONE, TEXT
    }

    public interface CallBack {
        void call();
    }

    public interface ImageCallBack {
        void onImage(Uri uri);
    }

    public interface CropImageCallBack {
        void onResult(Bitmap bitmap);
    }

    /**
     * Opens another screen: go.name(X.class).go().
     */
    public class Go {
        /**
         * Must be set by name() before go(), goAndFinishCurrent() or goForResult().
         */
        private Class<?> target;

        public Go name(Class<?> target) {
            this.target = target;
            return this;
        }

        public void go() {
            startActivity(new Intent(ActivityBase.this, target));
        }

        public void goAndFinishCurrent() {
            go();
            finish();
        }

        public void goForResult(int requestCode) {
            startActivityForResult(new Intent(ActivityBase.this, target), requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        // Dismisses a still-showing progress dialog so it isn't left on a window being destroyed.
        dismissProgressDialog();
        super.onDestroy();
    }

    public void finishAll() {
        // Iterates over a copy because each finished screen later removes itself from the list in
        // onDestroy.
        for (ActivityBase activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public void setTitleBar(String title) {
        setTitleBar(true, title, RightAction.NONE, null);
    }

    public void setTitleBar(String title, String rightText) {
        setTitleBar(true, title, RightAction.TEXT, rightText);
    }

    /**
     * Puts the title bar above the content view (once) and fills it in.
     */
    public void setTitleBar(boolean showBack, String title, RightAction rightAction, String rightText) {
        // The bar is found only after a first call has inserted it, so later calls just refill the
        // existing bar.
        View bar = findViewById(R.id.titleBar);
        if (bar == null) {
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            bar = getLayoutInflater().inflate(R.layout.include_title_bar, column, false);
            column.addView(bar);
            // Removing child 0 each time moves every current content view under the bar in order.
            // Each gets height 0 and weight 1, so it fills the space below the bar. Only views
            // present now are moved, so this belongs after setContentView.
            while (content.getChildCount() > 0) {
                View child = content.getChildAt(0);
                content.removeViewAt(0);
                column.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
            content.addView(column);
        }
        ((TextView) bar.findViewById(R.id.title)).setText(title);
        View back = bar.findViewById(R.id.btn_title_back);
        back.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        // Listeners are set anew on each call, replacing the previous ones.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView action = (TextView) bar.findViewById(R.id.title_bar_text_action);
        // NONE removes the right text entirely (GONE), while a hidden back button is only
        // INVISIBLE and keeps its space.
        action.setVisibility(rightAction == RightAction.TEXT ? View.VISIBLE : View.GONE);
        action.setText(rightText);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightActionPressed();
            }
        });
    }

    /**
     * Hook for the right text action; it does nothing unless a subclass overrides it.
     */
    protected void onRightActionPressed() {
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.MyDialog);
            progressDialog.setContentView(R.layout.dialog_loading);
            // Not cancelable: only dismissProgressDialog, directly or from onDestroy, closes it.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyboard() {
        // Falls back to the decor view when nothing has focus, so there is always a window token
        // to pass.
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void notice(CallBack callBack, String message) {
        // The second callback is null, so choosing the second button only closes the dialog.
        notice(callBack, null, message, "提示", true, "确定", "取消");
    }

    /**
     * A dialog with the message and two buttons; the chosen button's callback (either may be null)
     * runs after the dialog closes.
     */
    public void notice(final CallBack yes, final CallBack no, String message, String title, boolean cancelable,
                       String yesText, String noText) {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_notice);
        dialog.setCancelable(cancelable);
        TextView titleView = (TextView) dialog.findViewById(R.id.text_title);
        titleView.setText(title);
        // An empty or null title hides the title view instead of leaving a blank line.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.label)).setText(message);
        TextView yesView = (TextView) dialog.findViewById(R.id.yes);
        TextView noView = (TextView) dialog.findViewById(R.id.no);
        yesView.setText(yesText);
        noView.setText(noText);
        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the callback runs with the dialog already closing.
                dialog.dismiss();
                if (yes != null) {
                    yes.call();
                }
            }
        });
        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (no != null) {
                    no.call();
                }
            }
        });
        dialog.show();
    }

    /**
     * Lets the user take a photo or pick one; the picture's Uri reaches the callback.
     */
    public void showPictureMethodDialog(final ImageCallBack callBack) {
        new AlertDialog.Builder(this).setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The callback is stored only once an item is chosen, so cancelling the list
                // leaves the previous one in place.
                imageCallBack = callBack;
                // Item 0 is the first entry (take a photo); any other index opens the album.
                if (which == 0) {
                    try {
                        // The camera writes into this file, and the same Uri is handed back in
                        // onActivityResult because the camera result is not read for data. If the
                        // file can't be created, the camera isn't started.
                        cameraUri = Uri.fromFile(FileUtils.createImageFile());
                    } catch (IOException e) {
                        toast("无法创建图片文件");
                        return;
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
                }
            }
        }).show();
    }

    /**
     * Crops the picture to a square of the given size into the file; the cropped bitmap reaches
     * the callback.
     */
    public void cropImage(Uri uri, File output, int size, CropImageCallBack callBack) {
        cropImageCallBack = callBack;
        cropFile = output;
        // Aspect 1:1 with outputX and outputY equal to size gives a square; for example, 300 gives
        // 300x300. return-data false makes the cropper write to the output file instead of
        // returning the bitmap in the result.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results end here without calling any callback.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            imageCallBack.onImage(cameraUri);
        } else if (requestCode == REQUEST_PICK && data != null) {
            imageCallBack.onImage(data.getData());
        } else if (requestCode == REQUEST_CROP) {
            // The crop is read back from the file given to cropImage; if it can't be decoded, the
            // callback isn't called.
            Bitmap bitmap = BitmapFactory.decodeFile(cropFile.getPath());
            if (bitmap != null) {
                cropImageCallBack.onResult(bitmap);
            }
        }
    }

    /**
     * Loads the picture at the url into the view, off the main thread; a reused view shows only
     * the last url asked for.
     */
    public void loadImage(final ImageView view, final String url) {
        // Recorded before the download starts, so a later call for the same view takes over. For
        // example, if url A is asked for and then url B, a late finish of A finds B in the map and
        // is dropped.
        imageUrls.put(view, url);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap;
                    try {
                        // decodeStream gives null for data that isn't a picture, and that null is
                        // still set on the view when the url matches.
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The check runs on the UI thread just before setting, so only the
                            // most recent url for the view is shown.
                            if (url.equals(imageUrls.get(view))) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (IOException e) {
                    // On a network failure the view keeps whatever it already shows.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Tags the view with the gallery it belongs to: all the pictures and its own position.
     */
    public void setGalleryTag(ImageView view, List<String> paths, int index) {
        // Both tags go on the view itself: the whole path list under one key and this view's index
        // under the other.
        view.setTag(R.id.tag_key_first, paths);
        view.setTag(R.id.tag_key_second, index);
    }
}
