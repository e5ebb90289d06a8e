// Stand-in for FileSelector's FileSelectorActivity (com.android.king.fileselector, not served):
// browses the files under file_root (by default the app's own storage), lets the user pick up to
// max_select_count of them (one unless multi_select) and returns their absolute paths under
// "file_path_list" as a String ArrayList.
package com.android.king.fileselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileSelectorActivity extends Activity {

    private static final String EXTRA_MULTI_SELECT = "multi_select";
    private static final String EXTRA_MAX_SELECT_COUNT = "max_select_count";
    private static final String EXTRA_FILE_ROOT = "file_root";
    private static final String RESULT_FILE_PATH_LIST = "file_path_list";

    private final List<File> mRoots = new ArrayList<>();
    private final List<File> mEntries = new ArrayList<>();
    private final ArrayList<String> mSelected = new ArrayList<>();
    private File mDir;
    private boolean mMulti;
    private int mMax;
    private TextView mPath;
    private TextView mConfirm;
    private ArrayAdapter<File> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMulti = getIntent().getBooleanExtra(EXTRA_MULTI_SELECT, false);
        mMax = mMulti ? getIntent().getIntExtra(EXTRA_MAX_SELECT_COUNT, 0) : 1;
        String root = getIntent().getStringExtra(EXTRA_FILE_ROOT);
        if (!TextUtils.isEmpty(root) && new File(root).isDirectory()) {
            mRoots.add(new File(root));
        } else {
            if (getExternalFilesDir(null) != null) {
                mRoots.add(getExternalFilesDir(null));
            }
            mRoots.add(getFilesDir());
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0xFF373C3D);
        layout.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        TextView back = text("\u2039 返回", Color.WHITE, 16);
        back.setOnClickListener(v -> onBackPressed());
        bar.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView title = text("选择文件", Color.WHITE, 16);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        mConfirm = text("确定", Color.WHITE, 16);
        mConfirm.setOnClickListener(v -> finishWithSelection());
        mConfirm.setVisibility(mMulti ? View.VISIBLE : View.INVISIBLE);
        bar.addView(mConfirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPath = text("", 0xFF888888, 12);
        mPath.setPadding(dp(14), dp(6), dp(14), dp(6));
        layout.addView(mPath);

        ListView list = new ListView(this);
        mAdapter = new ArrayAdapter<File>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mEntries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                File f = getItem(position);
                TextView name = row.findViewById(android.R.id.text1);
                TextView info = row.findViewById(android.R.id.text2);
                boolean picked = mSelected.contains(f.getAbsolutePath());
                name.setText((f.isDirectory() ? "\uD83D\uDCC1 " : picked ? "\u2611 " : "\u2610 ") + label(f));
                info.setText(f.isDirectory() ? "文件夹" : Formatter.formatShortFileSize(getContext(), f.length()));
                return row;
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> onEntry(mEntries.get(position)));
        TextView empty = text("没有文件", 0xFF888888, 14);
        empty.setGravity(Gravity.CENTER);
        layout.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        list.setEmptyView(empty);
        setContentView(layout);
        show(mRoots.size() == 1 ? mRoots.get(0) : null);
    }

    private String label(File f) {
        int i = mRoots.indexOf(f);
        if (i >= 0 && mRoots.size() > 1) {
            return i == 0 ? "外部存储 (" + f.getAbsolutePath() + ")" : "内部存储 (" + f.getAbsolutePath() + ")";
        }
        return f.getName();
    }

    /** Shows the folder's entries, folders first; null shows the roots. */
    private void show(File dir) {
        mDir = dir;
        mEntries.clear();
        if (dir == null) {
            mEntries.addAll(mRoots);
            mPath.setText("");
        } else {
            File[] files = dir.listFiles();
            if (files != null) {
                Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                        : a.getName().compareToIgnoreCase(b.getName()));
                mEntries.addAll(Arrays.asList(files));
            }
            mPath.setText(dir.getAbsolutePath());
        }
        mAdapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void onEntry(File f) {
        if (f.isDirectory()) {
            show(f);
            return;
        }
        String path = f.getAbsolutePath();
        if (!mMulti) {
            mSelected.clear();
            mSelected.add(path);
            finishWithSelection();
            return;
        }
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mMax > 0 && mSelected.size() >= mMax) {
            Toast.makeText(this, "最多只能选" + mMax + "个文件", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(path);
        }
        mAdapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        mConfirm.setText(mSelected.isEmpty() ? "确定" : "确定(" + mSelected.size() + ")");
    }

    private void finishWithSelection() {
        if (!mSelected.isEmpty()) {
            Intent data = new Intent();
            data.putStringArrayListExtra(RESULT_FILE_PATH_LIST, new ArrayList<>(mSelected));
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // back climbs to the parent folder until the top is reached
        if (mDir != null && !(mRoots.contains(mDir) && mRoots.size() == 1)) {
            show(mRoots.contains(mDir) ? null : mDir.getParentFile());
        } else {
            super.onBackPressed();
        }
    }

    private TextView text(String s, int color, int sp) {
        TextView tv = new TextView(this);
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(dp(14), 0, dp(14), 0);
        return tv;
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
