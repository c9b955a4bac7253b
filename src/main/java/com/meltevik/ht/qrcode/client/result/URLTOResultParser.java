package com.meltevik.ht.qrcode.client.result;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.URIParsedResult;

/**
 * Parses a "URLTO" result, which is of the form:
 * <pre>
 * {@code URLTO:<title>:<url>}
 * </pre>
 * 表示书签地址的URL，其形式为：URLTO:<title>:<url>
 * 解析出的地址：返回的ParsedResult是title or null 和 url组成的URIParsedResult结构
 * Here, {@code <title>} is intended as a label for the link and {@code <url>} is the
 * URI.
 */
public final class URLTOResultParser extends ResultParser {

  @Override
  public URIParsedResult parse(Result result) {
    String rawText = getMassagedText(result);
    if (!rawText.startsWith("urlto:") && !rawText.startsWith("URLTO:")) {
      return null;
    }
    int titleEnd = rawText.indexOf(':', 6);//前缀之后第一个':'的位置
    if (titleEnd < 0) {
    	//此URLTO结构不合法
      return null;
    }
    String title = titleEnd <= 6 ? null : rawText.substring(6, titleEnd);
    String uri = rawText.substring(titleEnd + 1);
    
    return new URIParsedResult(uri, title);
  }

}
