/*
 * Shows the doctor's full patient list as an alphabetical RecyclerView with a header row and a
 * letter side bar, and opens a one-to-one chat when a row is tapped. initView builds the adapter,
 * layout manager, item decoration and SideIndex around the shared dataList. onResume then calls
 * getAllData each time the fragment returns, and its callback replaces dataList, sorts it by first
 * letter, derives the distinct sorted letters for the side bar, resizes that bar and hands the
 * list to both the adapter and SideIndex. getData follows the same path against another endpoint
 * and also reacts to session codes. getConStatus checks a patient's order status before opening
 * chat, and toShow opens an arrow popup anchored to a given view.
 */
package com.alvovan.ih.ui.patient.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseFragment;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.AddPatientListBean;
import com.alvovan.ih.http.bean.ThirdOrderStatusBean;
import com.alvovan.ih.http.request.GetAddPatientListApi;
import com.alvovan.ih.http.request.GetPatientAllApi;
import com.alvovan.ih.http.request.ThirdOrderStatusApi;
import com.alvovan.ih.http.service.DoctorBaseUrl;
import com.alvovan.ih.netease.nim.uikit.impl.NimUIKitImpl;
import com.alvovan.ih.ui.patient.adapter.AllPatientAdapter;
import com.alvovan.ih.utils.StringUtils;
import com.alvovan.ih.widget.LinearLayoutManagerWithSmoothScroller;
import com.alvovan.ih.widget.PatientAllItemDecoration;
import com.alvovan.ih.widget.SideIndex;
import com.alvovan.ih.widget.SideView;
import com.alvovan.ih.widget.event.MainMsgBean;
import com.alvovan.ih.widget.popup.PopupPatientArrow;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;
import com.alvovan.mphttp.request.GetRequest;
import com.alvovan.mphttp.request.PostRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

public class PatientAllFragment extends BaseFragment {

    /**
     * Category string stored by newInstance and read back from the arguments in initView.
     */
    private String type = "";

    private LinearLayout ll_empty;

    private RecyclerView mRecyclerView;

    private boolean isFirstRun = true;

    /**
     * Header row inflated in initView and registered with the adapter, so it sits above every
     * patient row.
     */
    private View headView;

    private PatientAllItemDecoration patientItemDecoration;

    /**
     * Rows behind the list; initView gives this instance to the adapter and SideIndex, and each
     * successful load reassigns the field and pushes the new list to both, so the click handler
     * indexes whatever list was loaded last.
     */
    private List<AddPatientListBean> dataList = new ArrayList<>();
    private AllPatientAdapter adapter;

    private PopupPatientArrow mPopupArrow;

    private SideView sideview;

    private String groupname;

    /**
     * Passed unchanged to AllPatientAdapter when it is built; groupname is still null at that
     * point.
     */
    private int showType = 2;

    /**
     * Scratch list reused by each load: first it holds one first letter per patient, then it is
     * rebuilt as the distinct letters in sorted order.
     */
    private ArrayList<String> letters = new ArrayList<>();

    /**
     * Static, so it is shared by every instance of this fragment; keys and values are the same
     * letter, which makes it an insertion-ordered set that is cleared and refilled on each load.
     */
    public static LinkedHashMap<String, String> letterMap = new LinkedHashMap<>();

    private SideIndex sideIndex;

    /**
     * Sorted distinct letters handed to the side bar; their count also sets the bar's height.
     */
    private String[] mLetters = new String[0];

    /**
     * Used together with gravity in toShow to place the popup relative to its anchor view.
     */
    private BasePopupWindow.GravityMode gravityMode = BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR;
    //基于锚点显示的默认坐标
    private int gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    //基于锚点显示的默认坐标
    private int tagGravity = Gravity.BOTTOM | Gravity.RIGHT;


    /**
     * Stores singleType under "type" in the arguments Bundle so the value survives fragment
     * recreation; initView reads it back.
     */
    public static PatientAllFragment newInstance(String singleType) {
        PatientAllFragment fragment = new PatientAllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", singleType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getContentLayout() {
        return R.layout.fragment_all_patient;
    }


    @Override
    public void initView() {
        // Requires creation through newInstance: without arguments, getArguments() returns null
        // and this line throws.
        type = getArguments().getString("type");
        ll_empty = mContentView.findViewById(R.id.ll_empty);

        mRecyclerView = mContentView.findViewById(R.id.rv_res);
        // The adapter starts on the same (empty) dataList instance and is filled later through
        // setDataList/setNewData.
        adapter = new AllPatientAdapter(R.layout.item_all_patient, dataList, groupname, showType);
        adapter.setHasStableIds(true);
        sideview = mContentView.findViewById(R.id.sideview);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(getContext()));
        // Returning false marks the long press as not handled.
        adapter.setOnItemLongClickListener((adapter12, view, position) -> false);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Opens a chat session with the tapped row's account id and patient id, taken from
                // dataList at the click position.
                NimUIKitImpl.startP2PSession(getContext(), dataList.get(position).getYxAccId(), "", "", dataList.get(position).getPatientId(), "");
            }
        });
        mRecyclerView.setAdapter(adapter);

        // Inflated against the RecyclerView for its layout params but not attached, because the
        // adapter adds the header itself.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.head, mRecyclerView, false);
        adapter.addHeaderView(headView);

        patientItemDecoration = new PatientAllItemDecoration(getContext());
        mRecyclerView.addItemDecoration(new PatientAllItemDecoration(getContext()));

        ImageView imageView = mContentView.findViewById(R.id.img_hit_letter);
        TextView textView = mContentView.findViewById(R.id.tv_hit_letter);
        // SideIndex links the list, the side bar and the hit-letter text and image; it stays
        // hidden until a load produces letters.
        sideIndex = new SideIndex(mRecyclerView, sideview, textView, imageView, dataList);
        sideIndex.hide();

    }

    /**
     * Builds a new popup on every call, replacing mPopupArrow, and shows it against the given view
     * with top-centre gravity and a transparent background.
     */
    public void toShow(View view, PopupPatientArrow.OnSelectListener onSelectListener, String condition) {
        mPopupArrow = new PopupPatientArrow(view.getContext(),onSelectListener,condition);
        mPopupArrow.setPopupGravity(gravityMode, gravity);
        mPopupArrow.setBackground(getContext().getResources().getColor(R.color.transparent));
        mPopupArrow.showPopupWindow(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list refreshes after returning from a chat or another
        // screen.
        getAllData();
    }

    private void getAllData() {
        GetRequest getRequest = MPHttp.get(getActivity());
        getRequest.api(new GetPatientAllApi().getData())
                .request(new HttpCallback<HttpData<List<AddPatientListBean>>>() {

                    @Override
                    public void onSucceed(HttpData<List<AddPatientListBean>> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            letters.clear();
                            // Null data becomes an empty list, so the size checks and sort below
                            // never see null.
                            dataList = data.getData() != null ? data.getData() : new ArrayList<>();
                            if (dataList.size() > 0) {
                                for (int i = 0; i < dataList.size(); i++) {
                                    // Collects one letter per patient with duplicates kept, in
                                    // server order; e.g. patients Wang, Li, Liu give W, L, L.
                                    letters.add(dataList.get(i).getNameFirstLetter());
                                }
                            }
                            // Sorts by first letter only; Collections.sort is stable, so patients
                            // sharing a letter keep their server order.
                            Collections.sort(dataList, ((a, b) -> a.getNameFirstLetter().compareTo(b.getNameFirstLetter())) );
                            if (dataList != null && dataList.size() > 0) {
                                // Non-empty result: hide the empty view and show both the list and
                                // the side bar.
                                ll_empty.setVisibility(View.GONE);
                                sideview.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.VISIBLE);

                                adapter.setDataList(dataList);
                                if (letters != null && letters.size() > 0) {
                                    //相同字母只取一次
                                    letterMap.clear();
                                    for (int i = 0; i < letters.size(); i++) {
                                        // Removes duplicates while keeping first-seen order: W, L,
                                        // L becomes the keys W, L, so mLetters gets length 2.
                                        letterMap.put(letters.get(i),letters.get(i));
                                    }
                                    mLetters = new String[letterMap.size()];

                                    // Rebuilds letters from the map in server order; the sort
                                    // below is needed because that order is not alphabetical (W, L
                                    // becomes L, W).
                                    letters.clear();
                                    for (Object key : letterMap.keySet()) {
                                        String k = key.toString();
                                        String val = letterMap.get(k);
                                        letters.add(val);
                                    }

                                    //排序
                                    Collections.sort(letters);

                                    for (int i = 0; i < letters.size(); i++) {
                                        mLetters[i] = letters.get(i);
                                    }
                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sideview.getLayoutParams();
                                    // Bar height is the dp_20 dimension times the letter count;
                                    // e.g. 2 letters give 40dp in pixels. The cast requires the
                                    // side bar's parent to be a RelativeLayout.
                                    lp.height = (int) (getResources().getDimension(R.dimen.dp_20) * mLetters.length);
                                    sideview.setLayoutParams(lp);
                                    sideview.setLetters(mLetters);
                                    sideview.invalidate();
                                    // SideIndex needs the new list because dataList was reassigned
                                    // above and no longer matches the instance it was built with.
                                    sideIndex.setDataList(dataList);
                                    sideIndex.show();
                                } else {
                                    sideIndex.hide();
                                }
                                adapter.setNewData(dataList);
                            } else {
                                // Empty result: hide the list and the side bar and show the empty
                                // view.
                                mRecyclerView.setVisibility(View.GONE);
                                sideview.setVisibility(View.GONE);
                                ll_empty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A non-success code shows the empty view and the server message but
                            // leaves the list's visibility as it was.
                            ll_empty.setVisibility(View.VISIBLE);
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ll_empty.setVisibility(View.VISIBLE);
                        ToastUtils.show("请求失败" + e.getMessage());
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // onEnd runs after either success or failure, so the loading dialog is
                        // closed on both paths.
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Same flow as getAllData against GetAddPatientListApi, except that null data is used as is,
     * with no empty-list substitute, and non-success codes branch into session handling.
     */
    private void getData() {
        GetRequest request = MPHttp.get(mContext);
        request.api(new GetAddPatientListApi().getList())
                .request(new HttpCallback<HttpData<List<AddPatientListBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<AddPatientListBean>> listHttpData) {
                        if (listHttpData.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            letters.clear();
                            dataList = listHttpData.getData();
                            if (dataList.size() > 0) {
                                for (int i = 0; i < dataList.size(); i++) {
                                    letters.add(dataList.get(i).getNameFirstLetter());
                                }
                            }
                            Collections.sort(dataList, ((a, b) -> a.getNameFirstLetter().compareTo(b.getNameFirstLetter())) );
                            if (dataList != null && dataList.size() > 0) {
                                ll_empty.setVisibility(View.GONE);
                                sideview.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.VISIBLE);

                                adapter.setDataList(dataList);
                                if (letters != null && letters.size() > 0) {
                                    //相同字母只取一次
                                    letterMap.clear();
                                    for (int i = 0; i < letters.size(); i++) {
                                        letterMap.put(letters.get(i),letters.get(i));
                                    }
                                    mLetters = new String[letterMap.size()];

                                    letters.clear();
                                    for (Object key : letterMap.keySet()) {
                                        String k = key.toString();
                                        String val = letterMap.get(k);
                                        letters.add(val);
                                    }

                                    //排序
                                    Collections.sort(letters);

                                    for (int i = 0; i < letters.size(); i++) {
                                        mLetters[i] = letters.get(i);
                                    }
                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sideview.getLayoutParams();
                                    lp.height = (int) (getResources().getDimension(R.dimen.dp_20) * mLetters.length);
                                    sideview.setLayoutParams(lp);
                                    sideview.setLetters(mLetters);
                                    sideview.invalidate();
                                    sideIndex.setDataList(dataList);
                                    sideIndex.show();
                                } else {
                                    sideIndex.hide();
                                }
                                adapter.setNewData(dataList);
                            } else {
                                mRecyclerView.setVisibility(View.GONE);
                                sideview.setVisibility(View.GONE);
                                ll_empty.setVisibility(View.VISIBLE);
                            }
                        } else if (listHttpData.getCode() == 1001 || listHttpData.getCode() == 1003) {
                            ToastUtils.show("当前登录已失效，请重新登录");
                            EventBus.getDefault().post(new MainMsgBean());
                        } else if (listHttpData.getCode() == 1028) {
                            EventBus.getDefault().post(new MainMsgBean());
                        } else {
                            ToastUtils.show(listHttpData.getMessage());
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Reports failure with a long platform Toast instead of ToastUtils.
                        Toast.makeText(mContext, "请求失败" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 获取订单状态
     *
     * @param patientId    患者IH_id
     * @param patientAccId 患者yx_id
     */
    private void getConStatus(final String patientId, String patientAccId) {
        // Posts the patient id, passed through StringUtils.checkEmpty, to the doctor base URL.
        // Success with non-null data opens chat with the given account id; null data shows a
        // no-order toast; other codes show the server message; a failure gets no UI feedback
        // beyond the superclass.
        PostRequest postRequest = MPHttp.post(mContext);
        postRequest.api(new ThirdOrderStatusApi().getData(StringUtils.checkEmpty(patientId)))
                .server(new DoctorBaseUrl())
                .request(new HttpCallback<HttpData<ThirdOrderStatusBean>>() {
                    @Override
                    public void onSucceed(HttpData<ThirdOrderStatusBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                NimUIKitImpl.startP2PSession(getContext(), patientAccId, "", "", patientId, "");
                            } else {
                                ToastUtils.show("暂无订单信息");
                            }
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }


}
