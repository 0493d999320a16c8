/*
 * Displays a bundled HTML page from assets/html in a WebView, with up to two buttons labelled from
 * the buttons extra. It finishes with result 10 for the first button or 11 for the second, and
 * callers read these codes in onActivityResult.
 */
package it.garronex.bvsun.activity;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import it.garronex.bvsun.R;

import java.util.ArrayList;

public class LocalWebActivity extends Activity {

	private ArrayList<String> buttons;

  protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_web);
		WebView webview = (WebView) findViewById(R.id.webView);
    webview.setHapticFeedbackEnabled(false);
    webview.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        String title = view.getTitle();
        // Uses the page title as the activity title unless it only repeats the URL's last path
        // segment, such as intro.html.
        if (title != null && title.length() > 0) {
          Uri u = Uri.parse(url);
          if (u.getLastPathSegment().compareTo(title) != 0)
            setTitle(title);
        }
      }
    });
		// Transparent, so the layout background shows through the page.
		webview.setBackgroundColor(Color.TRANSPARENT);
    webview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
      String url = (String) extras.get("url");
			if (url != null) {
        webview.loadUrl("file:///android_asset/html/" + url);
			}
      buttons = extras.getStringArrayList("buttons");
		}

		// Missing extras or a missing buttons extra leave the list empty, which hides both
		// buttons.
		if (buttons == null) {
			buttons = new ArrayList<String>();
		}

		Button b1 = (Button) findViewById(R.id.button1);
		Button b2 = (Button) findViewById(R.id.button2);
		// With no labels both buttons are hidden, and with one label only the second is. Labels
		// beyond the second are ignored.
		if (buttons.size() < 2) {
			b2.setVisibility(View.GONE);
		} else {
			b2.setText(buttons.get(1));
		}
		if (buttons.size() < 1) {
			b1.setVisibility(View.GONE);
		} else {
			b1.setText(buttons.get(0));
		}

    b1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(10);
				finish();
			}
		});
    b2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(11);
				finish();

			}
		});

	}

}
