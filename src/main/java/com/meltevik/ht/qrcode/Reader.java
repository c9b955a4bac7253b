package com.meltevik.ht.qrcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;

import java.util.Map;

/**
 * Implementations of this interface can decode an image of a barcode in some format into
 * the String it encodes.
 * 条形码读取器接口：定义了读取不同格式条形码图片内容的方法
 */
public interface Reader {
  //读取图像文件，进行条形码解码
  /**
   * Locates and decodes a barcode in some format within an image. This method also accepts
   * hints, each possibly associated to some data, which may help the implementation decode.
   * 根据给定的解码提示集对一幅图像进行定位和条形码解码，返回图像中条形码的解码结果
   * @param image image to decode 包含条形码的图像
   * @param hints passed as a {@link java.util.Map} from {@link DecodeHintType}
   * to arbitrary data. The
   * meaning of the data depends upon the hint type. The implementation may or may not do
   * anything with these hints.
   * @return String which the barcode encodes 示例中：返回的结果为字符串和格式
   * @throws NotFoundException if no potential barcode is found 没有条形码图像时
   * @throws ChecksumException if a potential barcode is found but does not pass its checksum 条形码校验和没有通过时
   * @throws FormatException if a potential barcode is found but format is invalid 条形码格式设置错误时
   */
  Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws NotFoundException, ChecksumException, FormatException;

  //转化条形码方法
  /**
   * Locates and decodes a barcode in some format within an image.
   * 对一幅图像进行定位和条形码解码，返回图像中条形码的解码结果
   * @param image image to decode 包含条形码的图像
   * @return String which the barcode encodes 包含字符串（条形码信息） 和格式的结果对象
   * @throws NotFoundException if no potential barcode is found 没有条形码图像时
   * @throws ChecksumException if a potential barcode is found but does not pass its checksum 条形码校验和没有通过时
   * @throws FormatException if a potential barcode is found but format is invalid 条形码格式设置错误时
   */
  Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException;

  //重置解码器以进行下一次解码
  /**
   * Resets any internal state the implementation has after a decode, to prepare for the 
   * next decode.
   */
  void reset();

}
