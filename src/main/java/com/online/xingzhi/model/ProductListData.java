package com.online.xingzhi.model;

/**
 * Only fixes the BaseList element type to ProductListItem and adds nothing else.
 */
public class ProductListData extends BaseList<ProductListItem> {

}
