/*
 * Shows one training test's detail, loaded from the server by the "from" type and id passed in the
 * launch intent, and lets the user sign up, check in by location or scan a code. onResume calls
 * requestDetail, which parses the JSON into trainingDetail and calls fillDetail to rebuild the
 * screen. Identity 1 gets a progress list whose buttons post a sign-up or open a check-in dialog.
 * Identities 2 and 3 get tabbed TrainingTestFrg pages. The check-in path runs loadCheckDetail,
 * then showCheckDialog, which starts a LocationClient, then onReceiveLocation, and the dialog
 * state it shares must exist before a location callback arrives.
 */
package com.callato.caibeitv.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.SlidingTabLayout;
import com.gartaria.zrx.R;
import com.google.gson.Gson;
import com.callato.caibeitv.MainApplication;
import com.callato.caibeitv.bean.PracticalCheckInfo;
import com.callato.caibeitv.bean.PracticalDetail;
import com.callato.caibeitv.extra.http.HttpParams;
import com.callato.caibeitv.net.request.HttpRequest;
import com.callato.caibeitv.net.request.RequestManager;
import com.callato.caibeitv.net.request.RequestParams;
import com.callato.caibeitv.fragment.TrainingTestFrg;
import com.callato.caibeitv.listener.OnPageListener;
import com.callato.caibeitv.ui.view.dialog.CommonDialog;
import com.callato.caibeitv.utils.Constant;
import com.callato.caibeitv.utils.PreferenceUtils;
import com.callato.caibeitv.utils.ToastUtils;
import com.callato.caibeitv.utils.UserAccout;
import com.callato.caibeitv.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 培训考试：详情界面
 */
public class TrainingTestDetailActivityNew extends PermissionBaseActivity implements BDLocationListener {
    /**
     * Views bound by ButterKnife.bind in onCreate; they are null until then, so fillDetail and
     * click can only run after onCreate.
     */
    @BindView(R.id.tv_text_title)
    TextView tv_text_title;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_score_all)
    TextView tv_score_all;
    @BindView(R.id.tv_score)
    TextView tv_score;

    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_desc_title)
    TextView tv_desc_title;
    @BindView(R.id.iv_desc_up)
    ImageView iv_desc_up;
    @BindView(R.id.iv_result)
    ImageView iv_result;
    @BindView(R.id.ll_result)
    View ll_result;
    @BindView(R.id.tv_score_result)
    TextView tv_score_result;
    @BindView(R.id.tv_ret_sign)
    TextView tv_ret_sign;
    @BindView(R.id.tv_ret_sign_tip)
    TextView tv_ret_sign_tip;
    /**已报名*/
    @BindView(R.id.vg_sign_info)
    View vg_sign_info;
    @BindView(R.id.tv_sign_info)
    View tv_sign_info;

    @BindView(R.id.vg_sign_go)
    View vg_sign_go;
    @BindView(R.id.tv_sign_go)
    View tv_sign_go;

    @BindView(R.id.ll_pro)
    View ll_pro;
    @BindView(R.id.rv_pro)
    RecyclerView rv_pro;
    /**
     * Created anew on every identity-1 fillDetail; its own convert reads getItemCount from this
     * field to find the last row.
     */
    BaseQuickAdapter<PracticalDetail.ProgressInfo, BaseViewHolder> proAdapter;

    @BindView(R.id.rv_user)
    RecyclerView rv_user;

    @BindView(R.id.tab)
    SlidingTabLayout tab;
    @BindView(R.id.vp)
    ViewPager vp;

    @BindView(R.id.nsv)
    View nsv;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbar_layout;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;

    /**
     * Replaced by each successful requestDetail; fillDetail and the description toggle in click
     * read identity from it.
     */
    PracticalDetail trainingDetail;
    /**
     * Filled by loadCheckDetail just before showCheckDialog; onReceiveLocation reads its
     * coordinates and validityDistance, and the sign button posts its id and address.
     */
    PracticalCheckInfo checkDetail;
    /**
     * Intent extra "from", sent as from_type in the detail and sign-up requests and passed to each
     * page fragment.
     */
    String from;
    /**
     * Intent extra "id", used as the target in every request and in the description preference
     * key.
     */
    String id;
    /**
     * Parallel to pageTitles: index i of both lists describes the same page. Both are cleared
     * before being refilled, so a reload does not append pages.
     */
    List<TrainingTestFrg> fragments = new ArrayList<>();
    List<String> pageTitles = new ArrayList<>();

    /**
     * Built per dialog in initLocation and started by localPermission. It is stopped after each
     * callback in onReceiveLocation and in onDestroy.
     */
    private LocationClient locationClient;
    CommonDialog checkDialog;

    /**
     * Looked up in showCheckDialog. onReceiveLocation writes into them, so a location result only
     * has somewhere to go once a dialog has been shown.
     */
    TextView dialogTimeView, dialogAddressView, dialogLocationView, dialogSignView, dialogOkView, dialogRefreshView;
    /**
     * Text forms of the last GPS or network fix. They stay null until such a fix arrives and are
     * posted as they are by the sign button.
     */
    private String latitude;
    private String longitude;

    /**
     * 打开成绩页面
     */
    public static void openGrade(Context context, String targetId, String fromType, String uId, boolean watch) {
        // Appends target, from type, uid and watch as "&"-joined parameters to the URL from
        // buildWebUrl, with no encoding. For example, watch true adds "&watch=true".
        WebActivity.openUrl(context, MainApplication.getInstance().buildWebUrl("/training_grade") + String.format("&target=%s&from_type=%s&uid=%s&watch=%s", targetId, fromType, uId, watch));
    }

    /**
     * Same grade page with watch set to false.
     */
    public static void openGradeDefault(Context context, String targetId, String fromType, String uId) {
        openGrade(context, targetId, fromType, uId, false);
    }


    /**
     * The extra keys "id" and "from" must match the ones onCreate reads back.
     */
    public static void launch(Context context, String fromType, String id) {
        Intent intent = new Intent(context, TrainingTestDetailActivityNew.class);
        intent.putExtra("id", id);
        intent.putExtra("from", fromType);
        context.startActivity(intent);
    }

    private void fillDetail() {
        tv_text_title.setText("               " + trainingDetail.title);
        // Maps status 1, 2 and 3 to their labels. Only 3 restyles the badge; any other value
        // leaves the view's text and style as they were.
        if (trainingDetail.status == 1) {
            tv_status.setText("未开始");
        } else if (trainingDetail.status == 2) {
            tv_status.setText("进行中");
        } else if (trainingDetail.status == 3) {
            tv_status.setText("已结束");
            tv_status.setTextColor(Utils.color(R.color.color_888));
            tv_status.setBackgroundResource(R.drawable.bg_888_r_4_sk);
        }
        tv_location.setText(trainingDetail.address);
        tv_time.setText(trainingDetail.timeDesc);
        tv_num.setText(trainingDetail.questionCount);
        tv_score_all.setText(trainingDetail.totalScore);
        tv_score.setText(trainingDetail.qualifyScore);

        // Owners are shown in a horizontal row; a null or empty list hides the row entirely.
        if (trainingDetail.ownerList != null && trainingDetail.ownerList.size() > 0) {
            rv_user.setVisibility(View.VISIBLE);
            BaseQuickAdapter<PracticalDetail.Owner, BaseViewHolder> userAdapter = new BaseQuickAdapter<PracticalDetail.Owner, BaseViewHolder>(R.layout.item_tran_user) {
                @Override
                protected void convert(BaseViewHolder helper, PracticalDetail.Owner item) {
                    helper.setText(R.id.tv_name, item.name);
                    helper.setText(R.id.tv_identity, item.identity);
                    ImageView iv_head = helper.getView(R.id.iv_head);
                    Glide.with(TrainingTestDetailActivityNew.this.context).load(item.avatar).dontAnimate().placeholder(R.mipmap.ic_lecturer_head).into(iv_head);
                }
            };
            rv_user.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            rv_user.setAdapter(userAdapter);
            userAdapter.setNewData(trainingDetail.ownerList);
        } else {
            rv_user.setVisibility(View.GONE);
        }

        tv_desc.setText(trainingDetail.desc);
        // Key joins the test id and user id, for example id "12" and user "7" gives
        // "train_test12_7". The default true shows the description expanded on the first load and
        // then stores false. Every later load, including the one from each onResume, starts it
        // collapsed.
        String k = "train_test" + id + "_" + UserAccout.getUserId();
        if (PreferenceUtils.sharePreference().getBoolean(k, true)) {
            tv_desc.setVisibility(View.VISIBLE);
            PreferenceUtils.sharePreference().setBoolean(k, false);
            // The description title is only toggled for identities above 1; for identity 1 it
            // keeps its layout visibility.
            if (trainingDetail.identity > 1) {
                tv_desc_title.setVisibility(View.VISIBLE);
            }
        } else {
            tv_desc.setVisibility(View.GONE);
            iv_desc_up.setImageResource(R.mipmap.btn_down_arrow);
            if (trainingDetail.identity > 1) {
                tv_desc_title.setVisibility(View.GONE);
            }
        }

        //根据身份设置不同的样式
        vg_sign_info.setVisibility(View.GONE);
        // All identity-dependent sections are hidden first because fillDetail runs again on each
        // reload and would otherwise keep the previous visibility.
        vg_sign_go.setVisibility(View.GONE);

        ll_result.setVisibility(View.GONE);
        tv_ret_sign.setVisibility(View.GONE);
        tv_ret_sign_tip.setVisibility(View.GONE);
        // Identity 1 shows the progress list; every other identity takes the tabbed pager branch.
        if (trainingDetail.identity == 1) {
            //成绩信息 根据通过比确定是否显示
            if (trainingDetail.qualifyStatus > 0 || trainingDetail.isRetake == 1) {
                ll_result.setVisibility(View.VISIBLE);
                tv_score_result.setText(trainingDetail.score);
                iv_result.setImageResource(trainingDetail.qualifyStatus == 1 ? R.mipmap.ic_result_ok : (trainingDetail.qualifyStatus == 2 ? R.mipmap.ic_result_no : R.mipmap.ic_result_no_ok));
                iv_result.setVisibility(trainingDetail.qualifyStatus == 0 ? View.GONE : View.VISIBLE);
                //该条成绩可重考
                if (trainingDetail.isRetake == 1) {
                    tv_ret_sign_tip.setVisibility(View.VISIBLE);
                } else if (trainingDetail.qualifyStatus != 1) {
                    tv_ret_sign.setVisibility(View.VISIBLE);
                    tv_ret_sign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitPracticalSign();
                        }
                    });
                }
            }

            //需要显示进度界面或者显示去报名
            ll_pro.setVisibility(View.VISIBLE);
            tab.setVisibility(View.GONE);
            vp.setVisibility(View.GONE);

            //显示已报名入口
            if (!TextUtils.isEmpty(trainingDetail.qrCodeUrl)) {
                vg_sign_info.setVisibility(View.VISIBLE);
                tv_sign_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrainingTestQRCodeActivity.start(context, "project", id);
                    }
                });
            }

            // Both connector lines are shown first and then hidden at the first and last
            // positions, so the timeline has no loose ends. With a single row, both are hidden.
            // Because rows are recycled, the reset to visible is needed.
            proAdapter = new BaseQuickAdapter<PracticalDetail.ProgressInfo, BaseViewHolder>(R.layout.item_train_pro) {
                @Override
                protected void convert(BaseViewHolder helper, PracticalDetail.ProgressInfo item) {
                    helper.setVisible(R.id.line_top, true);
                    helper.setVisible(R.id.line_bto, true);
                    if (helper.getAdapterPosition() == 0) {
                        helper.setVisible(R.id.line_top, false);
                    }
                    if (helper.getAdapterPosition() == proAdapter.getItemCount() - 1) {
                        helper.setVisible(R.id.line_bto, false);
                    }

                    Glide.with(TrainingTestDetailActivityNew.this.context).load(item.icon).into((ImageView) helper.getView(R.id.iv_icon));
                    helper.setText(R.id.tv_title, item.title);
                    helper.setText(R.id.tv_text, item.introduce);
                    helper.setText(R.id.tv_bt, item.button.name);

                    // Button status 2 is styled grey, 1 green and 3 light. Only status 1 registers
                    // the child click, so the other states never reach the click handler.
                    if (item.button.status == 2) {
                        helper.setBackgroundRes(R.id.tv_bt, R.drawable.bg_ea_r_20);
                        helper.setTextColor(R.id.tv_bt, Utils.color(R.color.color_777));
                    } else if (item.button.status == 1) {
                        helper.setBackgroundRes(R.id.tv_bt, R.drawable.bg_2fc9a6_r_20);
                        helper.setTextColor(R.id.tv_bt, Utils.color(R.color.color_fff));
                        helper.addOnClickListener(R.id.tv_bt);
                    } else if (item.button.status == 3) {
                        helper.setBackgroundRes(R.id.tv_bt, R.drawable.bg_e9f8f7_r_20);
                        helper.setTextColor(R.id.tv_bt, Utils.color(R.color.app_5));
                    }
                }
            };
            // Status 1 is checked again here. Type 1 posts the sign-up, type 2 fetches check-in
            // info and opens the dialog, and any other type does nothing.
            proAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    PracticalDetail.ProgressButton button = proAdapter.getItem(position).button;
                    if (view.getId() == R.id.tv_bt && button.status == 1) {
                        if (button.type == 1) {
                            //发送命令
                            submitPracticalSign();
                        } else if (button.type == 2) {
                            //打开签到弹窗
                            loadCheckDetail();
                        }
                    }
                }
            });
            rv_pro.setLayoutManager(new LinearLayoutManager(context));
            rv_pro.setAdapter(proAdapter);
            proAdapter.setNewData(trainingDetail.progressInfoList);
        } else {
            //Tab Frg 需要切换
            ll_pro.setVisibility(View.GONE);
            tab.setVisibility(View.VISIBLE);
            vp.setVisibility(View.VISIBLE);
            // Identity 2 builds three pages (types 1, 2, 3) and identity 3 builds two (types 2,
            // 3). Any other identity leaves both lists empty, so the pager shows no pages.
            fragments.clear();
            pageTitles.clear();
            if (trainingDetail.identity == 2) {
                fragments.add(new TrainingTestFrg().init(1, id, from, trainingDetail));
                fragments.add(new TrainingTestFrg().init(2, id, from, trainingDetail));
                fragments.add(new TrainingTestFrg().init(3, id, from, trainingDetail));
                pageTitles.add(String.format("待考(%s)", trainingDetail.waitExamCount));
                pageTitles.add(String.format("核实中(%s)", trainingDetail.waitVerifyCount));
                pageTitles.add(String.format("已完成(%s)", trainingDetail.completeCount));
            } else if (trainingDetail.identity == 3) {
                fragments.add(new TrainingTestFrg().init(2, id, from, trainingDetail));
                fragments.add(new TrainingTestFrg().init(3, id, from, trainingDetail));
                pageTitles.add(String.format("待核实(%s)", trainingDetail.waitVerifyCount));
                pageTitles.add(String.format("已完成(%s)", trainingDetail.completeCount));
            }

            // A new adapter is set on each reload. It reads the lists live, so they must stay in
            // step with each other.
            vp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                @Nullable
                public CharSequence getPageTitle(int position) {
                    return pageTitles.get(position);
                }
            });
            // With at most three pages, a limit of 3 keeps every page alive while swiping.
            vp.setOffscreenPageLimit(3);
            // Old listeners are cleared because fillDetail runs on every reload and would
            // otherwise stack duplicate listeners, each refreshing the page again.
            vp.clearOnPageChangeListeners();
            vp.addOnPageChangeListener(new OnPageListener() {
                @Override
                public void onPageSelected(int position) {
                    // The scan entry shows only on the first page for identity 2. Every selection
                    // also refreshes the selected fragment.
                    if (trainingDetail.identity == 2 && position == 0) {
                        vg_sign_go.setVisibility(View.VISIBLE);
                        tv_sign_go.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cameraPermission();
                            }
                        });
                    } else {
                        vg_sign_go.setVisibility(View.GONE);
                    }

                    fragments.get(position).refresh();
                }
            });
            tab.setViewPager(vp);
            // Sets the scan entry for the page shown first, since this is set up here rather than
            // through the page listener.
            if (trainingDetail.identity == 2) {
                vg_sign_go.setVisibility(View.VISIBLE);
                tv_sign_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cameraPermission();
                    }
                });
            }
        }
    }

    //获取签到信息
    private void loadCheckDetail() {
        // GETs the check-in info for this target. The id is copied into the result because the
        // sign post reads checkDetail.id.
        String CHECK_URL = Constant.CHECK_PRACTICAL + "?target=" + id;
        //实训签到
        HttpRequest request = new HttpRequest(CHECK_URL, null) {
            @Override
            protected void onSucceed(String data) {
                checkDetail = new Gson().fromJson(data, PracticalCheckInfo.class);
                checkDetail.id = id;
                showCheckDialog();
            }
        }.setShowError(true);
        RequestManager.getInstance().get(request);
    }


    /**
     * EasyPermissions calls this method again when request 101 is granted, so the scanner opens
     * without a second tap. The code must match the requestPermissions call below.
     */
    @AfterPermissionGranted(101)
    private void cameraPermission() {
        //Camera
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            CheckInScannerActivity.start(this);
        } else {
            EasyPermissions.requestPermissions(this, "扫描二维码需要相机权限", 101, perms);
        }
    }

    /**
     * Configures high-accuracy location with GPS, address and location description, in Baidu's
     * bd09ll coordinates. This activity is registered as the listener.
     */
    private void initLocation() {
        // A client left from an earlier dialog stops before it is replaced.
        if (locationClient != null) locationClient.stop();
        locationClient = new LocationClient(getApplicationContext());  //声明LocationClient类
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，是否需要地址信息，默认为不需要，即参数为false
        //如果开发者需要获得当前点的地址信息，此处必须为true
        option.setIsNeedAddress(true);
        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setOpenGps(true);
        //可选，是否需要位置描述信息，默认为不需要，即参数为false
        //如果开发者需要获得当前点的位置信息，此处必须为true
        option.setIsNeedLocationDescribe(true);
        option.SetIgnoreCacheException(false);
        option.setCoorType("bd09ll");
        locationClient.setLocOption(option);

    }

    /**
     * Builds a full-width dialog with 30dp side padding. The time shown is the local time at
     * opening and does not update. initLocation must run before localPermission, because the
     * latter calls start on the client.
     */
    private void showCheckDialog() {
        checkDialog = new CommonDialog(context);
        checkDialog.setContentView(R.layout.dialog_check_train);
        Window window = checkDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.getDecorView().setPadding(Utils.dp2px(30), 0, Utils.dp2px(30), 0);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        checkDialog.setCancelable(true);
        checkDialog.setCanceledOnTouchOutside(true);
        checkDialog.show();

        dialogTimeView = checkDialog.findViewById(R.id.tv_time);
        dialogAddressView = checkDialog.findViewById(R.id.tv_check_address);
        dialogLocationView = checkDialog.findViewById(R.id.tv_check_location);
        dialogSignView = checkDialog.findViewById(R.id.tv_check_sign);
        dialogRefreshView = checkDialog.findViewById(R.id.tv_refresh);
        dialogOkView = checkDialog.findViewById(R.id.tv_check_ok);

        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String time = simpleDateFormat.format(date);
        dialogTimeView.setText(time);
        dialogAddressView.setText(checkDetail.address);

        initLocation();
        localPermission();

        // Refresh shows the loading indicator and asks for a new fix; onReceiveLocation hides it
        // again.
        dialogRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                localPermission();
            }
        });

        // Posts the target, the last coordinates and the configured address, not the detected one.
        // On success, the dialog closes and the detail reloads.
        dialogSignView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String postUrl = Constant.UPDATE_PRACTICAL;
                HttpParams params = new RequestParams();
                params.put("target", checkDetail.id);
                params.put("longitude", longitude);
                params.put("latitude", latitude);
                params.put("address", checkDetail.address);
                HttpRequest request = new HttpRequest(postUrl, params) {
                    @Override
                    protected void onSucceed(String data) {
                        checkDialog.dismiss();
                        requestDetail();
                    }
                }.setShowError(true);
                RequestManager.getInstance().post(request);
            }
        });
    }

    /**
     * Called again by EasyPermissions when request 106 is granted. It starts the client, so it is
     * only reached after initLocation has created one.
     */
    @AfterPermissionGranted(106)
    private void localPermission() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            locationClient.start();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.apply_location), 106, perms);
        }
    }

    /**
     * Posts from_type and target. A success reloads the detail, which shows its own loading, and
     * onFinish hides this one.
     */
    private void submitPracticalSign() {
        showLoading();
        String postUrl = Constant.URL_SUBMIT_PRACTICAL_SIGN;
        HttpParams params = new HttpParams();
        params.put("from_type", from);
        params.put("target", id);
        HttpRequest request = new HttpRequest(postUrl, params) {
            @Override
            protected void onSucceed(String data) {
                requestDetail();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        }.setShowError(true);
        RequestManager.getInstance().post(request);

    }

    /**
     * GETs the detail for this from type and target. A null parse, such as an empty body, closes
     * the screen. onFinish stops the pull-to-refresh spinner on success or failure.
     */
    private void requestDetail() {
        showLoading();
        String getUrl = Constant.PRACTICAL_DETAIL + "?from_type=" + from + "&target=" + id;
        HttpRequest request = new HttpRequest(getUrl, null) {
            @Override
            protected void onSucceed(String data) {
                trainingDetail = new Gson().fromJson(data, PracticalDetail.class);
                if (trainingDetail == null) {
                    TrainingTestDetailActivityNew.this.finish();
                    return;
                }
                fillDetail();
            }

            @Override
            public void onFinish() {
                if (srl != null) {
                    srl.setRefreshing(false);
                }
                hideLoading();
            }
        }.setShowError(true);
        RequestManager.getInstance().get(request);
    }


    /**
     * Score info opens the grade page with watch false and tv_watch with true, both with an empty
     * uid. The description toggle does not write the preference, so the stored first-view flag is
     * unaffected.
     */
    @OnClick({R.id.iv_desc_up, R.id.tv_watch, R.id.tv_score_info, R.id.tv_histoty})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_score_info:
                openGradeDefault(this, id, from, "");
                break;
            case R.id.tv_watch:
                openGrade(this, id, from, "", true);
                break;
            case R.id.iv_desc_up:
                if (tv_desc.getVisibility() == View.VISIBLE) {
                    tv_desc.setVisibility(View.GONE);
                    iv_desc_up.setImageResource(R.mipmap.btn_down_arrow);
                    if (trainingDetail.identity > 1) {
                        tv_desc_title.setVisibility(View.GONE);
                    }
                } else {
                    tv_desc.setVisibility(View.VISIBLE);
                    iv_desc_up.setImageResource(R.mipmap.btn_up_arrow);
                    if (trainingDetail.identity > 1) {
                        tv_desc_title.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.tv_histoty:
                TrainingTestExamUserHistoryActivity.start(context, "project", id);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_train_test_detail);
        ButterKnife.bind(this);
        initTitleBar();

        id = getIntent().getStringExtra("id");
        from = getIntent().getStringExtra("from");

        // Pull-to-refresh is enabled only while the app bar is fully expanded, at offset 0, so a
        // downward drag on a collapsed bar expands it instead of reloading.
        appbar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    srl.setEnabled(true);
                } else {
                    srl.setEnabled(false);
                }
            }
        });

        srl.setColorSchemeResources(R.color.app_1);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestDetail();
            }
        });
    }

    /**
     * The client is stopped on each callback, so every start yields one fix. Only GPS or network
     * fixes are used; other types show their type code in a toast.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        hideLoading();
        locationClient.stop();
        if (location == null) {
            ToastUtils.getToast("定位失败，请重试").show();
            return;
        } else {
            if (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                longitude = location.getLongitude() + "";
                latitude = location.getLatitude() + "";
                // When an address string exists, the dialog shows city, district, street and
                // number joined without separators.
                if (!TextUtils.isEmpty(location.getAddrStr())) {
                    dialogLocationView.setText(location.getCity() + location.getDistrict() + location.getStreet() + location.getStreetNumber());
                }
                // A validityDistance of 0 means no limit, in whatever unit Utils.GetDistance
                // returns. For example, with a limit of 500, a distance of 620 disables signing
                // and 120 enables it and shows the configured address.
                int distance = Utils.GetDistance(checkDetail.latitude, checkDetail.longitude, location.getLatitude(), location.getLongitude());
                if (checkDetail.validityDistance != 0 && distance >= checkDetail.validityDistance) {
                    dialogSignView.setEnabled(false);
                    dialogSignView.setBackgroundResource(R.drawable.bg_ea_r_20);
                    dialogSignView.setTextColor(Utils.color(R.color.color_777));
                    dialogOkView.setText("您未进入签到范围");
                } else {
                    dialogSignView.setEnabled(true);
                    dialogSignView.setBackgroundResource(R.drawable.bg_44d7b6_r_20);
                    dialogSignView.setTextColor(Utils.color(R.color.color_fff));
                    dialogOkView.setText("您已进入签到范围");
                    if (!TextUtils.isEmpty(checkDetail.address))
                        dialogLocationView.setText(checkDetail.address);
                }

            } else {
                ToastUtils.getToast("定位失败，请重试" + location.getLocType()).show();
            }
        }
    }

    /**
     * The only place the first load starts; every return to this screen, such as from the scanner
     * or grade page, reloads the detail.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestDetail();
    }

    @Override
    protected void onDestroy() {
        // Stops the location client so no callback reaches a destroyed activity.
        if (locationClient != null) locationClient.stop();
        super.onDestroy();
    }
}
