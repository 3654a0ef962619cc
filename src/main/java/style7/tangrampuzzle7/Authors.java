/*
 * Builds a full-screen credits screen by appending rows to the layout's root LinearLayout.
 * Headings are plain text lines. Other rows are image buttons whose label is drawn into an
 * embossed bitmap sized from the display. A button tagged with a non-empty URL opens it through an
 * ACTION_VIEW intent when clicked. A button with an empty URL is disabled and gets no listener.
 */
package style7.tangrampuzzle7;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import sound.SoundPlayer;

import puzzle.PieceSet;

import tiles.BaseActivity;
import app.tiles.BlockRenderer;
import app.tiles.ButtonRenderer;

public class Authors extends BaseActivity implements View.OnClickListener {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both window calls come before setContentView, because Android requires window features
		// to be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.authors);

		// Rows appear in call order, since each helper appends to the end of the root layout.
		addHeading("Programming by:");
		addHeading("Example Studio");
		addAuthor("http://www.studio.example", "http://www.studio.example", true);
		addHeading("Music by:");
		addHeading("Pat Sample");
		addAuthor("https://soundcloud.com/sample-composer", "https://soundcloud.com/sample-composer", false);

		new PieceSet(this);
	}

	/**
	 * Appends a 16dip text line in the app's text colour; the authors layout must already be set
	 * so the root view can be found.
	 */
	public final void addHeading(String text) {
		LinearLayout rootLayout = findViewById(R.id.ll_root);
		TextView textControl = new TextView(this);
		textControl.setText(text);
		textControl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		textControl.setTextColor(getResources().getColor(R.color.text));
		rootLayout.addView(textControl);
	}

	/**
	 * showUrl only changes the bottom padding, 15 pixels instead of 3; url decides whether the
	 * button can be clicked.
	 */
	public final void addAuthor(String text, String url, boolean showUrl) {
		LinearLayout rootLayout = findViewById(R.id.ll_root);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		ImageButton linkButton = new ImageButton(this);
		linkButton.setPadding(3, 3, 3, showUrl ? 15 : 3);
		linkButton.setBackgroundDrawable(null);
		linkButton.setSoundEffectsEnabled(false);
		// An empty url leaves the button disabled and untagged, so onClick never receives it.
		if (url.length() > 0) {
			linkButton.setTag(url);
			linkButton.setOnClickListener(this);
		} else {
			linkButton.setEnabled(false);
		}
		Resources resources = getResources();

		Point displaySize = SoundPlayer.getDisplaySize(this);
		int smallSidePixels;
		// Label height is a fraction of display width: 1/23 in landscape, 1/15 otherwise. For
		// example, 1280x720 gives 55 and 720x1280 gives 48.
		if (displaySize.x > displaySize.y) {
			smallSidePixels = displaySize.x / 23;
		} else {
			smallSidePixels = displaySize.x / 15;
		}
		// The text baseline sits at three quarters of the height. With 48 pixels the bitmap is
		// 624x48, with text size 32, baseline 36 and corner radius 6.
		int bitmapCenterY = smallSidePixels * 6 / 8;

		int rectWidth = smallSidePixels * 13;
		int rectHeight = smallSidePixels;
		Bitmap renderBuffer = Bitmap.createBitmap(rectWidth, rectHeight, Bitmap.Config.ARGB_4444);

		Paint renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		renderPaint.setTextSize(smallSidePixels * 2 / 3);
		renderPaint.setTextAlign(Paint.Align.CENTER);
		renderPaint.setTypeface(Typeface.DEFAULT_BOLD);
		// The two emboss filters are lit from opposite corners. The first raises the rounded
		// background; the second gives the text a faint relief with a blur one tenth as wide.
		EmbossMaskFilter highlightEffect = new EmbossMaskFilter(new float[] {1.0f, 1.0f, 1.0f}, 0.5f, 4, 0.01f * smallSidePixels);
		EmbossMaskFilter shadowEffect = new EmbossMaskFilter(new float[] {-1.0f, -1.0f, 1.0f}, 0.5f, 4, 0.001f * smallSidePixels);

		Canvas bufferCanvas = new Canvas(renderBuffer);
		// The background is drawn first with the highlight shader. The paint then switches to the
		// plain shader and shadow filter for the text drawn over it.
		renderPaint.setShader(BlockRenderer.highlightShader);
		renderPaint.setMaskFilter(highlightEffect);
		bufferCanvas.drawRoundRect(new RectF(0, 0, rectWidth, rectHeight), smallSidePixels / 8, smallSidePixels / 8, renderPaint);

		renderPaint.setShader(BlockRenderer.plainShader);
		renderPaint.setMaskFilter(shadowEffect);

		ButtonRenderer.drawText(bufferCanvas, text, renderBuffer.getWidth() / 2, bitmapCenterY, renderPaint);

		ButtonRenderer.setButtonStateImage(resources, linkButton, renderBuffer);

		rootLayout.addView(linkButton, layoutParams);
	}

	@Override
	public void onClick(View src) {
		// The tag holds the url set in addAuthor; the click sound plays before the viewer is
		// launched.
		if (src.getTag().toString().length() > 0) {
			SoundPlayer.play(SoundPlayer.clickSound);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(src.getTag().toString()));
			startActivity(intent);
		}
	}
}
