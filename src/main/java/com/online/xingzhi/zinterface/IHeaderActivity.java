/*
 * Lets other code fetch an activity's Header component.
 */
package com.online.xingzhi.zinterface;

import com.online.xingzhi.component.Header;

/**
 * 设置顶部Header标题的那地方
 */
public interface IHeaderActivity {
    Header getHeader();
}
