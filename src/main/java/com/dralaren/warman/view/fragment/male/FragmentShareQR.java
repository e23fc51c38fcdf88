/*
 * Renders the user's own QR code at 260 dp square into an ImageView, and embeds the stored header
 * image as a logo when one exists.
 */
package com.dralaren.warman.view.fragment.male;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dralaren.warman.R;
import com.dralaren.warman.qrcode.QrCodeGenerator;
import com.dralaren.warman.utils.UserPrefs;
import com.dralaren.warman.view.activity.ActivityMyConfig;
import com.dralaren.warman.widget.DensityUtil;

/*用户自身的二维码分享*/
public class FragmentShareQR extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_shareqr, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImageView iv_qr = (ImageView) getActivity().findViewById(R.id.iv_shareqr);
        UserPrefs preferences = new UserPrefs(getActivity());

        try{
            // A null or empty UserInfo Header gives a plain code of the consumerId pref; otherwise
            // the code of getConsumerId carries the decoded header as its logo.
            if(preferences.getValue("UserInfo", "Header")==null||preferences.getValue("UserInfo", "Header").isEmpty())
                iv_qr.setImageBitmap(QrCodeGenerator.create(preferences.getValue("UserInfo", "consumerId"), DensityUtil.dpToPx(260, getActivity()), DensityUtil.dpToPx(260, getActivity())));
            else
                iv_qr.setImageBitmap(QrCodeGenerator.createWithLogo(preferences.getConsumerId(),
                    DensityUtil.dpToPx(260, getActivity()), ActivityMyConfig.decodeBitmap(preferences.getValue("UserInfo", "Header"))));
        }catch (Exception e){
            // Any failure here, including a header that does not decode, is only printed and
            // leaves the ImageView unchanged.
            e.printStackTrace();
        }
    }
}
