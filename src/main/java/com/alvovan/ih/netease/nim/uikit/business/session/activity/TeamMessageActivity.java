/*
 * Team chat screen for a consultation order: it builds a Team-type message fragment, titles itself
 * by showType, and binds the action buttons to the order's screens. Each resume reloads the
 * order's details for NimCache.teamOrderNo and updates the title and consultationStatus, which the
 * materials button reads when it is tapped. The video button opens a team-member picker, and its
 * result starts an outgoing team call named after the current title.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alvovan.ih.R;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.RemoteConsultationDetailBean;
import com.alvovan.ih.http.request.RemoteConsultationDetailApi;
import com.alvovan.ih.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.alvovan.ih.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.alvovan.ih.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.nim.avchatkit.teamavchat.activity.TeamAVChatActivity;
import com.alvovan.ih.ui.message.visits.VisitsInfoActivity;
import com.alvovan.ih.ui.work.remoteconsultation.AdditionalInformationActivity;
import com.alvovan.ih.ui.work.remoteconsultation.AttendDoctorActivity;
import com.alvovan.ih.ui.work.remoteconsultation.WriteConclusionActivity;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;

/**
 * A consultation group chat: the group's messages, and for the current consultation order
 * (NimCache.teamOrderNo) its doctors,
 * additional materials, opinion, details and the video consultation.
 */
public class TeamMessageActivity extends BaseMessageActivity {

    /**
     * This differs from SessionCustomization.REQUEST_PICK_IMAGE, so the base class's result
     * handling ignores this code.
     */
    private static final int REQUEST_SELECT_DOCTORS = 0x4c02;

    /**
     * showType: 1 remote consultation, 7 remote imaging, 8 remote ECG
     */
    private int showType = 1;
    /**
     * The order state from the last successful detail load; it stays 0 until one succeeds.
     */
    private int consultationStatus = 0;
    private String typeName;

    /**
     * CLEAR_TOP together with SINGLE_TOP brings an existing instance of this screen forward and
     * drops the screens above it, rather than stacking a second one.
     */
    public static void start(Context context, String teamId, int showType) {
        Intent intent = new Intent(context, TeamMessageActivity.class);
        intent.putExtra("account", teamId);
        intent.putExtra("showType", showType);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is read after super.onCreate, which has already built the layout and fragment; any
        // value other than 7 or 8 gets the consultation title, so 3 gives the consultation title.
        showType = getIntent().getIntExtra("showType", 1);
        typeName = getString(showType == 7 ? R.string.nim_team_type_image
                : showType == 8 ? R.string.nim_team_type_ecg : R.string.nim_team_type_consultation);
        setTitle(typeName);
        findView(R.id.team_action_doctors).setOnClickListener(v -> AttendDoctorActivity.to(this));
        // consultationStatus is read at tap time, so it reflects the latest detail load.
        findView(R.id.team_action_materials).setOnClickListener(v -> AdditionalInformationActivity.to(this, consultationStatus));
        findView(R.id.team_action_opinion).setOnClickListener(v -> WriteConclusionActivity.to(this));
        findView(R.id.team_action_info).setOnClickListener(v -> VisitsInfoActivity.to(this, NimCache.teamOrderNo, "2"));
        findView(R.id.team_action_video).setOnClickListener(v -> {
            ContactSelectActivity.Option option = new ContactSelectActivity.Option();
            option.type = ContactSelectActivity.ContactSelectType.TEAM_MEMBER;
            option.teamId = sessionId;
            ContactSelectActivity.startActivityForResult(this, option, REQUEST_SELECT_DOCTORS);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The details reload on every resume, so the title and state follow changes made on the
        // screens opened from here.
        getDetail();
    }

    /**
     * The consultation's details give the patient's name for the title and its state (the materials
     * screen hides adding by it).
     */
    private void getDetail() {
        // With no current order, the plain type title stays and consultationStatus is left as it
        // is.
        if (TextUtils.isEmpty(NimCache.teamOrderNo)) {
            return;
        }
        MPHttp.get(this)
                .api(new RemoteConsultationDetailApi().getData(NimCache.teamOrderNo))
                .request(new HttpCallback<HttpData<RemoteConsultationDetailBean>>() {
                    @Override
                    public void onSucceed(HttpData<RemoteConsultationDetailBean> result) {
                        // Only a success code that comes with data updates anything; other
                        // responses are ignored here.
                        if (result.getCode() == AppConstants.HTTP_SUCCESS_CODE && result.getData() != null) {
                            consultationStatus = result.getData().getConsultationStatus();
                            String patient = result.getData().getPatientMdlName();
                            // The title becomes the type label, a full-width colon, then the
                            // patient's name; an empty name keeps the type label alone.
                            setTitle(TextUtils.isEmpty(patient) ? typeName : typeName + "：" + patient);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles picked images; this method only acts on the doctor picker's code.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_DOCTORS && resultCode == RESULT_OK && data != null) {
            ArrayList<String> accounts = data.getStringArrayListExtra(ContactSelectActivity.RESULT_DATA);
            // An empty or missing selection places no call.
            if (accounts != null && !accounts.isEmpty()) {
                // The call carries the team ID, the current title and the picked accounts.
                TeamAVChatActivity.startOutgoing(this, sessionId, String.valueOf(getTitle()), accounts, false);
            }
        }
    }

    @Override
    protected MessageFragment fragment() {
        Bundle arguments = new Bundle();
        // This is read straight from the Intent and is the same value as sessionId.
        arguments.putString("account", getIntent().getStringExtra("account"));
        arguments.putSerializable("type", SessionTypeEnum.Team);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        // The base class places the fragment into this container ID, which must exist in the
        // layout returned by getContentViewId.
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_team_message_activity;
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, new NimToolBarOptions());
    }
}
