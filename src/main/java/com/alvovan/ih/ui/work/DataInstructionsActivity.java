/*
 * Screen that shows the data instructions: it sets the title bar text and inflates a layout, with
 * no view or data setup of its own.
 */
package com.alvovan.ih.ui.work;

import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;

//资料说明
public class DataInstructionsActivity extends BaseActivity {


    @Override
    protected void setTitleBar() {
        titleBar.setTitleMainText(getString(R.string.data_instructions));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_data_instructions;
    }


    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }

}
