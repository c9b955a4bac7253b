/*
 * A single-method callback that is handed each possible ResultPoint, one call per point.
 */
package com.meltevik.ht.qrcode;

import com.google.zxing.ResultPoint;

//用于添加疑似的接口，用于接受识别时需要用到的信息
public interface ResultPointCallback {
  void foundPossibleResultPoint(ResultPoint point);
}
