/*
 * Bridges calls from native code to the Android UI. Each posting method packs its arguments into a
 * Bundle under fixed keys, tags the Message with a HanlderEnum code and sends it to the shared
 * messageHandler, so the work runs on that handler's thread rather than the caller's. The native
 * methods run the other way, reporting copy progress, completion and the write path back to native
 * code. compareResVersion is the exception: it calls the activity directly on the calling thread.
 */
package com.ixraro.djzs;

import android.os.Bundle;
import android.os.Message;

public class JavaJniLibs {

	/**
	 * Both static fields must be set before native code calls in, because the posting methods
	 * dereference messageHandler and compareResVersion dereferences activity.
	 */
	public static MainActivity activity = null;
	/**ui主线程句柄*/
	public static MessageHandler messageHandler = null;

	
	/**
	 * 测试c++向java发送数据
	 */
	public static void jniCpp2Java(String iargs)
	{
		System.out.println("jniCpp2Java  java");
	}
	
	/**
	 * @Brief打开网页
	 * @param url 
	 */
	public static void openUrl(String url)
	{
		System.out.println("openUrl  java");
		
		Message msg = new Message(); 
		msg.what = HanlderEnum.MSG_OPEN_URL;
		Bundle bundle = new Bundle(); //设置bundle用来存储所有传递的数据
		bundle.putString("url", url);  
		msg.setData(bundle);

		messageHandler.sendMessage(msg);

	}
	
	/**
	 * Values are pixels, and x and y become the WebView's left and top margins, so
	 * showWebView(url, 10, 20, 300, 400, ...) gives a 300 by 400 view placed 10 right and 20 down.
	 */
	public static void showWebView(String url, int x, int y, int width, int height,
			int sWidth, int sHeight)
	{
		System.out.println("showWebView  java");
		Message msg = new Message(); 
		msg.what = HanlderEnum.MSG_OPEN_INURL;
		Bundle bundle = new Bundle(); //设置bundle用来存储所有传递的数据
		bundle.putString("url", url); 
		bundle.putInt("x", x); 
		bundle.putInt("y", y); 
		bundle.putInt("width", width); 
		bundle.putInt("height", height); 
		bundle.putInt("sWidth", sWidth); 
		bundle.putInt("sHeight", sHeight); 
		msg.setData(bundle);

		messageHandler.sendMessage(msg);
	}
	
	public static native void nativeIsCopyRes(int isCopy);
	
	/**
	 * copy资源完毕回调c++
	 */
	public static native void nativeCopyAssetResCompleted();
	
	/**
	 * @Brief 发送拷贝存储路径
	 */
	
	public static native void nativeSetWritePath(String path);
	
	
	/**
	 * @Brief 发送copy资源进度
	 */
	public static native void nativeCopyAssetResRate(int rate);
	
	public static void compareResVersion()
	{
		activity.compareResVerion();
	}
	
	public static void updateURL(String iargs)
	{
		System.out.println("updateURL  java");
	}
	
	/**
	 * @Brief 关闭内部网页（包括充值网页）
	 */
	
	public static void removeWebView()
	{
		System.out.println("removeWebView  java");
		
		Message msg = new Message(); 
		msg.what = HanlderEnum.MSG_CLOSE_INURL;
		Bundle bundle = new Bundle(); //设置bundle用来存储所有传递的数据
		msg.setData(bundle);

		messageHandler.sendMessage(msg);
	}
	
	/**
	 * @Brief copy资源
	 */
	public static void copyAssetRes()
	{
		System.out.println("copyAssetRes  java");
		Message msg = new Message(); 
		msg.what = HanlderEnum.MSG_COPY_ASSET_RES;
		Bundle bundle = new Bundle(); //设置bundle用来存储所有传递的数据
		msg.setData(bundle);

		messageHandler.sendMessage(msg);
		
	}
	
}
