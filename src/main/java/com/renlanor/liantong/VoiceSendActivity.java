/*
 * Sends typed voice text to a chosen vehicle. The car spinner is filled from the application's car
 * list, with a prompt entry first, and selecting a car stores its code. Pressing send validates
 * the selection and the text, then posts a BBMETHOD request through NetReqCommon. The reply comes
 * back in uiCall, where a success is shown to the user and passed on to app.queryResult.
 */
package com.renlanor.liantong;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlanor.liantong.model.CarItem;
import com.renlanor.liantong.model.CommonMethordItem;
import com.renlanor.liantong.network.NetReqCommon;
import com.renlanor.liantong.utils.DialogUtil;
import com.renlanor.liantong.utils.LogUtil;
import com.renlanor.liantong.utils.MSG;
import com.renlanor.liantong.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 语音下发界面
 */
public class VoiceSendActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemSelectedListener {
    
    private final static String TAG = VoiceSendActivity.class.getSimpleName();
    private Button btnSend, btnCancel;
    private Spinner spCarList;
    private EditText etVoiceInfo;
    private String[] carNameArray, carCodeArray;
    private ArrayAdapter<String> adapter;
    /**
     * Null while the spinner shows its prompt entry or before any car is picked; checkVoiceData
     * refuses to send in that state.
     */
    private String selectCarId;

    private String unicodeVoice = new String();
    
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_send_activity);
        initViews();
        // Must follow initViews, because setSPData puts its adapter on spCarList.
        setSPData(app.getList());
    }

    private void initViews() {
        btnTitleLeft = (Button) findViewById(R.id.btnTitleLeft);
        btnTitleRight = (Button) findViewById(R.id.btnTitleRight);

        btnTitleLeft.setVisibility(View.VISIBLE);
        btnTitleLeft.setOnClickListener(this);
        btnTitleRight.setVisibility(View.INVISIBLE);

        tvTitleText = (TextView) findViewById(R.id.tvTitleText);
        tvTitleText.setText("语音下发");
        btnSend = (Button) findViewById(R.id.btnSend);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        spCarList = (Spinner) findViewById(R.id.spCarList);
        spCarList.setOnItemSelectedListener(this);
        spCarList = (Spinner) findViewById(R.id.spCarList);
        etVoiceInfo = (EditText) findViewById(R.id.etVoiceInfo);

        btnSend.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btnSend) {
            if (checkVoiceData()) {
                sendInfo();
            }
        } else if (id == R.id.btnCancel) {
            finish();
        } else if (id == R.id.btnTitleLeft) {
            finish();
        }

    }
    
    private boolean checkVoiceData() {
        boolean flag = false;
        String voiceText = etVoiceInfo.getText().toString();

        // The car is checked before the text, so with neither set only the car prompt is shown.
        if (StringUtil.isEmpty(selectCarId)) {
            DialogUtil.toast(this, "请选择车辆");
        } else if (TextUtils.isEmpty(voiceText)) {
            DialogUtil.toast(this, "请填写语音内容");
        } else {
            flag = true;
        }
        return flag;
    }
    
    /**
     * 发送标准请求数据包
     */
    private void sendInfo() {
        HashMap<String, Object> req = new HashMap<String, Object>();
        req.put("PMETHOD", "BBMETHOD");
        // loginusinid comes from the application object, where the splash screen stores it after a
        // successful login.
        req.put("loginusinid", app.getLoginusinid());
        req.put("carcodes", selectCarId);
        req.put("strVoice", etVoiceInfo.getText().toString());

        Gson gson = new Gson();
        String str = gson.toJson(req);
        // The reply to this request is handled in uiCall.
        NetReqCommon re = new NetReqCommon(this, true, this);
        re.execute(str);
    }
    
    @Override
    public void uiCall(Object... params) {
        if (params[0] != null) {
            MSG obj = (MSG) params[0];
            // Only replies with route code 0 are handled. Code 1 means data came back: a message
            // of "0" then marks a failed submit, and anything else is a JSON array of
            // CommonMethordItem.
            if (obj.getRouteCode() == 0) {
                if (obj.getCode() == 1) {// 获取到数据
                    if (obj.getMsg().equals("0")) {// 返回标识为0
                        DialogUtil.toast(this, "提交失败");
                    } else {
                        LogUtil.log(TAG, obj.getMsg());
                        String liststr = obj.getMsg();

                        Type type = new TypeToken<ArrayList<CommonMethordItem>>() {
                        }.getType();
                        ArrayList<CommonMethordItem> ccList = gson.fromJson(liststr, type);
                        // Only the first element of the reply array is used, for its result and
                        // sender id.
                        CommonMethordItem item = ccList.get(0);
                        DialogUtil.toast(this, getResources().getString(R.string.method_voice_send) 
                                + getResources().getString(R.string.response_send_success));
                        
                        // The item's result and sender id go to queryResult together with the
                        // voice-send label.
                        app.queryResult(item.getResult(), getResources().getString(R.string.method_voice_send), item.getSenduserid());
                    }
                } else {// 没有获取到数据
                    DialogUtil.toast(this, obj.getMsg());
                }
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spCarList :
                // Position 0 is the prompt, so spinner position p maps to carCodeArray[p - 1]:
                // with two cars, picking position 2 selects the second car's code.
                if (position != 0) {
                    selectCarId = carCodeArray[position - 1];
                } else {
                    selectCarId = null;
                }
                break;
        }
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
    
    public void setSPData(List<CarItem> list) {
        if (list != null) {
            int num = list.size();
            // carNameArray has one more slot than carCodeArray because index 0 holds the
            // select-car prompt: two cars give names [prompt, car1, car2] and codes [code1,
            // code2].
            carNameArray = new String[num + 1];
            carCodeArray = new String[num];
            carNameArray[0] = getResources().getString(R.string.select_car);
            for (int i = 0; i < num; i++) {
                carNameArray[i + 1] = list.get(i).getUser_car_num();
                // The code sent as carcodes is the item's user id; the plate number is only shown
                // in the spinner.
                carCodeArray[i] = list.get(i).getUser_id();
            }
        } else {
            // With no car list, the spinner gets no adapter and selectCarId stays null, so sending
            // is refused.
            return;
        }

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, carNameArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCarList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
