/*
 * Holds app-wide home settings as static enums. Its initConfig copies the appconfing string-array
 * resource into TempHttpParams.appConfing so that those values are filled in.
 */
package net.dravator.main.common;

import android.content.Context;

import net.dravator.d0432.R;
import net.dravator.temp.data.TempHttpParams;

/*
 * 
 *   描述:app配置
 *   首页分配置
 */
public class Appconfig {
	/**
	 * 使用枚举来定义我们的一些配置，在用到的时候能有提示
	 */

	public static AppHomeTemplate homeTemplate = AppHomeTemplate.TEMPLATELEFTRIGHT;

	public static HomeStyle homeStyle = HomeStyle.ADVROTATION;

	private static String[] config;

	/**
	 * Each constant carries an int code (0 or 1) that can be read only inside this package,
	 * through getIntValue.
	 */
	public enum AppHomeTemplate {

		TEMPLATELEFTRIGHT(0), // 左右
		TEMPLATESIDE(1); // 侧滑菜单

		/**
		 * 枚举默认是左右模式
		 */
		static AppHomeTemplate getDefault() {
			return TEMPLATELEFTRIGHT;
		}

		AppHomeTemplate(int modeInt) {
			this.mIntValue = modeInt;
		}

		int getIntValue() {

			return mIntValue;
		}

		private int mIntValue;

	}

	public enum HomeStyle {
		DEFAULT(16), // 默认
		ADVROTATION(17), // 广告轮播
		COMBINATION(18),//组合
		NMATION(19); // 动画

		/**
		 * 枚举默认是默认样式
		 */
		static HomeStyle getDefault() {
			return DEFAULT;
		}

		HomeStyle(int modeInt) {
			this.mIntValue = modeInt;
		}

		int getIntValue() {
			return mIntValue;
		}

		private int mIntValue;

	}

	

	/**
	 * 
	 * 方法描述：初始化配置app项目的一些参数
	 */
	public static void initConfig(Context context) {
           //读取本地xml
		config = context.getResources().getStringArray(R.array.appconfing); // 读取Arrays.xml中的所有string-array
		
		// Entries are copied by index, so appConfing must be at least as long as the resource
		// array. An empty array throws ConfigNullException.
		if (config != null & config.length > 0) {
			for (int i = 0; i < config.length; i++) {
				TempHttpParams.appConfing[i] = config[i];
			}
			//读取市场配置
			if (TempHttpParams.appConfing.length > 17) {
				config = context.getResources().getStringArray(R.array.marketconfig ); // 读取Arrays.xml中的所有string-array
				// Whenever appConfing has more than 17 slots, slot 17 is overwritten with the
				// first marketconfig entry, replacing whatever the copy put there.
				TempHttpParams.appConfing[17] = config[0];
			}

		} else {

			throw new ConfigNullException("appconfig.xml文件不能为空");
		}
		
		config=null;
	}

}
