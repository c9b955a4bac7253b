package com.meltevik.ht.qrcode.multi;

import com.meltevik.ht.qrcode.BinaryBitmap;
import com.meltevik.ht.qrcode.DecodeHintType;
import com.meltevik.ht.qrcode.NotFoundException;
import com.meltevik.ht.qrcode.Result;

import java.util.Map;

/**
 * Implementations of this interface attempt to read several barcodes from one image.
 * 处理多个条形码接口 
 */
public interface MultipleBarcodeReader {

  Result[] decodeMultiple(BinaryBitmap image) throws NotFoundException;

  Result[] decodeMultiple(BinaryBitmap image, Map<DecodeHintType,?> hints) throws NotFoundException;
}
