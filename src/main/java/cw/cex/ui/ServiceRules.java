/*
 * Shows the page named by the "URL" intent extra in a WebView with JavaScript turned off, and
 * closes when the close button is tapped.
 */
package cw.cex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import com.pelberix.cex.module.R;

public class ServiceRules extends Activity implements View.OnClickListener {

	private Button closeBtn ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is called after super.onCreate but still before setContentView, which is the point
		// at which Android accepts it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.service_rules);
		
		closeBtn = (Button)findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(this);
		String url = this.getIntent().getStringExtra("URL");
		WebView web = (WebView)findViewById(R.id.serviceWebView);
		web.getSettings().setJavaScriptEnabled(false);
		web.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The activity listens for clicks itself, so it checks the view id and only the close
		// button ends it.
		if (viewId == R.id.closeBtn) {
			this.finish();
		}
	}

}
