package com.meltevik.ht.qrcode;

/**
 * These are a set of hints that you may pass to Writers to specify their behavior.
 *编码提示类型，用于设置生成二维码的一些属性
 */
public enum EncodeHintType {

  /**
   * Specifies what degree of error correction to use, for example in QR Codes.
   * Type depends on the encoder. For example for QR codes encoder will accept 
   * instances of 'com.google.zxing.qrcode.decoder.ErrorCorrectionLevel' to specify
   * the correction level of generated barcode.
   */
//指定在二维码中使用的纠错等级，类型取决于具体使用的编码方式
  ERROR_CORRECTION,

  /**
   * Specifies what character encoding to use where applicable (type String)
   */
  //应用中使用的编码格式
  CHARACTER_SET,

  /**
   * Specifies the format of data matrix code set. Must be an instance of
   * 'com.google.zxing.datamatrix.encoder.SymbolShapeHint'
   */
  //数据矩阵代码集的格式（2维码的高度和宽度相等，还是不等）
  DATA_MATRIX_SHAPE,

  /**
   * Specifies minimal version of QR Code or another 2D barcode that shall be used (type Integer)
   */
  @Deprecated
  MIN_SIZE,

  /**
   * Specifies maximal version of QR Code or another 2D barcode that shall be used (type Integer)
   */
  @Deprecated
  MAX_SIZE,

  /**
   * Specifies margin, in pixels, to use when generating the barcode. The meaning can vary
   * by format; for example it controls margin before and after the barcode horizontally for
   * most 1D formats. (Type Integer, or Integer as String)
   */
  //定义二维码外围的留白，单位像素
  MARGIN,

  /**
   * Specifies whether to use compact mode for PDF417 (type Boolean, or "true" or "false"
   * as a String)
   */
  //指定PDF417编码的压缩格式
  PDF417_COMPACT,

  /**
   * Specifies what compaction mode to use for PDF417 (type PDF417Compaction or String value of one of its
   * enum values)
   */
  //指定PDF417编码的压缩类型
  PDF417_COMPACTION,

  /**
   * Specifies the minimum and maximum number of rows and columns for PDF417 (type int[], 
   * min rows, max rows, min cols, max cols, all inclusive)
   */
  //指定PDF417编码的最小、最大行数和列数
  PDF417_DIMENSIONS,

  /**
   * Specifies the required number of layers for an Aztec code. A negative number (-1, -2, -3, -4) 
   * specifies a compact Aztec code. 0 indicates to use the minimum number of layers (the default). A 
   * positive number (1, 2, .. 32) specifies a normal (non-compact) Aztec code. 
   * (Type Integer, or Integer as String)
   */
  //编码中的层数
  AZTEC_LAYERS,
  
  /**
   * Specifies the exact version of QR code to be encoded.
   * (Type Integer, or Integer as String)
   */
  //QR编码的明确版本
  QR_VERSION,
}
