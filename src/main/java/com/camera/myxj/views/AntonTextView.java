/*
 * A TextView subclass meant for inflation from XML; its constructor calls an empty init hook, so
 * it behaves as a plain TextView.
 */
package com.camera.myxj.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class AntonTextView extends TextView {
	
	public AntonTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {

	}
}
