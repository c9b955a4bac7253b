package com.meltevik.ht.qrcode.oned;

import com.google.zxing.oned.OneDimensionalCodeWriter;

/**
 * This object renders an UPC or EAN code as a {@code boolean[]}.
 * UPC/EAN一维码写码器的抽象基类
 * 
 */
public abstract class UPCEANWriter extends OneDimensionalCodeWriter {

  @Override
  public int getDefaultMargin() {
    // Use a different default more appropriate for UPC/EAN
	  //一维码的留白 
    return 9;
  }

}
