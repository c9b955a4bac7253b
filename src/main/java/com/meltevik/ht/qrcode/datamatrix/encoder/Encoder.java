package com.meltevik.ht.qrcode.datamatrix.encoder;

interface Encoder {

  int getEncodingMode(); //返回编码类型

  void encode(EncoderContext context); //编码

}
