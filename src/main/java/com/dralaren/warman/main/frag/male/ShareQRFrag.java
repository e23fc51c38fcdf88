/*
 * Shows a QR code that encodes the current user's consumer id. onCreateView inflates the layout
 * and binds ivShareQr. onActivityCreated, which runs after it, reads the id from UserPrefs and
 * draws the code into that view.
 */
package com.dralaren.warman.main.frag.male;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseFragment;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.utils.DensityUtils;
import com.dralaren.warman.utils.qrcode.QrCodeUtils;

public class ShareQRFrag extends BaseFragment {

    @BindView(R.id.iv_shareQr)
    ImageView ivShareQr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_male_shareqr_frag, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String consumerId = UserPrefs.getInstance().getConsumerId();
        // If building the code throws, the trace is only printed and the image view keeps whatever
        // its layout gives it.
        try {
            // Using the same converted 260 dp value for width and height gives a square bitmap
            // sized for the device's screen density.
            ivShareQr.setImageBitmap(QrCodeUtils.
                    createQrCode(consumerId,
                            DensityUtils.dp2px(260.0F, getActivity()),
                            DensityUtils.dp2px(260.0F, getActivity())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
