/*
 * Interest picker. Thirteen checkboxes share one listener that keeps the set of checked tags and
 * enables the confirm button only while the set is non-empty. Confirm joins the tags with commas,
 * passes the result through LanguageUtils.toSimplified, saves it with InitRepository.saveInterests
 * and opens MainActivity. Skip opens MainActivity without saving. Either way this screen finishes.
 */
package com.syritra.reader.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syritra.reader.R;
import com.telrenex.xlib.BaseActivity;
import com.telrenex.xlib.api.service.InitRepository;
import com.telrenex.xlib.util.JoinUtils;
import com.telrenex.xlib.util.LanguageUtils;

import java.util.HashSet;
import java.util.Set;

public class SelectInterestActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.cb1)
    CheckBox cb1;
    @BindView(R.id.cb2)
    CheckBox cb2;
    @BindView(R.id.cb3)
    CheckBox cb3;
    @BindView(R.id.cb4)
    CheckBox cb4;
    @BindView(R.id.cb5)
    CheckBox cb5;
    @BindView(R.id.cb6)
    CheckBox cb6;
    @BindView(R.id.cb7)
    CheckBox cb7;
    @BindView(R.id.cb8)
    CheckBox cb8;
    @BindView(R.id.cb9)
    CheckBox cb9;
    @BindView(R.id.cb10)
    CheckBox cb10;
    @BindView(R.id.cb11)
    CheckBox cb11;
    @BindView(R.id.cb12)
    CheckBox cb12;
    @BindView(R.id.cb13)
    CheckBox cb13;
    @BindView(R.id.btn_ok)
    TextView btnOk;

    /**
     * Holds the tag strings of checked boxes. Because it is a set, two boxes with the same tag
     * count once, and unchecking either one removes it.
     */
    Set<String> selectedTags = new HashSet<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_interest);
        ButterKnife.bind(this);

        // The activity itself listens to every checkbox. These listeners are set here after
        // binding, not by the binding class.
        cb1.setOnCheckedChangeListener(this);
        cb2.setOnCheckedChangeListener(this);
        cb3.setOnCheckedChangeListener(this);
        cb4.setOnCheckedChangeListener(this);
        cb5.setOnCheckedChangeListener(this);
        cb6.setOnCheckedChangeListener(this);
        cb7.setOnCheckedChangeListener(this);
        cb8.setOnCheckedChangeListener(this);
        cb9.setOnCheckedChangeListener(this);
        cb10.setOnCheckedChangeListener(this);
        cb11.setOnCheckedChangeListener(this);
        cb12.setOnCheckedChangeListener(this);
        cb13.setOnCheckedChangeListener(this);
    }

    @Override
    public String getPageName() {
        return "选择兴趣";
    }

    @OnClick({R.id.btn_ok, R.id.layout_skip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_skip:
                startActivity(new Intent(SelectInterestActivity.this, MainActivity.class));
                finish();
                break;
            case R.id.btn_ok:
                // Tags are joined in the set's iteration order, not click order: checking "A" then
                // "B" may give "A,B" or "B,A".
                String content = LanguageUtils.toSimplified(JoinUtils.join(",", selectedTags.toArray(new String[]{})));
                Log.e("xxx", content);
                InitRepository.saveInterests(content);
                startActivity(new Intent(SelectInterestActivity.this, MainActivity.class));
                finish();
                break;
        }
    }

    // 每个复选框的 tag 即兴趣名称
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each checkbox's tag must hold a String, or this cast throws.
        String tag = (String) buttonView.getTag();
        if (isChecked) {
            selectedTags.add(tag);
        } else {
            selectedTags.remove(tag);
        }
        // Checking two boxes and unchecking one leaves size 1, so the button stays enabled;
        // unchecking the last one disables it.
        btnOk.setEnabled(selectedTags.size() > 0);
    }
}
