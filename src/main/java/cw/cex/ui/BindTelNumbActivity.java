/*
 * Asks for a phone number and a password and checks them when the bind button is tapped. The
 * number must be 8 to 20 digits and the password must not be empty; the first failing check shows
 * a toast and stops, and after both pass the handler takes no further action.
 */
package cw.cex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelberix.cex.module.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindTelNumbActivity extends Activity implements View.OnClickListener {

	EditText telNumb;
	EditText cexPwd;
	Button bindBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pans the window instead of resizing it when the soft keyboard appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bind_telnumb);
		initConponent();

	}

	private void initConponent() {
		telNumb = (EditText) this.findViewById(R.id.telNumb);
		cexPwd = (EditText) this.findViewById(R.id.cexPwd);
		bindBtn = (Button) this.findViewById(R.id.bindBtn);
		bindBtn.setOnClickListener(this);

	}

	public void onClick(View v) {

		if (v.getId() == R.id.bindBtn) {
			String mobiles = telNumb.getText().toString();
			if (!isMobileNumb(mobiles)) {
				Toast
						.makeText(this, this
								.getString(R.string.input_telnumb),
								Toast.LENGTH_SHORT).show();
				return;
			}

			String pwd = cexPwd.getText().toString();
			if (null == pwd || "".equals(pwd)) {
				Toast.makeText(this,
						this.getString(R.string.input_cyx_pwd),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}

	}

	/**
	 * Null or empty gives false; otherwise the whole string must match, so "13800138000" passes
	 * and a number with a plus sign or spaces fails.
	 */
	private boolean isMobileNumb(String numb){
		boolean result = false;
		if(null != numb && !"".equals(numb)){
			Pattern p = Pattern.compile("^\\d{8,20}$");
			Matcher m = p.matcher(numb);
			result = m.matches();
		}
		return result;
	}
}
