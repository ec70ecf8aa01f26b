/*
 * Shows the signed-in user's profile and handles logout. onCreateView inflates the layout and
 * binds its views, then onViewCreated creates the user service and calls setData, so both the
 * views and the service exist before any text is set. Name, phone and avatar depend on the
 * service's user info, while the avatar id and the password row come from AccountCache. Logout
 * clears that cache and finishes the host activity.
 */
package com.pelveno.uzerme.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelveno.biz.api.XTServiceFactory;
import com.pelveno.biz.api.XTUserService;
import com.pelveno.biz.impl.XTUserServiceImpl;
import com.pelveno.cache.AccountCache;
import com.pelveno.uzerme.R;
import com.pelveno.uzerme.view.XTRoundAngleImageView;
import com.squareup.picasso.Picasso;

public class ProfileFragment extends BaseFragment {

    @Bind(R.id.profile_subject_password_tv)
    TextView passwordTv;

    @Bind(R.id.profile_subject_phone_tv)
    TextView phoneTv;

    @Bind(R.id.profile_subject_name_tv)
    TextView nameTv;

    @Bind(R.id.profile_logout_btn)
    Button logoutBtn;

    @Bind(R.id.profile_avatar)
    XTRoundAngleImageView avatar;

    /**
     * Assigned in onViewCreated, so it is null before then.
     */
    private XTUserService service;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Must run before setData, which writes to the bound views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        service = XTServiceFactory.Instance().create(XTUserServiceImpl.class);
        setData();
    }

    private void setData() {
        // If there is no user info, nameTv and phoneTv keep whatever text the layout gives them,
        // and no avatar is fetched.
        if (service.getUserInfo() != null) {
            nameTv.setText(service.getUserInfo().getNickName());
            phoneTv.setText(service.getUserInfo().getMobileNo());

            // The id in the avatar URL comes from AccountCache, not from the service's user info
            // checked above.
            String avatarPath = String.format("https://avatars.example/user_statics/%s/avatar",AccountCache.Instance().getUserInfo().getId());
            // Picasso loads the image in the background with the application context and puts it
            // into the rounded avatar view.
            Picasso.with(getActivity().getApplicationContext()).load(avatarPath).into(avatar);
        }
        // The password row shows the cached user token, and it is set whether or not there is user
        // info.
        passwordTv.setText(AccountCache.Instance().getUserToken());

    }

    @OnClick(R.id.profile_logout_btn)
    public void onLogoutClick(Button button) {

        // Logging out forgets the cached token and user info, then closes the host activity.
        AccountCache.Instance().clear();
        getActivity().finish();
    }
}
