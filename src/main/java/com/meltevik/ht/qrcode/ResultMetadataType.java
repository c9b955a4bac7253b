package com.meltevik.ht.qrcode;

/**
 * Represents some type of metadata about the result of the decoding that the decoder
 * wishes to communicate back to the caller.
 *解码器希望通知调用者解码结果的某些元数据类型。这些类型为解码结果的补充性数据
 */
public enum ResultMetadataType {

  /**
   * Unspecified, application-specific metadata. Maps to an unspecified {@link Object}.
   * 特定程序的元数据。映射成一个未指定的“object”
   */
  OTHER,

  /**
   * Denotes the likely approximate orientation of the barcode in the image. This value
   * is given as degrees rotated clockwise from the normal, upright orientation.
   * For example a 1D barcode which was found by reading top-to-bottom would be
   * said to have orientation "90". This key maps to an {@link Integer} whose
   * value is in the range [0,360).
   *该条形码在图像中的大致方向。标注这个值为从一般。竖直方向顺时针旋转的角度（范围0~360）
   */
  ORIENTATION,

  /** 
   * 2D barcode format specific segments.
   */
  BYTE_SEGMENTS,

  /**
   * Error correction level used, if applicable. The value type depends on the
   * format, but is typically a String.
   */
  //错误校正级别（二维码）
  ERROR_CORRECTION_LEVEL,

  /**
   * For some periodicals, indicates the issue number as an {@link Integer}.
   */
  //期刊的期号（整形）
  ISSUE_NUMBER, 
  
  /**
   * For some products, indicates the suggested retail price in the barcode as a
   * formatted {@link String}.
   */
  //建议零售价
  SUGGESTED_PRICE,
  
  /**
   * For some products, the possible country of manufacture as a {@link String} denoting the
   * ISO country code. Some map to multiple possible countries, like "US/CA".
   */
  //可能的制造国家
  POSSIBLE_COUNTRY,

  /**
   * For some products, the extension text
   */
  //产品的扩展编码
  UPC_EAN_EXTENSION,

  /**
   * PDF417-specific metadata
   */
  //PDF417编码格式的特有信息
  PDF417_EXTRA_METADATA,

  /**
   * If the code format supports structured append and the current scanned code is part of one then the
   * sequence number is given with it.
   */
  STRUCTURED_APPEND_SEQUENCE,

  /**
   * If the code format supports structured append and the current scanned code is part of one then the
   * parity is given with it.
   */
  STRUCTURED_APPEND_PARITY,
}
