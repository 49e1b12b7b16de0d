/*
 * Holds static settings for the floating button: size ratios, default menu tabs as a JSON array,
 * the assets folder for images, the message polling address and interval, the cookie domain, UI
 * strings and popup colors. BackgroundService reads defaultTabs, AssetsDirName, GetNewMsgUrl,
 * GetNewMsgTime and the colors. The fields are mutable statics, so a change affects every later
 * read.
 */
package com.beldelin.platform.android.floatbutton;

/**
 * Each tab object in defaultTabs needs the keys name, imgUrl and locationUrl, or getItemsData
 * drops it.
 */
public class Configs {

	// 浮动按钮宽度比例
	public static float floatButtonViewWidth = 40;
	/**
	 * Height ratio, paired with floatButtonViewWidth.
	 */
	public static float floatButtonViewHeight = 40;
	// popWindow宽度比例
	protected static float popWindowWidth = 40;
	// popWindow高度比例
	protected static float popWindowHeight = 40;
	// popWindow Item宽度比例
	protected static float popWindowItemWidth = 50;
	// 默认数据
	protected static String defaultTabs = "[{\"name\":\"\u514d\u8cbb\u7a4d\u5206\",\"imgUrl\":\"beldelinFloatButtonView/pointsFree.png\",\"locationUrl\":\"http://api.pointwall.example/?act=Convert.getGameWall\"},{\"name\":\"\u8ad6\u58c7\",\"imgUrl\":\"beldelinFloatButtonView/forum.png\",\"locationUrl\":\"http://api.pointwall.example/?act=Notice.forum\"},{\"name\":\"\u5ba2\u670d\",\"imgUrl\":\"beldelinFloatButtonView/customerService.png\",\"locationUrl\":\"http://api.pointwall.example/?act=Notice.cs\"},{\"name\":\"\u7a4d\u5206\u5546\u57ce\",\"imgUrl\":\"beldelinFloatButtonView/pointsMall.png\",\"locationUrl\":\"http://api.pointwall.example/?act=Convert.main\"}]";
	// assets下浮动窗口的文件夹名称
	protected static String AssetsDirName = "beldelinFloatButtonViewTw";
	// 获取新消息的地址 GetNewMsgUrl
	public static String GetNewMsgUrl = "http://api.pointwall.example/?act=Notice.getNewMessage";
	// 消息地址对应的cookie地址
	protected static String CooikeDomian = ".pointwall.example";
	// 间隔多久取一次消息
	protected static int GetNewMsgTime = 3000;
	// 网络连接失败，请检查您的网络
	protected static String FLOAT_BUTTON_LANG_1 = "網絡連接失敗，請檢查您的網絡。";
	// 回到遊戲
	protected static String FLOAT_BUTTON_LANG_2 = "回到遊戲";

	/**
	 * popWindow颜色类
	 */
	protected static final class DefaultColor {
		/**
		 * Parsed with Color.parseColor in showPopWindow, so these must stay in #RRGGBB form.
		 */
		public static final String layoutDefaultColor = "#18a4d8";
		public static final String layoutMenuDefaultColor = "#18a4d8";
		public static final String layoutMenuPressedColor = "#106998";
	}

	protected static void init(String language) {
        if ("tw".equals(language)) {
        }
    }
}
