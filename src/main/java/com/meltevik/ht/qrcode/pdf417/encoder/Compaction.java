package com.meltevik.ht.qrcode.pdf417.encoder;

public enum Compaction {

  AUTO, //自动
  TEXT,//普通文本
  BYTE,//字节
  NUMERIC,//数字

}
