/*
 * Lets the user leave a comment and an optional like on a finished order's doctor. The static
 * starter puts an OrderInfoBean into the intent. onCreate reads it back, shows the doctor name,
 * and closes the screen if it is missing. Tapping the thumb image toggles flag between 0 and 1 and
 * swaps its icon. Tapping ok runs onComment, which checks the text and the login state, then sends
 * the doctor id, order id, text and flag to the server.
 */
package com.braravik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravik.base.BaseActivity;
import com.braravik.bean.OrderInfoBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;
import com.braravik.utils.AppSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class CallTheEndActivity extends BaseActivity {

    /**
     * Like state sent with the comment: 0 means not liked, 1 means liked. It starts at 0, so the
     * first tap sets 1 and shows img57, and a second tap returns to 0 and img59.
     */
    int flag = 0;
    private TextView docname;
    private ImageButton ok;
    private EditText comment;
    private ImageView zan;
    private OrderInfoBean orderInfoBean;

    /**
     * The extra key "OrderInfoBean" must match the key onCreate reads, and the bean travels as a
     * Serializable.
     */
    public static void startCallTheEndActivity(Context context, OrderInfoBean orderInfoBean) {
        Intent intent = new Intent(context, CallTheEndActivity.class);
        intent.putExtra("OrderInfoBean", orderInfoBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_the_end);
        ok = (ImageButton) findViewById(R.id.ok);
        comment = (EditText) findViewById(R.id.comment);
        zan = (ImageView) findViewById(R.id.zan);
        docname = (TextView) findViewById(R.id.docname);
        zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 1) {
                    flag = 0;
                    zan.setImageResource(R.mipmap.img59);
                } else {
                    flag = 1;
                    zan.setImageResource(R.mipmap.img57);
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onComment();
            }
        });
        // Without the bean the screen finishes, because onComment needs its doctor id and order
        // id.
        orderInfoBean = (OrderInfoBean) getIntent().getSerializableExtra("OrderInfoBean");
        if (orderInfoBean == null)
            finish();
        else
            docname.setText(orderInfoBean.getDoctor_name());

    }

    private void onComment() {
        // The text is trimmed first, so input made only of spaces counts as empty and gets the
        // prompt.
        String comm = comment.getText().toString().trim();
        if (TextUtils.isEmpty(comm)) {
            t("请输入评论内容");
        } else if (!AppSetting.getInstance().isLogin()) {
            t("请先登录");
        } else {
            showLoading("提交评论...");
            APIClient client = new APIClient(this, new CallbackForRequest() {
                @Override
                public void requestSuccess(JSONObject json) throws JSONException {
                    super.requestSuccess(json);
                    dismissLoading();
                    // Only state "1" counts as success. Any other state shows the server's message
                    // and still closes the screen, so a rejected comment cannot be resent from
                    // here.
                    if ("1".equals(json.getString("state"))) {
                        try {
                            showToast("评论成功");
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("评论失败");
                        }
                    } else {
                        String message = json.getString("message");
                        showToast(message);
                        finish();
                    }
                }

                @Override
                public void requestFailure(int errorcode, JSONObject json) {
                    // A transport failure only hides the spinner and shows a toast, so the screen
                    // stays open and the user can tap ok again.
                    super.requestFailure(errorcode, json);
                    dismissLoading();
                    showToast("评论失败");
                }
            });
            client.savecomment(orderInfoBean.getDoctor_id(), orderInfoBean.getOrder_id(), comm, flag);
        }
    }
}
