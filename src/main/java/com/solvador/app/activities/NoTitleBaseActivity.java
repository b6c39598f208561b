/*
 * Base for full-screen activities: init makes the status bar translucent, lets layout extend under
 * it, then calls initN and discards any exception it throws.
 */
package com.solvador.app.activities;

import android.view.WindowManager;

public abstract class NoTitleBaseActivity extends BaseActivity {

	@Override
	protected void init(){
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		try {
			initN();
		}catch (Exception e){}
	}

	protected abstract void initN();

}
