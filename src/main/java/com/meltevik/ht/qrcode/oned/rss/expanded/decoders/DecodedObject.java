/*
 * Abstract base for decoded items that carry an immutable position, fixed when the item is
 * constructed.
 */
package com.meltevik.ht.qrcode.oned.rss.expanded.decoders;

abstract class DecodedObject {

  private final int newPosition; //新的扫描的坐标

  DecodedObject(int newPosition) {
    this.newPosition = newPosition;
  }

  final int getNewPosition() {
    return newPosition;
  }

}
