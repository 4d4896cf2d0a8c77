/*
 * Lets the user pick a formal or test server and edit each one's IP and port, using the global
 * config from CEXContext. init loads the stored values into the fields and radio buttons, and
 * serverTag follows the current radio choice. Save writes non-empty fields back to the config,
 * points the connection director at the chosen server and restarts all directors before closing.
 * Reset refills the formal fields from the config and the test fields from values cached in init,
 * and Back just closes.
 */
package cw.cex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IGlobalConfig;
import cw.cex.logical.CreateConnectiondirector;

public class ServerChoiceActivity extends Activity {
	private IGlobalConfig iGlobalConfig;
	private RadioGroup radioGroup;
	private RadioButton radioBtnFormal;
	private RadioButton radioBtnTest;
	private Button btnSave;
	private Button btnReset;
	private ImageButton btnBack;
	//正式
	private EditText etFormalServersIp;
	private EditText etFormalServersPort;
	//测试
	private EditText etTestServersIp;
	private EditText etTestServersPort;
	
	private TextView tvTitle;
	
	/**
	 * True when the test server is selected; set from the config in init, then updated by the
	 * radio listener and read by Save.
	 */
	private boolean serverTag = false;
	
	private String mServerIP;
	private int mServerPort;
	/**
	 * The test address as loaded in init; Reset restores the test fields from these cached values
	 * rather than reading the config again.
	 */
	private String mTestServerIP;
	private int mTestServerPort;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.server_choice);
		
		init();
	}
	
	private void init(){
	    tvTitle = (TextView)findViewById(R.id.TextTitle);
		iGlobalConfig = CEXContext.getGlobalConfig();
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioBtnFormal = (RadioButton) findViewById(R.id.radioBtnFormal);
		radioBtnTest = (RadioButton) findViewById(R.id.radioBtnTest);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnReset = (Button) findViewById(R.id.btnReset);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		etFormalServersIp = (EditText) findViewById(R.id.etFormalServersIp);
		etFormalServersPort = (EditText) findViewById(R.id.etFormalServersPort);
		etTestServersIp = (EditText) findViewById(R.id.etTestServersIp);
		etTestServersPort = (EditText) findViewById(R.id.etTestServersPort);
		tvTitle.setText(getString(R.string.server_choice));
		
		mServerIP = iGlobalConfig.getServerIP();
		mServerPort = iGlobalConfig.getServerPort();
		mTestServerIP = iGlobalConfig.getTestServerIP();
		mTestServerPort = iGlobalConfig.getTestServerPort();
		serverTag = iGlobalConfig.isTestServer();
		if (serverTag) {
			radioBtnTest.setChecked(true);
		} else {
			radioBtnFormal.setChecked(true);
		}
		etFormalServersIp.setText(mServerIP);
		// Appending "" turns the int into text, so a stored port of 8080 shows as "8080".
		etFormalServersPort.setText(mServerPort+"");
		etTestServersIp.setText(mTestServerIP);
		etTestServersPort.setText(mTestServerPort+"");
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ServerChoiceActivity.this.finish();
			}
		});
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				if (checkedId == R.id.radioBtnFormal) {
					serverTag = false;
				}else if(checkedId == R.id.radioBtnTest){
					serverTag = true;
				}
			}
		});
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//正式环境
				if(etFormalServersIp.getText() != null && etFormalServersPort.getText() != null){
					// An empty IP or port leaves that server's saved address as it was.
					if (!("").equals(etFormalServersIp.getText().toString()) && !("").equals(etFormalServersPort.getText().toString())) {
						iGlobalConfig.setServerIP(etFormalServersIp.getText().toString());
						try {
							// A non-numeric port such as "80a" throws here; the IP set just above
							// is kept, but the old port stays in the config.
							iGlobalConfig.setServerPort(Integer.parseInt(etFormalServersPort.getText().toString()));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
				
				//测试环境
				if(etTestServersIp.getText() != null && etTestServersPort.getText() != null){
					if (!("").equals(etTestServersIp.getText().toString()) && !("").equals(etTestServersPort.getText().toString())) {
						iGlobalConfig.setTestServerIP(etTestServersIp.getText().toString());
						try {
							iGlobalConfig.setTestServerPort(Integer.parseInt(etTestServersPort.getText().toString()));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
				
				// The address is read back from the config rather than the fields, so a server
				// whose fields were skipped or whose port failed to parse keeps its earlier value.
				iGlobalConfig.setTestServer(serverTag);
				if(serverTag){
					CEXContext.getConnectionDirector().setServerAddress(iGlobalConfig.getTestServerIP(), iGlobalConfig.getTestServerPort());
				}else{
					CEXContext.getConnectionDirector().setServerAddress(iGlobalConfig.getServerIP(), iGlobalConfig.getServerPort());
				}
				//重启各网络
				CreateConnectiondirector cc = new CreateConnectiondirector(ServerChoiceActivity.this);
				cc.startAllDirector(CEXContext.getGlobalConfig());
				ServerChoiceActivity.this.finish();
			}
		});
		
		btnReset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				etFormalServersIp.setText(iGlobalConfig.getServerIP());
				etFormalServersPort.setText(iGlobalConfig.getServerPort()+"");
				etTestServersIp.setText(mTestServerIP);
				etTestServersPort.setText(mTestServerPort+"");
				if (serverTag) {
					radioBtnTest.setChecked(true);
				} else {
					radioBtnFormal.setChecked(true);
				}
			}
		});
	}
	
	
	private void resetServerAddress(){
		CEXContext.getGlobalConfig().isTestServer();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
		
}
