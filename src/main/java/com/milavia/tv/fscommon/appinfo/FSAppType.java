/*
 * Static store for an app type code and name, plus two parts split from the name for VMIS. The
 * client part is the text before the first underscore and the app part is the text after the last
 * one. init must set the name before splitting, because the split reads it back through getName.
 */
package com.milavia.tv.fscommon.appinfo;

import android.text.TextUtils;

public class FSAppType {

      //生活：aphone_x_life   Vmis_cl =aphone，vmis_app=life;
	public static final String APP_TYPE_LIFE  = "aphone_v_life";
    //运动：aphone_x_sport  Vmis_cl =aphone，vmis_app=sport;
	public static final String APP_TYPE_SPORT = "aphone_v_sport";
    //搞笑：aphone_x_popular Vmis_cl =aphone，vmis_app=popular;
	public static final String APP_TYPE_POPULAR  = "aphone_v_popular";
    //智能：aphone_x_smart Vmis_cl =aphone，vmis_app=smart;
	public static final String APP_TYPE_SMART  = "aphone_v_smart";

	private static String name;
	private static short type;

	/**
	 * The order matters: setName runs before setVmisValues, which reads the stored name rather
	 * than its argument.
	 */
	public static void init(short type,String name){
		setType(type);
		setName(name);
		setVmisValues(name);
	}

	public static void setType(short type) {
		FSAppType.type = type;
	}

	public static void setName(String name) {
		FSAppType.name = name;
	}

	public static short getType() {
		return type;
	}

	public static String getName() {
		return name;
	}


	private static String vmis_app ;
	private static String vmis_cl ;

	public static String getVmis_app() {
		return vmis_app;
	}

	public static void setVmis_app(String vmis_app) {
		FSAppType.vmis_app = vmis_app;
	}

	/**
	 * 拼接为VMIS需要的格式
	 */
	private static void setVmisValues(String typeName ) {
		if (!TextUtils.isEmpty(getName())) {

			//查找符号 “_” 的下标
			int idx = getName().indexOf("_");
			// Splits only when the name has an underscore that is not its last character. For
			// "aphone_v_life", cl becomes "aphone" and app becomes "life". A name like "abc_" is
			// skipped.
			if (idx != -1 && getName().lastIndexOf("_") != (getName().length() -1)) {
				String vmis_cl = getName().substring(0, idx);
				idx = getName().lastIndexOf("_");
				String vmis_app = getName().substring(idx + 1, getName().length());

				FSAppType.setVmis_app(vmis_app);
				FSAppType.setVmis_cl(vmis_cl);

			}

		}
		// Fallbacks apply only when a field is still empty. Fields are never cleared, so a value
		// from an earlier init survives a later name that cannot be split.
		if(TextUtils.isEmpty(vmis_app)) {
			vmis_app = typeName;
		}

		if(TextUtils.isEmpty(vmis_cl)) {
			vmis_cl = "aphone";
		}

	}



	public static String getVmis_cl() {
		return vmis_cl;
	}


	private static void setVmis_cl(String vmis_cl) {
		FSAppType.vmis_cl = vmis_cl;
	}

}
