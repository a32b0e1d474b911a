/*
 * Process-wide settings: screen size fields written at startup, fixed error and share codes, and
 * the server address lookup.
 */
package com.online.xingzhi.setting;

/**
 * 全局配置
 */
public class Cfg {

	/** 屏幕宽高，GreetActivity 启动时写入 */
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;

	/** 后台返回的 token 过期错误码 */
	public static final int ERROR_TOKEN_EXPIRE = -2;

	/** 分享来源，传给 Util.Share* */
	public static final String Share_PARAMS_MASTER = "master";
	public static final String Share_PARAMS_MASTER_SAY = "master_say";
	public static final String Share_PARAMS_MEMBER = "member";
	public static final String Share_PARAMS_NEWS = "news";
	public static final String Share_PARAMS_REGISTER = "register";

	/** 后台服务器地址的设置项（系统属性），例如 http://127.0.0.1:8080/ */
	public static final String SERVER_SETTING = "xingzhi.server";

	/**
	 * 后台服务器地址：设置了 xingzhi.server 时用它，否则用代码里的原地址 codedHost
	 */
	public static String GetServer(String codedHost) {
		// System.getProperty returns codedHost when the property is not set, so without the
		// property the built-in host is used unchanged.
		return System.getProperty(SERVER_SETTING, codedHost);
	}
}
