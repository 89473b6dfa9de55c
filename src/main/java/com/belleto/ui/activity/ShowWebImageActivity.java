/*
 * Displays one image whose path arrives in the "image" extra, loaded by ImgUtil under a fixed
 * title; the back text just finishes the screen. loadImageFromUrl is a static helper that fetches
 * a Drawable on a worker thread but then joins it, so its caller blocks until the download ends.
 */
package com.belleto.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleto.ui.R;
import com.belleto.util.ImgUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ShowWebImageActivity extends BaseActivity {
	private String imagePath = null;
	private ImageView imageView = null;
	private TextView back , title;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_webimage);
		imagePath = getIntent().getStringExtra("image");
		imageView = (ImageView) findViewById(R.id.show_webimage_imageview);
		back = (TextView) findViewById(R.id.topbar_btn_left);
		title = (TextView) findViewById(R.id.topbar_center_title);
		
		title.setText("病例图");
		
		ImgUtil.loadImages(imagePath , imageView);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * One-element arrays let the anonymous thread hand back its result or exception, since
	 * captured locals must be effectively final. An error is rethrown on the calling thread. If
	 * the wait is interrupted, the interrupt flag is restored and the returned Drawable may be
	 * null.
	 */
	public static Drawable loadImageFromUrl(final String url) throws IOException {
		final Drawable[] drawables = new Drawable[1];
		final IOException[] errors = new IOException[1];
		Thread loader = new Thread() {
			public void run() {
				URL m = null;
				try {
					m = new URL(url);
					} catch (MalformedURLException e1) {
					errors[0] = e1;
					return;
				}
				InputStream i = null;
				try {
					i = (InputStream) m.getContent();
				} catch (IOException e) {
					errors[0] = e;
					return;
				}
				try {
					drawables[0] = Drawable.createFromStream(i, "src");
				} finally {
					try {
						i.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			};
		};
		loader.start();
		// wait for the download so the loaded image is returned
		try {
			loader.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (errors[0] != null) {
			throw errors[0];
		}
		return drawables[0];

	}
}
