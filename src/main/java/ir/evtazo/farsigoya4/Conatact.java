/*
 * Shows a feedback form and hands its subject and body to an email app. The send button reads both
 * text fields only when clicked, then builds a mailto intent and starts it. The exit button just
 * closes the screen.
 */
package ir.evtazo.farsigoya4;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Conatact extends Activity {
	
	Button exitButton,emailButton;

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conatact);
		emailButton = (Button) findViewById(R.id.btn_emaill);
		exitButton = (Button) findViewById(R.id.btn_exitt);
		emailButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Any exception, such as no app handling the intent, is caught and told with a toast.
				try {
					// The fields are looked up on each click, so their current text is what gets
					// sent, and empty fields send empty strings.
					EditText textBox = (EditText) findViewById(R.id.txt_matnn);
					EditText txtSub = (EditText) findViewById(R.id.txt_subjectt);
					String strData = textBox.getText().toString();
					String subject = txtSub.getText().toString();
					// ACTION_SENDTO with a mailto URI limits the choice to apps that handle that
					// scheme.
					Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
					emailIntent.setType("text/plain");
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
					emailIntent.putExtra(Intent.EXTRA_TEXT, strData);
					emailIntent.setData(Uri.parse("mailto:feedback@app.example"));
					emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(emailIntent);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "برنامه‌ای برای ارسال ایمیل پیدا نشد",
							Toast.LENGTH_LONG).show();
				}

			}
		});
		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing returns to the screen that started this one.
				finish();

			}

		});
	}

}
