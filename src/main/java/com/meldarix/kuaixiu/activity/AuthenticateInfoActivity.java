/*
 * Collects a user's verification details (name, ID number, address, an avatar and three photos for
 * ID front, ID back and certificate) and submits them through
 * AuthenticateInfoViewModel.checkEntry. Each photo keeps its chosen Uri in its view's tag. The
 * avatar is cropped and kept as avatarFile. onRightActionPressed reads both back when it builds
 * the Entry. A one-shot AMap location request fills the address field if the user left it empty,
 * then releases itself. On success the task is cleared and CheckActivity is started.
 */
package com.meldarix.kuaixiu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.galletor.kuaixiushifu.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.meldarix.base.activity.ActivityBase;
import com.meldarix.base.https.ApiResult;
import com.meldarix.base.model.FetchDataListener;
import com.meldarix.kuaixiu.model.AuthenticateInfoViewModel;
import com.litesuits.android.widget.ImageUtils;
import com.litesuits.android.widget.RoundCornerImageView;
import com.litesuits.common.io.FileUtils;

import java.io.File;
import java.io.IOException;

public class AuthenticateInfoActivity extends KuaixiuActivityBase implements AMapLocationListener {
    private AuthenticateInfoViewModel authenticateInfoViewModel;
    private EditText addressInput;
    private EditText identityInput;
    private EditText nameInput;

    /**
     * Side length in pixels handed to cropImage for the avatar.
     */
    private static final int avatar_size = 300;
    /**
     * Pixel height shared by the three photo rows, and the size used when showing a picked photo;
     * initImageSize sets it in onCreate.
     */
    private int imageSize;

    private RoundCornerImageView avatarView;
    private File avatarFile;

    private ImageView certImageView;
    private ImageView idFaceImageView;
    private ImageView idBackImageView;

    /**
     * The photo view most recently tapped; imageCallBack writes its result into whichever view
     * this holds, so only one photo pick is tracked at a time.
     */
    private ImageView clickedImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authenticateInfoViewModel = new AuthenticateInfoViewModel();
        setContentView(R.layout.activity_authenticate_info);
        setTitleBar("认证信息", "提交");

        avatarView = (RoundCornerImageView) findViewById(R.id.avatar);
        avatarView.setOnClickListener(onClickListener);
        idFaceImageView = (ImageView) findViewById(R.id.image_identity_face);
        idBackImageView = (ImageView) findViewById(R.id.image_identity_back);
        certImageView = (ImageView) findViewById(R.id.image_cert);
        addressInput = (EditText) findViewById(R.id.input_address);
        identityInput = (EditText) findViewById(R.id.input_identity);
        nameInput = (EditText) findViewById(R.id.input_name);

        idFaceImageView.setOnClickListener(onClickListener);
        idBackImageView.setOnClickListener(onClickListener);
        certImageView.setOnClickListener(onClickListener);

        initImageSize();

        // Updates keep arriving until onLocationChanged gets a fix that has an address, or until
        // onDestroy runs; both release the proxy.
        if (mLocationManagerProxy == null) {
            mLocationManagerProxy = LocationManagerProxy.getInstance(this);
            mLocationManagerProxy.requestLocationData("lbs", 2000, 10, this);
        }
    }

    private void initImageSize() {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int maxWidth = metrics.widthPixels;
        int id_margin = getResources().getDimensionPixelSize(R.dimen.ui_margin_d);
        int outside_margin = getResources().getDimensionPixelSize(R.dimen.ui_margin_d);
        // The three photos share the width left after two inner and two outer margins, and both
        // margins read the same dimension; for example, a 1080 px screen with 30 px margins gives
        // (1080 - 60 - 60) / 3 = 320 px.
        imageSize = (int) ((maxWidth - id_margin * 2 - outside_margin * 2) / 3f);
        findViewById(R.id.index0).getLayoutParams().height = imageSize;
        findViewById(R.id.index1).getLayoutParams().height = imageSize;
        findViewById(R.id.index2).getLayoutParams().height = imageSize;
    }

    @Override
    protected void onRightActionPressed() {
        super.onRightActionPressed();

        // Each missing image becomes an empty string rather than null, so the view model always
        // gets four non-null paths; the text fields are sent as typed, without trimming.
        AuthenticateInfoViewModel.Entry entry = new AuthenticateInfoViewModel.Entry();
        if (avatarFile != null) {
            entry.avatarImagePath = avatarFile.getAbsolutePath();
        } else {
            entry.avatarImagePath = "";
        }
        entry.identityNumber = identityInput.getText().toString();
        entry.address = addressInput.getText().toString();
        entry.nickname = nameInput.getText().toString();

        // The tag is the Uri stored by imageCallBack; a null tag means no photo was picked for
        // this slot.
        if (idFaceImageView.getTag() != null) {
            entry.idFaceImagePath = FileUtils.getRealPathFromURI((Uri) idFaceImageView.getTag());
        } else {
            entry.idFaceImagePath = "";
        }

        if (idBackImageView.getTag() != null) {
            entry.idBackImagePath = FileUtils.getRealPathFromURI((Uri) idBackImageView.getTag());
        } else {
            entry.idBackImagePath = "";
        }

        if (certImageView.getTag() != null){
            entry.certImagePath = FileUtils.getRealPathFromURI((Uri) certImageView.getTag());
        }else{
            entry.certImagePath = "";
        }

        // The dialog stays up until one of fetchDataListener's callbacks dismisses it.
        showProgressDialog();
        authenticateInfoViewModel.checkEntry(entry, fetchDataListener);
    }

    private FetchDataListener fetchDataListener = new FetchDataListener() {
        @Override
        public void onSuccess(final ApiResult data) {
            dismissProgressDialog();

            hideKeyboard();

            // CheckActivity is started 100 ms later, after the keyboard hide request. The two
            // flags clear the whole task, so pressing back from CheckActivity cannot return to
            // this form.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(context, CheckActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }, 100);

        }

        @Override
        public void onFailure(final String message) {
            dismissProgressDialog();
            toast(message);
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The avatar takes the cropping path. Every other view with this listener is one of
            // the three photo views, which is why the cast to ImageView holds.
            if (R.id.avatar == v.getId()) {
                showPictureMethodDialog(avatarCallBack);
            } else {
                clickedImageView = (ImageView) v;
                showPictureMethodDialog(imageCallBack);
            }
        }
    };

    private ActivityBase.ImageCallBack imageCallBack = new ActivityBase.ImageCallBack() {
        @Override
        public void onImage(Uri uri) {
            // Keeping the Uri in the tag lets onRightActionPressed later turn it into a file path.
            clickedImageView.setTag(uri);
            clickedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageUtils.showImage(context, clickedImageView, uri, imageSize);
        }
    };

    private ActivityBase.ImageCallBack avatarCallBack = new ActivityBase.ImageCallBack() {
        @Override
        public void onImage(Uri uri) {

            try {
                // The crop runs only when a file exists; if creation throws, the exception is
                // printed and avatarFile keeps whatever it held before.
                avatarFile = FileUtils.createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (avatarFile != null) {
                cropImage(uri, avatarFile, avatar_size, cropImageCallBack);
            }
        }
    };

    private ActivityBase.CropImageCallBack cropImageCallBack = new ActivityBase.CropImageCallBack() {
        @Override
        public void onResult(Bitmap bitmap) {
            avatarView.setImageBitmap(bitmap);

            // avatarFile is replaced by the file written from the cropped bitmap, and this is the
            // path submitted with the entry.
            avatarFile = FileUtils.convertBitmapToFile(context,bitmap);
        }
    };


    //------------------------------location------------------------------
    private LocationManagerProxy mLocationManagerProxy;
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A fix without an address is ignored and updates continue.
        if (aMapLocation != null && aMapLocation.getAddress() != null) {
            // Text the user already typed is never overwritten; the filled address is district,
            // road and place name joined with no separator.
            if (addressInput.getText().toString().trim().length() == 0) {
                addressInput.setText(
                        aMapLocation.getDistrict()
                                + aMapLocation.getRoad()
                                + aMapLocation.getPoiName());
            }
            // After the first usable fix the request is stopped and the proxy destroyed; nulling
            // the field lets onDestroy skip the release.
            if (mLocationManagerProxy != null) {
                mLocationManagerProxy.removeUpdates(this);
                mLocationManagerProxy.destroy();
            }
            mLocationManagerProxy = null;
        }
    }

    /**
     * Required by the listener interface; only the AMapLocation overload does any work.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    protected void onDestroy() {
        // Releases the request if no usable fix arrived before the screen closed.
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destroy();
        }
        mLocationManagerProxy = null;
        super.onDestroy();
    }
}
