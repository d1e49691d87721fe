/*
 * Message codes that JavaJniLibs puts in Message.what and that MessageHandler switches on to pick
 * a main-thread action.
 */
package com.ixraro.djzs;

/** 
 * 主线程消息队列消息枚举类
 */
public class HanlderEnum {	
	public static final int MSG_OPEN_URL = 1;			// 消息：打开网页
	public static final int MSG_COPY_ASSET_RES = 2;		// 消息：拷贝资源
	public static final int MSG_OPEN_INURL = 3;			// 消息：在内部打开网页
	public static final int MSG_CLOSE_INURL = 4;		// 消息：在内部关闭网页
	public static final int MSG_COMPARE_RES_VERSION = 5;  //检查资源信息
}
