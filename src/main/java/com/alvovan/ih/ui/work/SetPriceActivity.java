/*
 * Edits the price of one consultation service with a custom keypad and posts it to SetPriceApi.
 * Callers start it through to(), which packs the service name, current price and server id as
 * extras; initView reads them back by the same keys, shows the name as the title and pre-fills the
 * field. Pressing done on the keypad calls onDone, which sends the trimmed text with the id, and a
 * successful reply closes the screen.
 */
package com.alvovan.ih.ui.work;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.Toast;

import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.request.SetPriceApi;
import com.alvovan.ih.utils.MoneyInputFilter;
import com.alvovan.ih.utils.StringUtils;
import com.alvovan.ih.widget.keyboard.KeyBoardDoubleUtil;
import com.alvovan.ih.widget.keyboard.KeyBoardUtil;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;

//设置问诊服务价格
public class SetPriceActivity extends BaseActivity implements KeyBoardDoubleUtil.onDoneListener {

    private KeyBoardDoubleUtil mKeyBoardDoubleUtil;
    private KeyboardView mKeyboard;
    private EditText singleEt;
    private int id;
    private double price;

    /**
     * These extra keys must match the ones read in initView; price is stored as a double, so it
     * has to be read back with getDouble.
     */
    public static void to(Context activity, String visitsType, double price,int id) {
        Intent intent = new Intent(activity, SetPriceActivity.class);
        intent.putExtra("visits_type", visitsType);
        intent.putExtra("price", price);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_set_price;
    }

    /**
     * Left empty because the title depends on the visits_type extra and is set in initView
     * instead.
     */
    @Override
    protected void setTitleBar() {

    }


    @Override
    protected void initView() {
        String visitsType = getString("visits_type");
        price = getDouble("price");
        // Concatenation gives Java's text form of the double, e.g. 50.0 becomes "50.0", which then
        // goes through strDecimalFormat before filling the field.
        String s = "" + price;
        String s1 = StringUtils.strDecimalFormat(s);
        titleBar.setTitleMainText(visitsType);
        id = getInt("id");

        singleEt = findViewById(R.id.single_et);
        // Must come after findViewById because the keyboard helper is built around singleEt.
        initKeyBoard();

        // setFilters replaces any filters declared in the layout, such as a maxLength, with this
        // single money filter.
        MoneyInputFilter inputFilter = new MoneyInputFilter();
        inputFilter.setDecimalLength(2);
        inputFilter.setMaxValue(100000);
        // EditText设置输入过滤器
        singleEt.setFilters(new InputFilter[]{inputFilter});

        singleEt.setText(StringUtils.checkEmpty(s1 + ""));
        // Puts the cursor after the pre-filled text so new keys are appended.
        singleEt.setSelection(singleEt.getText().length());

        singleEt.setOnTouchListener((v, event) -> {
            if (singleEt.hasFocus()) {
                mKeyBoardDoubleUtil.showKeyboard();
            }
            // Returning false lets the EditText still handle the touch itself for focus and cursor
            // placement.
            return false;
        });

    }

    @Override
    protected void initData() {
        // Uses the helper created in initView, so this has to run after it.
        mKeyBoardDoubleUtil.showKeyboard();
    }

    //键盘
    private void initKeyBoard() {
        mKeyboard = findViewById(R.id.ky_keyboard);
        mKeyBoardDoubleUtil = new KeyBoardDoubleUtil(mKeyboard, singleEt, this);
        KeyBoardUtil.hiddenSoftInputFromWindow(this, singleEt);
    }

    private void setPrice(String price, String id) {
        MPHttp.post(mContext)
                .api(new SetPriceApi().setPrice(price, id))
                .request(new HttpCallback<HttpData<String>>() {


                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            ToastUtils.show("设置成功");
                            finish();
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Toast.makeText(mContext, "请求失败" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onDone() {
        // The id goes out as a string; the price text is sent as typed, limited only by the input
        // filter.
        setPrice(singleEt.getText().toString().trim(), id + "");
    }
}
