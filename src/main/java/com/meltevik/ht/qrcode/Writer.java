package com.meltevik.ht.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

/**
 * The base class for all objects which encode/generate a barcode image.
 * 写码器接口：定义了对不同类型条形码进行编码，并生成条形码图片的方法
 */
public interface Writer {

  /**
   * 对特定类型的条形码进行编码
   * 使用默认设置对字符串内容进行编码，返回指定尺寸的条形码图像
   * Encode a barcode using the default settings.
   * 
   * @param contents The contents to encode in the barcode by string (条形码内容的值) 
   * @param format The barcode format to generate (条形码类型)
   * @param width The preferred width in pixels (条形码的宽度)
   * @param height The preferred height in pixels (条形码的高度)
   * @return {@link BitMatrix} representing encoded barcode image 二维位图的bitmap（存放经过编码后的二维位图）
   * @throws WriterException if contents cannot be encoded legally in a format (条形码格式不合法时)
   */
  BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
      throws WriterException;

  /**
   * @param contents The contents to encode in the barcode (条形码内容的值)
   * @param format The barcode format to generate (条形码类型)
   * @param width The preferred width in pixels (条形码的宽度)
   * @param height The preferred height in pixels (条形码的高度)
   * @param hints Additional parameters to supply to the encoder 特殊需求的编码的一些参数设置
   * @return {@link BitMatrix} representing encoded barcode image 二维位图的bitmap（存放经过编码后的二维位图）
   * @throws WriterException if contents cannot be encoded legally in a format
   */
  BitMatrix encode(String contents,
                   BarcodeFormat format,
                   int width,
                   int height,
                   Map<EncodeHintType,?> hints) throws WriterException;

}
