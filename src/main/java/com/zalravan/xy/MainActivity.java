/*
 * Shows a splash screen: an image read from the assets fades in over five seconds at the centre of
 * a white layout, and then LaunchAnimationListener starts the game.
 */
package com.zalravan.xy;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loading Screen Activity
 */
public class MainActivity extends Activity {
	/**
	 * Reads an XOR-obfuscated image from the assets and decodes it.
	 */
	private Bitmap loadImage(String filePath) {
		AssetManager am = getResources().getAssets();

		InputStream is = null;
		// The asset must be exactly this size; any other available() count finishes the activity
		// and returns null.
		byte[] buf = new byte[33649];
		try {
			is = am.open(filePath);
			if(is.available()!=buf.length){
				 finish();
				 return null;
			}
			int i = 0;
			// Only the low eight bits of this hash affect each byte, since the result is cast to
			// byte.
			final int pass = "test".hashCode();
			for (int r; (r = is.read()) != -1; i++) {
				buf[i] = (byte) (r ^ pass);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		// The whole buffer is decoded, so a failed read leaves zero bytes at the end;
		// BitmapFactory returns null when the data cannot be decoded.
		return BitmapFactory.decodeByteArray(buf, 0, buf.length);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout rl = new RelativeLayout(this);
		rl.setBackgroundColor(Color.WHITE);
		ImageView imgv = new ImageView(this);
		imgv.setImageBitmap(loadImage("image.jpg"));

		LayoutParams ll = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ll.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		imgv.setLayoutParams(ll);
		rl.addView(imgv);
		setContentView(rl);

		// 播放动画

		AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
		// The fade runs from 0.1 to full opacity over 5000 ms, and its end triggers the switch to
		// the game.
		aa.setDuration(5000);
		imgv.setAnimation(aa);
		aa.setAnimationListener(new LaunchAnimationListener(this));

	}

}
