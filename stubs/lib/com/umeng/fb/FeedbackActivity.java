// Stand-in for the Umeng feedback SDK's feedback screen, on the SDK's layout
// umeng_feedback_send_feedback: on opening it hands the kept contact map to the listener's
// onResetFB; Submit refuses an empty text, else tells the listener (onSubmitFB), keeps the text as
// sent (no network) and closes.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.fb.helper.FeedBackListener;

public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("umeng_feedback_send_feedback", "layout", getPackageName()));
        final FeedBackListener listener = UMFeedbackService.getFeedBackListener();
        if (listener != null) {
            listener.onResetFB(this, UMFeedbackService.getContactMap(), null);
        }
        final EditText content = (EditText) UMFeedbackService.findViewById(this, "id", "umeng_feedback_content");
        UMFeedbackService.findViewById(this, "id", "umeng_feedback_submit").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = content.getText().toString().trim();
                if (text.length() == 0) {
                    Toast.makeText(FeedbackActivity.this, getResources().getIdentifier("umeng_fb_UMEmptyFbNotAllowed",
                            "string", getPackageName()), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null) {
                    listener.onSubmitFB(FeedbackActivity.this);
                }
                UMFeedbackService.send(text);
                finish();
            }
        });
    }
}
