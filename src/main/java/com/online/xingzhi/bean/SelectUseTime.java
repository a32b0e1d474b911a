package com.online.xingzhi.bean;

/**
 * 大师时间段刷新结果（refresh_time），内容未被读取
 */
public class SelectUseTime {
}
