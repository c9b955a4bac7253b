package com.meltevik.ht.qrcode.client.speedscan.other;

public enum IntentSource {
	//Intent的来源
	//本地应用
	NATIVE_APP_INTENT,
	//产品搜索链接
	PRODUCT_SEARCH_LINK,
	//扫描链接
	ZXING_LINK,
	//没有
	NONE
}
