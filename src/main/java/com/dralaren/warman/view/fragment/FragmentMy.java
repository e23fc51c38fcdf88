/*
 * Runs the profile tab. After the host activity is created, it finds the tab's controls in the
 * activity's view hierarchy and gives each one a click listener that holds this fragment. It also
 * hides the folk entry when the stored sex flag is true. Each time the fragment resumes, it
 * refreshes the avatar and user name from the stored UserInfo preferences. requestFolks sends a
 * GET built from the stored consumer id and token to the app-wide Volley queue, and on detach the
 * framework's private child fragment manager field is cleared by reflection.
 */
package com.dralaren.warman.view.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.dralaren.warman.MyApplication;
import com.dralaren.warman.R;
import com.dralaren.warman.utils.UserPrefs;
import com.dralaren.warman.view.activity.ActivityMyConfig;
import com.dralaren.warman.view.activity.MainActivity;
import com.dralaren.warman.widget.CircleImageView;

import java.lang.reflect.Field;

public class FragmentMy extends Fragment {

	private CircleImageView headView;
	private TextView usernameView;
	/**
	 * Filled by bindViews and then used by bindListeners, which calls setOnClickListener on each
	 * one without checking for null.
	 */
	private View shopButton,myRingButton,feedbackButton,messageButton,settingButton,checkInButton,shareButton,contactButton;
	UserPrefs preferenceStore;

	private boolean isMale;
	Intent sexIntent;
	@Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here because onCreateView runs before onActivityCreated, so the value is ready when
        // bindViews decides whether to hide the folk entry.
        isMale = new UserPrefs(getActivity()).getBoolean("UserInfo", "sex");
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
        // Created before binding because onResume, which runs after this method, reads the avatar
        // and name through it.
        preferenceStore = new UserPrefs(getActivity());
    	// Views are looked up on the activity rather than on the returned view, so this works only
    	// once the fragment's view is attached. bindViews must come first because bindListeners
    	// attaches to the fields it fills.
    	bindViews();
        bindListeners();
    }


	/**
	 * Fills the same fields from the male-prefixed view ids; unlike bindViews, it sets no folk
	 * listener and hides nothing.
	 */
	private void bindMaleViews() {
		usernameView = (TextView)getActivity().findViewById(R.id.tv_male_username);
		messageButton = (View)getActivity().findViewById(R.id.male_jump_message);
		feedbackButton = (View)getActivity().findViewById(R.id.bt_male_feedback);
		myRingButton = (View)getActivity().findViewById(R.id.bt_male_myRing);
		headView = (CircleImageView)getActivity().findViewById(R.id.bt_male_jump_info);
		settingButton = (View)getActivity().findViewById(R.id.bt_male_my_setting);
		checkInButton = (View)getActivity().findViewById(R.id.bt_male_jump_checkIn);
		shareButton = (View)getActivity().findViewById(R.id.bt_male_share);
		shopButton = (View)getActivity().findViewById(R.id.bt_male_shop);
		contactButton = (View)getActivity().findViewById(R.id.bt_male_my_contact);
	}

	private void bindViews() {
    	shopButton = (View)getActivity().findViewById(R.id.bt_shop);
        usernameView = (TextView)getActivity().findViewById(R.id.tv_username);
    	feedbackButton = (View)getActivity().findViewById(R.id.bt_feedback);
    	myRingButton = (View)getActivity().findViewById(R.id.bt_myring);
    	headView = (CircleImageView)getActivity().findViewById(R.id.bt_jump_info);
    	settingButton = (View)getActivity().findViewById(R.id.bt_my_setting);
    	checkInButton = (View)getActivity().findViewById(R.id.bt_jump_checkin);
    	shareButton = (View)getActivity().findViewById(R.id.bt_share);
        messageButton = (View)getActivity().findViewById(R.id.bt_jump_message);
        // The folk entry is kept only in a local variable: it gets its listener here and is never
        // stored in a field.
        View folk = getActivity().findViewById(R.id.bt_folk);
        folk.setOnClickListener(new FolkClickListener(this));
        contactButton = (View)getActivity().findViewById(R.id.bt_my_contact);
        // GONE also removes the entry from layout; its listener stays attached, but the view can't
        // be tapped.
        if(isMale){
            folk.setVisibility(View.GONE);
        }
    }

    private  void bindListeners() {
        sexIntent= new Intent();
        // The extra comes from the static flag on MainActivity, not from this fragment's isMale
        // field.
        sexIntent.putExtra("sex",MainActivity.isMale);

        shareButton.setOnClickListener(new ShareClickListener(this));
        myRingButton.setOnClickListener(new RingClickListener(this));
        feedbackButton.setOnClickListener(new FeedbackClickListener(this));
        settingButton.setOnClickListener(new SettingClickListener(this));
        headView.setOnClickListener(new InfoClickListener(this));
        checkInButton.setOnClickListener(new CheckInClickListener(this));
        messageButton.setOnClickListener(new MessageClickListener(this));
        shopButton.setOnClickListener(new ShopClickListener(this));
        contactButton.setOnClickListener(new ContactClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header string is decoded only when it is neither null nor empty; otherwise the image
        // already in headView is left as it is.
        if(preferenceStore.getString("UserInfo","Header")!=null && !preferenceStore.getString("UserInfo","Header").isEmpty())
            headView.setImageBitmap(ActivityMyConfig.decodeBitmap(preferenceStore.getString("UserInfo","Header")));
        // Only null is skipped, so an empty stored name blanks the text view.
        if(preferenceStore.getString("UserInfo","Name")!=null)
            usernameView.setText(preferenceStore.getString("UserInfo","Name"));
    }

    final void requestFolks() {
        // The stored consumer id and token are concatenated into the query string as stored, so a
        // null value becomes the text null. The reply and any error go to separate listener
        // objects that each hold this fragment.
        StringRequest request = new StringRequest(Request.Method.GET, "https://203.0.113.10/warman/user/folks?consumerId=" + preferenceStore.getString("UserInfo", "consumerId") + "&authToken=" + preferenceStore.getString("UserInfo", "authToken"), new FolkResponseListener(this), new FolkErrorListener(this));
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the framework Fragment's private mChildFragmentManager to null. If that field
            // is absent or can't be written, the checked exception is rethrown unchecked and the
            // detach fails.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }



}
