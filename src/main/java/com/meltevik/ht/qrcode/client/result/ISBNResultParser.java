package com.meltevik.ht.qrcode.client.result;

import com.meltevik.ht.qrcode.BarcodeFormat;
import com.meltevik.ht.qrcode.Result;

/**
 * 国际标准图书编号（ISBN）格式结构的识别结果解码器，并获得一个二维码的图书结果
 */
public final class ISBNResultParser extends ResultParser {

  @Override
  public ISBNParsedResult parse(Result result) {
    BarcodeFormat format = result.getBarcodeFormat();
    if (format != BarcodeFormat.EAN_13) {
      //国际标准图书编号（ISBN）格式结构的识别结果为13位数字，扫描编码格式只有为EAN13时，再执行下面的解码操作
      return null;
    }
    String rawText = getMassagedText(result);
    if (rawText.length() != 13) {
    	//图书编号数字只有13位
      return null;
    }
    if (!rawText.startsWith("978") && !rawText.startsWith("979")) {
    	//图书编号以978或979开头
      return null;
    }
    return new ISBNParsedResult(rawText);
  }

}
