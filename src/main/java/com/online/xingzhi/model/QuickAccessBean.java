/*
 * Gives a named type to APIResult specialized to CountDownBean, adding no members of its own.
 */
package com.online.xingzhi.model;

import com.online.xingzhi.bean.CountDownBean;

public class QuickAccessBean extends APIResult<CountDownBean> {
	
}
