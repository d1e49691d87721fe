/*
 * Runs on the looper it is built with and carries out the UI requests JavaJniLibs posts: opening a
 * url in an external app, copying resources and then notifying native code, and showing or
 * removing one embedded WebView laid over the activity's content view. m_webView holds the current
 * embedded page across messages, so showing a new page first tears down the old one, and closing
 * is harmless when none is shown. setActivity must be called before the open, copy or show
 * messages arrive, since those cases use activity.
 */
package com.ixraro.djzs;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/** 
 * 主线程异步消息句柄
 */
public class MessageHandler extends Handler  {	
	private MainActivity activity ;
	private WebView m_webView = null;

	/**
	 * The looper fixes the thread handleMessage runs on, and the activity and WebView calls below
	 * need it to be the main looper.
	 */
	public MessageHandler(Looper looper){
	    super(looper);
	}
	
	public void setActivity(MainActivity act)
	{
		activity=act;
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void handleMessage (Message msg) {
		switch (msg.what) {
			case HanlderEnum.MSG_OPEN_URL:
				Bundle bundle = msg.getData();
				String url = bundle.getString("url");
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				// A url that no installed app can handle is only printed.
				try {
					activity.startActivity(it);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				
				break;
				
				
			// The copy runs synchronously on this thread, so nativeCopyAssetResCompleted is
			// reached only after CopyRes returns.
			case HanlderEnum.MSG_COPY_ASSET_RES:
				PackageManager manager;
		        PackageInfo info = null;

		        manager = activity.getPackageManager();
		        String tempPackageName = activity.getPackageName();
		        try {
		            info = manager.getPackageInfo(tempPackageName, 0);
		        } catch (PackageManager.NameNotFoundException e) {
		            e.printStackTrace();
		        }
		        activity.CopyRes(activity);
		        JavaJniLibs.nativeCopyAssetResCompleted();
				break;
				
			case HanlderEnum.MSG_OPEN_INURL:
				// Only one embedded page exists at a time, so an earlier one is detached and
				// destroyed before the new one is built.
				if(m_webView != null)
				{
					activity.getContentView().removeView(m_webView);
					m_webView.destroy();
					m_webView = null;
				}
				
				Bundle bundle1 = msg.getData();
				String url1 = bundle1.getString("url");
				int x = bundle1.getInt("x"); 
				int y = bundle1.getInt("y"); 
				int width  = bundle1.getInt("width"); 
				int height = bundle1.getInt("height"); 
				
				DisplayMetrics dm = new DisplayMetrics();     
	            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);     
				int W = dm.widthPixels;     
	            int H = dm.heightPixels;
	            
	            Log.i("Main","Width = " + W);
	            Log.i("Main","Height = " + H);
				
				m_webView = new WebView(activity);
				activity.getContentView().addView(m_webView);
				
				System.out.println("nx:" + x);
				System.out.println("ny:" + y);
				System.out.println("nWidth:" + width);
				System.out.println("nHeight:" + height);
				
				// getLayoutParams is read after addView because the parent assigns the params when
				// the view is added, and the cast expects them to be FrameLayout params.
				FrameLayout.LayoutParams params =(FrameLayout.LayoutParams) m_webView.getLayoutParams();
				params.leftMargin = x;
				params.topMargin = y;
				params.width = width;
				params.height = height;
				m_webView.setLayoutParams(params);
				
				m_webView.setBackgroundColor(0xffffffff);

				m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				m_webView.getSettings().setAppCacheEnabled(false);
				m_webView.getSettings().setJavaScriptEnabled(true);
				// Returning true after loadUrl keeps followed links inside this WebView instead of
				// handing them to another app.
				m_webView.setWebViewClient(new WebViewClient(){
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);
						return true;
					}
				});// 设置返回用WebView加载
				
				m_webView.loadUrl(url1);
				
				break;

			case HanlderEnum.MSG_CLOSE_INURL:
				// When no page is shown, closing does nothing.
				if(m_webView != null)
				{
					activity.getContentView().removeView(m_webView);
					m_webView.destroy();
					m_webView = null;
				}
				break;
		}
	}
	
}
