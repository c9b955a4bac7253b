package com.meltevik.ht.qrcode.client.result;

/**
 * Represents the type of data encoded by a barcode -- from plain text, to a
 * URI, to an e-mail address, etc.
 * 条形码编码类型：定义了二维码的结构携带的数据类型
 */
public enum ParsedResultType {
  ADDRESSBOOK,//电子名片
  EMAIL_ADDRESS,//email地址
  PRODUCT,//产品
  URI,
  TEXT,//普通文本
  GEO,
  TEL,//电话
  SMS,//短信
  CALENDAR,//日程
  WIFI,
  ISBN,//书籍
  VIN,
}
