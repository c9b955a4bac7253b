package com.meltevik.ht.qrcode.datamatrix.encoder;

//符号形状提示
public enum SymbolShapeHint {

	//不强制形状
  FORCE_NONE,
  //强制形状为正方形
  FORCE_SQUARE,
  //强制形状为长方形
  FORCE_RECTANGLE,

}
